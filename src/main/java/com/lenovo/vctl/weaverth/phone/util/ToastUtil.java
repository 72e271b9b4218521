/*
 * Shows toasts from any thread by posting to the main looper. One shared Toast is kept, so a new
 * message cancels the one on screen.
 */
package com.lenovo.vctl.weaverth.phone.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtil {
	private static Handler handler = new Handler(Looper.getMainLooper());
	private static Toast toast = null;

	public static void showMessage(final Context context, final String message) {
		showMessage(context, message, Toast.LENGTH_SHORT);
	}

	public static void showMessage(final Context context, final String message,
			final int duration) {
		// The extra thread only posts to handler; the toast is created and shown on the main
		// thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (toast != null) {
							toast.cancel();
							toast = Toast.makeText(context, message, duration);
						} else {
							toast = Toast.makeText(context, message, duration);
						}
						toast.show();
					}

				});
			}
		}).start();

	}

	/**
	 * Cancels without posting, so toast is read and cancelled on the calling thread.
	 */
	public static void cancelMessage() {
		if (toast != null) {
			toast.cancel();
		}
	}
}
