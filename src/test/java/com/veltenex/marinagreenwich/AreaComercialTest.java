/*
 * Drives the commerce area through Robolectric, starting each test from a launch of the main menu.
 * It covers the type list, each type's commerce list, a commerce's detail with its images and
 * buttons, and the news, offers, events and menus behind those buttons with their detail pages.
 * The expected names, counts and order are those of the port data the launch load provides. The
 * tests assume English resources, except the last, which sets the es qualifier. Remote logos and
 * images arrive on other threads, so those checks poll with waitUntil before asserting.
 */
package com.veltenex.marinagreenwich;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltenex.marinagreenwich.activity.AreacomercialActivity;
import com.veltenex.marinagreenwich.activity.ComercioDetailActivity;
import com.veltenex.marinagreenwich.activity.ComercioListActivity;
import com.veltenex.marinagreenwich.activity.EventoDetailActivity;
import com.veltenex.marinagreenwich.activity.EventoListActivity;
import com.veltenex.marinagreenwich.activity.ImageViewerActivity;
import com.veltenex.marinagreenwich.activity.MenuDetailActivity;
import com.veltenex.marinagreenwich.activity.MenuListActivity;
import com.veltenex.marinagreenwich.activity.NoticiaDetailActivity;
import com.veltenex.marinagreenwich.activity.NoticiaListActivity;
import com.veltenex.marinagreenwich.activity.PromocionDetailActivity;
import com.veltenex.marinagreenwich.activity.PromocionListActivity;
import com.veltenex.marinagreenwich.model.Comercio;

import org.junit.Test;
import org.robolectric.annotation.Config;

public class AreaComercialTest extends MarinaTest {

	/** Opens, from the main menu, the list of the type at the row. */
	private static ComercioListActivity openTipo(int tipoRow) throws Exception {
		// Each helper goes through the real taps from the launcher, so the selected type and
		// commerce are set the way the app sets them.
		AreacomercialActivity area = tap(launch(), R.id.menuprincipal_button_areacomercial, AreacomercialActivity.class);
		return tapRow(area, tipoRow, ComercioListActivity.class);
	}

	/** Opens, from the main menu, the commerce at the row of the type at the row. */
	private static ComercioDetailActivity openComercio(int tipoRow, int comercioRow) throws Exception {
		return tapRow(openTipo(tipoRow), comercioRow, ComercioDetailActivity.class);
	}

	/** The button at the index, counted over the rows of buttons. */
	private static View button(ComercioDetailActivity detail, int index) {
		LinearLayout rows = (LinearLayout) detail.findViewById(R.id.comercio_layout_buttons);
		// Buttons sit five to a row: index 6 gives row 6 / 5 = 1 and slot 6 % 5 = 1, the second
		// button of the second row.
		return ((ViewGroup) rows.getChildAt(index / 5)).getChildAt(index % 5);
	}

	/** Every %%marker%% of the template has been replaced. */
	private static void assertFilled(String page) {
		// (?s) lets .* cross line breaks, so a marker such as %%titulo%% anywhere in a multi-line
		// page fails the check; the page itself is the failure message.
		assertFalse(page, page.matches("(?s).*%%[a-z_]+%%.*"));
	}

	@Test
	public void theTypesListTheirCommercesWithNameLogoAndTheRestaurantsHeader() throws Exception {
		AreacomercialActivity area = tap(launch(), R.id.menuprincipal_button_areacomercial, AreacomercialActivity.class);
		// Default qualifiers give the English names, in the order of the port's types.
		assertEquals("Restaurants", rowTitle(area, 0));
		assertEquals("Nautical", rowTitle(area, 1));
		assertEquals("Shops", rowTitle(area, 2));
		// Type icons are bitmaps already in memory, so the drawable is there at once, unlike the
		// commerce logos waited for below.
		assertNotNull(((ImageView) row(area, 1).findViewById(R.id.row_imageview_imagen)).getDrawable());

		final ComercioListActivity nautica = tapRow(area, 1, ComercioListActivity.class);
		// assertSame: tapping the row stores that very Tipocomercio object, not a copy.
		assertSame(A.getApp().puerto.tipocomercioArray.get(1), A.getApp().tipocomercioSelected);
		// The heading expects the unlocalized name, while the row showed the English one.
		assertEquals("Náutica", ((TextView) nautica.findViewById(R.id.comerciolist_textview_titulo)).getText().toString());
		assertNotNull(((ImageView) nautica.findViewById(R.id.comerciolist_imageview_icono)).getDrawable());
		// The header image stays empty for this type; the restaurants type fills it, as checked at
		// the end.
		assertNull(((ImageView) nautica.findViewById(R.id.img_comercio)).getDrawable());
		assertEquals("Velas Greenwich", rowTitle(nautica, 0));
		assertEquals("Taller Náutico Sur", rowTitle(nautica, 1));
		// Logos load from the server through the image loader, off the main thread, so the test
		// polls instead of asserting at once.
		waitUntil(() -> ((ImageView) row(nautica, 0).findViewById(R.id.row_imageview_imagen)).getDrawable() != null
				&& ((ImageView) row(nautica, 1).findViewById(R.id.row_imageview_imagen)).getDrawable() != null);

		ComercioListActivity restauracion = tapRow(area, 0, ComercioListActivity.class);
		// The restaurants type does show a header image.
		assertNotNull(((ImageView) restauracion.findViewById(R.id.img_comercio)).getDrawable());
	}

	@Test
	public void aCommerceShowsItsNameAddressDescriptionAndImages() throws Exception {
		final ComercioDetailActivity faro = openComercio(0, 0);
		assertEquals("Restaurante El Faro", ((TextView) faro.findViewById(R.id.comercio_textview_nombre)).getText().toString());
		assertTrue(viewed(faro, faro.findViewById(R.id.comercio_button_localizacion)).startsWith("geo:40.4168,-3.7038?q="));
		// The description reaches the WebView through loadData, and default qualifiers give the
		// English text.
		assertTrue(shadowOf((WebView) faro.findViewById(R.id.comercio_webview)).getLastLoadData().data.contains("Mediterranean cooking"));

		final LinearLayout imagenes = (LinearLayout) faro.findViewById(R.id.comercio_layout_imagenes);
		final Comercio comercio = A.getApp().comercioSelected;
		assertEquals(2, imagenes.getChildCount());
		// Images download in the background; once both bitmaps exist, idling the main looper runs
		// the posted updates that make the strip visible.
		waitUntil(() -> comercio.imagenArray.get(0).imagen != null && comercio.imagenArray.get(1).imagen != null);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, imagenes.getVisibility());

		imagenes.getChildAt(1).performClick();
		ImageViewerActivity viewer = follow(faro, ImageViewerActivity.class);
		assertFalse(viewer.isFinishing());
		ImageView shown = shownImage(viewer);
		Bitmap tapped = comercio.imagenArray.get(1).imagen;
		// Only the width and one pixel near the bottom-left corner are compared, so the viewer may
		// show a different Bitmap object as long as the content matches.
		Bitmap bitmap = ((BitmapDrawable) shown.getDrawable()).getBitmap();
		assertEquals(tapped.getWidth(), bitmap.getWidth());
		assertSameColour(tapped.getPixel(2, tapped.getHeight() - 2), bitmap.getPixel(2, bitmap.getHeight() - 2));
	}

	@Test
	public void aCommerceWithEveryButtonGetsARowOfFiveAndARowOfTwoInTheCodesOrder() throws Exception {
		// Seven buttons, in this order: phone, news, offers, email, web, events, menus; the first
		// five fill row one.
		ComercioDetailActivity faro = openComercio(0, 0);
		LinearLayout rows = (LinearLayout) faro.findViewById(R.id.comercio_layout_buttons);
		assertEquals(2, rows.getChildCount());
		assertEquals(5, ((ViewGroup) rows.getChildAt(0)).getChildCount());
		assertEquals(2, ((ViewGroup) rows.getChildAt(1)).getChildCount());

		assertEquals("tel:900111222", viewed(faro, button(faro, 0)));
		button(faro, 1).performClick();
		assertEquals(NoticiaListActivity.class.getName(), started(faro).getComponent().getClassName());
		button(faro, 2).performClick();
		assertEquals(PromocionListActivity.class.getName(), started(faro).getComponent().getClassName());
		assertEquals("mailto:elfaro@harbour.example", viewed(faro, button(faro, 3)));
		assertEquals("http://elfaro.example", viewed(faro, button(faro, 4)));
		button(faro, 5).performClick();
		assertEquals(EventoListActivity.class.getName(), started(faro).getComponent().getClassName());
		button(faro, 6).performClick();
		assertEquals(MenuListActivity.class.getName(), started(faro).getComponent().getClassName());
	}

	@Test
	public void aCommerceWithoutContactDataGetsNoSuchButtonsAndItsAddressOpensNothing() throws Exception {
		ComercioDetailActivity darsena = openComercio(0, 1);
		LinearLayout rows = (LinearLayout) darsena.findViewById(R.id.comercio_layout_buttons);
		// Missing contact data drops those buttons instead of leaving gaps, so offers, the only
		// one left, sits at index 0.
		assertEquals(1, rows.getChildCount());
		assertEquals(1, ((ViewGroup) rows.getChildAt(0)).getChildCount());
		button(darsena, 0).performClick();
		assertEquals(PromocionListActivity.class.getName(), started(darsena).getComponent().getClassName());

		darsena.findViewById(R.id.comercio_button_localizacion).performClick();
		// No activity is started: for this commerce the location button opens nothing.
		assertNull(shadowOf(darsena).getNextStartedActivity());
		// No English description: the Spanish one shows.
		assertTrue(shadowOf((WebView) darsena.findViewById(R.id.comercio_webview)).getLastLoadData().data.contains("Tapas y bebidas"));
	}

	@Test
	public void theNewsOffersEventsAndMenusListInOrderAndOpenTheTappedOne() throws Exception {
		ComercioDetailActivity faro = openComercio(0, 0);

		button(faro, 1).performClick();
		NoticiaListActivity noticias = follow(faro, NoticiaListActivity.class);
		// Rows keep the order of the commerce's data; row 1's detail is a single date with no
		// range.
		assertEquals("Noche de jazz", rowTitle(noticias, 0));
		assertEquals("Spring menu", rowTitle(noticias, 1));
		assertEquals("Apr 15, 2026", rowDetail(noticias, 1));
		String noticia = page(tapRow(noticias, 1, NoticiaDetailActivity.class));
		assertTrue(noticia.contains("Spring menu") && noticia.contains("New seasonal menu at $25") && noticia.contains("noticia_menu.jpg"));
		// The detail pages are filled templates, and assertFilled checks that no marker was left
		// in them.
		assertFilled(noticia);

		button(faro, 2).performClick();
		PromocionListActivity promociones = follow(faro, PromocionListActivity.class);
		assertEquals("Romantic dinner", rowTitle(promociones, 0));
		// Both dates are set, so the row shows start and end joined by " - ".
		assertEquals("Jun 10, 2026 - Jun 20, 2026", rowDetail(promociones, 0));
		assertEquals("Lunch menu 2 for 1", rowTitle(promociones, 1));
		String promocion = page(tapRow(promociones, 0, PromocionDetailActivity.class));
		assertTrue(promocion.contains("Romantic dinner") && promocion.contains("$60 for two") && promocion.contains("http://elfaro.example/promo"));
		assertFilled(promocion);

		button(faro, 5).performClick();
		EventoListActivity eventos = follow(faro, EventoListActivity.class);
		assertEquals("Summer party", rowTitle(eventos, 0));
		assertEquals("Wine tasting", rowTitle(eventos, 1));
		String evento = page(tapRow(eventos, 1, EventoDetailActivity.class));
		assertTrue(evento.contains("Wine tasting") && evento.contains("Tasting of local wines for $15"));
		assertFilled(evento);

		button(faro, 6).performClick();
		MenuListActivity menus = follow(faro, MenuListActivity.class);
		assertEquals("Tasting menu", rowTitle(menus, 0));
		// Two decimals and a euro sign, as MenuAdapter formats it; the detail page writes the sign
		// as an HTML entity.
		assertEquals("24.00 €", rowDetail(menus, 0));
		assertEquals("Lunch menu", rowTitle(menus, 1));
		MenuDetailActivity menu = tapRow(menus, 1, MenuDetailActivity.class);
		// posMenu carries the tapped row's position, here 1.
		assertEquals(1, menu.getIntent().getIntExtra("posMenu", -1));
		assertTrue(page(menu).contains("Lunch menu") && page(menu).contains("18.50 &euro;"));
		assertFilled(page(menu));
	}

	/**
	 * The es qualifier switches the localized titles and descriptions to Spanish.
	 */
	@Test
	@Config(qualifiers = "es")
	public void withSpanishQualifiersTheListsAndPagesAreInSpanish() throws Exception {
		AreacomercialActivity area = tap(launch(), R.id.menuprincipal_button_areacomercial, AreacomercialActivity.class);
		assertEquals("Restauración", rowTitle(area, 0));
		ComercioDetailActivity faro = tapRow(tapRow(area, 0, ComercioListActivity.class), 0, ComercioDetailActivity.class);
		assertTrue(shadowOf((WebView) faro.findViewById(R.id.comercio_webview)).getLastLoadData().data.contains("Cocina mediterránea"));

		button(faro, 6).performClick();
		MenuListActivity menus = follow(faro, MenuListActivity.class);
		assertEquals("Menú degustación", rowTitle(menus, 0));
		assertTrue(page(tapRow(menus, 0, MenuDetailActivity.class)).contains("Seis platos del chef"));
	}
}
