/*
 * Loads the profile feed list for the signed-in user's own page, choosing among the local feed
 * database, the server, or both according to the fetch type. exec() does the loading and fills the
 * shared resp field, then op() reads resp and calls one of the activity's callbacks: data, no
 * data, no more data, or failure. Server calls go through GetProfileItemsOp.getFeedList, so the
 * paging by lastId works the same here as there. For some fetch types, server results are also
 * written back to the database so the next cached load shows them.
 */
package com.lenovo.vcs.weaverth.profile.profilepage.op;

import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.profile.db.ProfileFeedDbService;
import com.lenovo.vcs.weaverth.profile.profilepage.ProfileActivity;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vcs.weaverth.util.FeedsUtil;
import com.lenovo.vctl.weaverth.base.util.Log;
import com.lenovo.vctl.weaverth.model.AccountInfo;
import com.lenovo.vctl.weaverth.model.FeedItem;
import com.lenovo.vctl.weaverth.model.Response;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;

import java.util.List;

public class GetProfileItemsMyselfOp extends AbstractOp<ProfileActivity>{
	private static final String TAG = "GetProfileItemsMyselfOp";
	private ProfileFeedDbService mDbService;
	private GetProfileItemsOp.FETCH_DATA_TYPE mType;
	private ProfileActivity activity;
	private int count;
	private String userId;
	private long lastId;
	private long lastCreateTime;
	private Response<List<FeedItem>> resp;
	
	/**
	 * The argument order is lastCreateTime then lastId, the reverse of the GetProfileItemsOp
	 * constructor, so swapped arguments still compile.
	 */
	public GetProfileItemsMyselfOp(ProfileActivity activity,long lastCreateTime, long lastId, int count, 
			String userId, GetProfileItemsOp.FETCH_DATA_TYPE type) {
		super(activity);
		mType = type;
		this.activity = activity;
		this.count = count;
		this.userId = userId;
		this.lastCreateTime = lastCreateTime;
		this.lastId = lastId;
		mDbService = new ProfileFeedDbService(activity);
	}

	@Override
	protected void exec() throws Exception {
		Log.i(TAG, "GetProfileItemsMyselfOp exec,lastCreateTime:"+lastCreateTime+
				",count:"+count+",userId:"+userId+",type:"+mType);
		AccountInfo account = new AccountServiceImpl(activity).getCurrentAccount();
		switch(mType){
			case FIRST_TIME_CACHE:
				//load feeds from db according to lastCreateTime
				//load failed feed first
				List<FeedItem> failFeeds = mDbService.queryFeed(userId, lastCreateTime, count, 1);
				List<FeedItem> successFeeds = mDbService.queryFeed(userId, lastCreateTime, count, 0);
				resp = Response.result(FeedsUtil.mergeFailAndSuccess(failFeeds, successFeeds),null);
				break;
			case FIRST_TIME_SERVER:
				// request data from network, then refresh database only if feeds changed
				resp = GetProfileItemsOp.getFeedList(activity, account.getToken(), lastId, count, userId, account.getUserId());
				// The database is only touched when the server call succeeds, so a failed request
				// leaves the cached feeds as they were.
				if(resp != null && resp.isServerSuccess()==true){
					List<FeedItem> items = resp.result;
					if(items !=null && items.size()>0){
						List<FeedItem> dbSuccessFeeds = mDbService.queryFeed(userId, lastCreateTime, count, 0);
						// The stored feeds are replaced only when needUpdateOldFeeds reports a
						// difference from the first cached page. Otherwise the database is left
						// unchanged.
						if(FeedsUtil.needUpdateOldFeeds(items, dbSuccessFeeds)){
							mDbService.deleteAllFeeds(userId,false);
							mDbService.bulkInsertFeeds(resp.result);
							Log.i(TAG, "feeds in db will be updated!");
						}else{
							Log.i(TAG, "no feed updates!");
						}
					}else{
						// A successful but empty server list means the user has no feeds, so the
						// stored copy is cleared to match.
						mDbService.deleteAllFeeds(userId,false);
					}
				}
				break;
			case MANUALLY_NEWEST:
				// request data from network, then replace database content
				resp = GetProfileItemsOp.getFeedList(activity, account.getToken(), lastId, count, userId, account.getUserId());
				if(resp != null && resp.isServerSuccess()){
					// A manual refresh clears the stored feeds on every successful response before
					// inserting, so an empty result leaves the database empty.
					mDbService.deleteAllFeeds(userId,false);
					if(resp.result != null && resp.result.size()>0){
						mDbService.bulkInsertFeeds(resp.result);
					}
				}
				break;
			case MORE_SERVER:
				//get data from network directly
				resp = GetProfileItemsOp.getFeedList(activity, account.getToken(), lastId, count, userId, account.getUserId());
				break;
		}
		Log.d(TAG, "GetProfileItemsMyselfOp exec end");
	}

	@Override
	protected void op() throws Exception {
		if(resp != null && resp.isServerSuccess()){
			if(resp.result == null || resp.result.size() < 1){
				if(mType == GetProfileItemsOp.FETCH_DATA_TYPE.FIRST_TIME_SERVER 
						|| mType == GetProfileItemsOp.FETCH_DATA_TYPE.MORE_SERVER 
						|| mType == GetProfileItemsOp.FETCH_DATA_TYPE.MANUALLY_NEWEST){
					// A negative lastId means a first page was requested, since getFeedList then
					// sends no paging id. An empty first page therefore means no feeds at all,
					// while an empty later page means the end of the list.
					if(lastId < 0){
						Log.d(TAG,"no data(feeds empty), type:"+mType+", lastId:"+lastId);
						activity.getMyselfListSuccessButNoData();
					}else{
						Log.d(TAG,"no more data, type:"+mType+", lastId:"+lastId);
						activity.getMyselfListSuccessButNoMoreData(lastId, mType);
					}
				}else{
					if(mType == GetProfileItemsOp.FETCH_DATA_TYPE.FIRST_TIME_CACHE){
						// An empty cache still reports success with a null list for this type,
						// rather than calling updateFeedUI.
						activity.getMyselfListSuccessWithData(null, mType,lastId);
					}else{
						Log.d(TAG,"no data from cache, type:"+mType+", lastId:"+lastId);
						activity.updateFeedUI();
					}
				}
			}else{
				Log.d(TAG, " GetProfileItemsMyselfOp success,lastId:"+lastId+
						",count:"+count+",userId:"+userId+",type:"+mType);
				activity.getMyselfListSuccessWithData(resp.result, mType, lastId);
			}
		}else{
			Log.d(TAG, " GetProfileItemsMyselfOp fail,lastId:"+lastId+
					",count:"+count+",userId:"+userId+",type:"+mType);
			// A failure is reported only when resp carries an error code. A null resp or an
			// exception without a code produces no callback.
			if(activity != null && resp != null && resp.exception != null && resp.exception.getErrorCode() != null){
				activity.getListFail(CommonUtil.getErrorString(activity, resp.exception.getErrorCode()));
			}
		}
	}
	
	@Override
	public boolean handleNetworkFailure() {
		return true;
	}

	@Override
	public int isSame(IOperation op) {
		if (op != null && op instanceof GetProfileItemsMyselfOp) {
			GetProfileItemsMyselfOp r = (GetProfileItemsMyselfOp) op;
			// Returns 0, meaning the same request, when the type and lastId match and the other
			// op's userId ends with this one's. For example, "u12" ends with "12", so those two
			// would match.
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
