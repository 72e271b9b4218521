/*
 * Sends a praise for a feed item through the stranger-contact service and, when the returned total
 * differs from the item's current count, copies that total onto the item. exec does the network
 * call and sets notifyUI; op reads the flag afterwards and asks the activity to refresh its data
 * only when the count changed.
 */
package com.lenovo.vcs.weaverth.profile.profilepage.op;

import com.lenovo.vcs.weaverth.cloud.IContactStrangerService;
import com.lenovo.vcs.weaverth.cloud.impl.ContactStrangerServiceImpl;
import com.lenovo.vcs.weaverth.profile.profilepage.ProfileActivity;
import com.lenovo.vcs.weaverth.util.PhoneAccountUtil2;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.model.FeedItem;
import com.lenovo.vctl.weaverth.model.UserPraise;
import com.lenovo.vctl.weaverth.phone.result.Result;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;

public class DoProfileFeedItemPraiseOP extends AbstractOp<ProfileActivity> {

    private FeedItem feedItem;
    private Result<UserPraise> ret;
    private ProfileActivity mActivity;

    private IContactStrangerService praise;
    /**
     * Set only by exec when the server total differs from the item's count; stays false otherwise,
     * including when the result carries no value.
     */
    private boolean notifyUI = false;

    public DoProfileFeedItemPraiseOP(ProfileActivity act, FeedItem feed) {
        super(act);
        mActivity = act;
        feedItem = feed;
        praise = new ContactStrangerServiceImpl(getCtx());
    }

    protected void exec() throws Exception {
        PhoneAccountUtil2 pa = new PhoneAccountUtil2(getCtx());
        AccountDetailInfo account = pa.getAccount();

        // Passes type 2 with the item's object id and owner user id as strings; the result is
        // dereferenced without a null check, so doUserPraise must return a non-null Result.
        ret = praise.doUserPraise(account.getToken(), 2,
                String.valueOf(feedItem.getObjectId()), String.valueOf(feedItem.getUserId()));

        // Example: the item shows 4 praises and the server returns 5, so the count becomes 5 and
        // the UI is notified; a server total of 4 changes nothing.
        if (ret.value != null && feedItem.getUserpraise() != ret.value.getTotal()) {
            // 需要更新点赞数变化
            feedItem.setUserpraise(ret.value.getTotal());
            // 更新View
            notifyUI = true;
        }
    }

    @Override
    protected void op() throws Exception {

        if (notifyUI){
            mActivity.notifyDataChange();
        }
    }

    @Override
    public IOperation.OperationClass getOpClass() {
        return IOperation.OperationClass.USER;
    }

}
