/*
 * Writes debug messages to the Android log under one fixed tag.
 */
package com.lenovo.vcs.weaverth.profile.anim;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class LogUtil2 {

    private static final List<Long> timestamps = new ArrayList<Long>();

    public static void logDebug(String msg) {
        Log.d("____", msg);
    }
}
