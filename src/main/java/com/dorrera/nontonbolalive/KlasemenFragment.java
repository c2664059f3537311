/*
 * Shows a standings page in a WebView. The layout is inflated in onCreateView, and once the
 * activity exists the WebView is found and LoadKlasemenTask is started with this fragment. The
 * HTML it produces is passed to the WebView through loadData.
 */
package com.dorrera.nontonbolalive;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.dorrera.nontonbolalive.task.LoadKlasemenTask;

public class KlasemenFragment extends Fragment
{
	WebView wv;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		View vi = inflater.inflate(R.layout.layout_klasemen, null);
		
		return vi;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) 
	{
		super.onActivityCreated(savedInstanceState);
		
		// The WebView is looked up through the activity, which is why this waits for
		// onActivityCreated rather than onCreateView.
		wv = (WebView) getActivity().findViewById(R.id.webView);
		
		new LoadKlasemenTask(this).execute();
	}
	
	public void loadData(String data)
	{
		// With a null base URL the WebView uses about:blank, so relative links in the HTML have no
		// site to resolve against.
		wv.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null);
	}
}
