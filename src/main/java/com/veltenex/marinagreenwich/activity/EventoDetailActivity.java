/*
 * Fills an HTML template with one event's fields and shows the result in a WebView. The event is
 * chosen by the posEvento index that EventoListActivity passes into the same
 * comercioSelected.eventoArray list. Any exception is logged and the screen closes.
 */
package com.veltenex.marinagreenwich.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import com.veltenex.marinagreenwich.A;
import com.veltenex.marinagreenwich.R;
import com.veltenex.marinagreenwich.model.Evento;
import com.veltenex.marinagreenwich.util.DMCRequest;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

public class EventoDetailActivity extends BaseActivity {

	private WebView webview;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.evento);
        this.findViews();
        
	    webview = (WebView) findViewById(R.id.webView);
        
		try {
			
			// The index comes from the tapped row; a missing extra yields -1.
			Evento evento = A.getApp().comercioSelected
					.eventoArray.get(getIntent().getIntExtra("posEvento", -1));

			if(evento == null) finish();
			
			String eventoString = new String(DMCRequest.Assets.getBytes("html/Eventos.html", this));
			
			// Each %%name%% placeholder is replaced by text. titulo and the URLs are HTML-encoded,
			// while texto() is inserted as is, so markup in it renders.
			eventoString = eventoString.replace("%%titulo%%", TextUtils.htmlEncode(evento.titulo()));
			// Dates use the default date format of the device locale.
			DateFormat sdf = SimpleDateFormat.getDateInstance();
			eventoString = eventoString.replace("%%fecha_inicio%%", sdf.format(evento.fecha_inicio));
			eventoString = eventoString.replace("%%fecha_fin%%", sdf.format(evento.fecha_fin));
			eventoString = eventoString.replace("%%descripcion%%", evento.texto());
			// The image and the link appear only for values longer than 5 characters; an empty or
			// 5-character value blanks the placeholder.
			eventoString = eventoString.replace("%%imagen%%", (evento.urlImagen.length() > 5 ) ? "<img src='http://www.images.example/contents/cache/image/"+TextUtils.htmlEncode(evento.urlImagen)+"' style='display:block; width:100%; padding:10px 0px;'>" : "");
			eventoString = eventoString.replace("%%url%%", (evento.url.length() > 5) ? "<a href='"+TextUtils.htmlEncode(evento.url)+"'>"+TextUtils.htmlEncode(evento.url)+"</a>" : "");
			
			webview.loadDataWithBaseURL("file:///android_res/drawable/", eventoString, "text/html", "UTF-8", null);
			
            webview.getSettings().setBuiltInZoomControls(true);
			
		} catch (Exception e) {

			Log.w(NoticiasActivity.class.getSimpleName(), e);
            finish();
		}
    }
}
