/*
 * Sends the Back key to a Toggleable before the input method sees it. Every Back event, down and
 * up, calls reset on the listener, and canSwipe decides whether the event is reported as handled.
 * While a listener is set, Back never goes through the default pre-IME dispatch.
 */
package com.lenovo.vcs.weaverth.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

public class BeforeImeRelativeLayout extends RelativeLayout {

	private Toggleable beforeImeListener;

	public BeforeImeRelativeLayout(Context context) {
		super(context);
	}

	public BeforeImeRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean dispatchKeyEventPreIme(KeyEvent event) {
		boolean result = false;
		
		int keyCode = event.getKeyCode();
		if (keyCode == KeyEvent.KEYCODE_BACK && beforeImeListener != null) {
			beforeImeListener.reset();
			// When canSwipe returns false, false is returned, which lets the event go on to the
			// input method and the rest of the view tree.
			result = beforeImeListener.canSwipe();
		}else{
			result = super.dispatchKeyEventPreIme(event);
		}
		return result;
	}

	public void setBeforeIMEListener(Toggleable beforeIMEListener) {
		this.beforeImeListener = beforeIMEListener;
	}

}
