/*
 * Loads the football broadcast schedule from a web page in the background and shows it in a
 * FragmentBola. onPreExecute swaps a visible error panel for the progress bar. doInBackground
 * parses the page's first table into ItemJadwalBola entries, and onPostExecute then either sets a
 * ListAdapter on the fragment's list or shows the error panel. The error field carries the failure
 * kind from the background thread to the UI thread: 0 means no usable schedule and 1 means a
 * request failure.
 */
package com.dorrera.nontonbolalive.task;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.dorrera.nontonbolalive.FragmentBola;
import com.dorrera.nontonbolalive.adapter.ListAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class LoadDataBolaTask extends AsyncTask<Void,Void,Boolean> {

	ArrayList<ItemJadwalBola> array;
	Activity activity;
	FragmentBola fragment;
	int error;
	int numRandom;


	public LoadDataBolaTask(FragmentBola f,Activity context){
		array=new ArrayList<ItemJadwalBola>();
		activity=context;
		fragment=f;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		Random r=new Random();
		numRandom=r.nextInt(10);
		// The error panel is hidden and the progress bar shown again only when the panel is
		// showing, as on a refresh after a failed load.
		if(fragment.relError.getVisibility()==View.VISIBLE){
			fragment.relError.setVisibility(View.GONE);
			fragment.progBar.setVisibility(View.VISIBLE);
		}

	}

	@SuppressWarnings("deprecation")
	@Override
	protected Boolean doInBackground(Void... params) {

		try{



			// HTTP errors are ignored here, so a 4xx or 5xx reply gives a response to check
			// instead of an exception.
			Connection.Response response=Jsoup.connect("https://www.sundul.com/jadwal-siaran-bola")
					.userAgent("Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/535.21 (KHTML, like Gecko) Chrome/19.0.1042.0 Safari/535.21")
					.timeout(25000).ignoreHttpErrors(true).execute();

			int statusCode = response.statusCode();
			if(statusCode == 200){


				// The page is fetched a second time for parsing, without the agent or timeout set
				// above. An HTTP error status here throws an IOException, which the catch below
				// turns into error 1.
				Document doc = Jsoup.connect("https://www.sundul.com/jadwal-siaran-bola").get();
				Element tbody = doc.select("tbody").first();
				if(tbody==null){
					error=0;
					return false;
				}
				Elements e=doc.select("tbody").first().select("tr");

				// A table of two or fewer rows counts as no schedule (error 0). Otherwise the cell
				// count of row 0 picks the layout: six or three cells, with any other count also
				// giving error 0.
				if(e.size()<=2){
					error=0;
					return false;
				}
				else if(e.get(0).select("td").size()==6){
					// Six-cell layout: cell 0 is the date, 2 the time, 3 the league, 4 the clubs
					// with the league text removed, 5 the channel. A later row with fewer cells,
					// such as a date divider, is skipped.
					for(int i=0;i<e.size();i++){
						if(e.get(i).select("td").size()<6)
							continue;
						ItemJadwalBola item=new ItemJadwalBola();
						item.league=e.get(i).select("td").get(3).text();
						item.time=e.get(i).select("td").get(2).text()+" WIB";

						item.date=e.get(i).select("td").get(0).text();

						// The league name is cut out of cell 4 without trimming. For example,
						// "Liga X Team A vs Team B" with league "Liga X" gives " Team A vs Team
						// B".
						item.club=e.get(i).select("td").get(4).text().replace(item.league, "");
						item.chanel=e.get(i).select("td").get(5).text();
						array.add(item);

					}
				}
				else if(e.get(0).select("td").size()==3){
					for(int i=0;i<e.size();i++){
						if(e.get(i).select("td").size()<3)
							continue;
						ItemJadwalBola item=new ItemJadwalBola();
						// In this layout the league is only the strong text of cell 1, and the
						// rest of that cell holds the clubs.
						item.league=e.get(i).select("td").get(1).select("strong").text();
						// Three-cell layout: cell 0 is split on spaces, with word 1 the date and
						// word 2 the time. For example "Sabtu 12/05 19:30" gives date "12/05" and
						// time "19:30 WIB". A cell with fewer than three words skips the row.
						String[] dateTime=e.get(i).select("td").get(0).text().split(" ");
						if(dateTime.length<3)
							continue;
						item.time=dateTime[2]+" WIB";

						item.date=dateTime[1];

						// Unlike the six-cell path, the club text is trimmed after the league name
						// is removed.
						item.club=e.get(i).select("td").get(1).text().replace(item.league, "").trim();
						item.chanel=e.get(i).select("td").get(2).text();
						array.add(item);

					}
				}
				else{
					error=0;
					return false;
				}






			}else{
				// A non-200 status counts as a read failure.
				System.out.println("received error code : " +  statusCode);
				error=1;
				return false;
			}
		}catch(IOException e){
			Log.e("[HTML-PARSE]", Log.getStackTraceString(e));
			error=1;
			return false;
		}


		// This line is also reached when every row was skipped, so an empty list is shown without
		// the error panel.
		return true;

	}
	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		// On success the parsed list becomes the adapter. On failure, error picks the message: 0
		// for no schedule yet, 1 for a loading error.
		if(result){
			ListAdapter adap=new ListAdapter(activity,array);
			fragment.lv.setAdapter(adap);
			fragment.progBar.setVisibility(View.GONE);
			fragment.lv.setVisibility(View.VISIBLE);
		}else{
			fragment.progBar.setVisibility(View.GONE);
			fragment.relError.setVisibility(View.VISIBLE);
			if(error==0)
				fragment.tvEmpty.setText("Maaf, belum ada jadwal saat ini coba anda refresh kembali nanti");
			else
				fragment.tvEmpty.setText("Maaf, terjadi kesalahan memuat data, tekan tombol refresh untuk mengulangi");
		}
	}




}
