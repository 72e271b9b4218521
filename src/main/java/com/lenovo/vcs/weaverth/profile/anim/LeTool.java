/*
 * Static helpers for the animation code: loading a bitmap or a UTF-8 string from the app's assets,
 * debug logging, averaging frame times, and setting the calling thread's priority. The asset
 * loaders return null when the context or asset manager is null, or when opening or decoding
 * throws, and they close any stream they opened.
 */
package com.lenovo.vcs.weaverth.profile.anim;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.util.EncodingUtils;

public class LeTool {
	/**
	 * Frame-time samples collected by showFps; the list is static, so every caller adds to it, and
	 * it is emptied each time 100 samples have been averaged.
	 */
	private static final List<Long> lst = new ArrayList<Long>();
	
	private static final int THREAD_PRIORITY = 3;
	
	public static void log(String str){
		Log.d("____", str);
	}
	
	public static Bitmap getBmpByAssets(Context context, String path){
		Bitmap bmp = null;
		InputStream is = null;
		if(null != context){
			AssetManager am = context.getAssets();
			if(null != am){
				try {
					is = am.open(path);
					bmp = BitmapFactory.decodeStream(is);
				} catch (Exception e) {
					// ignored, returns what was decoded so far
				}finally{
					if(null != is){
						try {
							is.close();
						} catch (Exception e) {
							// ignored
						}	
					}					
				}
			}
		}
		return bmp;
	}
	
	public static String getStringByAssets(Context context, String path){
		String str = null;
		InputStream is = null;
		if(null != context){
			AssetManager am = context.getAssets();
			if(null != am){
				try {
					is = am.open(path);
					// The buffer is sized from available(), and one read call fills it before it
					// is decoded as UTF-8.
					int lenght = is.available();
					byte[] buffer = new byte[lenght];
					is.read(buffer);
					str = EncodingUtils.getString(buffer, "UTF-8");
				} catch (Exception e) {
					// ignored, returns what was read so far
				}finally{
					if(null != is){
						try {
							is.close();
						} catch (Exception e) {
							// ignored
						}	
					}					
				}
			}
		}
		return str;
	}
	
	/**
	 * Collects frame times and logs their average once 100 have been collected.
	 * @param frameTime
	 */
	public static void showFps(long frameTime){
		// The call that finds 100 stored samples averages and clears them instead of storing its
		// own value; for example, 100 samples of 16 sum to 1600, and 16.0 is logged.
		if(lst.size() == 100){
			long sum = 0;
			for (int i = 0; i < lst.size(); i++) {
				sum += lst.get(i);
			}
			lst.clear();
			log("Fps: " + (float)sum / 100);
		}else{
			lst.add(frameTime);
		}
	}
	
	public static void setThreadPriority(){
		// setThreadPriority(int) acts on the calling thread, so this changes only the thread that
		// calls it.
		android.os.Process.setThreadPriority(THREAD_PRIORITY);
	}
}
