/*
 * Keeps one app-wide handle on a private SharedPreferences file and offers typed put and get pairs
 * for string, int, long and boolean values. Callers get the lazily created singleton and call init
 * with a Context before any read or write, because every accessor uses the preferences object that
 * init assigns. Each put opens its own editor and commits at once, so the value is persisted
 * before the call returns.
 */
package com.lenovo.vcs.weaverth.babyshow.praise.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.lenovo.vctl.weaverth.base.util.Log;

public class SharedPreferencesHelper {
	private final String TAG = getClass().getSimpleName();
    private static final String MM_PREFS_NAME = "baby_praise_Share_File";
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;
    private boolean initialized = false;

    private static SharedPreferencesHelper INSTANCE;

    private SharedPreferencesHelper() {
        Log.i(TAG, "create shared preferences helper");
    }

    /**
     * Get the singleton instance of SharedPreferencesHelper.
     */
    public static final synchronized SharedPreferencesHelper getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new SharedPreferencesHelper();
        }

        return INSTANCE;
    }

    public void init(Context context){
        // Mode 0 is Context.MODE_PRIVATE, so only this app can read the file.
        sp = context.getSharedPreferences(MM_PREFS_NAME, 0);
        editor = sp.edit();
        initialized = true;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void putStringValue(String key, String value){
        // A new editor for each write keeps every put independent; commit writes synchronously on
        // the calling thread.
        editor = sp.edit();
        editor.putString(key,value);
        editor.commit();
    }

    public String getStringValue(String key, String defValue){
        return sp.getString(key,defValue);
    }

    public void putIntValue(String key, int value){
        editor = sp.edit();
        editor.putInt(key,value);
        editor.commit();
    }

    public int getIntValue(String key, int defValue){
        return sp.getInt(key,defValue);
    }

    public void putLongValue(String key, long value){
        editor = sp.edit();
        editor.putLong(key,value);
        editor.commit();
    }

    public long getLongValue(String key, long defValue){
        return sp.getLong(key,defValue);
    }

    public void putBooleanValue(String key, boolean value){
        editor = sp.edit();
        editor.putBoolean(key,value);
        editor.commit();
    }

    public boolean getBooleanValue(String key, boolean defValue){
        return sp.getBoolean(key,defValue);
    }
}
