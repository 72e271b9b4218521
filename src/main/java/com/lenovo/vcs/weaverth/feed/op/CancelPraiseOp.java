/*
 * Withdraws a praise on a feed item on the server and updates the local praise cache when the
 * server accepts it. exec maps the caller's praise type to a server type and runs the cancel task
 * with the current account's token and the item's object id. It then reports the returned status
 * to the listener. Only on status 200 is the cache changed: for type 2 the user's praise record is
 * deleted and the state is updated with codes 3 and 2, and for other types with code 7.
 */
package com.lenovo.vcs.weaverth.feed.op;

import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.contacts.db.UserPraiseCacheUtil;
import com.lenovo.vcs.weaverth.feed.ActionConstants;
import com.lenovo.vcs.weaverth.feed.FeedEventListener;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.account.WeaverException;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.model.FeedItem;
import com.lenovo.vctl.weaverth.parse.task.CancelPraiseTask;
import com.lenovo.vctl.weaverth.phone.activity.AbstractActivity;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;

import java.util.List;

public class CancelPraiseOp extends AbstractOp<AbstractActivity> {

    private FeedItem mFeedItem;

    private FeedEventListener mListener;
    
    /**
     * Caller's praise type. Values 2 and 19 are sent unchanged, 600 to 602 become 7, and any other
     * value falls back to 2.
     */
    private int mType;

    public CancelPraiseOp(AbstractActivity activty, FeedItem item, FeedEventListener listener, int type) {
    	super(activty);
        mFeedItem = item;
        mListener = listener;
        mType = type;
    }

    @Override
    protected void exec() throws WeaverException {
    	int type = 2;
        
        AccountServiceImpl accountService = new AccountServiceImpl(activity);
    	AccountDetailInfo accountInfo = accountService.getCurrentAccount();
    	switch (mType) {
        case 2:
            type = 2;
            break;
            
        case 19:
        	type = 19;
            break;
            
        case 600:
        case 601:
        case 602:
            type = 7;
            break;
            
        default:
            break;
        }
    	
        CancelPraiseTask task = new CancelPraiseTask(activity, accountInfo.getToken(),
        		mFeedItem.getObjectId(), type, ApiAction.SHARE_CANCEL_PRAISE);

        /** 成功为200 */
        int isSucess = 0;
        // The status stays 0 when the task returns nothing, so the listener is still notified.
        List<Integer> list = CommonUtil.runTask(task);
        if (list != null && !list.isEmpty()) {
            isSucess = list.get(0);
        }

        // The listener gets the status before the cache is touched, whatever the result.
        mListener.onFeedEvent(ActionConstants.ACTION_CANCEL_PRAISE, isSucess, mFeedItem);
        
        if (isSucess == 200) {
        	int[] praiseState = null;
        	YouyueApplication.getAppContext();
        	// The branch tests mType, not the mapped type, so callers passing 19 or 600 both take
        	// the code 7 branch.
        	if (mType == 2) {
	        	praiseState = new int[2];
	        	praiseState[0] = 3;
	        	praiseState[1] = 2;
	        	UserPraiseCacheUtil.deletePraiseUser(activity, Long.valueOf(accountInfo.getUserId()), mFeedItem.getObjectId());
	        	
        	} else {
        		praiseState = new int[1];
        		praiseState[0] = 7;
        	}
        
        	UserPraiseCacheUtil.updatePraiseState(activity, 0, mFeedItem, praiseState);
        }
    }

    @Override
    protected void op() {

    }

    @Override
    public IOperation.OperationClass getOpClass() {
        return IOperation.OperationClass.USER;
    }

}
