/*
 * Comment row for the baby-show detail screen that reuses the inherited comment item with its own
 * colours and an empty profile-navigation hook.
 */
package com.lenovo.vcs.weaverth.babyshow.detail;

import android.content.Context;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.feed.comment.ui.CommentDetailItem;

public class BabyShowDetailCommentView extends CommentDetailItem {

	public BabyShowDetailCommentView(Context context) {
		super(context);
	}
	
	@Override
	protected void toProfileActivity(String userID, int contactType, String realNname) {
	}
	
	@Override
	public int initColor() {
		return mContext.getResources().getColor(R.color.acc_detail_title);
	}
	
	@Override
	public void updateContentUI(int colorShow) {
		// Set before calling the parent, so any colour the parent then applies to mContent takes
		// precedence.
		mContent.setTextColor(mContext.getResources().getColor(R.color.babyshow_detail_comment_text));
		super.updateContentUI(colorShow);
	}
}
