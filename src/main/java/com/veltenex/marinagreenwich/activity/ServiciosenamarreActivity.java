/*
 * Shows a static, language-specific HTML page of mooring services in a WebView. The page is read
 * from the html assets using the R.string.lang suffix.
 */
package com.veltenex.marinagreenwich.activity;

import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;

import com.veltenex.marinagreenwich.R;
import com.veltenex.marinagreenwich.util.DMCRequest;

public class ServiciosenamarreActivity extends BaseActivity {

	private WebView webview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.serviciosenamarre);		
		findViews();

		webview = (WebView) findViewById(R.id.webView);

		try {
			// If the ServiciosAmarre_<lang>.html asset cannot be read, the error is logged and the
			// activity finishes instead of showing an empty page.
			webview.loadDataWithBaseURL("file:///android_res/drawable/", new String(DMCRequest.Assets.getBytes("html/ServiciosAmarre_"+getString(R.string.lang)+".html", ServiciosenamarreActivity.this)), "text/html", "UTF-8", null);
		} catch (Exception e) {
			Log.w(ServiciosenamarreActivity.class.getSimpleName(), e);
			finish();
		}
	}

}
