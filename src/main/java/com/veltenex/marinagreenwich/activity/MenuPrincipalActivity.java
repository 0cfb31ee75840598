package com.veltenex.marinagreenwich.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.veltenex.marinagreenwich.A;
import com.veltenex.marinagreenwich.R;
import com.veltenex.marinagreenwich.util.AppDelegate;

/**
 * The launcher: the main menu, covered by the splash until the launch load has published the
 * port on the app.
 */
public class MenuPrincipalActivity extends BaseActivity {

	/** The splash view over the menu. */
	private View splashView;

	/**
	 * Runs after the launch load. AsyncTask.execute() runs tasks one after another, so a task
	 * queued behind LoadDataAsyncTask starts once the load is done.
	 */
	private class HideSplashAsyncTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			A.getApp().isLaunchingApp = false;
			splashView.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menuprincipal);

		splashView = findViewById(R.id.menuprincipal_layout_splash);

		A.getApp().isLaunchingApp = true;
		AppDelegate.didFinishLaunching(this);

		openOnClick(R.id.menuprincipal_button_areacomercial, AreacomercialActivity.class);
		openOnClick(R.id.menuprincipal_button_noticias, NoticiasActivity.class);
		openOnClick(R.id.menuprincipal_button_multimedia, MultimediaActivity.class);
		openOnClick(R.id.menuprincipal_button_serviciosportuarios, ServiciosportuariosActivity.class);
		openOnClick(R.id.menuprincipal_button_avisoanavegantes, AvisoanavegantesActivity.class);
	}

	@Override
	protected void onStart() {
		// BaseActivity.onStart starts the launch load through AppDelegate.didBecomeActive, so the
		// splash task is queued behind it.
		super.onStart();

		if (A.getApp().isLaunchingApp) {
			new HideSplashAsyncTask().execute();
		}
	}

	/**
	 * Opens the given screen when the button is tapped.
	 */
	private void openOnClick(int buttonId, final Class<?> activityClass) {
		((Button) findViewById(buttonId)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MenuPrincipalActivity.this, activityClass);
				startActivity(intent);
			}
		});
	}
}
