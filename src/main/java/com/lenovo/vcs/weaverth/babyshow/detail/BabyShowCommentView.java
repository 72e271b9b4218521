/*
 * Renders one comment row in a show's detail list on top of CommentDetailItemView, adding a chat
 * button and a long-press menu that depends on the viewer's role. The adapter creates it with the
 * owner and self flags, rewrites isSelf when it recycles the row, then calls bindComment, which
 * binds through the superclass and sets the chat button's visibility from those flags. bindReplyTo
 * formats the text: comment types 9 and 10 appear as italic plain text, and every other type
 * appears as an optional highlighted reply prefix followed by emoji-converted content. initViews
 * turns off clicks on the name, portrait and content views.
 */
package com.lenovo.vcs.weaverth.babyshow.detail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.lenovo.vctl.weaverth.base.util.Log;
import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.dialogue.ChatInfoConverter;
import com.lenovo.vcs.weaverth.dialogue.LeChatEntry;
import com.lenovo.vcs.weaverth.feed.comment.EmojiText;
import com.lenovo.vcs.weaverth.feed.comment.ui.CommentDetailItemView;
import com.lenovo.vcs.weaverth.util.CommentDialogUtil;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vcs.weaverth.util.LoginCheckUtil;
import com.lenovo.vctl.weaverth.model.FeedComment;

public class BabyShowCommentView extends CommentDetailItemView {

    /**
     * Looked up and hidden in initViews; bindComment decides later whether to show it.
     */
    private TextView chatButton;
    /**
     * isSelf marks the viewer's own comment; the adapter sets it again when it reuses the row.
     * isOwner marks that the viewer owns the show.
     */
    boolean isSelf;
    boolean isOwner;

    public BabyShowCommentView(Context context) {
        super(context);
    }

    public BabyShowCommentView(Context context, boolean isOwnerBlog, boolean isMyComment) {
        super(context);
        isSelf = isMyComment;
        isOwner = isOwnerBlog;
    }


    @Override
    public int getSpanColor(){
       return context.getResources().getColor(R.color.acc_detail_title);
    }
    
    @Override
    public void bindReplyTo(int spanColor) {
        contentView.setTextColor(
                context.getResources().getColor(R.color.babyshow_detail_comment_text));
        contentView.setTypeface(Typeface.MONOSPACE, Typeface.NORMAL);
        // Types 9 and 10 take identical branches: italic text in a fixed colour, with the raw
        // content and no emoji conversion or reply prefix.
        if (comment.getCommentType()==9) {
            contentView.setTypeface(Typeface.MONOSPACE, Typeface.ITALIC);
            String content = comment.getContent();
            contentView.setTextColor(Color.parseColor("#d3cfc9"));
            contentView.setText(content);


        } else if (comment.getCommentType()==10) {
            contentView.setTypeface(Typeface.MONOSPACE, Typeface.ITALIC);
            String content = comment.getContent();
            contentView.setTextColor(Color.parseColor("#d3cfc9"));
            contentView.setText(content);
        }else {

            String prefix = "";
            String name = "";
            String reply;
            // A negative target id means there is no reply target: prefix and name stay empty, so
            // the span below covers 0 to 0 and only the content is shown.
            if (comment.getToUserid()<0) {
                reply = "";
            } else {
                prefix = context.getResources().
                        getString(R.string.comtacts_comment_str);
                name = comment.getToUserRealName();
                if (TextUtils.isEmpty(name)) {
                    // Falls back to the numeric id, so an empty name with target 1234 becomes
                    // "1234".
                    name = comment.getToUserid()+"";
                }
                name = name.trim();
                reply = prefix + name +
                        context.getResources().
                                getString(R.string.comtacts_comment_colon);
            }
            // With a prefix of length 2 and the name "1234", the span runs from 2 to 6, colouring
            // only the name and not the prefix or the trailing colon.
            SpannableString spannableString = new SpannableString(reply);
            // Highlight the name of the user being replied to
            spannableString.setSpan(
                    new ForegroundColorSpan(spanColor), prefix.length(),
                    prefix.length() + name.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            contentView.setText(spannableString);
            // Appended after setText so the reply prefix keeps its span while the content gets
            // emoji rendering.
            CharSequence comm = EmojiText.toEmojiText(context, comment.getContent());
            contentView.append(comm);
        }
    }

    @Override
    public void bindComment(FeedComment comment, int position) {
        super.bindComment(comment,position);
        // The chat button is shown only to the show owner for other users' comments.
        if (isOwner && !isSelf) {
            chatButton.setVisibility(VISIBLE);
        } else {
            chatButton.setVisibility(GONE);
        }
    }

    @Override
    protected void openProfile(String tid, int userId,String username) {

    }

    @Override
    protected void initViews(){
        super.initViews();
        chatButton = (TextView) rootLayout.findViewById(R.id.detail_chat);
        chatButton.setVisibility(GONE);
        chatButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the comment field at click time, so the chat opens for whichever comment
                // is bound now, not the one bound when the listener was created. The commenter's
                // id goes in as the phone and the current user as userId, and loginThenStart then
                // launches the built intent.
                Log.d("BabyShowDetailCommentView", "goto chat " + comment.getUserid());
                LeChatEntry leChatEntry = new LeChatEntry();
                leChatEntry.setPhone(comment.getUserid()+"");
                leChatEntry.setLevel(1);
                leChatEntry.setUserId(CommonUtil.getCurrentUserId());
                Intent intent = ChatInfoConverter.buildChatIntent(context, leChatEntry, null, null);
                LoginCheckUtil.getInstance().loginThenStart(context, intent);
            }
        });

        // Null checks allow layouts that lack any of these views.
        if (nameView != null) {
            nameView.setClickable(false);
        }
        if (portraitView != null) {
            portraitView.setClickable(false);
        }
        if (contentView != null) {
            contentView.setClickable(false);
        }
        rootLayout.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // skipNextLongClick swallows exactly one long press and is then cleared. Otherwise
                // the menu mode follows the viewer's role: own comment first (1), then show owner
                // (5), and otherwise 4 with no task listener.
                if (!skipNextLongClick) {
                    if (isSelf) {
                        CommentDialogUtil.showCommentMenu(
                                context, 1, comment, taskListener);
                    } else if (isOwner) {
                        CommentDialogUtil.showCommentMenu(
                                context, 5, comment, taskListener);
                    } else {
                        CommentDialogUtil.showCommentMenu(
                                context, 4, comment, null);
                    }
                } else {
                    skipNextLongClick = false;
                }
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
    }
}
