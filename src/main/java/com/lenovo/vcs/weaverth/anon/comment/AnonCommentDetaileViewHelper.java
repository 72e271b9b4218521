/*
 * Drives a comment detail screen for one feed item: it reads the launching Intent, submits a
 * GetDetailFeedOp to ViewDealer, and applies the result on the UI thread in onFeedEvent. Comments
 * arrive in pages from CommentMoreObservable, either through scroll-triggered requests or through
 * update() as an Observer, and each page is appended to feedItem's comment list before the adapter
 * is rebound. Comments the user sends are added locally at once and kept in tidToComment until a
 * push broadcast, handled by PushCommentChangeReceiver, supplies their server comment id.
 * pendingComments and canLoadMore together decide when another page may be requested.
 * registerReceivers and unregister must be called as a pair around the screen's life.
 */
package com.lenovo.vcs.weaverth.anon.comment;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.vcs.emoj.expression.ExpressionEditView;
import com.lenovo.vctl.weaverth.base.util.Log;
import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.anon.FeedDataManager;
import com.lenovo.vcs.weaverth.anon.dialog.AnonAliasDialog;
import com.lenovo.vcs.weaverth.anon.dialog.AnonAliasListener;
import com.lenovo.vcs.weaverth.anon.dialog.AnonDialogListener;
import com.lenovo.vcs.weaverth.anon.op.CommentBatch;
import com.lenovo.vcs.weaverth.anon.op.CommentMoreObservable;
import com.lenovo.vcs.weaverth.bi.WeaverBiRecorder;
import com.lenovo.vcs.weaverth.cache.FlashContent;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.feed.ActionConstants;
import com.lenovo.vcs.weaverth.feed.FeedActionListener2;
import com.lenovo.vcs.weaverth.feed.FeedEventListener;
import com.lenovo.vcs.weaverth.feed.FeedUiHelper;
import com.lenovo.vcs.weaverth.feed.MediaPlayerHelper;
import com.lenovo.vcs.weaverth.feed.VideoFeedListItem;
import com.lenovo.vcs.weaverth.feed.comment.op.GetDetailFeedOp;
import com.lenovo.vcs.weaverth.feed.comment.ui.CommentActionListener;
import com.lenovo.vcs.weaverth.feed.comment.ui.CommentInputBar;
import com.lenovo.vcs.weaverth.feed.comment.ui.CommentSentListener;
import com.lenovo.vcs.weaverth.feed.op.CancelPraiseOp;
import com.lenovo.vcs.weaverth.feed.op.DeleteFeedOp;
import com.lenovo.vcs.weaverth.feed.op.DoPraiseOP;
import com.lenovo.vcs.weaverth.feed.op.HandleCommentPushOp;
import com.lenovo.vcs.weaverth.feed.op.PublishFeedTextOp;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vcs.weaverth.profile.persion.edit.op.EditAliasOp;
import com.lenovo.vcs.weaverth.pulltorefresh.OnLastItemVisibleListener;
import com.lenovo.vcs.weaverth.pulltorefresh.PullToRefreshListView;
import com.lenovo.vcs.weaverth.relation.op.ResultCallback;
import com.lenovo.vcs.weaverth.share.ThirdPartyShare;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vcs.weaverth.util.ConfirmCallback;
import com.lenovo.vcs.weaverth.util.DialogUtil;
import com.lenovo.vcs.weaverth.util.LoginCheckUtil;
import com.lenovo.vcs.weaverth.util.ToastUtil;
import com.lenovo.vcs.weaverth.view.BeforeImeRelativeLayout;
import com.lenovo.vcs.weaverth.view.Toggleable;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.model.BulletinInfo;
import com.lenovo.vctl.weaverth.model.FeedComment;
import com.lenovo.vctl.weaverth.model.FeedItem;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;
import com.lenovo.vctl.weaverth.phone.cmd.ViewDealer;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class AnonCommentDetaileViewHelper extends CommentInputBar implements
		View.OnClickListener, CommentSentListener, CommentActionListener,
		FeedActionListener2, FeedEventListener, Observer {

	/**
	 * Handles the comment broadcast action. Only when the "type" extra is 7 does it submit a
	 * HandleCommentPushOp built from the tid, id and objid extras; missing long extras default to
	 * -1.
	 */
	public class PushCommentChangeReceiver extends BroadcastReceiver {

		public PushCommentChangeReceiver(AnonCommentDetaileViewHelper helper) {
			super();
			this.helper = helper;
		}

		/**
		 * The helper whose tidToComment map the push callback updates; it is the same instance
		 * that created this receiver in its constructor.
		 */
		final AnonCommentDetaileViewHelper helper;

		@Override
		public void onReceive(Context context, Intent intent) {
			if ("com.lenovo.vcs.weaverth.contacts.comment.ok".equals(intent.getAction())) {
				int type = intent.getIntExtra("type", -1);
				if (type == 7) {

					HandleCommentPushOp op = new HandleCommentPushOp(
							helper.activity, intent
									.getStringExtra("tid"),
							intent.getLongExtra("id", -1),
							intent.getLongExtra("objid", -1),
							new FeedEventListener() {

								@Override
								public void onFeedEvent(int type, int resultCode,
										Object data) {
									// The pushed comment's tid is the key. A tid with no entry,
									// because it was already resolved or was never sent from this
									// screen, is ignored. Removing the entry means each tid is
									// resolved at most once.
									FeedComment pushComment = (FeedComment) data;
									FeedComment comment = helper.tidToComment
											.get(pushComment.getTid());
									if (comment != null) {
										comment.setCommentId(pushComment
												.getCommentId());
										helper.tidToComment.remove(pushComment
												.getTid());
									}

								}
							}, type);
					ViewDealer.getVD().submit(op);
				}

			}

		}

	}

	private static final String TAG = "AnonCommentDetaileViewHelper";

	/**
	 * Index 0 always holds a placeholder comment whose comment type is -1. Any later entries are
	 * comments sent while only part of the list was loaded. A size of 1 therefore means nothing is
	 * pending, and that is what allows load-more requests.
	 */
	List<FeedComment> pendingComments = new ArrayList<FeedComment>();

	ListView listView;
	View inputView;
	TextView emptyText;
	RelativeLayout emptyLayout;

	/**
	 * Sort order of the comment list. It is passed to every page request and decides whether a
	 * sent comment is appended at the end or inserted at index 0.
	 */
	boolean newestFirst = false;
	Dialog loadingDialog = null;

	/**
	 * Cleared when a scroll-triggered page request starts and set back to true in its callback, so
	 * scrolling can have only one request in flight.
	 */
	boolean canLoadMore = true;

	/**
	 * Taken from the "from" extra. The value 2 switches the request type to 19 and converts ids
	 * with BulletinInfo.restoreBullToId, both here and in getSendOpType.
	 */
	int fromType = 0;
	int extraCount = 0;

	CommentListAdapter adapter;

	/**
	 * Comments sent from this screen, keyed by tid, waiting for the push that carries their
	 * comment id. It is written by onCommentSent and read from the receiver's op callback.
	 */
	Hashtable<String, FeedComment> tidToComment;

	private PushCommentChangeReceiver pushReceiver;

	private View rootView;

	/**
	 * Taken from the "feed_position" extra, -1 by default, and echoed back in the result intents.
	 */
	private int feedPosition;

	private PullToRefreshListView refreshListView;

	AnonAliasDialog aliasDialog;

	View loadingView;

	YouyueAbstratActivity activity;

	AccountDetailInfo account;
	ExpressionEditView editView;

	/**
	 * A Handler() binds to the looper of the thread that runs the constructor. onCommentSent posts
	 * all its list changes here.
	 */
	Handler handler2;

	List<FeedComment> comments;

	/**
	 * When true, onCommentSent skips the list update but still records the comment's tid.
	 */
	boolean finished;

	/**
	 * Order matters here: activity and account must be set before initViews reads the alias, and
	 * the views and adapter from initViews must exist before loadFeedFromIntent binds and requests
	 * data. The push receiver is only created here; it is registered later in registerReceivers.
	 */
	public AnonCommentDetaileViewHelper(final YouyueAbstratActivity activity,
			FeedUiHelper feedHelper, View rootView) {
		super(activity, feedHelper, rootView);
		this.rootView = rootView;
		this.setupImeListener();
		this.activity = activity;
		account = new AccountServiceImpl(this.activity).getCurrentAccount();
		initViews();
		loadFeedFromIntent();
		setupTitleBar();
		tidToComment = new Hashtable<String, FeedComment>();
		this.setSentListener(this);
		pushReceiver = new PushCommentChangeReceiver(this);

		handler2 = new Handler();
	}

	/**
	 * First records the BI event, then rejects an empty alias with a toast. A non-empty alias is
	 * submitted as an EditAliasOp. On 200 the alias becomes draft and the label, mark and edit
	 * button are updated on the UI thread. On any other code, the specific error string in data
	 * selects the duplicate-alias toast; anything else shows the generic failure toast.
	 */
	private void trimText(String alias) {
		WeaverBiRecorder.getInstance(activity.getApplicationContext())
				.recordAct("", "PHONE",
						"P1081", "E1448",
						"", "", "", true);
		if (TextUtils.isEmpty(alias)) {
			ToastUtil.showToast(activity, activity.getResources().getString(
					R.string.alias_no_empty));
		} else {
			EditAliasOp op = new EditAliasOp(
					activity,
					IOperation.OperationClass.EMERGENCY,
					alias,
					new FeedEventListener() {

						@Override
						public void onFeedEvent(int type, int resultCode,
								Object data) {
							if (resultCode == 200) {
								draft = alias;
								activity.runOnUiThread(new Runnable() {

									@Override
									public void run() {
										anonymousMark.setVisibility(View.VISIBLE);
										anonymousMark.setText(alias);
										setMark.setVisibility(View.GONE);
										editAliasButton
												.setVisibility(View.VISIBLE);
										aliasDialog.dismiss();
									}

								});
							} else {
								activity.runOnUiThread(new Runnable() {

									@Override
									public void run() {
										if ("ERROR_1000084".equals((String) data)) {
											ToastUtil.showToast(
													activity,
													activity.getResources()
															.getString(
																	R.string.alias_duplicate));
										} else {
											ToastUtil.showToast(
													activity,
													activity.getResources()
															.getString(
																	R.string.alias_failed));
										}
									}

								});
							}
						}
					});
			ViewDealer.getVD().submit(op);
		}
	}

	/**
	 * A null or empty page does nothing. Otherwise the page is added to the end of the feed item's
	 * list and the adapter is rebound with false as its second argument.
	 */
	private void appendComments(List<FeedComment> comments) {
		if (comments != null && (comments == null || !comments.isEmpty())) {

			if (comments != null && !comments.isEmpty()) {
				// Comments are appended to the list the feed item already holds, or to a new list
				// when getCommentList() is null.
				List<FeedComment> prevList = feedItem.getCommentList();
				if (prevList == null) {
					prevList = new ArrayList<FeedComment>();
				}
				prevList.addAll(comments);
				feedItem.setCommentList(prevList);
				adapter.setFeedItem2(feedItem, false);
			}
		}
	}

	/**
	 * The back button goes through finishWithResult, so the caller still receives the praise and
	 * comment counts.
	 */
	private void setupTitleBar() {
		rootView.findViewById(R.id.title_back).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finishWithResult();
					}

				});
		((TextView) rootView.findViewById(R.id.title_mid))
				.setText(R.string.feed_pic_and_video);
	}

	/**
	 * The input area starts hidden; onFeedEvent shows it once a detail result arrives. The alias
	 * views come from CommentInputBar and are wired here before updateAliasView sets their
	 * visibility.
	 */
	private void initViews() {
		refreshListView = (PullToRefreshListView) (rootView
				.findViewById(R.id.comment_list));
		listView = refreshListView.getRefreshableView();
		inputView = rootView.findViewById(R.id.input);
		inputView.setVisibility(View.GONE);

		editView = (ExpressionEditView) rootView.findViewById(R.id.myEditText);
		String placeholder = activity.getResources().getString(
				R.string.anon_comment_hint);
		editView.setHint(placeholder);
		editView.setHintTextColor(activity.getResources().getColor(
				R.color.anon_comment_hint));

		emptyLayout = (RelativeLayout) rootView.findViewById(R.id.rl_empty);
		emptyText = (TextView) rootView.findViewById(R.id.tv_content);
		emptyLayout.setVisibility(View.GONE);
		editAliasButton.setOnClickListener(this);
		setMark.setOnClickListener(this);
		anonymousMark.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				toggleMark();
			}

		});

		updateAliasView();
	}

	/**
	 * When an account exists, draft is overwritten with its alias. An empty draft shows only the
	 * set-mark prompt; a non-empty draft shows it as the label together with the edit button.
	 */
	private void updateAliasView() {
		if (account != null) {
			draft = account.getAlias();
		}

		toolBar.setVisibility(View.VISIBLE);
		if (TextUtils.isEmpty(draft)) {

			setMark.setVisibility(View.VISIBLE);
			anonymousMark.setVisibility(View.GONE);
			editAliasButton.setVisibility(View.GONE);
		} else {
			anonymousMark.setText(draft);
			setMark.setVisibility(View.GONE);
			anonymousMark.setVisibility(View.VISIBLE);
			editAliasButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Flips anonymousMode and restyles the label with the checked or unchecked drawable and
	 * colour. onReset later records which mode was active.
	 */
	final void toggleMark() {
		anonymousMode = !anonymousMode;

		Drawable drawable;
		int color;
		if (anonymousMode) {
			drawable = activity.getResources().getDrawable(
					R.drawable.checkbox_sel_icon);
			color = Color.parseColor("#fab147");
		} else {
			drawable = activity.getResources().getDrawable(
					R.drawable.checkbox_unsel_icon);
			color = Color.parseColor("#cccccc");
		}
		anonymousMark.setCompoundDrawablesWithIntrinsicBounds(drawable, null,
				null, null);
		anonymousMark.setTextColor(color);
	}

	/**
	 * Adds the placeholder that pendingComments keeps at index 0, then builds the adapter around a
	 * shared loading view that both page callbacks hide.
	 */
	private void loadFeedFromIntent() {
		FeedComment loadingMore = new FeedComment();
		loadingMore.setCommentType(-1);
		pendingComments.add(loadingMore);

		loadingView = LayoutInflater.from(activity).inflate(
				R.layout.vw_generic_loading, null);

		adapter = new CommentListAdapter(this, loadingView);
		refreshListView.setAdapter(adapter);
		refreshListView.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {
				// Requests a page only when nothing is pending and no scroll request is in flight.
				// The offset is the number of comments already loaded; for example, with 40 loaded
				// the request starts at 40, and with a null list it starts at 0.
				if (pendingComments.size() <= 1 && canLoadMore) {
					canLoadMore = false;
					Log.d(TAG, "get more...");
					long id = feedItem.getObjectId();
					int firstNumber = 0;
					if (feedItem.getCommentList() != null) {
						firstNumber = feedItem.getCommentList().size();
					}

					int type = 7;
					if (fromType == 2) {
						id = BulletinInfo.restoreBullToId(feedItem
								.getObjectId());
						type = 19;
					}
					Log.d(TAG, "firstNumber :" + firstNumber);
					CommentMoreObservable.getInstance().loadMoreComments(
							activity, type, id, firstNumber, newestFirst,
							new ResultCallback() {

								public void handleResult(boolean ret, int resultCode,
										List<FeedComment> data) {
									loadingView.setVisibility(View.GONE);
									appendComments(data);
									canLoadMore = true;
								}

								// Casts the untyped result to a comment list and forwards it to
								// handleResult.
								public void onResult(boolean ret,
										int resultCode, Object data) {
									handleResult(ret, resultCode, (List<FeedComment>) data);
								}
							});

				}
			}

		});
		refreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

				// Once the first visible row is no longer position 0, any playing media is stopped
				// and released. If the first visible child is a VideoFeedListItem, it is told
				// playback completed.
				MediaPlayerHelper mediaHelper = MediaPlayerHelper.getInstance();

				if (firstVisibleItem != 0 && mediaHelper.isPlaying()) {
					MediaPlayerHelper.getInstance().stop();
					MediaPlayerHelper.getInstance().release();

					View firstView = listView.getChildAt(0);
					if (firstView instanceof VideoFeedListItem) {
						VideoFeedListItem item = (VideoFeedListItem) firstView;
						item.onCompletion();
					}
				}

			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}
		});

		// With an intent present, the loading dialog is shown. Each branch then either submits a
		// GetDetailFeedOp, whose result dismisses the dialog in onFeedEvent, or dismisses the
		// dialog itself.
		Intent intent = activity.getIntent();
		if (intent != null) {
			loadingDialog = CommonUtil.showLoadingDialog(activity,
					R.string.loading_app, null);
			loadingDialog.show();
			fromType = intent.getIntExtra("from", 0);
			// The feed item comes from the intent and is shown at once. An id of -1 or an empty
			// tid means no detail request is made, and the dialog is closed right away.
			if (fromType == 0) {
				feedItem = intent.getParcelableExtra("feed_item");
				if (feedItem.getId() == -1) {
					inputView.setVisibility(View.GONE);
				}
				adapter.setFeedItem2(feedItem, false);
				feedPosition = intent.getIntExtra("feed_position", -1);

				if (feedItem.getId() == -1
						|| TextUtils.isEmpty(feedItem.getTid())) {
					if (loadingDialog != null && loadingDialog.isShowing()) {
						loadingDialog.dismiss();
					}
				} else {
					GetDetailFeedOp op = new GetDetailFeedOp(activity, feedItem
							.getObjectId(), feedItem.getId(), feedItem
							.getCategory(), this, feedItem, 7);
					ViewDealer.getVD().submit(op);
				}

			} else if (fromType == 3) {
				// Only an "objectId" extra is available. It is passed as both the object id and
				// the id, with category -1 and no feed item.
				long position = intent.getLongExtra("objectId", -1);
				GetDetailFeedOp op = new GetDetailFeedOp(activity, position,
						position, -1, this, null, 7);
				ViewDealer.getVD().submit(op);
			} else if (fromType == 2) {
				// For fromType 2 the value 19 is passed both as the category and as the final
				// argument.
				feedItem = intent.getParcelableExtra("feed_item");
				adapter.setFeedItem2(feedItem, false);
				GetDetailFeedOp op = new GetDetailFeedOp(activity, feedItem
						.getObjectId(), feedItem.getId(), 19, this, feedItem,
						19);
				ViewDealer.getVD().submit(op);
			} else if (fromType == -1) {
				// Same checks as fromType 0, except that null instead of the intent's feed item is
				// passed to the op.
				feedItem = intent.getParcelableExtra("feed_item");

				if (feedItem.getId() == -1) {
					inputView.setVisibility(View.GONE);
				}
				adapter.setFeedItem2(feedItem, false);

				feedPosition = intent.getIntExtra("feed_position", -1);
				if (feedItem.getId() != -1
						&& !TextUtils.isEmpty(feedItem.getTid())) {
					GetDetailFeedOp op = new GetDetailFeedOp(activity, feedItem
							.getObjectId(), feedItem.getId(), feedItem
							.getCategory(), this, null, 7);
					ViewDealer.getVD().submit(op);
				} else {
					if (loadingDialog != null && loadingDialog.isShowing()) {
						loadingDialog.dismiss();
					}
				}

			} else {
				// Any other fromType builds the request from the ids and category of the
				// "feed_comment" extra.
				FeedComment feedComment = intent
						.getParcelableExtra("feed_comment");
				GetDetailFeedOp op = new GetDetailFeedOp(activity, feedComment
						.getObjectId(), feedComment.getId(),
						feedComment.getCategory(), this, null, 7);
				ViewDealer.getVD().submit(op);
			}

		}
	}

	/**
	 * Records one of two BI event codes, chosen by anonymousMode.
	 */
	@Override
	protected void onReset() {
		WeaverBiRecorder.getInstance(activity.getApplicationContext())
				.recordAct("", "PHONE",
						"P1081",
						anonymousMode ? "E1452"
								: "E1451", "", "",
						"", true);
	}

	/**
	 * Forwards the activity result to ThirdPartyShare's Weibo handler.
	 */
	protected void onShareActivityResult(int requestCode, int resultCode,
			Intent data) {
		ThirdPartyShare.getInstance(activity).onWeiboActivityResult(
				requestCode, resultCode, data);

	}

	@Override
	public void onFeedEvent(int type, final int resultCode, final Object data) {
		if (type == ActionConstants.ACTION_GET_DETAIL_FEED) {
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// Codes 404, 405 and 406 each show their own message in the empty layout, and
					// 406 also shows the input. Code -1 shows the unknown-detail message. Any
					// other code replaces feedItem with data when data is non-null.
					if (resultCode == 404) {
						if (emptyText != null) {
							String str = activity
									.getResources()
									.getString(
											R.string.anon_detail_delete_tip);
							emptyLayout.setVisibility(View.VISIBLE);
							emptyText.setText(str);
						}
						adapter.notifyDataSetChanged();
					} else if (resultCode == 405) {
						if (emptyText != null) {
							String str = activity.getResources().getString(
									R.string.anon_detail_report);
							emptyLayout.setVisibility(View.VISIBLE);
							emptyText.setText(str);
						}
						adapter.notifyDataSetChanged();

					} else if (resultCode == 406) {
						if (emptyText != null) {
							String str = activity.getResources().getString(
									R.string.network_disabled);
							emptyLayout.setVisibility(View.VISIBLE);
							emptyText.setText(str);
						}
						inputView.setVisibility(View.VISIBLE);
						adapter.notifyDataSetChanged();

					} else if (resultCode == -1) {
						String str = activity.getResources().getString(
								R.string.feed_detail_nokown);
						emptyLayout.setVisibility(View.VISIBLE);
						emptyText.setText(str);

					} else {
						if (data != null) {
							feedItem = (FeedItem) data;

							adapter.setFeedItem2(feedItem, false);
							inputView.setVisibility(View.VISIBLE);
							emptyLayout.setVisibility(View.GONE);
							adapter.notifyDataSetChanged();
						} else {
							if (emptyText != null) {
								String str = activity
										.getResources()
										.getString(
												R.string.anon_detail_delete_tip);
								emptyLayout.setVisibility(View.VISIBLE);
								emptyText.setText(str);
							}
							adapter.notifyDataSetChanged();
						}

					}

					// 关掉dialog
					if (loadingDialog != null && loadingDialog.isShowing()) {
						loadingDialog.dismiss();
					}

					// 设置feed
					if (feedItem != null && resultCode != 404
							&& resultCode != 405 && resultCode != 406) {
						emptyLayout.setVisibility(View.GONE);
						// 判断是否删除
						if (feedItem.getDelType() == 1) {
							inputView.setVisibility(View.GONE);
						} else {
							inputView.setVisibility(View.VISIBLE);
						}
					} else {
						emptyLayout.setVisibility(View.VISIBLE);
					}

				}
			});

		} else if (type == ActionConstants.ACTION_DELETE__FEED) {
			// Only on 200 does it return the object id, extra_type 1 and the position, then
			// finish. Other codes are ignored.
			if (resultCode == 200) {
				Intent intent = new Intent();
				intent.putExtra("extra_objid", feedItem
						.getObjectId());
				intent.putExtra("extra_type", 1);
				intent.putExtra("feed_position", feedPosition);
				activity.setResult(Activity.RESULT_OK, intent);
				activity.finish();

			}
		} else if (type == ActionConstants.ACTION_DELETE_DETAIL_COMMENT) {
			if (resultCode == 200) {
				FeedComment comment = (FeedComment) data;
				activity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// Comment type 10 replaces every entry with the same tid and comment id,
						// keeping the count unchanged. Any other type removes the object passed as
						// data, decrements the count and merges the item into FeedDataManager.
						if (comment.getCommentType() == 10) {
							List<FeedComment> comments = feedItem
									.getCommentList();
							for (int i = 0; i < comments.size(); i++) {
								FeedComment item = comments.get(i);
								if (item.getTid().equals(comment.getTid())
										&& item.getCommentId() == comment
												.getCommentId()) {
									comments.set(i, comment);
								}
							}
							adapter.setFeedItem2(feedItem, false);
						} else {
							feedItem.getCommentList().remove(data);
							feedItem.setCommentCount(feedItem.getCommentCount() - 1);
							adapter.setFeedItem2(feedItem, false);
							FeedDataManager.mergeItem(feedItem);
						}
					}

				});
			} else {
				activity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						ToastUtil
								.showToast(
										context,
										activity.getResources()
												.getString(
														R.string.comment_delete_failed));
					}

				});
			}
		}else if(type == 1074){
			// Code 200 shows the success toast, 1075 shows the repeat message, and any other code
			// shows the failure message.
			if(resultCode == 200){
				ToastUtil.showToast(context, context.getResources().getString(R.string.anonymous_report_success));
			}else if(resultCode == 1075){
				ToastUtil.showToast(context, context.getResources().getString(R.string.anonymous_report_fail_repeat));
			}else{
				ToastUtil.showToast(context, context.getResources().getString(R.string.anonymous_report_fail));
			}
		}
		else if (type == ActionConstants.ACTION_UPDATE_USERPRAISE || type == ActionConstants.ACTION_CANCEL_PRAISE) {
			// Praise results carry the updated item, which replaces feedItem and is merged into
			// FeedDataManager.
			feedItem = (FeedItem) data;
			FeedDataManager.mergeItem(feedItem);
		} else {
			// a comment sent from the input (event 11)
			super.onFeedEvent(type, resultCode, data);
		}
	}

	/**
	 * Uses the same op type as sending; the result returns to onFeedEvent's delete-feed branch.
	 */
	public void deleteFeed(long id, long objId) {
		DeleteFeedOp op = new DeleteFeedOp(context, id, this, objId,
				getSendOpType());
		ViewDealer.getVD().submit(op);
	}

	@Override
	public void onCommentSelected(FeedComment comment) {
		// Binds the input to the adapter's feed item and the tapped comment, then opens the
		// keyboard after 200 ms.
		bindInputTarget(adapter.getFeedItem(), comment, false);
		scheduleKeyboardShow(200);
	}

	@Override
	protected void onCommentSelected(FeedComment comment, FeedComment target) {
		// Every selected comment is set to type 7. With a target, the reply user, floor and alias
		// name are copied; toBalias is only set when the target's value is 1, so other values
		// leave the comment's own value.
		if (comment != null) {
			comment.setCommentType(7);
		}
		if (target != null) {
			comment.setToUserid(target.getUserid());
			comment.setToFloor(target.getFloor());
			if (target.getToBalias() == 1) {
				comment.setToBalias(1);
			}
			comment.setToAliasName(target.getAliasName());
		}
	}

	@Override
	public void onCommentSent(final FeedComment comment, final FeedItem feedItem) {
		// In oldest-first order the comment is appended, unless at least 40 comments are loaded
		// and that differs from the total count. For example, with 40 of 55 loaded it goes to
		// pendingComments instead, which also blocks load-more. The count is incremented in both
		// cases. In newest-first order the comment is inserted at index 0.
		handler2.post(new Runnable() {
			@Override
			public void run() { 
				if (!finished) {
					if (!newestFirst) {
						List<FeedComment> comments = feedItem.getCommentList();

						if (comments == null) {
							comments = new ArrayList<FeedComment>();
							comments.add(comment);
							feedItem.setCommentList(comments);
						} else {
							Log.d(TAG, " addcomment comment size  :"
									+ comments.size());
							Log.d(TAG, " addcomment comment count  :"
									+ feedItem.getCommentCount());
							// not all comments are loaded yet, keep the new one pending
							if (comments.size() >= 40
									&& comments.size() != feedItem
											.getCommentCount()) {
								pendingComments.add(comment);
							} else {
								comments.add(comment);
								feedItem.setCommentList(comments);
							}

						}

						feedItem.setCommentCount(feedItem.getCommentCount() + 1);

						adapter.setFeedItem2(feedItem, true);
						FeedDataManager.mergeItem(feedItem);
						// The jump to the second-to-last adapter row is deferred 150 ms after the
						// rebind.
						handler2.postDelayed(new Runnable() {
							public void run() {
								listView.setSelection(adapter.getCount() - 2);
							}
						}, 150);
					} else {
						List<FeedComment> comments = feedItem.getCommentList();

						if (comments == null) {
							comments = new ArrayList<FeedComment>();
							comments.add(comment);
							feedItem.setCommentList(comments);
						} else {

							comments.add(0, comment);
							feedItem.setCommentList(comments);
						}

						feedItem.setCommentCount(feedItem.getCommentCount() + 1);
						adapter.setFeedItem2(feedItem, true);
						FeedDataManager.mergeItem(feedItem);

					}
				}

			}
		});
		// This runs immediately on the caller's thread, before the posted runnable, so a push
		// arriving early still finds the comment.
		tidToComment.put(comment.getTid(), comment);
	}

	/**
	 * Leaving through an item also returns the result extras via finishWithResult.
	 */
	public void onItemBack(FeedItem feedItem, int position) {
		finishWithResult();
	}

	@Override
	public void onReplyComment(FeedItem feedItem, FeedComment comment) {
		bindInputTarget(adapter.getFeedItem(), comment, false);
		scheduleKeyboardShow(200);
	}

	@Override
	public void onDeleteFeed(final FeedItem item, boolean isCollect,
			int position) {
		// Only the right button deletes; the left button just closes the dialog.
		DialogUtil.showTwoButtonDialog(activity, R.string.feed_delete_confirm, R.string.yes, 0,
				R.string.cancel, 0, new ConfirmCallback() {

					@Override
					public void onRightClicked() {
						deleteFeed(item.getId(), item.getObjectId());
					}

					@Override
					public void onLeftClicked() {
					}

				});
	}

	@Override
	public void onSortChanged(boolean newsetFirst) {
		// Acts only when the order really changes. Pending comments are trimmed back to the
		// placeholder, the loaded list is cleared, and loading restarts at offset 0 in the new
		// order; the callback closes the dialog and re-enables scroll loading.
		if (newsetFirst != newestFirst) {
			newestFirst = newsetFirst;

			if (loadingDialog != null) {
				loadingDialog.show();
			}

			if (pendingComments.size() > 1) {
				for (int i = pendingComments.size() - 1; i > 0; i--) {
					pendingComments.remove(i);
				}
			}

			long id = feedItem.getObjectId();
			if (feedItem.getCommentList() != null) {
				feedItem.getCommentList().clear();
			}
			int type = 7;
			if (fromType == 2) {
				id = BulletinInfo.restoreBullToId(feedItem.getObjectId());
				type = 19;
			}
			CommentMoreObservable.getInstance().loadMoreComments(activity,
					type, id, 0, newsetFirst, new ResultCallback() {

						public void handleResult(boolean ret, int resultCode,
								List<FeedComment> data) {

							if (loadingDialog != null) {
								loadingDialog.dismiss();
							}

							loadingView.setVisibility(View.GONE);

							appendComments(data);
							canLoadMore = true;
						}

						public void onResult(boolean ret, int resultCode,
								Object data) {
							handleResult(ret, resultCode, (List<FeedComment>) data);
						}
					});

		}

	}

	/**
	 * Adds this helper as an observer and registers the push receiver. Exceptions are swallowed,
	 * and unregister reverses both steps.
	 */
	public void registerReceivers() {
		try {
			CommentMoreObservable.getInstance().addObserver(this);
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.lenovo.vcs.weaverth.contacts.comment.ok");
			activity.registerReceiver(pushReceiver, filter);
		} catch (Exception e) {
		}
	}

	@Override
	public void onFeedItemAction(FeedItem feedItem) {
		int type = 600;
		// The praised flag is set before the request is sent. For type 19, the passed item's
		// object id and id are rewritten in place with restoreBullToId, and 19 replaces 600 as the
		// op type.
		feedItem.setHasPraised(1);

		if (feedItem.getType() == 19) {
			feedItem.setObjectId(BulletinInfo.restoreBullToId(feedItem
					.getObjectId()));

			feedItem.setId(BulletinInfo.restoreBullToId(feedItem.getId()));
			type = 19;
		}
		DoPraiseOP op = new DoPraiseOP(activity, feedItem, this, type);
		ViewDealer.getVD().submit(op);

	}

	@Override
	protected View createInputView() {
		// The input bar lives inside the same root view as the list, so no separate view is
		// created.
		return rootView;
	}

	@Override
	public void onAction(FeedItem item, int action) {

	}

	@Override
	protected void onItemBound(FeedItem boundItem, FeedComment comment) {

		// Builds a new type-40 item whose content is the comment's text and whose forward feed is
		// the bound item, then publishes it to the AnonymousFeedList content URI.
		FeedItem forward = new FeedItem();
		forward.setContent(comment.getContent());
		forward.setType(40);
		forward.setForwardFeed(boundItem);

		PublishFeedTextOp op = new PublishFeedTextOp(context, forward, this,
				false, -1,
				FlashContent.AnonymousFeedList.CONTENT_URI);
		ViewDealer.getVD().submit(op);
	}

	@Override
	public void onOpenComment(FeedItem feedItem) {

	}

	/**
	 * Stops media playback, then undoes both registrations made in registerReceivers.
	 */
	public void unregister() {
		MediaPlayerHelper.getInstance().stop();
		activity.unregisterReceiver(pushReceiver);
		CommentMoreObservable.getInstance().deleteObserver(this);
	}

	@Override
	public void onGotoClick(FeedItem data, Intent intent) {
		// Starts the given intent if there is one; otherwise it uses the intent from the item's
		// bulletin info.
		activity.startActivity(intent != null ? intent : data.getBulletinInfo().getIntent());
	}

	@Override
	public void onItemProgress(FeedItem feedItem, int result) {
	}

	@Override
	public void onSendStateChanged(FeedItem feedItem, boolean beginSend, int errorCode) {
	}

	@Override
	public void onResend(FeedItem feedItem) {
	}

	@Override
	public void onVideoResend(FeedItem feedItem) {
	}

	@Override
	public void deleteFailedFeed(int index, FeedItem failedItem) {
	}

	@Override
	public void onCommentAdded(FeedItem feedItem, FeedComment comment) {
	}
 
	/**
	 * Hides the emoji panel first. When feedItem is null, the result is RESULT_OK with no extras.
	 */
	public void finishWithResult() {
		hideEmojiPanel();
		Intent data = new Intent();
		if (feedItem != null) {
			data.putExtra("has_praised", feedItem.getHasPraised());
			data.putExtra("praise_count", feedItem.getUserpraise());
			data.putExtra("comment_count", feedItem.getCommentCount());
			data.putExtra("share_count", feedItem.getShareCount());
			data.putExtra("feed_position", feedPosition);
		}
		activity.setResult(Activity.RESULT_OK, data);
		activity.finish();
	}

	@Override
	public void onCancelPraise(FeedItem feedItem) {
		// Uses the same type-19 id rewrite as onFeedItemAction, but leaves the praised flag
		// unchanged.
		int type = 600;
		if (feedItem.getType() == 19) {
			feedItem.setObjectId(BulletinInfo.restoreBullToId(feedItem
					.getObjectId()));

			feedItem.setId(BulletinInfo.restoreBullToId(feedItem.getId()));
			type = 19;
		}
		CancelPraiseOp op = new CancelPraiseOp(activity, feedItem, this, type);
		ViewDealer.getVD().submit(op);
	}

	@Override
	protected void onSendSuccess() {

	}

	/**
	 * This runs in the constructor before initViews. reset reads editView only when it is called,
	 * and then clears the hint.
	 */
	protected void setupImeListener() {
		BeforeImeRelativeLayout wrapper = (BeforeImeRelativeLayout) rootView
				.findViewById(R.id.before_ime_layout);
		wrapper.setBeforeIMEListener(new Toggleable() {

			@Override
			public boolean canSwipe() {
				return false;
			}

			@Override
			public void reset() {
				editView.setHint("");

			}
		});
	}

	@Override
	protected int getSendOpType() {
		// fromType 2 sends with op type 19; every other fromType sends with 7.
		return fromType == 2 ? 19
				: 7;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Both buttons record a different BI event, then require login. The dialog and its
		// listeners are created once, and the current draft is loaded into it each time it is
		// shown.
		if (id == R.id.edit_alias || id == R.id.set_mark) {
			WeaverBiRecorder.getInstance(activity.getApplicationContext())
					.recordAct(
							"",
							"PHONE",
							"P1081",
							id == R.id.edit_alias ? "E1446"
									: "E1449", "", "", "",
							true);
			if (LoginCheckUtil.getInstance().loginThenStartWithOptions(context,
					null, false, 0, true, 0, 0)) {
				if (aliasDialog == null) {
					aliasDialog = new AnonAliasDialog(v.getContext());

					aliasDialog.setCancelListener(new AnonDialogListener() {

						@Override
						public void onCancel() {
							WeaverBiRecorder.getInstance(
									activity.getApplicationContext()).recordAct(
									"", "PHONE",
									"P1081",
									"E1447", "",
									"", "", true);
						}

					});

					aliasDialog.setConfirmListener(new AnonAliasListener() {

						@Override
						public void onConfirm(String data) {
							trimText(data);
						}

					});

				}

				aliasDialog.setAliasText(draft);
				aliasDialog.show();
			}
		} else if (id == R.id.anonymous_use_mark) {
			toggleMark();
		}
	}

	@Override
	public void update(Observable observable, Object data) {
		// Handles only CommentBatch values of type 2. If real comments are pending and the batch's
		// last comment id matches the last pending id, pending is reset to the placeholder alone.
		// For example, [placeholder, id 90] with a batch ending in id 90 becomes [placeholder],
		// which re-enables load-more. The batch is appended in every type-2 case.
		if (data instanceof CommentBatch) {
			CommentBatch batch = (CommentBatch) data;
			int type = batch.getType();
			List<FeedComment> comments = batch.getComments();
			switch (type) {
			case 2:
				if (pendingComments.size() > 1) {
					if (comments.get(comments.size() - 1).getCommentId() == pendingComments
							.get(pendingComments.size() - 1).getCommentId()) {
						pendingComments.clear();

						FeedComment loadingMore = new FeedComment();
						loadingMore.setCommentType(-1);
						pendingComments.add(loadingMore);
					}

				} 

				appendComments(comments);
				break;
			default:
				break;
			}
		}
	}

}
