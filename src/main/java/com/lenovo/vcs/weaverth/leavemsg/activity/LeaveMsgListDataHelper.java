/*
 * Data side of a conversation's leave-message list. Requests are operations submitted to
 * ViewDealer with this class as the listener, and finished tasks arrive in OnTaskFinished with an
 * action code that picks the handler. Database writes run on the reporting thread. Changes to
 * mData and the adapter are posted to mHandler, and each posted step checks mIsDestory because it
 * may run after onDestory has nulled mData.
 */
package com.lenovo.vcs.weaverth.leavemsg.activity;

import android.content.ContentResolver;
import android.content.ContentValues;

import com.lenovo.vcs.weaverth.cache.FlashContent;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.leavemsg.adapter.LeaveMsgListAdapter;
import com.lenovo.vcs.weaverth.leavemsg.base.BaseLeaveMsgDataHelper;
import com.lenovo.vcs.weaverth.leavemsg.db.LeaveMsgDBUtil;
import com.lenovo.vcs.weaverth.leavemsg.mode.LeaveMessage;
import com.lenovo.vcs.weaverth.leavemsg.op.GetLeaveMsgFromDBOP;
import com.lenovo.vcs.weaverth.leavemsg.op.GetLeaveMsgListOp;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;
import com.lenovo.vctl.weaverth.phone.cmd.ViewDealer;

import java.util.List;

public class LeaveMsgListDataHelper extends BaseLeaveMsgDataHelper {
	
	/**
	 * Set once in onDestory. It is checked in OnTaskFinished and in posted runnables that were
	 * queued before destruction.
	 */
	private boolean mIsDestory;
	public static final String FILE_PATH = "/weaver/videosms/";

	public LeaveMsgListDataHelper(LeaveMsgListUIHelper activity, YouyueAbstratActivity context,
			LeaveMsgListAdapter adapter) {
		super(activity, context, adapter);
	}

	
	/**
	 * The flag is raised before mData is cleared and nulled so that runnables still queued return
	 * early instead of touching the null list.
	 */
	public void onDestory() {
		mIsDestory = true;
		unRegisterReceiver();
		mAdapter = null;
		mData.clear();
		mData = null;
	}

	/**
	 * For the current account and uid it deletes unsent rows, reads the saved sent rows, then
	 * inserts the fresh result. On the UI thread it builds the list as in-memory unsent messages,
	 * then saved sent rows, then the new result, because each addAll(0, ...) goes in front of the
	 * previous contents.
	 */
	private void handlePulldownRefreshResult(final Object result, final int responseCode) {
		if (null != result) {
			final List<LeaveMessage> data = (List<LeaveMessage>) result;
			AccountServiceImpl accountService = new AccountServiceImpl(
					YouyueApplication.getYouyueAppContext());
			AccountDetailInfo accountInfo = accountService.getCurrentAccount();

			ContentResolver resolver = mContext.getContentResolver();

			// drop unsent entries of this conversation; the sent ones are kept and merged below
			resolver.delete(FlashContent.LeaveMsgList.LEAVEMSG__CONTENT_URI,
					"is_success !=? AND account_id =? AND uid =?", new String[] {
							String.valueOf(1), accountInfo.getUserId(),
							String.valueOf(uid) });

			final List<LeaveMessage> list = LeaveMsgDBUtil
					.query(mContext,
							null,
							"is_success =? AND account_id =? AND uid =?",
							new String[] {
									String.valueOf(1),
									accountInfo.getUserId(), String.valueOf(uid) },
							"time_stamp DESC",
							FlashContent.LeaveMsgList.LEAVEMSG__CONTENT_URI);

			LeaveMsgDBUtil.insert(mContext, data, FlashContent.LeaveMsgList.LEAVEMSG__CONTENT_URI);

			mHandler.post(new Runnable() {

				@Override
				public void run() {
					if (mIsDestory) {
						return;
					}
					if (mData != null) {
						mData.clear();
					}

					// mData becomes the result list itself, so the merges below change that list.
					mData = data;
					if (mData != null) {
						if (null != list && !list.isEmpty()) {
							mData.addAll(0, list);
						}
						if (!mNotSendList.isEmpty()) {
							mData.addAll(0, mNotSendList);
						}
						mAdapter.setData(mData);
					}
				}
			});
		}
		// Posted after the data runnable, and mHandler runs posts in order, so the empty check
		// sees the merged list. It fails only when the result is null and nothing is shown. A
		// responseCode of 900 also shows a toast.
		mHandler.post(new Runnable() {
			
			@Override
			public void run() {
				if ((900 == responseCode)) {
					((LeaveMsgListUIHelper)mBaseViewHelper).showToast();
				}
				((LeaveMsgListUIHelper)mBaseViewHelper).endUpdate();
				if (result == null
						&& (mData == null || mData.isEmpty())) {
					((LeaveMsgListUIHelper)mBaseViewHelper).refreshFail();

				}else {
					((LeaveMsgListUIHelper)mBaseViewHelper).refreshSuccess();
				}

			}
		});

		
	}

	/**
	 * i reports the outcome to getMoreFinish: 1 means items were appended, 0 an empty page, and -1
	 * a null result. The append is posted before the finish call, so the UI finishes after the
	 * data is in.
	 */
	private void handleGetMoreResult(Object result) {
		final int i;
		if (result != null) {
			final List<LeaveMessage> data = (List<LeaveMessage>) result;
			if (data.size() > 0) {
				i = 1;
				mHandler.post(new Runnable() {

					@Override
					public void run() {						
						if (!mIsDestory) {
							mData.addAll(data);
							mAdapter.notifyDataSetChanged();
						}
						
					}
				});
				LeaveMsgDBUtil.insert(mContext, data, FlashContent.LeaveMsgList.LEAVEMSG__CONTENT_URI);
			} else {
				i = 0;
			}

		} else {
			i = -1;
		}

		mHandler.post(new Runnable() {

			@Override
			public void run() {
				((LeaveMsgListUIHelper)mBaseViewHelper).getMoreFinish(i);
			}
		});

	}

	@Override
	public void OnTaskFinished(int action, final int responseCode, final Object result) {
		// Results after destruction are dropped. Otherwise the base class sees them first, then
		// action 1 goes to refresh, 2 to load-more, 4 replaces the list with a non-null result,
		// and 8 only redraws.
		if (!mIsDestory) {
			super.OnTaskFinished(action, responseCode, result);
			switch (action) {
			case 1:
				handlePulldownRefreshResult(result, responseCode);
				break;
			case 2:
				handleGetMoreResult(result);
				break;
			case 4:
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (result != null) {
							mData = (List<LeaveMessage>) result;
							mAdapter.setData(mData);
						}
					}
				});
				break;
			case 8:
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						mAdapter.notifyDataSetChanged();
					}
				});
			}
		}
	}

	public void getFeedsFromDB(long uid) {
		GetLeaveMsgFromDBOP op = new GetLeaveMsgFromDBOP(mContext, this, uid);
		ViewDealer.getVD().submit(op);
	}

	/**
	 * A list that already has items refreshes with the USER operation class, and an empty one uses
	 * EMERGENCY. If ViewDealer refuses the submit, endUpdate is posted so the refresh indicator
	 * still stops.
	 */
	public void refreshFeeds() {
		if (mData != null && !mData.isEmpty()) {
			GetLeaveMsgListOp getFeedListOp = new GetLeaveMsgListOp(mContext, this, 0L,
					IOperation.OperationClass.USER, Long.valueOf(uid));
			boolean result = ViewDealer.getVD().submit(getFeedListOp);
			if (!result) {
				mHandler.post(new Runnable() {
					
					@Override
					public void run() {
						((LeaveMsgListUIHelper)mBaseViewHelper).endUpdate();
					}
				});
			}
		} else {
			GetLeaveMsgListOp getFeedListOp = new GetLeaveMsgListOp(mContext, this, 0L,
					IOperation.OperationClass.EMERGENCY, Long.valueOf(uid));
			boolean result = ViewDealer.getVD().submit(getFeedListOp);
			if (!result) {
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						((LeaveMsgListUIHelper)mBaseViewHelper).endUpdate();
					}
				});

			}
		}

	}

	public void getMoreLeaveMsg() {
		// Same operation as refreshFeeds, but with 1L instead of 0L as the third argument.
		GetLeaveMsgListOp getLeaveMsgOp = new GetLeaveMsgListOp(mContext, this,1L, IOperation.OperationClass.USER,Long.valueOf(uid));
		ViewDealer.getVD().submit(getLeaveMsgOp);

	}

	/**
	 * Adds one when the adapter reports new comments, so index 3 becomes position 4. A missing
	 * item gives -1, or 0 when the offset applies.
	 */
	public int getPositionOfItem(LeaveMessage f) {
		if (null != mAdapter && mAdapter.getNewCommentCount() > 0) {
			return mData.indexOf(f) + 1;
		}
		return mData.indexOf(f);
	}


	@Override
	protected int getFrom() {
		return 19;
	}


	@Override
	protected void addNewFeed(LeaveMessage feed) {
		mData.add(0, feed);
	}


	@Override
	protected void updateFeedId(String tid, long feedId) {
		// Sets feed_id on rows matching tid for the current account only, without filtering by
		// uid.
		ContentValues values = new ContentValues();

		values.put("feed_id", feedId);

		AccountServiceImpl accountService = new AccountServiceImpl(mContext);
		AccountDetailInfo accountInfo = accountService.getCurrentAccount();

		mContext.getContentResolver().update(FlashContent.LeaveMsgList.LEAVEMSG__CONTENT_URI,
				values, "tid =? AND account_id =?", new String[] { tid,
						accountInfo.getUserId() });		
	}


	@Override
	protected void removeFromNotSendListWhenFail(LeaveMessage failedFeed) {
		// Removal goes by equals and does nothing for an empty list or a null feed.
		if(null != mNotSendList && !mNotSendList.isEmpty()){
			if (failedFeed != null) {
				mNotSendList.remove(failedFeed);
			}
		}		
	}
}
