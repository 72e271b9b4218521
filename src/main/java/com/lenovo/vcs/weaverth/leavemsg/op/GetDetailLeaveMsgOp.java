/*
 * Loads one leave message and its replies, and reports to the listener with code 15. A message
 * passed to the constructor is used as it is. Otherwise the local table is searched by object id,
 * and only when nothing is stored is the message fetched with a detail task. Each message found
 * first gets its stored replies through fillFeed and is reported at once. A reply task then
 * fetches the server's replies, and the listener is called a second time unless those match the
 * attached replies by size and end ids, so one run can notify once or twice.
 */
package com.lenovo.vcs.weaverth.leavemsg.op;

import com.lenovo.vcs.weaverth.cache.FlashContent;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.cloud.impl.ContactStrangerServiceCacheImpl;
import com.lenovo.vcs.weaverth.feed.ITaskListener;
import com.lenovo.vcs.weaverth.leavemsg.db.LeaveMsgCommonDBUtils;
import com.lenovo.vcs.weaverth.leavemsg.db.LeaveMsgDBUtil;
import com.lenovo.vcs.weaverth.leavemsg.mode.LeaveMessage;
import com.lenovo.vcs.weaverth.leavemsg.mode.LeaveMsgReply;
import com.lenovo.vcs.weaverth.leavemsg.task.GetDetailLeaveMsgTask;
import com.lenovo.vcs.weaverth.leavemsg.task.GetLeaveMsgReplyTask;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.phone.activity.AbstractActivity;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GetDetailLeaveMsgOp extends AbstractOp<AbstractActivity> {

    /**
     * Receives every result of this op, always with code 15 and the message or null.
     */
    private ITaskListener mListener;
    private String mObjid;
    /**
     * Caller-supplied message; exec replaces it with the loaded one when it starts as null.
     */
    private LeaveMessage mFeedItem;
    private long mId;
    private int mType;
    ContactStrangerServiceCacheImpl cache;

    public GetDetailLeaveMsgOp(AbstractActivity activity, String objid, long id, int type,
            ITaskListener listener, LeaveMessage feedItem) {
        super(activity);
        mObjid = objid;
        mId = id;
        mType = type;
        mListener = listener;
        cache = new ContactStrangerServiceCacheImpl(activity);
        mFeedItem = feedItem;
    }

    @Override
    public IOperation.OperationClass getOpClass() {

        return IOperation.OperationClass.USER;
    }


    /**
     * Wraps the single message in a one-element list and passes its object id, so it goes through
     * the same LeaveMsgCommonDBUtils.getCommentListFromDB call that list results use.
     */
    private void fillFeed(LeaveMessage feed) {
         
        if (feed != null) {
            ArrayList<LeaveMessage> list = new ArrayList<LeaveMessage>();
            list.add(feed);
            LeaveMsgCommonDBUtils.getCommentListFromDB(FlashContent.LeaveMsgReplys.LEAVEMSG_CONTENT_URI, activity, new String[]{
                    String.valueOf(feed.getObjectId())
                    }, list);
            
        }
        

    }

    @Override
    protected void exec() throws Exception {

        // The account is read once, and its token serves both the detail task and the reply task
        // below.
        AccountServiceImpl accountService = new AccountServiceImpl(activity);
        AccountDetailInfo accountInfo = accountService.getCurrentAccount();
        
        // A supplied message skips both the local query and the detail request.
        if (mFeedItem != null) {
            fillFeed(mFeedItem);
            mListener.OnTaskFinished(15, 0, mFeedItem);
            
        } else {
            // Looks the message up locally by object_id; String.valueOf turns a null mObjid into
            // the text "null".
            List<LeaveMessage> list = LeaveMsgDBUtil.query(activity, null,
                    "object_id =? ",
                    new String[] {
                     String.valueOf(mObjid)
                    }, null, FlashContent.LeaveMsgList.LEAVEMSG__CONTENT_URI);
            if (null == list || list.isEmpty()) {
                // The server request is keyed by mId and mType, not by mObjid, and runs only when
                // the local table had no row.
                GetDetailLeaveMsgTask task = new GetDetailLeaveMsgTask(activity, accountInfo.getToken(), ApiAction.TIP_DETAIL, mId, mType, String.valueOf(accountInfo.getUserId()));
                try {
                    list = CommonUtil.runTask(task);
                  
                } catch (Exception e) {
                    // A failure whose text contains "not exist" reports status 4664, and any other
                    // failure reports status 0 with a null message; both return before replies are
                    // loaded.
                    if (e.toString().contains("not exist")) {
                        mListener.OnTaskFinished(15, 4664, null);  
                    } else {
                        mListener.OnTaskFinished(15, 0, null);
                    }
                    return;
                }
                // An empty server result leaves mFeedItem null, so the listener gets null and the
                // null check below ends the run.
                if (list != null && !list.isEmpty()) {
                    mFeedItem = list.get(0);
                    fillFeed(mFeedItem);
                }
                
                mListener.OnTaskFinished(15, 0, mFeedItem);
            } else {
                // Only the first matching local row is used.
                mFeedItem = list.get(0);
                if(mFeedItem!=null){
                    fillFeed(mFeedItem);
                }
                mListener.OnTaskFinished(15, 0, mFeedItem);
            }
        }
        // Without a message there are no replies to load; the listener has already been called.
        if (mFeedItem == null) {
            return;
        }
        List<String> objIds = new ArrayList<String>();
        objIds.add(String.valueOf(mFeedItem.getObjectId()));

        List<String> categorys = new ArrayList<String>();
        categorys.add(String.valueOf(mType));
        boolean isNothing = false;
        // Requests replies for this one object id, with mType as its category.
        GetLeaveMsgReplyTask getCommentListTask = new GetLeaveMsgReplyTask(activity, accountInfo.getToken(), objIds, categorys,
                500, 0,ApiAction.SHARE_COMMENT_LIST);
        List<HashMap<Long, ArrayList<LeaveMsgReply>>> commentList = CommonUtil.runTask(getCommentListTask);

        if (commentList!= null && !commentList.isEmpty()) {
            // Only the first map of the result is read, and it is looked up by the message's
            // object id; newComent is null when the map has no entry for it.
            HashMap<Long, ArrayList<LeaveMsgReply>> mmap = commentList.get(0);
            ArrayList<LeaveMsgReply> newComent = mmap.get(mFeedItem.getObjectId());
            
            List<LeaveMsgReply> oldComment = mFeedItem.getCommentList();
            // Replies are treated as unchanged when size, first and last ids match
            if(oldComment!=null&&!oldComment.isEmpty()&&newComent!=null&&!newComent.isEmpty()){
                // Example: attached ids [10, 11, 12] and fetched ids [10, 13, 12] count as
                // unchanged, because only the count and the first and last ids are compared.
                if(oldComment.size()==newComent.size()&&
                        oldComment.get(0).getCommentId()==newComent.get(0).getCommentId()&&
                        oldComment.get(newComent.size()-1).getCommentId()==newComent.get(newComent.size()-1).getCommentId()){
                    isNothing = true;
                }
            }
            if(!isNothing){
                // Can set a null list when the server map lacked this object id.
                mFeedItem.setCommentList(newComent);
            }
        }
        // Sends the second notification, which also happens when the reply request returned
        // nothing, since isNothing then stays false.
        if (!isNothing) {
            mListener.OnTaskFinished(15, 0, mFeedItem);
        }
    
        }
    

    /**
     * All work is done in exec; this hook is empty.
     */
    @Override
    protected void op() throws Exception {

    }

}
