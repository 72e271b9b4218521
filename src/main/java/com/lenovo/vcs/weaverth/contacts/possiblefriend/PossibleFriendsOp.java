/*
 * Loads the possible-friends list for the signed-in account and hands it to a ResultCallback. exec
 * runs only when a current token exists. It then either reads the local cache or, in network mode,
 * fetches from the server, adds entities not already cached, and re-reads the cache. In both cases
 * the result is lettered and sorted by PossibleFriendSorter and kept in newFriendDatalist. op then
 * reports success with that list, or failure code -4 if the list is still null. op reads the list
 * that exec fills, so it must run after exec.
 */
package com.lenovo.vcs.weaverth.contacts.possiblefriend;

import android.content.Context;

import com.lenovo.vcs.weaverth.cache.service.CacheShell;
import com.lenovo.vcs.weaverth.cache.service.NewContactCacheService;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vcs.weaverth.relation.op.ResultCallback;
import com.lenovo.vcs.weaverth.util.AccountTokenHelper;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.account.WeaverException;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.model.NewFriendCacheEntity;
import com.lenovo.vctl.weaverth.parse.task.GetPossibleFriendTask;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractCtxOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation.OperationClass;

import java.util.ArrayList;
import java.util.List;

public class PossibleFriendsOp extends AbstractCtxOp<Context> {
	private NewContactCacheService mNewContactService;
	private List<NewFriendCacheEntity> mPossibleFriends;
	List<NewFriendCacheEntity> newFriendDatalist = null;

	private ResultCallback<List<NewFriendCacheEntity>> mListener;
	/**
	 * Chooses between the cache-only path and the server fetch in exec; isSame also compares it.
	 */
	private boolean isNetWork = false;
	
	public PossibleFriendsOp(Context acti,boolean isNetWork,ResultCallback<List<NewFriendCacheEntity>> listener) {
		super(acti);
		// The cache service is taken from the application context, so it does not depend on the
		// lifetime of the context passed in.
		mNewContactService = new CacheShell(acti.getApplicationContext())
				.getNewContactCache();
		this.mListener = listener;
		this.isNetWork = isNetWork;
	}
	
	/**
	 * The returned flag is true when either the cached numbers or the remote list is non-empty;
	 * exec ignores it.
	 */
	private boolean getPossibleFriend(String token,String userID)
	{		
		boolean flag = false;
		// Selects cached rows whose mobile_no equals the user id and whose group_category is 0.
		// The strings returned are then compared with each remote entity's mobile number.
		String group = "mobile_no=? AND group_category=?";
		String group_category = String.valueOf(0);
		List<String> mPhoneNumListFromDb = this.mNewContactService.query(group, new String[]{userID,group_category});
		GetPossibleFriendTask mGetPossibleFriendTask = new GetPossibleFriendTask(YouyueApplication.getInstance(),token,userID,ApiAction.MAY_KNOW);
		try {
			mPossibleFriends = CommonUtil.runTask(mGetPossibleFriendTask);
			List<NewFriendCacheEntity> mPossibleFriendsDifference = new ArrayList<NewFriendCacheEntity>();
			// When numbers are already cached, only remote entities whose mobile number is not
			// among them are kept. Example: cached numbers A and B and remote entities A and C
			// leave only C to insert.
			if(null!=mPhoneNumListFromDb && mPhoneNumListFromDb.size()>0)
			{
				flag = true;
				if(null!=mPossibleFriends && mPossibleFriends.size()>0)
				{
					for(NewFriendCacheEntity mNewFriendCacheEntity:mPossibleFriends)
					{
						if(!mPhoneNumListFromDb.contains(mNewFriendCacheEntity.getMobileNum()))
						{
							mPossibleFriendsDifference.add(mNewFriendCacheEntity);
						}
					}
					flag = true;
				}
				else
				{
					flag = true;
				}
			}
			else
			{
				if(null!=mPossibleFriends && mPossibleFriends.size()>0)
				{		
					// With nothing cached, the whole remote list is inserted.
					mPossibleFriendsDifference = mPossibleFriends;
					flag = true;
				}
				else
				{
					flag = false;					
				}				
			}		
			// Only a non-empty difference is inserted. Whether or not the remote task threw, the
			// cache is then re-read, lettered and sorted, so the result always comes from the
			// database.
			if(mPossibleFriendsDifference.size()>0)
			{
				this.mNewContactService.batchInsert(mPossibleFriendsDifference);
			}				
		} catch (WeaverException e) {
			
		}
		
		//读取数据库
		newFriendDatalist = this.mNewContactService.query(3, userID);
		//为潜在朋友设值
		PossibleFriendSorter.setLetters(newFriendDatalist);
		//排序
		newFriendDatalist = PossibleFriendSorter.sortFriends(newFriendDatalist);
		return flag;
	
	}

	@Override
	protected void exec() {
		AccountTokenHelper mAccountTokenHelper = new AccountTokenHelper(YouyueApplication.getInstance());
		String token = mAccountTokenHelper.getCurrentToken();
    	if(token!=null) {
    		AccountServiceImpl accountService = new AccountServiceImpl(YouyueApplication.getInstance());
    		AccountDetailInfo accountDetail = accountService.getCurrentAccount();
    		String userID = accountDetail.getUserId();
    		// The cache-only path updates newFriendDatalist only for a non-empty result. Otherwise
    		// the list stays null and op reports failure.
    		if (!isNetWork){
    			CacheShell shell = new CacheShell(YouyueApplication.getInstance());
    			NewContactCacheService service = shell.getNewContactCache();
    			
    			List<NewFriendCacheEntity> tempList = service.query(3, userID);
    			if(null != tempList && tempList.size()>0){
    				newFriendDatalist = tempList;
        			//为潜在朋友设值
        			PossibleFriendSorter.setLetters(newFriendDatalist);
        			//排序
        			newFriendDatalist = PossibleFriendSorter.sortFriends(newFriendDatalist);
    			}
    			
    		}else {
    			// The network path uses the token stored on the account detail, not the one read
    			// from AccountTokenHelper above.
    			getPossibleFriend(accountDetail.getToken(),userID);
    		}
    	}
	}

	@Override
	protected void op() {
		if(mListener != null){
			// A null list, caused by a missing token, an empty cache or an empty query, is
			// reported as failure with code -4.
			if(newFriendDatalist == null){
				mListener.onResult(false, -4, null);
			} else {
				mListener.onResult(true, 0, newFriendDatalist);
			}
		}
	}

	@Override
	public OperationClass getOpClass() {
		// An op with a callback is classed as USER work, and one without a callback as BACKGROUND.
		return null==mListener?OperationClass.BACKGROUND:OperationClass.USER;
	}
	
	@Override
	public int isSame(IOperation op) {		
		// Returns 0 only for another PossibleFriendsOp with the same isNetWork flag; every other
		// op gets -1.
		if(op instanceof PossibleFriendsOp && isNetWork == ((PossibleFriendsOp) op).isNetWork)
		{
			return 0;
		}else
			return -1;
	}
}
