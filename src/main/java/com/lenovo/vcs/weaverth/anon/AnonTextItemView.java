/*
 * Renders a text-only post in the anonymous feed on top of TextFeedItemView, with the anonymous
 * layout and comment rows and a long-press report menu. bindData stores the item and position and
 * runs bindFeed, which applies the reported state near the end, just before the alias.
 */
package com.lenovo.vcs.weaverth.anon;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.anon.dialog.AnonItemDialog;
import com.lenovo.vcs.weaverth.feed.FeedEventListener;
import com.lenovo.vcs.weaverth.feed.TextFeedItemView;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vcs.weaverth.util.AccountTokenHelper;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.model.FeedComment;
import com.lenovo.vctl.weaverth.model.FeedItem;

import java.util.List;

public class AnonTextItemView extends TextFeedItemView {
	
	private TextView reportDelLabel;
	
	public AnonTextItemView(YouyueAbstratActivity context, int viewType) {
		super(context, viewType);
	}

	@Override
	protected View createItemView() {
		// Inflating into this attaches the layout to the view, and placeholderView keeps it for
		// the base class.
		this.placeholderView = LayoutInflater.from(activity).inflate(
				R.layout.anon_item_text, this);
		return placeholderView;
	}

	@Override
	protected View createCommentView(FeedComment comment, int selfId,
			int position, boolean isCommentList) {
		return createAnonCommentView(comment, selfId, position);
	}
	
	@Override
	protected void openCommentDetail(View v) {
		openCommentDetailForResult(v);
	}
	
	@Override
	public void bindData(FeedItem item, int position) {
		this.feedItem = item;
		this.position = position;
		bindFeed();
	}
	
	@Override
	public void refreshComments(List<FeedComment> comments) {
		updateCommentCount(comments);
	}
	
	@Override
	protected void bindSubviews() {
		super.bindSubviews();
		this.reportDelLabel = (TextView) this.findViewById(R.id.reportDel);
		// A minimum of four lines with vertical centering gives short posts the same height as
		// longer ones.
		this.contentView.setMinLines(4);
		this.contentView.setGravity(Gravity.CENTER_VERTICAL);
	}
	
	@Override
	protected void bindFeed() {
		bindFeedText();
		bindDeleteVisibility();
		updateResendView();
		bindBottomInfo();
		hidePraiseView();
		setReadCount(feedItem);
		updateCommentCount(feedItem.getCommentList());
		bindTime();
		bindTags();
		// The reported styling is applied after hideReportView, so the label it shows is not
		// hidden again.
		hideReportView();
		updateVoteVisibility();
		bindAlias();
	}
	
	/**
	 * The menu is shown only when the post is not the current user's own, or when no account id is
	 * available. Returns true when the menu is shown, so the row's click does not follow.
	 */
	@Override
	protected boolean onFeedLongClick() {
		// The menu stays on unless the current account's id equals the feed's user id as a string.
		boolean option = true;
		AccountTokenHelper accountTokenHelper = new AccountTokenHelper(
				activity);
		AccountDetailInfo accountInfo = accountTokenHelper
				.getCurrentAccount();
		if (accountInfo != null && accountInfo.getUserId() != null) {
			String userId = String.valueOf(feedItem.getUserId());
			if (accountInfo.getUserId().equals(userId)) {
				option = false;
			}
		}
		if (option) {
			AnonItemDialog.show(activity, feedItem,
					new FeedEventListener() {
						@Override
						public void onFeedEvent(int act,
								int position,
								Object opt) {
							// Dialog details are dropped; the owner is only told onAction(null,
							// 0).
							if (actionListener != null) {
								actionListener.onAction(
										null, 0);
							}
						}

					});
			return true;
		}
		return false;
	}
	
	@Override
	protected void onPraiseClick() {
		onPraiseWithLogin();
	}
	
	
	private void updateVoteVisibility() {
		// Del type 1 shows the reported label, disables share, comment and like, and tints the
		// row. Any other value puts all of these back, so a reused view carries no earlier
		// reported state.
		if (this.feedItem.getDelType() == 1) {
			this.reportDelLabel.setVisibility(View.VISIBLE);
			this.shareView.setEnabled(false);
			this.commentCountView.setEnabled(false);
			this.goodView.setEnabled(false);
			this.rootView.setBackgroundColor(activity.getResources().getColor(R.color.anon_reported));
		} else {
			this.reportDelLabel.setVisibility(View.GONE);
			this.shareView.setEnabled(true);
			this.commentCountView.setEnabled(true);
			this.goodView.setEnabled(true);
			this.rootView.setBackgroundColor(activity.getResources().getColor(R.color.white));
		}
	}
	
}
