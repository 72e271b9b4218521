/*
 * Fetches a page of leave messages for one uid from the server, attaches stored replies, and
 * reports the list with code 1 for the first page or code 2 for later pages. After reporting, it
 * has LeaveMsgCommonDBUtils.getLeaveMsgReplyFromNet request replies for those messages. isSame and
 * integratedWith let queued instances of this op be merged, with the higher-priority operation
 * class kept. Errors caught by the op framework are reported through OnErrHandling with code 1 and
 * status 900.
 */
package com.lenovo.vcs.weaverth.leavemsg.op;

import android.content.Context;
import android.util.Log;

import com.lenovo.vcs.weaverth.cache.FlashContent;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.cloud.impl.ContactStrangerServiceCacheImpl;
import com.lenovo.vcs.weaverth.feed.ITaskListener;
import com.lenovo.vcs.weaverth.leavemsg.db.LeaveMsgCommonDBUtils;
import com.lenovo.vcs.weaverth.leavemsg.db.LeaveMsgDBUtil;
import com.lenovo.vcs.weaverth.leavemsg.mode.LeaveMessage;
import com.lenovo.vcs.weaverth.leavemsg.task.GetLeaveMsgListTask;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vcs.weaverth.util.PhoneAccountUtil2;
import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractCtxOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GetLeaveMsgListOp extends AbstractCtxOp<Context> {
    private static final String TAG = "GetFeedListOp";
    ContactStrangerServiceCacheImpl cache;
    ITaskListener mListener;
    /**
     * Zero requests the first page; any other value marks a later page and changes both the
     * request and the listener code.
     */
    long mLastId;
    /**
     * Mutable, because integratedWith can copy another instance's class into this field.
     */
    private IOperation.OperationClass opclazz;
    private long uid;
    public GetLeaveMsgListOp(Context activity, ITaskListener listener, long lastId, IOperation.OperationClass opclazz, long uid) {
        super(activity);

        mListener = listener;
        mLastId = lastId;
        cache = new ContactStrangerServiceCacheImpl(activity);
        this.opclazz = opclazz;
        this.uid = uid;
    }
    @Override
    protected void exec() throws Exception {
        AccountServiceImpl accountService = new AccountServiceImpl(activity);
        AccountDetailInfo accountInfo = accountService.getCurrentAccount();
        List<String> ids = null;
        List<String> category = null;
        // Only later pages send the last stored id with category 6. If queryLastId returns null,
        // empty lists are sent; the first page sends null lists.
        if (mLastId != 0) {
            String lastNormalId = LeaveMsgDBUtil.queryLastId(getCtx(), String.valueOf(uid), FlashContent.LeaveMsgList.LEAVEMSG__CONTENT_URI);
            ids = new ArrayList<String>();
            category = new ArrayList<String>();
            if (lastNormalId != null) {
                ids.add(String.valueOf(lastNormalId));
                category.add(String.valueOf(6));
            }
        }
        GetLeaveMsgListTask getDetailFeedListTask =
                new GetLeaveMsgListTask(activity, accountInfo.getToken(), accountInfo.getMobileNo(), mLastId,ApiAction.TIP_LIST, String.valueOf(uid),
                        ids, category, 1);
        List<LeaveMessage> lfeedlist = CommonUtil.runTask(getDetailFeedListTask);
        if (lfeedlist != null
                && lfeedlist.size() != 0) {
            // objId, objids and categorys are filled in parallel, and each category comes from its
            // own message.
            String[] objId = new String[lfeedlist.size()];
            List<String> categorys = new ArrayList<String>();
            List<String> objids = new ArrayList<String>();
            HashMap<String, LeaveMessage> lm = new HashMap<String, LeaveMessage>();
            for (int i = 0; i < objId.length; i++) {
                LeaveMessage f = lfeedlist.get(i);
                objId[i] = String.valueOf(f.getObjectId());
                objids.add(objId[i]);
                categorys.add(String.valueOf(f.getCategory()));
                lm.put(objId[i], f);
            }
            LeaveMsgCommonDBUtils.getCommentListFromDB(FlashContent.LeaveMsgReplys.LEAVEMSG_CONTENT_URI, getCtx(), objId, lfeedlist);
            // Example: mLastId 0 reports code 1, and mLastId 57 reports code 2.
            mListener.OnTaskFinished(mLastId == 0 ? 1 : 2, 0, lfeedlist);
            // The reply request uses the token from PhoneAccountUtil2 and the user id from the
            // account read at the start.
            AccountDetailInfo account = new PhoneAccountUtil2(this.getCtx()).getAccount();
            LeaveMsgCommonDBUtils.getLeaveMsgReplyFromNet(FlashContent.LeaveMsgReplys.LEAVEMSG_CONTENT_URI, getCtx(), account.getToken(), objids, categorys, lm, accountInfo.getUserId());
        }else{
        	Log.e(TAG, "no leavemsg data from server.");
        	// Passes the null or empty result through, so the caller still gets a completion for
        	// this page.
        	mListener.OnTaskFinished(mLastId == 0 ? 1 : 2, 0,  lfeedlist);
        }
        
    }
    
    @Override
    protected void op() throws Exception {

    }

    /**
     * Any other instance of this op counts as the same, whatever its uid or last id.
     */
    @Override
    public int isSame(IOperation o) {

        return    o instanceof GetLeaveMsgListOp ? 0 : -1;
    }

    @Override
    public int integratedWith(IOperation o) {
        // When the other op has a lower priority than this one, it takes this op's class and 1 is
        // returned; in every other case -1 is returned.
        if(o instanceof GetLeaveMsgListOp){
            GetLeaveMsgListOp r = (GetLeaveMsgListOp) o ;
            if(r.opclazz.getPriority() < opclazz.getPriority()){
                r.opclazz = this.opclazz ;
                return 1 ;
            }
        }
        return -1;
    }
    
    @Override
    public void OnErrHandling() {
        // Reports code 1 whatever mLastId is, before the framework's own error handling runs.
        mListener.OnTaskFinished(1, 900, null);
        super.OnErrHandling();
    }
    @Override
    public IOperation.OperationClass getOpClass() {
        return opclazz;
    }
}
