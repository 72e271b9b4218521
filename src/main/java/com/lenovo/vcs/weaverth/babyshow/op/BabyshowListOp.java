/*
 * Fetches one page of items for a category from 0 to 17 from the network and assigns ranks for
 * some categories. It then puts back locally recorded praise and ignore times, saves the list to
 * the memory and database services, and hands it to a callback. exec checks the type and runs
 * getList; op later delivers mList and the code. mBeginID picks the page: zero or below is the
 * first page, which replaces the stored list, while a positive value is inserted for paged
 * categories. The codes are 0 for a bad type, 4 for success and -4 for a failed fetch.
 */
package com.lenovo.vcs.weaverth.babyshow.op;

import android.content.Context;
import android.content.SharedPreferences;

import com.lenovo.vcs.weaverth.babyshow.data.BabyshowCacheManager;
import com.lenovo.vcs.weaverth.babyshow.data.BabyshowInfo;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vcs.weaverth.relation.op.ResultCallback;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.phone.result.Result;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractCtxOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation.OperationClass;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BabyshowListOp extends AbstractCtxOp<Context> {

    private static final String TAG = "BabyshowListOp";
    private ResultCallback<List<BabyshowInfo>> mCallback;
    private BabyshowOperation<BabyshowInfo> mNetService;
    private BabyshowOperation<BabyshowInfo> mMemService;
    private BabyshowOperation<BabyshowInfo> mDBService;

    private int mType;
    /**
     * Stays 0 with the three-argument constructor, which means the first page.
     */
    private int mBeginID;
    private List<BabyshowInfo> mList;
    private int mResultCode;

    public BabyshowListOp(Context appContext, int type, int beginID,
            ResultCallback<List<BabyshowInfo>> callback) {
        this(appContext, type, callback);
        mBeginID = beginID;
    }

    public BabyshowListOp(Context appContext, int type,
            ResultCallback<List<BabyshowInfo>> callback) {
        super(appContext);
        this.mCallback = callback;
        this.mType = type;
        initService();
    }

    /**
     * Ranks users by first appearance in list order: each new user gets the next rank, and a
     * repeated user keeps their first rank. For example, users A, B, A, C give 1, 2, 1, 3. Null or
     * empty user ids are skipped after the first item.
     */
    private boolean generateUserRank(List<BabyshowInfo> list) {
        boolean rtd = false;

        if ((list == null) || (list.isEmpty())) {
            return false;
        }

        Map<String, Integer> rankMap = new HashMap<String, Integer>();

        int rank = 1;
        rankMap.put(list.get(0).getUserId(), 1);
        list.get(0).setUserRank(1);

        rank = 2;

        for (BabyshowInfo info : list) {
            String userId = info.getUserId();
            if (userId != null) {
                if (!userId.isEmpty()) {
                    if (rankMap.containsKey(userId)) {
                        int userRank = rankMap.get(userId);
                        info.setUserRank(userRank);
                    } else {
                        rankMap.put(userId, rank);
                        info.setUserRank(rank);
                        rank++;
                    }
                }
            }
        }
        rtd = true;
        return rtd;
    }

    /**
     * Dense rank by praise count in list order: the rank goes up by one each time an item's count
     * differs from the one before. Counts 9, 9, 5, 5, 2 give 1, 1, 2, 2, 3. Equal counts share a
     * rank only when they are adjacent, so the list order decides ties.
     */
    public static boolean generateUserRank2(List<BabyshowInfo> list) {
        boolean rtd = false;

        if ((list == null) || (list.isEmpty())) {
            return rtd;
        }

        int size = list.size();

        int rank = 1;
        list.get(0).setUserRank(1);

        for (int i = 1; i < size; i++) {
            if (list.get(i).getPraiseCount() != list.get(i - 1).getPraiseCount()) {
                rank += 1;
            }
            list.get(i).setUserRank(rank);
        }

        rtd = true;
        return rtd;
    }

    /**
     * Like generateUserRank2, but the rank also goes up when the praise user count differs. The
     * pairs (9,3), (9,3), (9,2) give 1, 1, 2.
     */
    public static boolean generateUserRankIII(List<BabyshowInfo> list) {
        boolean rtd = false;

        if ((list == null) || (list.isEmpty())) {
            return rtd;
        }

        int size = list.size();

        int rank = 1;
        list.get(0).setUserRank(1);

        for (int i = 1; i < size; i++) {
            if ((list.get(i).getPraiseCount() != list.get(i - 1).getPraiseCount())
                    || (list.get(i).getPraiseUserCount() != list.get(i - 1).getPraiseUserCount())) {
                rank += 1;
            }
            list.get(i).setUserRank(rank);
        }

        rtd = true;
        return rtd;
    }

    private int getList(int type) {
        Logger.info(TAG, "getList type=" + type);

        BabyshowReqData data = new BabyshowReqData<BabyshowInfo>();

        data.category = type;
        data.context = this.activity;
        data.param1 = mBeginID;

        Result<List<BabyshowInfo>> rtd = mNetService.queryList(data);
        if (rtd != null && rtd.success) {

            // An empty first page clears the cached list for the type and saves the empty list to
            // the database, then returns 4 directly; exec stores that return value as the code. An
            // empty later page takes the normal path instead.
            if ((rtd.value != null) && (rtd.value.isEmpty()) && (mBeginID <= 0)) {
                Logger.warn(TAG, "net list empty, type = " + mType);
                BabyshowCacheManager.getInstance().clearList(mType);
                saveLocal(mDBService, mType, rtd.value);
                mList = rtd.value;
                return 4;
            }

            mList = rtd.value;
            mResultCode = 4;
            Logger.info(TAG, "getList succ " + rtd + ", type = " + mType);

            // Category 7 is ranked by praise count alone, and categories 12 and 17 by praise count
            // and praise user count together; all other categories keep no rank.
            if (mType == 7) {
                generateUserRank2(mList);
            } else if ((mType == 12) || (mType == 17)) {
                generateUserRankIII(mList);
            }
            // Runs before the saves, so the stored copies carry the local praise and ignore times.
            boolean merge = mergeOld(mType, mList);

            boolean saveMem = saveLocal(mMemService, mType, mList);
            boolean saveDb = saveLocal(mDBService, mType, mList);

            Logger.info(TAG, "save result mem=" + saveMem + ", rd=" + saveDb + ", merge=" + merge
                    + ", type = " + mType);

        } else {
            mResultCode = -4;
            Logger.error(TAG, "getList fail " + rtd + ", type = " + mType);
        }

        Logger.info(TAG, "getList" + mList + ", type = " + mType);
        return mResultCode;
    }

    private void initService() {
        mNetService = new BabyshowNetOperation<BabyshowInfo>();
        mMemService = new BabyshowMemOperation<BabyshowInfo>();
        mDBService = new BabyshowDbService<BabyshowInfo>();
    }

    /**
     * The memory list only acts as a gate. A null memory result returns false and an empty memory
     * list returns true, and in both cases no times are applied. Otherwise each new item takes its
     * times from the files that BabyshowIgnorePraiseOp writes. A missing key reads as 0 and leaves
     * the item unchanged.
     */
    private boolean mergeOld(int type, List<BabyshowInfo> newList) {
        boolean rtd = false;
        if ((newList == null) || (newList.isEmpty())) {
            Logger.error(TAG, "newlist null, type = " + mType);
            return rtd;
        }

        BabyshowReqData data = new BabyshowReqData<BabyshowInfo>();
        data.category = type;

        Result<List<BabyshowInfo>> mem = mMemService.queryList(data);
        if (mem == null) {
            return rtd;
        }
        List<BabyshowInfo> memList = mem.value;
        if ((memList == null) || (memList.isEmpty())) {
            Logger.warn(TAG, "local list empty " + memList + ", type = " + mType);
            rtd = true;
            return rtd;
        }

        SharedPreferences spPraise = YouyueApplication.getContext().getSharedPreferences("babypraise",
                Context.MODE_PRIVATE);
        SharedPreferences spIgnore = YouyueApplication.getContext().getSharedPreferences("babyignore",
                Context.MODE_PRIVATE);

        for (BabyshowInfo info : newList) {
            long lp = spPraise.getLong("" + info.getObjectId(), 0);
            long lo = spIgnore.getLong("" + info.getObjectId(), 0);

            if (lp > 0) {
                info.setMyLastPraiseTime(lp);
            }

            if (lo > 0) {
                info.setMyLastIgnoreTime(lo);
            }

        }
        rtd = true;
        return rtd;
    }

    /**
     * Chooses how to store the list for the type. Whole-list categories, and first pages of paged
     * categories, replace the stored list. Later pages of paged categories are inserted. Any other
     * category is not saved and still returns true. Otherwise the result is the service's success
     * flag, and a null result counts as failure.
     */
    private boolean saveLocal(BabyshowOperation<BabyshowInfo> service, int type,
            List<BabyshowInfo> list) {
        boolean rtd = false;
        Logger.info(TAG, "save local: type=" + type);

        if ((list == null) || (service == null)) {
            Logger.error(TAG, "saveLocal fail list=" + list + ", service=" + service);
            return rtd;
        }

        BabyshowReqData data = new BabyshowReqData<BabyshowInfo>();
        data.category = type;
        data.item = list;

        Result<Void> saveResult = null;
        // whole lists and first pages replace the stored list, later pages are inserted
        if ((type == 0) || (type == 3) || (type == 7) || (type == 8)
                || (type == 12) || (type == 13) || (type == 16) || (type == 17)
                || (((type == 1) || (type == 4) || (type == 5) || (type == 9)
                        || (type == 10) || (type == 14) || (type == 15)) && (mBeginID <= 0))) {
            Logger.info(TAG, "update list, type = " + mType);
            saveResult = service.updateList(data);
        } else if (((type == 1) || (type == 4) || (type == 5) || (type == 9)
                || (type == 10) || (type == 14) || (type == 15)) && (mBeginID > 0)) {
            Logger.info(TAG, "insert list mBeginID=" + mBeginID + ", type = " + mType);
            // The insert receives the page start. For example, type 1 with mBeginID 40 is
            // inserted, while type 1 with mBeginID 0 is an update.
            data.param1 = mBeginID;
            saveResult = service.insertList(data);
        } else {
            Logger.info(TAG, "no need to save type = " + type);
            rtd = true;
            return rtd;
        }

        if (saveResult != null) {
            rtd = saveResult.success;
        }

        return rtd;
    }

    @Override
    protected void exec() {
        // Only types 0 to 17 are fetched, matching the 18 slots used by the cache-init op.
        if ((mType >= 0) && (mType < 18)) {
            mResultCode = getList(mType);
        } else {
            mResultCode = 0;
            Logger.error(TAG, "type error: " + mType);
        }
    }

    @Override
    public int isSame(IOperation o) {
        if (o instanceof BabyshowListOp) {
            BabyshowListOp op = (BabyshowListOp) o;

            // Two type-0 ops return 0 whatever their begin ids; two type-1 ops return 0 only if
            // both share the same positive begin id. Every other pair is left to the base class.
            if ((mType == op.mType) && (mType == 0)) {
                return 0;
            }

            if ((mType == 1) && (mType == op.mType) && (mBeginID > 0)
                    && (mBeginID == op.mBeginID)) {
                return 0;
            }
        }
        return super.isSame(o);
    }

    @Override
    public OperationClass getOpClass() {
        return IOperation.OperationClass.EMERGENCY;
    }

    @Override
    protected void op() {
        Logger.info(TAG, "op callback = " + mCallback);
        if (mCallback != null) {
            // The success flag is true only for code 4.
            mCallback.onResult((mResultCode > 0), mResultCode, mList);
        }
    }

}
