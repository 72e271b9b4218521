/*
 * Sends debug messages to the Android log under one fixed tag.
 */
package com.lenovo.vcs.weaverth.profile.tools.touchview;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class DebugLog {
	private final static List<Long> recentIds = new ArrayList<Long>();

	public static void log(String msg){
		Log.d("____", msg);
	}
}
