/*
 * Fills in comments and praise data for the in-memory profile feed list. exec takes out the items
 * FeedsUtil.isProfileItem accepts, then builds object ids, a category list and an id-to-item map
 * from the remaining feeds. Cache fetch types read comments and cached praise from the database;
 * server fetch types also submit GetProfileCommentsFromNetOp before doing the same reads. The
 * finally block puts the removed items back at their original indexes even if a step throws, and
 * op refreshes the activity unless exec had no feeds.
 */
package com.lenovo.vcs.weaverth.profile.profilepage.op;

import android.annotation.SuppressLint;

import com.lenovo.vcs.weaverth.cache.FlashContent;
import com.lenovo.vcs.weaverth.contacts.db.UserPraiseCacheUtil;
import com.lenovo.vcs.weaverth.profile.profilepage.ProfileActivity;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vcs.weaverth.util.FeedsUtil;
import com.lenovo.vctl.weaverth.base.util.Log;
import com.lenovo.vctl.weaverth.model.FeedItem;
import com.lenovo.vctl.weaverth.model.UserPraise;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;
import com.lenovo.vctl.weaverth.phone.cmd.ViewDealer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class GetProfileCommentsOp extends AbstractOp<ProfileActivity> {

    private static final String TAG = "GetProfileCommentsOp";

    private GetProfileItemsOp.FETCH_DATA_TYPE mType;

    /**
     * The caller's list, edited in place: items are removed and reinserted during exec, so its
     * order is only final once exec returns.
     */
    private List<FeedItem> memFeeds;

    /**
     * Cleared only when the list is null or empty; every other run refreshes the UI, even after an
     * exception.
     */
    private boolean updateUI = true;

    public GetProfileCommentsOp(ProfileActivity act, List<FeedItem> feeds, GetProfileItemsOp.FETCH_DATA_TYPE type) {
        super(act);
        mType = type;
        memFeeds = feeds;
    }

    @SuppressLint("UseSparseArrays")
    @Override
    protected void exec() throws Exception {

        Log.i(TAG, "GetProfileCommentsOp exec,type:" + mType);

        if (memFeeds == null || memFeeds.size() < 1) {
            updateUI = false;
            return;
        }

        boolean memFeedsChanged = false;
        // A TreeMap keeps the saved indexes sorted so that reinsertion can go in ascending order.
        Map<Integer, FeedItem> nonFeedsItems = new TreeMap<Integer, FeedItem>();
        try {
            List<String> objIds = new ArrayList<String>();
            List<String> categories = new ArrayList<String>();
            HashMap<String, FeedItem> map = new HashMap<String, FeedItem>();
            // Walks backwards so removing index i does not shift items still to be checked; each
            // saved key is the item's index in the original list.
            for (int i = memFeeds.size() - 1; i >= 0; i--) {
                FeedItem item = memFeeds.get(i);
                if (FeedsUtil.isProfileItem(item)) {
                    memFeedsChanged = true;
                    nonFeedsItems.put(i, item);
                    memFeeds.remove(i);
                }
            }

            if (memFeeds.size() > 0) {
                for (int i = 0; i < memFeeds.size(); i++) {
                    FeedItem item = memFeeds.get(i);
                    objIds.add(String.valueOf(item.getObjectId()));
                    // Every remaining feed gets category 2, one per object id, so objIds and
                    // categories stay the same length.
                    categories.add(String.valueOf(2));
                    map.put(String.valueOf(item.getObjectId()), item);
                }
                String[] arrayObjIds = new String[objIds.size()];
                arrayObjIds = objIds.toArray(arrayObjIds);
                // Any other type leaves the feeds untouched, but op still refreshes the UI.
                switch (mType) {
                    case MORE_CACHE:
                    case FIRST_TIME_CACHE:
                        CommonUtil.getCommentListFromDB(FlashContent.FeedComment.CONTENT_URI, activity, arrayObjIds,
                                memFeeds, new int[] {3, 2});
                        readDBPriseForFeedItems(arrayObjIds);
                        break;
                    case MORE_SERVER:
                    case FIRST_TIME_SERVER:
                    case MANUALLY_NEWEST:
                        // The network op receives the map built here, whose values are the same
                        // FeedItem objects as in memFeeds, so its later praise updates land in
                        // this list; the database reads below run in this op regardless.
                        ViewDealer.getVD().submit(
                                new GetProfileCommentsFromNetOp(activity,
                                        objIds, categories, map));
                        CommonUtil.getCommentListFromDB(FlashContent.FeedComment.CONTENT_URI, activity, arrayObjIds,
                                memFeeds, new int[] {3, 2});
                        readDBPriseForFeedItems(arrayObjIds);
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            Log.w(TAG, "excep", e);
        } finally {
            // put the profile items back at their original positions
            if (memFeedsChanged && nonFeedsItems.size() > 0) {
                // The TreeMap hands back its Integer keys in ascending order, so each item is
                // reinserted after every item that came before it.
                Iterator<Map.Entry<Integer, FeedItem>> iter = nonFeedsItems.entrySet().iterator();
                // Example: [A, P1, B, P2] loses P2 at 3 and then P1 at 1, leaving [A, B];
                // inserting key 1 gives [A, P1, B], and key 3 gives [A, P1, B, P2].
                while (iter.hasNext()) {
                    Map.Entry<Integer, FeedItem> entry = iter.next();
                    Integer key = entry.getKey();
                    FeedItem value = entry.getValue();
                    if (key != null && value != null) {
                        memFeeds.add(key, value);
                    }
                }
            }
        }

        Log.d(TAG, "GetProfileCommentsOp exec end");
    }

    @Override
    protected void op() throws Exception {
        if (updateUI) {
            activity.notifyDataChange();
        }
    }

    @Override
    public boolean handleNetworkFailure() {
        return true;
    }

    @Override
    public int isSame(IOperation operation) {
        if (operation != null && operation instanceof GetProfileCommentsOp) {
            GetProfileCommentsOp op = (GetProfileCommentsOp) operation;
            // Two ops with the same fetch type count as the same, whatever feed lists they hold.
            if (op.mType == this.mType) {
                return 0;
            } else {
                return -1;
            }
        }

        return -1;
    }

    @Override
    public IOperation.OperationClass getOpClass() {
        return IOperation.OperationClass.USER;
    }

    /**
     * For each cached praise, finds the first feed in memFeeds with the same object id and copies
     * its total, praised flag and praise users onto it; praises with no matching feed are ignored,
     * and the work grows with praises times feeds.
     */
    private void readDBPriseForFeedItems(String[] ids) {
        List<UserPraise> userPraiseList = UserPraiseCacheUtil
                .getListUserPraise(getCtx(), new int[] {3, 2}, 2, ids);

        for (Iterator iterator = userPraiseList.iterator(); iterator.hasNext();) {
            UserPraise u = (UserPraise) iterator.next();
            for (int idx = 0; idx < memFeeds.size(); idx++) {
                FeedItem f = memFeeds.get(idx);
                // This matches the cached praise's object id against the feed's object id, which
                // the ids were queried with.
                if (f != null && String.valueOf(f.getObjectId()).equals(String.valueOf(u.getObjId()))) {
                    f.setUserpraise(u.getTotal());
                    f.setHasPraised(u.getHasPraised());
                    f.setPraiseUser(u.getPraiseUser());
                    break;
                }
            }
        }
    }
}
