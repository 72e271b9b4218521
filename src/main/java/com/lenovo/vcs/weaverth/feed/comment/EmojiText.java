/*
 * Turns comment text into a Spannable with emoji expressions via ExpressionSpanBuilder, returning
 * null for a null context or a null or empty string.
 */
package com.lenovo.vcs.weaverth.feed.comment;

import android.content.Context;
import android.text.Spannable;

import com.lenovo.vcs.emoj.expression.ExpressionSpanBuilder;

public class EmojiText {
	
	public static Spannable toEmojiText(Context context, String content) {

		Spannable cs = null;

		if (content != null && context != null && content.isEmpty() == false) {
			cs = ExpressionSpanBuilder.buildSpannable(context, content, 0);
		}
		return cs;
	}
}
