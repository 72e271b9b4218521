// Stand-in for the native transcoding library (dynload, WeaverVideoCodec, AVNui, TranscodingJni)
// behind NativeAveNui: there is no codec on this host, so a transcode copies the source file to the
// target file unchanged and then reports full progress (256). Every caller passes the file to write
// first and the source as the out name. A stop request ends a running transcode.
package com.zl.nuitest.demo;

import android.util.Log;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class NativeAveNui {

    private static volatile int gPercent;
    private static volatile boolean gStop;

    private static int NativeGetPercent() {
        return gPercent;
    }

    private static int NativeMultiNuiTranscodingFile(byte info[], int ntracks, int in_bitrate,
    					 byte outName[], int out_format, int out_bitrate,
    					 String effects[], int effect_cnt, int outputEncodeFlags[], int effectSourceFlags[],
    					 byte aoeData[][], int bit_rate[], int[] sample_rate, int[] fpara, int[] ipara, int[] waterMarkRectPara) {
        gPercent = 0;
        gStop = false;
        byte[] buffer = new byte[8192];
        try (InputStream in = new FileInputStream(fileName(outName));
                OutputStream out = new FileOutputStream(fileName(info))) {
            for (int n; (n = in.read(buffer)) > 0; ) {
                if (gStop) {
                    return -1;
                }
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            Log.e("cxx", "transcode failed", e);
            return -1;
        }
        gPercent = 256;
        return 0;
    }

    private static int NativeSetNStop(int isStop) {
        gStop = isStop != 0;
        return 0;
    }

    private static String fileName(byte[] name) {
        String s = new String(name);
        int end = s.indexOf('\0');
        return end < 0 ? s : s.substring(0, end);
    }

    public static  int getPercent()
    {
    	return NativeGetPercent();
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
    	in_pszFileName += "\0";
        return NativeMultiNuiTranscodingFile(in_pszFileName.getBytes(), ntracks,  in_bitrate,
        								out_pszFileName.getBytes(),  out_format,  out_bitrate,  effects,  effect_cnt,
        								outputEncodeFlags, effectSourceFlags, aoeData,  paramlen,  para, fpara, ipara, waterMarkRectPara);
    }
}
