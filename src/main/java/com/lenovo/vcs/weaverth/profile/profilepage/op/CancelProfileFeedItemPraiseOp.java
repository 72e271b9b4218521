/*
 * Withdraws the user's praise of a feed item. exec runs a CancelPraiseTask with the current
 * account's token and the item's object id and category, keeps the first element of the task's
 * result list as mCancelResult, and on a result of 200 updates the local praise cache. op then
 * passes mCancelResult and the item to cancelGoodResult on the activity, so it sees whatever exec
 * stored.
 */
package com.lenovo.vcs.weaverth.profile.profilepage.op;

import android.content.Context;

import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.contacts.db.UserPraiseCacheUtil;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vcs.weaverth.profile.profilepage.ProfileActivity;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.model.FeedItem;
import com.lenovo.vctl.weaverth.parse.task.CancelPraiseTask;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;

import java.util.List;

public class CancelProfileFeedItemPraiseOp extends AbstractOp<ProfileActivity> {
    private FeedItem mFeedItem;
    /**
     * Stays 0 when the task returns a null or empty list, and that 0 is what op hands to the
     * activity.
     */
    private int mCancelResult = 0;

    public CancelProfileFeedItemPraiseOp(ProfileActivity activity, FeedItem item) {
        super(activity);
        mFeedItem = item;
    }

    @Override
    public IOperation.OperationClass getOpClass() {
        return IOperation.OperationClass.USER;
    }

    @Override
    protected void exec() throws Exception {
        AccountServiceImpl service = new AccountServiceImpl(activity);
        AccountDetailInfo info = service.getCurrentAccount();
        // The account is not null-checked, so exec throws when there is no current account.
        CancelPraiseTask task = new CancelPraiseTask(activity, info.getToken(),
                mFeedItem.getObjectId(), mFeedItem.getCategory(),
                ApiAction.SHARE_CANCEL_PRAISE);

        List resultList = CommonUtil.runTask(task);
        if (resultList != null && !resultList.isEmpty()) {
            mCancelResult = (Integer) resultList.get(0);
        }

        // Only a result of exactly 200 touches the cache; any other value, including the default
        // 0, leaves the cache as it was.
        if (mCancelResult == 200) {
            Context context = YouyueApplication.getYouyueAppContext();
            UserPraiseCacheUtil.getUserPraise(context,
                    mFeedItem.getCategory(), mFeedItem.getObjectId());
            // Writes praise state 0 for this item against the category set {3, 2}; the
            // getUserPraise call just before discards its return value.
            UserPraiseCacheUtil.updatePraiseState(activity, 0,
                    mFeedItem, new int[] {3, 2});
        }
    }

    @Override
    protected void op() throws Exception {
        activity.cancelGoodResult(mCancelResult, mFeedItem);
    }

}
