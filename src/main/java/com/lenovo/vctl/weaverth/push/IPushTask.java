package com.lenovo.vctl.weaverth.push;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import com.lenovo.vctl.weaverth.util.log.Logger2;
import com.lenovo.vctl.weaverth.broadcast.BroadcastAction;
import com.lenovo.vctl.weaverth.broadcast.BroadcastCategory;
import com.lenovo.vctl.weaverth.broadcast.BroadcastHelper;
import com.lenovo.vctl.weaverth.broadcast.RecordDao;

/**
 * <p>
 * Base class for all push handler.
 * 
 * @param <T>
 *            Push message type.
 */
public abstract class IPushTask<T> implements Runnable {

	/** TAG for logging. */
	protected static final String TAG = "IPushTask";

	/** real push message. */
	protected String mPushMessage;

	/** the Dao for cache. */
	protected RecordDao<T> mCacheService;

	/** operate record master mobile. */
	protected String mMasterPhone;

	/** context for broadcasting. */
	private Context mContext;

	/**
	 * constructor.
	 * 
	 * @param context
	 *            context
	 * @param cacheService
	 *            the Dao for cache
	 * @param pushMessage
	 *            push message from server
	 * @param masterPhone
	 *            the master phone
	 */
	public IPushTask(final Context context,
			final RecordDao<T> cacheService, final String pushMessage,
			final String masterPhone) {
		this.mContext = context;
		this.mCacheService = cacheService;
		this.mPushMessage = pushMessage;
		this.mMasterPhone = masterPhone;
	}

	/**
	 * real run method.
	 */
	protected abstract void doRun();

	/**
	 * Implement Run method.
	 */
	@Override
	public void run() {
		// Only RuntimeException is caught and logged, so one bad push message does not kill the
		// thread running the task. Errors still propagate.
		try {
			doRun();
		} catch (RuntimeException ex) {
			Logger2.error(TAG, "Exception when run task.", ex);
		}
		
	}

	/**
	 * 发送广播.
	 * 
	 * @param intent
	 *            the broadcast intent
	 */
	protected void sendBroadCast(final Intent intent) {
		// Sent with the context given to the constructor.
		BroadcastHelper.sendIntentBroadcast(mContext, intent);
	}

	/**
	 * 发送广播.
	 * 
	 * @param category
	 *            the broadcast category
	 * @param action
	 *            the broadcast action
	 * @param obj
	 *            broadcast object
	 */
	protected void sendBroadCast(final BroadcastCategory category,
			final BroadcastAction action, final Parcelable obj) {
		BroadcastHelper.sendCategoryBroadcast(mContext, category, action, obj);
	}
}
