/*
 * Fetches one item over the network, makes a second request to fill in its comment count, and
 * passes the item to a callback. exec runs both requests and stores the result code and the item
 * in fields; op later hands those fields to the callback, so it must run after exec. The codes are
 * 0 for a non-positive id, 4 for success and -4 for a failed item fetch. A failed count lookup
 * does not fail the op: the item is still reported with a count of 0.
 */
package com.lenovo.vcs.weaverth.babyshow.op;

import android.content.Context;

import com.lenovo.vcs.weaverth.anon.op.FeedCountHandler;
import com.lenovo.vcs.weaverth.babyshow.data.BabyshowInfo;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vcs.weaverth.relation.op.ResultCallback;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.account.WeaverException;
import com.lenovo.vctl.weaverth.config.ConfigManager;
import com.lenovo.vctl.weaverth.parse.JsonParse;
import com.lenovo.vctl.weaverth.phone.result.Result;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractCtxOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation.OperationClass;
import com.lenovo.vctl.weaverth.net.NetConnect;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BabyshowDetailOp extends AbstractCtxOp<Context> {

    private static final String TAG = "BabyshowDetailOp";
    private ResultCallback<BabyshowInfo> mCallback;
    private BabyshowOperation<BabyshowInfo> mNetService;

    private int mId;

    private BabyshowInfo mInfo;
    private int mResultCode;

    /**
     * Passed to getItem as its index argument, which is sent as param1 of the query.
     */
    private int mVersion = 1;

    public BabyshowDetailOp(int version, Context appContext, int id,
            ResultCallback<BabyshowInfo> callback) {
        this(appContext, id, callback);
        mVersion = version;
    }

    public BabyshowDetailOp(Context appContext, int id,
            ResultCallback<BabyshowInfo> callback) {
        super(appContext);
        this.mCallback = callback;
        this.mId = id;
        initService();
    }

    private int getItem(int id, int index) {
        Logger.info(TAG, "getItem id=" + id);

        BabyshowReqData data = new BabyshowReqData<BabyshowInfo>();

        data.itemId = id;
        data.context = this.activity;

        // Here param1 carries the version given by exec.
        data.param1 = index;

        Result<BabyshowInfo> rtd = mNetService.queryItem(data);
        if (rtd != null && rtd.success) {
            mInfo = rtd.value;
            mResultCode = 4;
            Logger.info(TAG, "getItem succ " + rtd);

            // The count request is made only after a successful fetch, and its result overwrites
            // the item's comment count, with 0 whenever that lookup fails.
            int commCount = getPraiseComment(mInfo.getObjectId());
            Logger.info(TAG, "get commCount = " + commCount);
            mInfo.setCommCount(commCount);

        } else {
            mResultCode = -4;
            Logger.error(TAG, "getList fail " + rtd);
        }

        Logger.info(TAG, "getItem" + mInfo);
        return mResultCode;
    }

    private void initService() {
        mNetService = new BabyshowNetOperation<BabyshowInfo>();
    }

    @Override
    protected void exec() {
        if (mId <= 0) {
            mResultCode = 0;
            Logger.error(TAG, "id error: " + mId);
        } else {
            mResultCode = getItem(mId, mVersion);
        }

    }

    @Override
    public OperationClass getOpClass() {
        return IOperation.OperationClass.EMERGENCY;
    }

    /**
     * Posts the object id with category "8" to the share-counts URL built by ConfigManager, and
     * parses the reply through FeedCountHandler and JsonParse. It returns 0 on a WeaverException,
     * on a reply that fails the shape check, or when the id is missing from the first map.
     * Otherwise it returns the count stored under that id.
     */
    public int getPraiseComment(long objectId) {

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("objIds", objectId);
        String typeQueryCount = "8";
        params.put("categories", "8");
        FeedCountHandler handler = new FeedCountHandler(
                YouyueApplication.getContext(), null, typeQueryCount);
        handler.setParams(params);
        String url = ConfigManager.getInstance(
                YouyueApplication.getContext()).buildUrl(
                        ApiAction.SHARE_COUNTS);
        handler.setUrl(url);
        JsonParse parse = new JsonParse();

        List<Map<String, Integer>> result = null;
        try {
            result = parse.getParseData(handler, NetConnect.POST, true);
        } catch (WeaverException e) {
            Logger.error(TAG, "" + e);
            return 0;
        }
        int commentCount = 0;
        // The reply counts as valid only with at least three maps, the first two non-null and
        // non-empty and the third non-empty; only the first map is then read.
        if (result == null || result.isEmpty() || result.size() < 3
                || result.get(0) == null || result.get(1) == null
                || result.get(0).isEmpty() || result.get(1).isEmpty()
                || result.get(2).isEmpty() || result.get(2).isEmpty()) {
            Logger.error(TAG, "result error:  " + result);
        } else {
            Map<String, Integer> commentCountMap = result.get(0);
            // The map is keyed by the id as a decimal string, so id 12345 is looked up as "12345".
            if (commentCountMap.containsKey("" + objectId)) {
                {
                    commentCount = commentCountMap.get("" + objectId);
                }

            }

        }

        return commentCount;

    }

    @Override
    protected void op() {
        Logger.info(TAG, "op callback = " + mCallback);
        if (mCallback != null) {
            mCallback.onResult((mResultCode > 0), mResultCode, mInfo);
        }

    }

}
