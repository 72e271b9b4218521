/*
 * Opens the unread-comments screen from the anonymous feed: it reuses UnReadCommentView and
 * changes only where a tap leads, starting UnReadCommentActivity with type_from 18 and a slide
 * transition, which needs the context to be an AbstractActivity.
 */
package com.lenovo.vcs.weaverth.anon;

import android.content.Intent;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.feed.UnReadCommentView;
import com.lenovo.vcs.weaverth.feed.comment.ui.UnReadCommentActivity;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vctl.weaverth.phone.activity.AbstractActivity;

public class AnonUnreadCommentItem extends UnReadCommentView {

	public AnonUnreadCommentItem(YouyueAbstratActivity context) {
		super(context);
	}

	@Override
	protected void openUnReadComments() {
		Intent intent = new Intent(getContext(), UnReadCommentActivity.class);
		intent.putExtra("type_from", 18);
		getContext().startActivity(intent);
        ((AbstractActivity) context).overridePendingTransition(
                R.anim.anim_right_in, R.anim.anim_lift_out);
	}
}
