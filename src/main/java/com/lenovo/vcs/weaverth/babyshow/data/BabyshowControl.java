/*
 * Keeps one shared controller for baby-show data: it reads cached lists from a database or memory
 * operation by a numeric category, submits network operations (lists, detail, praise, ignore,
 * delete, picture upload) to the shared ViewDealer, and calls HttpHelper directly for the user's
 * own list, the favor list and sharing. A version number and a list kind together pick the
 * category; for example the new list under version 3 reads and fetches category 9. A praise that
 * succeeds with code 0 notifies observers with an IndexedTimestamp, and the versioned praise also
 * bumps the matching count in showInfos, which getFavorListNet replaces on each non-null response.
 * Results reach callers through ResultCallback, except shareShow, which only shows a toast.
 */
package com.lenovo.vcs.weaverth.babyshow.data;

import android.content.Context;
import android.widget.Toast;

import com.lenovo.vcs.weaverth.babyshow.main.IndexedTimestamp;
import com.lenovo.vcs.weaverth.babyshow.op.BabyshowDbService;
import com.lenovo.vcs.weaverth.babyshow.op.BabyshowDeleteOp;
import com.lenovo.vcs.weaverth.babyshow.op.BabyshowDetailOp;
import com.lenovo.vcs.weaverth.babyshow.op.BabyshowIgnorePraiseOp;
import com.lenovo.vcs.weaverth.babyshow.op.BabyshowListHandler;
import com.lenovo.vcs.weaverth.babyshow.op.BabyshowListOp;
import com.lenovo.vcs.weaverth.babyshow.op.BabyshowMemOperation;
import com.lenovo.vcs.weaverth.babyshow.op.BabyshowOperation;
import com.lenovo.vcs.weaverth.babyshow.op.BabyshowPraiseOp;
import com.lenovo.vcs.weaverth.babyshow.op.BabyshowReqData;
import com.lenovo.vcs.weaverth.babyshow.op.ShowDetailOp;
import com.lenovo.vcs.weaverth.cache.model.ShowInfo;
import com.lenovo.vcs.weaverth.httphelper.HttpHelper;
import com.lenovo.vcs.weaverth.media.op.PicUploadOp;
import com.lenovo.vcs.weaverth.momshow.MomshowListHandler;
import com.lenovo.vcs.weaverth.relation.op.ResultCallback;
import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.model.PicFileInfo;
import com.lenovo.vctl.weaverth.model.Response;
import com.lenovo.vctl.weaverth.net.IHttpCallback;
import com.lenovo.vctl.weaverth.phone.result.Result;
import com.lenovo.vctl.weaverth.phone.cmd.ViewDealer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Observable;

/**
 * Observers registered on the single instance receive an IndexedTimestamp each time a praise
 * request succeeds.
 */
public class BabyshowControl extends Observable {

    /**
     * Set once by getInstance on first use; the private constructor leaves no other way to create
     * an instance.
     */
    private static BabyshowControl instance = null;
    /**
     * Favor-list cache shared by getShowInfos, getFavorListNet (which swaps in a new list) and
     * praiseNetByVersion (which edits counts in place).
     */
    List<ShowInfo> showInfos = new ArrayList<ShowInfo>();

    private BabyshowControl() {
    }

    /**
     * Double-checked locking: the outer test skips the lock once the instance exists, and the
     * inner test stops two threads that both passed the outer test from each building an instance.
     */
    public static BabyshowControl getInstance() {
        if (instance == null) {
            synchronized (BabyshowControl.class) {
                if (instance == null) {
                    instance = new BabyshowControl();
                }
            }
        }
        return instance;
    }

    /**
     * setChanged is required because Observable.notifyObservers does nothing unless the changed
     * flag is set; notifyObservers then clears the flag, so each event needs its own setChanged.
     * Observers run synchronously on the thread that delivered the praise result.
     */
    private void postPraiseEvent(IndexedTimestamp event) {
        setChanged();
        notifyObservers(event);
    }

    /**
     * Returns the field itself, not a copy; after getFavorListNet assigns a new list, a reference
     * taken earlier still points at the old one.
     */
    public List<ShowInfo> getShowInfos() {
        return showInfos;
    }

    // Only list categories 0..17 are stored in the database.
    protected List<BabyshowInfo> getListDb(int type) {
        // Stays null when the category is outside 0..17 or the query fails, so callers must check
        // for null before use.
        List<BabyshowInfo> babyList = null;
        if (type >= 0 && type < 18) {
            BabyshowOperation dbService = new BabyshowDbService<BabyshowInfo>();
            BabyshowReqData<BabyshowInfo> data = new BabyshowReqData<BabyshowInfo>();
            data.category = type;
            final Result<List<BabyshowInfo>> result = dbService.queryList(data);
            if (result.success) {
                Logger.debug("BabyshowControl", "getlistDB type=" + type + ", list=" + result.value);
                babyList = result.value;
            } else {
                Logger.warn("BabyshowControl", "getMylistDB fail type=" + type + ", list=" + result.value);
            }
        } else {
            Logger.error("BabyshowControl", "input type error: " + type);
        }
        return babyList;
    }

    /**
     * Category 1 is the new list and category 0 the hot list, the same numbers the memory and
     * network readers use when no version override applies.
     */
    public List<BabyshowInfo> getNewListDb() {
        Logger.debug("BabyshowControl", "getNewlistDB");
        return getListDb(1);
    }

    public List<BabyshowInfo> getHotListDb() {
        Logger.debug("BabyshowControl", "getHotlistDB");
        return getListDb(0);
    }

    // type: 0 new, 1 hot, 2 random, 3 user
    public List<BabyshowInfo> getListMem(final int ver, int type) {
        // This kind number is not a category: kind 0 (new) maps to category 1 and kind 1 (hot) to
        // category 0 through the methods below. Any kind outside 0..3 returns null.
        if (type == 0) {
            return getNewListMem(ver);
        } else if (type == 1) {
            return getHotListMem(ver);
        } else if (type == 2) {
            return getRandomListMem(ver);
        } else if (type == 3) {
            return getUserListMem(ver);
        }
        return null;
    }

    public List<BabyshowInfo> getNewListMem(final int ver) {
        Logger.debug("BabyshowControl", "getNewlistMem: version " + ver);
        // Version to category for the new list: 2 gives 4, 3 gives 9, 4 gives 14, and every other
        // version, including 1, keeps 1.
        int type = 1;
        if (ver == 2) {
            type = 4;
        } else if (ver == 3) {
            type = 9;
        } else if (ver == 4) {
            type = 14;
        }
        // Reads from the in-memory store rather than BabyshowDbService, so this can differ from
        // getNewListDb.
        BabyshowOperation dbService = new BabyshowMemOperation<BabyshowInfo>();
        BabyshowReqData<BabyshowInfo> data = new BabyshowReqData<BabyshowInfo>();
        data.category = type;
        final Result<List<BabyshowInfo>> result = dbService.queryList(data);

        // Null on a null or failed result; an empty successful list is returned as it is.
        List<BabyshowInfo> babyList = null;
        if (null != result && result.success) {
            Logger.debug("BabyshowControl", "getNewlistMem: " + result.value);
            babyList = result.value;
        } else {
            Logger.warn("BabyshowControl", "local list is empty");
        }
        return babyList;
    }

    public List<BabyshowInfo> getHotListMem(int ver) {
        Logger.debug("BabyshowControl", "getHotlistMem: version " + ver);
        // Version to category for the hot list: 2 gives 3, 3 gives 8, 4 gives 13, any other keeps
        // 0.
        int type = 0;
        if (ver == 2) {
            type = 3;
        } else if (ver == 3) {
            type = 8;
        } else if (ver == 4) {
            type = 13;
        }
        BabyshowOperation dbService = new BabyshowMemOperation<BabyshowInfo>();
        BabyshowReqData<BabyshowInfo> data = new BabyshowReqData<BabyshowInfo>();
        data.category = type;

        List<BabyshowInfo> babyList = null;
        final Result<List<BabyshowInfo>> result = dbService.queryList(data);
        if (result != null && result.success) {
            Logger.debug("BabyshowControl", "getHotlistMem: " + result.value);
            babyList = result.value;
        } else {
            Logger.warn("BabyshowControl", "local list is empty");
        }
        return babyList;
    }

    public List<BabyshowInfo> getRandomListMem(int ver) {
        Logger.debug("BabyshowControl", "getRandomlistMem v " + ver);
        // Version to category for the random list: 1 gives 1, the same category as the default new
        // list, 3 gives 10, 4 gives 15, and any other, including 2, keeps 5.
        int type = 5;
        if (ver == 1) {
            type = 1;
        } else if (ver == 3) {
            type = 10;
        } else if (ver == 4) {
            type = 15;
        }
        BabyshowOperation dbService = new BabyshowMemOperation<BabyshowInfo>();
        BabyshowReqData<BabyshowInfo> data = new BabyshowReqData<BabyshowInfo>();
        data.category = type;

        List<BabyshowInfo> babyList = null;
        final Result<List<BabyshowInfo>> result = dbService.queryList(data);
        if (result != null && result.success) {
            Logger.debug("BabyshowControl", "getNewlistMem: " + result.value);
            babyList = result.value;
        } else {
            Logger.warn("BabyshowControl", "local list is empty");
        }
        return babyList;
    }

    public List<BabyshowInfo> getUserListMem(int ver) {
        Logger.debug("BabyshowControl", "getUserlistMem v " + ver);
        // Version to category for the user list: 3 gives 12, 4 gives 17, and any other, including
        // 1 and 2, keeps 7.
        int type = 7;
        if (ver == 3) {
            type = 12;
        } else if (ver == 4) {
            type = 17;
        }
        BabyshowOperation dbService = new BabyshowMemOperation<BabyshowInfo>();
        BabyshowReqData<BabyshowInfo> data = new BabyshowReqData<BabyshowInfo>();
        data.category = type;

        List<BabyshowInfo> babyList = null;
        final Result<List<BabyshowInfo>> result = dbService.queryList(data);
        if (result != null && result.success) {
            Logger.debug("BabyshowControl", "getUserlistMem: " + result.value);
            babyList = result.value;
        } else {
            Logger.warn("BabyshowControl", "local list is empty");
        }
        return babyList;
    }

    /**
     * Same query as getNewListMem for a version outside 2..4, with no debug logging.
     */
    public List<BabyshowInfo> getNewListLocal() {
        BabyshowOperation dbService = new BabyshowMemOperation<BabyshowInfo>();
        BabyshowReqData<BabyshowInfo> data = new BabyshowReqData<BabyshowInfo>();
        data.category = 1;
        Result<List<BabyshowInfo>> result = dbService.queryList(data);

        List<BabyshowInfo> babyList = null;
        if (null != result && result.success) {
            babyList = result.value;
        } else {
            Logger.warn("BabyshowControl", "local list is empty");
        }
        return babyList;
    }

    /**
     * Same query as getHotListMem for a version outside 2..4, with no debug logging.
     */
    public List<BabyshowInfo> getHotListLocal() {
        BabyshowOperation dbService = new BabyshowMemOperation<BabyshowInfo>();
        BabyshowReqData<BabyshowInfo> data = new BabyshowReqData<BabyshowInfo>();
        data.category = 0;
        List<BabyshowInfo> babyList = null;
        final Result<List<BabyshowInfo>> result = dbService.queryList(data);
        if (result != null && result.success) {
            babyList = result.value;
        } else {
            Logger.warn("BabyshowControl", "local list is empty");
        }

        return babyList;
    }

    public void getShowDetail(Context context, int tempType, int tempId, ResultCallback<ShowInfo> callback) {
        // The op is queued on the shared ViewDealer and the result arrives later through the
        // callback, so this method returns before any data exists.
        ShowDetailOp op = new ShowDetailOp(context, tempType, tempId, callback);
        final ViewDealer midder = ViewDealer.getVD();
        midder.submit(op);
    }

    public void getBabyshowDetail(Context context, int showId, ResultCallback<BabyshowInfo> callback) {
        BabyshowDetailOp op = new BabyshowDetailOp(context, showId, callback);
        final ViewDealer midder = ViewDealer.getVD();
        midder.submit(op);
    }

    public void praiseNet(Context context, final int type, final long objectId, final ResultCallback<BabyshowPraise> callback) {
        Logger.debug("BabyshowControl", "praiseNet");
        // The caller's callback is wrapped so the praise event is posted before the caller hears
        // the result. Unlike praiseNetByVersion, this path leaves showInfos counts unchanged.
        BabyshowPraiseOp op = new BabyshowPraiseOp(context, objectId, new ResultCallback<BabyshowPraise>() {
            @Override
            public void onResult(boolean netResult, int code, BabyshowPraise result) {
                handlePraise(netResult, code, result);
            }

            private void handlePraise(boolean netResult, int code, BabyshowPraise result) {
                if (netResult && (code == 0)) {
                    // Only a network success together with server code 0 posts the event; any
                    // other outcome is only forwarded to the callback.
                    postPraiseEvent(new IndexedTimestamp(type, objectId));
                }
                if (callback != null) {
                    callback.onResult(netResult, code, result);
                }

            }
        });
        final ViewDealer midder = ViewDealer.getVD();
        midder.submit(op);
    }

    public void praiseNetByVersion(final int ver, Context context, final int type, final long objectId, final ResultCallback<BabyshowPraise> callback) {
        Logger.debug("BabyshowControl", "praise net: v" + ver);
        // Same wrapping as praiseNet, but the op gets the version, and a successful praise also
        // raises the cached favor entry's count.
        BabyshowPraiseOp op = new BabyshowPraiseOp(ver, context, objectId, new ResultCallback<BabyshowPraise>() {
            @Override
            public void onResult(boolean netResult, int code, BabyshowPraise result) {
                handlePraise(netResult, code, result);
            }

            private void handlePraise(boolean netResult, int code, BabyshowPraise result) {
                if (netResult && (code == 0)) {
                    postPraiseEvent(new IndexedTimestamp(type, objectId));
                    // Keep the cached favor list's praise count in step
                    if (null != showInfos) {
                        // Only the first entry whose object id matches is incremented; with no
                        // match the cache is left as it is. Example: a praise count of 4 becomes 5
                        // after one successful praise.
                        for (int i = 0; i < showInfos.size(); i++) {
                            if (showInfos.get(i).getObjectId() == objectId) {
                                showInfos.get(i).setPraiseCount(showInfos.get(i).getPraiseCount() + 1);
                                break;
                            }
                        }
                    }
                }
                // The caller is told after the event and cache update, so an observer or the
                // callback sees the new count.
                if (callback != null) {
                    callback.onResult(netResult, code, result);
                }

            }
        });
        final ViewDealer midder = ViewDealer.getVD();
        midder.submit(op);
    }

    public void getNewListNet(Context context, int firstItem, ResultCallback<List<BabyshowInfo>> callback) {

        // Always category 1, the unversioned new list, starting at firstItem.
        BabyshowListOp op = new BabyshowListOp(context, 1, firstItem, callback);
        final ViewDealer midder = ViewDealer.getVD();
        midder.submit(op);

    }

    public void getNewListNetByVersion(final int ver, Context context, int firstItem, ResultCallback<List<BabyshowInfo>> callback) {
        // Uses the same version mapping as getNewListMem, so a fetch and a later memory read for
        // one version hit the same category.
        int type = 1;
        if (ver == 2) {
            type = 4;
        } else if (ver == 3) {
            type = 9;
        } else if (ver == 4) {
            type = 14;
        }
        BabyshowListOp op = new BabyshowListOp(context, type, firstItem, callback);
        final ViewDealer midder = ViewDealer.getVD();
        midder.submit(op);

    }

    public void getHotListNet(int ver, Context context, ResultCallback<List<BabyshowInfo>> callback) {
        int type = 0;
        if (ver == 2) {
            type = 3;
        } else if (ver == 3) {
            type = 8;
        } else if (ver == 4) {
            type = 13;
        }
        // The hot list op takes no firstItem, so this request has no paging position.
        BabyshowListOp op = new BabyshowListOp(context, type, callback);
        final ViewDealer midder = ViewDealer.getVD();
        midder.submit(op);
    }

    public void getUserListNet(int ver, Context context, int firstItem, ResultCallback<List<BabyshowInfo>> callback) {
        Logger.debug("BabyshowControl", "getUserlistNet v " + ver);
        int type = 7;
        if (ver == 3) {
            type = 12;
        } else if (ver == 4) {
            type = 17;
        }
        // Same version mapping as getUserListMem.
        BabyshowListOp op = new BabyshowListOp(context, type, firstItem, callback);
        final ViewDealer midder = ViewDealer.getVD();
        midder.submit(op);
    }

    public void getRandomListNet(int ver, Context context, int firstItem, ResultCallback<List<BabyshowInfo>> callback) {
        Logger.debug("BabyshowControl", "getRandomlistNet v " + ver);
        int type = 5;
        if (ver == 1) {
            type = 1;
        } else if (ver == 3) {
            type = 10;
        } else if (ver == 4) {
            type = 15;
        }
        // Same version mapping as getRandomListMem.
        BabyshowListOp op = new BabyshowListOp(context, type, firstItem, callback);
        final ViewDealer midder = ViewDealer.getVD();
        midder.submit(op);
    }

    public void getListNetDefault(Context context, ResultCallback<List<BabyshowInfo>> callback) {

        // Category 0 with no paging position, the same as getHotListNet for a version outside
        // 2..4.
        BabyshowListOp op = new BabyshowListOp(context, 0, callback);
        final ViewDealer midder = ViewDealer.getVD();
        midder.submit(op);

    }

    // type: 0 new, 1 hot, 2 random, 3 user
    public void getListByType(Context context, int ver, int type, int page, ResultCallback<List<BabyshowInfo>> callback) {
        // page is passed as firstItem to the new, random and user fetches; the hot fetch ignores
        // it.
        if (type == 0) {
            getNewListNetByVersion(ver, context, page, callback);
        } else if (type == 1) {
            getHotListNet(ver, context, callback);

        } else if (type == 2) {
            getRandomListNet(ver, context, page, callback);
        } else if (type == 3) {
            getUserListNet(ver, context, page, callback);
        } else {
            if (callback != null) {
                // An unknown kind is reported at once on the calling thread as failure with code
                // -1 and no list, and no request is sent.
                callback.onResult(false, -1, null);
            }
        }
    }

    public void ignorePraiseOne(Context context, int season, int objectId, ResultCallback<BabyshowInfo> callback) {
        Logger.debug("BabyshowControl", "ignore objectId = " + objectId + " , type=" + season);
        // The two ignore methods differ only in the constant 1 or 2 passed to the op after
        // objectId.
        BabyshowIgnorePraiseOp op = new BabyshowIgnorePraiseOp(context, season, objectId, 1, callback);
        final ViewDealer midder = ViewDealer.getVD();
        midder.submit(op);
    }

    public void ignorePraiseTwo(Context context, int season, int objectId, ResultCallback<BabyshowInfo> callback) {
        Logger.debug("BabyshowControl", "ignore objectId = " + objectId + " , type=" + season);
        BabyshowIgnorePraiseOp op = new BabyshowIgnorePraiseOp(context, season, objectId, 2, callback);
        final ViewDealer midder = ViewDealer.getVD();
        midder.submit(op);
    }

    public void deleteMine(Context context, int showId, ResultCallback<BabyshowInfo> callback) {
        Logger.debug("BabyshowControl", "deleteMine id = " + showId);
        // Deletion runs on the ViewDealer; nothing here removes the show from showInfos or any
        // local list.
        BabyshowDeleteOp op = new BabyshowDeleteOp(context, showId, callback);
        final ViewDealer midder = ViewDealer.getVD();
        midder.submit(op);
    }

    public void getMyListBySeason(int season, Context context, ResultCallback<List<BabyshowInfo>> callback) {
        // Season 1 goes to getMyListNet, which sends no babySeason parameter; any other season
        // adds babySeason to an otherwise identical request.
        if (season == 1) {
            getMyListNet(context, callback);
        } else {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("token", HttpHelper.getToken());
            params.put("uid", HttpHelper.getUserId());
            // Requests at most 200 entries; there is no paging, so more than 200 are not fetched
            // here.
            params.put("countNumber", 200);
            params.put("babySeason", season);

            HttpHelper.requestWithHandler(context, ApiAction.BABYSHOW_MYLIST, params,
                    new BabyshowListHandler(context, null, 2),
                    2, new IHttpCallback<BabyshowInfo>() {
                        @Override
                        public void onResult(Response<List<BabyshowInfo>> result) {
                            // A null response reports false with no list. The code passed on is
                            // always 0, so only the boolean tells success.
                            if (null != callback) {
                                callback.onResult(null != result && result.isServerSuccess(), 0, null != result ? result.result : null);
                            }
                        }
                    });
        }
    }

    public void getMyListNet(Context context, ResultCallback<List<BabyshowInfo>> callback) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", HttpHelper.getToken());
        params.put("uid", HttpHelper.getUserId());
        params.put("countNumber", 200);

        // Same request as getMyListBySeason without a season filter; the callback likewise gets
        // code 0 and reports failure when the response is null.
        HttpHelper.requestWithHandler(context, ApiAction.BABYSHOW_MYLIST, params,
                new BabyshowListHandler(context, null, 2),
                2, new IHttpCallback<BabyshowInfo>() {
                    @Override
                    public void onResult(Response<List<BabyshowInfo>> result) {
                        if (null != callback) {
                            callback.onResult(null != result && result.isServerSuccess(), 0, null != result ? result.result : null);
                        }
                    }
                });
    }

    public void uploadPic(int ver, Context context, PicFileInfo fileInfo,
                          ResultCallback<Result<String[]>> callback) {
        com.lenovo.vctl.weaverth.common.log.Logger.debug("BabyshowControl", "upload version " + ver + ",  file=" + fileInfo);
        // Rejects a missing context or file, a null or empty ratio, or a total size of zero or
        // less, reporting false with code 0 and no result and sending nothing.
        if (context == null || fileInfo == null || fileInfo.getRatio() == null || fileInfo.getRatio().isEmpty() || fileInfo.getTotalSize() <= 0) {
            com.lenovo.vctl.weaverth.common.log.Logger.error("BabyshowControl", "upload params error : " + fileInfo);
            if (callback != null) {
                callback.onResult(false, 0, null);
            }
            return;
        }

        // Version sets the upload type on the caller's own PicFileInfo: 1 gives 7, 2 gives 8, 3
        // gives 10, 4 gives 11, any other gives 7.
        switch (ver) {
            case 1:
                fileInfo.setType(7);
                break;
            case 2:
                fileInfo.setType(8);
                break;
            case 3:
                fileInfo.setType(10);
                break;
            case 4:
                fileInfo.setType(11);
                break;
            default:
                fileInfo.setType(7);
                break;
        }
        // PicUploadOp takes a list, so the single file is wrapped in a one-element list.
        List<PicFileInfo> infoList = new LinkedList<PicFileInfo>();
        infoList.add(fileInfo);

        PicUploadOp op = new PicUploadOp(context, infoList, callback);
        final ViewDealer midder = ViewDealer.getVD();
        midder.submit(op);
    }

    public void logInit() {
        // Calls BabyshowCacheManager.getInstance and logs what it returns.
        Logger.info("BabyshowControl", "init = " + BabyshowCacheManager.getInstance());
    }

    public BabyshowInfo getBabyshowInfo(int id) {
        // Looks the show up in BabyshowCacheManager only, with no network request; the result is
        // whatever findById returns for that id.
        return BabyshowCacheManager.getInstance().findById(id);
    }

    public void getFavorListNet(Context context, final int babySeason, final ResultCallback<List<ShowInfo>> callback) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", HttpHelper.getToken());
        // Asks for up to 1000 entries from index 0, so one response is taken as the whole favor
        // list for the season.
        params.put("firstNumber", 0);
        params.put("countNumber", 1000);
        params.put("babySeason", babySeason);

        HttpHelper.requestWithHandler(context, ApiAction.BABYSHOW_FAVOR_LIST, params,
                new MomshowListHandler(context, HttpHelper.getToken()),
                2, new IHttpCallback<ShowInfo>() {
                    @Override
                    public void onResult(Response<List<ShowInfo>> result) {
                        // On a null response showInfos keeps its previous contents and the caller
                        // gets false with no list.
                        if (result == null) {
                            if (callback != null) {
                                callback.onResult(false, 0, null);
                            }
                            return;
                        }
                        // The cache is replaced even when the server reports failure, as long as a
                        // response object arrived.
                        showInfos = result.result;
                        // A null list becomes an empty one so getShowInfos and the praise loop
                        // always see a list, but the callback still gets the raw, possibly null,
                        // result.
                        if (showInfos == null) {
                            showInfos = new ArrayList<ShowInfo>();
                        }
                        if (callback != null) {
                            callback.onResult(result.isServerSuccess(), 0, result.result);
                        }
                    }
                });
    }


    /**
     * showInfo is dereferenced for every field, so it must not be null. The outcome goes only to a
     * toast, and context is kept for that toast.
     */
    public void shareShow(final Context context, ShowInfo showInfo) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", HttpHelper.getToken());
        params.put("content", showInfo.getContent());
        params.put("type", "2");
        // Ratio is sent as height then width joined by an underscore, for example a 600-high,
        // 400-wide picture gives 600_400.
        params.put("ratio", showInfo.getShowPicHeight() + "_" + showInfo.getShowPicWidth());
        params.put("picUrl", showInfo.getShowPicUrl());
        params.put("refId", showInfo.getObjectId());
        params.put("refCategory", 1);

        HttpHelper.requestString(context, ApiAction.SHARE_TEXT_ADD, params, 2
                , new IHttpCallback<String>() {

                    @Override
                    public void onResult(Response<List<String>> result) {

                        // Success here is judged by isSuccess, not the isServerSuccess test the
                        // list callbacks use; a null response shows the failure toast.
                        if (result != null && result.isSuccess()) {
                            Toast.makeText(context, context.getString(R.string.baby_share_succ), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, context.getString(R.string.baby_share_fail), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
