/*
 * Lists the comercios of the tipocomercio chosen on the previous screen, read from
 * A.getApp().tipocomercioSelected, and uses its name and icon as the header. Tapping a row stores
 * that comercio in A.getApp().comercioSelected and then opens ComercioDetailActivity. That screen
 * reads both shared fields, so each must be set before it starts.
 */
package com.veltenex.marinagreenwich.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.veltenex.marinagreenwich.A;
import com.veltenex.marinagreenwich.R;
import com.veltenex.marinagreenwich.adapter.ComercioAdapter;
import com.veltenex.marinagreenwich.model.Comercio;

public class ComercioListActivity extends BaseActivity {
	ImageView img_comercio;
	private ListView listView;
	private ComercioAdapter listAdapter;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		this.setContentView(R.layout.comercio_list);
		this.findViews();
		this.listView = (ListView) this.findViewById(R.id.listView);
				
		// The name and the icon are each applied only when present, otherwise the layout's
		// defaults stay; tipocomercioSelected itself must not be null.
		if(A.getApp().tipocomercioSelected.nombre != null)
		{
			TextView titulo = (TextView) this.findViewById(R.id.comerciolist_textview_titulo);
			titulo.setText(A.getApp().tipocomercioSelected.nombre);
		}

		if(A.getApp().tipocomercioSelected.icono != null)
		{
			ImageView iconImageView = (ImageView) this.findViewById(R.id.comerciolist_imageview_icono);
			iconImageView.setImageBitmap(A.getApp().tipocomercioSelected.icono);
		}
		
		
		this.listAdapter = new ComercioAdapter(A.getApp().tipocomercioSelected.comercioArray, this);
		// Only the category whose name is exactly Restauración swaps the header image, and the
		// comparison is case and accent sensitive. Calling equals on the literal also handles a
		// null nombre without throwing.
		if ("Restauración".equals(A.getApp().tipocomercioSelected.nombre)){
			this.img_comercio = (ImageView) this.findViewById(R.id.img_comercio);
			img_comercio.setImageResource(R.drawable.img_restauracion);
		}

		this.listView.setAdapter(this.listAdapter);
		this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) 
			{
				A appInstance = A.getApp();
				// The selection is stored before startActivity so that it is in place when the
				// detail screen's onCreate reads it.
				appInstance.comercioSelected = (Comercio) listAdapter.getItem(position);
				Intent intent = new Intent(ComercioListActivity.this, ComercioDetailActivity.class);
				ComercioListActivity.this.startActivity(intent);
			}
		});
	}
}
