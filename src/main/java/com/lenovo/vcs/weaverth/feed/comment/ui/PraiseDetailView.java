/*
 * Shows the users who praised a feed item as one comma-separated line of names. Each name is a
 * clickable span that opens that user's profile screen. The constructor picks one of two layouts
 * from layoutType and finds the text view, and setData must be called afterwards to fill it. When
 * truncateList is set, at most maxShowCount names appear.
 */
package com.lenovo.vcs.weaverth.feed.comment.ui;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.bi.WeaverBiRecorder;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.model.FeedItem;
import com.lenovo.vctl.weaverth.model.FeedPraiseUser;

import java.util.List;

public class PraiseDetailView extends RelativeLayout {

    private FeedItem feedItem;
    private int layoutType;

    private Context context;

    TextView praiseTextView;

    private View rootView;

    private boolean truncateList;

    public final int maxShowCount = 5;

    public PraiseDetailView(Context context, boolean truncateList, int layoutType) {
    	super(context);
    	this.context = context;
        this.layoutType = layoutType;
        // Type 1 uses the praise_detail layout, and any other value uses the profile variant.
        if (this.layoutType == 1) {
        	rootView = LayoutInflater.from(this.context).inflate(R.layout.praise_detail, this);
		} else {
			rootView = LayoutInflater.from(this.context).inflate(R.layout.feed_profile_praise_detail, this);
		}
        praiseTextView = (TextView) rootView.findViewById(R.id.detail_praise);
        this.truncateList = truncateList;
    }

    public void setData(FeedItem item) {
        this.feedItem = item;
        buildPraiseText();
    }

    private void buildPraiseText() {
        List<FeedPraiseUser> praiseUserList = feedItem.getPraiseUser();
        // With no praise users the method returns early, so the text view keeps whatever it showed
        // before and is not cleared.
        if (null == praiseUserList || praiseUserList.isEmpty()) {
            return;
        }

        int size = praiseUserList.size();
        if (this.truncateList && size > maxShowCount) {
            size = maxShowCount;
        }
        String text = "";
        // Joins the first size-1 names with a bare comma, then appends the last name with no
        // trailing comma. For example, names A, Bo and Cy give "A,Bo,Cy".
        for (int i = 0; i < size - 1; i++) {
            text += praiseUserList.get(i).getRealName();
            text += ",";
        }
        text += praiseUserList.get(size - 1).getRealName();

        SpannableString content = new SpannableString(text);

        // pos marks where the current name starts in text. Each name advances it by the name's
        // length plus one for the comma, which matches the join above. For "A,Bo,Cy" the spans
        // cover 0-1, 2-4 and 5-7.
        int pos = 0;

        for (int i = 0; i < size; i++) {
            final FeedPraiseUser user = praiseUserList.get(i);
            int length = user.getRealName().length();
            content.setSpan(new ClickableSpan() {

                @Override
                public void updateDrawState(TextPaint ds) {
                    // Names keep the plain text style, without link color or underline
                }

                @Override
                public void onClick(View widget) {
                    // Opens the profile with contact type 8, passing the user id converted to a
                    // string.
                    openProfile(user.getUserid() + "", 8, user.getRealName(),
                            user.getmPortraitUrl());
                }

            }, pos, pos + length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            pos += length;
            pos++;
        }

        praiseTextView.setText(content);
        // Without LinkMovementMethod the clickable spans would not receive taps.
        praiseTextView.setMovementMethod(LinkMovementMethod.getInstance());

    }

    /**
     * Records a usage event, then starts the profile activity by its action string. The activity
     * gets a ContactCloud built from the arguments under the extra key "detail", and the name
     * fills both the user name and the alias.
     */
    final void openProfile(String contactNumber, int type, String name, String pictrueUrl) {
        WeaverBiRecorder.getInstance(YouyueApplication.getAppContext()).recordSimpleAct("p1053", "E1221", "");
        Intent intent = new Intent("com.lenovo.vcs.weaver.contacts.feed.start.FeedProfileActivity");
        ContactCloud contactCloud = new ContactCloud();
        contactCloud.setAccountId(contactNumber);
        contactCloud.setContactType(type);
        contactCloud.setUserName(name);
        contactCloud.setPictrueUrl(pictrueUrl);
        contactCloud.setAlias(name);
        intent.putExtra("detail", contactCloud);
        context.startActivity(intent);
    }
}
