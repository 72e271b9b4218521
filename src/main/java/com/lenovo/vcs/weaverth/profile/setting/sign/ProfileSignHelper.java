/*
 * Helper created by ProfileSignActivity; its constructor takes a Context and keeps nothing.
 */
package com.lenovo.vcs.weaverth.profile.setting.sign;

import android.content.Context;

public class ProfileSignHelper {

	public ProfileSignHelper(Context context){
		
	}
}
