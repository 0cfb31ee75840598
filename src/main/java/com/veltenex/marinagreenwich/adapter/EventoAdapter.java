/*
 * Fills a text-only row for each evento: the image is hidden, the title is localized, and the
 * detail line shows the start and end dates.
 */
package com.veltenex.marinagreenwich.adapter;

import android.content.Context;
import android.view.View;

import com.veltenex.marinagreenwich.model.Evento;

import java.util.List;

/**
 * Evento rows: localized title and dates.
 */
public class EventoAdapter extends RowAdapter<Evento>
{
	public EventoAdapter(List<Evento> eventoList, Context context) 
	{
		super(eventoList, context);
	}

	@Override
	protected void bindRow(Evento evento, Holder holder) 
	{
		holder.imageView.setVisibility(View.GONE);
		holder.tituloTextView.setText(evento.titulo());
		// fechas gives "start - end", or only the date that is set, or empty text.
		holder.detalleTextView.setText(fechas(evento.fecha_inicio, evento.fecha_fin));
	}
}
