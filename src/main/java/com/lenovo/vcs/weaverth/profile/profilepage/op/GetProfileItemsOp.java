/*
 * Loads a page of a profile's feeds either from the local feed database or from the server's share
 * list, depending on the fetch type. exec() fills the resp field and op() turns it into one
 * activity callback. Unlike GetProfileItemsMyselfOp, it never writes server results back to the
 * database. The static getFeedList is shared with that class as its only server path.
 */
package com.lenovo.vcs.weaverth.profile.profilepage.op;

import android.content.Context;

import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.profile.db.ProfileFeedDbService;
import com.lenovo.vcs.weaverth.profile.profilepage.ProfileActivity;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vctl.weaverth.base.util.Log;
import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.parse.task.GetFeedListTask;
import com.lenovo.vctl.weaverth.model.AccountInfo;
import com.lenovo.vctl.weaverth.model.FeedItem;
import com.lenovo.vctl.weaverth.model.Response;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;

import java.util.ArrayList;
import java.util.List;

public class GetProfileItemsOp extends AbstractOp<ProfileActivity>{
	private static final String TAG = "GetProfileItemsOp";
	private ProfileFeedDbService mCacheService;
	private FETCH_DATA_TYPE mType;
	private ProfileActivity activity;
	private int count;
	private String userId;
	private long lastId;
	private long lastCreateTime;
	private Response<List<FeedItem>> resp;
	
	/**
	 * These are the fetch types handled by both feed ops. MORE_CACHE is handled in this class's
	 * exec and has no case in GetProfileItemsMyselfOp.
	 */
	public enum FETCH_DATA_TYPE{
		FIRST_TIME_CACHE,
		FIRST_TIME_SERVER,
		MORE_CACHE,
		MORE_SERVER,
		MANUALLY_NEWEST;
	}
	
	public GetProfileItemsOp(ProfileActivity activity,long lastId, long lastCreateTime, int count, 
			String userId, FETCH_DATA_TYPE type) {
		super(activity);
		mType = type;
		this.activity = activity;
		this.count = count;
		this.userId = userId;
		this.lastId = lastId;
		this.lastCreateTime = lastCreateTime;
		mCacheService = new ProfileFeedDbService(activity);
	}

	@Override
	protected void exec() throws Exception {
		Log.i(TAG, "GetProfileItemsOp exec,lastId:"+lastId+",count:"+count+
				",userId:"+userId+",type:"+mType);
		AccountInfo account = new AccountServiceImpl(activity).getCurrentAccount();
		switch(mType){
			case FIRST_TIME_CACHE:
			case MORE_CACHE:
				// Both cache types read the cache with the same lastCreateTime and count, so a
				// first load and a paged load differ only in lastCreateTime.
				resp = Response.result(mCacheService.queryFeed(userId, lastCreateTime, count, 0), null);
				break;
			case FIRST_TIME_SERVER:
			case MORE_SERVER:
			case MANUALLY_NEWEST:
				// The current account provides the token and the viewer's own id. The profile
				// owner is given separately as userId.
				resp = getFeedList(activity, account.getToken(), lastId, count, userId, account.getUserId());
				break;
		}
		Log.d(TAG, "GetProfileItemsOp exec end");
	}

	@Override
	protected void op() throws Exception {
		if(resp != null && resp.isServerSuccess()){
			if(resp.result == null || resp.result.size() < 1){
				if(mType == FETCH_DATA_TYPE.FIRST_TIME_SERVER 
						|| mType == FETCH_DATA_TYPE.MORE_SERVER 
						|| mType == FETCH_DATA_TYPE.MANUALLY_NEWEST){
					// A negative lastId marks a first-page request. An empty server page is then
					// "no data", while with a real lastId it is "no more data" and that lastId is
					// passed back.
					if(lastId < 0){
						Log.d(TAG,"no data(feeds empty), type:"+mType+", lastId:"+lastId);
						activity.getListSuccessButNoData();
					}else{
						Log.d(TAG,"no more data, type:"+mType+", lastId:"+lastId);
						activity.getListSuccessButNoMoreData(lastId);
					}
				}else{
					// For the cache types, an empty read only asks the activity to refresh its
					// feed view.
					Log.d(TAG,"no data from cache, type:"+mType+", lastId:"+lastId);
					activity.updateFeedUI();
				}
			}else{
				Log.d(TAG, " GetProfileItemsOp success,lastId:"+lastId+
						",count:"+count+",userId:"+userId+",type:"+mType);
				activity.getListSuccessWithData(resp.result, mType, lastId);
			}
		}else{
			Log.d(TAG, " GetProfileItemsOp fail,lastId:"+lastId+
					",count:"+count+",userId:"+userId+",type:"+mType);
			// As in the success case, a failure callback needs an error code. A missing resp or a
			// missing code is ignored without a callback.
			if(activity != null && resp != null && resp.exception != null && resp.exception.getErrorCode() != null){
				activity.getListFail(CommonUtil.getErrorString(activity, resp.exception.getErrorCode()));
			}
		}
	}
	
	/**
	 * One page of userId's feeds from the server's share list, older than lastId when lastId is
	 * not negative.
	 */
	static Response<List<FeedItem>> getFeedList(Context context, String token, long lastId, int count,
			String userId, String currentUserId) {
		// lastIds and categories are parallel lists that are both empty or both have one entry.
		// With lastId = -1 both stay empty and the first page is requested. With lastId = 57 they
		// become ["57"] and ["2"].
		List<String> lastIds = new ArrayList<String>();
		List<String> categories = new ArrayList<String>();
		if (lastId >= 0) {
			lastIds.add(String.valueOf(lastId));
			categories.add(String.valueOf(2));
		}
		GetFeedListTask task = new GetFeedListTask(context, token, ApiAction.SHARE_LIST, userId, lastIds,
				categories, GetFeedListTask.TYPE_FROM_PROFILE, currentUserId);
		// The page size is passed only when count is positive. With count of 0 or less, the task
		// keeps whatever setup its constructor gave it.
		if (count > 0) {
			task.initHandler(ApiAction.SHARE_LIST, userId, count, lastIds, categories,
					GetFeedListTask.TYPE_FROM_PROFILE, -1);
		}
		return task.exec();
	}

	@Override
	public boolean handleNetworkFailure() {
		return true;
	}

	@Override
	public int isSame(IOperation op) {
		if (op != null && op instanceof GetProfileItemsOp) {
			GetProfileItemsOp r = (GetProfileItemsOp) op;
			// Same duplicate rule as GetProfileItemsMyselfOp: equal type and lastId, plus a userId
			// suffix match.
			if ((r.mType == this.mType) && (r.lastId == this.lastId) && r.userId.endsWith(userId)) {
				return 0;
			}
		}
		return -1;
	}

	@Override
	public IOperation.OperationClass getOpClass() {
		return IOperation.OperationClass.USER;
	}
}
