/*
 * Shows a live MJPEG stream in an MjpegView and lets two buttons switch between stream addresses.
 * Each switch stores the new address in webcamPath and starts a fresh LoadWebcamAsyncTask. On the
 * UI thread the task stops any current playback and re-initialises the view. It then opens the
 * stream in the background and hides the progress bar when done. Playback is stopped again when
 * the activity finishes.
 */
package com.veltenex.marinagreenwich.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import com.veltenex.marinagreenwich.R;
import com.veltenex.marinagreenwich.util.MjpegInputStream;
import com.veltenex.marinagreenwich.util.MjpegView;

public class WebcamMjpegActivity extends BaseActivity 
{
	private MjpegView mjpegView;
	/**
	 * Read by each LoadWebcamAsyncTask in doInBackground; the button handlers overwrite it before
	 * starting a task, so a task uses whichever value was set last.
	 */
	private String webcamPath = "http://webcam.example:83/axis-cgi/mjpg/video.cgi?resolution=320x240&amp;dummy=1409222647226";
	private ProgressBar progressBar;

	private class LoadWebcamAsyncTask extends AsyncTask<Void, Void, Void> 
	{
		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			progressBar.setVisibility(View.VISIBLE);
			
			// Stopping before init lets a second load replace a stream that is already playing.
			mjpegView.stopPlayback();
			mjpegView.init(WebcamMjpegActivity.this);
		}

		@Override
		protected Void doInBackground(Void... params) 
		{
			// Runs off the UI thread because opening the stream waits on the network.
			mjpegView.setSource(MjpegInputStream.read(webcamPath));
			mjpegView.setDisplayMode(MjpegView.SIZE_BEST_FIT);
			mjpegView.showFps(false);
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) 
		{
			super.onPostExecute(result);
			progressBar.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.webcam);
		
		findViews();
		
		mjpegView = (MjpegView) findViewById(R.id.webView);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		// Made visible right away so the bar shows before the first task reaches onPreExecute.
		progressBar.setVisibility(View.VISIBLE);
		
		new LoadWebcamAsyncTask().execute();
		
		Button eltiempoButton = (Button) findViewById(R.id.meteo_eltiempo_button);
		eltiempoButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				webcamPath = "http://webcam.example:83/axis-cgi/mjpg/video.cgi?resolution=320x240&amp;dummy=1409222647226";
				new LoadWebcamAsyncTask().execute();
			}
		});
		
		Button oleajeButton = (Button) findViewById(R.id.meteo_oleaje_button);
		oleajeButton.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				webcamPath = "http://webcam.example:82/axis-cgi/mjpg/video.cgi?resolution=320x240&dummy=1409222647228";
				new LoadWebcamAsyncTask().execute();
			}
		});
	}

	@Override
	public void finish() 
	{
		super.finish();
		// Called after super.finish() so the stream does not keep playing while the activity is
		// closing.
		mjpegView.stopPlayback();
	}
}
