/*
 * Click listener for the screen's back control; a click closes the activity that owns it by
 * calling its finish method.
 */
package com.lenovo.vcs.weaverth.babyshow;

import android.view.View;

class BabyRegularActivity$1 implements View.OnClickListener {
	
	final BabyRegularActivity activity;

	BabyRegularActivity$1(BabyRegularActivity babyregularactivity) {
		this.activity = babyregularactivity;
	}
	
	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
