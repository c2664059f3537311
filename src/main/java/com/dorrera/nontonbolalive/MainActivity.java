/*
 * Launcher activity. On create it seeds the channel table unless a first-run preference already
 * holds 6. It then reads the channels from DBUtility and fills a spinner with their names,
 * followed by a fixed KLASEMEN entry. Picking an entry swaps the fragment in the container. A
 * channel position opens FragmentBola with that channel's link as the "link" argument, and the
 * last position opens KlasemenFragment. The menu list is shared between onCreate and the listener,
 * and spinner positions line up with it because KLASEMEN is added after the channels.
 */
package com.dorrera.nontonbolalive;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.dorrera.nontonbolalive.util.DBUtility;
import com.dorrera.nontonbolalive.util.ItemMenu;

import java.util.ArrayList;

/**
 * The launcher. Seeds the channel table on the first run, then shows the menu (the channels in
 * table order, then KLASEMEN) above the container that holds the chosen entry's fragment.
 */
public class MainActivity extends FragmentActivity
{
	/**
	 * Kept as a field so the selection listener can map a spinner position back to its channel.
	 * Its indices match the first menu.size() spinner entries.
	 */
	ArrayList<ItemMenu> menu;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// DBUtility stores isFirst = 6, its version, once it has seeded the table.
		DBUtility db = new DBUtility(this);
		// Any stored value other than 6 triggers seeding again, including the default 0 on a fresh
		// install.
		if(getSharedPreferences("first", MODE_PRIVATE).getInt("isFirst", 0) != 6)
			db.insertChanel();
		menu = db.queryMenu();

		ArrayList<String> names = new ArrayList<String>();
		for(ItemMenu item : menu)
			names.add(item.chanel);
		// Added last, so its position is always menu.size(), which is how the listener tells it
		// apart from the channels.
		names.add("KLASEMEN");

		// The spinner selects its first entry when it is first laid out.
		Spinner spinMenu = (Spinner) findViewById(R.id.spinMenu);
		spinMenu.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, names));
		spinMenu.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
			{
				Fragment fragment;
				// Positions below menu.size() are channels, and the only other position is
				// KLASEMEN. Example: with 17 channels, positions 0 to 16 open FragmentBola and
				// position 17 opens KlasemenFragment.
				if(position < menu.size())
				{
					Bundle args = new Bundle();
					args.putString("link", menu.get(position).link);
					fragment = new FragmentBola();
					fragment.setArguments(args);
				}
				else
					fragment = new KlasemenFragment();
				// replace removes whatever fragment was shown, so every selection installs a newly
				// created fragment instead of reusing the previous one.
				getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent)
			{
			}
		});
	}
}
