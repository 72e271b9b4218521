/*
 * Delayed step of the emoji toggle: shows the emoji pager and switches the button to its hide
 * icon, through the click listener's input bar.
 */
package com.lenovo.vcs.weaverth.feed.comment.ui;

import android.view.View;

import com.lenovo.vcs.weaverhelper.R;

class EmojiPanelShowRunnable implements Runnable {
    final CommentBarClickListener clickListener;

    EmojiPanelShowRunnable(CommentBarClickListener listener) {
        clickListener = listener;
    }

    @Override
    public void run() {
        clickListener.commentView.emojiPager.setVisibility(View.VISIBLE);
        clickListener.commentView.emojButton.setBackgroundResource(R.drawable.emoj_button_hide);
    }
}
