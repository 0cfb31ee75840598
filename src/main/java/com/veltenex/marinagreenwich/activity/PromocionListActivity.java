/*
 * Lists the selected business's promotions through PromocionAdapter and opens
 * PromocionDetailActivity for the tapped row. Both screens read
 * A.getApp().comercioSelected.promocionArray. The position passed as "posPromocion" therefore
 * finds the right promotion only while that selection stays the same.
 */
package com.veltenex.marinagreenwich.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.veltenex.marinagreenwich.A;
import com.veltenex.marinagreenwich.R;
import com.veltenex.marinagreenwich.adapter.PromocionAdapter;

public class PromocionListActivity extends BaseActivity {

	private ListView listView;
	private PromocionAdapter listAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.promocion_list);
		findViews();

		listView = (ListView) findViewById(R.id.listView);
		listAdapter = new PromocionAdapter(A.getApp().comercioSelected.promocionArray, PromocionListActivity.this);
		listView.setAdapter(listAdapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View item, int pos, long id) {
				Intent intent = new Intent(PromocionListActivity.this, PromocionDetailActivity.class);
				intent.putExtra("posPromocion", pos);
				startActivity(intent);				
			}
		});
	}

}
