/*
 * Loads one channel's TV schedule page from the given url in the background and lists it in a
 * FragmentBola. doInBackground keeps the page's tables in data and copies the text of the
 * programme-time and programme-name cells into the parallel time and event lists. onPostExecute
 * then hands both lists to a ListTvAdapter. A request failure shows the error panel with a retry
 * message instead.
 */
package com.dorrera.nontonbolalive.task;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.dorrera.nontonbolalive.FragmentBola;
import com.dorrera.nontonbolalive.adapter.ListTvAdapter;

import java.io.IOException;
import java.util.ArrayList;

import org.jsoup.Jsoup;
import org.jsoup.select.Elements;

public class LoadDataTvTask extends AsyncTask<Void,Void,Boolean> {

	ArrayList<ItemJadwalTv> array;
	ArrayList<String> time,event;
	Activity activity;
	FragmentBola fragment;
	String url;
	/**
	 * Set on the background thread and read in onPostExecute. It stays null only when the request
	 * failed, and then the success branch is not taken.
	 */
	Elements data;


	public LoadDataTvTask(FragmentBola f,Activity context,String url){
		array=new ArrayList<ItemJadwalTv>();
		time=new ArrayList<String>();
		event=new ArrayList<String>();

		activity=context;
		fragment=f;
		this.url=url;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		if(fragment.relError.getVisibility()==View.VISIBLE){
			fragment.relError.setVisibility(View.GONE);
			fragment.progBar.setVisibility(View.VISIBLE);
		}

	}

	@SuppressWarnings("deprecation")
	@Override
	protected Boolean doInBackground(Void... params) {

		try{

			Log.i("URL", url);
			data=Jsoup.connect(url).timeout(25000).get().select("table");
			Elements times=data.select("td.programme-time");
			Elements events=data.select("td.programme-name");

			// The loop stops at the shorter of times and events.
			for(int i=0;i<times.size() && i<events.size();i++){
				time.add(times.get(i).text());
				// The trailing video-link label is removed from each programme name.
				event.add(events.get(i).text().replace("Cuplikan Videonya >>", ""));
				Log.i("data", events.get(i).text());
			}
		}catch(IOException e){
			Log.e("[HTML-PARSE]", Log.getStackTraceString(e));
			return false;
		}


		return true;

	}
	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		if(result){
			ListTvAdapter adap=new ListTvAdapter(activity,time,event);
			fragment.lv.setAdapter(adap);
			fragment.progBar.setVisibility(View.GONE);
			fragment.lv.setVisibility(View.VISIBLE);
			// With no table on the page the list is still set, empty, and the error panel is shown
			// over it with a no-update message.
			if(data.size()==0){
				fragment.relError.setVisibility(View.VISIBLE);
				fragment.tvEmpty.setText("Maaf, untuk saat ini belum ada update jadwal televisi coba refresh kembali");
			}
		}else{
			Log.i("result","gagal");
			fragment.progBar.setVisibility(View.GONE);
			fragment.relError.setVisibility(View.VISIBLE);
			
			fragment.tvEmpty.setText("Maaf, terjadi kesalahan memuat data, tekan tombol refresh untuk mengulangi");
			
		}
	}
	
	@Override
	protected void onCancelled() {
		super.onCancelled();
	}




}
