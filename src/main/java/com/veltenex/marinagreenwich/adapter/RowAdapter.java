package com.veltenex.marinagreenwich.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltenex.marinagreenwich.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Base of the list adapters: one list_row a model object, filled by the subclass. getItem returns
 * the model object, so the list screens cast it back.
 */
public abstract class RowAdapter<T> extends BaseAdapter
{
	protected Context context;
	private List<T> itemList;

	protected static class Holder 
	{
		public ImageView imageView;
		public TextView tituloTextView;
		public TextView detalleTextView;

		public Holder(View view) 
		{
			imageView = (ImageView) view.findViewById(R.id.row_imageview_imagen);
			tituloTextView = (TextView) view.findViewById(R.id.row_textview_titulo);
			detalleTextView = (TextView) view.findViewById(R.id.row_textview_detalle);
		}
	}

	public RowAdapter(List<T> itemList, Context context) 
	{
		this.itemList = itemList;
		this.context = context;
	}

	/**
	 * Shows the item in the row.
	 */
	protected abstract void bindRow(T item, Holder holder);

	@Override
	public int getCount() 
	{
		return itemList.size();
	}

	@Override
	public Object getItem(int position) 
	{
		return itemList.get(position);
	}

	@Override
	public long getItemId(int position) 
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		View view = convertView;
		Holder holder;

		if (view != null) 
		{
			holder = (Holder) view.getTag();
		} 
		else 
		{
			view = LayoutInflater.from(context).inflate(R.layout.list_row, parent, false);
			holder = new Holder(view);
			view.setTag(holder);
		}

		bindRow(itemList.get(position), holder);
		
		return view;
	}

	/**
	 * Dates as the detail pages show them: "inicio - fin", or the one that is set.
	 */
	protected String fechas(Date inicio, Date fin)
	{
		DateFormat sdf = SimpleDateFormat.getDateInstance();
		String texto = inicio != null ? sdf.format(inicio) : "";
		if (fin != null)
			texto += (texto.length() > 0 ? " - " : "") + sdf.format(fin);
		return texto;
	}
}
