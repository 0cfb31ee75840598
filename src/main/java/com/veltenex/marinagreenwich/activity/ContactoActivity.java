/*
 * Collects a contact form, checks it on the UI thread and sends it in the background through
 * ContactoController.sendContact. When the checks pass, EnviarAsyncTask shows a progress dialog
 * and posts the four field values. Afterwards it replaces the progress dialog with a result dialog
 * prepared during the send. A second button opens the dialer.
 */
package com.veltenex.marinagreenwich.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.veltenex.marinagreenwich.A;
import com.veltenex.marinagreenwich.R;
import com.veltenex.marinagreenwich.controller.ContactoController;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ContactoActivity extends BaseActivity {

	private EditText nombreEditText;
	private EditText emailEditText;
	private EditText telefonoEditText;
	private EditText mensajeEditText;
	private Button enviarButton;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contacto);
		this.findViews();
		
		nombreEditText = (EditText) findViewById(R.id.contacto_edittext_nombre);
		emailEditText = (EditText) findViewById(R.id.contacto_edittext_email);
		telefonoEditText = (EditText) findViewById(R.id.contacto_edittext_telefono);
		mensajeEditText = (EditText) findViewById(R.id.contacto_edittext_mensaje);
		
		enviarButton = (Button) findViewById(R.id.contacto_button_enviar);
		enviarButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// formOK starts true, and each check can only keep it or clear it, so the first
				// failing rule decides. A form with nombre and mensaje filled, email empty and
				// telefono set, passes; with both email and telefono empty it fails at the second
				// check.
				boolean formOK = true;

				if(formOK && nombreEditText.getText().toString().length() > 0) 	formOK = true; 
				else formOK = false;

				if(formOK && (emailEditText.getText().toString().length() > 0 || telefonoEditText.getText().toString().length() > 0))
						formOK = true;
				else formOK = false;
				
				if(formOK && mensajeEditText.getText().toString().length() > 0)
						formOK = true;
				else formOK = false;

				if(formOK)
				
					new EnviarAsyncTask().execute();
				
				else {
					
					// An invalid form stays on screen behind a one-button dialog asking the user
					// to complete it, and nothing is sent.
					AlertDialog.Builder builder = new AlertDialog.Builder(ContactoActivity.this);
					builder.setMessage(R.string.completa_formulario);
					builder.setNeutralButton(R.string.aceptar, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
					         
							dialog.dismiss();
						}
					});
					builder.create();
					builder.show();
				}
			}
		});

		findViewById(R.id.contacto_button_telefono).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// A tel: URI with ACTION_VIEW shows the number in the dialer without calling it.
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("tel:+34900000000"));
				startActivity(intent);
			}
		});
	}

	/**
	 * Runs one send. onPreExecute shows progress, doInBackground sends and prepares the result
	 * dialog, and onPostExecute closes the progress dialog and shows the result. Each click
	 * creates a new instance, because an AsyncTask can run only once.
	 */
	private class EnviarAsyncTask extends AsyncTask<Void, Void, Boolean> {

		private ProgressDialog progressDialog;
		private AlertDialog.Builder alertDialogBuilder;
	 
		@Override
		protected void onPreExecute(){
			
	         super.onPreExecute();
	         
	         progressDialog = new ProgressDialog(ContactoActivity.this);
	         progressDialog.setMessage(getString(R.string.enviando_contacto));
	         progressDialog.show();
	    }  
	 
		@Override
	    protected Boolean doInBackground(Void... arg0) {
			
			// Values go out as name/value pairs keyed nombre, email, telefono and mensaje, with
			// empty strings included.
			List<NameValuePair> parameters = new ArrayList<NameValuePair>();
			parameters.add(new BasicNameValuePair("nombre", nombreEditText.getText().toString()));
			parameters.add(new BasicNameValuePair("email", emailEditText.getText().toString()));
			parameters.add(new BasicNameValuePair("telefono", telefonoEditText.getText().toString()));
			parameters.add(new BasicNameValuePair("mensaje", mensajeEditText.getText().toString()));
			
			// enviado is the controller's success flag, and it selects both the title and the
			// message of the result dialog.
			boolean enviado = ContactoController.sendContact(parameters, "contacto", A.getApp().puerto);
			
			alertDialogBuilder = new AlertDialog.Builder(ContactoActivity.this);
			alertDialogBuilder.setTitle((enviado) ? R.string.confirmacion : R.string.error);
			alertDialogBuilder.setMessage((enviado) ? R.string.contacto_enviado_ok : R.string.contacto_enviado_err);
			alertDialogBuilder.setPositiveButton(R.string.aceptar, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {

					dialog.dismiss();
					
				}
			});
				
			return enviado;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			
			super.onPostExecute(result);
			// A screen left or rotated while sending has lost its window, so nothing shows on it.
			if (isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed()))
				return;
			
			progressDialog.dismiss();
			
			// The dialog is only built in the background; it is created and shown here, on the UI
			// thread, once the progress dialog is gone.
			alertDialogBuilder.create().show();
		}
	}
}
