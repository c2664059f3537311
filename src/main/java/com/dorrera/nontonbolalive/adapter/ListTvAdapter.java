/*
 * Shows TV schedule rows from two parallel string lists, time and event, pairing the entries that
 * share an index. The row count comes from the time list alone, so event must hold at least as
 * many entries or getView fails on the index.
 */
package com.dorrera.nontonbolalive.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorrera.nontonbolalive.R;

import java.util.ArrayList;

public class ListTvAdapter extends BaseAdapter {

	Context _context;
	ArrayList<String> time,event;
	TextView tvTime,tvEvent;
	LayoutInflater inflater;


	public ListTvAdapter(Context c,ArrayList<String> time, ArrayList<String> event){
		_context=c;
		this.time=time;
		this.event=event;
		inflater=(LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return time.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the time or event text.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi=convertView;

		
		// Inflates item_jadwal_tv only when the list passes in no recycled row.
		if(convertView==null)
			vi = inflater.inflate(R.layout.item_jadwal_tv, null);

		tvTime = (TextView)vi.findViewById(R.id.tvTime);
		tvEvent = (TextView)vi.findViewById(R.id.tvEvent);
		

		tvTime.setText(time.get(position));
		tvEvent.setText(event.get(position));
		
		


		return vi;
	}

}
