/*
 * Shows a local HTML page chosen by the app's language in a WebView, with a base URL in the app's
 * drawable resources so that relative references resolve there. If reading or loading fails, it
 * logs the error and closes the screen.
 */
package com.veltenex.marinagreenwich.activity;

import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;

import com.veltenex.marinagreenwich.R;
import com.veltenex.marinagreenwich.util.DMCRequest;

public class VaraderoActivity extends BaseActivity {
	private WebView webview;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.varadero);
		findViews();
		this.webview = (WebView) this.findViewById(R.id.webView);
		try {
			// The asset name comes from the lang string, so a lang of "es" reads
			// "html/Varadero_es.html".
			String html = new String(DMCRequest.Assets.getBytes("html/Varadero_" + getString(R.string.lang) + ".html", this));
			this.webview.loadDataWithBaseURL("file:///android_res/drawable/", html, "text/html", "UTF-8", null);
		} catch (Exception e) {
			Log.w(VaraderoActivity.class.getSimpleName(), e);
			finish();
		}
	}
}
