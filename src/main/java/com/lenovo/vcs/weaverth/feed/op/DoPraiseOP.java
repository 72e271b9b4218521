/*
 * Sends a praise for a feed item to the server and mirrors the result locally. exec maps mType to
 * a praise category and calls the stranger service with the token, the object id and the feed
 * owner's user id. When a value comes back, it stores the new total on the feed item. If a
 * listener is present, it then announces the update and, for type 2 only, records the current user
 * as a praise user. It also updates the cached praise state for the matching object types.
 */
package com.lenovo.vcs.weaverth.feed.op;

import com.lenovo.vcs.weaverth.cloud.IContactStrangerService;
import com.lenovo.vcs.weaverth.cloud.impl.ContactStrangerServiceImpl;
import com.lenovo.vcs.weaverth.contacts.db.UserPraiseCacheUtil;
import com.lenovo.vcs.weaverth.feed.ActionConstants;
import com.lenovo.vcs.weaverth.feed.FeedEventListener;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vcs.weaverth.util.AccountTokenHelper;
import com.lenovo.vctl.weaverth.account.WeaverException;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.model.FeedItem;
import com.lenovo.vctl.weaverth.model.FeedPraiseUser;
import com.lenovo.vctl.weaverth.model.UserPraise;
import com.lenovo.vctl.weaverth.phone.result.Result;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation.OperationClass;

public class DoPraiseOP extends AbstractOp<YouyueAbstratActivity> {

    private IContactStrangerService praise;
    private FeedItem feedItem;
    private FeedEventListener listener;
    private Result<UserPraise> ret;

    private int mType;

    public DoPraiseOP(YouyueAbstratActivity ctx, FeedItem feedItem, FeedEventListener l, int type) {
        super(ctx);
        this.feedItem = feedItem;
        this.praise = new ContactStrangerServiceImpl(this.getCtx());
        this.listener = l;
        this.mType = type;
    }

    @Override
    public OperationClass getOpClass() {

        return OperationClass.USER;
    }

    @Override
    protected void op() {

    }

    @Override
    protected void exec() throws WeaverException {
        AccountTokenHelper accountHelper = new AccountTokenHelper(getCtx());
        AccountDetailInfo accountInfo = accountHelper.getCurrentAccount();
        // Category defaults to 2, mType 19 sends 19, and 600, 601 or 602 send 7, e.g. mType 601
        // gives 7 and mType 5 gives 2.
        int category = 2;
        if (mType == 19)
            category = 19;
        if (mType == 600
                || mType == 601
                || mType == 602)
            category = 7;
        ret = praise.doUserPraise(accountInfo.getToken(), category, String.valueOf(feedItem.getObjectId()), String.valueOf(feedItem.getUserId()));
        // With a null value, neither the item nor the caches change and the listener is not
        // called.
        if (ret.value != null) {
            feedItem.setUserpraise(ret.value.getTotal());

            // Every cache write sits inside this check, so with a null listener only the in-memory
            // total is updated.
            if (listener != null) {
                listener.onFeedEvent(ActionConstants.ACTION_UPDATE_USERPRAISE, 200, feedItem);
                int[] objecttypes;
                if(mType == 2) {
                    objecttypes = new int [2];
                    objecttypes[0] = 3;
                    objecttypes[1] = 2;
                    FeedPraiseUser user = new FeedPraiseUser();
                    // Long.valueOf parses the string user id, so a non-numeric id throws here
                    // after the listener has already been told of the update.
                    user.setUserid(Long.valueOf(accountInfo.getUserId()));
                    user.setRealName(accountInfo.getName());
                    user.setPortraitUrl(accountInfo.getPictrueUrl());
                    user.setObjid((int) feedItem.getObjectId());
                    // save the feed praise users if current user has praised this feed
                    UserPraiseCacheUtil.insertPraiseUser(activity, user);
                } else {
                    objecttypes = new int [1];
                    objecttypes[0] = 7;
                }
                // Called in both branches with the object types chosen above, {3, 2} for mType 2
                // and {7} otherwise.
                UserPraiseCacheUtil.updatePraiseState(activity, 1, feedItem, objecttypes);
            }
        }
    }

}
