/*
 * Groups static byte I/O helpers into nested classes: Assets reads bundled assets, Cache and Local
 * read, write and date files under the cache and files directories, and Network downloads or
 * uploads bytes over HTTP. Each getBytes drains its stream into a ByteArrayOutputStream and
 * returns the full array. Network uses the shared Apache DefaultHttpClient below API 9 and
 * HttpURLConnection from API 9 on, always opened through getHttpURLConnection.
 */
package com.veltenex.marinagreenwich.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

public class DMCRequest {

	/**
	 * Created on first use by getHttpClient and reused by every request sent below API 9.
	 */
	private static DefaultHttpClient httpClient;
	private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
	private static final String DATE_TIMEZONE = "UTC";

	public static enum DMCRequestMethod {
		Post,
		Get
	}

	public static class Assets
	{
		/**
		 * AssetManager.open throws when the asset is absent, so unlike Cache and Local this never
		 * returns null.
		 */
		public static byte[] getBytes(String relativePath, Context context) throws Exception {
			ByteArrayOutputStream os;
			AssetManager assets;
			InputStream is;
			byte[] buff;
			int i;

			os = new ByteArrayOutputStream();
			assets = context.getAssets();

			is = assets.open(relativePath);
			// At least one byte, because with a zero-length buffer read keeps returning 0 and the
			// loop would never see -1; available() only sizes the buffer, and the loop still reads
			// to end of stream.
			buff = new byte[Math.max(1, is.available())];
			while ((i = is.read(buff, 0, buff.length)) != -1)
				os.write(buff, 0, i);

			os.flush();
			is.close();

			return os.toByteArray();
		}
	}

	/**
	 * Rooted in the app's cache directory, which Android may clear by itself when storage runs
	 * low.
	 */
	public static class Cache
	{

		private static File getDirectory(Context context)
		{
			return context.getCacheDir();
		}

		public static byte[] getBytes(String name, Context context) throws Exception
		{
			ByteArrayOutputStream os;
			File f;
			InputStream is;
			byte[] buff;
			int i;

			os = new ByteArrayOutputStream();
			f = new File(getDirectory(context), name);
			// A missing file gives null rather than an exception, so callers can treat null as a
			// cache miss.
			if (!f.exists())
				return null;

			is = new FileInputStream(f);
			buff = new byte[Math.max(1, is.available())];
			while ((i = is.read(buff, 0, buff.length)) != -1)
				os.write(buff, 0, i);

			os.flush();
			is.close();

			return os.toByteArray();
		}

		public static void saveBytes(byte[] bytes, String name, Context context) throws Exception
		{
			File f;
			FileOutputStream fos;
			// The name may hold subdirectories: for "icons/a.png" i is 5, "icons/" is created
			// under the cache directory and the bytes go to "a.png"; with no separator the file
			// lands directly in the directory. An existing file is overwritten.
			int i = name.lastIndexOf(File.separator);

			f = getDirectory(context);

			if (i >= 0) {
				f = new File(f, name.substring(0, i + 1));
				f.mkdirs();
			}
			fos = new FileOutputStream(new File(f, name.substring(name.lastIndexOf(File.separator) + 1)));
			fos.write(bytes);
			fos.close();
		}

		/**
		 * Last-modified time of the cached file, or null when it is missing or unreadable.
		 */
		public static Date date(String relativePath, Context context) throws Exception
		{
			File f;

			f = new File(getDirectory(context), relativePath);

			if (f != null && f.exists()&& f.canRead()) {
				return new Date(f.lastModified());
			}
			return null;
		}
	}

	/**
	 * Same helpers as Cache, but rooted in getFilesDir(), which the system does not clear by
	 * itself.
	 */
	public static class Local
	{

		private static File getDirectory(Context context)
		{
			return context.getFilesDir();
		}

		public static byte[] getBytes(String name, Context context) throws Exception
		{
			ByteArrayOutputStream os;
			File f;
			InputStream is;
			byte[] buff;
			int i;

			os = new ByteArrayOutputStream();
			f = new File(getDirectory(context), name);
			if (!f.exists())
				return null;

			is = new FileInputStream(f);
			buff = new byte[Math.max(1, is.available())];
			while ((i = is.read(buff, 0, buff.length)) != -1)
				os.write(buff, 0, i);

			os.flush();
			is.close();

			return os.toByteArray();
		}

		public static void saveBytes(byte[] bytes, String name, Context context) throws Exception
		{
			File f;
			FileOutputStream fos;
			int i = name.lastIndexOf(File.separator);

			f = getDirectory(context);

			if (i >= 0) {
				f = new File(f, name.substring(0, i + 1));
				f.mkdirs();
			}
			fos = new FileOutputStream(new File(f, name.substring(name.lastIndexOf(File.separator) + 1)));
			fos.write(bytes);
			fos.close();
		}

		public static Date date(String relativePath, Context context) throws Exception
		{
			File f;

			f = new File(getDirectory(context), relativePath);

			if (f != null && f.exists()&& f.canRead()) {
				return new Date(f.lastModified());
			}
			return null;
		}
	}

	public static class Network
	{
		/**
		 * Builds a URL-encoded query such as "a=1&b=x%20y" from [(a,1),(b,"x y")]: every pair is
		 * prefixed with '&' and the first one is cut off. Null or empty input gives an empty
		 * string.
		 */
		private static String parameters2string(List<NameValuePair> parameters) {
			String ret;
			if (parameters == null || parameters.size() == 0)
				ret = new String();
			else {
				ret = new String();
				for (NameValuePair nvp : parameters)
					ret = ret.concat("&" + Uri.encode(nvp.getName())
							+ "=" + Uri.encode(nvp.getValue()));
				if (ret.length() > 0)
					ret = ret.substring(1);
				else
					ret = new String();
			}
			return ret;
		}

		/**
		 * Returns the whole response body. With Get the parameters go into the query string; with
		 * Post they go into a form-encoded body and the URL stays as given.
		 */
		public static byte[] getBytes(String url, List<NameValuePair> parameters, DMCRequestMethod method) throws Exception {
			ByteArrayOutputStream os;
			InputStream is;
			URL u;
			byte[] buff;
			int i;

			u = new URL(url);

			if (method == DMCRequestMethod.Get
					&& parameters != null
					&& parameters.size() > 0)
				u = new URL(url + "?" + parameters2string(parameters));

			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO)
				System.setProperty("http.keepAlive", "false");

			// Antes de la API 9 se usa el cliente HTTP de Apache.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
				// Below API 9 the request is always built as an HttpPost; a Get differs only in
				// having its parameters already in the URL.
				HttpPost post;
				HttpResponse response;
				HttpEntity entity;

				post = new HttpPost(u.toString());
				if (method == DMCRequestMethod.Post) {
					if (parameters != null && parameters.size() > 0)
						post.setEntity(new UrlEncodedFormEntity(parameters));
				}

				response = getHttpClient().execute(post);
				entity = response.getEntity();
				is = entity.getContent();
			}
			else {
				HttpURLConnection conn;

				conn = getHttpURLConnection(u);

				conn.setDoInput(true);
				// A connection with output enabled sends POST, so GET keeps it off.
				conn.setDoOutput(method == DMCRequestMethod.Post);
				conn.setUseCaches(false);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

				if (method == DMCRequestMethod.Post) {
					conn.setRequestMethod("POST");
					// After connect() the method and request properties can no longer be changed,
					// so all of them are set before this point.
					conn.connect();

					if (parameters != null && parameters.size() > 0)
					{
						OutputStream out;

						out = conn.getOutputStream();
						out.write(parameters2string(parameters).getBytes("UTF-8"));
						out.flush();
						out.close();
					}
				} else if (method == DMCRequestMethod.Get) {
					conn.setRequestMethod("GET");
				}

				// A status other than 200 is only logged; the stream is still read below, and
				// HttpURLConnection's getInputStream throws for error statuses.
				int statusCode = conn.getResponseCode();
				if (statusCode != HttpStatus.SC_OK) {
					Log.d(DMCRequest.class.getSimpleName(), "Network request error.\n"
							+ "URL.....: " + url + "\n"
							+ "Params..: " + parameters2string(parameters) + "\n"
							+ "Response: [" + conn.getResponseCode() + "] " + conn.getResponseMessage());
				}

				is = new BufferedInputStream(conn.getInputStream());
			}

			os = new ByteArrayOutputStream();

			// One read call per byte; on API 9 and later the BufferedInputStream serves these from
			// memory. An empty body yields an empty array.
			buff = new byte[1];
			while ((i = is.read(buff, 0, buff.length)) != -1)
				os.write(buff, 0, i);

			os.flush();
			is.close();

			return os.toByteArray();
		}

		/**
		 * Sends a multipart/form-data POST with one text part per parameter followed by a file
		 * part named "file" whose filename is nombre; returns true only for status 200, while I/O
		 * failures propagate as exceptions.
		 */
		public static boolean sendBytes(byte[] bytes, String nombre, String url, List<NameValuePair> parameters) throws Exception
		{
			boolean ret = true;

			HttpURLConnection conn = null;
			DataOutputStream dos = null;
			String lineEnd = "\r\n";
			String twoHyphens = "--";
			String boundary = "*****";

			URL u = new URL(url);
			conn = getHttpURLConnection(u);

			// Allow Inputs & Outputs
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);

			// Enable POST method
			conn.setRequestMethod("POST");

			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.setRequestProperty("ENCTYPE", "multipart/form-data");
			// The body is one part per parameter, then a "--*****" line, the part header, a blank
			// line, the raw bytes, CRLF, then a closing "--*****--" line. The boundary must not
			// occur inside the bytes.
			conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
			conn.setRequestProperty("file", nombre);

			// Opening the output stream connects, so every request property must already be set.
			dos = new DataOutputStream(conn.getOutputStream());

			if (parameters != null)
				for (NameValuePair nvp : parameters)
					dos.write((twoHyphens + boundary + lineEnd + "Content-Disposition: form-data; name=\""
							+ nvp.getName() + "\"" + lineEnd + lineEnd + nvp.getValue() + lineEnd).getBytes("UTF-8"));

			dos.writeBytes(twoHyphens + boundary + lineEnd);
			dos.writeBytes("Content-Disposition: form-data; name=file;filename=\""
					+ nombre + "\"" + lineEnd);

			dos.writeBytes(lineEnd);

			dos.write(bytes, 0, bytes.length);

			dos.writeBytes(lineEnd);
			dos.writeBytes(twoHyphens + boundary + twoHyphens + lineEnd);

			// Response code from the server
			int serverResponseCode = conn.getResponseCode();

			// close the streams
			dos.flush();
			dos.close();

			// The status is read before the stream is closed because getResponseCode sends the
			// written body and waits for the server's reply.
			if (serverResponseCode != HttpStatus.SC_OK)
				ret = false;

			return ret;
		} // end send
		/**
		 * Posts to url and parses the body, from its start, as a UTC timestamp in "yyyy-MM-dd
		 * HH:mm:ss" form with a US locale; text that does not match makes parse throw
		 * ParseException.
		 */
		public static Date date(String url, List<NameValuePair> parameters) throws Exception {
			SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT, Locale.US);

			sdf.setTimeZone(TimeZone.getTimeZone(DATE_TIMEZONE));

			return sdf.parse(new String(getBytes(url, parameters, DMCRequestMethod.Post)));
		}
	}

	private static DefaultHttpClient getHttpClient() {
		return httpClient == null ? httpClient = new DefaultHttpClient() : httpClient;
	}

	/**
	 * Because the default CookieHandler is process-wide, cookies stored from one response are sent
	 * with later HttpURLConnection requests to matching hosts in the same process.
	 */
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	private static HttpURLConnection getHttpURLConnection(URL u) throws Exception {
		// Installs a CookieManager if no cookie handler is set yet.
		if (CookieHandler.getDefault() == null)
			CookieHandler.setDefault(new CookieManager());

		return (HttpURLConnection) u.openConnection();
	}
}
