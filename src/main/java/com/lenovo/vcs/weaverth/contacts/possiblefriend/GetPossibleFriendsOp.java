/*
 * Fetches people the signed-in user may know and stores the new ones in the new-contact cache.
 * exec looks up the current account; for a manual request it first reads the cache with query(3,
 * userId) and, if that is non-empty, delivers it to the FeedEventListener and stops. Otherwise
 * getPossibleFriend runs the MAY_KNOW task and keeps only entries whose mobile number is not
 * already cached for the user with group category 0. It batch-inserts those entries and, for
 * manual requests, then delivers the cache contents. op does nothing, and isSame treats any two
 * instances as the same operation.
 */
package com.lenovo.vcs.weaverth.contacts.possiblefriend;

import android.content.Context;

import com.lenovo.vcs.weaverth.cache.service.CacheShell;
import com.lenovo.vcs.weaverth.cache.service.NewContactCacheService;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.feed.ActionConstants;
import com.lenovo.vcs.weaverth.feed.FeedEventListener;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vcs.weaverth.util.AccountTokenHelper;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.account.WeaverException;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.model.NewFriendCacheEntity;
import com.lenovo.vctl.weaverth.parse.task.GetPossibleFriendTask;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractCtxOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GetPossibleFriendsOp extends AbstractCtxOp<Context>{
    public static final String TAG = "GetPossibleFriendsOp";
    /**
     * Automatic fetches never call the listener; manual fetches report results or errors through
     * ACTION_GET_NEW_FRIENDS.
     */
    public final static int TYPE_GET_AUTO = 0;
    public final static int TYPE_GET_MANUAL = 1;
    
    private NewContactCacheService mNewContactService = null;
    private FeedEventListener mListener = null;
    private List<NewFriendCacheEntity> mPossibleFriends;
    
    
    
    private Map<String, String> mNewFriendMap = new HashMap<String, String>();
    private Set<String> set = new HashSet<String>();
    List<ContactCloud> autoAddFriendList ;
    private int mFromType;
    private int mPossibleFriendCount;

    public GetPossibleFriendsOp(Context context,int type,FeedEventListener listener) {
        super(context);
        mNewContactService = new CacheShell(context.getApplicationContext()).getNewContactCache();
        mFromType=type;
        mListener=listener;
    }
    
    /**
     * Returns true when the fetch produced usable data, but a manual request always returns false
     * after the listener has been called.
     */
    private boolean getPossibleFriend(String token,String userId){
        // The cache query matches mobile_no against the user id, and the returned strings are
        // compared with each fetched entry's mobile number to skip duplicates.
        List<String> mCachedPossibleFriendsList=mNewContactService.query(
                "mobile_no=? AND group_category=?", new String[] {
                        userId, String.valueOf(0)});
        GetPossibleFriendTask getPossibleFriendTask=new GetPossibleFriendTask(YouyueApplication.getContext(), token, userId, ApiAction.MAY_KNOW);
        List<NewFriendCacheEntity> newFriends=new ArrayList<NewFriendCacheEntity>();
        boolean isOK=false;
        try {
            mPossibleFriends = CommonUtil.runTask(getPossibleFriendTask);
            // With an empty cache every fetched entry is new. With entries cached, isOK is true
            // even if the fetch returned nothing. Example: cache {X, Y} and fetch {Y, Z} inserts
            // only Z and adds 1 to the count.
            if (mCachedPossibleFriendsList == null || mCachedPossibleFriendsList.size()<=0) {
                if(mPossibleFriends==null||mPossibleFriends.size()<=0){
                    isOK=false;
                }else{
                    newFriends = mPossibleFriends;
                    mPossibleFriendCount=mPossibleFriends.size();
                    isOK=true;
                }
            }else{
                if (mPossibleFriends != null && mPossibleFriends.size() > 0) {
                    for (NewFriendCacheEntity mCloudPossibleFriend : mPossibleFriends) {
                        if (mCachedPossibleFriendsList.contains(mCloudPossibleFriend.getMobileNum()))
                            continue;
                        
                        newFriends.add(mCloudPossibleFriend);
                        mPossibleFriendCount++;
                    }
                }
                isOK=true;
            }
            if (newFriends.size() > 0) {
                mNewContactService.batchInsert(newFriends);
            }
        } catch (WeaverException e) {
            // A failed task is only logged; newFriends stays empty and the manual step below still
            // runs.
            Logger.error(TAG, "GetPossibleFriendTask e = " + e);
        }
        //尝试刷新
        if (mFromType == TYPE_GET_MANUAL) {
             // Manual requests always get the current cache contents with code 0, whether or not
             // the fetch succeeded.
             mListener.onFeedEvent(ActionConstants.ACTION_GET_NEW_FRIENDS, 
                     0, 
                     mNewContactService.query(3, userId));
             isOK=false;
        }
        
        return isOK;
    }

    @Override
    public void OnErrHandling() {
        // A manual request gets ACTION_GET_NEW_FRIENDS with code 900 and no data before the base
        // error handling runs.
        if (mFromType == TYPE_GET_MANUAL) {
            mListener.onFeedEvent(ActionConstants.ACTION_GET_NEW_FRIENDS, 900, null);
        }
        super.OnErrHandling();
    }
    
    @Override
    protected void exec() {
        AccountTokenHelper tokenHelper=new AccountTokenHelper(YouyueApplication.getContext());
        // Without a current account nothing is fetched and the listener is not called, even for a
        // manual request.
        if(tokenHelper.getCurrentAccount()==null){
            return;
        }
        AccountServiceImpl accountService=new AccountServiceImpl(YouyueApplication.getContext());
        AccountDetailInfo loginInfo=accountService.getCurrentAccount();
        String userId=loginInfo.getUserId();
        // A manual request served from a non-empty cache skips the network fetch entirely.
        if(mFromType == TYPE_GET_MANUAL){
            List<NewFriendCacheEntity> list = new CacheShell(YouyueApplication.getContext()).getNewContactCache().
                    query(3, userId);
            if (!(list == null || list.isEmpty())) {
            	mListener.onFeedEvent(ActionConstants.ACTION_GET_NEW_FRIENDS, 0, list);
            	return;
            }
        }
        getPossibleFriend(loginInfo.getToken(),userId);
    }
    
    @Override
    protected void op() {
        
    }

    @Override
    public IOperation.OperationClass getOpClass() {
        // With no listener the operation is classed as background, otherwise as user-facing.
        return mListener == null ? IOperation.OperationClass.BACKGROUND : IOperation.OperationClass.USER;
    }

    @Override
    public int isSame(IOperation another) {
        // Any two instances compare as the same (0), whatever their type or listener; every other
        // operation gives -1.
        if (another instanceof GetPossibleFriendsOp) {
            return 0;
        }
        return -1;
    }

    
}
