/*
 * Shows who praised a feed item as one comma-separated line of names, each one a clickable link to
 * that user's profile. The constructor picks a layout from the origin flag and finds the text
 * view; setData then stores the FeedItem and rebuilds the text. With the limit flag on, at most
 * MAX_SHOW_COUNT names are listed.
 */
package com.lenovo.vcs.weaverth.feed.comment.ui;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.bi.WeaverRecorder;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.model.FeedItem;
import com.lenovo.vctl.weaverth.model.FeedPraiseUser;

import java.util.List;

public class PraiseDetailItem extends RelativeLayout {
    private Context mContext;
    TextView mPraise;
    private View mRootView;
    private FeedItem mFeedItem;
    public static final int FROM_FEED = 1;
    public static final int FROM_PROFILE = 2;
    private int mFrom;
    private boolean mIsLimit;
    public final int MAX_SHOW_COUNT = 5;

    public PraiseDetailItem(Context context, boolean isLimit, int from) {
        super(context);
        mContext = context;
        mFrom = from;
        // FROM_FEED uses praise_detail; any other value, not only FROM_PROFILE, uses
        // feed_profile_praise_detail.
        if (mFrom == FROM_FEED) {
            mRootView = LayoutInflater.from(mContext).inflate(R.layout.praise_detail, this);
        } else {
            mRootView = LayoutInflater.from(mContext).inflate(R.layout.feed_profile_praise_detail,
                    this);
        }
        mPraise = (TextView) mRootView.findViewById(R.id.detail_praise);
        mIsLimit = isLimit;
    }

    public void setData(FeedItem data) {
        mFeedItem = data;
        handlePraise();
    }

    /**
     * A null or empty praise list leaves the text view unchanged. Names are joined with a bare
     * comma and no space; for example, seven users with the limit on keep only the first five.
     */
    private void handlePraise() {
        List<FeedPraiseUser> users = mFeedItem.getPraiseUser();
        if (users != null && !users.isEmpty()) {
            int size = users.size();
            if (mIsLimit && size > MAX_SHOW_COUNT) {
                size = MAX_SHOW_COUNT;
            }
            String praise = "";
            for (int i = 0; i < size - 1; i++) {
                praise += users.get(i).getRealName() + ",";
            }
            praise += users.get(size - 1).getRealName();

            SpannableString spannableName = new SpannableString(praise);
            int start = 0;
            // Span offsets follow the joined string, with start skipping one character for each
            // comma. For "Ann,Bo" the spans are 0 to 3 and 4 to 6.
            for (int i = 0; i < size; i++) {
                final FeedPraiseUser praiseUser = users.get(i);
                int end = start + praiseUser.getRealName().length();
                spannableName.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View arg0) {
                        toProfileActivity("" + praiseUser.getUserid(),
                                8, praiseUser.getRealName(),
                                praiseUser.getmPortraitUrl());
                    }

                    // The empty override drops ClickableSpan's default link color and underline,
                    // so names keep the view's normal text style.
                    @Override
                    public void updateDrawState(TextPaint ds) {
                    }

                }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                start = end + 1;
            }
            mPraise.setText(spannableName);
            mPraise.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * Records an analytics action through WeaverRecorder before opening the profile. Unlike the
     * comment item's version, it also passes the portrait URL in the ContactCloud.
     */
    private void toProfileActivity(String userID, int contactType, String realNname,
            String portraitUrl) {
        WeaverRecorder.getInstance(YouyueApplication.getYouyueAppContext()).recordAct("p1053",
                "E1221", "");
        Intent itent = new Intent("com.lenovo.vcs.weaver.contacts.feed.start.FeedProfileActivity");
        ContactCloud contact = new ContactCloud();
        contact.setAccountId(userID);
        contact.setContactType(contactType);
        contact.setUserName(realNname);
        contact.setPictrueUrl(portraitUrl);
        contact.setAlias(realNname);
        itent.putExtra("detail", contact);
        mContext.startActivity(itent);
    }

}
