/*
 * Fills a text-only row for each promotion, showing its localized title and, below it, its date
 * range.
 */
package com.veltenex.marinagreenwich.adapter;

import android.content.Context;
import android.view.View;

import com.veltenex.marinagreenwich.model.Promocion;

import java.util.List;

/**
 * Promocion rows: localized title and dates.
 */
public class PromocionAdapter extends RowAdapter<Promocion>
{
	public PromocionAdapter(List<Promocion> promocionList, Context context) 
	{
		super(promocionList, context);
	}

	@Override
	protected void bindRow(Promocion promocion, Holder holder) 
	{
		holder.imageView.setVisibility(View.GONE);
		holder.tituloTextView.setText(promocion.titulo());
		// With both dates set this gives "start - end" in the default date style; when one is
		// missing, only the other shows.
		holder.detalleTextView.setText(fechas(promocion.fecha_inicio, promocion.fecha_fin));
	}
}
