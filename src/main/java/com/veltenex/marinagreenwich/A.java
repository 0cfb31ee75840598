package com.veltenex.marinagreenwich;

import android.app.Application;
import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.veltenex.marinagreenwich.model.Comercio;
import com.veltenex.marinagreenwich.model.Puerto;
import com.veltenex.marinagreenwich.model.Tipocomercio;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The application class.
 */
public class A extends Application 
{
	/**
	 * The image loader for the app.
	 */
	public static ImageLoader imageLoader = ImageLoader.getInstance();
	
	/**
	 * The tag for the app.
	 */
	public static final String TAG = A.class.getSimpleName();
	
	/** The app. */
	private static A app;

	/**
	 * The Puerto data.
	 */
	public Puerto puerto;
	
	/**
	 * The selected Comercio.
	 */
	public Comercio comercioSelected;
	
	/**
	 * The selected Tipocomercio.
	 */
	public Tipocomercio tipocomercioSelected;
	
	/** The m request queue. */
	private RequestQueue mRequestQueue;
	
	/**
	 * The image loader configuration.
	 */
	public ImageLoaderConfiguration config;
	
	/**
	 * The common display image options.
	 */
	public  static DisplayImageOptions options;
	
	/**
	 * Whether the app is launching.
	 */
	public boolean isLaunchingApp = false;
	/**
	 * The on create application callback.
	 */
	@Override
	public void onCreate() 
	{
		super.onCreate();
		
		// Stores the running application so the static getApp() and ls() can reach it. getApp()
		// returns null until this line has run.
		app = (A) this.getApplicationContext();
		
		// Runs once at process start, so every later image load uses these options without passing
		// them.
		this.inicializarImageLoader();
	}
	
	/**
	 * Gets the single app instance.
	 *
	 * @return the app
	 */
	public static A getApp() 
	{
		return app;
	}
	
	/**
	 * Gets the localized string.
	 *
	 * @param identifier the identifier
	 * @return the localized string
	 */
	public static String ls(int identifier)
	{
		// Works only after onCreate has stored the app; earlier calls fail on the null app.
		return A.getApp().getString(identifier);
	}
	
	/**
	 * Gets the image loader configuration.
	 *
	 * @return the image loader configuration
	 */
	public ImageLoaderConfiguration getConfig() {
		return config;
	}
	/**
	 * Sets the image loader configuration.
	 *
	 * @param config the new image loader configuration
	 */
	public void setConfig(ImageLoaderConfiguration config) {
		this.config = config;
	}
	/**
	 * Gets the image loader instance.
	 *
	 * @return the imageloader
	 */
	public static ImageLoader getImageloader() {
		return imageLoader;
	}
	/**
	 * Sets the image loader instance.
	 *
	 * @param imageloader the new imageloader
	 */
	public void setImageloader(ImageLoader imageloader) {
		// Writes a static field through an instance, so the change applies app-wide.
		this.imageLoader = imageloader;
	}
	/**
	 * Gets the display image options.
	 *
	 * @return the options
	 */
	public DisplayImageOptions getOptions() {
		return options;
	}
	/**
	 * Sets the display image options.
	 *
	 * @param options the new options
	 */
	public void setOptions(DisplayImageOptions options) {
		// Writes a static field, so the change applies to every image load that uses the shared
		// options.
		this.options = options;
	}
	
	/**
	 * Inicializar universal image loader.
	 */
	public void inicializarImageLoader()
	{
		// Resets the view before loading so recycled rows never briefly show an older image.
		// Caches on disk and in memory, and rotates by EXIF orientation.
		this.options = new DisplayImageOptions.Builder()
		.resetViewBeforeLoading(true)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.cacheInMemory(true)
		.build();
		
		this.config = new ImageLoaderConfiguration.Builder(getApplicationContext())
		.defaultDisplayImageOptions(this.options)
		.build();

		this.imageLoader.init(config);
	}
	
	/**
	 * Gets the single instance of A.
	 *
	 * @param ctx the ctx
	 * @return single instance of A
	 */
	public static synchronized A getInstance(Context ctx) {
		// ctx is not used. Once onCreate has run, this returns that instance; before that it
		// creates and keeps a plain new A.
		if(app == null)
		{
			app = new A();
		}
		return app;
	}
	
	/**
	 * Gets the request queue.
	 *
	 * @return the request queue
	 */
	public RequestQueue getRequestQueue() {
		if (mRequestQueue == null) {
			// Created lazily on first use from the application context, so the queue is not tied
			// to an activity.
			mRequestQueue = Volley.newRequestQueue(app.getApplicationContext());
		}

		return mRequestQueue;
	}

	/**
	 * Adds the to request queue.
	 *
	 * @param req the req
	 */
	public <T> void addToRequestQueue(Request<T> req) {
		// Every request gets the same tag, so RequestQueue.cancelAll(TAG) cancels them as a group.
		req.setTag(TAG);
		getRequestQueue().add(req);
	}
}
