/*
 * Shows one image full screen with pinch zoom. An intent extra picks the image: an index into the
 * puerto image list, raw bitmap bytes, or a drawable resource. Remote and resource images load
 * asynchronously through the image loader, whose listener refreshes the zoom attacher or closes
 * the screen on failure. The view then gets a PhotoViewAttacher, and its scale is reset after a
 * short delay; configuration changes repeat that reset. Every close goes through finish, which
 * adds the slide animation.
 */
package com.veltenex.marinagreenwich.activity;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;

import com.veltenex.marinagreenwich.A;
import com.veltenex.marinagreenwich.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import uk.co.senab.photoview.PhotoViewAttacher;

public class ImageViewerActivity extends BaseActivity{

    private ImageView imageView;
    private ImageLoader imageLoader ;
    private PhotoViewAttacher pva;
    private Bitmap imagenBitmap;

    /** The loader sets its image after onCreate: the attacher then fits it, or the viewer closes. */
    private final ImageLoadingListener showLoadedImage = new SimpleImageLoadingListener() {
        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // pva is still null if loading completes before onCreate creates the attacher; update
            // makes the attacher refit the new drawable.
            if (pva != null) pva.update();
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            finish();
        }
    };

    @SuppressWarnings("deprecation")
	@Override
    protected void onCreate(Bundle savedInstanceState) {
    	
        super.onCreate(savedInstanceState);
        
        imageLoader = A.imageLoader;

        setContentView(R.layout.image_viewer);
        
        imageView = new ImageView(this);

        try{

        	System.gc();
        	
        	// posicion, sent by ImagenListActivity, takes precedence; the other extras are read
        	// only when it is absent.
        	if(getIntent().hasExtra("posicion")) {
        	
        		int posicion  = getIntent().getIntExtra("posicion", 0);
        		// The URL is a fixed image path followed by the urlImagen of the entry at that
        		// index.
        		imageLoader.displayImage("http://www.images.example/contents/cache/image/"+A.getApp().puerto.imagenArray.get(posicion).urlImagen, imageView, showLoadedImage);
        		
        	} else {

	        	if(getIntent().hasExtra("imageBitmap")) {
	
	            	// imageBitmap holds encoded image bytes, which are decoded and shown at once
	            	// without the loader.
	            	byte[] bytes = getIntent().getByteArrayExtra("imageBitmap");
	    			imagenBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	                imageView.setImageBitmap(imagenBitmap);
	        	}
	        	
	        	if(getIntent().hasExtra("portulano")) 
	
	        		imageLoader.displayImage("drawable://" + R.drawable.img_portulano, imageView, showLoadedImage);

	        	if(getIntent().hasExtra("nautica")) 
	
	        		imageLoader.displayImage("drawable://" + R.drawable.img_nautica, imageView, showLoadedImage);

	        	if(getIntent().hasExtra("imageResource")) 
	
	        		imageLoader.displayImage("drawable://" + getIntent().getIntExtra("imageResource", 0), imageView, showLoadedImage);
        	}
        	
    	    // Closes with nothing to show; an image still loading arrives through showLoadedImage.
    	    if(imageView.getDrawable() == null && imageLoader.getLoadingUriForView(imageView) == null) finish();

    		// The ImageView built in code replaces the inflated layout as the whole content.
    		setContentView(imageView);
    		
    		pva = new PhotoViewAttacher(imageView);
    		pva.setAllowParentInterceptOnEdge(true);
    		pva.setMaximumScale(8.0f);
    		
            if(getScreenOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
    	    }

            // Starts the image at the fitted scale of 1.
            resizeImage(1f);

        } catch (Exception e) {
        	
        	Log.w(ImageViewerActivity.class.getSimpleName(), e);
            finish();
        }
    }
    
    @Override
    protected void onDestroy() {
    	
    	super.onDestroy();
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    	
        super.onConfigurationChanged(newConfig);
        
        if(getScreenOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
	    }

        // When a configuration change reaches the activity, the zoom is reset to the fitted size.
        resizeImage(1f);
    }
    
    @Override
    public void finish() {
        
    	super.finish();
        overridePendingTransition(R.anim.slide_prev_in, R.anim.slide_prev_out );
    }
    
    private void resizeImage(final float scale){
    	
    	// Runs 50 ms later on the view's message queue, after the current setup has finished, and
    	// applies the requested scale to the attacher.
    	imageView.postDelayed(new Runnable() {

    		@Override
    		public void run() {
		    
    			pva.setScale(scale); 
    			pva.onDrag(0, 0);
    		}
    	}, 50);
    }
    
    @SuppressWarnings("deprecation")
	public int getScreenOrientation(){
    	
    	Display display = getWindowManager().getDefaultDisplay();
    	int orientation = Configuration.ORIENTATION_UNDEFINED;
    	
    	if(display.getWidth()==display.getHeight()){
    		
    		orientation = Configuration.ORIENTATION_SQUARE;
    	
    	} else { 
    	
    		if(display.getWidth() < display.getHeight() ) orientation = Configuration.ORIENTATION_PORTRAIT;
    		else orientation = Configuration.ORIENTATION_LANDSCAPE;
    	}
    	return orientation;
    }
}
