/*
 * Queued operation that pulls one common notification from the server and then parses it. exec
 * fetches the message into mMessage unless PushUtils reports the no-disturb state. op later hands
 * a non-empty message to CommonPushParser as source 1 and always uploads logout statistics, so
 * exec must run before op for any message to be shown.
 */
package com.lenovo.vcs.weaverth.push;

import android.content.Context;

import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.account.WeaverException;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractCtxOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation.OperationClass;

import java.util.List;

public class PullCommNotiOp extends AbstractCtxOp<Context> {
    private static final String TAG = "PullCommNotiOp";

    private String mMessage;

    public PullCommNotiOp(Context ctx) {
        super(ctx);
    }

    @Override
    protected void exec() {
        if(!PushUtils.isNoDisturb()){
            mMessage = getCommonNoti();
        }
    }

    /**
     * Only the first returned string is used. Errors are logged and yield null, so op then skips
     * parsing.
     */
    private String getCommonNoti() {
        PullCommNotiTask task = new PullCommNotiTask(activity);
        String noti = null;
        try {
            List<String> msgs = task.run();
            if (msgs != null && msgs.get(0) != null && !msgs.get(0).isEmpty()) {
                noti = msgs.get(0);
            }
        } catch (WeaverException e) {
            Logger.error(TAG, "WeaverException:" + e);
        } catch (Exception e) {
            Logger.error(TAG, "Exception:" + e);
        }
        Logger.debug(TAG, "getCommonNoti = " + noti);
        return noti;
    }

    @Override
    public OperationClass getOpClass() {
        return OperationClass.USER;
    }

    @Override
    public int isSame(IOperation other) {
        // Marks every other PullCommNotiOp as the same operation, whatever its context. Other
        // types defer to the base comparison.
        if(other instanceof PullCommNotiOp){
            return 0;
        }
        return super.isSame(other);
    }

    @Override
    protected void op() {
        if(mMessage != null && !mMessage.isEmpty()){
            CommonPushParser.parseNoti(mMessage, 1);
        }
        PushUtils.uploadLogoutStats(activity);
    }

}
