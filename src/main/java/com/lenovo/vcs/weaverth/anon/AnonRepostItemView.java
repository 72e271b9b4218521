/*
 * Renders an anonymous post that forwards another feed. The outer post's text, time, tags and
 * counts come from the base class, while a nested block shows the forwarded feed's text, its first
 * picture and a play icon when the forwarded type is 3. Tapping the nested block starts the
 * anonymous comment detail screen for the forwarded feed by intent action. bindData stores the
 * item and runs bindFeed, whose bindContent step puts back the default picture before loading a
 * new one.
 */
package com.lenovo.vcs.weaverth.anon;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lenovo.vcs.emoj.expression.ExpressionTextView;
import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.anon.dialog.AnonItemDialog;
import com.lenovo.vcs.weaverth.bi.WeaverBiRecorder;
import com.lenovo.vcs.weaverth.feed.BaseFeedListItemView;
import com.lenovo.vcs.weaverth.feed.FeedEventListener;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vcs.weaverth.util.AccountTokenHelper;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vcs.weaverth.view.CropImageView;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.model.FeedComment;
import com.lenovo.vctl.weaverth.model.FeedItem;

public class AnonRepostItemView extends BaseFeedListItemView {

	private ExpressionTextView expressionContent;

	private CropImageView repostPic;

	private RelativeLayout repostLayout;

	private ImageView repostPlayIcon;

	/**
	 * Loaded once in the constructor and reused as both the reset image and the load placeholder.
	 */
	private Drawable defaultPicDrawable;

	public AnonRepostItemView(YouyueAbstratActivity context, int viewType) {
		super(context, viewType);
		defaultPicDrawable = getResources().getDrawable(
				R.drawable.dialog_chat_repost_default);
	}

	@Override
	protected View createItemView() {
		return LayoutInflater.from(activity).inflate(R.layout.anon_repost_item,
				this);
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
	protected void bindSubviews() {
		expressionContent = (ExpressionTextView) findViewById(R.id.et_repost_content);
		repostPic = (CropImageView) findViewById(R.id.iv_repost_pic);
		repostPlayIcon = (ImageView) findViewById(R.id.iv_repost_play);
		repostLayout = (RelativeLayout) findViewById(R.id.rl_repost);
		// The listener reads feedItem when clicked, not when attached, so it always acts on the
		// item bound at that moment.
		repostLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A post with no forwarded feed ignores the tap.
				if(feedItem != null && feedItem.getForwardFeed() != null) {
					WeaverBiRecorder.getInstance(activity).recordSimpleAct("" , "E1633", "");
					// The screen is started by action string. The from extra is 3, and objectId is
					// the forwarded feed's id, not the outer post's.
					Intent i = new Intent("com.lenovo.vcs.weaverth.anon.comment.AnonCommentDetailActivity");
					i.putExtra("from", 3);
					i.putExtra("objectId", feedItem.getForwardFeed().getId());
					getContext().startActivity(i);
				}
				
			}
		});
	}

	@Override
	protected void bindContent() {
		// The picture is reset before the null check, so a view reused for an item without a
		// forwarded feed still shows the default image.
		repostPic.setImageDrawable(defaultPicDrawable);
		
		if (feedItem != null && feedItem.getForwardFeed() != null) {
			Log.d("AnonRepostItemView", "initSubData forward:" + feedItem.getForwardFeed());
			expressionContent.setText(feedItem.getForwardFeed().getContent());
			// The first picture URL is used when the list is non-null and non-empty; otherwise an
			// empty string is passed along with the default drawable.
			CommonUtil.setImageByUrlSimple(
					(feedItem.getForwardFeed().getPicUrl() != null && feedItem
							.getForwardFeed().getPicUrl().size() > 0) ? feedItem
							.getForwardFeed().getPicUrl().get(0) : "",
					defaultPicDrawable, repostPic);

			// type 3 is a video feed
			if (feedItem.getForwardFeed().getType() == 3) {
				repostPlayIcon.setVisibility(View.VISIBLE);
			} else {
				repostPlayIcon.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void bindFeed() {
		// bindContent runs after bindAlias here, and the praise view is hidden only after the
		// content is bound.
		bindFeedText();
		bindDeleteVisibility();
		updateResendView();
		bindBottomInfo();
		updateCommentCount(feedItem.getCommentList());
		bindTime();
		bindTags();
		hideReportView();
		bindAlias();
		bindContent();
		hidePraiseView();
		setReadCount(feedItem);
	}

	/**
	 * Same rule as the other anonymous items: the menu is shown only for other users' posts, and
	 * the method returns true when it is shown, so the row's click does not follow.
	 */
	@Override
	protected boolean onFeedLongClick() {
		// Shown by default; it is hidden only when an account with a user id matches the feed's
		// user id.
		boolean option = true;
		AccountTokenHelper accountTokenHelper = new AccountTokenHelper(
				activity);
		AccountDetailInfo accountInfo = accountTokenHelper.getCurrentAccount();
		if (accountInfo != null && accountInfo.getUserId() != null) {
			String userId = String.valueOf(feedItem.getUserId());
			if (accountInfo.getUserId().equals(userId)) {
				option = false;
			}
		}
		if (option) {
			AnonItemDialog.show(activity, feedItem, new FeedEventListener() {
				@Override
				public void onFeedEvent(int act, int position, Object opt) {
					if (actionListener != null) {
						// Whatever the dialog reports, the owner is only told onAction(null, 0).
						actionListener.onAction(null, 0);
					}
				}

			});
			return true;
		}

		return false;
	}
}
