/*
 * Lists the events in comercioSelected.eventoArray and opens EventoDetailActivity for the tapped
 * one.
 */
package com.veltenex.marinagreenwich.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.veltenex.marinagreenwich.A;
import com.veltenex.marinagreenwich.R;
import com.veltenex.marinagreenwich.adapter.EventoAdapter;

public class EventoListActivity extends BaseActivity {

	private ListView listView;
	private EventoAdapter listAdapter;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.evento_list);
        this.findViews();

        listView = (ListView) findViewById(R.id.listView);
        listAdapter = new EventoAdapter(A.getApp().comercioSelected.eventoArray, this); 
        listView.setAdapter(listAdapter);
        
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				Intent intent = new Intent(EventoListActivity.this, EventoDetailActivity.class);
				// The row position is the index that EventoDetailActivity reads from the same
				// eventoArray, so the rows and the array must keep the same order.
				intent.putExtra("posEvento", position);
				startActivity(intent); 
			}
		});
    }
}
