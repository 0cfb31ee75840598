/*
 * Fills a list row for each commerce type with its in-memory icon bitmap and its localized name,
 * and hides the second text line.
 */
package com.veltenex.marinagreenwich.adapter;

import android.content.Context;
import android.view.View;

import com.veltenex.marinagreenwich.model.Tipocomercio;

import java.util.List;

/**
 * The port's commerce types: localized name and icon.
 */
public class AreacomercialAdapter extends RowAdapter<Tipocomercio>
{
	public AreacomercialAdapter(List<Tipocomercio> tipocomercioList, Context context) 
	{
		super(tipocomercioList, context);
	}

	@Override
	protected void bindRow(Tipocomercio tipocomercio, Holder holder) 
	{
		holder.imageView.setImageBitmap(tipocomercio.icono);
		holder.tituloTextView.setText(tipocomercio.nombre());
		// GONE rather than empty text, so the row takes no space for a detail line.
		holder.detalleTextView.setVisibility(View.GONE);
	}
}
