/*
 * Fills a text-only row for each news item with its localized title and a single date.
 */
package com.veltenex.marinagreenwich.adapter;

import android.content.Context;
import android.view.View;

import com.veltenex.marinagreenwich.model.Noticia;

import java.util.List;

/**
 * Noticia rows: localized title and date.
 */
public class NoticiaAdapter extends RowAdapter<Noticia>
{
	public NoticiaAdapter(List<Noticia> noticiaList, Context context) 
	{
		super(noticiaList, context);
	}

	@Override
	protected void bindRow(Noticia noticia, Holder holder) 
	{
		holder.imageView.setVisibility(View.GONE);
		holder.tituloTextView.setText(noticia.titulo());
		// With fin null, fechas returns only the formatted date, or empty text when fecha is null,
		// and never a dash.
		holder.detalleTextView.setText(fechas(noticia.fecha, null));
	}
}
