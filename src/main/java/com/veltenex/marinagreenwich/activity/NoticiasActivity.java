/*
 * News landing screen for the port. It previews the first port news item inline and offers two
 * buttons: one opens the full port news list, the other opens that same first item in the detail
 * screen. The preview fills the Noticias.html template the same way NoticiaDetailActivity does. It
 * reads puerto.noticiaArray at index 0 directly instead of taking a position from extras.
 */
package com.veltenex.marinagreenwich.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.veltenex.marinagreenwich.A;
import com.veltenex.marinagreenwich.R;
import com.veltenex.marinagreenwich.model.Noticia;
import com.veltenex.marinagreenwich.util.DMCRequest;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

public class NoticiasActivity extends BaseActivity {

	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.noticias);			
		findViews();

		webView = (WebView) findViewById(R.id.webView);
		
		((Button)findViewById(R.id.noticias_button_ultimas)).setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(NoticiasActivity.this, NoticiaListActivity.class);
				// false makes the list show the port's news rather than those of the selected
				// business.
				intent.putExtra("useComercio", false);
				startActivity(intent);
			}
		});

		((Button)findViewById(R.id.noticias_button_destacado)).setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(NoticiasActivity.this, NoticiaDetailActivity.class);
				intent.putExtra("useComercio", false);
				// Position 0 is the item previewed below, so the detail screen shows that same
				// news item in full.
				intent.putExtra("posNoticia", 0);
				startActivity(intent);
			}
		});

		// A failure here, such as an unreadable template, is only logged. The screen stays open
		// with its buttons, and the WebView stays empty.
		try {
			Noticia noticia = A.getApp().puerto.noticiaArray.get(0);
			
			//Cargamos la plantilla de la noticia
			String noticiaString = new String(DMCRequest.Assets.getBytes("html/Noticias.html", NoticiasActivity.this));

			noticiaString = noticiaString.replace("%%titulo%%", TextUtils.htmlEncode(noticia.titulo()));

			//Formato local de la fecha
			DateFormat sdf = SimpleDateFormat.getDateInstance();
			noticiaString = noticiaString.replace("%%fecha%%", sdf.format(noticia.fecha));

			noticiaString = noticiaString.replace("%%descripcion%%", noticia.texto());

			// The image and the link are added only when their stored values are longer than five
			// characters; shorter values clear the placeholders.
			noticiaString = noticiaString.replace("%%imagen%%", noticia.urlImagen.length() > 5 ? 
					"<img src='http://www.port-images.example/contents/cache/image/"+TextUtils.htmlEncode(noticia.urlImagen)+"' style='display:block; width:100%; padding:10px 0px;'>" : "");

			noticiaString = noticiaString.replace("%%url%%", noticia.url.length() > 5 ? "<a href='"+TextUtils.htmlEncode(noticia.url)+"'>"+TextUtils.htmlEncode(noticia.url)+"</a>" : "");

			webView.loadDataWithBaseURL("file:///android_res/drawable/", noticiaString, "text/html", "UTF-8", null);
		} catch (Exception e) {
			Log.w(NoticiasActivity.class.getSimpleName(), e);
		}
	}

}
