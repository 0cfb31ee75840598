/*
 * Wires each of the five buttons of the servicios layout to start one activity with a plain intent
 * that carries no extras. The listeners are set once, in onCreate, after the layout is in place,
 * and the screen keeps no state of its own.
 */
package com.veltenex.marinagreenwich.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.veltenex.marinagreenwich.R;

public class ServiciosActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.servicios);		
		// Each id must name a Button in servicios: the cast throws ClassCastException for another
		// view type, and a missing id gives NullPointerException.
		findViews();

		((Button)findViewById(R.id.servicios_button_serviciosenamarre)).setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ServiciosActivity.this, ServiciosenamarreActivity.class);
				startActivity(intent);
			}
		});

		((Button)findViewById(R.id.servicios_button_varadero)).setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ServiciosActivity.this, VaraderoActivity.class);
				startActivity(intent);
			}
		});

		((Button)findViewById(R.id.servicios_button_limpiezaymantenimiento)).setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ServiciosActivity.this, LimpiezaymantenimientoActivity.class);
				startActivity(intent);
			}
		});

		((Button)findViewById(R.id.servicios_button_marinaseca)).setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ServiciosActivity.this, MarinasecaActivity.class);
				startActivity(intent);
			}
		});

		((Button)findViewById(R.id.servicios_button_royalservice)).setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ServiciosActivity.this, RoyalserviceActivity.class);
				startActivity(intent);
			}
		});
	}

}
