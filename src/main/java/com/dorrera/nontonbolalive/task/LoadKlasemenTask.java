/*
 * Fetches the standings tables from a sports page and passes them to a KlasemenFragment as
 * sanitized HTML. A progress dialog opened in onPreExecute is dismissed in onPostExecute on both
 * success and failure. On failure nothing is passed to the fragment and only a log line is
 * written.
 */
package com.dorrera.nontonbolalive.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.dorrera.nontonbolalive.KlasemenFragment;

import java.io.IOException;

import org.jsoup.Jsoup;
import org.jsoup.safety.Whitelist;
import org.jsoup.select.Elements;

public class LoadKlasemenTask extends AsyncTask<Void,Void,Boolean> {

	
	Context activity;
	KlasemenFragment fragment;
	ProgressDialog progBar;
	Elements data;
	String style;

	public LoadKlasemenTask(KlasemenFragment f){
		activity=f.getActivity();

		fragment=f;
		// CSS put in front of the cleaned HTML. It makes links black and removes their underline.
		style="<style type='text/css'> table {width='100%25' border:1px solid black;} a{color:#000 !important; text-decoration:none;}</style>";
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		Log.i("start","start");
		progBar=ProgressDialog.show(activity, "", "Load data...");
	}
	@SuppressWarnings("deprecation")
	@Override
	protected Boolean doInBackground(Void... params) {

		try{
			data=Jsoup.connect("http://sport.detik.com/sepakbola/klasemen/2/").timeout(15000).get().select("table");
			Log.i("table ",data.html());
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
			// All matched tables are wrapped in one outer table element and run through Jsoup's
			// relaxed whitelist, which drops tags and attributes outside it. The style block is
			// added after cleaning so the whitelist cannot strip it.
			fragment.loadData(style+Jsoup.clean("<table>"+data.html()+"</table>", Whitelist.relaxed()));
		}else{
			Log.i("result","gagal");
		}
		progBar.dismiss();
	}
	
	




}
