/*
 * Lists news items through NoticiaAdapter and opens NoticiaDetailActivity for the tapped row. The
 * "useComercio" extra picks the backing list, either the selected business's noticiaArray or the
 * port's. It is forwarded so the detail screen reads from the same list.
 */
package com.veltenex.marinagreenwich.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.veltenex.marinagreenwich.A;
import com.veltenex.marinagreenwich.R;
import com.veltenex.marinagreenwich.adapter.NoticiaAdapter;

public class NoticiaListActivity extends BaseActivity {

	private ListView listView;
	private NoticiaAdapter listAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.noticia_list);
		findViews();

		listView = (ListView) findViewById(R.id.listView);

		if(getIntent().getBooleanExtra("useComercio", false))
			listAdapter = new NoticiaAdapter(A.getApp().comercioSelected.noticiaArray, NoticiaListActivity.this);
		else
			listAdapter = new NoticiaAdapter(A.getApp().puerto.noticiaArray, NoticiaListActivity.this);
		
		listView.setAdapter(listAdapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View item, int pos, long id) {
				Intent intent = new Intent(NoticiaListActivity.this, NoticiaDetailActivity.class);
				intent.putExtra("useComercio", getIntent().getBooleanExtra("useComercio", false));
				// The row position is sent as posNoticia. The detail screen uses it as an index
				// into the same array this adapter was given.
				intent.putExtra("posNoticia", pos);
				startActivity(intent);				
			}
		});
	}

}
