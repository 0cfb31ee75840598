/*
 * Drives one cold start of the launcher screen: the splash view and the isLaunchingApp flag stay
 * up until the launch load ends, then each main-menu button is checked by the activity it starts.
 * Three buttons are checked only by the class named in their intent, while two sections are opened
 * with tap so a button inside each can be seen shown.
 */
package com.veltenex.marinagreenwich;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.veltenex.marinagreenwich.activity.AreacomercialActivity;
import com.veltenex.marinagreenwich.activity.AvisoanavegantesActivity;
import com.veltenex.marinagreenwich.activity.MenuPrincipalActivity;
import com.veltenex.marinagreenwich.activity.MultimediaActivity;
import com.veltenex.marinagreenwich.activity.NoticiasActivity;
import com.veltenex.marinagreenwich.activity.ServiciosportuariosActivity;

import org.junit.Test;

public class LaunchTest extends MarinaTest {

	@Test
	public void theSplashCoversTheMenuUntilTheLaunchLoadEndsThenEachButtonOpensItsSection() throws Exception {
		// start builds the activity from the manifest's launcher intent, so this cast also asserts
		// that the menu screen is the launcher.
		final MenuPrincipalActivity menu = (MenuPrincipalActivity) start().get();
		final View splash = menu.findViewById(R.id.menuprincipal_layout_splash);
		assertEquals(View.VISIBLE, splash.getVisibility());
		assertTrue(A.getApp().isLaunchingApp);

		// waitUntil idles the main looper between polls so posted work can run, and fails the test
		// after 30 seconds.
		waitUntil(() -> splash.getVisibility() == View.GONE);
		assertFalse(A.getApp().isLaunchingApp);

		// started takes the next started intent off the menu's shadow, so each click is checked
		// against its own intent and not an earlier one.
		menu.findViewById(R.id.menuprincipal_button_areacomercial).performClick();
		assertEquals(AreacomercialActivity.class.getName(), started(menu).getComponent().getClassName());
		menu.findViewById(R.id.menuprincipal_button_noticias).performClick();
		assertEquals(NoticiasActivity.class.getName(), started(menu).getComponent().getClassName());
		menu.findViewById(R.id.menuprincipal_button_multimedia).performClick();
		assertEquals(MultimediaActivity.class.getName(), started(menu).getComponent().getClassName());

		ServiciosportuariosActivity servicios = tap(menu, R.id.menuprincipal_button_serviciosportuarios, ServiciosportuariosActivity.class);
		assertTrue(servicios.findViewById(R.id.serviciosportuarios_button_lamarina).isShown());
		AvisoanavegantesActivity aviso = tap(menu, R.id.menuprincipal_button_avisoanavegantes, AvisoanavegantesActivity.class);
		assertTrue(aviso.findViewById(R.id.avisoanavegantes_button_portulano).isShown());
	}
}
