/*
 * Runs the detail screen for one feed and its comments, on top of the CommentInputBar input logic.
 * The constructor wires the views and reads the launching intent. When the feed has a usable id
 * and tid, it submits a GetDetailFeedOp, and onFeedEvent uses the result to rebind the
 * CommentDetailAdapter. The praise, delete, forward and comment-delete ops also report to
 * onFeedEvent, which moves UI changes onto the UI thread with runOnUiThread. Sent comments appear
 * in the list at once and wait in pendingComments by tid until PushCommentChangeReceiver supplies
 * their server comment id; finishWithResult hands updated counts back to the caller.
 */
package com.lenovo.vcs.weaverth.feed.comment.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lenovo.vcs.emoj.EmojiListener;
import com.lenovo.vcs.emoj.LeEmojViewPager;
import com.lenovo.vcs.emoj.expression.ExpressionEditView;
import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.feed.ActionConstants;
import com.lenovo.vcs.weaverth.feed.BaseFeedListItemView;
import com.lenovo.vcs.weaverth.feed.FeedActionListener2;
import com.lenovo.vcs.weaverth.feed.FeedEventListener;
import com.lenovo.vcs.weaverth.feed.FeedUiHelper;
import com.lenovo.vcs.weaverth.feed.MediaPlayerHelper;
import com.lenovo.vcs.weaverth.feed.VideoFeedListItem;
import com.lenovo.vcs.weaverth.feed.comment.op.GetDetailFeedOp;
import com.lenovo.vcs.weaverth.feed.op.CancelPraiseOp;
import com.lenovo.vcs.weaverth.feed.op.DeleteFeedOp;
import com.lenovo.vcs.weaverth.feed.op.DoPraiseOP;
import com.lenovo.vcs.weaverth.feed.op.HandleCommentPushOp;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vcs.weaverth.phone.popup.ShareSuccessDialog;
import com.lenovo.vcs.weaverth.share.ThirdPartyShare;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vcs.weaverth.util.ConfirmCallback;
import com.lenovo.vcs.weaverth.util.DialogUtil;
import com.lenovo.vcs.weaverth.util.ToastUtil;
import com.lenovo.vcs.weaverth.view.BeforeImeRelativeLayout;
import com.lenovo.vcs.weaverth.view.Toggleable;
import com.lenovo.vctl.weaverth.model.FeedComment;
import com.lenovo.vctl.weaverth.model.FeedItem;
import com.lenovo.vctl.weaverth.phone.cmd.ViewDealer;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class CommentDetaileViewHelper extends CommentInputBar implements
		CommentSentListener, CommentActionListener, FeedActionListener2,
		FeedEventListener {

	/**
	 * Checked inside the runnable posted by onCommentSent; while it is true, a sent comment is not
	 * appended to the list.
	 */
	boolean finished;

	private View rootView;

	ListView listView;

	CommentDetailAdapter adapter;

	List<FeedComment> commentList;

	YouyueAbstratActivity activity;

	/**
	 * Sent comments waiting for their server comment id, keyed by tid. onCommentSent fills this
	 * table and the push receiver's callback drains it. Hashtable rejects null keys, so a comment
	 * with a null tid makes put throw.
	 */
	Hashtable<String, FeedComment> pendingComments;

	private PushCommentChangeReceiver pushReceiver;

	ShareSuccessDialog shareDialog;

	/**
	 * Created in the constructor, so it posts to the looper of the constructing thread;
	 * onCommentSent uses it to append and then scroll.
	 */
	Handler handler3;

	/**
	 * Index of the feed in the caller's list, read from the "feed_position" extra (-1 when absent)
	 * and sent back in both result intents.
	 */
	private int feedPosition;

	ExpressionEditView editView;

	ImageButton emojButton2;

	LeEmojViewPager emojPager;

	View inputView;

	int praiseFlag = 0;

	public CommentDetaileViewHelper(YouyueAbstratActivity activity2,
			FeedUiHelper feedHelper, View root) {
		super(activity2, feedHelper, root);
		rootView = root;
		// Order matters here: initViews must run before loadIntentData, which uses listView and
		// inputView. The IME callback registered first reads editView only when it fires.
		initImeListener();
		activity = activity2;
		initViews();
		loadIntentData();
		initTitleBar();
		pendingComments = new Hashtable<String, FeedComment>();
		setSentListener(this);
		pushReceiver = new PushCommentChangeReceiver();
		handler3 = new Handler();

	}

	private void initTitleBar() {
		// The back button leaves through finishWithResult so the caller still gets the updated
		// counts.
		rootView.findViewById(R.id.title_back).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View view) {
						finishWithResult();
					}
				});
		TextView titleView = (TextView) rootView.findViewById(R.id.title_mid);
		titleView.setText(R.string.feed_pic_and_video);
	}

	private void initViews() {
		listView = (ListView) rootView.findViewById(R.id.comment_list);

		inputView = rootView.findViewById(R.id.input);
		// The input bar stays hidden until a detail result with data reaches onFeedEvent, which
		// makes it visible.
		inputView.setVisibility(View.GONE);
		editView = (ExpressionEditView) rootView.findViewById(R.id.myEditText);

		emojButton2 = (ImageButton) rootView.findViewById(R.id.emoj2);

		emojButton2.setVisibility(View.VISIBLE);
		emojPager = (LeEmojViewPager) rootView.findViewById(R.id.emojpager);
		// Only setMark is null-checked; the other two controls are hidden under the same
		// condition.
		if (setMark != null) {
			setMark.setVisibility(View.GONE);
			anonymousMark.setVisibility(View.GONE);
			editAliasButton.setVisibility(View.GONE);

		}
		// Toggles between the emoji pager and the keyboard. When the pager is hidden,
		// hideEmojiPanel runs first, then the pager shows with the hide icon. Otherwise the
		// keyboard is scheduled for 500 ms and the pager is hidden with the show icon.
		emojButton2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (emojPager.getVisibility() == View.GONE) {
					hideEmojiPanel();
					emojPager.setVisibility(View.VISIBLE);
					emojButton2.setBackgroundResource(R.drawable.emoj_button_hide);
				} else {
					scheduleKeyboardShow(500);
					emojPager.setVisibility(View.GONE);
					emojButton2
							.setBackgroundResource(R.drawable.emoj_button_show);
				}

			}
		});

		emojPager.setClickListener(new EmojiListener() {

			@Override
			public void onEmojiClick(String emoj) {
				editView.insertEmoji(emoj);
			}

			@Override
			public void onDeleteClick() {
				editView.deleteBackward();
			}

			@Override
			public void onEmojiPreview(String emojPagerUrl) {
			}

		});
		// Touching the text field closes the pager and resets the icon. Returning false leaves the
		// touch unconsumed, so the field still handles it.
		editView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				emojButton2.setBackgroundResource(R.drawable.emoj_button_show);
				emojPager.setVisibility(View.GONE);
				return false;
			}
		});
		emojPager.loadType(0);
		toolBar.setVisibility(View.GONE);
	}

	private void loadIntentData() {

		adapter = new CommentDetailAdapter(CommentDetaileViewHelper.this);
		listView.setAdapter(adapter);
		listView.setBackgroundColor(Color.WHITE);
		listView.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int fistRow, int visibleItemCount,
					int totalItemCount) {
				// Scrolling off the first row stops and releases the shared player while it plays.
				// getChildAt(0) is the first visible child, so onCompletion reaches a video item
				// only if one sits at the top of the visible rows.
				MediaPlayerHelper af = MediaPlayerHelper.getInstance();
				if (fistRow != 0 && af.isPlaying()) {
					MediaPlayerHelper.getInstance().stop();
					MediaPlayerHelper.getInstance().release();
					View v = listView.getChildAt(0);
					if (v instanceof VideoFeedListItem) {
						((VideoFeedListItem) v).onCompletion();
					}
				}
			}
		});
		// The "from" extra picks the source. With 0, the passed feed_item is used and also handed
		// to GetDetailFeedOp; with -1, the passed feed_item is used but null is handed over; any
		// other value loads by the feed_comment extra alone. For example, from=0 with a feed id of
		// -1 binds the item, leaves the input hidden and sends no request.
		Intent intent = activity.getIntent();
		if (intent != null) {
			int from = intent.getIntExtra("from", 0);
			if (from == 0) {
				feedItem = (FeedItem) intent.getParcelableExtra("feed_item");
				if (feedItem.getId() == -1) {
					inputView.setVisibility(View.GONE);
				}
				adapter.setFeedItem(feedItem);
				feedPosition = intent.getIntExtra("feed_position", -1);
				// A request is sent only when the id is not -1 and the tid is non-empty.
				if (feedItem.getId() != -1 && !TextUtils.isEmpty(feedItem.getTid())) {
					GetDetailFeedOp op = new GetDetailFeedOp(activity,
							feedItem.getObjectId(), feedItem.getId(),
							feedItem.getCategory(),
							CommentDetaileViewHelper.this, feedItem, 2);
					ViewDealer.getVD().submit(op);
				}
			} else if (from == -1) {
				feedItem = (FeedItem) intent.getParcelableExtra("feed_item");
				if (feedItem.getId() == -1) {
					inputView.setVisibility(View.GONE);
				}
				adapter.setFeedItem(feedItem);
				feedPosition = intent.getIntExtra("feed_position", -1);
				if (feedItem.getId() != -1 && !TextUtils.isEmpty(feedItem.getTid())) {
					GetDetailFeedOp op = new GetDetailFeedOp(activity,
							feedItem.getObjectId(), feedItem.getId(),
							feedItem.getCategory(),
							CommentDetaileViewHelper.this, null, 2);
					ViewDealer.getVD().submit(op);
				}
			} else {

				// No feed item is given to the adapter on this path; it gets one only when the
				// detail result arrives.
				FeedComment extraComment = (FeedComment) intent
						.getParcelableExtra("feed_comment");

				GetDetailFeedOp op = new GetDetailFeedOp(activity,
						extraComment.getObjectId(), extraComment.getId(),
						extraComment.getCategory(),
						CommentDetaileViewHelper.this, null, 2);
				ViewDealer.getVD().submit(op);
			}
		}

	}

	/**
	 * 分享
	 */
	final void shareFeedToYouyue() {
		FeedItem data = adapter.getFeedItem();
		ThirdPartyShare shareInstance = ThirdPartyShare
				.getInstance(CommentDetaileViewHelper.this.activity);
		// Shares through Weibo only when it is installed; otherwise nothing happens and no message
		// is shown. After sharing, the local share count rises by one and the matching visible row
		// is refreshed.
		if (shareInstance.isWeiboInstalled()) {
			CommonUtil.shareFeedToWB(data, CommentDetaileViewHelper.this.activity);
			feedItem.setShareCount(feedItem.getShareCount() + 1);
			refreshFeedItemView(feedItem);
		}
	}

	/**
	 * 分享
	 */
	final void shareFeedToWeixin() {
		FeedItem data = adapter.getFeedItem();
		// Without WeChat support a toast is shown and the share count stays unchanged.
		if (!ThirdPartyShare.getInstance(activity).isWeChatSupported()) {
			Toast.makeText(
					activity,
					activity.getResources().getString(R.string.weixin_notinstalled),
					Toast.LENGTH_SHORT).show();
		} else {
			CommonUtil.shareFeedToWX(data, CommentDetaileViewHelper.this.activity);
			feedItem.setShareCount(feedItem.getShareCount() + 1);
			refreshFeedItemView(feedItem);
		}
	}

	protected void forwardActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Only Weibo receives forwarded activity results here; the result for request code 8 from
		// the forward screen is not handled in this method.
		ThirdPartyShare.getInstance(activity).onWeiboActivityResult(requestCode, resultCode,
				data);
	}

	@Override
	public void onFeedEvent(int event, final int resultCode, final Object data) {
		if (event == ActionConstants.ACTION_GET_DETAIL_FEED) {
			// Detail results with null data are dropped, leaving the input hidden.
			if (data != null) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						feedItem = (FeedItem) data;
						adapter.setFeedItem(feedItem);
						inputView.setVisibility(View.VISIBLE);
					}
				});
			}
		} else if (event != ActionConstants.ACTION_UPDATE_USERPRAISE) {

			// ACTION_UPDATE_USERPRAISE events skip every branch and are ignored.
			if (event == ActionConstants.ACTION_DELETE__FEED) {
				// Only result code 200 ends the screen, returning RESULT_OK with the object id,
				// extra_type 1 and the position; other codes do nothing.
				if (resultCode == 200) {
					Intent intent = new Intent();
					intent.putExtra("extra_objid", feedItem.getObjectId());
					intent.putExtra("extra_type", 1);
					intent.putExtra("feed_position", feedPosition);
					CommentDetaileViewHelper.this.activity.setResult(
							Activity.RESULT_OK, intent);
					CommentDetaileViewHelper.this.activity.finish();
				}
			} else if (event == ActionConstants.ACTION_TANSMIT_FEED) {
				final FeedItem transmitFeed = (FeedItem) data;
				final String toastString;
				// An isSuccess() of 0 counts as success: the toast text is chosen here, while the
				// share count is raised later on the UI thread.
				if (transmitFeed.isSuccess() == 0) {
					toastString = activity
							.getResources()
							.getString(
									R.string.feed_video_transmit_success_inner);
				} else {
					toastString = this.activity.getResources().getString(
							R.string.feed_video_transmit_fail);
				}
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (transmitFeed.isSuccess() == 0) {
							feedItem.setShareCount(feedItem.getShareCount() + 1);
							refreshFeedItemView(feedItem);
						}
						ToastUtil.showToast(context, toastString);
					}
				});
			} else if (event == ActionConstants.ACTION_DELETE_DETAIL_COMMENT) {
				if (resultCode == 200) {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Removes the comment passed as data, matched by equals, lowers the
							// count by one and rebinds the adapter to redraw.
							feedItem.getCommentList().remove(data);
							feedItem.setCommentCount(feedItem.getCommentCount()
									- 1);
							adapter.setFeedItem(feedItem);
						}
					});
				} else {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							ToastUtil.showToast(
									context,
									activity.getResources()
											.getString(
													R.string.comment_delete_failed));

						}
					});
				}
			} else if (event == 22) {
				// Event code 22 calls onDetailReady on the UI thread only when a feed is bound;
				// onDetailReady does nothing in this class.
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (feedItem != null) {
							onDetailReady();
						}
					}
				});
			} else {
				// a comment sent from the input (event 11)
				super.onFeedEvent(event, resultCode, data);
			}
		}
	}

	public void onDetailReady() {

	}

	public void deleteFeed(long feedId, long feedObjId) {
		DeleteFeedOp deleteFeedOp = new DeleteFeedOp(context, feedId, this,
				feedObjId, 2);
		ViewDealer.getVD().submit(deleteFeedOp);
	}

	@Override
	public void onCommentSelected(FeedComment comment) {
		// Targets the reply at the adapter's current feed and opens the keyboard after 200 ms.
		bindInputTarget(adapter.getFeedItem(), comment, false);
		scheduleKeyboardShow(200);
	}

	@Override
	protected void onItemBound(FeedItem feedItem, FeedComment comnent) {
	}

	@Override
	protected void fillReplyTarget(FeedComment target, FeedComment holder) {

		// Marks the comment as type 2. When a holder comment is given, the reply is addressed to
		// that comment's author; with a null holder only the type is set.
		target.setCommentType(2);
		if (holder != null) {
			target.setToUserRealName(holder.getRealName());
			target.setToUserid(holder.getUserid());
		}

	}

	@Override
	public void onCommentSent(final FeedComment comment, final FeedItem feedItem) {

		// The list change is posted to handler3 and checked against finished when it runs. The
		// pending entry below is stored at once, so a push can match it even before the runnable
		// runs.
		handler3.post(new Runnable() {
			@Override
			public void run() {
				if (!finished) {
					// A feed without a comment list gets a new one attached before the comment is
					// appended.
					List<FeedComment> comments = feedItem.getCommentList();
					if (comments == null) {
						comments = new ArrayList<FeedComment>();
						feedItem.setCommentList(comments);
					}
					comments.add(comment);
					adapter.setFeedItem(feedItem);
					// 滚动到最新的评论
					handler3.postDelayed(new Runnable() {
						@Override
						public void run() {
							// Runs 150 ms after the rebind and selects the last row; with 5 rows,
							// adapter.getCount() - 1 gives index 4.
							listView.setSelection(adapter.getCount() - 1);
						}
					}, 150);
				}
			}
		});
		pendingComments.put(comment.getTid(), comment);
	}

	public void showShareDialog(FeedItem feedItem, int pos) {
		// The dialog and its three button handlers are built once and reused. Each handler reads
		// adapter.getFeedItem() when clicked, so the feedItem and pos arguments play no part.
		if (shareDialog == null) {
			shareDialog = new ShareSuccessDialog(activity);
			View shareConetnt = LayoutInflater.from(activity).inflate(
					R.layout.comment_share_dialog, null);
			shareDialog.addContent(shareConetnt);
			shareConetnt.findViewById(R.id.share2Youyue).setOnClickListener(
					new OnClickListener() {
						@Override
						public void onClick(View view) {
							FeedItem feedItem = adapter.getFeedItem();
							// Opens the forward screen by action name with the feed as a
							// Parcelable, using 8 both as the video_from_share extra and as the
							// request code.
							Intent intent = new Intent(
									"com.lenovo.vcs.weaver.contacts.feed.start.TransFeedActivity");
							intent.putExtra("share_video_info",
									(Parcelable) feedItem);
							intent.putExtra("video_from_share", 8);
							activity.startActivityForResult(intent, 8);
							shareDialog.dismiss();
						}
					});
			shareConetnt.findViewById(R.id.share2wx).setOnClickListener(
					new OnClickListener() {
						@Override
						public void onClick(View view) {
							shareDialog.dismiss();
							shareFeedToWeixin();
						}
					});
			shareConetnt.findViewById(R.id.share2wb).setOnClickListener(
					new OnClickListener() {
						@Override
						public void onClick(View view) {
							shareDialog.dismiss();
							// This button calls shareFeedToYouyue, which shares through Weibo.
							shareFeedToYouyue();
						}
					});
		}
		shareDialog.show();

	}

	@Override
	public void onReplyComment(FeedItem feedItem, FeedComment comment) {
		// Like onCommentSelected, binds the input to the adapter's feed and ignores the feedItem
		// argument.
		bindInputTarget(adapter.getFeedItem(), comment, false);
		scheduleKeyboardShow(200);
	}

	@Override
	public void onDeleteFeed(final FeedItem feedItem, boolean deleteFeed,
			int pos) {
		// Only the right button, labelled yes, deletes, using the feed's id and object id; cancel
		// does nothing.
		DialogUtil.showTwoButtonDialog(activity, R.string.feed_delete_confirm, R.string.yes, 0,
				R.string.cancel, 0, new ConfirmCallback() {
					@Override
					public void onRightClicked() {
						deleteFeed(feedItem.getId(), feedItem.getObjectId());
					}

					@Override
					public void onLeftClicked() {
					}
				});
	}

	public void onMenuStateChanged(boolean showing) {

	}

	@Override
	protected View getRootView() {
		return rootView;
	}

	public void registerPushReceiver() {
		// Any exception from registration is swallowed, so a failed registration leaves pushes
		// unhandled.
		try {
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.lenovo.vcs.weaverth.contacts.comment.ok");
			activity.registerReceiver(pushReceiver, filter);
		} catch (Exception e) {
		}
	}

	public void unregisterPushReceiver() {
		// Stops playback before unregistering. unregisterReceiver throws IllegalArgumentException
		// for a receiver that was never registered, so calls must pair with registerPushReceiver.
		MediaPlayerHelper.getInstance().stop();

		activity.unregisterReceiver(pushReceiver);
	}

	public class PushCommentChangeReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("com.lenovo.vcs.weaverth.contacts.comment.ok".equals(action)) {

				// Only type 2 pushes are handled. The tid, id and objid go to HandleCommentPushOp,
				// with -1 for a missing id.
				int type = intent.getIntExtra("type", -1);
				if (type == 2) {
					HandleCommentPushOp op = new HandleCommentPushOp(
							CommentDetaileViewHelper.this.activity,
							intent.getStringExtra("tid"), intent.getLongExtra(
									"id", -1), intent.getLongExtra("objid", -1),
							new FeedEventListener() {

								@Override
								public void onFeedEvent(int event,
										int resultCode, Object data) {
									// Matches the pushed comment to a pending one by tid and
									// copies the server comment id onto the object already shown,
									// then drops the entry. Unmatched pushes change nothing.
									FeedComment sentComment = (FeedComment) data;
									FeedComment comment = pendingComments
											.get(sentComment.getTid());
									if (comment != null) {
										comment.setCommentId(sentComment
												.getCommentId());
										pendingComments.remove(sentComment
												.getTid());
									}

								}
							}, type);
					ViewDealer.getVD().submit(op);
				}

			}
		}
	}

	public void onFeedItemUpdated(FeedItem item) {
	}

	public void onFeedItemRetry(FeedItem item) {
	}

	public void finishWithResult() {
		hideEmojiPanel();
		Intent intent = new Intent();
		// Extras are added only when a feed is bound; otherwise the caller gets an empty result
		// intent.
		if (feedItem != null) {
			intent.putExtra("has_praised", feedItem.getHasPraised());
			intent.putExtra("praise_count", feedItem.getUserpraise());
			intent.putExtra("comment_count", feedItem.getCommentCount());
			intent.putExtra("share_count", feedItem.getShareCount());
			intent.putExtra("feed_position", feedPosition);
		}
		// -1 equals Activity.RESULT_OK.
		activity.setResult(-1, intent);
		activity.finish();
	}

	@Override
	public void onFeedItemAction(FeedItem item) {
		// The item is marked praised before the praise op is sent, so the UI reflects it at once.
		// The checks below read the bound feedItem field, not the item argument.
		item.setHasPraised(1);
		DoPraiseOP doPraiseOP = new DoPraiseOP(activity, item,
				CommentDetaileViewHelper.this, 2);
		ViewDealer.getVD().submit(doPraiseOP);
		if (feedItem.getPraiseUser() != null
				&& feedItem.getPraiseUser().size() == 1) {
			FeedComment fc = new FeedComment();
			fc.setCommentType(4);
			commentList.add(0, fc);
		}
		// Like the check above, this line guards against a null praise user list.
		if (feedItem.getPraiseUser() != null && feedItem.getPraiseUser().size() == 1) {
			praiseFlag = 0;
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onCancelPraise(FeedItem item) {
		// When no praiser remains, row 0 is removed only if it is the praise row (type 4).
		if ((feedItem.getPraiseUser() == null
				|| feedItem.getPraiseUser().size() == 0) && commentList.size() > 0
				&& commentList.get(0).getCommentType() == 4) {
			commentList.remove(0);
		}
		if (feedItem.getPraiseUser() != null && feedItem.getPraiseUser().size() == 0) {
			praiseFlag = 0;
		}
		// The cancel op is sent after the local list is adjusted, and notifyDataSetChanged then
		// redraws.
		CancelPraiseOp cancelPraiseOp = new CancelPraiseOp(activity, item,
				CommentDetaileViewHelper.this, 2);
		ViewDealer.getVD().submit(cancelPraiseOp);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onResend(FeedItem feedItem) {
	}

	@Override
	public void onItemProgress(FeedItem feedItem, int result) {
	}

	@Override
	public void onSendStateChanged(FeedItem feedItem, boolean beginSend, int errorCode) {
	}

	@Override
	public void onVideoResend(FeedItem feedItem) {
	}

	@Override
	public void deleteFailedFeed(int index, FeedItem failedItem) {
	}

	@Override
	public void onOpenComment(FeedItem feedItem) {
	}

	@Override
	public void onSortChanged(boolean earlyFirst) {
	}

	@Override
	public void onAction(FeedItem feedItem, int action) {
	}

	@Override
	public void onGotoClick(FeedItem feedItem, Intent intent) {
	}

	@Override
	public void onCommentAdded(FeedItem feedItem, FeedComment comment) {
	}

	@Override
	protected void onInputHidden() {
	}

	protected void initImeListener() {
		final BeforeImeRelativeLayout beforeImeLayout = (BeforeImeRelativeLayout) rootView
				.findViewById(R.id.before_ime_layout);
		// reset clears the input hint when the layout calls it; canSwipe always returns false.
		beforeImeLayout.setBeforeIMEListener(new Toggleable() {

			@Override
			public void reset() {
				editView.setHint("");
			}

			@Override
			public boolean canSwipe() {
				return false;
			}

		});
	}

	// refresh feed item view

	public void refreshFeedItemView(FeedItem feedItem) {
		// Scans only the visible rows and refreshes the comments of the first row whose tid
		// matches. Nothing happens for a null feed or when that row is scrolled off.
		int childCount = listView.getChildCount();
		for (int index = 0; index < childCount; ++index) {
			View child = listView.getChildAt(index);
			if (child instanceof BaseFeedListItemView) {
				FeedItem itemData = ((BaseFeedListItemView) child).getData();
				if (feedItem != null && itemData != null
						&& feedItem.getTid().equals(itemData.getTid())) {
					((BaseFeedListItemView) child)
							.refreshComments(feedItem.getCommentList());
					return;
				}
			}
		}
	}

	@Override
	protected int getFeedCategory() {
		// Requires a bound feedItem; with none this throws NullPointerException.
		return feedItem.getCategory();
	}

}
