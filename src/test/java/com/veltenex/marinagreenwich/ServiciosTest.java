package com.veltenex.marinagreenwich;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.veltenex.marinagreenwich.activity.AvisoanavegantesActivity;
import com.veltenex.marinagreenwich.activity.ComollegarActivity;
import com.veltenex.marinagreenwich.activity.ContactoActivity;
import com.veltenex.marinagreenwich.activity.DerroteroActivity;
import com.veltenex.marinagreenwich.activity.HorariosActivity;
import com.veltenex.marinagreenwich.activity.ImageViewerActivity;
import com.veltenex.marinagreenwich.activity.LamarinaActivity;
import com.veltenex.marinagreenwich.activity.LimpiezaymantenimientoActivity;
import com.veltenex.marinagreenwich.activity.MarinasecaActivity;
import com.veltenex.marinagreenwich.activity.MenuPrincipalActivity;
import com.veltenex.marinagreenwich.activity.RoyalserviceActivity;
import com.veltenex.marinagreenwich.activity.ServiciosActivity;
import com.veltenex.marinagreenwich.activity.ServiciosenamarreActivity;
import com.veltenex.marinagreenwich.activity.ServiciosportuariosActivity;
import com.veltenex.marinagreenwich.activity.SolicitarAmarreActivity;
import com.veltenex.marinagreenwich.activity.SolicitarMarinasecaActivity;
import com.veltenex.marinagreenwich.activity.SolicitarRoyalserviceActivity;
import com.veltenex.marinagreenwich.activity.VaraderoActivity;
import com.veltenex.marinagreenwich.activity.WebcamMjpegActivity;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

public class ServiciosTest extends MarinaTest {

	/**
	 * Each array lists every field of one form; for contacto and royal service the required-field
	 * test uses narrower sets, since a phone or an email is enough there.
	 */
	private static final int[] CONTACTO = { R.id.contacto_edittext_nombre, R.id.contacto_edittext_email,
			R.id.contacto_edittext_telefono, R.id.contacto_edittext_mensaje };
	private static final int[] AMARRE = { R.id.amarre_edittext_nombre, R.id.amarre_edittext_matricula,
			R.id.amarre_edittext_eslora, R.id.amarre_edittext_manga, R.id.amarre_edittext_calado,
			R.id.amarre_edittext_entrada, R.id.amarre_edittext_salida };
	private static final int[] MARINASECA = { R.id.marinaseca_edittext_matricula, R.id.marinaseca_edittext_eslora,
			R.id.marinaseca_edittext_manga, R.id.marinaseca_edittext_calado, R.id.marinaseca_edittext_entrada,
			R.id.marinaseca_edittext_salida };
	private static final int[] ROYAL = { R.id.royalservice_edittext_nombre, R.id.royalservice_edittext_email,
			R.id.royalservice_edittext_telefono, R.id.royalservice_edittext_mensaje };

	/**
	 * Launches the app anew on each call, so it suits tests that need only one services screen.
	 */
	private static ServiciosportuariosActivity serviciosportuarios() throws Exception {
		return tap(launch(), R.id.menuprincipal_button_serviciosportuarios, ServiciosportuariosActivity.class);
	}

	/**
	 * These helpers take an already launched menu and tap through to their form, so one test can
	 * open several forms from the same launch.
	 */
	private static ContactoActivity contacto(MenuPrincipalActivity menu) {
		ServiciosportuariosActivity servicios = tap(menu, R.id.menuprincipal_button_serviciosportuarios, ServiciosportuariosActivity.class);
		return tap(servicios, R.id.serviciosportuarios_button_contacta, ContactoActivity.class);
	}

	private static SolicitarAmarreActivity amarre(MenuPrincipalActivity menu) {
		AvisoanavegantesActivity aviso = tap(menu, R.id.menuprincipal_button_avisoanavegantes, AvisoanavegantesActivity.class);
		return tap(aviso, R.id.avisoanavegantes_button_solicitaramarre, SolicitarAmarreActivity.class);
	}

	private static ServiciosActivity servicios(MenuPrincipalActivity menu) {
		ServiciosportuariosActivity servicios = tap(menu, R.id.menuprincipal_button_serviciosportuarios, ServiciosportuariosActivity.class);
		return tap(servicios, R.id.serviciosportuarios_button_servicios, ServiciosActivity.class);
	}

	private static SolicitarMarinasecaActivity marinaseca(MenuPrincipalActivity menu) {
		// Marina seca and royal service both sit under the servicios screen, which servicios(menu)
		// opens anew on each call.
		MarinasecaActivity marinaseca = tap(servicios(menu), R.id.servicios_button_marinaseca, MarinasecaActivity.class);
		return tap(marinaseca, R.id.marinaseca_button_solicitar, SolicitarMarinasecaActivity.class);
	}

	private static SolicitarRoyalserviceActivity royal(MenuPrincipalActivity menu) {
		RoyalserviceActivity royal = tap(servicios(menu), R.id.servicios_button_royalservice, RoyalserviceActivity.class);
		return tap(royal, R.id.royalservice_button_solicitar, SolicitarRoyalserviceActivity.class);
	}

	/** Fills each field with its label and a mark of the test, leaving the skipped one empty. */
	private static void fill(Activity form, int[] fields, String mark, int... skipped) {
		for (int field : fields) {
			EditText editText = (EditText) form.findViewById(field);
			// The hint becomes the value so the recorded line shows which field it came from: a
			// field hinted Name with mark form-c becomes Name form-c.
			editText.setText(contains(skipped, field) ? "" : editText.getHint() + " " + mark);
		}
	}

	/**
	 * Linear scan; the arrays hold only a few ids.
	 */
	private static boolean contains(int[] ids, int id) {
		for (int each : ids) {
			if (each == id) {
				return true;
			}
		}
		return false;
	}

	/** Taps "enviar" and waits for the dialog that answers it. */
	private static AlertDialog send(Activity form, int enviar) throws Exception {
		// Keeping the dialog shown before the click stops the answer of an earlier send from being
		// taken as this one's.
		final AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(form.findViewById(enviar).performClick());
		waitUntil(() -> {
			AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
			// The ProgressDialog shown while sending is also an AlertDialog, so it is skipped;
			// only the answer that follows it ends the wait.
			return latest != null && latest != before && !(latest instanceof ProgressDialog) && latest.isShowing();
		});
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static String message(AlertDialog dialog) {
		return shadowOf(dialog).getMessage().toString();
	}

	/** The contact messages that the stand-in has recorded with the mark. */
	private static List<String> recorded(String mark) throws Exception {
		// Every line of the log is read, so marks must differ between tests for a match or a count
		// to mean anything.
		return Files.readAllLines(Paths.get(System.getProperty("stand-in.log"))).stream()
				.filter(line -> line.startsWith("contact ") && line.contains(mark)).collect(Collectors.toList());
	}

	/** Waits until the image viewer shows an image. */
	private static void assertShowsImage(final ImageViewerActivity viewer) throws Exception {
		final ImageView shown = shownImage(viewer);
		// The viewer loads its image after setup, so this waits for a drawable and then checks the
		// viewer didn't close.
		waitUntil(() -> shown.getDrawable() != null);
		assertFalse(viewer.isFinishing());
	}

	@Test
	public void laMarinaAndEachServiceShowTheirPage() throws Exception {
		ServiciosportuariosActivity servicios = serviciosportuarios();
		assertTrue(page(tap(servicios, R.id.serviciosportuarios_button_lamarina, LamarinaActivity.class)).contains("<h1>The Marina</h1>"));

		ServiciosActivity menu = tap(servicios, R.id.serviciosportuarios_button_servicios, ServiciosActivity.class);
		assertTrue(page(tap(menu, R.id.servicios_button_serviciosenamarre, ServiciosenamarreActivity.class)).contains("<h1>Berthing services</h1>"));
		assertTrue(page(tap(menu, R.id.servicios_button_varadero, VaraderoActivity.class)).contains("<h1>Boatyard</h1>"));
		assertTrue(page(tap(menu, R.id.servicios_button_limpiezaymantenimiento, LimpiezaymantenimientoActivity.class)).contains("<h1>Cleaning and maintenance</h1>"));
		assertTrue(page(tap(menu, R.id.servicios_button_marinaseca, MarinasecaActivity.class)).contains("<h1>Dry marina</h1>"));
		assertTrue(page(tap(menu, R.id.servicios_button_royalservice, RoyalserviceActivity.class)).contains("<h1>Royal Service: concierge</h1>"));
	}

	@Test
	public void horariosShowsSummerFirstAndTheArrowsSwitchSeasonAndMoveTheBar() throws Exception {
		HorariosActivity horarios = tap(serviciosportuarios(), R.id.serviciosportuarios_button_horarios, HorariosActivity.class);
		View verano = horarios.findViewById(R.id.horarios_layout_verano);
		View invierno = horarios.findViewById(R.id.horarios_layout_invierno);
		View barra = horarios.findViewById(R.id.barraRelativeLayout);
		View naranja = horarios.findViewById(R.id.barraNaranjaView);
		assertEquals(View.VISIBLE, verano.getVisibility());
		assertEquals(View.GONE, invierno.getVisibility());
		// The bar must be laid out, since the marker's margin and width below are derived from its
		// width.
		assertTrue(barra.getWidth() > 0);

		horarios.findViewById(R.id.horarios_button_right).performClick();
		assertEquals(View.GONE, verano.getVisibility());
		assertEquals(View.VISIBLE, invierno.getVisibility());
		// For example with a bar 400 pixels wide, winter puts the orange marker at left margin 200
		// with width 200, covering the right half.
		assertEquals(barra.getWidth() / 2, ((RelativeLayout.LayoutParams) naranja.getLayoutParams()).leftMargin);
		assertEquals(barra.getWidth() / 2, naranja.getLayoutParams().width);

		horarios.findViewById(R.id.horarios_button_left).performClick();
		assertEquals(View.VISIBLE, verano.getVisibility());
		// Back on summer the marker returns to the left edge.
		assertEquals(0, ((RelativeLayout.LayoutParams) naranja.getLayoutParams()).leftMargin);
	}

	@Test
	public void comoLlegarCyclesTheRoutesOpensTheSeaRouteImageAndSendsItsIntents() throws Exception {
		ComollegarActivity comollegar = tap(serviciosportuarios(), R.id.serviciosportuarios_button_comollegar, ComollegarActivity.class);
		int[] rutas = { R.id.comollegar_layout_maritima, R.id.comollegar_layout_carretera, R.id.comollegar_layout_avion,
				R.id.comollegar_layout_tren, R.id.comollegar_layout_publico };
		assertEquals(View.VISIBLE, comollegar.findViewById(rutas[0]).getVisibility());
		// Left from the first route wraps round to the last, index 4.
		comollegar.findViewById(R.id.comollegar_button_left).performClick();
		assertEquals(View.VISIBLE, comollegar.findViewById(rutas[4]).getVisibility());
		assertEquals(View.GONE, comollegar.findViewById(rutas[0]).getVisibility());
		// After the wrap the carousel sits at index 4, so the first right press lands on index 0
		// and each later press moves one on; each pass checks that exactly one route shows.
		for (int ruta = 0; ruta < 5; ruta++) {
			comollegar.findViewById(R.id.comollegar_button_right).performClick();
			for (int index = 0; index < 5; index++) {
				assertEquals(index == ruta ? View.VISIBLE : View.GONE, comollegar.findViewById(rutas[index]).getVisibility());
			}
		}

		assertShowsImage(tap(comollegar, R.id.comollegar_button_maritima, ImageViewerActivity.class));
		// The route intent's data carries the destination as coordinates with six decimals.
		assertTrue(viewed(comollegar, comollegar.findViewById(R.id.comollegar_button_trazaruta)).contains("daddr=40.000000,-1.000000"));
		assertEquals("tel:900000000", viewed(comollegar, comollegar.findViewById(R.id.comollegar_button_telefono)));
		assertEquals("mailto:info@harbour.example", viewed(comollegar, comollegar.findViewById(R.id.comollegar_button_email)));
	}

	@Test
	public void eachFormSendsItsFieldsWithItsTypeAndConfirms() throws Exception {
		MenuPrincipalActivity menu = launch();

		// Contacto and royal service take a phone or an email.
		ContactoActivity contacto = contacto(menu);
		// Leaving email empty checks that a phone alone is accepted; the royal form below leaves
		// the phone empty for the other case.
		fill(contacto, CONTACTO, "form-c", R.id.contacto_edittext_email);
		assertEquals(A.getApp().getString(R.string.contacto_enviado_ok), message(send(contacto, R.id.contacto_button_enviar)));
		assertTrue(recorded("form-c").get(0).startsWith("contact tipocontacto=contacto nombre=Name form-c email= telefono=Phone form-c mensaje=Message form-c"));

		SolicitarRoyalserviceActivity royal = royal(menu);
		fill(royal, ROYAL, "form-r", R.id.royalservice_edittext_telefono);
		assertEquals(A.getApp().getString(R.string.solicitud_enviada_ok), message(send(royal, R.id.royalservice_button_enviar)));
		assertTrue(recorded("form-r").get(0).startsWith("contact tipocontacto=royal nombre=Name form-r email=Email form-r telefono= mensaje="));

		SolicitarAmarreActivity amarre = amarre(menu);
		fill(amarre, AMARRE, "form-a");
		assertEquals(A.getApp().getString(R.string.solicitud_enviada_ok), message(send(amarre, R.id.amarre_button_enviar)));
		assertTrue(recorded("form-a").get(0).startsWith("contact tipocontacto=amarre nombre=Name form-a matricula=Registration form-a eslora="));

		SolicitarMarinasecaActivity marinaseca = marinaseca(menu);
		fill(marinaseca, MARINASECA, "form-m");
		// Marina seca answers with a confirmation dialog, so its title is checked rather than its
		// message.
		AlertDialog confirmacion = send(marinaseca, R.id.marinaseca_button_enviar);
		assertEquals(A.getApp().getString(R.string.confirmacion), shadowOf(confirmacion).getTitle().toString());
		assertTrue(recorded("form-m").get(0).contains("tipocontacto=marinaseca matricula=Registration form-m eslora=Length (m) form-m"));
		// endsWith checks that idpuerto is the last parameter of the recorded line.
		assertTrue(recorded("form-m").get(0).endsWith("idpuerto=3"));
	}

	@Test
	public void aRequiredFieldLeftEmptyAsksToCompleteTheFormAndSendsNothing() throws Exception {
		MenuPrincipalActivity menu = launch();
		String completa = A.getApp().getString(R.string.completa_formulario);
		// Each row holds the form, all its fields, its send button and the fields that must each
		// block sending on their own; contacto and royal service require only name and message
		// there.
		Object[][] forms = {
				{ amarre(menu), AMARRE, R.id.amarre_button_enviar, AMARRE },
				{ marinaseca(menu), MARINASECA, R.id.marinaseca_button_enviar, MARINASECA },
				{ contacto(menu), CONTACTO, R.id.contacto_button_enviar,
					new int[] { R.id.contacto_edittext_nombre, R.id.contacto_edittext_mensaje } },
				{ royal(menu), ROYAL, R.id.royalservice_button_enviar,
					new int[] { R.id.royalservice_edittext_nombre, R.id.royalservice_edittext_mensaje } } };
		for (Object[] form : forms) {
			Activity activity = (Activity) form[0];
			// Each pass refills every field and empties just one required field, so each block is
			// tested alone.
			for (int required : (int[]) form[3]) {
				fill(activity, (int[]) form[1], "empty", required);
				assertEquals(completa, message(send(activity, (Integer) form[2])));
			}
		}
		// Neither email nor phone.
		ContactoActivity contacto = (ContactoActivity) forms[2][0];
		// Either contact field alone may be empty, but emptying both must still block the form.
		fill(contacto, CONTACTO, "empty", R.id.contacto_edittext_email, R.id.contacto_edittext_telefono);
		assertEquals(completa, message(send(contacto, R.id.contacto_button_enviar)));
		SolicitarRoyalserviceActivity royal = (SolicitarRoyalserviceActivity) forms[3][0];
		fill(royal, ROYAL, "empty", R.id.royalservice_edittext_email, R.id.royalservice_edittext_telefono);
		assertEquals(completa, message(send(royal, R.id.royalservice_button_enviar)));

		// No blocked send may reach the log, so no line carries the mark.
		assertTrue(recorded("empty").isEmpty());
	}

	@Test
	public void aFormLeftWhileSendingShowsNoDialogOnTheClosedScreen() throws Exception {
		MenuPrincipalActivity menu = launch();
		Object[][] forms = { { contacto(menu), CONTACTO, R.id.contacto_button_enviar },
				{ amarre(menu), AMARRE, R.id.amarre_button_enviar },
				{ marinaseca(menu), MARINASECA, R.id.marinaseca_button_enviar },
				{ royal(menu), ROYAL, R.id.royalservice_button_enviar } };
		for (Object[] form : forms) {
			Activity activity = (Activity) form[0];
			fill(activity, (int[]) form[1], "left");
			assertTrue(activity.findViewById((Integer) form[2]).performClick());
			// Right after the click the latest dialog is the progress dialog of the send in
			// flight.
			AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
			// Finishing before the answer arrives is the case under test: the answer must not open
			// a dialog on the finished screen.
			activity.finish();
			// The serial executor runs this once the request has answered.
			final AtomicBoolean answered = new AtomicBoolean();
			AsyncTask.SERIAL_EXECUTOR.execute(() -> answered.set(true));
			waitUntil(answered::get);
			// The latest dialog still being the progress one shows no answer dialog was made after
			// finishing.
			assertSame(progress, ShadowAlertDialog.getLatestAlertDialog());
		}
		// All four requests are still recorded in the log; leaving drops only their answer
		// dialogs.
		assertEquals(4, recorded("left").size());
	}

	@Test
	public void withTheServerUnreachableAFormShowsTheError() throws Exception {
		ContactoActivity contacto = contacto(launch());
		fill(contacto, CONTACTO, "offline");
		// Cutting off after the form is open makes only the send itself fail.
		cutOffServers();
		AlertDialog error = send(contacto, R.id.contacto_button_enviar);
		assertEquals(A.getApp().getString(R.string.error), shadowOf(error).getTitle().toString());
		assertEquals(A.getApp().getString(R.string.contacto_enviado_err), message(error));
		// Nothing reaches the log, as the request never got through.
		assertTrue(recorded("offline").isEmpty());
	}

	@Test
	public void avisoANavegantesOpensItsChartsWebcamPageFormAndRescuePhone() throws Exception {
		AvisoanavegantesActivity aviso = tap(launch(), R.id.menuprincipal_button_avisoanavegantes, AvisoanavegantesActivity.class);
		// Both charts open in the image viewer; assertShowsImage waits for the image and checks
		// that the viewer stayed open.
		assertShowsImage(tap(aviso, R.id.avisoanavegantes_button_portulano, ImageViewerActivity.class));
		assertShowsImage(tap(aviso, R.id.avisoanavegantes_button_cartanautica, ImageViewerActivity.class));

		aviso.findViewById(R.id.avisoanavegantes_button_meteo).performClick();
		// Meteo is checked only by its started intent, so no webcam screen is built here.
		assertEquals(WebcamMjpegActivity.class.getName(), started(aviso).getComponent().getClassName());
		assertTrue(page(tap(aviso, R.id.avisoanavegantes_button_derrotero, DerroteroActivity.class)).contains("<h1>Sailing directions</h1>"));
		assertNotNull(tap(aviso, R.id.avisoanavegantes_button_solicitaramarre, SolicitarAmarreActivity.class).findViewById(R.id.amarre_edittext_matricula));
		assertEquals("tel:900202202", viewed(aviso, aviso.findViewById(R.id.avisoanavegantes_button_salvamentomaritimo)));
	}

	@Test
	@Config(qualifiers = "es")
	public void withSpanishQualifiersThePagesAreTheSpanishOnes() throws Exception {
		MenuPrincipalActivity menu = launch();
		ServiciosportuariosActivity servicios = tap(menu, R.id.menuprincipal_button_serviciosportuarios, ServiciosportuariosActivity.class);
		assertTrue(page(tap(servicios, R.id.serviciosportuarios_button_lamarina, LamarinaActivity.class)).contains("<h1>La Marina</h1>"));
		// servicios(menu) opens port services afresh, since the screen above was used for la
		// marina.
		assertTrue(page(tap(servicios(menu), R.id.servicios_button_varadero, VaraderoActivity.class)).contains("<h1>Varadero</h1>"));
		AvisoanavegantesActivity aviso = tap(menu, R.id.menuprincipal_button_avisoanavegantes, AvisoanavegantesActivity.class);
		assertTrue(page(tap(aviso, R.id.avisoanavegantes_button_derrotero, DerroteroActivity.class)).contains("<h1>Derrotero</h1>"));
	}
}
