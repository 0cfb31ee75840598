/*
 * Collects a contact request of name, email, phone and message, checks the form, and sends it in
 * the background through ContactoController.sendContact with the type "royal" and the app's puerto
 * object. Name and message are required, while email and phone may each be empty as long as one of
 * them has text. A failed check shows an alert. A valid one starts EnviarAsyncTask, which shows a
 * progress dialog, sends the data and then shows a confirmation or error alert, unless the
 * activity is finishing or destroyed.
 */
package com.veltenex.marinagreenwich.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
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

public class SolicitarRoyalserviceActivity extends BaseActivity {
	private EditText nombreEditText;
	private EditText emailEditText;
	private EditText telefonoEditText;
	private EditText mensajeEditText;
	private Button enviarButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.solicitarroyalservice);
		findViews();
		this.nombreEditText = (EditText) this.findViewById(R.id.royalservice_edittext_nombre);
		this.emailEditText = (EditText) this.findViewById(R.id.royalservice_edittext_email);
		this.telefonoEditText = (EditText) this.findViewById(R.id.royalservice_edittext_telefono);
		this.mensajeEditText = (EditText) this.findViewById(R.id.royalservice_edittext_mensaje);
		this.enviarButton = (Button) this.findViewById(R.id.royalservice_button_enviar);
		this.enviarButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// formOK stays true only while every check so far passed, so after the first
				// failure the later fields are not read.
				boolean formOK = true;
				// Nombre
				if (formOK && SolicitarRoyalserviceActivity.this.nombreEditText.getText().toString().length() > 0) {
					formOK = true;
				} else
					formOK = false;
				// Email o teléfono
				if (formOK && (SolicitarRoyalserviceActivity.this.emailEditText.getText().toString().length() > 0 || SolicitarRoyalserviceActivity.this.telefonoEditText.getText().toString().length() > 0)) {
					formOK = true;
				} else
					formOK = false;
				// Mensaje
				if (formOK && SolicitarRoyalserviceActivity.this.mensajeEditText.getText().toString().length() > 0) {
					formOK = true;
				} else
					formOK = false;
				// Enviar
				if (formOK) {
					new EnviarAsyncTask().execute();
				} else {
					AlertDialog.Builder builder = new AlertDialog.Builder(SolicitarRoyalserviceActivity.this);
					// Passing the resource id here shows the same text as the getString call used
					// in the other forms.
					builder.setMessage(R.string.completa_formulario);
					builder.setNeutralButton(R.string.aceptar, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.dismiss();
						}
					});
					builder.create();
					builder.show();
				}
			}
		});
	}
	
	/**
	 * The progress dialog made in onPreExecute and the alert built in doInBackground are both
	 * stored in fields, because onPostExecute, which runs last, needs them.
	 */
	private class EnviarAsyncTask extends AsyncTask<Void, Void, Boolean> {
		private ProgressDialog progressDialog;
		private AlertDialog.Builder alertDialogBuilder;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			this.progressDialog = new ProgressDialog(SolicitarRoyalserviceActivity.this);
			this.progressDialog.setMessage(getString(R.string.enviando_solicitud));
			this.progressDialog.show();
		}
		
		@Override
		protected Boolean doInBackground(Void... params) {
			List<NameValuePair> parameters = new ArrayList<NameValuePair>();
			// All four values are sent, including an empty email or teléfono when only the other
			// was filled.
			parameters.add(new BasicNameValuePair("nombre", SolicitarRoyalserviceActivity.this.nombreEditText.getText().toString()));
			parameters.add(new BasicNameValuePair("email", SolicitarRoyalserviceActivity.this.emailEditText.getText().toString()));
			parameters.add(new BasicNameValuePair("telefono", SolicitarRoyalserviceActivity.this.telefonoEditText.getText().toString()));
			parameters.add(new BasicNameValuePair("mensaje", SolicitarRoyalserviceActivity.this.mensajeEditText.getText().toString()));
			// The flag picks the alert's title and message as one pair: confirmacion with
			// solicitud_enviada_ok, or error with solicitud_enviada_err.
			boolean enviado = ContactoController.sendContact(parameters, "royal", A.getApp().puerto);
			this.alertDialogBuilder = new AlertDialog.Builder(SolicitarRoyalserviceActivity.this);
			this.alertDialogBuilder.setTitle(enviado ? R.string.confirmacion : R.string.error);
			this.alertDialogBuilder.setMessage(enviado ? R.string.solicitud_enviada_ok : R.string.solicitud_enviada_err);
			this.alertDialogBuilder.setPositiveButton(R.string.aceptar, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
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
			// Closing the progress dialog first leaves only the result alert on screen.
			this.progressDialog.dismiss();
			this.alertDialogBuilder.create().show();
		}
	}
}
