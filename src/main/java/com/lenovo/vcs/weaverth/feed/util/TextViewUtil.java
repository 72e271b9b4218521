/*
 * Turns text into a CharSequence with expression spans sized by the emoj_edit_size dimension.
 */
package com.lenovo.vcs.weaverth.feed.util;

import android.content.Context;

import com.lenovo.vcs.emoj.expression.ExpressionSpanBuilder;
import com.lenovo.vcs.weaverhelper.R;

public class TextViewUtil {
    public static CharSequence getContentCS(Context ct, String content) {
        CharSequence convertedContent = null;

        if (true) {
            // Returns null rather than an empty sequence when the context is missing or the text
            // is null or empty.
            if (ct == null || content == null || content.isEmpty()) {
                convertedContent = null;
            } else {
                convertedContent = ExpressionSpanBuilder.buildSpannable(ct, content,
                        ct.getResources().getDimensionPixelOffset(R.dimen.emoj_edit_size));
            }
        }
        return convertedContent;
    }

}
