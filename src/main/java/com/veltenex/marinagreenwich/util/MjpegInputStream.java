package com.veltenex.marinagreenwich.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * An MJPEG stream (multipart/x-mixed-replace of JPEG frames) read one frame at a time.
 */
public class MjpegInputStream extends DataInputStream {

	private static final int MARKER = 0xFF;
	/** Start and end of a JPEG image, each after a MARKER byte. */
	private static final int SOI = 0xD8;
	private static final int EOI = 0xD9;
	private static final Pattern CONTENT_LENGTH = Pattern.compile("Content-Length:\\s*(\\d+)", Pattern.CASE_INSENSITIVE);

	/**
	 * Opens the stream at the url, or returns null when it can't be reached.
	 */
	public static MjpegInputStream read(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			return new MjpegInputStream(conn.getInputStream());
		} catch (Exception e) {
			Log.w(MjpegInputStream.class.getSimpleName(), e);
			return null;
		}
	}

	public MjpegInputStream(InputStream in) {
		super(new BufferedInputStream(in));
	}

	/**
	 * Reads the next frame. Returns null for a frame that doesn't decode; throws at the end of the
	 * stream.
	 */
	public Bitmap readMjpegFrame() throws IOException {
		// The part's headers come before the start of the image.
		ByteArrayOutputStream headers = new ByteArrayOutputStream();
		readUpTo(SOI, headers);

		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		jpeg.write(MARKER);
		jpeg.write(SOI);
		Matcher length = CONTENT_LENGTH.matcher(headers.toString("ISO-8859-1"));
		if (length.find() && Integer.parseInt(length.group(1)) > 2) {
			byte[] rest = new byte[Integer.parseInt(length.group(1)) - 2];
			readFully(rest);
			jpeg.write(rest);
		} else {
			// No length given: the image runs to its end marker.
			readUpTo(EOI, jpeg);
			jpeg.write(MARKER);
			jpeg.write(EOI);
		}
		return BitmapFactory.decodeByteArray(jpeg.toByteArray(), 0, jpeg.size());
	}

	/**
	 * Reads past the next MARKER code pair, writing the bytes before it to out.
	 */
	private void readUpTo(int code, ByteArrayOutputStream out) throws IOException {
		int previous = -1;
		while (true) {
			int current = readUnsignedByte();
			if (previous == MARKER && current == code) {
				return;
			}
			if (previous != -1) {
				out.write(previous);
			}
			previous = current;
		}
	}
}
