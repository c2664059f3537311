/*
 * Starts MainActivity twice and checks that the channel table holds 17 rows, not 34, so seeding
 * happens only once. It also checks that the spinner shows those channels from SEPAKBOLA to DAAITV
 * followed by KLASEMEN, and that the first entry's fragment receives the link "bola".
 */
package com.dorrera.nontonbolalive;

import static org.junit.Assert.assertEquals;

import android.widget.Spinner;

import com.dorrera.nontonbolalive.util.DBUtility;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
	@Before
	public void setUp() throws Exception
	{
		Host.reset();
	}

	@Test
	public void startSeedsTheChannelsOnceAndShowsThemThenKlasemen()
	{
		MainActivity activity = Host.start();
		// The second start finds the stored first-run value and has to skip insertChanel, or the
		// count below would double.
		Host.start();

		assertEquals(17, new DBUtility(activity).queryMenu().size());
		Spinner menu = (Spinner) activity.findViewById(R.id.spinMenu);
		assertEquals(18, menu.getCount());
		assertEquals("SEPAKBOLA", menu.getItemAtPosition(0));
		assertEquals("DAAITV", menu.getItemAtPosition(16));
		assertEquals("KLASEMEN", menu.getItemAtPosition(17));
		assertEquals("bola", Host.shown(activity).getArguments().getString("link"));
	}
}
