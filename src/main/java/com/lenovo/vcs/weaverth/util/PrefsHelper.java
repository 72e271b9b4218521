/*
 * Keeps one process-wide wrapper around the private "weaver_sp" preferences file, opened from the
 * application context when the instance is first created. Each setter takes a fresh editor and
 * commits at once, so a write is on disk before the call returns. Getters read straight through
 * and fall back to the caller's default.
 */
package com.lenovo.vcs.weaverth.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vctl.weaverth.common.log.Logger;

/*
 * Helper for get SharedPreferences *
 */

public class PrefsHelper {	
	private SharedPreferences.Editor editor;
	private SharedPreferences preferences; 
	
	/**
	 * Resolves to the simple name of the runtime class.
	 */
	private final String logTag = this.getClass().getSimpleName();
	
	/**
	 * Still false when the constructor checks it, so the constructor always runs init.
	 */
	private boolean initialized = false;
	private static PrefsHelper instance = null;

    private PrefsHelper() {
    	Logger.info(logTag, "create shared preferences helper");
    	if(!initialized) {
    		init(YouyueApplication.getAppContext());
    	}
    }

    /**
     * Synchronized so that concurrent first callers share a single instance.
     */
    public static final synchronized PrefsHelper getInstance() {
    	if(instance == null) { 
    		instance = new PrefsHelper();
    	}
        
        return instance;
    }

    /**
     * Calling init again with another context points the helper at that context's "weaver_sp"
     * file.
     */
    public void init(Context context) {
    	preferences = context.getSharedPreferences("weaver_sp", Context.MODE_PRIVATE);
    	editor = preferences.edit();
        initialized = true;
    }

    public void setInt(String key, int value) {	
      // Each write replaces the stored editor with a new one.
      editor = preferences.edit();
      editor.putInt(key, value);
      // commit writes synchronously and returns whether it succeeded; that result is ignored.
      editor.commit();
    }

    public void setString(String key, String value) {
      editor = preferences.edit();
      editor.putString(key, value);
      editor.commit();
    }

    public void setBoolean(String key, boolean value) {
      editor = preferences.edit();
      editor.putBoolean(key, value);
      editor.commit();
    }

    public int getInt(String key, int defValue) {
      return preferences.getInt(key, defValue);
    }

    public String getString(String key, String defValue) {
      return preferences.getString(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
      return preferences.getBoolean(key, defValue);
    }
}
