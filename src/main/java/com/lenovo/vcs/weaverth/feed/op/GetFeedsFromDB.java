/*
 * Loads cached feeds for a content URI, attaches stored comments and praise data to them, and
 * hands the list to the listener. exec queries FeedStore, indexes the items by object id, and
 * picks the feed categories from mType before the items are enriched in place. Types 601 and 602
 * skip the comment and praise lookups. The listener gets the same item objects that were changed,
 * under event 30 in place of ACTION_GET_FEEDS_FROM_DB when the URI is the anonymous top-feed list.
 */
package com.lenovo.vcs.weaverth.feed.op;

import android.content.Context;
import android.net.Uri;

import com.lenovo.vcs.weaverth.cache.FlashContent;
import com.lenovo.vcs.weaverth.contacts.db.UserPraiseCacheUtil;
import com.lenovo.vcs.weaverth.feed.ActionConstants;
import com.lenovo.vcs.weaverth.feed.comment.FeedStore;
import com.lenovo.vcs.weaverth.feed.FeedEventListener;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.model.FeedItem;
import com.lenovo.vctl.weaverth.model.UserPraise;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractCtxOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation.OperationClass;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GetFeedsFromDB extends AbstractCtxOp<Context>{

    private static final String TAG = "GetFeedsFromDB";
    
    private FeedEventListener mListener;
    
    private Uri mUri;
    
    private int mType;
    
    public GetFeedsFromDB(Context activity, FeedEventListener listener,
            Uri uri, int type) {
        super(activity);
        mListener = listener;
        mUri = uri;
        mType = type;
    }
    
    @Override
    public boolean networkHint() {
        return true;
    }

    @Override
    public OperationClass getOpClass() {
        return OperationClass.EMERGENCY;
    }

    @Override
    protected void exec() {
        Logger.debug(TAG, "mUri " + mUri);
        Logger.debug(TAG, "mType " + mType);
        List<FeedItem> list = FeedStore.queryFeeds(activity, null, null, null, null, mUri);
        // objIds runs parallel to list, and mapTemp lets praise rows be matched back to items. If
        // two items share an object id, the later one replaces the earlier one in the map, so only
        // the later one receives praise data.
        String[] objIds = new String[list.size()];
        Map<String, FeedItem> mapTemp = new HashMap<String, FeedItem>();
        for(int i = 0; i < objIds.length; i ++) {
            FeedItem item = list.get(i);
            objIds[i] = String.valueOf(item.getObjectId());
            mapTemp.put(objIds[i], item);
        }
        Logger.debug(TAG, "db list type = " + mType);
        // feed categories whose comments and praises are attached
        int[] type;
        // For example, mType 2 selects categories 3 and 2, while any value other than 2, 601 or
        // 602 selects category 7 alone.
        if (mType == 2) {
            type = new int[] { 3, 2 };
        } else if (mType == 601 || mType == 602) {
            // Returns before any comment or praise lookup, so these types deliver the plain
            // database rows.
            mListener.onFeedEvent(ActionConstants.ACTION_GET_FEEDS_FROM_DB, 0, list);
            return;
        } else {
            type = new int[] { 7 };
        }
        CommonUtil.getCommentListFromDB(FlashContent.FeedComment.CONTENT_URI, getCtx(), objIds, list, type);
        // Both the category array and the raw mType are passed, so the praise query can depend on
        // either.
        List<UserPraise> userPraiseList = UserPraiseCacheUtil.getListUserPraise(getCtx(), type, mType, objIds);
        for(UserPraise userPraise : userPraiseList) {
            FeedItem item = mapTemp.get(String.valueOf(userPraise.getObjId()));
            // A praise row whose object id matches no loaded item is ignored.
            if(item!=null) {
                item.setUserpraise(userPraise.getTotal());
                item.setHasPraised(userPraise.getHasPraised());
                item.setPraiseUser(userPraise.getPraiseUser());
            }
        }
        // anonymous top feeds report a separate event
        int event = ActionConstants.ACTION_GET_FEEDS_FROM_DB;
        // This is a reference comparison, so it matches only when the caller passed this same Uri
        // constant.
        if(mUri==FlashContent.AnonymousTopFeedList.CONTENT_URI){
            event = 30;
        }
        mListener.onFeedEvent(event, 0, list);
    }

    @Override
    protected void op() {
        
    }
}
