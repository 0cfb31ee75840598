package com.veltenex.marinagreenwich;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.veltenex.marinagreenwich.activity.ImageViewerActivity;
import com.veltenex.marinagreenwich.activity.ImagenListActivity;
import com.veltenex.marinagreenwich.activity.MultimediaActivity;
import com.veltenex.marinagreenwich.activity.NoticiaDetailActivity;
import com.veltenex.marinagreenwich.activity.NoticiaListActivity;
import com.veltenex.marinagreenwich.activity.NoticiasActivity;
import com.veltenex.marinagreenwich.activity.VideoListActivity;
import com.veltenex.marinagreenwich.activity.WebcamMjpegActivity;
import com.veltenex.marinagreenwich.util.MjpegView;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.robolectric.Robolectric;

public class NoticiasMultimediaTest extends MarinaTest {

	private static Bitmap bitmap(ImageView imageView) {
		// Returns null while no drawable is set, so wait conditions can poll a cell or viewer
		// before its image arrives.
		return imageView.getDrawable() == null ? null : ((BitmapDrawable) imageView.getDrawable()).getBitmap();
	}

	/** Taps the cell of the grid screen. */
	private static void tapCell(Activity grid, int position) {
		GridView gridView = (GridView) grid.findViewById(R.id.gridView);
		// getChildAt takes the position as a child index, which holds while the first cell shown
		// is cell 0.
		assertTrue(gridView.performItemClick(gridView.getChildAt(position), position, gridView.getItemIdAtPosition(position)));
	}

	/** Whether the frame that the webcam screen shows is mostly blue (camera 83) or green (82). */
	private static boolean showsCamera(MjpegView view, int port) {
		Bitmap frame = bitmap(view);
		if (frame == null) {
			return false;
		}
		// For example a centre pixel of 0xFF2040C0 has green 0x40 = 64 and blue 0xC0 = 192; blue
		// exceeds green by 128, more than 60, so it counts as camera 83.
		int pixel = frame.getPixel(frame.getWidth() / 2, frame.getHeight() / 2);
		int green = (pixel >> 8) & 0xFF;
		int blue = pixel & 0xFF;
		return port == 83 ? blue > green + 60 : green > blue + 60;
	}

	/** How many streams of the camera the stand-in has seen closed. */
	private static long closedStreams(int port) throws Exception {
		// Counting lines lets the test compare counts before and after leaving, so streams closed
		// by earlier camera switches don't count.
		return Files.readAllLines(Paths.get(System.getProperty("stand-in.log"))).stream()
				.filter(line -> line.startsWith("webcam " + port + " stream closed")).count();
	}

	@Test
	public void theNewsScreenShowsTheNewestAndOpensTheListAndTheFeatured() throws Exception {
		NoticiasActivity noticias = tap(launch(), R.id.menuprincipal_button_noticias, NoticiasActivity.class);
		String newest = page(noticias);
		assertTrue(newest.contains("Autumn regatta") && newest.contains("Nov 20, 2026") && newest.contains("Entries open for the regatta: $30 a boat"));
		assertTrue(newest.contains("noticia_regata.jpg") && newest.contains("<a href='http://www.marina.example/regata'>"));

		NoticiaListActivity ultimas = tap(noticias, R.id.noticias_button_ultimas, NoticiaListActivity.class);
		assertEquals("Autumn regatta", rowTitle(ultimas, 0));
		assertEquals("Open day", rowTitle(ultimas, 1));
		assertEquals("New pontoons", rowTitle(ultimas, 2));
		assertTrue(page(tapRow(ultimas, 2, NoticiaDetailActivity.class)).contains("The new pontoons open"));

		assertTrue(page(tap(noticias, R.id.noticias_button_destacado, NoticiaDetailActivity.class)).contains("Autumn regatta"));
	}

	@Test
	public void theImagesShowInTheGridAndATapOpensThatImage() throws Exception {
		MultimediaActivity multimedia = tap(launch(), R.id.menuprincipal_button_multimedia, MultimediaActivity.class);
		final ImagenListActivity imagenes = tap(multimedia, R.id.multimedia_imagenes, ImagenListActivity.class);
		final GridView grid = (GridView) imagenes.findViewById(R.id.gridView);
		// Cells can be laid out before their bitmaps arrive, so the wait also checks the first and
		// last of the three cells for an image.
		waitUntil(() -> grid.getChildCount() == 3
				&& bitmap((ImageView) grid.getChildAt(0).findViewById(R.id.imageView)) != null
				&& bitmap((ImageView) grid.getChildAt(2).findViewById(R.id.imageView)) != null);
		// Image cells hide the play icon that video cells show.
		assertEquals(View.GONE, grid.getChildAt(0).findViewById(R.id.playImageView).getVisibility());

		tapCell(imagenes, 2);
		ImageViewerActivity viewer = follow(imagenes, ImageViewerActivity.class);
		final ImageView shown = shownImage(viewer);
		waitUntil(() -> bitmap(shown) != null);
		assertFalse(viewer.isFinishing());
		Bitmap cell = bitmap((ImageView) grid.getChildAt(2).findViewById(R.id.imageView));
		// The two bitmaps may differ in size, so a pixel at the same offset from each bottom-left
		// corner is compared, within assertSameColour's per-channel tolerance of 12.
		assertSameColour(cell.getPixel(1, cell.getHeight() - 2), bitmap(shown).getPixel(1, bitmap(shown).getHeight() - 2));
	}

	@Test
	public void theVideosShowWithThePlayIconAndATapViewsThatVideo() throws Exception {
		MultimediaActivity multimedia = tap(launch(), R.id.menuprincipal_button_multimedia, MultimediaActivity.class);
		VideoListActivity videos = tap(multimedia, R.id.multimedia_videos, VideoListActivity.class);
		// No image is waited for here; one idle lays the grid out, and the checks need no loaded
		// thumbnails.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		GridView grid = (GridView) videos.findViewById(R.id.gridView);
		assertEquals(2, grid.getChildCount());
		assertEquals(View.VISIBLE, grid.getChildAt(1).findViewById(R.id.playImageView).getVisibility());

		tapCell(videos, 1);
		Intent intent = started(videos);
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://www.content-host.example/videos/puerto.mp4", intent.getDataString());
	}

	@Test
	public void theWebcamShowsLiveFramesSwitchesCamerasAndClosesItsStreamOnLeaving() throws Exception {
		MultimediaActivity multimedia = tap(launch(), R.id.menuprincipal_button_multimedia, MultimediaActivity.class);
		WebcamMjpegActivity webcam = tap(multimedia, R.id.multimedia_webcam, WebcamMjpegActivity.class);
		final MjpegView view = (MjpegView) webcam.findViewById(R.id.webView);
		// The screen opens on camera 83, and the progress bar is gone once a frame shows.
		waitUntil(() -> showsCamera(view, 83));
		assertEquals(View.GONE, webcam.findViewById(R.id.progressBar).getVisibility());

		webcam.findViewById(R.id.meteo_oleaje_button).performClick();
		waitUntil(() -> showsCamera(view, 82));
		webcam.findViewById(R.id.meteo_eltiempo_button).performClick();
		waitUntil(() -> showsCamera(view, 83));

		// The count is taken after the switches, so only a stream closed by leaving can raise it.
		final long closed = closedStreams(83);
		webcam.findViewById(R.id.backbutton).performClick();
		assertTrue(webcam.isFinishing());
		waitUntil(() -> {
			try {
				return closedStreams(83) > closed;
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
	}

	@Test
	public void aWebcamThatCantBeReachedLeavesTheScreenOpenWithoutProgress() throws Exception {
		MultimediaActivity multimedia = tap(launch(), R.id.menuprincipal_button_multimedia, MultimediaActivity.class);
		// Cutting off before the tap makes the screen's first connection fail.
		cutOffServers();
		final WebcamMjpegActivity webcam = tap(multimedia, R.id.multimedia_webcam, WebcamMjpegActivity.class);
		waitUntil(() -> webcam.findViewById(R.id.progressBar).getVisibility() == View.GONE);
		assertFalse(webcam.isFinishing());
		// Read as a plain ImageView, the webcam view has no drawable because no frame was ever
		// drawn.
		assertEquals(null, ((ImageView) webcam.findViewById(R.id.webView)).getDrawable());
	}

	@Test
	public void theViewerGivenNothingToShowCloses() {
		// An intent with no extras gives the viewer nothing to show, so it finishes during setup.
		ImageViewerActivity viewer = Robolectric.buildActivity(ImageViewerActivity.class,
				new Intent()).setup().get();
		assertTrue(viewer.isFinishing());
	}
}
