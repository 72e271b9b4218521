/*
 * Clickable span over the reply target's name that opens that user's profile with contact type 8.
 */
package com.lenovo.vcs.weaverth.feed.comment.ui;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

class ReplyToSpan extends ClickableSpan {
    final CommentDetailItemView outer;

    final int color;

    ReplyToSpan(CommentDetailItemView feedcommentdetailitemview, int i) {
        super();
        outer = feedcommentdetailitemview;
        color = i;
    }

    @Override
    public void onClick(View widget) {
        outer.openProfile(String.valueOf(outer.comment.getToUserid()), 8, outer.comment.getToUserRealName());
        // Tells ItemLongClickListener to skip its next menu for this row.
        outer.skipNextLongClick = true;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // super is not called, so the name gets the given color at full opacity and no underline.
        ds.setColor(color);
        ds.setAlpha(255);
    }
}
