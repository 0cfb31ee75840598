/*
 * Fills the Menus.html template with one menu of the selected business and loads the result into a
 * WebView. The "posMenu" extra indexes A.getApp().comercioSelected.menuArray, so that shared
 * selection must still hold the list the caller indexed. Any exception while reading the entry or
 * building the page is logged and the screen finishes.
 */
package com.veltenex.marinagreenwich.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import com.veltenex.marinagreenwich.A;
import com.veltenex.marinagreenwich.R;
import com.veltenex.marinagreenwich.model.Menu;
import com.veltenex.marinagreenwich.util.DMCRequest;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class MenuDetailActivity extends BaseActivity {

	private WebView webview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu);
		findViews();

		webview = (WebView) findViewById(R.id.webView);

		try {
			Menu menu = A.getApp().comercioSelected.menuArray.get(getIntent().getIntExtra("posMenu", -1));
			if(menu == null) finish();

			//Cargamos la plantilla del menú
			String menuString = new String(DMCRequest.Assets.getBytes("html/Menus.html", MenuDetailActivity.this));

			menuString = menuString.replace("%%titulo%%", TextUtils.htmlEncode(menu.titulo()));

			//Formato local de la fecha
			DateFormat sdf = SimpleDateFormat.getDateInstance();
			// Both dates use the device's default date format, so the same menu reads differently
			// across locales.
			menuString = menuString.replace("%%fecha_inicio%%", sdf.format(menu.fecha_inicio));
			menuString = menuString.replace("%%fecha_fin%%", sdf.format(menu.fecha_fin));

			menuString = menuString.replace("%%descripcion%%", menu.texto());

			// The image tag is added only when urlImagen is longer than five characters. An empty
			// or shorter value turns the placeholder into an empty string.
			menuString = menuString.replace("%%imagen%%", menu.urlImagen.length() > 5 ? 
					"<img src='http://www.port-images.example/contents/cache/image/"+TextUtils.htmlEncode(menu.urlImagen)+"' style='display:block; width:100%; padding:10px 0px;'>" : "");

			// A positive price gets two decimals in the device locale plus the euro entity. For
			// example, 12.5 becomes "12.50 &euro;" or "12,50 &euro;". Zero or a negative price
			// clears the placeholder.
			menuString = menuString.replace("%%precio%%", menu.precio > 0 ? String.format(Locale.getDefault(), "%.2f", menu.precio)+" &euro;" : "");
			
			webview.loadDataWithBaseURL("file:///android_res/drawable/", menuString, "text/html", "UTF-8", null);
			
			webview.getSettings().setBuiltInZoomControls(true);
		} catch (Exception e) {
			Log.w(NoticiasActivity.class.getSimpleName(), e);
			finish();
		}
	}

}
