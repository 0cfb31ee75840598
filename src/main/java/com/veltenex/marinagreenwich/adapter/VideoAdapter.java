/*
 * Backs the video grid: each cell shows the video's poster bitmap with the play icon over it.
 * Cells are inflated from imagen_video__row, and the Holder stored as the view's tag lets recycled
 * cells skip the view lookups. Item ids come from each video's idvideo, so a click listener's id
 * argument names the video itself.
 */
package com.veltenex.marinagreenwich.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.veltenex.marinagreenwich.R;
import com.veltenex.marinagreenwich.model.Video;

import java.util.List;

/**
 * The port's videos in the grid: the poster, when there is one, under the play icon.
 */
public class VideoAdapter extends BaseAdapter
{
	private Context context;
	private List<Video> videoList;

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

	public VideoAdapter(List<Video> videoList, Context context) 
	{
		this.videoList = videoList;
		this.context = context;
	}

	@Override
	public int getCount() 
	{
		return videoList.size();
	}

	@Override
	public Object getItem(int position) 
	{
		return videoList.get(position);
	}

	@Override
	public long getItemId(int position) 
	{
		// The id is the model's idvideo, not the position as in RowAdapter.
		return videoList.get(position).idvideo;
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
			view = LayoutInflater.from(context).inflate(R.layout.imagen_video__row, parent, false);
			// The progress bar is hidden once, at inflation; recycled cells keep it hidden because
			// nothing here shows it again.
			view.findViewById(R.id.progressBar).setVisibility(View.GONE);
			
			holder = new Holder(view);
			view.setTag(holder);
		}

		holder.playImageView.setVisibility(View.VISIBLE);
		holder.imageView.setImageBitmap(videoList.get(position).poster);
		
		return view;
	}
}
