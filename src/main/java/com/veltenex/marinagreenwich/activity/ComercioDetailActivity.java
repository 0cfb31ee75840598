/*
 * Shows the comercio stored in A.getApp().comercioSelected under the header of
 * A.getApp().tipocomercioSelected, both of which the list screens set before this one starts.
 * onCreate fills in the name, the address button and an HTML description. organizeButtons then
 * adds one action button for each contact field or content list that is present, and
 * getButtonsLinearLayout lays these out in rows of up to five. Images already held on each Imagen
 * are shown at once, while the rest are fetched by LoadImageAsyncTask, which stores the decoded
 * bitmap back on the Imagen so that later taps can open it full size.
 */
package com.veltenex.marinagreenwich.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltenex.marinagreenwich.A;
import com.veltenex.marinagreenwich.C;
import com.veltenex.marinagreenwich.R;
import com.veltenex.marinagreenwich.adapter.ImagenAdapter;
import com.veltenex.marinagreenwich.model.Comercio;
import com.veltenex.marinagreenwich.model.Imagen;
import com.veltenex.marinagreenwich.util.DMCRequest;

import java.io.ByteArrayOutputStream;

/**
 * This class shows a comercio detail data.
 */
public class ComercioDetailActivity extends BaseActivity {
	
	/** The nombre text view. */
	private TextView nombreTextView;
	
	/** The localizacion button. */
	private Button localizacionButton;
	
	/** The texto web view. */
	private WebView textoWebView;
	
	/** The imagenes linear layout. */
	private LinearLayout imagenesLinearLayout;
	
	/** The botones linear layout. */
	private LinearLayout botonesLinearLayout;

	/* (non-Javadoc)
	 * @see com.veltenex.marinagreenwich.activity.BaseActivity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.comercio);

		// findViews runs after setContentView so that the back button lookup finds the inflated
		// view.
		this.findViews();
		
		this.nombreTextView = (TextView) this
				.findViewById(R.id.comercio_textview_nombre);
		this.imagenesLinearLayout = (LinearLayout) this
				.findViewById(R.id.comercio_layout_imagenes);
		this.botonesLinearLayout = (LinearLayout) this
				.findViewById(R.id.comercio_layout_buttons);
		this.localizacionButton = (Button) this
				.findViewById(R.id.comercio_button_localizacion);
		this.textoWebView = (WebView) this.findViewById(R.id.comercio_webview);

		TextView titulo = (TextView) this
				.findViewById(R.id.comercio_textview_titulo);
		// tipocomercioSelected must have been set by the previous screen, otherwise this
		// dereference throws.
		titulo.setText(A.getApp().tipocomercioSelected.nombre);
		
		if (A.getApp().tipocomercioSelected.icono != null) {
			ImageView iconImageView = (ImageView) this
					.findViewById(R.id.comercio_imageview_icono);
			iconImageView
					.setImageBitmap(A.getApp().tipocomercioSelected.icono);
		}

		// It is declared final so that the click listeners below can capture it.
		final Comercio comercio = A.getApp().comercioSelected;

		this.nombreTextView.setText(comercio.nombre);
		this.localizacionButton.setText(comercio.direccion);
		
		localizacionButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// When the comercio has no GPS data, the tap does nothing.
				if(comercio.gps != null){
					double latitude =  comercio.gps.getLatitude();
					double longitude = comercio.gps.getLongitude();
					String label = "Harbour View";
					String uriBegin = "geo:" + latitude + "," + longitude;
					String query = latitude + "," + longitude + "(" + label + ")";
					String encodedQuery = Uri.encode(query);
					// For latitude 40.5 and longitude -3.2 this builds
					// geo:40.5,-3.2?q=40.5%2C-3.2(Harbour%20View)&z=16. Uri.encode escapes the
					// comma and the space but leaves the parentheses as they are, and z=16 sets
					// the map zoom.
					String uriString = uriBegin + "?q=" + encodedQuery + "&z=16";
					Uri uri = Uri.parse(uriString);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
				}	
			}
		});
		
		// The result of comercio.descripcion() is inserted as markup into the body of a fixed page
		// styled with white, justified 16px text on black.
		this.textoWebView.loadData("<html><head><style>body { font-family:helvetica; background:black; color:white; font-size:16px; text-align:justify; }</style></head><body>"+comercio.descripcion()+"</body></html>","text/html; charset=UTF-8",null);

		organizeButtons(comercio);

		// The image strip starts hidden and is shown only once a bitmap is set, either here or in
		// onPostExecute, so a comercio whose images all fail to load shows no empty strip.
		this.imagenesLinearLayout.setVisibility(View.GONE);

		// Pintamos las imagenes
		if (comercio.imagenArray != null && comercio.imagenArray.size() > 0) {

			// Each Imagen is final so that its click listener reads imagen.imagen at tap time and
			// sees a bitmap even if it arrived after the button was built.
			for (final Imagen imagen : comercio.imagenArray) {

				ImageButton imageButton = new ImageButton(this);
				imageButton.setAdjustViewBounds(true);
				imageButton.setBackgroundColor(Color.TRANSPARENT);
				imageButton.setPadding(0, 0, 0, 0);
				// Buttons are full height with adjustViewBounds, so each keeps its image's aspect
				// ratio and the widths vary by picture, with 5-pixel margins on each side.
				LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.FILL_PARENT);
				linearLayoutParams.setMargins(5, 0, 5, 0);

				if (imagen.imagen != null) {
					imageButton.setImageBitmap(imagen.imagen);
					this.imagenesLinearLayout.setVisibility(View.VISIBLE);

				} else {
					// The button is added empty now and gets its bitmap later. The task receives
					// the button as params[0] and the Imagen as params[1], and both doInBackground
					// and onPostExecute rely on that order.
					new LoadImageAsyncTask().execute(imageButton, imagen);
				}

				this.imagenesLinearLayout.addView(imageButton,
						linearLayoutParams);
				
				imageButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						// La imagen aún no se ha descargado o no se ha podido descargar
						if (imagen.imagen == null) {
							return;
						}

						Intent intent = new Intent(ComercioDetailActivity.this,
								ImageViewerActivity.class);

						// The bitmap is handed over as JPEG bytes at quality 75 under the key
						// imageBitmap, because the Intent carries a byte array rather than the
						// Bitmap object.
						ByteArrayOutputStream bs = new ByteArrayOutputStream();
						imagen.imagen.compress(
								Bitmap.CompressFormat.JPEG, 75, bs);
						intent.putExtra("imageBitmap", bs.toByteArray());
						ComercioDetailActivity.this.startActivity(intent);
					}
				});
			}
		}
	}
	
	/**
	 * Organize buttons.
	 *
	 * @param comercio the comercio
	 */
	private void organizeButtons(final Comercio comercio) {

		// Each block adds a button only when its field or list is non-empty, always in the same
		// order: phone, noticias, promociones, email, web, eventos, menus. Zero width with weight
		// 1 makes the buttons in a row share its width equally.
		if(comercio.telefono != null && comercio.telefono.length() > 0){
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
			ImageButton imageButton = new ImageButton(this);
			imageButton.setBackgroundColor(Color.TRANSPARENT);
			imageButton.setImageResource(R.drawable.ic_comercio_telefono);
			imageButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse("tel:" + comercio.telefono));
					startActivity(intent);
				}
			});
			getButtonsLinearLayout().addView(imageButton, lp);
		}

		if(comercio.noticiaArray != null && comercio.noticiaArray.size() > 0){
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
			ImageButton imageButton = new ImageButton(this);
			imageButton.setBackgroundColor(Color.TRANSPARENT);
			imageButton.setImageResource(R.drawable.ic_comercio_noticias);
			imageButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(ComercioDetailActivity.this, NoticiaListActivity.class);
					// Only the news list gets the useComercio flag; the promociones, eventos and
					// menus lists are started without extras.
					intent.putExtra("useComercio", true);
			    	ComercioDetailActivity.this.startActivity(intent);
				}
			});
			getButtonsLinearLayout().addView(imageButton, lp);
		}

		if(comercio.promocionArray != null && comercio.promocionArray.size() > 0){
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
			ImageButton imageButton = new ImageButton(this);
			imageButton.setBackgroundColor(Color.TRANSPARENT);
			imageButton.setImageResource(R.drawable.ic_comercio_ofertas);

			imageButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(ComercioDetailActivity.this, PromocionListActivity.class);
					ComercioDetailActivity.this.startActivity(intent);
				}
			});
			getButtonsLinearLayout().addView(imageButton, lp);
		}

		if(comercio.email != null && comercio.email.length() > 0){
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
			ImageButton imageButton = new ImageButton(this);
			imageButton.setBackgroundColor(Color.TRANSPARENT);
			imageButton.setImageResource(R.drawable.ic_comercio_contacto);
			imageButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse("mailto:" + comercio.email));
					startActivity(intent);
				}
			});
			getButtonsLinearLayout().addView(imageButton, lp);
		}

		if(comercio.web != null && comercio.web.length() > 0){
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
			ImageButton imageButton = new ImageButton(this);
			imageButton.setBackgroundColor(Color.TRANSPARENT);
			imageButton.setImageResource(R.drawable.ic_comercio_web);
			imageButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(comercio.web));
					startActivity(intent);
				}
			});
			getButtonsLinearLayout().addView(imageButton, lp);
		}

		if(comercio.eventoArray != null && comercio.eventoArray.size() > 0){
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
			ImageButton imageButton = new ImageButton(this);
			imageButton.setBackgroundColor(Color.TRANSPARENT);
			imageButton.setImageResource(R.drawable.ic_comercio_eventos);
			imageButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(ComercioDetailActivity.this, EventoListActivity.class);
					ComercioDetailActivity.this.startActivity(intent);
				}
			});
			getButtonsLinearLayout().addView(imageButton, lp);
		}
		
		if(comercio.menuArray != null && comercio.menuArray.size() > 0){
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
			ImageButton imageButton = new ImageButton(this);
			imageButton.setBackgroundColor(Color.TRANSPARENT);
			imageButton.setImageResource(R.drawable.ic_comercio_menus);
			imageButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(ComercioDetailActivity.this, MenuListActivity.class);
					ComercioDetailActivity.this.startActivity(intent);
				}
			});
			getButtonsLinearLayout().addView(imageButton, lp);
		}
	}
	
	/**
	 * Gets the buttons linear layout.
	 *
	 * @return the buttons linear layout
	 */
	private LinearLayout getButtonsLinearLayout()
	{
		// This returns the last row inside botonesLinearLayout and starts a new horizontal row
		// when none exists yet or the last one already holds five buttons. Every child of
		// botonesLinearLayout is a row added here, so the cast holds. With all seven buttons
		// present, row one gets five and row two gets two.
		LinearLayout resultButtonsLinearLayout;
		if(this.botonesLinearLayout.getChildCount() > 0){
			resultButtonsLinearLayout = (LinearLayout) this.botonesLinearLayout.getChildAt(this.botonesLinearLayout.getChildCount() - 1);
			// A full row pushes the next button onto a new one, so the sixth button goes to a
			// fresh row.
			if(resultButtonsLinearLayout.getChildCount() >= 5){
				resultButtonsLinearLayout = new LinearLayout(this);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				resultButtonsLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
				this.botonesLinearLayout.addView(resultButtonsLinearLayout, lp);
			}
		}else{
			resultButtonsLinearLayout = new LinearLayout(this);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			resultButtonsLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
			this.botonesLinearLayout.addView(resultButtonsLinearLayout, lp);
		}

		return resultButtonsLinearLayout;
	}
	
	/**
	 * This class is used to load images asynchronously
	 *
	 */
	private class LoadImageAsyncTask extends AsyncTask<Object, Void, Object[]>
	{
		@Override
		protected Object[] doInBackground(Object... params) {

			// params[1] is the Imagen; params[0], the button, is only touched on the UI thread in
			// onPostExecute.
			Imagen imagen = (Imagen) params[1];
			
			try {
				// The bytes are fetched from base_image plus the image's relative path, using a
				// POST request with a null second argument.
				byte[] result = DMCRequest.Network.getBytes(C.url.base_image + imagen.urlImagen, null, DMCRequest.DMCRequestMethod.Post);
				
				if(result != null)
				{
					BitmapFactory.Options options = new BitmapFactory.Options();
					// inSampleSize 2 halves both width and height, keeping a quarter of the
					// pixels, so a 1600x1200 image decodes as 800x600.
					options.inSampleSize = 2;
					// The bitmap is written onto the shared Imagen itself, so the click listener
					// sees it, and so does the check on imagen.imagen the next time this screen is
					// built from the same model.
					imagen.imagen = BitmapFactory.decodeByteArray(result, 0, result.length, options);
				}
			} catch (Exception e) {
				// Any failure is logged and swallowed, which leaves imagen.imagen null and the
				// button empty.
				Log.w(ImagenAdapter.class.getSimpleName(), e);
			}

			// The original params array is returned so that onPostExecute receives the same button
			// and Imagen.
			return params;
		}
		
		@Override
		protected void onPostExecute(Object[] params) {
			super.onPostExecute(params);
			
			// Solo mostramos la imagen si se ha podido descargar
			ImageButton imageButton = (ImageButton) params[0];
			final Imagen imagen = (Imagen) params[1];
			
			// Only a successful download sets the picture and reveals the strip.
			if (imagen.imagen != null) {
				imageButton.setImageBitmap(imagen.imagen);
				ComercioDetailActivity.this.imagenesLinearLayout.setVisibility(View.VISIBLE);
			}
		}
	}
}
