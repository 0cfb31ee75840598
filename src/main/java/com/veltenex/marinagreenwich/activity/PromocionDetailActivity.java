/*
 * Fills the Promociones.html template with one promotion of the selected business and loads it
 * into a WebView. The "posPromocion" extra from PromocionListActivity indexes
 * A.getApp().comercioSelected.promocionArray, so that selection must not have changed since the
 * list was shown. Any exception while reading the entry or building the page is logged and the
 * screen finishes.
 */
package com.veltenex.marinagreenwich.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import com.veltenex.marinagreenwich.A;
import com.veltenex.marinagreenwich.R;
import com.veltenex.marinagreenwich.model.Promocion;
import com.veltenex.marinagreenwich.util.DMCRequest;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

public class PromocionDetailActivity extends BaseActivity {

	private WebView webview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.promocion);
		findViews();

		webview = (WebView) findViewById(R.id.webView);

		try {
			Promocion promocion = A.getApp().comercioSelected.promocionArray.get(getIntent().getIntExtra("posPromocion", -1));
			if(promocion == null) finish();

			//Cargamos la plantilla de la promoción
			String promocionString = new String(DMCRequest.Assets.getBytes("html/Promociones.html", PromocionDetailActivity.this));

			promocionString = promocionString.replace("%%titulo%%", TextUtils.htmlEncode(promocion.titulo()));

			//Formato local de la fecha
			DateFormat sdf = SimpleDateFormat.getDateInstance();
			// Both dates use the device's default date format, so the same promotion reads
			// differently across locales.
			promocionString = promocionString.replace("%%fecha_inicio%%", sdf.format(promocion.fecha_inicio));
			promocionString = promocionString.replace("%%fecha_fin%%", sdf.format(promocion.fecha_fin));

			promocionString = promocionString.replace("%%descripcion%%", promocion.texto());

			// The image tag is added only when urlImagen is longer than five characters; otherwise
			// the placeholder becomes empty.
			promocionString = promocionString.replace("%%imagen%%", promocion.urlImagen.length() > 5 ? 
					"<img src='http://www.port-images.example/contents/cache/image/"+TextUtils.htmlEncode(promocion.urlImagen)+"' style='display:block; width:100%; padding:10px 0px;'>" : "");

			// The link follows the same five-character rule, with both its href and its visible
			// text HTML-escaped.
			promocionString = promocionString.replace("%%url%%", promocion.url.length() > 5 ? "<a href='"+TextUtils.htmlEncode(promocion.url)+"'>"+TextUtils.htmlEncode(promocion.url)+"</a>" : "");

			webview.loadDataWithBaseURL("file:///android_res/drawable/", promocionString, "text/html", "UTF-8", null);
			
			webview.getSettings().setBuiltInZoomControls(true);
		} catch (Exception e) {
			Log.w(NoticiasActivity.class.getSimpleName(), e);
			finish();
		}
	}

}
