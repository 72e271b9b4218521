/*
 * Loads the stored list for each category from the database service into the array slots the
 * caller passed in. exec first checks the array: it must be non-null, have 1 to 18 slots, and have
 * no null slot; otherwise mResult becomes 0 and nothing is loaded. Each slot index is then used as
 * the category to query, and a successful query replaces that slot with the sorted result. op does
 * nothing, so the caller reads the loaded lists back through its own array.
 */
package com.lenovo.vcs.weaverth.babyshow.op;

import android.content.Context;

import com.lenovo.vcs.weaverth.babyshow.data.BabyshowInfo;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.phone.result.Result;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractCtxOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation.OperationClass;

import java.util.Collections;
import java.util.List;

public class BabyshowCacheInitOp extends AbstractCtxOp<Context> {

    private final String TAG = "BabyshowCacheInitOp";

    /**
     * Shared with the caller: each index is both the category queried and the slot its list is
     * written into.
     */
    private List<BabyshowInfo>[] mList;
    private int mResult;

    public BabyshowCacheInitOp(Context context, List<BabyshowInfo>[] l) {
        super(context);
        mList = l;
    }

    @Override
    protected void op() {

    }

    @Override
    protected void exec() {

        // At most 18 slots are accepted, matching categories 0 to 17; a 3-slot array, for example,
        // loads only categories 0, 1 and 2.
        if ((mList != null) && (mList.length != 0) && (mList.length <= 18)) {
            for (int i = 0; i < mList.length; i++) {
                // One null slot rejects the whole array before any query runs, so no slot is left
                // partly loaded.
                if (mList[i] == null) {
                    Logger.error(TAG, "input list error: " + mList[i] + ", i=" + i);
                    mResult = 0;
                    return;
                }
            }

        } else {
            Logger.error(TAG, "input list error: " + mList);
            mResult = 0;
            return;
        }

        // load every list type from the database into the given slots
        for (int i = 0; i < 18 && i < mList.length; i++) {
            BabyshowOperation<BabyshowInfo> baby = new BabyshowDbService<BabyshowInfo>();
            BabyshowReqData data2 = new BabyshowReqData<BabyshowInfo>();
            data2.category = i;
            Result<List<BabyshowInfo>> rtd = baby.queryList(data2);

            // If a query fails, that slot keeps the list the caller put there.
            if (rtd.success) {
                mList[i] = rtd.value;
                // Sorting relies on BabyshowInfo's natural ordering.
                Collections.sort(mList[i]);
                Logger.info(TAG, "get db list type = " + i + ", list=" + mList[i]);
            }
        }

        // Set to 14 once the loop ends, even if some queries failed; only a rejected array leaves
        // it at 0.
        mResult = 14;
        Logger.info(TAG, "exec finished");
    }

    @Override
    public int isSame(IOperation o) {
        if (o instanceof BabyshowCacheInitOp) {

            // Any two cache-init ops return 0 here, whatever arrays they carry.
            return 0;
        }
        return super.isSame(o);
    }

    @Override
    public OperationClass getOpClass() {
        return IOperation.OperationClass.EMERGENCY;
    }

}
