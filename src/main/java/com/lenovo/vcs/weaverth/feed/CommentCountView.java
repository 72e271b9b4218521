/*
 * A centered text row that shows a new-comment count and, once a count has been set, opens
 * UnReadCommentActivity when tapped. It inflates comment_item_text into itself and carries
 * AbsListView layout params so it can sit in a list.
 */
package com.lenovo.vcs.weaverth.feed;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.feed.comment.ui.UnReadCommentActivity;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vctl.weaverth.phone.activity.AbstractActivity;

public class CommentCountView extends RelativeLayout {
	
	protected Context mContext;
	TextView msgView;

	public CommentCountView(YouyueAbstratActivity context) {
		super(context);
		mContext = context;
		
		setLayoutParams(new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		msgView = (TextView) LayoutInflater.from(mContext).inflate(R.layout.comment_item_text, this)
				.findViewById(R.id.comment_count_view);
		LayoutParams params = (LayoutParams) msgView.getLayoutParams();
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		msgView.setLayoutParams(params);

	}

	/**
	 * The text is the count followed by the contacts_comment_end_str string. The click listener is
	 * attached here, so the row ignores taps until the first call.
	 */
	public void setNewCommentCount(int count) {
		String str = count + mContext.getString(R.string.contacts_comment_end_str);
		msgView.setText(str);
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				onUnreadMsgClick();
			}
		});
	}

	/**
	 * Passes type_from 19 and applies the anim_right_in and anim_lift_out transition; the cast
	 * requires mContext to be an AbstractActivity.
	 */
	protected void onUnreadMsgClick() {
		Intent intent = new Intent(mContext, UnReadCommentActivity.class);
		intent.putExtra("type_from", 19);
		mContext.startActivity(intent);
		((AbstractActivity) mContext).overridePendingTransition(R.anim.anim_right_in, R.anim.anim_lift_out);
	}

}
