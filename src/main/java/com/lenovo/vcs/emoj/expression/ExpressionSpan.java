/*
 * Image span that draws a lazily loaded expression drawable in place of text. getDrawable loads
 * the image by name from the image loader for the given pack through EmojManager, scales it to the
 * requested height and caches it. getSize and draw both go through getDrawable, so the first
 * measure triggers the load.
 */
package com.lenovo.vcs.emoj.expression;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;

import com.lenovo.vcs.emoj.EmojManager;
import com.lenovo.vctl.weaverth.common.log.Logger;

public class ExpressionSpan extends DynamicDrawableSpan {
	private Drawable drawable;
	private final Context context;
	private final String resName;
	private final int emojSize;
	private int height, width;
	private int packIndex;
	private float density;

	public ExpressionSpan(Context context, String resName, int imgWidth,
			int packIndex) {
		this.context = context;
		this.resName = resName;
		// Despite the parameter name, this value becomes the drawable's height, and the width
		// follows from the image's aspect ratio.
		this.emojSize = imgWidth;
		this.packIndex = packIndex;
		density = this.context.getResources().getDisplayMetrics().density;
	}

	@Override
	public int getSize(Paint paint, CharSequence text, int start, int end,
			Paint.FontMetricsInt fm) {
		// The platform measures getDrawable() before draw; with no drawable the span takes no room.
		if (getDrawable() == null) {
			return 0;
		}
		return super.getSize(paint, text, start, end, fm);
	}

	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end,
			float x, int top, int y, int bottom, Paint paint) {
		Logger.log("ExpressionSpan", "draw top:" + top + " bottom:" + bottom
				+ " x:" + x + " y:" + y);
		// getDrawable() returns null if loading failed; nothing is drawn then.
		Drawable b = getDrawable();
		if (b == null) {
			return;
		}
		canvas.save();
		Rect rt = b.getBounds();
		// Center the drawable vertically within the line
		int transY = top + (bottom - top - rt.bottom) / 2;
		Logger.log("ExpressionSpan", "draw transY:" + transY);
		// With top 0, bottom 60 and bounds 40 high, transY is 10, which leaves equal gaps above
		// and below.
		canvas.translate(x, transY);
		b.draw(canvas);
		canvas.restore();
	}

	@Override
	public Drawable getDrawable() {
		if (drawable == null) {
			try {
				drawable = EmojManager.getInstance().getImageLoader(packIndex)
						.getDrawable(resName);
				height = emojSize;
				// The width keeps the source aspect ratio: a 64x32 image with emojSize 48 gets
				// width 96; integer division truncates any fraction.
				width = height * drawable.getIntrinsicWidth()
						/ drawable.getIntrinsicHeight();
 				drawable.setBounds(0, 0, width, height);
			} catch (Exception e) {
				// Emojicon not found.
				Logger.log("ExpressionSpan", "getDrawable failed for " + resName + ": " + e);
			}
 		}
		return drawable;
	}
}
