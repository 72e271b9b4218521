package com.lenovo.vcs.weaverth.feed.comment.op;

import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.feed.ActionConstants;
import com.lenovo.vcs.weaverth.feed.FeedEventListener;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.model.FeedComment;
import com.lenovo.vctl.weaverth.model.FeedItem;
import com.lenovo.vctl.weaverth.model.UserPraise;
import com.lenovo.vctl.weaverth.parse.task.GetCommentListTask;
import com.lenovo.vctl.weaverth.parse.task.GetDetailFeedTask;
import com.lenovo.vctl.weaverth.parse.task.UserPraiseTask;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Loads one feed for its detail screen and reports it to the listener under 15 (result 200): the
 * feed handed in, or else the feed of that id fetched from the server (category -1 is an
 * anonymous feed), with its first page of comments of the comment category type, and for type 2
 * (a feed) with its praise as the feed list brings it. A feed the server does not give is reported
 * with 404, a failed request with -1.
 */
public class GetDetailFeedOp extends AbstractOp<YouyueAbstratActivity> {

    private final long mObjectId;
    private final long mId;
    private final int mCategory;
    private final FeedEventListener mListener;
    private FeedItem mFeedItem;
    private final int mType;

    public GetDetailFeedOp(YouyueAbstratActivity activity, long objectId, long id, int category,
            FeedEventListener listener, FeedItem feedItem, int type) {
        super(activity);
        mObjectId = objectId;
        mId = id;
        mCategory = category;
        mListener = listener;
        mFeedItem = feedItem;
        mType = type;
    }

    @Override
    public IOperation.OperationClass getOpClass() {
        return IOperation.OperationClass.USER;
    }

    @Override
    protected void exec() throws Exception {
        AccountDetailInfo account = new AccountServiceImpl(activity).getCurrentAccount();
        // Without an account, the requests still go out, with a null token and a null user id.
        String token = account == null ? null : account.getToken();
        try {
            // A feed handed in is used as is. Only when there is none is the feed fetched by mId.
            if (mFeedItem == null) {
                // Category -1 picks the anonymous detail action; any other value picks the share
                // detail action.
                List<FeedItem> list = CommonUtil.runTask(new GetDetailFeedTask(activity, token,
                        mCategory == -1 ? ApiAction.ANO_DETAIL : ApiAction.SHARE_DETAIL, mId, mCategory,
                        account == null ? null : account.getUserId(), mType));
                // An empty answer ends the op with 404, and comments and praise are not fetched.
                if (list == null || list.isEmpty()) {
                    mListener.onFeedEvent(ActionConstants.ACTION_GET_DETAIL_FEED, 404, null);
                    return;
                }
                mFeedItem = list.get(0);
            }
            List<String> objIds = new ArrayList<String>();
            // The lookup key is the feed's own object id, or the objectId given when the feed has
            // 0.
            objIds.add(String.valueOf(mFeedItem.getObjectId() == 0 ? mObjectId : mFeedItem.getObjectId()));
            List<String> types = new ArrayList<String>();
            types.add(String.valueOf(mType));
            List<HashMap<Long, ArrayList<FeedComment>>> comments = CommonUtil.runTask(new GetCommentListTask(
                    activity, token, objIds, types, 40, 0, ApiAction.SHARE_COMMENT_LIST));
            if (comments != null && !comments.isEmpty()) {
                // The answer maps object id to comments, so the same id is parsed back to a long.
                // A missing entry leaves the feed's comment list as it was.
                ArrayList<FeedComment> list = comments.get(0).get(Long.valueOf(objIds.get(0)));
                if (list != null) {
                    mFeedItem.setCommentList(list);
                }
            }
            // Praise is fetched only for type 2. Other types keep the praise fields the feed
            // already has.
            List<UserPraise> praises = mType != 2 ? null : CommonUtil.runTask(new UserPraiseTask(activity,
                    token, ApiAction.USER_PRAISE_GET_COUNT, 2, objIds.toArray(new String[1]), null));
            if (praises != null && !praises.isEmpty()) {
                mFeedItem.setUserpraise(praises.get(0).getTotal());
                mFeedItem.setHasPraised(praises.get(0).getHasPraised());
                mFeedItem.setPraiseUser(praises.get(0).getPraiseUser());
            }
        } catch (Exception e) {
            mListener.onFeedEvent(ActionConstants.ACTION_GET_DETAIL_FEED, -1, null);
            return;
        }
        // The listener is called from exec; op does nothing.
        mListener.onFeedEvent(ActionConstants.ACTION_GET_DETAIL_FEED, 200, mFeedItem);
    }

    @Override
    protected void op() throws Exception {
    }
}
