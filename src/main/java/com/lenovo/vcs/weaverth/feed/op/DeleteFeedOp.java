/*
 * Deletes one of the current user's feeds on the server and then from local storage. mType picks
 * both the server action and the local table: 2 selects the feed list and the share-remove action,
 * any other value the anonymous list and the anonymous delete. Only a first result entry of 200
 * leads to local cleanup. That cleanup deletes the local row, notifies the listener with 200,
 * drops comment pushes for the object id and removes the feed from the profile feed store. Any
 * other outcome notifies 201 and changes nothing locally.
 */
package com.lenovo.vcs.weaverth.feed.op;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import com.lenovo.vcs.weaverth.cache.FlashContent.AnonymousFeedList;
import com.lenovo.vcs.weaverth.cache.FlashContent.FeedList;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.feed.ActionConstants;
import com.lenovo.vcs.weaverth.feed.FeedEventListener;
import com.lenovo.vcs.weaverth.feed.comment.FeedCommentPushDao;
import com.lenovo.vcs.weaverth.profile.db.ProfileFeedDbService;
import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.parse.task.DeleteFeedTask;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractCtxOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation.OperationClass;

import java.util.List;

public class DeleteFeedOp extends AbstractCtxOp<Context> {

    /**
     * mId is the feed id sent to the server and matched against feed_id, while mObjid is the
     * object id used only to clear comment pushes.
     */
    private long mId, mObjid;
    private int mType;

    FeedEventListener mListener;

    public DeleteFeedOp(Context ctx, long id, FeedEventListener listener, long objectId, int feedType) {
        super(ctx);

        this.mId = id;
        this.mListener = listener;
        this.mObjid = objectId;
        this.mType = feedType;
    }

    @Override
    protected void op() {

    }

    @Override
    protected void exec() {
        AccountServiceImpl accountService = new AccountServiceImpl(activity);
        AccountDetailInfo accountInfo = accountService.getCurrentAccount();
        String token = accountInfo.getToken();
        // run is called directly, so an unchecked exception from the task leaves exec without any
        // listener call.
        List<Integer> result = new DeleteFeedTask(activity, token, mId, mType == 2
                ? ApiAction.SHARE_REMOVE : ApiAction.ANO_DELETE).run();

        if (result != null && result.size() != 0) {
            // Only the first entry decides, e.g. [200] succeeds while [500] or an empty list
            // reports 201.
            if (result.get(0) == 200) { // success
                ContentResolver contentResolver = activity.getContentResolver();
                Uri uri = mType == 2 ? FeedList.CONTENT_URI : AnonymousFeedList.CONTENT_URI;
                // Both the feed id and the current account's user id must match, so a row with the
                // same feed id under another account is kept.
                contentResolver.delete(uri, "feed_id =? AND account_id =?",
                        new String[]{String.valueOf(mId), accountInfo.getUserId()});
                // The listener hears 200 before the comment-push and profile cleanup below, which
                // still runs on this thread afterwards.
                mListener.onFeedEvent(ActionConstants.ACTION_DELETE__FEED, 200, mId);
                // after the feed has been removed from the server, then remove the comment beside.
                int[] objectTypes = (mType == 2) ? new int[]{3, 2} : new int[]{7};
                FeedCommentPushDao.deleteByObjectIds(activity, mObjid, objectTypes);
                ProfileFeedDbService pfService = new ProfileFeedDbService(activity);
                pfService.deleteFeed(accountInfo.getUserId(), mId);
            } else { // failure
                mListener.onFeedEvent(ActionConstants.ACTION_DELETE__FEED, 201, mId);
            }
        } else {
            mListener.onFeedEvent(ActionConstants.ACTION_DELETE__FEED, 201, mId);
        }
    }

    @Override
    public OperationClass getOpClass() {

        return OperationClass.USER;
    }
}
