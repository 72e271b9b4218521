// Stand-in for the native transcoding library (dynload, WeaverVideoCodec, AVNui, TranscodingJni)
// behind NativeAveNui's native methods, which the host (Robolectric, robolectric.properties'
// shadows) routes here: there is no codec on this host, so a transcode copies the source file to the
// target file unchanged and then reports full progress (256). Every caller passes the file to write
// first and the source as the out name. A stop request ends a running transcode.
package com.zl.nuitest.demo;

import android.util.Log;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

@Implements(NativeAveNui.class)
public class ShadowNativeAveNui {

    private static volatile int gPercent;
    private static volatile boolean gStop;

    @Implementation
    protected static int NativeGetPercent() {
        return gPercent;
    }

    @Implementation
    protected static int NativeMultiNuiTranscodingFile(byte info[], int ntracks, int in_bitrate,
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

    @Implementation
    protected static int NativeSetNStop(int isStop) {
        gStop = isStop != 0;
        return 0;
    }

    private static String fileName(byte[] name) {
        String s = new String(name);
        int end = s.indexOf('\0');
        return end < 0 ? s : s.substring(0, end);
    }
}
