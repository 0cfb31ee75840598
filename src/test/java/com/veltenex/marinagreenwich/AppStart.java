package com.veltenex.marinagreenwich;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.veltenex.marinagreenwich.activity.MenuPrincipalActivity;
import com.veltenex.marinagreenwich.model.Puerto;
import com.veltenex.marinagreenwich.model.Tipocomercio;

import org.junit.Test;

/**
 * The app's start here: Robolectric is its host. Starts the launcher from the manifest's launcher
 * intent, lets the launch load finish and prints what the main menu shows and the port as the app
 * loaded it. Run it with -Dtest=AppStart (the README's start command); the normal test run leaves
 * it out.
 */
public class AppStart extends MarinaTest {

	@Test
	public void startsTheApp() throws Exception {
		MenuPrincipalActivity menu = launch();

		System.out.println("Main menu:");
		printButtons(menu.getWindow().getDecorView());

		Puerto puerto = A.getApp().puerto;
		if (puerto == null) {
			System.out.println("Port: not loaded");
			return;
		}
		System.out.println("Port: " + puerto.nombre);
		for (Tipocomercio tipocomercio : puerto.tipocomercioArray) {
			System.out.println("  " + tipocomercio.nombre() + ": "
					+ (tipocomercio.comercioArray == null ? 0 : tipocomercio.comercioArray.size()) + " commerces");
		}
	}

	private static void printButtons(View view) {
		if (view instanceof Button && view.isShown()) {
			System.out.println("  [" + ((Button) view).getText() + "]");
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printButtons(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
