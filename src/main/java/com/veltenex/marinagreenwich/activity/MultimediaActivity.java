/*
 * Multimedia menu with three buttons, each starting another activity through a plain intent with
 * no extras: the image list, the video list and the MJPEG webcam viewer.
 */
package com.veltenex.marinagreenwich.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.veltenex.marinagreenwich.R;

public class MultimediaActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before the listener setup below, because findViewById finds nothing until the
		// layout is inflated and the cast calls would then fail.
		setContentView(R.layout.multimedia);
		findViews();
		
		((Button)findViewById(R.id.multimedia_imagenes)).setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MultimediaActivity.this, ImagenListActivity.class);
				startActivity(intent);
			}
		});
		
		((Button)findViewById(R.id.multimedia_videos)).setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MultimediaActivity.this, VideoListActivity.class);
				startActivity(intent);
			}
		});
		
		((Button)findViewById(R.id.multimedia_webcam)).setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MultimediaActivity.this, WebcamMjpegActivity.class);
				startActivity(intent);
			}
		});
	}

}
