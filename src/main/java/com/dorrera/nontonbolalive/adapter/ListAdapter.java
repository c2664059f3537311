/*
 * Binds a list of ItemJadwalBola match entries to the rows of a list view. The row count is the
 * list size. getView inflates item_jadwal only when no recycled row is passed in, then finds its
 * five text views and fills them from the entry at that position.
 */
package com.dorrera.nontonbolalive.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorrera.nontonbolalive.R;
import com.dorrera.nontonbolalive.task.ItemJadwalBola;

import java.util.ArrayList;

public class ListAdapter extends BaseAdapter {

	Context _context;
	ArrayList<ItemJadwalBola> array;
	TextView club,league,chanel,time,date;
	LayoutInflater inflater;


	public ListAdapter(Context c, ArrayList<ItemJadwalBola> array){
		_context=c;
		this.array=array;
		inflater=(LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return array.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the ItemJadwalBola at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi=convertView;

		ItemJadwalBola sel=array.get(position);
		// A recycled row already has the item_jadwal layout, so it is reused and only its texts
		// are rewritten.
		if(convertView==null)
			vi = inflater.inflate(R.layout.item_jadwal, null);

		// These views are stored in fields that every call shares and overwrites, so they hold the
		// current row only during this call.
		club = (TextView)vi.findViewById(R.id.tvClub);
		league = (TextView)vi.findViewById(R.id.tvLeague);
		chanel = (TextView)vi.findViewById(R.id.tvChanel);
		time = (TextView)vi.findViewById(R.id.tvTime);
		date = (TextView)vi.findViewById(R.id.tvDate);

		club.setText(sel.club);
		league.setText(sel.league);
		chanel.setText(sel.chanel);
		time.setText(sel.time);
		date.setText(sel.date);


		return vi;
	}

}
