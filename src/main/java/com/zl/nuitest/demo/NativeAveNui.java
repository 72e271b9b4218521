/*
 * Loads four native libraries when the class initializes and wraps three JNI entry points as
 * static methods: a progress query, a stop setter and a multi-track file transcode. transcodeFile
 * turns both file names into NUL-terminated byte arrays and passes every other argument to the
 * native call unchanged. If loading fails, the error is only logged, so later native calls throw
 * UnsatisfiedLinkError.
 */
package com.zl.nuitest.demo;

import android.util.Log;

public class NativeAveNui {

    static {
        String load = "TranscodingJni";
        try
        {
            // Each name is stored in load before its loadLibrary call, so the catch logs the
            // library that failed.
            load = "dynload";System.loadLibrary("dynload");
            load = "WeaverVideoCodec";System.loadLibrary("WeaverVideoCodec");
            load = "AVNui";System.loadLibrary("AVNui");
            load = "TranscodingJni";System.loadLibrary(load);
            Log.e("cxx", "System.loadLibrary after  - " + load);
        }
        catch (UnsatisfiedLinkError e)
        {
            Log.e("cxx", "System.loadLibrary error!!!! - " + load);
        }
    }

    private static native int NativeGetPercent(); 
    private static native int NativeMultiNuiTranscodingFile(byte info[], int ntracks, int in_bitrate,
    					 byte outName[], int out_format, int out_bitrate,
    					 String effects[], int effect_cnt, int outputEncodeFlags[], int effectSourceFlags[],
    					 byte aoeData[][], int bit_rate[], int[] sample_rate, int[] fpara, int[] ipara, int[] waterMarkRectPara);
    private static native int NativeSetNStop(int isStop);
    
    
    public static  int getPercent()
    {
    	Log.e("lly", "NativeGetPercent[00]") ;
    	int ret = NativeGetPercent() ;
    	Log.e("lly", "NativeGetPercent[99]") ;
    	return ret;
    }
    
    public static  int setStop(int isStop)
    {
    	return NativeSetNStop(isStop);
    }
    
    public static  int transcodeFile(String in_pszFileName, int ntracks, int in_bitrate,
    						String out_pszFileName, int out_format, int out_bitrate, String effects[], int effect_cnt,
    						int[] outputEncodeFlags,int[] effectSourceFlags,
    						byte[][] aoeData, int[] paramlen, int[] para, int[] fpara, int[] ipara, int[] waterMarkRectPara)
    {
    	// native side expects NUL-terminated file names
    	out_pszFileName += "\0"; 
    	// getBytes below uses the platform default charset, so an ASCII name like "a.mp4" becomes
    	// six bytes ending in zero.
    	in_pszFileName += "\0";
    	if(null != fpara && null != ipara)
    	{
    		 // Numbers are joined without separators, so 1,2,3,4 logs as "1234"; fpara needs at
    		 // least three elements and ipara at least one.
    		 Log.e("AVE_LOG_zl", "AVE_MultiFilter_File[90]" +  fpara[0] + fpara[1] + fpara[2] + ipara[0]);
    	}
    	
        return NativeMultiNuiTranscodingFile(in_pszFileName.getBytes(), ntracks,  in_bitrate,
        								out_pszFileName.getBytes(),  out_format,  out_bitrate,  effects,  effect_cnt,
        								outputEncodeFlags, effectSourceFlags, aoeData,  paramlen,  para, fpara, ipara, waterMarkRectPara);
    	
    }
}
