/*
 * Refreshes comments and praise counts of profile feeds from the server. exec gets the current
 * account and has CommonUtil load comments for mObjIds and mCategories into the FeedComment
 * content URI, with mMap and the user id. It then requests praise counts for the same ids and
 * copies changed totals onto the matching FeedItem objects in mMap. op always asks the activity to
 * refresh, and isSame always returns -1, so instances are never merged.
 */
package com.lenovo.vcs.weaverth.profile.profilepage.op;

import com.lenovo.vcs.weaverth.cache.FlashContent;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.profile.profilepage.ProfileActivity;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vctl.weaverth.base.util.Log;
import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.model.AccountInfo;
import com.lenovo.vctl.weaverth.model.FeedItem;
import com.lenovo.vctl.weaverth.model.UserPraise;
import com.lenovo.vctl.weaverth.parse.task.UserPraiseTask;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class GetProfileCommentsFromNetOp extends AbstractOp<ProfileActivity> {

    private static final String TAG = "GetProfileCommentsFromNetOp";

    List<String> mObjIds;
    List<String> mCategories;
    /**
     * Maps each object id, as a string, to its in-memory FeedItem; getFeedPriseForNet removes each
     * entry it matches.
     */
    HashMap<String, FeedItem> mMap;

    public GetProfileCommentsFromNetOp(ProfileActivity act, List<String> objIds,
            List<String> categories,
            HashMap<String, FeedItem> map) {
        super(act);
        mObjIds = objIds;
        mCategories = categories;
        mMap = map;
    }

    @Override
    protected void exec() throws Exception {

        Log.i(TAG, "GetProfileCommentsFromNetOp exec");

        AccountServiceImpl accoutService = new AccountServiceImpl(activity);
        AccountInfo info = accoutService.getCurrentAccount();
        // Without an account neither request is made, yet op still calls notifyDataChange.
        if (info != null) {
            CommonUtil.getCommentListFromNet(FlashContent.FeedComment.CONTENT_URI, activity, info.getToken(), mObjIds,
                    mCategories, mMap, info.getUserId());

            String[] arrayObjIds = new String[mObjIds.size()];

            // Errors from the praise request are swallowed so that the comment load still stands
            // and op still runs.
            try {
                getFeedPriseForNet(info.getToken(),
                        mObjIds.toArray(arrayObjIds));
            } catch (Exception e) {

            }
        } else {
            Log.w(TAG, "account null, what happened!");
        }

        Log.d(TAG, "GetProfileCommentsFromNetOp exec end");
    }

    @Override
    protected void op() throws Exception {
        activity.notifyDataChange();
    }

    @Override
    public boolean handleNetworkFailure() {
        return true;
    }

    @Override
    public int isSame(IOperation operation) {
        return -1;
    }

    @Override
    public IOperation.OperationClass getOpClass() {
        return IOperation.OperationClass.USER;
    }

    private void getFeedPriseForNet(String token, String[] objIds)
            throws Exception {
        UserPraiseTask task = new UserPraiseTask(getCtx(), token,
                ApiAction.USER_PRAISE_GET_COUNT, 2,
                objIds, null);
        @SuppressWarnings("unchecked")
        List<UserPraise> ul = (List<UserPraise>) CommonUtil.runTask(task);
        ArrayList<FeedItem> updateItems = new ArrayList<FeedItem>();
        ArrayList<UserPraise> uplist = new ArrayList<UserPraise>();

        for (Iterator iterator = ul.iterator(); iterator.hasNext();) {
            UserPraise u = (UserPraise) iterator.next();
            // Removing the entry means each object id is applied once; a second UserPraise for the
            // same id finds nothing and is skipped.
            FeedItem f = mMap.remove(String.valueOf(u.getObjId()));
            if (f != null) {
                // Updates when the total differs, or when the item's flag is not 1 and differs
                // from the server's. Example: local total 3 with flag 1 and server total 3 with
                // flag 0 gives no update; local flag 0 and server flag 1 gives an update.
                if (f.getUserpraise() != u.getTotal()
                        || (f.getHasPraised() != 1 && f.getHasPraised() != u
                                .getHasPraised())) {
                    f.setUserpraise(u.getTotal());
                    f.setHasPraised(u.getHasPraised());
                    f.setPraiseUser(u.getPraiseUser());
                    updateItems.add(f);
                    uplist.add(u);
                }
            }
        }
    }
}
