/*
 * Loads a page of feeds from the server and delivers it to a FeedEventListener. mFrom 0 (profile)
 * reads paging ids from the profile feed preferences and reports the raw list. mFrom 1 (main feed)
 * drops the user filter and reads the main feed preferences. For a non-empty main list it attaches
 * cached praises and comments and reports the list. It then refreshes comments and praise counts
 * from the server and reports only the feeds whose praise changed. integratedWith and isSame let
 * the operation queue merge or spot duplicate feed loads.
 */
package com.lenovo.vcs.weaverth.feed.op;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.lenovo.vcs.weaverth.cache.FlashContent;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.cloud.impl.ContactStrangerServiceCacheImpl;
import com.lenovo.vcs.weaverth.contacts.db.UserPraiseCacheUtil;
import com.lenovo.vcs.weaverth.feed.ActionConstants;
import com.lenovo.vcs.weaverth.feed.FeedEventListener;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vcs.weaverth.util.AccountTokenHelper;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vcs.weaverth.util.LoginCheckUtil;
import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.account.WeaverException;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.model.FeedItem;
import com.lenovo.vctl.weaverth.model.UserPraise;
import com.lenovo.vctl.weaverth.parse.task.GetFeedListTask;
import com.lenovo.vctl.weaverth.parse.task.UserPraiseTask;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractCtxOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation.OperationClass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GetFeedListOp extends AbstractCtxOp<Context> {

    /**
     * True when paging further and false for a refresh. It decides both whether paging ids are
     * sent and which action the listener receives.
     */
    boolean mIsGetMore;
    private String mUserId;
    FeedEventListener mListener;
    /**
     * Receives the praise values fetched from the server at the end of a main-feed load.
     */
    ContactStrangerServiceCacheImpl cache;

    /**
     * Not final because integratedWith can replace it on another queued GetFeedListOp.
     */
    private IOperation.OperationClass opclazz;
    private int mFrom = 0;  // 0 = From PROFILE
    private final static String TAG = "GetFeedListOp";

    public GetFeedListOp(Context ctx, FeedEventListener l, boolean isGetMore, IOperation.OperationClass opClass, int from, String userId) {
        super(ctx);

        this.mListener = l;
        this.mIsGetMore = isGetMore;
        this.cache = new ContactStrangerServiceCacheImpl(ctx);
        this.opclazz = opClass;
        this.mFrom = from;
        this.mUserId = userId;
    }

    @Override
    protected void op() {

    }

    @Override
    public void OnErrHandling() {
        // Code 900 goes out as a refresh action whatever mIsGetMore is, before the framework's own
        // handling runs.
        mListener.onFeedEvent(ActionConstants.ACTION_REFRESH_FEED_LIST, 900, null);
        super.OnErrHandling();
    }

    @Override
    protected void exec() throws WeaverException {
        AccountServiceImpl accountService = new AccountServiceImpl(activity);
        SharedPreferences settings = null;
        if(mFrom == 1) {
            settings = activity.getSharedPreferences("feed_preference", 0);
        } else if (mFrom == 0){
            settings = activity.getSharedPreferences("profile_feed_preference", 0);
        }
        List<String> lastObjId = null;
        List<String> category = null;
        // Get the last user and official feed ids from the settings.
        if (mIsGetMore) {
            // A stored id of 0 means none and is skipped, so a first get-more sends empty lists.
            // lastObjId and category stay parallel, e.g. user id 120 and official id 45 give
            // ["120", "45"] with ["2", "3"].
            long offLastId = settings.getLong("last_offical_id", 0);
            long useLastId = settings.getLong("last_user_id", 0);
            lastObjId = new ArrayList<>();
            category = new ArrayList<>();
            if (useLastId != 0) {
                lastObjId.add(String.valueOf(useLastId));
                category.add(String.valueOf(2));
            }
            if (offLastId != 0) {
                lastObjId.add(String.valueOf(offLastId));
                category.add(String.valueOf(3));
            }
        }
        if (mFrom == 1) {
            // The main feed request is not limited to one user, whatever user id the constructor
            // received.
            mUserId = null;
        }
        String token = null;
        String currentUserid = null;
        // When logged out, or with no current account, the fetch still runs with a null token and
        // a null current user id.
        if (LoginCheckUtil.getInstance().isLoggedIn()) {
            AccountDetailInfo accountInfo = accountService.getCurrentAccount();
            if (accountInfo != null) {
                token = accountInfo.getToken();
                currentUserid = accountInfo.getUserId();
            }
        }
        List<FeedItem> list = CommonUtil.runTask(new GetFeedListTask(activity, token, ApiAction.SHARE_LIST, mUserId, lastObjId, category, mFrom, currentUserid));
        if(mFrom == 0) {
            // Profile loads skip all praise and comment enrichment; a null list reports 0, and any
            // other list, even empty, reports 200.
            int resultStatus = (list == null) ? 0 : 200;
            mListener.onFeedEvent(mIsGetMore ? ActionConstants.ACTION_GET_MORE_FEED : ActionConstants.ACTION_REFRESH_FEED_LIST, resultStatus, list);
        } else   if (list != null && list.size() != 0) {
            // handle praise, comment
            String[] ids = new String[list.size()];
            List<String> acategory = new ArrayList<>();
            List<String> aids = new ArrayList<>();
            HashMap<String, FeedItem> amaps = new HashMap<String, FeedItem>();
            // ids, aids and amaps are all keyed by the object id as a string; if two feeds share
            // an object id, amaps keeps only the later item.
            for (int itr = 0; itr < ids.length; itr++) {
                FeedItem item = list.get(itr);
                ids[itr] = String.valueOf(item.getObjectId());
                aids.add(ids[itr]);
                acategory.add(String.valueOf(item.getCategory()));
                amaps.put(ids[itr], item);
            }
            int [] objecttypes = new int [2];
            objecttypes[0] = 3;
            objecttypes[1] = 2;
            // attach praise users
            List<UserPraise> praisesfromDb = UserPraiseCacheUtil.getListUserPraise(getCtx(), objecttypes, 2, ids);
            for(UserPraise praise : praisesfromDb) {
                FeedItem f = amaps.get(String.valueOf(praise.getObjId()));
                if(f != null) {
                    f.setUserpraise(praise.getTotal());
                    f.setHasPraised(praise.getHasPraised());
                    f.setPraiseUser(praise.getPraiseUser());
                }
            }
            // attach comments
            int[] categories = new int[2];
            categories[0] = 3;
            categories[1] = 2;
            // Cached comments are attached in place to the same item objects held in list and
            // amaps.
            CommonUtil.getCommentListFromDB(FlashContent.FeedComment.CONTENT_URI, getCtx(), ids, list, categories);
            // This first report carries only cached data; the network refresh below runs
            // afterwards on this thread.
            mListener.onFeedEvent(mIsGetMore ? ActionConstants.ACTION_GET_MORE_FEED : ActionConstants.ACTION_REFRESH_FEED_LIST, 200, list);
            AccountTokenHelper accountHelper = new AccountTokenHelper(getCtx());
            AccountDetailInfo accountInfo = accountHelper.getCurrentAccount();
            if (accountInfo == null) {
                return;
            }
            // The server comment fetch receives amaps before the praise loop below removes entries
            // from it.
            CommonUtil.getCommentListFromNet(FlashContent.FeedComment.CONTENT_URI, getCtx(), accountInfo.getToken(), aids, acategory, amaps, currentUserid);
            // This requires a logged-in account; without one the server refresh is skipped.
            List<UserPraise> praises = CommonUtil.runTask(new UserPraiseTask(getCtx(), accountInfo.getToken(),ApiAction.USER_PRAISE_GET_COUNT, 2, ids, null));
            // A null praise result counts as no praises, so the listener still receives an empty
            // change list.
            if (praises == null) {
                praises = new ArrayList<>();
            }
            List<FeedItem> changelist = new ArrayList<>();
            List<UserPraise> cloudsPraises = new ArrayList<>();
            // use the praises from cloud to update the old status.
            for(UserPraise praise : praises) {
                // remove rather than get, so a second praise for the same object id finds nothing
                // and is skipped.
                FeedItem toBeUpdate = amaps.remove(String.valueOf(praise.getObjId()));
                if(toBeUpdate != null
                // just when the old pariase information is different from the new one, then update them to ui.
                && (toBeUpdate.getUserpraise() != praise.getTotal() || (toBeUpdate.getHasPraised() != 1 && toBeUpdate.getHasPraised() != praise.getHasPraised()))){
                    toBeUpdate.setUserpraise(praise.getTotal());
                    toBeUpdate.setHasPraised(praise.getHasPraised());
                    toBeUpdate.setPraiseUser(praise.getPraiseUser());
                    changelist.add(toBeUpdate);
                    cloudsPraises.add(praise);
                }
            }
            // now update praises
            mListener.onFeedEvent(ActionConstants.ACTION_UPDATE_USERPRAISE, 0, changelist);
            cache.batchUpdateUserPraise(cloudsPraises);
            UserPraiseCacheUtil.savePraiseUsers(YouyueApplication.getInstance(), cloudsPraises);
        } else {
            Log.e(TAG,"no feed data from server.");
            // Reached for a non-profile load with a null or empty list: null reports 0 and empty
            // reports 200.
            mListener.onFeedEvent(mIsGetMore ? ActionConstants.ACTION_GET_MORE_FEED : ActionConstants.ACTION_REFRESH_FEED_LIST,list == null ? 0 : 200 , list);
        }
    }

    public int getFrom()
    {
    	return mFrom;
    }
    @Override
    public OperationClass getOpClass() {
        return opclazz;
    }

    @Override
    public int integratedWith(IOperation p) {
        // Returns 1 when merged and -1 otherwise. The passed op adopts this op's class only when
        // this priority value is larger, e.g. 3 over 1 merges, while equal values return -1.
        if (p instanceof GetFeedListOp) {
            GetFeedListOp op = (GetFeedListOp) p;

            // the queued op takes over this op's higher priority
            if (op.opclazz.getPriority() < this.opclazz.getPriority()) {
                op.opclazz = this.opclazz;
            } else {
                return -1;
            }
            return 1;
        }

        return -1;
    }

    @Override
    public int isSame(IOperation p) {
        // Two feed loads count as the same (0) when mFrom matches, regardless of user id, paging
        // direction or operation class.
        if (p instanceof GetFeedListOp) {
            if(((GetFeedListOp) p).getFrom() == this.getFrom())
            	return 0;
        }

        return -1;
    }
}
