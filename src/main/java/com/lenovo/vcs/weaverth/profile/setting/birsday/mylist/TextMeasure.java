/*
 * Measures the pixel bounds of text drawn with a given Paint and returns them as {width, height}.
 */
package com.lenovo.vcs.weaverth.profile.setting.birsday.mylist;

import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;

public class TextMeasure {
	public static int[] measure(String text,Paint paint){
		// Null or empty text returns {0, 0} without touching the Paint.
		int[] txtSize={0,0};
		if (!TextUtils.isEmpty(text)){
			Rect bounds = new Rect();
			paint.getTextBounds(text, 0, text.length(), bounds);
			txtSize[0] = bounds.width();
			txtSize[1] = bounds.height();
		}
		return txtSize; 
	}
}
