/*
 * Fetches a page of the self-show list from the server, stores it as the new local cache, and
 * keeps status fields in the shared preferences file "Last_refresh_selfshow_time". When the cache
 * already has data, the request carries a per-user last-refresh time; an empty cache sends 0 so
 * the full list is fetched. The static mUserID, set by getToken, keys the per-user preferences and
 * is also used by the static setSelfApplyStatus. Codes: 3 saved, -5 insert failed, 6 already
 * newest, -2 server error code, -6/-7 exceptions, 0 no token.
 */
package com.lenovo.vcs.weaverth.dialog.selfshow;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.lenovo.vcs.weaverth.cache.service.SelfshowCacheService;
import com.lenovo.vcs.weaverth.cloud.IAccountService;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.account.WeaverException;
import com.lenovo.vctl.weaverth.model.AccountInfo;
import com.lenovo.vctl.weaverth.model.SelfshowInfo;
import com.lenovo.vctl.weaverth.model.SelfshowStatus;
import com.lenovo.vctl.weaverth.parse.task.SelfshowGetServerListTask;
import com.lenovo.vctl.weaverth.phone.cloud.ResultObj;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractCtxOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;

import java.util.List;

public class SelfshowGetServerListOp extends AbstractCtxOp<Context> {
	private static final String TAG = "SelfshowGetServerListOp";

	private int mResult = 0;

	/**
	 * Static, so every instance and setSelfApplyStatus share the last user id seen. It is only set
	 * when an account with a token is found.
	 */
	private static String mUserID;


	private Context mContext;
	
	private String mToken;
	
	private long mRefreshTime;
	
	private int mStart = 0;

	/**
	 * Default page size; the paging constructor keeps it unless the given count is positive.
	 */
	private int mCount = 36;
	
	private SelfshowService.SelfShowCallback mCallback;
	
	private SelfshowStatus mSelfStatus;
	
	private IAccountService amAccountService;
	
	private ResultObj<List<SelfshowInfo>> ret;


	public SelfshowGetServerListOp(Context context) {
		super(context);
		mContext = context;
		amAccountService = new AccountServiceImpl(context);
	}
	
	public SelfshowGetServerListOp(Context context, int start, int count,
			SelfshowService.SelfShowCallback callback) {
		super(context);
		mContext = context;
		mStart = start;
		mCount = (count > 0) ? count : mCount;
		mCallback = callback;
		amAccountService = new AccountServiceImpl(context);
	}

	@Override
	protected void exec() throws Exception {
		Log.w("testssssss", "SelfshowGetServerListOp exec");
		mToken =  getToken();
		// Without a token mResult stays 0, so op notifies nothing, since 0 is not negative.
		if (mToken != null && mToken.length() >= 1) {
			mResult = getServerList(mToken);
			Log.d(TAG, "getServerList exec = " + mResult);
			Log.w("testssssss", "SelfshowGetServerListOp exec finish");
		}else {
			Logger.e(TAG, "getToken is null");
		}
	}

	@Override
	protected void op() throws Exception {
		Log.d(TAG, "=============op== " + mResult);
		// The callback receives codes that SelfshowUtil.isOpSuccess accepts and any negative code.
		// Any positive code also reads the stored status back from preferences.
		if(SelfshowUtil.isOpSuccess(mResult)){
			if(mCallback != null)
				mCallback.NotifyResult(mResult);
		} else if(mResult < 0 && mCallback != null){
			mCallback.NotifyResult(mResult);
		}
		if(mResult > 0)
			getSelfStatus();
	}
	
	/**
	 * 获取服务器最新的list时， 应该有个最后更新的时间戳 <=0 代表获取所有的list
	 */
	public int getServerList(String token) throws WeaverException {
		int result = 0;
		// getLastRefreshTime returns 0 when the cache is empty, which the server comment treats as
		// a request for the whole list.
		SelfshowGetServerListTask task = new SelfshowGetServerListTask(
				mContext, token, getLastRefreshTime(), mStart, mCount);

		List<SelfshowInfo> ret;
		try {
			ret = task.run();
		} catch (WeaverException e) {
			Logger.e(TAG, "getServerList fail! ERROR:" + e.getMessage());
			return -6; // 网络异常
		} catch (RuntimeException e2) {
			Logger.e(TAG, "getServerList fail! ", e2);
			return -7; // 其他异常
		}

		String resultCode = task.getErrorCode();
		Logger.d(TAG, "resultCode = " + resultCode);
		// Any non-null error code gives -2, and the returned list is ignored.
		if (resultCode != null) {
			result = -2;
		} else {
			if (ret != null && !ret.isEmpty()) {
				Logger.i(TAG, "getServerList success");
				for (int i = 0; i < ret.size(); i++) {
					Logger.d(TAG, "ServerList "+ i + " = "
							+ ret.get(i));
				}
				// A non-empty page stores the handler status's updateAt as the new refresh time,
				// saves the status and replaces the cache. An empty page only saves the status and
				// returns 6, keeping the old refresh time.
				setLastRefreshTime(task.getHandler().getSelfStatus().updateAt);
				setSelfStatus(task.getHandler().getSelfStatus());
				result = saveListToCache(ret);
			}else{
				Logger.i(TAG, "getServerList SUCCESS_ALREAD_NEWEST");
				setSelfStatus(task.getHandler().getSelfStatus());
				result = 6;
			}
		}

		return result;
	}

	/**
	 * Removes at most one entry, the first whose account id equals the current user, from the
	 * caller's list. It then deletes all cached rows and inserts the rest: 3 if the insert reports
	 * true, -5 otherwise.
	 */
	private int saveListToCache(List<SelfshowInfo> list) {
		//删除冗余的数据
		if(mUserID != null && !mUserID.isEmpty()){
			for(int i=0; i<list.size(); i++){
				if(list.get(i).getAccountId().equals(mUserID)){
					list.remove(i);
					break;
				}
			}
		}
		Logger.i(TAG, "saveListToCache list = " + list);
		//首先删除所有数据
		SelfshowCacheService.getInstance(mContext).batchDelete(0,"");
		//在保存新的数据
		if(SelfshowCacheService.getInstance(mContext).batchInsert(list)){
			return 3;
		}
		
		return -5;
	}

	/**
	 * The key is "refresh_time" plus the user id, e.g. "refresh_time42" for user "42".
	 */
	private long getLastRefreshTime() {
		long lastRefreshTime = 0;
		if(isDBHasData()){
			SharedPreferences configFile = mContext
					.getSharedPreferences("Last_refresh_selfshow_time",
							Context.MODE_MULTI_PROCESS);
			lastRefreshTime = configFile.getLong("refresh_time" + mUserID, 0);
			Logger.i(TAG, "getLastRefreshTime = " + lastRefreshTime);
		}
		
		return lastRefreshTime;
	}

	/**缓存是否有数据*/
	private boolean isDBHasData(){
		List<SelfshowInfo> list = SelfshowCacheService.getInstance(mContext).query(0, null);
		if(list == null || list.isEmpty() || list.get(0)==null){
			Log.d(TAG, "isDBHasData() false" );
			return false;
		}
		return true;
	}

	/**
	 * Commits synchronously, so a later read in any process using the multi-process file sees the
	 * new time.
	 */
	private void setLastRefreshTime(long time) {
		Logger.i(TAG, "setLastRefreshTime = " + time);
		mRefreshTime = time;
		SharedPreferences shareFile = mContext.getSharedPreferences(
				"Last_refresh_selfshow_time", Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor editor = shareFile.edit();
		editor.putLong("refresh_time" + mUserID, time);
		editor.commit();
	}

	private String getToken() {
		AccountInfo account = amAccountService.getCurrentAccount();
		String token = null;
		if (account != null && account.getToken() != null) {
			mUserID = account.getUserId();
			token = account.getToken();
		}
		return token;
	}

	@Override
	public IOperation.OperationClass getOpClass() {
		return IOperation.OperationClass.EMERGENCY;
	}
	
	/**
	 * The status and vip values are written only when userId > 0, under keys such as "42" and
	 * "vip42" for userId 42, matching what getSelfStatus reads.
	 */
	private void setSelfStatus(SelfshowStatus selfStatus){
		Logger.i(TAG, "setSelfStatus = " + selfStatus);
		mSelfStatus = selfStatus;
		SharedPreferences shareFile = mContext.getSharedPreferences(
				"Last_refresh_selfshow_time", Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor editor = shareFile.edit();
		editor.putLong("updateAt", selfStatus.updateAt);
		editor.putLong("serverTime", selfStatus.serverTime);
		editor.putInt("id", selfStatus.id);
		editor.putInt("userId", selfStatus.userId);
		editor.putInt("onWall", selfStatus.onWall);
		editor.putLong("createAt", selfStatus.createAt);
		if(selfStatus.userId > 0){
			editor.putInt(selfStatus.userId + "", selfStatus.status);
			editor.putInt("vip" + selfStatus.userId, selfStatus.vip);
		}
		editor.commit();
	}
	
	/**
	 * Does nothing when the context is null or no instance has set mUserID yet. It writes the
	 * status under the plain user id key that getSelfStatus reads as userId + "" when the two ids
	 * match.
	 */
	public static void setSelfApplyStatus(Context context, int status) {
		Log.d(TAG, "setSelfApplyStatus mUserID = " + mUserID
				+ ", status=" + status);
		if (context != null && mUserID != null) {
			SharedPreferences shareFile = context.getSharedPreferences(
					"Last_refresh_selfshow_time",
					Context.MODE_MULTI_PROCESS);
			SharedPreferences.Editor editor = shareFile.edit();
			editor.putInt(mUserID, status);
			editor.commit();
		}
	}
	
	/**
	 * Missing values fall back to 0 for times and vip and -1 for id, userId and onWall. status is
	 * -1 whenever the stored userId is not positive.
	 */
	public SelfshowStatus getSelfStatus(){
		SharedPreferences configFile = mContext
				.getSharedPreferences("Last_refresh_selfshow_time",
						Context.MODE_MULTI_PROCESS);
		SelfshowStatus status = new SelfshowStatus();
		status.updateAt = configFile.getLong("updateAt", 0);
		status.serverTime = configFile.getLong("serverTime", 0);
		status.id = configFile.getInt("id", -1);
		status.userId = configFile.getInt("userId", -1);
		status.onWall = configFile.getInt("onWall", -1);
		status.createAt = configFile.getLong("createAt", 0);
		if(status.userId > 0){
			status.status = configFile.getInt(status.userId + "", -1);
			status.vip = configFile.getInt("vip" + status.userId, 0);
		}else{
			status.status = -1;
		}
		Logger.d(TAG, "getSelfStatus = " + status);
		return status;
	}
	

}
