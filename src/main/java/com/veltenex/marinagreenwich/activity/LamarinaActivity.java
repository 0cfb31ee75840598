/*
 * Shows a localized HTML page in a WebView, read from html/LaMarina_ plus the lang string
 * resource, and closes the screen if reading or loading throws.
 */
package com.veltenex.marinagreenwich.activity;

import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;

import com.veltenex.marinagreenwich.R;
import com.veltenex.marinagreenwich.util.DMCRequest;

public class LamarinaActivity extends BaseActivity {

	private WebView webview;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.lamarina);
        this.findViews();
        
        webview = (WebView) findViewById(R.id.webView);
        
		try {

			// The drawable base URL lets the page refer to app images with relative paths.
			webview.loadDataWithBaseURL("file:///android_res/drawable/", new String(DMCRequest.Assets.getBytes("html/LaMarina_"+getString(R.string.lang)+".html", this)), "text/html", "UTF-8", null);
			
		} catch (Exception e) {
			
			Log.w(LamarinaActivity.class.getSimpleName(), e);
			finish();
		}
    }
}
