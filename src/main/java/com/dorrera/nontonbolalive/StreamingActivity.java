/*
 * Creates a VideoView as its only content, gives it the URI parsed from a string resource and
 * starts playback at once in onCreate.
 */
package com.dorrera.nontonbolalive;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.VideoView;

/**
 * Plays the live stream full screen. Its address is the streaming_url string of the app.
 */
public class StreamingActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		VideoView video = new VideoView(this);
		setContentView(video);
		// The URI has to be set before start(), or there is nothing to play.
		video.setVideoURI(Uri.parse(getString(R.string.streaming_url)));
		video.start();
	}
}
