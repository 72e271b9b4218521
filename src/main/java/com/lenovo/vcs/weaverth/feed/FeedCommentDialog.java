/*
 * Comment input shown as a full-window dialog pinned to the bottom, built on the shared comment
 * input bar. It inflates its own layout into a custom Dialog and hides the alias and anonymous
 * controls. It resizes with the soft keyboard and closes on any touch event the dialog itself
 * receives or on the layout's IME callback. When a reply target is given, its author and floor are
 * copied onto the outgoing comment. The send operation type comes from the feed's category unless
 * the dialog was opened for comment position 600.
 */
package com.lenovo.vcs.weaverth.feed;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.feed.comment.ui.CommentInputBar;
import com.lenovo.vcs.weaverth.view.BeforeImeRelativeLayout;
import com.lenovo.vcs.weaverth.view.Toggleable;
import com.lenovo.vctl.weaverth.model.FeedComment;
import com.lenovo.vctl.weaverth.model.FeedItem;

public class FeedCommentDialog extends CommentInputBar {

    private View dialogContent;

    private FeedUiHelper feedUiHelper;

    private int commentPosition;

    public FeedCommentDialog(Context context_, FeedUiHelper feedUiHelper_, int commentPosition_) {

        super(context_, feedUiHelper_, null);
        feedUiHelper = feedUiHelper_;
        commentPosition = commentPosition_;
    }

    @Override
    protected void onItemBound(FeedItem item, FeedComment comment) {

    }

    @Override
    protected void onCommentSelected(FeedComment comment, FeedComment markComment) {

        // With no target comment the new comment stays addressed to the feed itself; otherwise it
        // is aimed at the target's author.
        if (markComment != null) {
            comment.setToUserRealName(markComment.getRealName());
            comment.setToUserid(markComment.getUserid());
            // The floor is copied only when positive, so a target without a floor (zero or less)
            // leaves toFloor as it was.
            if(markComment.getFloor()>0){
                comment.setToFloor(markComment.getFloor());
            }
        }
    }

    protected void initImeLayout() {

        BeforeImeRelativeLayout rel = ((BeforeImeRelativeLayout)dialogContent.findViewById(R.id.before_ime_layout));
        // Each callback the layout fires closes the dialog through onSendSuccess; canSwipe reports
        // true after closing.
        rel.setBeforeIMEListener(new Toggleable() {

            @Override
            public boolean canSwipe() {
                onSendSuccess();
                return true;
            }

            @Override
            public void reset() {
                // Re-running this installs a fresh listener on the same layout, so a reset keeps
                // the close-on-IME behaviour.
                initImeLayout();
            }
        });
    }

    @Override
    protected View createInputView() {

        dialog = new Dialog(context, R.style.CustomDialog) {

            @Override
            public boolean onTouchEvent(MotionEvent event) {
                // Any touch the dialog receives itself, such as outside its content, closes it
                // before normal touch handling runs.
                onSendSuccess();
                return super.onTouchEvent(event);
            }
        };

        dialogContent = LayoutInflater.from(context).inflate(R.layout.dialog_feed_comment, null);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(dialogContent);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;

        window.setGravity(Gravity.BOTTOM);
        // Because the mask is FLAG_FULLSCREEN, only that bit is written, and it is cleared; the
        // window never runs fullscreen while typing.
        window.setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        initImeLayout();

        anonymousMark = (TextView)dialogContent.findViewById(R.id.anonymous_use_mark);
        setMark = (TextView)dialogContent.findViewById(R.id.set_mark);
        editAliasButton = (ImageButton)dialogContent.findViewById(R.id.edit_alias);
        // Only setMark is null-checked; the anonymous mark and alias button are assumed to be
        // present whenever it is.
        if (setMark != null) {
            setMark.setVisibility(View.GONE);
            anonymousMark.setVisibility(View.GONE);
            editAliasButton.setVisibility(View.GONE);
        }

        return dialogContent;
    }

    @Override
    public void onSendSuccess() {

        if (dialog != null) {
            hideEmojiPanel();
            dialog.dismiss();
        }
    }

    @Override
    protected int getSendOpType() {
        // Example: a dialog made with commentPosition 600 sends type 7; any other position, say 3,
        // sends feedItem.getCategory().
        return commentPosition == 600 ? 7 : feedItem.getCategory();
    }
}
