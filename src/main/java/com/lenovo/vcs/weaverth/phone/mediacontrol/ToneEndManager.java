/*
 * Holds a tag, a tone count of 27 and a 200 ms delay as static settings; the constructor does
 * nothing with its context.
 */
package com.lenovo.vcs.weaverth.phone.mediacontrol;

import android.content.Context;

public class ToneEndManager {
    private static String TAG = "ToneEndManager";
    private static int toneCount = 27;
    private static int toneDelay = 200;

    public ToneEndManager(Context context) {
    }
}
