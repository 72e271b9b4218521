/*
 * Renders one picture post in the anonymous feed on top of PicFeedItemView, with an anonymous
 * layout and comment rows, its own gallery launch and a long-press report menu. bindData stores
 * the item and position, then bindFeed runs a fixed sequence of binding steps, including the
 * reported-state styling and, last, the alias. A long press on the row and a long press on a
 * picture both end in onFeedLongClick, so both open the same menu.
 */
package com.lenovo.vcs.weaverth.anon;

import android.content.Intent;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.anon.dialog.AnonItemDialog;
import com.lenovo.vcs.weaverth.bi.WeaverBiRecorder;
import com.lenovo.vcs.weaverth.feed.FeedEventListener;
import com.lenovo.vcs.weaverth.feed.PicFeedItemView;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vcs.weaverth.photo.gallery.GalleryActivity;
import com.lenovo.vcs.weaverth.util.AccountTokenHelper;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.model.FeedComment;
import com.lenovo.vctl.weaverth.model.FeedItem;
import com.lenovo.vctl.weaverth.model.Picture;

import java.util.ArrayList;
import java.util.List;

public class AnonPicItemView extends PicFeedItemView {

	private TextView reportDelLabel;

	public AnonPicItemView(YouyueAbstratActivity context, int viewType) {
		super(context, viewType);
	}

	@Override
	protected View createItemView() {
		// Inflating with this as the root attaches the layout to this view; placeholderView keeps
		// a reference to it for the base class.
		this.placeholderView = LayoutInflater.from(activity).inflate(
				R.layout.anon_item_pic, this);
		return placeholderView;
	}

	@Override
	protected View createCommentView(FeedComment comment, int selfId,
			int position, boolean isCommentList) {
		return createAnonCommentView(comment, selfId, position);
	}

	@Override
	protected void openGallery(final int selectedPic) {
		// With a jump listener, the gallery gets the data type and the feed position so it can
		// find the item itself; without one, the item is passed inside a one-element list, so its
		// position there is 0.
		if (jumpListener != null) {
			WeaverBiRecorder.getInstance(activity.getApplicationContext())
					.recordAct("", "PHONE", "P1054", "E1378", "", "", "", true);
			Intent intent = new Intent(activity, GalleryActivity.class);
			intent.putExtra("type", 1);
			intent.putExtra("data_type", getDataType());
			intent.putExtra("feed_item_position", position);
			intent.putExtra("image_select_position",
					selectedPic);
			// Both branches use the same request code, so one result handler covers either way of
			// opening the gallery.
			activity.startActivityForResult(intent, 816);
		} else {
			ArrayList<Parcelable> photoInfoslist = new ArrayList<Parcelable>();
			photoInfoslist.add(this.feedItem);
			Intent intent = new Intent(activity, GalleryActivity.class);
			intent.putExtra("type", 2);
			intent.putParcelableArrayListExtra("list_photoinfo",
					photoInfoslist);
			intent.putExtra("feed_item_position", 0);
			intent.putExtra("image_select_position",
					selectedPic);
			activity.startActivityForResult(intent, 816);
		}
	}
	
	@Override
	protected void openCommentDetail(View v) {
		openCommentDetailForResult(v);
	}
	
	@Override
	protected void onPicLongClick(AdapterView<?> parent, View view, int picIndex,
			long id) {
		// The picture index is ignored; a long press on any picture behaves like a long press on
		// the whole post.
		onFeedLongClick();
	}

	
	@Override
	public void bindData(FeedItem item, int position) {
		// Item and position must be set before bindFeed, since every binding step reads them.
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
	}
	
	@Override
	protected void bindContent() {
		super.bindContent();
	}

	@Override
	protected void bindFeed() {
		// hideReportView runs before updateBabyFlag, so the reported label and styling set there
		// are applied after the base report view is hidden.
		bindFeedText();
		bindDeleteVisibility();
		updateResendView();
		bindBottomInfo();
		hidePraiseView();
		setReadCount(feedItem);
		updateCommentCount(feedItem.getCommentList());
		bindTime();
		bindTags();
		bindContent();
		hideReportView();
		updateBabyFlag();
		bindAlias();
	}

	/**
	 * The menu is only shown when the feed is not the current user's own post. If there is no
	 * account or no user id, the menu is shown. It returns true when the menu is shown, so the
	 * row's click does not follow.
	 */
	@Override
	protected boolean onFeedLongClick() {
		// The menu defaults to shown; only a confirmed match between the account id and the feed's
		// user id turns it off.
		boolean option = true;
		AccountTokenHelper accountTokenHelper = new AccountTokenHelper(
				activity);
		AccountDetailInfo accountInfo = accountTokenHelper
				.getCurrentAccount();
		if (accountInfo != null && accountInfo.getUserId() != null) {
			// The feed's user id is turned into a string so it can be compared with the account's
			// string id.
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
							// The event's act, position and extra object are ignored; any dialog
							// event is forwarded as onAction(null, 0).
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
	
	@Override
	protected Picture.PICTURE getPictureType() {
		return Picture.PICTURE.PHONE_PIC_WALL_MID;
	}

	@Override
	public int getDataType() {
		// Returned as the gallery's data_type extra when a jump listener is set.
		return 10;
	}
	
	private void updateBabyFlag() {
		// Del type 1 marks a reported post. The else branch restores the label, buttons and white
		// background, so a view that was earlier bound to a reported item is fully reset.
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
