/*
 * Shows at most one toast at a time. Each request is posted to the main thread, where it cancels
 * the previous toast before showing the new one, and cancelToast can dismiss it early.
 */
package com.lenovo.vcs.weaverth.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtil {

	static Toast toast = null;

	static Handler mainHandler = new Handler(Looper.getMainLooper());

	public static void cancelToast(){
		if(toast != null){
			toast.cancel();
		}
	}

	public static void showToast(final Context context ,final String text){
		// A duration of 0 equals Toast.LENGTH_SHORT.
		showToastWithDuration(context, text, 0);
	}

	public static void showToastWithDuration(final Context context ,final String text , final int duration){
		new Thread(new Runnable(){
			@Override
			public void run(){
				// Posting through the main-looper handler lets callers on any thread show a toast.
				mainHandler.post(new Runnable(){
					@Override
					public void run(){
						if(toast != null){
							toast.cancel();
							toast = Toast.makeText(context, text, duration); 
						}
						else{
							toast = Toast.makeText(context, text, duration); 
						}
						toast.show();
					}
				});
			}
		}).start();
	}
}
