/*
 * Robolectric tests for FragmentBola, driven through the real MainActivity. Each test registers
 * HTML pages with Host, starts or reopens the app, waits until the fragment's progress bar is
 * gone, and then reads the list adapter or the error panel. The first menu entry is expected to
 * load BOLA. A channel whose link is TV is inserted through DBUtility and opened as the entry
 * after the seeded ones. Host.reset runs before each test, so any page not served answers 404 and
 * the fragment is expected to show FAILED.
 */
package com.dorrera.nontonbolalive;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.VideoView;

import com.dorrera.nontonbolalive.util.DBUtility;
import com.dorrera.nontonbolalive.util.ItemMenu;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class FragmentBolaTest
{
	/**
	 * Host keys pages by host and path only, so the https scheme here makes no difference to which
	 * page is served.
	 */
	static final String BOLA = "https://gilabola.com/internasional/jadwal-bola-malam-ini/";
	static final String TV = "http://tv.test/jadwal-tes";
	/**
	 * A header row plus two data rows. Each data cell holds two values split by a br, which the
	 * assertions expect back as date and time, league and club. The header is not counted, so the
	 * list shows 2.
	 */
	static final String TWO_MATCHES = "<table><tr><th>Jadwal</th><th>Pertandingan</th><th>TV</th></tr><tr><td>Sabtu 12/12<br>19:30 WIB</td><td>Liga Inggris<br>Arsenal vs Chelsea</td><td>beIN 1</td></tr>"
			+ "<tr><td>Minggu 13/12<br>21:00 WIB</td><td>Serie A<br>Milan vs Inter</td><td>RCTI</td></tr></table>";
	/**
	 * Expected panel text when a page yields too few rows. FAILED is the text for a request that
	 * fails, such as an unserved page answering 404.
	 */
	static final String NO_SCHEDULE = "Maaf, belum ada jadwal saat ini coba anda refresh kembali nanti";
	static final String FAILED = "Maaf, terjadi kesalahan memuat data, tekan tombol refresh untuk mengulangi";

	@Before
	public void setUp() throws Exception
	{
		Host.reset();
	}

	/** Starts the app and waits for the first entry's load. */
	static FragmentBola startBola() throws Exception
	{
		// Starting the app opens the first entry, so shown() returns a FragmentBola here.
		FragmentBola fragment = (FragmentBola) Host.shown(Host.start());
		Host.idleUntil(() -> fragment.progBar.getVisibility() == View.GONE);
		return fragment;
	}

	/** Adds a channel whose link is TV after the seeded ones. */
	static void addTv()
	{
		ItemMenu channel = new ItemMenu();
		channel.chanel = "TES TV";
		channel.link = TV;
		ArrayList<ItemMenu> channels = new ArrayList<ItemMenu>();
		channels.add(channel);
		// The new activity serves only as a context. The channel is expected to land after the 17
		// seeded ones.
		new DBUtility(Host.start()).insertFavorite(channels);
	}

	/** Restarts the app and opens the added channel, the entry after the seeded ones. */
	static FragmentBola openTv() throws Exception
	{
		MainActivity activity = Host.start();
		Spinner menu = (Spinner) activity.findViewById(R.id.spinMenu);
		// The 17 seeded channels fill positions 0 to 16, so the added channel is 17 and KLASEMEN
		// moves to 18.
		assertEquals("TES TV", menu.getItemAtPosition(17));
		assertEquals("KLASEMEN", menu.getItemAtPosition(18));
		// Host.open sets the selection and idles the looper, so the listener's transaction has
		// committed before the fragment is read.
		FragmentBola fragment = (FragmentBola) Host.open(activity, 17);
		Host.idleUntil(() -> fragment.progBar.getVisibility() == View.GONE);
		return fragment;
	}

	static String row(FragmentBola fragment, int position, int id)
	{
		// Inflates a new row for position on each call and reads one TextView by id. An id missing
		// from the row gives null and then a NullPointerException.
		View row = fragment.lv.getAdapter().getView(position, null, fragment.lv);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** Asserts the date, time, league, club and channel that a football row shows. */
	static void assertBolaRow(FragmentBola fragment, int position, String... fields)
	{
		// The order of ids matches the order of fields, so callers pass date, time, league, club
		// and then channel.
		int[] ids = {R.id.tvDate, R.id.tvTime, R.id.tvLeague, R.id.tvClub, R.id.tvChanel};
		for(int i = 0; i < ids.length; i++)
			assertEquals(fields[i], row(fragment, position, ids[i]));
	}

	static String panel(FragmentBola fragment)
	{
		// Fails the test unless the error panel is showing, so the text returned is always the
		// visible one.
		assertEquals(View.VISIBLE, fragment.relError.getVisibility());
		return fragment.tvEmpty.getText().toString();
	}

	@Test
	public void footballScheduleShowsEachRow() throws Exception
	{
		Host.serve(BOLA, TWO_MATCHES);
		FragmentBola fragment = startBola();

		assertEquals(2, fragment.lv.getCount());
		// Row 1 is the second data row. "Minggu 13/12<br>21:00 WIB" splits into date and time, and
		// "Serie A<br>Milan vs Inter" into league and club.
		assertBolaRow(fragment, 1, "Minggu 13/12", "21:00 WIB", "Serie A", "Milan vs Inter", "RCTI");
	}

	@Test
	public void footballScheduleWithOneRowOrAFailedLoadShowsItsPanel() throws Exception
	{
		// A table of one data row, with no header, is expected to give NO_SCHEDULE rather than a
		// one-entry list.
		Host.serve(BOLA, "<table><tr><td>Sabtu 12/12<br>19:30</td><td>Liga Inggris<br>Arsenal vs Chelsea</td><td>beIN 1</td></tr></table>");
		assertEquals(NO_SCHEDULE, panel(startBola()));

		// Clearing the pages makes BOLA answer 404, which the fragment is expected to report with
		// FAILED.
		Host.reset();
		assertEquals(FAILED, panel(startBola()));
	}

	@Test
	public void channelScheduleSkipsTheHeaderAndSpacesTheTime() throws Exception
	{
		// The header row and the colspan row are both expected to be dropped, leaving 2 entries.
		// "19.00WIB" is expected back as "19.00 WIB".
		Host.serve(TV, "<table><tr><th>Jam</th><th>Acara</th></tr><tr><td>19.00WIB</td><td>Berita Malam</td></tr>"
				+ "<tr><td colspan='2'>Malam</td></tr><tr><td>21.00WIB</td><td>Film Keluarga</td></tr></table>");
		addTv();
		FragmentBola fragment = openTv();

		assertEquals(2, fragment.lv.getCount());
		assertEquals("19.00 WIB", row(fragment, 0, R.id.tvTime));
		assertEquals("Berita Malam", row(fragment, 0, R.id.tvEvent));
		assertEquals("Film Keluarga", row(fragment, 1, R.id.tvEvent));
	}

	@Test
	public void channelScheduleWithOneRowOrAFailedLoadShowsItsPanel() throws Exception
	{
		Host.serve(TV, "<table><tr><th>Jam</th><th>Acara</th></tr></table>");
		addTv();
		assertEquals(NO_SCHEDULE, panel(openTv()));

		Host.reset();
		assertEquals(FAILED, panel(openTv()));
	}

	@Test
	public void refreshHidesThePanelAndLoadsAgain() throws Exception
	{
		FragmentBola fragment = startBola();
		// No page is served yet, so the first load fails and shows FAILED.
		assertEquals(FAILED, panel(fragment));

		Host.serve(BOLA, TWO_MATCHES);
		fragment.btnRefresh.performClick();
		// Checked straight after the click and before any idling, so the click handler has to hide
		// the panel synchronously.
		assertEquals(View.GONE, fragment.relError.getVisibility());
		Host.idleUntil(() -> fragment.progBar.getVisibility() == View.GONE);
		assertEquals(View.GONE, fragment.relError.getVisibility());
		assertEquals(2, fragment.lv.getCount());
	}

	@Test
	public void playOpensTheStreamFromTheSetting() throws Exception
	{
		FragmentBola fragment = startBola();
		// Robolectric records the started Intent instead of launching the activity, so the test
		// reads it from the shadow.
		fragment.getView().findViewById(R.id.btnPlay).performClick();
		Intent intent = shadowOf(fragment.getActivity()).getNextStartedActivity();
		assertEquals(StreamingActivity.class.getName(), intent.getComponent().getClassName());

		// The recorded intent is replayed by hand to build the activity, because nothing starts it
		// on its own.
		StreamingActivity stream = Robolectric.buildActivity(StreamingActivity.class, intent).setup().get();
		// StreamingActivity sets a bare VideoView as its content, so it is the first child of
		// android.R.id.content.
		VideoView video = (VideoView) ((ViewGroup) stream.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(stream.getString(R.string.streaming_url), shadowOf(video).getVideoURIString());
		assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
	}
}
