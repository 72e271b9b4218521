/*
 * Helper created by TextGreetingActivity; its constructor takes a Context and keeps nothing.
 */
package com.lenovo.vcs.weaverth.profile.textgreeting;

import android.content.Context;

public class TextGreetingHelper {

	public TextGreetingHelper(Context context){
		
	}
}
