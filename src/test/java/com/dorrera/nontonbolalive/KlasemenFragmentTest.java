/*
 * Robolectric tests for the standings entry. Each test opens KLASEMEN through Host, waits for the
 * fragment's progress dialog to close, and then inspects through its shadow what was loaded into
 * the WebView. One test serves the standings page and checks the HTML given to
 * loadDataWithBaseURL. The other serves nothing and expects no load at all.
 */
package com.dorrera.nontonbolalive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class KlasemenFragmentTest
{
	@Before
	public void setUp() throws Exception
	{
		Host.reset();
	}

	/** Opens KLASEMEN, the entry after the channels, and waits until its progress dialog is gone. */
	static ShadowWebView openKlasemen() throws Exception
	{
		MainActivity activity = Host.start();
		// Position 17 is KLASEMEN only because no channel was added, leaving the seeded channels
		// at 0 to 16.
		KlasemenFragment fragment = (KlasemenFragment) Host.open(activity, 17);
		// The latest dialog after opening is expected to be the fragment's ProgressDialog.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof ProgressDialog);
		Host.idleUntil(() -> !dialog.isShowing());
		return shadowOf((WebView) fragment.getView().findViewById(R.id.webView));
	}

	@Test
	public void standingsShowTheCleanedTablesWithTheStyle() throws Exception
	{
		// Two tables, a paragraph, an onclick, an href and a script. The expected output keeps
		// only rows and cell text, drops the attributes, the script and the paragraph, and joins
		// both tables' rows into one table.
		Host.serve("http://sport.detik.com/sepakbola/klasemen/2/", "<p>Klasemen</p>"
				+ "<table><tr><td onclick='x()'><a href='/tim/1'>Arsenal</a></td><td>30</td></tr></table>"
				+ "<table><tr><td>Chelsea</td><td>28</td><script>alert(1)</script></tr></table>");
		String data = openKlasemen().getLastLoadDataWithBaseURL().data;

		assertTrue(data.startsWith("<style type='text/css'>"));
		// Whitespace is removed first so formatting does not matter. The expected tbody wrappers
		// do not appear in the served page.
		assertTrue(data.replaceAll("\\s", "").contains("<table><tbody><tr><td><a>Arsenal</a></td><td>30</td></tr></tbody>"
				+ "<tbody><tr><td>Chelsea</td><td>28</td></tr></tbody></table>"));
		assertFalse(data.contains("onclick") || data.contains("script") || data.contains("<p>"));
	}

	@Test
	public void failedStandingsLeaveThePageEmpty() throws Exception
	{
		// An unserved page answers 404, and the fragment is then expected never to call
		// loadDataWithBaseURL.
		assertNull(openKlasemen().getLastLoadDataWithBaseURL());
	}
}
