/*
 * Deletes a feed that failed to send from the profile feed database, keyed by the current user id
 * and the feed's timestamp. exec performs the delete, records whether it succeeded and then calls
 * OnTaskFinished(9, 0, item) on the listener whatever the outcome. op shows a success message only
 * when the delete succeeded, and networkHint returns false.
 */
package com.lenovo.vcs.weaverth.profile.profilepage.op;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.feed.ITaskListener;
import com.lenovo.vcs.weaverth.profile.db.ProfileFeedDbService;
import com.lenovo.vcs.weaverth.profile.profilepage.ProfileActivity;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.model.FeedItem;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;

public class DelProfileSendFailedFeedOp extends AbstractOp<ProfileActivity> {

    FeedItem mFeedItem;
    ITaskListener mListener;
    private ProfileActivity activity;
    /**
     * Written by exec and read by op; remains false unless the database delete reports success.
     */
    private boolean isDeleteSuccess = false;

    public DelProfileSendFailedFeedOp(ProfileActivity context, ITaskListener listener, FeedItem item) {
        super(context);
        mFeedItem = item;
        mListener = listener;
        activity = context;
    }

    @Override
    public IOperation.OperationClass getOpClass() {
        return IOperation.OperationClass.USER;
    }

    @Override
    protected void exec() throws Exception {
        AccountServiceImpl accout = new AccountServiceImpl(activity);
        AccountDetailInfo info = accout.getCurrentAccount();
        isDeleteSuccess = new ProfileFeedDbService(activity).deleteSendFailedFeed(info.getUserId(),
                mFeedItem.getTimestap());
        // The listener is called even when the delete failed, so this call alone does not mean the
        // row is gone.
        mListener.OnTaskFinished(9, 0, mFeedItem);
    }

    @Override
    protected void op() throws Exception {
        // A failed delete shows nothing to the user.
        if(isDeleteSuccess){
            activity.showCustomMSG(activity.getResources().getString(R.string.feed_delete_success));
        }
        
    }

    @Override
    public boolean networkHint() {
        return false;
    }

}
