package com.veltenex.marinagreenwich.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import java.io.IOException;

/**
 * Shows the frames of an MJPEG stream as they arrive. A thread of its own reads the frames; each
 * is shown on the main thread.
 */
public class MjpegView extends ImageView {

	/** Fit the view, keeping the aspect ratio. */
	public static final int SIZE_BEST_FIT = 4;

	private volatile MjpegInputStream source;
	private volatile boolean showFps = false;
	private String fps = "";
	private Paint fpsPaint;

	public MjpegView(Context context) {
		super(context);
		init(context);
	}

	public MjpegView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * Clears the view for a new source.
	 */
	public void init(Context context) {
		fpsPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		fpsPaint.setColor(Color.WHITE);
		fpsPaint.setTextSize(14 * context.getResources().getDisplayMetrics().density);
		fps = "";
		setImageDrawable(null);
	}

	/**
	 * Starts showing the frames of the source; a null source (the camera couldn't be reached)
	 * shows nothing. May be called off the main thread.
	 */
	public void setSource(final MjpegInputStream newSource) {
		source = newSource;
		if (newSource == null) {
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				play(newSource);
			}
		}, MjpegView.class.getSimpleName()).start();
	}

	/**
	 * Reads frames until the stream ends or another source (or none) takes its place.
	 */
	private void play(final MjpegInputStream stream) {
		long second = System.currentTimeMillis();
		int frames = 0;
		try {
			while (source == stream) {
				final Bitmap frame = stream.readMjpegFrame();
				if (frame == null) {
					continue;
				}
				frames++;
				if (System.currentTimeMillis() - second >= 1000) {
					fps = frames + " fps";
					frames = 0;
					second = System.currentTimeMillis();
				}
				post(new Runnable() {
					@Override
					public void run() {
						if (source == stream) {
							setImageBitmap(frame);
						}
					}
				});
			}
		} catch (IOException e) {
			// The stream ended, or stopPlayback closed it.
			Log.d(MjpegView.class.getSimpleName(), "Playback ended: " + e);
		}
	}

	/**
	 * Sets how frames fit the view; SIZE_BEST_FIT keeps the aspect ratio. May be called off the
	 * main thread.
	 */
	public void setDisplayMode(final int mode) {
		post(new Runnable() {
			@Override
			public void run() {
				setScaleType(mode == SIZE_BEST_FIT ? ScaleType.FIT_CENTER : ScaleType.CENTER);
			}
		});
	}

	/**
	 * Whether the frames a second are written over the picture.
	 */
	public void showFps(boolean show) {
		showFps = show;
		postInvalidate();
	}

	/**
	 * Stops the reading thread and closes the stream.
	 */
	public void stopPlayback() {
		MjpegInputStream stream = source;
		source = null;
		if (stream != null) {
			try {
				stream.close();
			} catch (IOException e) {
				Log.w(MjpegView.class.getSimpleName(), e);
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (showFps) {
			canvas.drawText(fps, 10, 10 + fpsPaint.getTextSize(), fpsPaint);
		}
	}
}
