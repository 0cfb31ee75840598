/*
 * Shows the puerto object's videoArray in a grid through VideoAdapter. Tapping a cell opens that
 * video's urlVideo with an ACTION_VIEW intent, so the system picks an app able to show it.
 */
package com.veltenex.marinagreenwich.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.veltenex.marinagreenwich.A;
import com.veltenex.marinagreenwich.R;
import com.veltenex.marinagreenwich.adapter.VideoAdapter;
import com.veltenex.marinagreenwich.model.Video;

public class VideoListActivity extends BaseActivity {
    private GridView gridView;
    private ListAdapter listAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_list);
        findViews();
        this.gridView = (GridView) findViewById(R.id.gridView);
        // The adapter is kept in a field so the click listener can look up the tapped item by its
        // position.
        this.listAdapter = new VideoAdapter(A.getApp().puerto.videoArray, this);
        this.gridView.setAdapter(this.listAdapter);
        this.gridView.setOnItemClickListener(new VideoClickListener());
    }

    private class VideoClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The cast assumes the adapter's getItem returns a Video for every position, and
            // urlVideo is parsed as a URI with no checks.
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(((Video) VideoListActivity.this.listAdapter.getItem(position)).urlVideo));
            VideoListActivity.this.startActivity(browserIntent);
        }
    }
}
