/*
 * Fills a text-only row for each menu with its localized title and, below it, its price.
 */
package com.veltenex.marinagreenwich.adapter;

import android.content.Context;
import android.view.View;

import com.veltenex.marinagreenwich.model.Menu;

import java.util.List;
import java.util.Locale;

/**
 * Menu rows: localized title and price, shown as MenuDetailActivity shows it.
 */
public class MenuAdapter extends RowAdapter<Menu>
{
	public MenuAdapter(List<Menu> menuList, Context context) 
	{
		super(menuList, context);
	}

	@Override
	protected void bindRow(Menu menu, Holder holder) 
	{
		holder.imageView.setVisibility(View.GONE);
		holder.tituloTextView.setText(menu.titulo());
		// A price of 24 gives "24.00 €" under an English locale and "24,00 €" under Spanish; zero
		// or negative prices leave the line empty.
		holder.detalleTextView.setText(menu.precio > 0 ? String.format(Locale.getDefault(), "%.2f", menu.precio) + " €" : "");
	}
}
