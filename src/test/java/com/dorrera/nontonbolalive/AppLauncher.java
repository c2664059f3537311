/*
 * Runner written as a Robolectric test. It sets the http and https proxy properties, starts
 * MainActivity through Host, prints every spinner entry and then names the fragment in the
 * container. For a FragmentBola it pumps the main looper until the progress bar is gone. It then
 * prints either the error panel's text or each list row, built by asking the adapter for a new
 * view and joining that view's TextViews.
 */
package com.dorrera.nontonbolalive;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app in Robolectric, its host here, and prints what the screen shows: the menu, then
 * the open entry's list rows or panel text. Not a test: run it with
 * mvn -B test -Dtest=AppLauncher
 * Every http(s) request goes to a closed port on this machine, as offline.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher
{
	@Test
	public void start() throws Exception
	{
		for(String scheme : new String[] {"http", "https"})
		{
			System.setProperty(scheme + ".proxyHost", "127.0.0.1");
			System.setProperty(scheme + ".proxyPort", "9");
		}
		MainActivity activity = Host.start();
		Spinner menu = (Spinner) activity.findViewById(R.id.spinMenu);
		System.out.println("Menu:");
		for(int i = 0; i < menu.getCount(); i++)
			System.out.println("  " + menu.getItemAtPosition(i));

		Fragment open = Host.shown(activity);
		System.out.println("Open: " + menu.getSelectedItem() + " (" + open.getClass().getSimpleName() + ")");
		// KlasemenFragment has no list, so the run ends after naming it.
		if(!(open instanceof FragmentBola))
			return;
		FragmentBola fragment = (FragmentBola) open;
		// idleUntil runs the main looper repeatedly, for up to ten seconds, so posted results can
		// reach the fragment before its views are read.
		Host.idleUntil(() -> fragment.progBar.getVisibility() == View.GONE);
		if(fragment.relError.getVisibility() == View.VISIBLE)
			System.out.println("  " + fragment.tvEmpty.getText());
		else
			for(int i = 0; i < fragment.lv.getCount(); i++)
				System.out.println("  " + texts(fragment.lv.getAdapter().getView(i, null, fragment.lv)));
	}

	private static String texts(View row)
	{
		StringBuilder line = new StringBuilder();
		// Assumes the row's root is a ViewGroup. Only its direct TextView children are read, and
		// nested ones are skipped. Each text ends with " | ", so a row of two reads "a | b | ".
		ViewGroup group = (ViewGroup) row;
		for(int i = 0; i < group.getChildCount(); i++)
			if(group.getChildAt(i) instanceof TextView)
				line.append(((TextView) group.getChildAt(i)).getText()).append(" | ");
		return line.toString();
	}
}
