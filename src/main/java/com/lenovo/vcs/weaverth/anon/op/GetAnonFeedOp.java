/*
 * Queued operation that loads one page of an anonymous feed for a source code mFrom. exec picks a
 * paging cursor from SharedPreferences or FeedDataManager, runs GetFeedListTask, and stores the
 * page in FeedDataManager. It then overlays cached praise data and notifies the listener. For
 * sources 2, 3, 10 and 11 it then calls getCount for live counts and sends a second
 * ACTION_UPDATE_USERPRAISE event. isSame and integratedWith let the queue match ops that share
 * mFrom and keep the higher-priority class.
 */
package com.lenovo.vcs.weaverth.anon.op;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.lenovo.vcs.weaverth.anon.FeedDataManager;
import com.lenovo.vcs.weaverth.cache.FlashContent;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.cloud.impl.ContactStrangerServiceCacheImpl;
import com.lenovo.vcs.weaverth.contacts.db.UserPraiseCacheUtil;
import com.lenovo.vcs.weaverth.feed.ActionConstants;
import com.lenovo.vcs.weaverth.feed.FeedEventListener;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vcs.weaverth.util.LoginCheckUtil;
import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.account.WeaverException;
import com.lenovo.vctl.weaverth.config.ConfigManager;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.model.BulletinInfo;
import com.lenovo.vctl.weaverth.model.FeedItem;
import com.lenovo.vctl.weaverth.model.UserPraise;
import com.lenovo.vctl.weaverth.parse.JsonParse;
import com.lenovo.vctl.weaverth.parse.task.GetFeedListTask;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractCtxOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation.OperationClass;
import com.lenovo.vctl.weaverth.net.NetConnect;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GetAnonFeedOp extends AbstractCtxOp<Context> {
	
	private static final String TAG = "GetFeedListOp";
	
	private int mFrom;
    
	ContactStrangerServiceCacheImpl cache;
	
	private OperationClass opclazz;
	
	private String mUserId;
	boolean mIsGetMore;
	FeedEventListener mListener;
	
	private int mGender = -1;
	
	public GetAnonFeedOp(Context ctx, FeedEventListener l,
			boolean isGetMore, OperationClass clazz, int from, String userid) {
		super(ctx);
		this.mListener = l;
		this.cache = new ContactStrangerServiceCacheImpl(ctx);
		this.opclazz = clazz;
		this.mFrom = from;
		this.mUserId = userid;
		this.mIsGetMore = isGetMore;
	}
	
	public GetAnonFeedOp(Context ctx, FeedEventListener l,
			boolean isGetMore, OperationClass clazz, int from, String userid, int gender) {
		this(ctx, l, isGetMore, clazz, from, userid);
		this.mGender = gender;
	}	
	
	@Override
	protected void exec() throws WeaverException {
		AccountServiceImpl acc = new AccountServiceImpl(activity);
		AccountDetailInfo current = null;
		String auth = null;
        String uid = null;
		List<String> lastIds = null;
		
		SharedPreferences sp = null;
		
		// Source 2 clears the user id and source 3 keeps it; both use their own preference file
		// for the cursor. When loading more, sources 10 and 11 take their cursor from
		// FeedDataManager instead, and sp stays null.
		if(this.mFrom == 2){
			mUserId = null;
			sp = activity.getSharedPreferences(
					"anony_feed_preference", Context.MODE_PRIVATE);
		}else if(this.mFrom == 3){
			sp = activity.getSharedPreferences(
					"anony_profile_feed_preference", Context.MODE_PRIVATE);
		}else if(mIsGetMore && this.mFrom == 10){
			lastIds = new ArrayList<String>();
			lastIds.add("" + FeedDataManager.getLastIdInHome());
			mUserId = null;
		}else if(mIsGetMore && this.mFrom == 11){
			lastIds = new ArrayList<String>();
			lastIds.add("" + FeedDataManager.getLastIdInGroup());
			mUserId = null;
		}		

		// Only sources 2 and 3 reach this. A stored cursor of 0 yields an empty list rather than
		// null, so the task gets an empty cursor list.
		if(mIsGetMore && sp != null){
			long lastUserId = sp.getLong("last_user_id", 0L);
			lastIds = new ArrayList<String>();
			if(lastUserId != 0){
				lastIds.add(String.valueOf(lastUserId)); 
			}
		}
		
		// When logged out, or when there is no current account, the token and uid stay null and
		// the request is sent without them.
		if (LoginCheckUtil.getInstance().isLoggedIn()){
			current = acc.getCurrentAccount();
			if(current != null){
				auth = current.getToken();
		        uid = current.getUserId();
			}
		}

        int eventID = ActionConstants.ACTION_REFRESH_FEED_LIST;
        if(mIsGetMore){
        	eventID = ActionConstants.ACTION_GET_MORE_FEED;
        }
		ApiAction action = null;
		// Example: mFrom 10 with mIsGetMore true gives ANO_HOT_LIST and event 28. Any source other
		// than 2, 10 and 11 uses ANO_MY_LIST with the default refresh or get-more event.
		if (mFrom == 2) {
			action = ApiAction.ANO_LIST;
		} else if (mFrom == 11) {
			action = ApiAction.ANO_LIST;
			eventID = 27;
			if (mIsGetMore) {
				eventID = 28;
			}
		} else if (mFrom == 10) {
			action = ApiAction.ANO_HOT_LIST;
			eventID = 27;
			if (mIsGetMore) {
				eventID = 28;
			}
		} else {
			action = ApiAction.ANO_MY_LIST;
		}
		GetFeedListTask task_get_anony_feed_list = new GetFeedListTask(activity, auth, action,
                mUserId, lastIds, null, mFrom, uid, this.mGender);
		
		
		List<FeedItem> result = CommonUtil.runTask(task_get_anony_feed_list);
        if (result != null && result.size() != 0) {
        	// A get-more page is appended to the stored list for this source, and a refresh
        	// replaces that list.
        	if (mIsGetMore) {
	            FeedDataManager.appendList(mFrom, result);
            } else {
            	FeedDataManager.updateList(mFrom, result);
            }
                      
            // Each item's object id, as a string, goes into ids and idsMapping so cached praise
            // rows, matched by object id, can be written back onto the item. If two items share an
            // object id, the later one wins in idsMapping.
            int feedcnt = result.size();
            String[] ids = new String[feedcnt];
            List<String> cmdList = new ArrayList<String>();
            List<String> idsCategory = new ArrayList<String>();
            Map<String,FeedItem> idsMapping = new HashMap<String,FeedItem>();
            for (int i = 0; i < ids.length; i++) {
                FeedItem item =  result.get(i);
               
                ids[i] = String.valueOf(item.getObjectId());
                idsCategory.add(ids[i]);
                cmdList.add(String.valueOf(7));
                idsMapping.put(ids[i], item);
            }
            
            int[] category = new int[1];
            category[0] = 7;
            // Cached praise rows are looked up for category 7 only; rows with no matching item are
            // ignored.
            List<UserPraise> praizes = UserPraiseCacheUtil.getListUserPraise(getCtx(), category, 600, ids);
            for(UserPraise value : praizes){
                FeedItem item = idsMapping.get(String.valueOf(value.getObjId()));
                if(item != null){
                	item.setUserpraise(value.getTotal());
                	item.setHasPraised(value.getHasPraised());
                }
                
            }            
            CommonUtil.getCommentListFromDB(FlashContent.FeedComment.CONTENT_URI, getCtx(), ids, result, category);
           
           
            // This first event carries the cached praise values. Live counts, when fetched, arrive
            // in a second event on the same list object.
            mListener.onFeedEvent(eventID,
                    200, result);

            // Any exception from getCount is only logged, and the finally block still sends
            // ACTION_UPDATE_USERPRAISE with code 0, so listeners get the follow-up event even when
            // the count request fails.
            if(mFrom == 10 || mFrom == 11 || mFrom == 2 || mFrom == 3){
            	try{
            		getCount(result, auth);
            	}catch(Exception e){
            		Log.e(TAG, e.toString());
            	}finally{
            		mListener.onFeedEvent(ActionConstants.ACTION_UPDATE_USERPRAISE, 0, result);
            	}
            }
        } else {
            Log.e(TAG, "no feed data from server.");
            
            // A null result is reported with code 0 and an empty list with code 200.
            mListener.onFeedEvent(eventID, (result == null) ? 0
                    : 200, result);
        }
	}

	/**
	 * Requests live counts for the given items and writes them onto the items in place; a null or
	 * empty list returns without a request. Each item adds two id/category pairs. Type 19 uses
	 * BulletinInfo.restoreBullToId with categories 19 and 69, and every other type uses the object
	 * id with categories 7 and 57. Example: ordinary items 5 and 8 give objIds [5,5,8,8] and
	 * categories [7,57,7,57].
	 */
	public static void getCount(List<FeedItem> list ,String token){

		if(list == null || list.isEmpty()){
			Log.w(TAG, "list null");
			return;
		}
		
		List<String> ids = new ArrayList<String>(list.size());
		List<String> catigories = new ArrayList<String>(list.size());
		
		for(FeedItem item : list){
			if(item.getType() == 19){
				ids.add(BulletinInfo.restoreBullToId(item.getObjectId())+"");
				catigories.add("19");
				ids.add(BulletinInfo.restoreBullToId(item.getObjectId())+"");
				catigories.add("69");
			}else{
				ids.add(item.getObjectId()+"");
				catigories.add("7");
				ids.add(item.getObjectId()+"");
				catigories.add("57");
			}
		}
		

		Map<String, Object> params = new HashMap<String, Object>();
		if(!TextUtils.isEmpty(token)){
			params.put("token", token);
		}
		params.put("objIds", ids);
		params.put("categories", catigories);
		// The handler is built with a null action URL; setUrl below supplies the SHARE_COUNTS
		// address before the POST.
		FeedCountHandler getFeedCntHandler = new FeedCountHandler(YouyueApplication.getInstance(), null, "7", "19");
		getFeedCntHandler.setParams(params);
		ConfigManager configer = ConfigManager.getInstance(YouyueApplication.getInstance());
        getFeedCntHandler.setUrl(configer.buildUrl(ApiAction.SHARE_COUNTS));
        JsonParse jsonParse = new JsonParse();
        List<Map<String,Integer>> countInfos = jsonParse.getParseData(getFeedCntHandler, NetConnect.POST, true);
        
        // The check requires four non-null maps with the first three non-empty, and the visit map
        // may be empty. On failure the items keep their existing values.
        if(countInfos == null || countInfos.isEmpty() || countInfos.size() < 4 || countInfos.get(0) == null || countInfos.get(1) == null || countInfos.get(2) == null || countInfos.get(3) == null || countInfos.get(0).isEmpty() || countInfos.get(1).isEmpty()||countInfos.get(2).isEmpty()){
            Log.e(TAG, "result error:  " + countInfos);
        } else {
        	
        	Map<String,Integer> commentMap = countInfos.get(0);
        	Map<String,Integer> praizeMap = countInfos.get(1);
        	Map<String,Integer> ifPraized = countInfos.get(2);
        	// Index 3 is read; the check above guarantees four non-null maps. A fourth element is
        	// present only when FeedCountHandler filled all four slots.
        	Map<String,Integer> visitMap = countInfos.get(3);
        	String id = null;
			for(FeedItem item : list){
				// the count maps are keyed by the object id as a string
				id = item.getObjectId()+"";
				if(commentMap.containsKey(id)){
					item.setCommentCount(commentMap.get(id));
				}
				
				// Index 1 holds the stats map, used here as the praise total.
				if(praizeMap.containsKey(id)){
					item.setUserpraise(praizeMap.get(id));
				}
				
				// Only keys present in a map are applied, so an item missing from a map keeps its
				// earlier value for that field.
				if(ifPraized.containsKey(id)){
					item.setHasPraised(ifPraized.get(id));
				}
				if(visitMap.containsKey(id)){
					item.setVisitCount(visitMap.get(id));					
				}
			}
			
        }
	
	}
	
	@Override
	public void OnErrHandling() {

		// The refresh event with code 900 is sent even when this op was loading more, and before
		// the superclass handling runs.
		mListener.onFeedEvent(ActionConstants.ACTION_REFRESH_FEED_LIST, 900, null);
		super.OnErrHandling();
	}
	
	@Override
	public OperationClass getOpClass() {
		return opclazz;
	}
	
	@Override
	public int integratedWith(IOperation op) {
		int ret = -1;
		if (op instanceof GetAnonFeedOp) {
			GetAnonFeedOp o = (GetAnonFeedOp)op;
			
			// follow the more priority class
			if (o.opclazz.getPriority() < this.opclazz.getPriority()) {
				o.opclazz = this.opclazz;
				ret = 1;
			}
		}
		
		return ret;
	}
	
	@Override
	public int isSame(IOperation op) {
		int ret = -1;
		if (op instanceof GetAnonFeedOp && 
				((GetAnonFeedOp)op).getFrom() == this.getFrom()) {
			ret = 0;
		}
		return ret;
	}
	
	public int getFrom() {
		return mFrom;
	}
	
	@Override
	protected void op() {
		
	}

}
