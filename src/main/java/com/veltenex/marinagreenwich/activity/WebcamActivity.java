/*
 * Shows a local HTML page in a WebView and displays a progress bar while any page in it is
 * loading. Two radio buttons in a segmented bar flip the currentWebcam value between 0 and 1 and
 * reload the page. A load failure at startup closes the screen, while a failure after a button tap
 * is only logged.
 */
package com.veltenex.marinagreenwich.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RadioButton;

import com.veltenex.marinagreenwich.R;
import com.veltenex.marinagreenwich.util.DMCRequest;
import com.veltenex.marinagreenwich.util.SegmentedGroup;

public class WebcamActivity extends BaseActivity {
	SegmentedGroup segmentedGroup;
	RadioButton eltiempoButton;
	RadioButton oleajeButton;

	private WebView webview;
	private ProgressBar progressBar;
	/**
	 * Flipped by abs(value - 1): 0 gives 1, and 1 gives 0.
	 */
	private int currentWebcam = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webcam);
		findViews();
		
		// Construir barra segmentada
		segmentedGroup = (SegmentedGroup) findViewById(R.id.segmentedGroup);
		eltiempoButton = (RadioButton) findViewById(R.id.meteo_eltiempo_button);
		oleajeButton = (RadioButton) findViewById(R.id.meteo_oleaje_button);
		
		this.webview = (WebView) this.findViewById(R.id.webView);
		this.progressBar = (ProgressBar) this.findViewById(R.id.progressBar);
		// The progress bar is shown when a page starts and hidden when it finishes, so it tracks
		// every load, including the reloads from the buttons.
		this.webview.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				WebcamActivity.this.progressBar.setVisibility(View.VISIBLE);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				WebcamActivity.this.progressBar.setVisibility(View.GONE);
			}
		});
		
		// On startup a failed read finishes the activity, because the screen would otherwise stay
		// empty.
		try {
			String html = new String(DMCRequest.Assets.getBytes("html/webcamLeft.html", this));
			this.webview.loadData(html, "text/html", "UTF-8");
		} catch (Exception e) {
			Log.w(WebcamActivity.class.getSimpleName(), e);
			finish();
		}
				
		// Ambos botones alternan currentWebcam pero cargan la misma página
		this.eltiempoButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Example: a currentWebcam of 0 becomes 1, and a second tap brings it back to 0.
				WebcamActivity.this.currentWebcam = (Math.abs(WebcamActivity.this.currentWebcam - 1));
				String html = "html/webcamLeft.html";
				try {
					WebcamActivity.this.webview.loadData(new String(DMCRequest.Assets.getBytes(html, WebcamActivity.this)), "text/html", "UTF-8");
				} catch (Exception e) {
					// Unlike the startup load, a failure here is only logged and the screen stays
					// open with its current page.
					Log.w(WebcamActivity.class.getSimpleName(), e);
				}
			}
		});
		this.oleajeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WebcamActivity.this.currentWebcam = (Math.abs(WebcamActivity.this.currentWebcam - 1));
				String html = "html/webcamLeft.html";
				try {
					WebcamActivity.this.webview.loadData(new String(DMCRequest.Assets.getBytes(html, WebcamActivity.this)), "text/html", "UTF-8");
				} catch (Exception e) {
					Log.w(WebcamActivity.class.getSimpleName(), e);
				}
			}
		});
	}
}
