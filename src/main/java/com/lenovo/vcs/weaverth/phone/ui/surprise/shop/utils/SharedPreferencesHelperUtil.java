package com.lenovo.vcs.weaverth.phone.ui.surprise.shop.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Process-wide holder of the surprise shop's preferences file, bound by init.
 */
public class SharedPreferencesHelperUtil {
    private static final String PREFS_NAME = "surprise_shop_Share_File";

    private static SharedPreferencesHelperUtil INSTANCE;

    private SharedPreferences sp;

    private SharedPreferencesHelperUtil() {
    }

    /**
     * Synchronized so that every thread gets the same single instance.
     */
    public static synchronized SharedPreferencesHelperUtil getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new SharedPreferencesHelperUtil();
        }
        return INSTANCE;
    }

    public void init(Context context) {
        // sp stays null until init runs; a later init rebinds it to the given context's file.
        sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
