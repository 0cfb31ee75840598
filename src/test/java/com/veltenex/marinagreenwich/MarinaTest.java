package com.veltenex.marinagreenwich;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.veltenex.marinagreenwich.activity.ImageViewerActivity;
import com.veltenex.marinagreenwich.activity.MenuPrincipalActivity;
import com.veltenex.marinagreenwich.util.AppDelegate;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the app as its host does and follows the screens as the app opens them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class MarinaTest {

	private final String proxyPort = System.getProperty("http.proxyPort");

	@After
	public void restoreProxy() {
		System.setProperty("http.proxyPort", proxyPort);
	}

	/** Points the app's proxy at a closed port, as if the servers couldn't be reached. */
	protected static void cutOffServers() throws IOException {
		try (ServerSocket closed = new ServerSocket(0)) {
			System.setProperty("http.proxyPort", Integer.toString(closed.getLocalPort()));
		}
	}

	@Before
	public void newProcess() throws Exception {
		// Robolectric keeps static fields from one test to the next; a launch starts a new
		// process, where AppDelegate has counted no activity yet.
		Field count = AppDelegate.class.getDeclaredField("numOfActivities");
		count.setAccessible(true);
		count.setByte(null, (byte) 0);
	}

	/** Starts the activity of the manifest's launcher intent. */
	protected static ActivityController<? extends Activity> start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<?> launcher = Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(launcher.asSubclass(Activity.class), intent).setup();
	}

	/** Starts the app and waits until the launch load has taken the splash away. */
	protected static MenuPrincipalActivity launch() throws Exception {
		final MenuPrincipalActivity menu = (MenuPrincipalActivity) start().get();
		waitUntil(() -> menu.findViewById(R.id.menuprincipal_layout_splash).getVisibility() == View.GONE);
		return menu;
	}

	/** Runs the main looper until the condition holds, while background threads go on. */
	protected static void waitUntil(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 30000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	/** The intent that the activity started last. */
	protected static Intent started(Activity from) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing started", next);
		return next;
	}

	/** Opens the activity that the given one started, as the system would. */
	protected static <T extends Activity> T follow(Activity from, Class<T> expected) {
		Intent next = started(from);
		assertEquals(expected.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(expected, next).setup().get();
	}

	/** The row of the list screen at the position, once the list is laid out. */
	protected static View row(Activity list, int position) {
		shadowOf(Looper.getMainLooper()).idle();
		ListView listView = (ListView) list.findViewById(R.id.listView);
		return listView.getChildAt(position - listView.getFirstVisiblePosition());
	}

	/** The title that the row at the position shows. */
	protected static String rowTitle(Activity list, int position) {
		return ((TextView) row(list, position).findViewById(R.id.row_textview_titulo)).getText().toString();
	}

	/** The detail line that the row at the position shows. */
	protected static String rowDetail(Activity list, int position) {
		return ((TextView) row(list, position).findViewById(R.id.row_textview_detalle)).getText().toString();
	}

	/** Taps the row and opens the screen that it starts. */
	protected static <T extends Activity> T tapRow(Activity list, int position, Class<T> expected) {
		ListView listView = (ListView) list.findViewById(R.id.listView);
		assertTrue(listView.performItemClick(row(list, position), position, listView.getItemIdAtPosition(position)));
		return follow(list, expected);
	}

	/** The page that the screen's WebView shows. */
	protected static String page(Activity activity) {
		return shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
	}

	/** Two colours of the same picture, give or take what JPEG changes. */
	protected static void assertSameColour(int expected, int actual) {
		for (int shift = 0; shift <= 16; shift += 8) {
			assertTrue(Integer.toHexString(expected) + " vs " + Integer.toHexString(actual),
					Math.abs(((expected >> shift) & 0xFF) - ((actual >> shift) & 0xFF)) <= 12);
		}
	}

	/** Taps the button and returns the data of the view intent that it sends. */
	protected static String viewed(Activity activity, View button) {
		assertTrue(button.performClick());
		Intent intent = started(activity);
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		return intent.getDataString();
	}

	/** The ImageView that the image viewer shows. */
	protected static ImageView shownImage(ImageViewerActivity viewer) {
		return (ImageView) ((ViewGroup) viewer.findViewById(android.R.id.content)).getChildAt(0);
	}

	/** Taps the button and opens the screen that it starts. */
	protected static <T extends Activity> T tap(Activity from, int buttonId, Class<T> expected) {
		assertTrue(from.findViewById(buttonId).performClick());
		return follow(from, expected);
	}
}
