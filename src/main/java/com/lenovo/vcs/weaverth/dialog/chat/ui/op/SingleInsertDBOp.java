/*
 * Writes one chat message into the local message cache as a background operation, with nothing
 * left to do in op afterwards.
 */
package com.lenovo.vcs.weaverth.dialog.chat.ui.op;

import android.content.Context;

import com.lenovo.vcs.weaverth.cache.service.CacheShell;
import com.lenovo.vcs.weaverth.cache.service.LeChatCacheService;
import com.lenovo.vcs.weaverth.main.chat.LeChatInfo;
import com.lenovo.vctl.weaverth.base.util.Log;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractCtxOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;

public class SingleInsertDBOp extends AbstractCtxOp<Context> {
    private static final String TAG = "SingleInsertDBOp";
    private LeChatInfo mLeChatInfo;
    /**
     * Passed unchanged to LeChatCacheService.insert as its second argument.
     */
    private boolean mInsertAfter;
    private LeChatCacheService mMsgDBService;

    public SingleInsertDBOp(Context activity, LeChatInfo msg, boolean insertAfter) {
        super(activity);
        mLeChatInfo = msg;
        mInsertAfter = insertAfter;
        mMsgDBService = new CacheShell(activity).getMessageCache();
    }

    @Override
    protected void exec() throws Exception {
        Log.i(TAG, "exec in singerInsertOp");
        // A null message is logged and skipped, so no cache call is made.
        if (mLeChatInfo == null) {
            Log.w(TAG, "msg null, return.");
            return;
        }
        mMsgDBService.insert(mLeChatInfo, mInsertAfter);
    }

    @Override
    protected void op() throws Exception {
    }
    
    @Override
    public boolean networkHint() {
        return false;
    }

    @Override
    public OperationClass getOpClass() {
        return OperationClass.BACKGROUND;
    }

}
