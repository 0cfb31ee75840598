/*
 * Checks what the launch load puts into A.getApp().puerto: which sections each commerce type pulls
 * in, the order of the port's news, the fall-back to saved copies when the servers can't be
 * reached, a reload on return from the background, and the success and parse-error paths of
 * JSONHelperRequest. The tipo and comercio helpers look entries up by name or id and fail with
 * that key when none matches.
 */
package com.veltenex.marinagreenwich;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.veltenex.marinagreenwich.model.Comercio;
import com.veltenex.marinagreenwich.model.Puerto;
import com.veltenex.marinagreenwich.model.Tipocomercio;
import com.veltenex.marinagreenwich.util.DMCRequest;
import com.veltenex.marinagreenwich.util.JSONHelperRequest;
import com.veltenex.marinagreenwich.util.LoadDataAsyncTask;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

public class LoadDataTest extends MarinaTest {

	private static Tipocomercio tipo(Puerto puerto, String nombre) {
		for (Tipocomercio tipocomercio : puerto.tipocomercioArray) {
			if (tipocomercio.nombre.equals(nombre)) {
				return tipocomercio;
			}
		}
		// Throwing with the name as message makes the report show which type is missing, rather
		// than a later NullPointerException.
		throw new AssertionError(nombre);
	}

	private static Comercio comercio(Tipocomercio tipocomercio, int idcomercio) {
		for (Comercio comercio : tipocomercio.comercioArray) {
			if (comercio.idcomercio == idcomercio) {
				return comercio;
			}
		}
		throw new AssertionError(idcomercio);
	}

	@Test
	public void theLaunchLoadFillsThePortWithWhatEachTypeAsksFor() throws Exception {
		launch();
		Puerto puerto = A.getApp().puerto;

		assertEquals("Marina Greenwich", puerto.nombre);
		assertEquals(3, puerto.tipocomercioArray.size());
		for (Tipocomercio tipocomercio : puerto.tipocomercioArray) {
			assertNotNull(tipocomercio.nombre, tipocomercio.icono);
			assertEquals(2, tipocomercio.comercioArray.size());
		}

		// Restauración asks for every section.
		Comercio faro = comercio(tipo(puerto, "Restauración"), 1);
		assertEquals(2, faro.imagenArray.size());
		assertEquals(2, faro.noticiaArray.size());
		assertEquals(2, faro.promocionArray.size());
		assertEquals(2, faro.eventoArray.size());
		assertEquals(2, faro.enlaceArray.size());
		assertEquals(2, faro.menuArray.size());
		assertEquals(2, faro.productoArray.size());

		// Náutica asks for images and offers only: its news on the server stay out.
		Comercio velas = comercio(tipo(puerto, "Náutica"), 3);
		assertEquals(1, velas.imagenArray.size());
		assertEquals(2, velas.promocionArray.size());
		// Sections a type doesn't ask for are null, not empty lists, which is what the assertNull
		// checks tell apart.
		assertNull(velas.noticiaArray);
		assertNull(velas.eventoArray);
		assertNull(velas.menuArray);

		// Tiendas asks for news and events: the offer of commerce 6 stays out.
		Comercio libreria = comercio(tipo(puerto, "Tiendas"), 6);
		assertEquals(1, libreria.eventoArray.size());
		assertNull(libreria.promocionArray);
		assertNull(libreria.imagenArray);

		// A fixed pattern with Locale.US keeps the date checks independent of the device locale.
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		assertEquals(3, puerto.noticiaArray.size());
		assertEquals("2026-11-20", day.format(puerto.noticiaArray.get(0).fecha));
		assertEquals("2026-07-05", day.format(puerto.noticiaArray.get(1).fecha));
		assertEquals("2026-03-10", day.format(puerto.noticiaArray.get(2).fecha));
		assertEquals(3, puerto.imagenArray.size());
		assertEquals(2, puerto.videoArray.size());
	}

	@Test
	public void withTheServerUnreachableALoadGivesTheCachedCopiesAndNoImagesOrVideos() throws Exception {
		Activity menu = launch();
		Puerto online = A.getApp().puerto;

		// An empty copy reads as no list.
		DMCRequest.Local.saveBytes(new byte[0], "eventos_1.dat", menu);
		// Cutting off only after launch lets the online load run first, so the offline load has
		// only the copies saved on disk to read.
		cutOffServers();
		new LoadDataAsyncTask(menu).execute();
		// A load replaces the puerto object instead of filling the old one, so a change of
		// reference marks the end of the offline load.
		waitUntil(() -> A.getApp().puerto != online);

		Puerto offline = A.getApp().puerto;
		assertEquals("Marina Greenwich", offline.nombre);
		assertEquals(3, offline.tipocomercioArray.size());
		Comercio faro = comercio(tipo(offline, "Restauración"), 1);
		assertEquals("Restaurante El Faro", faro.nombre);
		assertEquals(2, faro.noticiaArray.size());
		assertEquals(2, faro.menuArray.size());
		// eventos_1.dat was emptied above, so commerce 1 has no events while its news and menus
		// still come from their copies.
		assertNull(faro.eventoArray);
		assertNull(faro.imagenArray);
		assertEquals(3, offline.noticiaArray.size());
		// The port's images and videos aren't restored from copies, so they are null offline.
		assertNull(offline.imagenArray);
		assertNull(offline.videoArray);
	}

	@Test
	public void comingBackFromTheBackgroundReloadsTheData() throws Exception {
		ActivityController<? extends Activity> menu = start();
		// start, unlike launch, doesn't wait on the splash; waiting for isLaunchingApp to clear
		// keeps the first puerto from being captured mid-load.
		waitUntil(() -> !A.getApp().isLaunchingApp);
		Puerto first = A.getApp().puerto;
		assertNotNull(first);

		// Stopping and restarting the same controller is the return from the background; the
		// reload shows up as a new puerto object.
		menu.pause().stop();
		menu.restart().resume();
		waitUntil(() -> A.getApp().puerto != first);
		assertNotSame(first, A.getApp().puerto);
		assertEquals("Marina Greenwich", A.getApp().puerto.nombre);
	}

	@Test
	public void aJsonRequestDeliversThePortAndANonJsonReplyIsAParseError() throws Exception {
		launch();
		final AtomicReference<JSONObject> port = new AtomicReference<>();
		final AtomicReference<VolleyError> error = new AtomicReference<>();

		Map<String, String> parameters = new HashMap<>();
		parameters.put("action", "selectByIdPuerto");
		parameters.put("idpuerto", Integer.toString(C.puerto_id));
		A.getApp().addToRequestQueue(new JSONHelperRequest(Request.Method.POST, C.url.api_puerto, parameters,
				port::set, error::set));
		// Waiting on either reference keeps a failed request from running into the 30-second
		// timeout.
		waitUntil(() -> port.get() != null || error.get() != null);
		assertNull(error.get());
		assertTrue(port.get().getBoolean("success"));
		assertEquals("Marina Greenwich", port.get().getJSONObject("data").getString("nombre"));

		// A PNG body isn't JSON, so parsing it fails and the request reports a ParseError through
		// the error listener.
		A.getApp().addToRequestQueue(new JSONHelperRequest(C.url.base_logo + "logo_elfaro.png", null,
				port::set, error::set));
		waitUntil(() -> error.get() != null);
		assertTrue(error.get() instanceof ParseError);
	}
}
