/*
 * Loads more feed pages from the network until at least one type-2 item turns up, making at most
 * MAX_NUMBER requests. Every page fetched is appended to FeedDataManager, and only the type-2
 * items are kept in galleryData. Those items get live counts through GetAnonFeedOp.getCount
 * without a token. op then reports them to the callback, or reports FAIL_NO_DATA when none were
 * found. A failure handled by OnErrHandling is reported as FAIL_ERROR_NET.
 */
package com.lenovo.vcs.weaverth.anon.op;

import android.content.Context;
import android.content.SharedPreferences;

import com.lenovo.vcs.weaverth.anon.FeedDataManager;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.relation.op.ResultCallback;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.account.WeaverException;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.model.FeedItem;
import com.lenovo.vctl.weaverth.parse.task.GetFeedListTask;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractCtxOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation.OperationClass;

import java.util.ArrayList;
import java.util.List;

public class GetMoreFeedByNetOP extends AbstractCtxOp<Context>{
	
	private boolean isGetMore = false;
	
	private List<FeedItem> mlList = null;
	
	public static final int MAX_NUMBER = 10;
	
	public static final int FAIL_NO_DATA = 0;
	
	public static final int FAIL_ERROR_NET = 1;
	
	private int mResultCode;
	
	private ResultCallback<List<FeedItem>> mCallback;
	
	private List<FeedItem> galleryData = null;
	
	private int mGender = -1;
	
	/**
	 * The three-argument constructor keeps these defaults: source 2 and gender -1.
	 */
	private int mFrom = 2;
	
	public GetMoreFeedByNetOP(Context ctx,boolean isMore,ResultCallback<List<FeedItem>> callback) {
		super(ctx);
		isGetMore = isMore;
		mCallback = callback;
	}
	
	public GetMoreFeedByNetOP(Context ctx,boolean isMore,ResultCallback<List<FeedItem>> callback,int from, int gender) {
		super(ctx);
		isGetMore = isMore;
		mCallback = callback;
		this.mGender = gender;
		this.mFrom = from;
	}
	

	@Override
	public OperationClass getOpClass() {
		return OperationClass.EMERGENCY;
	}

	@Override
	protected void op() {
		if (mCallback != null) {
			if (galleryData != null && !galleryData.isEmpty()) {
				mCallback.onResult(true, 200, galleryData);			
			}else{
				mResultCode = FAIL_NO_DATA;
				mCallback.onResult(false, mResultCode, null);
			}
		}
		
	}
	
	private String getToken(){
		AccountServiceImpl accountServiceImpl = new AccountServiceImpl(activity);
		AccountDetailInfo info = accountServiceImpl.getCurrentAccount();
		return info == null ? null : info.getToken(); 
	}
	
	private String getUseId(){
		AccountServiceImpl accountServiceImpl = new AccountServiceImpl(activity);
		AccountDetailInfo info = accountServiceImpl.getCurrentAccount();
		return info == null ? null : info.getUserId(); 
	}
	
	@Override
	public void OnErrHandling() {
		super.OnErrHandling();
		// The callback is called here after the superclass handling, with FAIL_ERROR_NET.
		mCallback.onResult(false, GetMoreFeedByNetOP.FAIL_ERROR_NET, null);

	}

	@Override
	protected void exec() throws WeaverException {
	      SharedPreferences sp = activity.getSharedPreferences(
	    		  "anony_feed_preference", Context.MODE_PRIVATE);
		  List<String> lastIds = null;
		  List<String> lastUids = null;
	        // Without isGetMore both cursor lists stay null, so the first request fetches the
	        // first page.
	        if (isGetMore) {
	        	lastIds = new ArrayList<String>();
	        	
	        	// Source 2 sends up to two cursors, each paired with a marker at the same index in
	        	// lastUids. Example: last_user_id 120 and last_offical_id 0 give lastIds [120] and
	        	// lastUids [2]. Other sources leave lastUids null.
	        	if(mFrom == 2){
		        	long last_offical_id = sp.getLong("last_offical_id", 0L);
					long last_user_id = sp.getLong("last_user_id", 0L);
					lastUids = new ArrayList<String>();
					if(last_user_id != 0){
						lastIds.add(String.valueOf(last_user_id)); 
						lastUids.add(String.valueOf(2));
					}
					
					if(last_offical_id != 0){
						lastIds.add(String.valueOf(last_offical_id)); 
						lastUids.add(String.valueOf(3));
					}
	        	}else if(mFrom == 10){
	        		lastIds.add("" + FeedDataManager.getLastIdInHome());
	        	}else if(mFrom == 11){
	        		lastIds.add("" + FeedDataManager.getLastIdInGroup());
	        	}else if(mFrom == 1){
	        		// Source 1 reads a different preference file and adds the cursor even when it
	        		// is 0.
	        		long uid = activity().getSharedPreferences("feed_preference", Context.MODE_PRIVATE)
	        				.getLong("last_user_id", 0L);
	        		lastIds.add(String.valueOf(uid));
	        	}

	        }
	        galleryData = new ArrayList<FeedItem>();
	        // Sources 2 and 11 map to ANO_LIST, 10 to ANO_HOT_LIST and 13 to ANO_MY_LIST; any
	        // other source uses SHARE_LIST.
	        ApiAction apiAction = (mFrom == 2 ? ApiAction.ANO_LIST
            : (mFrom == 11 ? ApiAction.ANO_LIST
                    : (mFrom == 10 ? ApiAction.ANO_HOT_LIST
                            : (mFrom == 13 ? ApiAction.ANO_MY_LIST : ApiAction.SHARE_LIST))));
	        
	        for(int i = 0;i<MAX_NUMBER;i++){
	          
	            mlList = CommonUtil.runTask(new GetFeedListTask(activity, getToken(), 
	            		apiAction, null, lastIds, lastUids, mFrom, getUseId(), mGender));
	            // A null page stops the loop at once, and so does an empty page; in both cases
	            // only pages fetched earlier remain appended.
	            if(mlList != null){
	                if(mlList.isEmpty()){
	                    break;
	                }
	                
	                FeedDataManager.appendList(mFrom, mlList);
	                // feedId takes the last item's getId(), not its object id, and becomes the
	                // next cursor.
	                long feedId = 0;
	                int len = mlList.size();
	                for(int j = 0;j<len;j++){
	                    FeedItem feedItem = mlList.get(j);
	                    // type 2 marks a gallery feed
	                    if(feedItem.getType() == 2){
	                        galleryData.add(feedItem);
	                    }
	                    if(j == (len -1)){
	                        feedId = mlList.get(j).getId();
	                    }
	                }
	                if(!galleryData.isEmpty()){
	                    break;
	                }else{
	                	// The next request always uses marker 2, whatever the source. Example: a
	                	// page ending at id 555 with no type-2 items sends lastIds [555] and
	                	// lastUids [2].
	                	lastIds = new ArrayList<String>();
	                	lastUids = new ArrayList<String>();
	                	lastIds.add(String.valueOf(feedId));
	                	lastUids.add(String.valueOf(2));
	                }
	            }else{
	                break;
	            }
	            
	        }
	      // The token is passed as null, so the count request carries no token parameter.
	      if(galleryData != null && !galleryData.isEmpty())
	    		GetAnonFeedOp.getCount(galleryData, null);
	}
}
