/*
 * Shows either a football schedule or a TV schedule in one ListView, chosen by the "link"
 * argument. The value "bola" takes the football path, and any other value is used as the URL of a
 * TV schedule page. Each path shows the progress bar and queues a Volley string request through
 * AppController. The response is parsed with Jsoup into rows, and an adapter is set on the list.
 * On failure a path sets the shared error flag and calls buildError, which shows the error panel;
 * its refresh button re-runs the same path. The public setters rebuild the adapter from arrayBola
 * or from the time and event lists.
 */
package com.dorrera.nontonbolalive;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.dorrera.nontonbolalive.adapter.ListAdapter;
import com.dorrera.nontonbolalive.adapter.ListTvAdapter;
import com.dorrera.nontonbolalive.task.ItemJadwalBola;
import com.dorrera.nontonbolalive.task.LoadDataBolaTask;
import com.dorrera.nontonbolalive.task.LoadDataTvTask;
import com.dorrera.nontonbolalive.util.AppController;

import java.util.ArrayList;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class FragmentBola extends Fragment
{
	/**
	 * Public so that code holding this fragment can reach the views; they are bound in
	 * onCreateView and are null before it runs.
	 */
	public ListView lv;
	public ProgressBar progBar;
	public TextView tvEmpty;
	public RelativeLayout relError;
	public ImageView btnRefresh;
	
	/**
	 * Parallel lists: index i in time and index i in event describe the same TV row, and
	 * getScheduleTv replaces both before each request.
	 */
	public ArrayList<String> time;
	public ArrayList<String> event;
	
	String LOG_TAG = "AdJadwalTv";
	String link;
	
	/**
	 * Read by buildError to choose the message: 0 means the page gave no usable rows, and 1 means
	 * the request itself failed.
	 */
	int error;
	
	LoadDataTvTask taskTv;
	LoadDataBolaTask taskBola;
	
	InterstitialAd inter;
	
	/**
	 * Filled row by row by getFootballSchedule and handed to its ListAdapter.
	 */
	ArrayList<ItemJadwalBola> array = new ArrayList<ItemJadwalBola>();
	/**
	 * Not assigned in this class; setListBola shows whatever it holds when called.
	 */
	public ArrayList<ItemJadwalBola> arrayBola;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		View vi = inflater.inflate(R.layout.layout_main2, null);
		lv = (ListView) vi.findViewById(R.id.lv);
		progBar = (ProgressBar) vi.findViewById(R.id.progBar);
		tvEmpty = (TextView) vi.findViewById(R.id.tvEmpty);
		relError = (RelativeLayout) vi.findViewById(R.id.relError);
		btnRefresh = (ImageView) vi.findViewById(R.id.btnRefresh);
		
		// The arguments must exist and hold "link", or this throws; "bola" picks the football
		// path, and anything else is fetched as a URL.
		link = getArguments().getString("link");
		
		// Both tasks get this fragment and the activity but are not executed here.
		taskBola = new LoadDataBolaTask(this, getActivity());
		taskTv = new LoadDataTvTask(this, getActivity(), link);
		
		RelativeLayout btnPlay = (RelativeLayout) vi.findViewById(R.id.btnPlay);
		
		if(link.equals("bola"))
		{
			getFootballSchedule2();
		}
		else
		{
			getScheduleTv();
		}
		
		btnPlay.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View v) 
			{
				Intent intent = new Intent(getActivity(), StreamingActivity.class);
				startActivity(intent);
			}
		});
		btnRefresh.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View v) 
			{
				// The error panel is hidden first; the load method then shows the progress bar
				// again and rebuilds the list or the panel.
				relError.setVisibility(View.GONE);
				if(link.equals("bola"))
				{
					getFootballSchedule2();
				}
				else
				{
					getScheduleTv();
				}
			}
		});
		
		return vi;
	}
	
	/**
	 * The column layout is picked from the cell count of the first row only; a later row with
	 * fewer cells, or a date cell with fewer than three words, is skipped.
	 */
	private void getFootballSchedule()
	{
		progBar.setVisibility(View.VISIBLE);
		
		StringRequest stringRequest = new StringRequest(Request.Method.GET, "https://www.sundul.com/jadwal-siaran-bola",
		        new Response.Listener<String>() {
		            @Override
		            public void onResponse(String response) {
		            	Document doc = Jsoup.parse(response);
		            	Element tbody = doc.select("tbody").first();
		            	
		            	Elements e;
		            	if(tbody != null)
		            	{
		            		e = doc.select("tbody").first().select("tr");	
		            		if(e.size() > 1)
		            		{
		            			// The source table comes in two layouts: 6 columns or 3 columns
		            			if(e.get(0).select("td").size() == 6)
		            			for(int i=0; i<e.size(); i++)
				            	{
				            		if(e.get(i).select("td").size() < 6)
				            			continue;
				            		ItemJadwalBola item = new ItemJadwalBola();
				            		// Six-column layout: cell 0 is the date, 2 the time, 3 the
				            		// league, 4 the club line and 5 the channel.
				            		item.league = e.get(i).select("td").get(3).text();			
				            		item.time = e.get(i).select("td").get(2).text()+" WIB";
				            		item.date = e.get(i).select("td").get(0).text();
				            		// The club cell also contains the league name, so that text is
				            		// cut out to leave only the teams.
				            		item.club = e.get(i).select("td").get(4).text().replace(item.league, "");
				            		item.chanel = e.get(i).select("td").get(5).text();

				            		array.add(item);
				            	}
		            			else if(e.get(0).select("td").size() == 3)
		            			{
		            				for(int i=0; i<e.size(); i++)
			            			{
			            				if(e.get(i).select("td").size() < 3)
			            					continue;
			            				ItemJadwalBola item = new ItemJadwalBola();
			            				item.league = e.get(i).select("td").get(1).select("strong").text();
			            				// The first cell is split on spaces; with fewer than three
			            				// tokens the row is skipped. "a b c" gives date "b" and time "c WIB".
			            				String[] dateTime = e.get(i).select("td").get(0).text().split(" ");
			            				if(dateTime.length < 3)
			            					continue;
			            				item.time = dateTime[2]+" WIB";
			            				item.date = dateTime[1];
			            				item.club = e.get(i).select("td").get(1).text().replace(item.league, "").trim();
			            				item.chanel = e.get(i).select("td").get(2).text();
			            				
			            				array.add(item);
			            			}
		            			}
		            			else
		            			{
		            				// A first row with neither 6 nor 3 cells fits no known layout
		            				// and is reported as an empty schedule.
		            				error = 0;
		            				buildError();
		            			}
		            				
		            		}
		            		else
		            		{
		            			error = 0;
		            			buildError();
		            		}
			            	
			            	ListAdapter adap = new ListAdapter(getActivity(), array);
			            	lv.setAdapter(adap);
			            	
			            	progBar.setVisibility(View.GONE);
			            	lv.setVisibility(View.VISIBLE);
		            	}
		            	else
		            	{
		            		error = 0;
		            		buildError();
		            	}
		            	
		            }
		        }, new Response.ErrorListener() {
		            @Override
		            public void onErrorResponse(VolleyError volleyError) {
		                error = 1;
		                buildError();
		            }
		        });
		// Volley waits 20 s and allows one retry; with multiplier 1.0 the timeout doubles, so the
		// second attempt waits 40 s.
		int socketTimeout = 20000;
		RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
		stringRequest.setRetryPolicy(policy);
		AppController.getInstance().addToRequestQueue(stringRequest);
	}
	
	/**
	 * Every tr in the whole page with three td cells or more is parsed. Cells split on "<br>" in their
	 * HTML; without one, the cell text goes to date or league and time or club stay unset.
	 */
	private void getFootballSchedule2()
	{
		// A new local list on each call, so a refresh starts from no rows rather than adding to
		// the old ones.
		final ArrayList<ItemJadwalBola> arrJadwalBola = new ArrayList<ItemJadwalBola>();
		progBar.setVisibility(View.VISIBLE);
		
		StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://gilabola.com/internasional/jadwal-bola-malam-ini/",
		        new Response.Listener<String>() {
		            @Override
		            public void onResponse(String response) {
		            	try {
		            		Document doc = Jsoup.parse(response);
							Elements tbody = doc.select("table");
							
							if(tbody != null)
							{
								Elements e;
								// Selects every tr in the document, not only those inside the
								// tables found above.
								e = doc.select("tr");
								
								if(e.size() > 1)
				            	{
				            		// Rows with fewer than three td cells, such as header rows, are skipped.
				            		for(int i=0; i<e.size(); i++)
					            	{
					            		if(e.get(i).select("td").size() < 3)
					            			continue;
					            		ItemJadwalBola item = new ItemJadwalBola();
					            		// First cell holds "date<br>time", second holds "league<br>club"
					            		String[] dateTime = e.get(i).select("td").get(0).html().split("<br>");
										if(dateTime.length > 1)
										{
											item.date = dateTime[0];		
											item.time = dateTime[1];
										}
										else
											item.date = e.get(i).select("td").get(0).text();
										
										String[] leagueClub = e.get(i).select("td").get(1).html().split("<br>");
										
										if(leagueClub.length > 1)
										{
											item.league = leagueClub[0];
											item.club = leagueClub[1];
										}
										else
											item.league = e.get(i).select("td").get(1).text();
										
										// The channel comes from text(), so any markup in the
										// third cell is dropped.
										item.chanel = e.get(i).select("td").get(2).text();
										
										arrJadwalBola.add(item);
					            	}
				            	}
				            	else
				            	{
				            		error = 0;
				            		buildError();
				            	}
									// The adapter is set even when no row passed the cell check,
									// which leaves an empty visible list.
									ListAdapter adap = new ListAdapter(getActivity(), arrJadwalBola);
									lv.setAdapter(adap);
					            	
					            	progBar.setVisibility(View.GONE);
					            	lv.setVisibility(View.VISIBLE);
							}
							else
							{
								error = 0;
								buildError();
							}
						} catch (Error e) {
							Log.e("ERROR PARSE", e.getMessage());
						}
		            	
		            }
		        }, new Response.ErrorListener() {
		            @Override
		            public void onErrorResponse(VolleyError volleyError) {
		                error = 1;
		                buildError();
		            }
		        });
		int socketTimeout = 20000;
		RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
		stringRequest.setRetryPolicy(policy);
		AppController.getInstance().addToRequestQueue(stringRequest);
	}
	
	private void getScheduleTv()
	{
		progBar.setVisibility(View.VISIBLE);
		// Both lists are recreated before the request, so a refresh does not duplicate rows;
		// setListTv later reads these same instances.
		time = new ArrayList<String>();
    	event = new ArrayList<String>();

		StringRequest request = new StringRequest(Request.Method.GET, link, 
        		new Response.Listener<String>() {

					@Override
					public void onResponse(String response) 
					{
						Document doc = Jsoup.parse(response);
						Elements data = doc.select("table");
						
						if(data != null)
						{
							Elements rows;
				            rows = data.select("tr");
				            if(rows.size() > 1)
				            {
				            	// Row 0 is the table header; later rows with fewer than two cells are skipped
				            	for(int j=1; j<rows.size(); j++)
					            {
					            	if(rows.get(j).select("td").size() < 2)
					            		continue;
					            	// Inserts a space before "WIB": "19.00WIB" becomes "19.00
					            	// WIB", and text that already has the space ends up with two
					            	// spaces.
					            	time.add(rows.get(j).select("td").get(0).text().replace("WIB", " WIB"));
					            	event.add(rows.get(j).select("td").get(1).text());
					            }
				            	ListTvAdapter adap = new ListTvAdapter(getActivity(), time, event);
				            	lv.setAdapter(adap);
				            	
				            	progBar.setVisibility(View.GONE);
				            	lv.setVisibility(View.VISIBLE);
				            }
				            else
				            {
				            	error = 0;
				            	buildError();
				            }
				            					
			            	
						}
						else
						{
							error = 0;
							buildError();
						}
					}
        		}, new Response.ErrorListener() {
        			   @Override
        			   public void onErrorResponse(VolleyError volleyError){
        				   
        				   error = 1;
        				   buildError();
        			   }
        		});
		int socketTimeout = 20000;
		RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
		request.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(request);
	}
	
	/**
	 * Hides the progress bar and shows the error panel. The Indonesian message says either that no
	 * schedule is available yet and to refresh later (error 0), or that loading failed and to tap
	 * refresh (error 1).
	 */
	private void buildError()
	{
		progBar.setVisibility(View.GONE);
		relError.setVisibility(View.VISIBLE);
		
		if(error == 0)
			tvEmpty.setText("Maaf, belum ada jadwal saat ini coba anda refresh kembali nanti");
		else
			tvEmpty.setText("Maaf, terjadi kesalahan memuat data, tekan tombol refresh untuk mengulangi");
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) 
	{
		super.onActivityCreated(savedInstanceState);
	}
	
	/**
	 * Builds a new local ad object, leaving the inter field untouched; show is called only if
	 * isLoaded returns true directly after loadAd.
	 */
	public void loadIntertitial()
	{
		InterstitialAd inter = new InterstitialAd(getActivity());
		inter.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		AdRequest adRequest = new AdRequest.Builder().build();
		inter.loadAd(adRequest);
		if(inter.isLoaded())
			inter.show();
	}
	
	public void setListBola()
	{
		// Replaces the current adapter, so the list shows exactly arrayBola's present contents.
		ListAdapter adap = new ListAdapter(getActivity(), arrayBola);
    	lv.setAdapter(adap);
	}
	
	public void setListTv()
	{
		ListTvAdapter adap = new ListTvAdapter(getActivity(), time, event);
    	lv.setAdapter(adap);
	}
}
