/*
 * Robolectric tests that run the schedule loaders directly instead of through the menu. A fragment
 * is opened first, then its AsyncTask or a new LoadDataBolaTask is executed against pages served
 * by Host. The list is read after the main looper is idled. The tests cover two table layouts of
 * the SUNDUL page, the too-few-rows case, and the programme-time and programme-name cells of a
 * channel page.
 */
package com.dorrera.nontonbolalive;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;

import com.dorrera.nontonbolalive.task.LoadDataBolaTask;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoadersTest
{
	/**
	 * Served under its host and path. LoadDataBolaTask is expected to read this page.
	 */
	static final String SUNDUL = "https://www.sundul.com/jadwal-siaran-bola";

	@Before
	public void setUp() throws Exception
	{
		Host.reset();
	}

	/** Executes a loader as a caller does and lets its result reach the list. */
	static void run(AsyncTask<Void, Void, Boolean> task) throws Exception
	{
		// execute() may be called only once per AsyncTask instance, so later runs in a test build
		// a new task.
		task.execute();
		// Waits up to ten seconds for the background work. Idling then delivers onPostExecute,
		// which runs on the main looper.
		task.get(10, TimeUnit.SECONDS);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void bolaTaskReadsBothTableLayoutsAndTooFewRows() throws Exception
	{
		// startBola only supplies a fragment with its views, and its own load of BOLA fails
		// because nothing is served.
		FragmentBola fragment = FragmentBolaTest.startBola();
		String six = "<tr><td>Sabtu 12/12</td><td>1</td><td>19:30</td><td>Liga Inggris</td><td>Liga Inggris Arsenal vs Chelsea</td><td>beIN 1</td></tr>";
		// Six-cell rows with a colspan date row between them. The expected count of 3 means the
		// colspan row is skipped. The club keeps a leading space once the league is cut from "Liga
		// Inggris Arsenal vs Chelsea", and the time gains " WIB".
		Host.serve(SUNDUL, "<table><tbody>" + six + "<tr><td colspan='6'>Minggu 13/12</td></tr>" + six + six + "</tbody></table>");
		run(fragment.taskBola);
		assertEquals(View.GONE, fragment.relError.getVisibility());
		assertEquals(3, fragment.lv.getCount());
		FragmentBolaTest.assertBolaRow(fragment, 2, "Sabtu 12/12", "19:30 WIB", "Liga Inggris", " Arsenal vs Chelsea", "beIN 1");

		// Three-cell layout in which the first cell holds day, date and time, and the strong tag
		// holds the league. It is expected to give "13/12", "21:00 WIB", "Serie A" and "Milan vs
		// Inter". The "Senin" row, with no time, is expected to be dropped, so these five rows
		// give 4 entries.
		String three = "<tr><td>Minggu 13/12 21:00</td><td><strong>Serie A</strong> Milan vs Inter</td><td>RCTI</td></tr>";
		Host.serve(SUNDUL, "<table><tbody>" + three + three + three + three
				+ "<tr><td>Senin</td><td><strong>Serie A</strong> Roma vs Lazio</td><td>SCTV</td></tr></tbody></table>");
		run(new LoadDataBolaTask(fragment, fragment.getActivity()));
		assertEquals(4, fragment.lv.getCount());
		FragmentBolaTest.assertBolaRow(fragment, 3, "13/12", "21:00 WIB", "Serie A", "Milan vs Inter", "RCTI");

		// Two rows are expected to be too few, so the panel shows NO_SCHEDULE instead of a list.
		Host.serve(SUNDUL, "<table><tbody>" + three + three + "</tbody></table>");
		run(new LoadDataBolaTask(fragment, fragment.getActivity()));
		assertEquals(FragmentBolaTest.NO_SCHEDULE, FragmentBolaTest.panel(fragment));
	}

	@Test
	public void tvTaskReadsTheProgrammeCells() throws Exception
	{
		// The third row has no programme-name cell and is expected to be skipped. The link inside
		// the first name cell is expected to be removed, leaving a trailing space. No " WIB" is
		// added to these times.
		Host.serve(FragmentBolaTest.TV, "<table><tr><td class='programme-time'>19:00</td>"
				+ "<td class='programme-name'>Berita Malam <a>Cuplikan Videonya &gt;&gt;</a></td></tr>"
				+ "<tr><td class='programme-time'>21:00</td><td class='programme-name'>Film Keluarga</td></tr>"
				+ "<tr><td class='programme-time'>23:00</td></tr></table>");
		FragmentBolaTest.addTv();
		FragmentBola fragment = FragmentBolaTest.openTv();
		run(fragment.taskTv);

		assertEquals(2, fragment.lv.getCount());
		assertEquals("19:00", FragmentBolaTest.row(fragment, 0, R.id.tvTime));
		assertEquals("Berita Malam ", FragmentBolaTest.row(fragment, 0, R.id.tvEvent));
		assertEquals("Film Keluarga", FragmentBolaTest.row(fragment, 1, R.id.tvEvent));
	}
}
