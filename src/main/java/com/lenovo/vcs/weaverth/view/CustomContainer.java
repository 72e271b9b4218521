/*
 * An abstract LinearLayout whose constructors call the subclass's init right after super.
 * Overrides therefore run before the subclass's own field initializers and constructor body.
 */
package com.lenovo.vcs.weaverth.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public abstract class CustomContainer extends LinearLayout {

	public CustomContainer(Context context, AttributeSet set) {
		super(context, set);
		init();
	}

	public CustomContainer(Context context) {
		super(context);
		init();
	}

	public abstract void init();
}
