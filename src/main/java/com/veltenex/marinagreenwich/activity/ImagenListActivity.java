/*
 * Shows the puerto image list in a grid and opens the tapped image full screen in
 * ImageViewerActivity.
 */
package com.veltenex.marinagreenwich.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.veltenex.marinagreenwich.A;
import com.veltenex.marinagreenwich.R;
import com.veltenex.marinagreenwich.adapter.ImagenAdapter;

public class ImagenListActivity extends BaseActivity {

	private GridView gridView;
	private ListAdapter listAdapter;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.imagen_list);
        this.findViews();

        gridView = (GridView) findViewById(R.id.gridView);
        listAdapter = new ImagenAdapter(A.getApp().puerto.imagenArray, this);
        
        gridView.setAdapter(listAdapter);
        gridView.setOnItemClickListener(new ImageClickListener());
    }
    
    private class ImageClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			
			Intent intent = new Intent(ImagenListActivity.this, ImageViewerActivity.class);
			// ImageViewerActivity reads posicion as an index into the same imagenArray, so the
			// grid order must match the list order.
			intent.putExtra("posicion", position);
			startActivity(intent); 
		}
	}
}
