/*
 * Static helpers for debug logging, loading bitmaps and UTF-8 text from the app's assets,
 * averaging sampled values into an FPS log line, and setting the calling thread's priority.
 */
package com.lenovo.vcs.weaverth.profile.tools.touchview;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Process;
import android.util.Log;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.util.EncodingUtils;

public class LeTool {
	private static final int THREAD_PRIORITY = 3 ;
	public static void log(String str){
		Log.d("____", str);
	}
	
	/**
	 * Returns null when ctx is null, the asset cannot be opened, or decoding fails. Any stream
	 * that was opened is closed in all cases.
	 */
	public static Bitmap getBmpByAssets(Context ctx,String fileName){
		Bitmap bmp = null ;
		if ( ctx != null ){
			AssetManager asm = ctx.getAssets() ;
			if ( asm != null ){
				InputStream is = null ;
				try {
					is = asm.open(fileName) ;
					bmp = BitmapFactory.decodeStream(is) ;
				}catch( Exception e ){
					// ignored, null is returned
				}finally{
					if ( is != null ){
						try {
							is.close();
						} catch (Exception e) {
							// ignored
						}
					}
				}
			}
		}
		return bmp ;
	}
	
	public static String getStringByAssets(Context ctx,String fileName){
		String str = null ;
		if ( ctx != null ){
			AssetManager asm = ctx.getAssets() ;
			if ( asm != null ){
				InputStream is = null ;
				try {
					is = asm.open(fileName) ;
					
					// The buffer is sized from available() and filled by one read call.
					int size=is.available();
					byte[] luaByte = new byte[size];
				    is.read(luaByte);    								  
					str = EncodingUtils.getString(luaByte, "UTF-8");
					
					
				}catch( Exception e ){
					// ignored, null is returned
				}finally{
					if ( is != null ){
						try {
							is.close();
						} catch (Exception e) {
							// ignored
						}
					}
				}
			}
		}
		return str ;
	}
	
	/**
	 * Shared static samples, at most 100 between reports.
	 */
	private static final List<Long>  lst = new ArrayList<Long>();
	/**
	 * On the call after the 100th sample, it logs the mean of the stored values and clears them;
	 * that call's own value d is not stored. Example: 100 samples of 16 log "Fps: 16.0".
	 */
	public static void showFps(long d){
		if(lst.size()==100){
			long sum = 0;
			for(int i=0;i<lst.size();i++){
				sum += lst.get(i).longValue();
			}
			lst.clear();
			LeTool.log("Fps: "+sum/100f);
		}else{
			lst.add(d);
		}
	}
	
	public static void setThreadPriority(){
		// Applies Linux priority 3 to the calling thread, slightly below the default of 0.
		Process.setThreadPriority(THREAD_PRIORITY);
	}
	
	
}
