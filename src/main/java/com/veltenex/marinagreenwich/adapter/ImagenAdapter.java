/*
 * Adapts a list of Imagen items to rows of a list or grid, with a single view type and ids taken
 * from each item's idimagen. Rows are recycled through a Holder kept as the view tag. Each row
 * shows the item's in-memory bitmap when there is one; otherwise it asks the shared image loader
 * to fetch the image by URL. Registering or unregistering data-set observers does nothing here.
 */
package com.veltenex.marinagreenwich.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.veltenex.marinagreenwich.A;
import com.veltenex.marinagreenwich.R;
import com.veltenex.marinagreenwich.model.Imagen;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ImagenAdapter extends BaseAdapter
{
	private Context context;
	private List<Imagen> imagenList;
	private ImageLoader imageLoader;
	/**
	 * Points at the progress bar of the most recently inflated row only, not one per row; getView
	 * hides whichever bar this refers to.
	 */
	public ProgressBar progressBar;

	private class Holder 
	{
		public ImageView imageView;
		public ImageView playImageView;

		public Holder(View view) 
		{
			imageView = (ImageView) view.findViewById(R.id.imageView);
			playImageView = (ImageView) view.findViewById(R.id.playImageView);
		}
	}

	public ImagenAdapter(List<Imagen> imagenList, Context context) 
	{
		this.imagenList = imagenList;
		this.context = context;
		this.imageLoader = A.imageLoader;
	}

	@Override
	public boolean isEnabled(int position) 
	{
		return true;
	}

	@Override
	public boolean areAllItemsEnabled() 
	{
		return true;
	}

	@Override
	public int getCount() 
	{
		return imagenList.size();
	}

	@Override
	public Object getItem(int position) 
	{
		return imagenList.get(position);
	}

	@Override
	public long getItemId(int position) 
	{
		// Returning the item's own idimagen is what makes the hasStableIds promise below hold.
		return imagenList.get(position).idimagen;
	}

	@Override
	public int getItemViewType(int position) 
	{
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		View view = convertView;
		Holder holder;

		// A recycled view already carries the Holder that was set as its tag when it was inflated
		// below.
		if (view != null) 
		{
			holder = (Holder) view.getTag();
		} 
		else 
		{
			
			view = LayoutInflater.from(context).inflate(R.layout.imagen_video__row, parent, false);
			
			progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
			progressBar.setVisibility(View.VISIBLE);
			
			holder = new Holder(view);
			view.setTag(holder);
		}

		// Hidden on every bind, for new and recycled rows alike.
		holder.playImageView.setVisibility(View.GONE);
		
		Imagen imagen = imagenList.get(position);
		
		// A preloaded bitmap is shown directly on a transparent background. Without one, the image
		// is fetched by name from the server cache path.
		if(imagen.imagen != null)
		{
			progressBar.setVisibility(View.GONE);
			
			holder.imageView.setImageBitmap(imagen.imagen);
			holder.imageView.setBackgroundColor(Color.TRANSPARENT);
		}
		else
		{
			progressBar.setVisibility(View.GONE);
			
			// urlImagen is appended to a fixed base path, so it must be a path relative to that
			// folder.
			imageLoader.displayImage("http://www.app-server.example/contents/cache/image/"+ imagen.urlImagen, holder.imageView);	
		}
		
		return view;
	}

	@Override
	public int getViewTypeCount() 
	{
		return 1;
	}

	@Override
	public boolean hasStableIds() 
	{
		return true;
	}

	@Override
	public boolean isEmpty() 
	{
		return imagenList.isEmpty();
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) { }

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) { }
}
