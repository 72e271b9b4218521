/*
 * Records that the user praised or ignored an item that is already cached, stamping the current
 * time both in SharedPreferences and on the cached item. exec looks the item up in
 * BabyshowCacheManager by type and id, and stops with a warning if it is not there. Operation 2
 * writes to the "babypraise" file and operation 1 to "babyignore", keyed by the id string; any
 * other value changes nothing. BabyshowListOp.mergeOld reads these same files to put the times
 * back on freshly fetched lists. op is empty, so the stored callback is never called.
 */
package com.lenovo.vcs.weaverth.babyshow.op;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.lenovo.vcs.weaverth.babyshow.data.BabyshowCacheManager;
import com.lenovo.vcs.weaverth.babyshow.data.BabyshowInfo;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vcs.weaverth.relation.op.ResultCallback;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractCtxOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation.OperationClass;

public class BabyshowIgnorePraiseOp extends AbstractCtxOp<Context> {

    public final String TAG = "BabyshowIgnorePraiseOp";

    private ResultCallback<BabyshowInfo> mCallback;

    private int mObjectId = -1;
    private int mType = -1;
    private int mOperation;

    public BabyshowIgnorePraiseOp(Context context, int type, int id, int operation, ResultCallback<BabyshowInfo> callback) {
        super(context);
        mObjectId = id;
        mCallback = callback;
        mType = type;
        mOperation = operation;
    }

    @Override
    protected void op() {

    }

    @Override
    protected void exec() {

        // Only the cached copy is changed, so an item not yet in the cache gets no record at all,
        // not even in the preferences.
        BabyshowInfo info = BabyshowCacheManager.getInstance().queryItem(mType, mObjectId);
        if (info == null) {
            Log.w(TAG, "info not exist: objectId=" + mObjectId + ", type=" + mType);
        } else

        // operation 2 records a praise, operation 1 records an ignore
        if (mOperation == 2) {

            SharedPreferences sp = YouyueApplication.getContext().getSharedPreferences("babypraise",
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            // The key is the decimal id string, the same form mergeOld reads back. The time is
            // read again for the item below, so the two stamps can differ by a few milliseconds.
            editor.putLong("" + mObjectId, System.currentTimeMillis());
            editor.commit();

            info.setMyLastPraiseTime(System.currentTimeMillis());

        } else if (mOperation == 1) {

            SharedPreferences sp = YouyueApplication.getContext().getSharedPreferences("babyignore",
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putLong("" + mObjectId, System.currentTimeMillis());
            editor.commit();

            info.setMyLastIgnoreTime(System.currentTimeMillis());

        }

    }

    @Override
    public OperationClass getOpClass() {
        // Unlike the other ops here, this one reports the USER class.
        return IOperation.OperationClass.USER;
    }

}
