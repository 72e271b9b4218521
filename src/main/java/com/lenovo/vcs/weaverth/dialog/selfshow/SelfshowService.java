/*
 * Groups the selfshow requests behind one object that holds an Android Context. The two list
 * fetches and the apply request are each built as an op object and handed to
 * ViewDealer.getVD().submit instead of being run in the caller. getServerList and sendApply report
 * back through SelfShowCallback. getSelfShowStatus and getWallMax return their values directly.
 */
package com.lenovo.vcs.weaverth.dialog.selfshow;

import android.content.Context;
import android.util.Log;

import com.lenovo.vcs.weaverth.bi.NotificationCenter;
import com.lenovo.vctl.weaverth.config.ConfigManager;
import com.lenovo.vctl.weaverth.model.SelfshowStatus;
import com.lenovo.vctl.weaverth.phone.cmd.ViewDealer;

public class SelfshowService {

    private static final String     TAG = "SelfshowService";
    private Context mContext;

    public SelfshowService(Context context) {

        mContext = context;
    }

    /**
     * The int that ops pass to NotifyResult is one of the result codes in SelfshowUtil; negative
     * values mean failure.
     */
    public interface SelfShowCallback {
        int NotifyResult(int result);
    }

    public void getServerList(int id, int num, SelfShowCallback callback){

        Log.d(TAG, "getServerList");

        SelfshowGetServerListOp op = new SelfshowGetServerListOp(mContext, id, num, callback);
        ViewDealer.getVD().submit(op);
    }

    public void getCacheList(){

        Log.d(TAG, "getCacheList");

        SelfshowGetCacheListOp op = new SelfshowGetCacheListOp(mContext);
        ViewDealer.getVD().submit(op);
    }

    public  SelfshowStatus getSelfShowStatus(){

        // This op is built with the context only and is never submitted; getSelfStatus is called
        // on it in the calling thread.
        SelfshowGetServerListOp op = new SelfshowGetServerListOp(mContext);
        return op.getSelfStatus();
    }

    public void sendApply(SelfShowCallback callback) {

        Log.d(TAG, "sendApply");

        SelfshowApplyOp op = new SelfshowApplyOp(mContext, callback);
        ViewDealer.getVD().submit(op);
    }

    public int getWallMax() {
        // Stays -1 when PICWALLCNT is missing, empty or rejected by NotificationCenter.isInteger;
        // for example "12" gives 12 and "abc" gives -1.
        int rst = -1;

        String value = ConfigManager.getInstance(mContext).getConfigValue(
                "PICWALLCNT");
        if(value != null && !value.isEmpty() && NotificationCenter.isInteger(value)){
            rst = Integer.parseInt(value);
        }

        Log.d(TAG, "getWallMax = " + rst + ", value= " + value);

        return rst;
    }
}
