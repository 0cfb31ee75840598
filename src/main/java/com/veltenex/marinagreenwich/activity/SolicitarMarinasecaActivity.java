/*
 * Collects a six-field request (matrícula, eslora, manga, calado, entrada, salida), requires each
 * to be non-empty, and sends it in the background through ContactoController.sendContact with the
 * type "marinaseca" and the app's puerto object. The send button's handler either starts a new
 * EnviarAsyncTask or shows an alert asking for the missing data. The task keeps its progress
 * dialog and its prepared result alert in fields. It shows the progress dialog before the send and
 * the result alert after it, unless the activity is finishing or destroyed.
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

public class SolicitarMarinasecaActivity extends BaseActivity {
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
		setContentView(R.layout.solicitarmarinaseca);
		findViews();
		this.matriculaEditText = (EditText) this.findViewById(R.id.marinaseca_edittext_matricula);
		this.esloraEditText = (EditText) this.findViewById(R.id.marinaseca_edittext_eslora);
		this.mangaEditText = (EditText) this.findViewById(R.id.marinaseca_edittext_manga);
		this.caladoEditText = (EditText) this.findViewById(R.id.marinaseca_edittext_calado);
		this.entradaEditText = (EditText) this.findViewById(R.id.marinaseca_edittext_entrada);
		this.salidaEditText = (EditText) this.findViewById(R.id.marinaseca_edittext_salida);
		this.enviarButton = (Button) this.findViewById(R.id.marinaseca_button_enviar);
		this.enviarButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each check below keeps formOK true only while it is already true and its field
				// has at least one character, so one empty field makes the whole form fail.
				// Example: all fields filled except calado gives false, and entrada and salida are
				// not read. Whitespace-only text counts as filled.
				boolean formOK = true;
				// Matrícula
				if (formOK && SolicitarMarinasecaActivity.this.matriculaEditText.getText().toString().length() > 0) {
					formOK = true;
				} else
					formOK = false;
				// Eslora
				if (formOK && SolicitarMarinasecaActivity.this.esloraEditText.getText().toString().length() > 0) {
					formOK = true;
				} else
					formOK = false;
				// Manga
				if (formOK && SolicitarMarinasecaActivity.this.mangaEditText.getText().toString().length() > 0) {
					formOK = true;
				} else
					formOK = false;
				// Calado
				if (formOK && SolicitarMarinasecaActivity.this.caladoEditText.getText().toString().length() > 0) {
					formOK = true;
				} else
					formOK = false;
				// Entrada
				if (formOK && SolicitarMarinasecaActivity.this.entradaEditText.getText().toString().length() > 0) {
					formOK = true;
				} else
					formOK = false;
				// Salida
				if (formOK && SolicitarMarinasecaActivity.this.salidaEditText.getText().toString().length() > 0) {
					formOK = true;
				} else
					formOK = false;
				// Enviar
				if (formOK) {
					// Each valid click needs its own task, because an AsyncTask instance cannot be
					// executed twice.
					new EnviarAsyncTask().execute();
				} else {
					// The missing-data alert only offers a dismiss button, and the form is left as
					// typed.
					AlertDialog.Builder builder = new AlertDialog.Builder(SolicitarMarinasecaActivity.this);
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
	 * onPreExecute, doInBackground and onPostExecute run in that order. The two fields carry
	 * dialogs across them: the progress dialog from the first, and the prepared result alert from
	 * the second to the last.
	 */
	private class EnviarAsyncTask extends AsyncTask<Void, Void, Boolean> {
		private ProgressDialog progressDialog;
		private AlertDialog.Builder alertDialogBuilder;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			this.progressDialog = new ProgressDialog(SolicitarMarinasecaActivity.this);
			this.progressDialog.setMessage(getString(R.string.enviando_solicitud));
			this.progressDialog.show();
		}
		
		@Override
		protected Boolean doInBackground(Void... params) {
			// Values are read from the EditTexts when the task runs, and each is paired with the
			// key the send expects.
			List<NameValuePair> parameters = new ArrayList<NameValuePair>();
			parameters.add(new BasicNameValuePair("matricula", SolicitarMarinasecaActivity.this.matriculaEditText.getText().toString()));
			parameters.add(new BasicNameValuePair("eslora", SolicitarMarinasecaActivity.this.esloraEditText.getText().toString()));
			parameters.add(new BasicNameValuePair("manga", SolicitarMarinasecaActivity.this.mangaEditText.getText().toString()));
			parameters.add(new BasicNameValuePair("calado", SolicitarMarinasecaActivity.this.caladoEditText.getText().toString()));
			parameters.add(new BasicNameValuePair("entrada", SolicitarMarinasecaActivity.this.entradaEditText.getText().toString()));
			parameters.add(new BasicNameValuePair("salida", SolicitarMarinasecaActivity.this.salidaEditText.getText().toString()));
			// true selects the confirmacion title with solicitud_enviada_ok, and false selects
			// error with solicitud_enviada_err.
			boolean enviado = ContactoController.sendContact(parameters, "marinaseca", A.getApp().puerto);
			this.alertDialogBuilder = new AlertDialog.Builder(SolicitarMarinasecaActivity.this);
			this.alertDialogBuilder.setTitle(enviado ? R.string.confirmacion : R.string.error);
			this.alertDialogBuilder.setMessage(enviado ? R.string.solicitud_enviada_ok : R.string.solicitud_enviada_err);
			this.alertDialogBuilder.setPositiveButton(R.string.aceptar, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.dismiss();
				}
			});
			// This flag is passed on to onPostExecute, which relies on the already built alert
			// instead.
			return enviado;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// A screen left or rotated while sending has lost its window, so nothing shows on it.
			if (isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed()))
				return;
			// Dismissing before showing leaves only the result alert visible.
			this.progressDialog.dismiss();
			this.alertDialogBuilder.create().show();
		}
	}
}
