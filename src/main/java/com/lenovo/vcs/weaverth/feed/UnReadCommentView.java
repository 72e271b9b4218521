/*
 * Header-style list row that shows an unread comment count and, once the count is set, opens the
 * unread comments screen when tapped. The view inflates its layout into itself and centres the
 * count text horizontally.
 */
package com.lenovo.vcs.weaverth.feed;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.feed.comment.ui.UnReadCommentActivity;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vctl.weaverth.phone.activity.AbstractActivity;

public class UnReadCommentView extends RelativeLayout {

    protected Context context;

    TextView countView;

    public UnReadCommentView(YouyueAbstratActivity activity) {
        
        super(activity);
        context = activity;
        
        // AbsListView layout params let this view sit directly in a list as a header or row.
        setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LayoutInflater inflator = LayoutInflater.from(context);
        View innerView = inflator.inflate(R.layout.comment_item_text, this);

        countView = (TextView)innerView.findViewById(R.id.comment_count_view);
        RelativeLayout.LayoutParams countParams = (RelativeLayout.LayoutParams)countView.getLayoutParams();
        countParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        countView.setLayoutParams(countParams);
    }

    /**
     * The text is the count followed by a suffix string, for example 3 gives "3" plus that suffix.
     * Each call replaces the click listener, so the row is not clickable until the first call.
     */
    public void setNewCommentCount(int newcount) {

        String count = newcount + context.getString(R.string.contacts_comment_end_str);

        countView.setText(count);
        setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                openUnReadComments();
            }
        });
    }

    protected void openUnReadComments() {
        // Passes type_from 19. The context must be an AbstractActivity, since the slide transition
        // is applied through that cast.
        Intent unReadCommentIntent = new Intent(context, UnReadCommentActivity.class);
        unReadCommentIntent.putExtra("type_from", 19);
        context.startActivity(unReadCommentIntent);
        ((AbstractActivity)context).overridePendingTransition(R.anim.anim_right_in, R.anim.anim_lift_out);

    }
}
