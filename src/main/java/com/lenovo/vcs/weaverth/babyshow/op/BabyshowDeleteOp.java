/*
 * Deletes one item through the network service and reports the outcome to an optional callback.
 * exec runs the deletion and stores the result code and the returned item in fields. op then reads
 * those fields to call the callback, so it depends on exec having run first. The codes are 0 for a
 * non-positive id, 2 for success and -2 for failure, and the callback's success flag is true only
 * when the code is above zero.
 */
package com.lenovo.vcs.weaverth.babyshow.op;

import android.content.Context;

import com.lenovo.vcs.weaverth.babyshow.data.BabyshowInfo;
import com.lenovo.vcs.weaverth.relation.op.ResultCallback;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.phone.result.Result;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractCtxOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation.OperationClass;

public class BabyshowDeleteOp extends AbstractCtxOp<Context> {

    private static final String TAG = "BabyshowDeleteOp";
    private ResultCallback<BabyshowInfo> mCallback;
    private BabyshowOperation<BabyshowInfo> mNetService;

    private int mId;

    private BabyshowInfo mInfo;
    private int mResultCode;

    /**
     * Sent as param1 of the delete request; it stays 1 unless the versioned constructor is used.
     */
    private int mVersion = 1;

    public BabyshowDeleteOp(int version, Context appContext, int id,
            ResultCallback<BabyshowInfo> callback) {
        // The chained constructor sets the id and callback and creates the service first, and only
        // then is the default version replaced.
        this(appContext, id, callback);
        mVersion = version;
    }

    public BabyshowDeleteOp(Context appContext, int id,
            ResultCallback<BabyshowInfo> callback) {
        super(appContext);
        this.mCallback = callback;
        this.mId = id;
        initService();
    }

    private int deleteItem(int id) {
        Logger.info(TAG, "deleteItem id=" + id);

        BabyshowReqData data = new BabyshowReqData<BabyshowInfo>();

        data.itemId = id;
        data.context = this.activity;

        data.param1 = mVersion;

        Result<BabyshowInfo> rtd = mNetService.deleteItem(data);
        if (rtd != null && rtd.success) {
            // mInfo is assigned only on success, so after a failure the callback receives null.
            mInfo = rtd.value;
            mResultCode = 2;
            Logger.info(TAG, "deleteItem succ " + rtd);
        } else {
            mResultCode = -2;
            Logger.error(TAG, "deleteItem fail " + rtd);
        }

        Logger.info(TAG, "deleteItem" + mInfo);
        return mResultCode;
    }

    private void initService() {
        mNetService = new BabyshowNetOperation<BabyshowInfo>();
    }

    @Override
    protected void exec() {
        // Ids of zero or below never reach the network.
        if (mId <= 0) {
            mResultCode = 0;
            Logger.error(TAG, "id error: " + mId);
        } else {
            mResultCode = deleteItem(mId);
        }
    }

    @Override
    public OperationClass getOpClass() {
        return IOperation.OperationClass.EMERGENCY;
    }

    @Override
    protected void op() {
        Logger.info(TAG, "op callback = " + mCallback);
        if (mCallback != null) {
            // The success flag is true only for code 2; codes 0 and -2 both report failure.
            mCallback.onResult((mResultCode > 0), mResultCode, mInfo);
        }
    }

}
