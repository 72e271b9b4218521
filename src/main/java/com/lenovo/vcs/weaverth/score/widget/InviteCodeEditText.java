/*
 * Text input field whose measure pass keeps the width the parent allows and then forces the height
 * to match it, so the field is always drawn square.
 */
package com.lenovo.vcs.weaverth.score.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class InviteCodeEditText extends EditText {

	public InviteCodeEditText(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public InviteCodeEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public InviteCodeEditText(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// keep the view square, using the measured width for both sides
		int width = getMeasuredWidth();
		// Reading the width a second time, rather than the measured height, is what ties height to
		// width; a measured width of 120 gives a 120 by 120 field.
		int height = getMeasuredWidth();
		setMeasuredDimension(width, height);
	}
}
