/*
 * Collects a seven-field mooring request, requires every field to be non-empty, and sends it off
 * the main thread through ContactoController.sendContact with the type "amarre" and the app's
 * puerto object. onCreate binds the views and wires the send button. A click either starts a fresh
 * EnviarAsyncTask or shows an alert asking the user to complete the form. The task shows a
 * progress dialog, sends the values and prepares a confirmation or error alert. In onPostExecute
 * it swaps the progress dialog for that alert, unless the screen is going away.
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

public class SolicitarAmarreActivity extends BaseActivity {
	private EditText nombreEditText;
	private EditText matriculaEditText;
	private EditText esloraEditText;
	private EditText mangaEditText;
	private EditText caladoEditText;
	private EditText entradaEditText;
	private EditText salidaEditText;
	private Button enviarButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.solicitaramarre);
		findViews();
		this.nombreEditText = (EditText) this.findViewById(R.id.amarre_edittext_nombre);
		this.matriculaEditText = (EditText) this.findViewById(R.id.amarre_edittext_matricula);
		this.esloraEditText = (EditText) this.findViewById(R.id.amarre_edittext_eslora);
		this.mangaEditText = (EditText) this.findViewById(R.id.amarre_edittext_manga);
		this.caladoEditText = (EditText) this.findViewById(R.id.amarre_edittext_calado);
		this.entradaEditText = (EditText) this.findViewById(R.id.amarre_edittext_entrada);
		this.salidaEditText = (EditText) this.findViewById(R.id.amarre_edittext_salida);
		this.enviarButton = (Button) this.findViewById(R.id.amarre_button_enviar);
		this.enviarButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// formOK starts true, and each check below keeps it true only if it is still true
				// and its field has text. The first empty field therefore fixes it at false, and
				// the later fields are not read. Only the length is tested, so a field holding
				// just a space passes. Example: nombre filled and matrícula empty gives false, and
				// eslora to salida are then skipped.
				boolean formOK = true;
				// Nombre
				if (formOK && SolicitarAmarreActivity.this.nombreEditText.getText().toString().length() > 0) {
					formOK = true;
				} else
					formOK = false;
				// Matrícula
				if (formOK && SolicitarAmarreActivity.this.matriculaEditText.getText().toString().length() > 0) {
					formOK = true;
				} else
					formOK = false;
				// Eslora
				if (formOK && SolicitarAmarreActivity.this.esloraEditText.getText().toString().length() > 0) {
					formOK = true;
				} else
					formOK = false;
				// Manga
				if (formOK && SolicitarAmarreActivity.this.mangaEditText.getText().toString().length() > 0) {
					formOK = true;
				} else
					formOK = false;
				// Calado
				if (formOK && SolicitarAmarreActivity.this.caladoEditText.getText().toString().length() > 0) {
					formOK = true;
				} else
					formOK = false;
				// Entrada
				if (formOK && SolicitarAmarreActivity.this.entradaEditText.getText().toString().length() > 0) {
					formOK = true;
				} else
					formOK = false;
				// Salida
				if (formOK && SolicitarAmarreActivity.this.salidaEditText.getText().toString().length() > 0) {
					formOK = true;
				} else
					formOK = false;
				// Enviar
				if (formOK) {
					// An AsyncTask can be executed only once, so each valid click builds a new
					// task.
					new EnviarAsyncTask().execute();
				} else {
					// The alert has one neutral button that only dismisses it, and the form keeps
					// what was typed.
					AlertDialog.Builder builder = new AlertDialog.Builder(SolicitarAmarreActivity.this);
					builder.setMessage(getString(R.string.completa_formulario));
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
	 * The fields hand dialogs between callbacks. progressDialog is set in onPreExecute and
	 * alertDialogBuilder in doInBackground, and both are read in onPostExecute, which AsyncTask
	 * runs after the other two.
	 */
	private class EnviarAsyncTask extends AsyncTask<Void, Void, Boolean> {
		private ProgressDialog progressDialog;
		private AlertDialog.Builder alertDialogBuilder;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			this.progressDialog = new ProgressDialog(SolicitarAmarreActivity.this);
			this.progressDialog.setMessage(getString(R.string.enviando_solicitud));
			this.progressDialog.show();
		}
		
		@Override
		protected Boolean doInBackground(Void... params) {
			// The field texts are read here, at send time rather than at click time, and posted
			// under these keys in this order.
			List<NameValuePair> parameters = new ArrayList<NameValuePair>();
			parameters.add(new BasicNameValuePair("nombre", SolicitarAmarreActivity.this.nombreEditText.getText().toString()));
			parameters.add(new BasicNameValuePair("matricula", SolicitarAmarreActivity.this.matriculaEditText.getText().toString()));
			parameters.add(new BasicNameValuePair("eslora", SolicitarAmarreActivity.this.esloraEditText.getText().toString()));
			parameters.add(new BasicNameValuePair("manga", SolicitarAmarreActivity.this.mangaEditText.getText().toString()));
			parameters.add(new BasicNameValuePair("calado", SolicitarAmarreActivity.this.caladoEditText.getText().toString()));
			parameters.add(new BasicNameValuePair("entrada", SolicitarAmarreActivity.this.entradaEditText.getText().toString()));
			parameters.add(new BasicNameValuePair("salida", SolicitarAmarreActivity.this.salidaEditText.getText().toString()));
			// The returned flag chooses title and message together: true gives confirmacion with
			// solicitud_enviada_ok, and false gives error with solicitud_enviada_err.
			boolean enviado = ContactoController.sendContact(parameters, "amarre", A.getApp().puerto);
			this.alertDialogBuilder = new AlertDialog.Builder(SolicitarAmarreActivity.this);
			this.alertDialogBuilder.setTitle(enviado ? R.string.confirmacion : R.string.error);
			this.alertDialogBuilder.setMessage(enviado ? R.string.solicitud_enviada_ok : R.string.solicitud_enviada_err);
			this.alertDialogBuilder.setPositiveButton(R.string.aceptar, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.dismiss();
				}
			});
			// onPostExecute receives this value but shows the builder prepared above rather than
			// reading it.
			return enviado;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// A screen left or rotated while sending has lost its window, so nothing shows on it.
			if (isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed()))
				return;
			// The progress dialog is closed first, so the result alert is left alone on screen.
			this.progressDialog.dismiss();
			this.alertDialogBuilder.create().show();
		}
	}
}
