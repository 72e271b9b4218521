/*
 * Writes debug text to logcat under the tag "TMP".
 */
package com.lenovo.vcs.weaverth.profile.tools.hint;

import android.util.Log;

public class DebugLog {

	public static void log(String show) {
			Log.d("TMP", show);
	}
}
