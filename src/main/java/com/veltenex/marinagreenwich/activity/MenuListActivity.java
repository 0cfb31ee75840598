/*
 * Lists the menus of the commerce stored as the app's selected one, and opens MenuDetailActivity
 * for the tapped row. The row position goes in the intent as posMenu, so the detail screen must
 * index the same menuArray this adapter shows.
 */
package com.veltenex.marinagreenwich.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.veltenex.marinagreenwich.A;
import com.veltenex.marinagreenwich.R;
import com.veltenex.marinagreenwich.adapter.MenuAdapter;

public class MenuListActivity extends BaseActivity {

	private ListView listView;
	private MenuAdapter listAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu_list);
		findViews();

		listView = (ListView) findViewById(R.id.listView);
		// The adapter keeps this list, so comercioSelected must be set before this screen opens,
		// or the call throws.
		listAdapter = new MenuAdapter(A.getApp().comercioSelected.menuArray, MenuListActivity.this);
		listView.setAdapter(listAdapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View item, int pos, long id) {
				Intent intent = new Intent(MenuListActivity.this, MenuDetailActivity.class);
				intent.putExtra("posMenu", pos);
				startActivity(intent);				
			}
		});
	}

}
