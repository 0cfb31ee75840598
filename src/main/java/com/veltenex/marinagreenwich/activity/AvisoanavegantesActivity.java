/*
 * Shows a menu of navigation aids where each button starts another screen. Two buttons open
 * ImageViewerActivity, each with a different string extra. Others open the webcam, derrotero and
 * mooring request screens, and the last opens the phone dialer through a tel: URI. Every
 * startActivity call here goes through BaseActivity's override, which adds the forward slide
 * animation.
 */
package com.veltenex.marinagreenwich.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.veltenex.marinagreenwich.R;

public class AvisoanavegantesActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.avisoanavegantes);
		// This has to follow setContentView so the shared back button exists in the layout when it
		// is wired.
		this.findViews();
		
		final Button portulanoButton = (Button) this.findViewById(R.id.avisoanavegantes_button_portulano);
		portulanoButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) 
			{
				Intent intent = new Intent(AvisoanavegantesActivity.this,ImageViewerActivity.class);
				// The extra value is a plain string, not a resolved drawable id. Only the key,
				// portulano, tells this request apart from the cartanautica button's.
				intent.putExtra("portulano", "R.drawable.img_portulano3");
				AvisoanavegantesActivity.this.startActivity(intent);
			}
		});
		
		final Button meteoButton = (Button) this.findViewById(R.id.avisoanavegantes_button_meteo);
		meteoButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) 
			{
				Intent intent = new Intent(AvisoanavegantesActivity.this, WebcamMjpegActivity.class);
				AvisoanavegantesActivity.this.startActivity(intent);
			}
		});
		
		final Button cartanauticaButton = (Button) this.findViewById(R.id.avisoanavegantes_button_cartanautica);
		cartanauticaButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) 
			{

				Intent intent = new Intent(AvisoanavegantesActivity.this,ImageViewerActivity.class);
				// It opens the same viewer as the portulano button and differs only in the extra
				// key, nautica.
				intent.putExtra("nautica", "R.drawable.img_cartanautica");
				AvisoanavegantesActivity.this.startActivity(intent);
			}
		});
		
		final Button derroteroButton = (Button) this.findViewById(R.id.avisoanavegantes_button_derrotero);
		derroteroButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) 
			{
				Intent intent = new Intent(AvisoanavegantesActivity.this,DerroteroActivity.class);
				AvisoanavegantesActivity.this.startActivity(intent);
			}
		});
		
		final Button solicitaramarreButton = (Button) this.findViewById(R.id.avisoanavegantes_button_solicitaramarre);
		solicitaramarreButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) 
			{
				Intent intent = new Intent(AvisoanavegantesActivity.this, SolicitarAmarreActivity.class);
				AvisoanavegantesActivity.this.startActivity(intent);
			}
		});
		
		final Button salvamentomaritimoButton = (Button) this.findViewById(R.id.avisoanavegantes_button_salvamentomaritimo);
		salvamentomaritimoButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) 
			{
				// ACTION_VIEW with a tel: URI opens the dialer with the number filled in but does
				// not place the call, so no call permission is needed.
				Intent intentPhoneCall = new Intent(Intent.ACTION_VIEW);
				intentPhoneCall.setData(Uri.parse("tel:900202202"));
				AvisoanavegantesActivity.this.startActivity(intentPhoneCall);
			}
		});
		
		
	}

}
