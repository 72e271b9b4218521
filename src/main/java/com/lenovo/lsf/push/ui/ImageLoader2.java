/*
 * Downloads images over HTTP or HTTPS on a pool of five threads created on first use, and decodes
 * base64 image strings. load records the URL in the shared pending list and queues an
 * ImageLoadTask. That task calls fetchDrawable, passes the result to the callback, and removes the
 * URL from pending when it finishes. While a URL is pending, later load calls for it are dropped
 * without calling their callback. shutdown stops the pool and clears pending, and the next load
 * creates a new pool.
 */
package com.lenovo.lsf.push.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.io.InputStream;
import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/*
 * http := http/https.
 * Local res are not processed here.
 */
public final class ImageLoader2 {
	// <editor-fold defaultstate="collapsed" desc="members">
	private static volatile ImageLoader2 instance = null;

	/**
	 * Each override locks the list itself, which is the same monitor load synchronizes on, so the
	 * contains-then-add in load cannot interleave with ImageLoadTask's removal.
	 */
	static LinkedList<String> pending = new LinkedList<String>() {
		@Override
		public synchronized boolean add(String e) {
			return super.add(e);
		}

		@Override
		public synchronized boolean remove(Object o) {
			return super.remove(o);
		}

		@Override
		public synchronized boolean contains(Object o) {
			return super.contains(o);
		}

		@Override
		public synchronized void clear() {
			super.clear();
		}
	};

	// </editor-fold>

	// <editor-fold defaultstate="collapsed" desc="base64">
	public static Bitmap decodeBase64Bitmap(String imageString) {
		// Returns null when Base64.decode throws on bad input, since the exception is caught here,
		// or when BitmapFactory cannot decode the bytes.
		Bitmap bitmap = null;
		try {
			byte[] image = Base64.decode(imageString, Base64.DEFAULT);
			bitmap = BitmapFactory.decodeByteArray(image, 0, image.length);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	// </editor-fold>

	// <editor-fold defaultstate="collapsed" desc="executor">
	private static ExecutorService executor;

	public static void shutdown() {
		if (executor != null) {
			// shutdownNow interrupts fetches in progress; their tasks' finally blocks still remove
			// URLs from pending.
			executor.shutdownNow();
			executor = null;
		}
		pending.clear();
		instance = null;
	}

	private synchronized static void execute(Runnable runnable) {
		if (executor == null) {
			// At most five images are fetched at once, and further tasks wait in the pool's queue.
			executor = Executors.newFixedThreadPool(5);
		}
		try {
			executor.execute(runnable);
		} catch (Exception e) {
			Log.e("ResourcesManager.execute", e.toString());
		}
	}

	// </editor-fold>

	// <editor-fold defaultstate="collapsed" desc="load">
	public static void load(String url, ImageCallback callback) {
		// Null or empty URLs are ignored, and their callback is never called.
		if (TextUtils.isEmpty(url)) {
			return;
		}
		synchronized (pending) {
			if (pending.contains(url)) {
				return;
			}
			pending.add(url);
		}
		execute(new ImageLoadTask(url, callback));
	}

	// </editor-fold>

	// <editor-fold defaultstate="collapsed" desc="fetch">
	static Drawable fetchDrawable(String url) {
		DefaultHttpClient httpclient = null;

		try {
			HttpParams httpParameters = new BasicHttpParams();
			// 设置连接超时和 Socket 超时
			int timeoutConnection = 20000;
			// Connecting and reading each time out after 20 s, and redirects are followed.
			HttpConnectionParams.setConnectionTimeout(httpParameters,
					timeoutConnection);
			int timeoutSocket = 20000;
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

			HttpClientParams.setRedirecting(httpParameters, true);

			httpclient = new DefaultHttpClient(httpParameters);

			HttpResponse response = httpclient.execute(new HttpGet(url));
			StatusLine statusLine = response.getStatusLine();
			// A status other than 200, or any exception, ends in a null return, and the finally
			// block shuts the connection manager down in every case.
			if (statusLine.getStatusCode() == HttpStatus.SC_OK) {
				HttpEntity entity = response.getEntity();
				InputStream is = entity.getContent();
				int deep = 2;
				BitmapFactory.Options localOptions = new BitmapFactory.Options();
				// inSampleSize 2 halves width and height, so an 800x600 image decodes as 400x300
				// and uses a quarter of the pixels.
				localOptions.inSampleSize = deep;
				localOptions.inInputShareable = true;
				localOptions.inPurgeable = true;
				Bitmap pic = BitmapFactory.decodeStream(is, null, localOptions);

				return new BitmapDrawable(pic);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (httpclient != null) {
				httpclient.getConnectionManager().shutdown();
			}
		}

		return null;
	}

	// </editor-fold>

}
