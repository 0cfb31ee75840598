/*
 * Shows a language-specific HTML page about the Royal Service in a WebView, with a button that
 * opens the request form in SolicitarRoyalserviceActivity. The page file is chosen by the
 * R.string.lang resource.
 */
package com.veltenex.marinagreenwich.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.veltenex.marinagreenwich.R;
import com.veltenex.marinagreenwich.util.DMCRequest;

public class RoyalserviceActivity extends BaseActivity {

	private WebView webview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.royalservice);
		findViews();

		webview = (WebView) findViewById(R.id.webView);

		try {
			// If no RoyalService_<lang>.html can be read for the current language, the error is
			// logged and the screen closes. Relative image references in the page resolve against
			// the drawable resources through the base URL.
			webview.loadDataWithBaseURL("file:///android_res/drawable/", new String(DMCRequest.Assets.getBytes("html/RoyalService_"+getString(R.string.lang)+".html", RoyalserviceActivity.this)), "text/html", "UTF-8", null);
		} catch (Exception e) {
			Log.w(RoyalserviceActivity.class.getSimpleName(), e);
			finish();
		}

		((Button)findViewById(R.id.royalservice_button_solicitar)).setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(RoyalserviceActivity.this, SolicitarRoyalserviceActivity.class);
				startActivity(intent);
			}
		});
	}

}
