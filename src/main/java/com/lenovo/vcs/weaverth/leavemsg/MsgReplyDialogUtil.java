/*
 * Builds and shows small rounded-corner dialogs for acting on a leave-message reply or on
 * comments. Each method inflates a layout, binds click handlers that capture the dialog so they
 * can dismiss it, hides rows that do not apply to the requested dialog code, then shows it. Delete
 * and clear do not run inline: the work is wrapped in an op and submitted to ViewDealer, and the
 * dialog is dismissed right after submission without waiting for a result.
 */
package com.lenovo.vcs.weaverth.leavemsg;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.feed.ITaskListener;
import com.lenovo.vcs.weaverth.feed.comment.op.ClearCommentOp;
import com.lenovo.vcs.weaverth.feed.comment.ui.UnReadCommentActivity;
import com.lenovo.vcs.weaverth.leavemsg.mode.LeaveMsgReply;
import com.lenovo.vcs.weaverth.leavemsg.op.DeleteReplyOp;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vctl.weaverth.phone.cmd.ViewDealer;

public class MsgReplyDialogUtil {

    /**
     * Dialog codes passed as whichDialog; showCommentDialog only tests for COPY_DIALOG, while
     * showDeleteCommentDialog only builds content for DELETE_DIALOG and CLEAR_COMMENT_DIALOG.
     */
    public static final int COPY_DIALOG = 0;
    public static final int COPY_DELETE_DIALOG = 1;
    public static final int DELETE_DIALOG = 2;
    public static final int CLEAR_COMMENT_DIALOG = 3;

    /**
     * Shows copy plus delete for any code except COPY_DIALOG, which hides the delete row; e.g.
     * COPY_DELETE_DIALOG keeps both. Clicking delete casts context to YouyueAbstratActivity, so a
     * caller offering delete must pass such an activity or the cast throws.
     */
    public static void showCommentDialog(final Context context, int whichDialog, final LeaveMsgReply itemObj, final ITaskListener listener) {
        final Dialog dialog = new Dialog(context, R.style.RoundCornerstyle);
        View view = LayoutInflater.from(context).inflate(R.layout.comment_dialog, null);
        dialog.setContentView(view);
        view.findViewById(R.id.dialog_comment_copy).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Log.w("wlb", "dialog_comment_copy");
                ClipboardManager clip = (ClipboardManager) context
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                // The reply text goes to the clipboard unchanged through the clipboard service's
                // setText.
                String content = itemObj.getContent();
                clip.setText(content);
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.dialog_comment_delete).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Log.w("wlb", "dialog_comment_delete");
                // The caller's listener is passed to the op rather than called here, and the
                // dialog closes as soon as the op is queued.
                DeleteReplyOp op = new DeleteReplyOp((YouyueAbstratActivity) context, itemObj, listener);
                ViewDealer.getVD().submit(op);
                dialog.dismiss();
            }
        });
        if (whichDialog == COPY_DIALOG) {
            // Hides both the divider and the delete row so only copy remains.
            view.findViewById(R.id.comment_line).setVisibility(View.GONE);
            view.findViewById(R.id.comment_delete_layout).setVisibility(View.GONE);
        }

        dialog.show();
    }

    public static void showDeleteCommentDialog(final Context context, int whichDialog, final LeaveMsgReply itemObj, final ITaskListener listener) {
        final Dialog dialog = new Dialog(context, R.style.RoundCornerstyle);
        View view = null;
        if (whichDialog == DELETE_DIALOG) {
            view = LayoutInflater.from(context).inflate(R.layout.comment_dialog, null);
            dialog.setContentView(view);
            view.findViewById(R.id.dialog_comment_delete).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    Log.w("wlb", "dialog_comment_delete");
                    dialog.dismiss();
                }
            });
            // Hides the divider and the copy row so only the delete row is visible.
            view.findViewById(R.id.comment_line).setVisibility(View.GONE);
            view.findViewById(R.id.copy_layout).setVisibility(View.GONE);
        } else if (whichDialog == CLEAR_COMMENT_DIALOG) {
            view = LayoutInflater.from(context).inflate(R.layout.clear_comment_dialog, null);
            view.findViewById(R.id.dialog_comment_ok).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // The cast requires context to be an UnReadCommentActivity; the op is queued
                    // and the dialog closed without waiting for it.
                    ClearCommentOp op = new ClearCommentOp((UnReadCommentActivity) context);
                    ViewDealer.getVD().submit(op);
                    dialog.dismiss();
                }
            });
            view.findViewById(R.id.dialog_comment_cancel).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    dialog.dismiss();
                }
            });
            // Only the two codes above set a content view before show() below.
            dialog.setContentView(view);
        }

        dialog.show();
    }

}
