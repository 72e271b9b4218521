/*
 * Intercepts the Back key before the input method sees it. When a Dismissable is set and its
 * isReady returns true, Back is consumed here. Otherwise normal pre-IME dispatch runs, so the
 * keyboard can close as usual.
 */
package com.lenovo.vcs.weaverth.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.FrameLayout;

public class BeforeImeFrameLayout extends FrameLayout {

	private Dismissable beforeImeListener;

	public BeforeImeFrameLayout(Context context) {
		super(context);
	}

	public BeforeImeFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean dispatchKeyEventPreIme(KeyEvent event) {
		int keyCode = event.getKeyCode();
		// Both the down and the up event of Back pass this check, so both are consumed while
		// isReady is true.
		if (keyCode == KeyEvent.KEYCODE_BACK && beforeImeListener != null) {
			if (beforeImeListener.isReady()) {
				return true;
			}
		}
		return super.dispatchKeyEventPreIme(event);
	}

	public void setBeforeIMEListener(Dismissable beforeIMEListener) {
		this.beforeImeListener = beforeIMEListener;
	}

}
