/*
 * Lazily creates one shared helper; after init is given a Context, it holds the private
 * "weaver_sp" SharedPreferences and a single editor for them.
 */
package com.lenovo.vcs.weaverth.babyshow.praise.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.lenovo.vctl.weaverth.common.log.Logger;

public class PreferencesHelper {

	private static PreferencesHelper instance = null;

	private final String tag = this.getClass().getSimpleName();

	private boolean initialized = false;

	private SharedPreferences.Editor editor;

	private SharedPreferences prefs;

	private PreferencesHelper(){
		Logger.info(tag, "create shared preferences helper");
	}

	public final static synchronized PreferencesHelper getInstance(){
		if(instance == null){
			instance = new PreferencesHelper();
		}
		return instance;
	}

	/**
	 * Must run before prefs or editor are used, because both stay null until then; a second call
	 * replaces both.
	 */
	public void init(Context ctx){
		prefs = ctx.getSharedPreferences("weaver_sp", Context.MODE_PRIVATE);
		editor = prefs.edit();
		initialized = true;
	}

}
