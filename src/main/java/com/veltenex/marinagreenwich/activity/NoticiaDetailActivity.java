/*
 * Fills the Noticias.html template with one news item and shows it in a WebView. The "useComercio"
 * extra picks the source list, either the selected business's noticiaArray or the port's, and
 * "posNoticia" indexes into it. NoticiaListActivity and NoticiasActivity send both extras. Any
 * exception while reading the item or building the page is logged and the screen finishes.
 */
package com.veltenex.marinagreenwich.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import com.veltenex.marinagreenwich.A;
import com.veltenex.marinagreenwich.R;
import com.veltenex.marinagreenwich.model.Noticia;
import com.veltenex.marinagreenwich.util.DMCRequest;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

public class NoticiaDetailActivity extends BaseActivity {

	private WebView webview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.noticia);
		findViews();

		webview = (WebView) findViewById(R.id.webView);

		try {
			Noticia noticia;
			// The flag must match the list the caller indexed, otherwise the same position points
			// at a different item.
			if(getIntent().getBooleanExtra("useComercio", false))
				noticia = A.getApp().comercioSelected.noticiaArray.get(getIntent().getIntExtra("posNoticia", -1));
			else
				noticia = A.getApp().puerto.noticiaArray.get(getIntent().getIntExtra("posNoticia", -1));

			if(noticia == null) finish();

			//Cargamos la plantilla de la noticia
			String noticiaString = new String(DMCRequest.Assets.getBytes("html/Noticias.html", NoticiaDetailActivity.this));

			noticiaString = noticiaString.replace("%%titulo%%", TextUtils.htmlEncode(noticia.titulo()));

			//Formato local de la fecha
			DateFormat sdf = SimpleDateFormat.getDateInstance();
			// The date uses the device's default date format.
			noticiaString = noticiaString.replace("%%fecha%%", sdf.format(noticia.fecha));

			noticiaString = noticiaString.replace("%%descripcion%%", noticia.texto());

			// The image tag is added only when urlImagen is longer than five characters; otherwise
			// the placeholder becomes empty.
			noticiaString = noticiaString.replace("%%imagen%%", noticia.urlImagen.length() > 5 ? 
					"<img src='http://www.port-images.example/contents/cache/image/"+TextUtils.htmlEncode(noticia.urlImagen)+"' style='display:block; width:100%; padding:10px 0px;'>" : "");

			// The link follows the same five-character rule, and both its href and its visible
			// text are HTML-escaped.
			noticiaString = noticiaString.replace("%%url%%", noticia.url.length() > 5 ? "<a href='"+TextUtils.htmlEncode(noticia.url)+"'>"+TextUtils.htmlEncode(noticia.url)+"</a>" : "");

			webview.loadDataWithBaseURL("file:///android_res/drawable/", noticiaString, "text/html", "UTF-8", null);
			
			webview.getSettings().setBuiltInZoomControls(true);
		} catch (Exception e) {
			Log.w(NoticiasActivity.class.getSimpleName(), e);
			finish();
		}
	}

}
