/*
 * Port services menu with five buttons. Each one starts an activity through a plain intent with no
 * extras: LamarinaActivity, ServiciosActivity, HorariosActivity, ComollegarActivity or
 * ContactoActivity. This activity keeps no state of its own and never finishes itself, so pressing
 * back in any target returns here.
 */
package com.veltenex.marinagreenwich.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.veltenex.marinagreenwich.R;

public class ServiciosportuariosActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before the listener setup below, because findViewById finds nothing until the
		// layout is inflated and each cast-and-set call would then fail.
		setContentView(R.layout.serviciosportuarios);		
		findViews();

		((Button)findViewById(R.id.serviciosportuarios_button_lamarina)).setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ServiciosportuariosActivity.this, LamarinaActivity.class);
				startActivity(intent);
			}
		});
		
		((Button)findViewById(R.id.serviciosportuarios_button_servicios)).setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ServiciosportuariosActivity.this, ServiciosActivity.class);
				startActivity(intent);
			}
		});

		((Button)findViewById(R.id.serviciosportuarios_button_horarios)).setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ServiciosportuariosActivity.this, HorariosActivity.class);
				startActivity(intent);
			}
		});
		
		((Button)findViewById(R.id.serviciosportuarios_button_comollegar)).setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ServiciosportuariosActivity.this, ComollegarActivity.class);
				startActivity(intent);
			}
		});
		
		((Button)findViewById(R.id.serviciosportuarios_button_contacta)).setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ServiciosportuariosActivity.this, ContactoActivity.class);
				startActivity(intent);
			}
		});
	}

}
