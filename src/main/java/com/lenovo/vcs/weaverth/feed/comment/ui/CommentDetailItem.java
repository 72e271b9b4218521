/*
 * Renders one comment in a detail list as a RelativeLayout. The constructor inflates
 * comment_detail_item into itself, and initView finds the child views and wires their click
 * handlers; setData then fills the name, reply prefix plus content, avatar and time from a
 * FeedComment. Every handler reads mData, so setData must run before the user can tap the item.
 * Taps on the name, avatar or reply-target span open a profile screen. Taps and long presses on
 * the row open a comment dialog or ask the action listener for soft input, depending on whether
 * the signed-in account wrote the comment.
 */
package com.lenovo.vcs.weaverth.feed.comment.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.vcs.emoj.expression.ExpressionTextView;
import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.feed.ITaskListener;
import com.lenovo.vcs.weaverth.feed.util.TextViewUtil;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vcs.weaverth.util.CommentDialogUtil;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vcs.weaverth.util.AvatarDrawableUtil;
import com.lenovo.vcs.weaverth.util.PhoneAccountUtil2;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.model.FeedComment;
import com.lenovo.vctl.weaverth.model.Picture;
import com.lenovo.vctl.weaverth.phone.helper.imageloader.PostProcess;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CommentDetailItem extends RelativeLayout {

    protected RelativeLayout root;
    protected ExpressionTextView mContent;
    protected TextView tv_date;
    protected ImageView iv_portrait;
    protected ImageView iv_icon;
    protected ExpressionTextView mName;
    protected FeedComment mData;
    protected Context mContext;
    protected View mRootView;
    protected CommentDetailActionListener mActionListener;
    protected ITaskListener mTaskListener;
    protected View comment_detail_line;
    protected View rootLayout;

    protected boolean mIsClicked;

    /**
     * Background calls go to the inflated comment_root view, so callers style the inner row rather
     * than this outer wrapper.
     */
    @Override
    public void setBackgroundDrawable(Drawable background) {
         rootLayout.setBackgroundDrawable(background);
    }

    @Override
    public void setBackgroundColor(int color) {
        rootLayout.setBackgroundColor(color);
    }

    public void setActionListener(CommentDetailActionListener actionListener) {
        mActionListener = actionListener;
    }

    public void setTaskListener(ITaskListener taskListener) {
        mTaskListener = taskListener;
    }

    public CommentDetailItem(Context context) {
        super(context);
        mContext = context;
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.comment_detail_item, this);
        rootLayout = mRootView.findViewById(R.id.comment_root);
        initView();
    }

    /**
     * Loads the author's image URL at PHONE_SMALL size with a rounded effect, passing the current
     * drawable along. A null or empty URL shows a rounded default portrait from AvatarDrawableUtil
     * instead. Requires mData to be set.
     */
    protected void handlePortrait() {
        if (iv_portrait != null) {
            String url = mData.getUserImgUrl();
            if (url != null && !url.equals("")) {
                CommonUtil.setImageDrawableByUrl((YouyueAbstratActivity) mContext,
                        Picture.getPictureUrl(url, Picture.PICTURE.PHONE_SMALL),
                        iv_portrait.getDrawable(), iv_portrait, PostProcess.POSTEFFECT.ROUNDED, null, null, null);
            } else {
                iv_portrait.setImageDrawable(AvatarDrawableUtil.getPortraitDrawableByFlag(mContext,
                        0, true, PostProcess.POSTEFFECT.ROUNDED));
            }
        }
    }

    private void initView() {
        root = (RelativeLayout) mRootView.findViewById(R.id.comment_root);
        comment_detail_line = findViewById(R.id.comment_detail_line);
        tv_date = (TextView) mRootView.findViewById(R.id.comment_detail_date);
        mContent = (ExpressionTextView) mRootView.findViewById(R.id.content);
        iv_portrait = (ImageView) mRootView.findViewById(R.id.comment_detail_portrait);
        iv_icon = (ImageView) mRootView.findViewById(R.id.comment_detail_icon);
        mName = (ExpressionTextView) mRootView.findViewById(R.id.name);
        // The name and the avatar both open the author's profile with contact type 8 and the
        // author's real name.
        mName.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toProfileActivity("" + mData.getUserid(), 8,
                        mData.getRealName());
            }
        });

        iv_portrait.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toProfileActivity("" + mData.getUserid(), 8,
                        mData.getRealName());
            }
        });
        root.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A tap on the reply-target span sets mIsClicked first; this long press then shows
                // no dialog and only clears the flag, so the next long press behaves normally.
                if (!mIsClicked) {
                    AccountDetailInfo account = new PhoneAccountUtil2(mContext).getAccount();
                    // The account id is a string, so the numeric author id is turned into one for
                    // comparison. Only the author gets mode 1 with mTaskListener; everyone else
                    // gets mode 0 with no listener.
                    if (account != null && account.getUserId() != null
                            && account.getUserId().equals("" + mData.getUserid())) {
                        CommentDialogUtil.showCommentDialog(mContext, 1, mData, mTaskListener);
                    } else {
                        CommentDialogUtil.showCommentDialog(mContext, 0, mData, null);
                    }
                } else {
                    mIsClicked = false;
                }
                // Returning true consumes the event, so the normal click handling does not run
                // after a long press.
                return true;
            }
        });
        root.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("CommentDetailItem", "onClick");
                AccountDetailInfo account = new PhoneAccountUtil2(mContext).getAccount();
                if (account != null && account.getUserId() != null
                        && account.getUserId().equals("" + mData.getUserid())) {
                    CommentDialogUtil.showCommentDialog(mContext, 1, mData, mTaskListener);
                } else {
                    // Non-authors reach mActionListener here, so it must have been set through
                    // setActionListener before the row can be tapped.
                    mActionListener.showShoftInput(mData);
                }
            }
        });
    }

    /**
     * Formats createAt, in epoch millis, by comparing its yyyy-MM-dd day with today's and with
     * CommonUtil.getDateOfYesterday(). Today gives only HH:mm, e.g. "14:05". Yesterday gives
     * send_yestoday, emty, then the time. Any other day gives the month number, month, the day
     * number, day, emty, then the time. A createAt of 0 clears the date.
     */
    private void handleTime() {
        if (mData.getCreateAt() == 0) {
            tv_date.setText("");
        } else {
            long createAt = mData.getCreateAt();
            Date date = new Date(createAt);
            SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
            String displayDay = day.format(date).toString();
            String today = DateFormat.format("yyyy-MM-dd", System.currentTimeMillis()).toString();
            SimpleDateFormat time = new SimpleDateFormat("HH:mm");
            String displayTime;
            if (today.equals(displayDay)) {
                displayTime = time.format(date).toString();
            } else if (CommonUtil.getDateOfYesterday().equals(displayDay)) {
                displayTime = mContext.getResources().getString(R.string.send_yestoday)
                        + mContext.getResources().getString(R.string.emty)
                        + time.format(date).toString();
            } else {
                displayTime = DateFormat.format("MM", createAt).toString()
                        + mContext.getResources().getString(R.string.month)
                        + DateFormat.format("dd", createAt).toString()
                        + mContext.getResources().getString(R.string.day)
                        + mContext.getResources().getString(R.string.emty)
                        + time.format(date).toString();
            }
            tv_date.setText(displayTime);
        }

    }

    public void hintLine(boolean isHint) {
    }

    /**
     * Falls back to the numeric user id when the real name is null or empty, and trims the result
     * before showing it in the given color.
     */
    public void updateNameUI(int color) {
        String realName = TextUtils.isEmpty(mData.getRealName()) ? String.valueOf(mData
                .getUserid()) : mData.getRealName();
        realName = realName.trim();
        mName.setText(realName);
        mName.setTextColor(color);
    }

    /**
     * Stores the comment, then refreshes the name, content, portrait and date in that order, with
     * the name and content sharing the comment_span color. Only position 1 shows iv_icon; every
     * other position uses INVISIBLE, so the icon still takes layout space.
     */
    public void setData(FeedComment data, int position) {
        mData = data;
        int color = initColor();
        updateNameUI(color);
        updateContentUI(color);
        handlePortrait();
        handleTime();
        if (position == 1) {
            iv_icon.setVisibility(View.VISIBLE);
        } else {
            iv_icon.setVisibility(View.INVISIBLE);
        }

    }

    public int initColor() {
        return mContext.getResources().getColor(R.color.comment_span);
    }

    /**
     * Builds the reply prefix for a comment aimed at another user. A toUserid below zero gives no
     * prefix. Otherwise the prefix is comtacts_comment_str, then the target's trimmed name (or id
     * when the name is empty), then comtacts_comment_colon.
     */
    public void updateContentUI(final int colorShow) {
        String displayContent = "", toRealName = "", comtacts_comment_str = "";
        if (mData.getToUserid() < 0) {
            displayContent = "";
        } else {

            comtacts_comment_str = mContext.getResources().getString(
                    R.string.comtacts_comment_str);
            if (TextUtils.isEmpty(mData.getToUserRealName())) {
                toRealName = String.valueOf(mData.getToUserid());
            } else {
                toRealName = mData.getToUserRealName();
            }
            toRealName = toRealName.trim();
            displayContent = comtacts_comment_str + toRealName
                    + mContext.getResources().getString(R.string.comtacts_comment_colon);
        }
        SpannableString spannableContent = new SpannableString(displayContent);
        // The clickable span covers only the target name. For example, a 3-character prefix and
        // the name "Ann" give start 3 and end 6. With no prefix both are 0, so the span is empty.
        int start = comtacts_comment_str.length();
        int end = start + toRealName.length();

        spannableContent.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View arg0) {
                toProfileActivity("" + mData.getToUserid(), 8,
                        mData.getToUserRealName());
                // Marks the span tap so that the row's long-press handler skips its dialog once.
                mIsClicked = true;
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Paints the link in the given color at full opacity without calling super, so
                // ClickableSpan's default link color and underline are not applied.
                ds.setColor(colorShow);
                ds.setAlpha(255);
            }

        }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        CharSequence ll = TextViewUtil.getContentCS(mContext, mData.getContent());
        // The prefix is set first and the formatted content is appended after it.
        // LinkMovementMethod is what lets the span receive taps.
        mContent.setText(spannableContent);
        mContent.append(ll);
        mContent.setMovementMethod(LinkMovementMethod.getInstance());

    }

    /**
     * Opens the profile screen through an implicit Intent action with a ContactCloud built from
     * the arguments; the real name fills both the user name and the alias.
     */
    protected void toProfileActivity(String userID, int contactType, String realNname) {
        Intent itent = new Intent("com.lenovo.vcs.weaver.contacts.feed.start.FeedProfileActivity");
        ContactCloud contact = new ContactCloud();
        contact.setAccountId(userID);
        contact.setContactType(contactType);
        contact.setUserName(realNname);
        contact.setAlias(realNname);
        itent.putExtra("detail", contact);
        mContext.startActivity(itent);
    }
}
