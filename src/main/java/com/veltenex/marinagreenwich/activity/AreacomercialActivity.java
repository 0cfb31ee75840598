/*
 * Lists the tipocomercio entries of the puerto held on the shared application object. Tapping an
 * entry stores it in A.getApp().tipocomercioSelected and then opens ComercioListActivity, which
 * reads that field. The field is set before startActivity so it is in place when the next screen's
 * onCreate runs.
 */
package com.veltenex.marinagreenwich.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.veltenex.marinagreenwich.A;
import com.veltenex.marinagreenwich.R;
import com.veltenex.marinagreenwich.adapter.AreacomercialAdapter;
import com.veltenex.marinagreenwich.model.Puerto;
import com.veltenex.marinagreenwich.model.Tipocomercio;

public class AreacomercialActivity extends BaseActivity 
{
	private ListView listView;
	private AreacomercialAdapter listAdapter;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		
		this.setContentView(R.layout.areacomercial);

		// findViews has to run after setContentView so that the back button can be found in the
		// inflated layout and wired to finish.
		this.findViews();
		this.listView = (ListView) this.findViewById(R.id.listView);
		
		// The shared puerto must already be loaded before this screen opens, because its
		// tipocomercioArray is read at once and a null puerto would throw.
		Puerto puerto = A.getApp().puerto;
		
		this.listAdapter = new AreacomercialAdapter(puerto.tipocomercioArray, this);
		this.listView.setAdapter(this.listAdapter);
		this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) 
			{
				
				A appInstance = A.getApp();
				appInstance.tipocomercioSelected = (Tipocomercio) listAdapter.getItem(position);
				
				Intent intent = new Intent(AreacomercialActivity.this, ComercioListActivity.class);
				AreacomercialActivity.this.startActivity(intent);
			}
		});
	}
}
