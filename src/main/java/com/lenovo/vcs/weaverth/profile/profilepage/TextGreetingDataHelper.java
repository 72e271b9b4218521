/*
 * Keeps no state; the constructor ignores its context.
 */
package com.lenovo.vcs.weaverth.profile.profilepage;

import android.content.Context;

public class TextGreetingDataHelper {
	
	public TextGreetingDataHelper(Context context){
	}

}
