package com.veltenex.marinagreenwich.adapter;

import android.content.Context;

import com.veltenex.marinagreenwich.A;
import com.veltenex.marinagreenwich.C;
import com.veltenex.marinagreenwich.model.Comercio;

import java.util.List;

/**
 * The commerces of a type: name, address and the logo loaded from the server.
 */
public class ComercioAdapter extends RowAdapter<Comercio>
{
	public ComercioAdapter(List<Comercio> comercioList, Context context) 
	{
		super(comercioList, context);
	}

	@Override
	protected void bindRow(Comercio comercio, Holder holder) 
	{
		A.imageLoader.displayImage(C.url.base_logo + comercio.urlLogo, holder.imageView);
		holder.tituloTextView.setText(comercio.nombre);
		holder.detalleTextView.setText(comercio.direccion);
	}
}
