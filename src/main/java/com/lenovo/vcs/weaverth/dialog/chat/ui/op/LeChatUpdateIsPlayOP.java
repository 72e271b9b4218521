/*
 * Reports to the chat server that an audio message was played and, on success, marks it as played
 * in the local message cache. exec calls setaudioplay with the stored token and keeps the outcome
 * in ret. op refreshes the chat list view through LeChatViewHelper whatever the outcome, then logs
 * whether the update succeeded.
 */
package com.lenovo.vcs.weaverth.dialog.chat.ui.op;

import android.content.Context;

import com.lenovo.vcs.weaverth.cache.service.CacheShell;
import com.lenovo.vcs.weaverth.cache.service.LeChatCacheService;
import com.lenovo.vcs.weaverth.cloud.impl.ChatInfoServiceImpl;
import com.lenovo.vcs.weaverth.dialog.chat.ui.LeChatViewHelper;
import com.lenovo.vcs.weaverth.util.PhoneAccountUtil2;
import com.lenovo.vctl.weaverth.base.util.Log;
import com.lenovo.vctl.weaverth.phone.cloud.ResultObj;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractCtxOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;
import com.lenovo.vctl.weaverth.phone.util.CommonUtil;

public class LeChatUpdateIsPlayOP extends AbstractCtxOp<Context> {

    private static String TAG = LeChatUpdateIsPlayOP.class.getSimpleName();
    private Context ctx;
    private ChatInfoServiceImpl chatService;
    private String friendMobile;
    /**
     * Tid and Id are both sent to setaudioplay, but only Tid keys the cache update.
     */
    private String Tid;
    private String Id;
    private ResultObj<Boolean> ret;
    private String fromMobile;
    private LeChatCacheService mMsgDBService;

    public LeChatUpdateIsPlayOP(Context _activity, String _fromMobile, String _friendMobile,
            String _Tid, String _id) {
        super(_activity);
        this.ctx = _activity;
        this.chatService = new ChatInfoServiceImpl(_activity);
        this.fromMobile = _fromMobile;
        this.friendMobile = _friendMobile;
        this.Tid = _Tid;
        this.Id = _id;
        mMsgDBService = new CacheShell(ctx).getMessageCache();
    }

    @Override
    protected void exec() throws Exception {
        Log.i(TAG, "exec, from:" + fromMobile + ", to:" + friendMobile
                + ", serverId:" + Tid + ", id:" + Id);

        String token = new PhoneAccountUtil2(this.activity).getTokenFromDB();
        ResultObj<Boolean> tempRet = this.chatService.setaudioplay(token,
                this.fromMobile, this.friendMobile, this.Tid, this.Id);
        if (tempRet == null) {
            Log.i(TAG, "ret null when get older msgs from server.");
            ret = null;
        } else {


            ret = new ResultObj<Boolean>();
            // Only a non-null true result counts as success; the server's own ResultObj then
            // replaces the fresh one, so its txt is kept.
            if (tempRet.ret != null && tempRet.ret) {

                ret = tempRet;
                // The cache changes only after the server accepts the update, so a failed call
                // leaves the local flag untouched; 1 is the value written.
                mMsgDBService.updateIsPlay(fromMobile, friendMobile, Tid,1);
            } else {
                Log.i(TAG, "ret.ret null or get error when update isplay to server.");
                // On a false or missing result ret is the fresh object, so the server's txt is not
                // carried over to op's log.
                ret.ret = null;
            }
        }
    }

    @Override
    protected void op() throws Exception {
        Log.i(TAG, "op in update isplay to server");
        /////刷新消息接受控制器
        if (LeChatViewHelper.getInstance()!=null) {
            // The list view is refreshed before ret is checked, so it updates even when the call
            // failed or returned null.
            LeChatViewHelper.getInstance().updateLstR();
        }
        if (ret != null) {
            if (ret.ret != null && ret.ret) {
                Log.i(TAG, "op in update isplay to server success");
            } else {
                Log.w(TAG, "op in update isplay to server failed "
                        + CommonUtil.getErrorString(ctx, ret.txt));
            }
        } else {
            Log.w(TAG, "ret is null");
        }
    }

    @Override
    public boolean runOnDeadActivity() {
        return true;
    }

    @Override
    public OperationClass getOpClass() {
        return OperationClass.BACKGROUND;
    }

    @Override
    public int isSame(IOperation o) {
        if (o == null) {
            return -1;
        }
        if (!(o instanceof LeChatUpdateIsPlayOP)) {
            return -1;
        }
        LeChatUpdateIsPlayOP op = (LeChatUpdateIsPlayOP) o;
        if (!op.friendMobile.equals(this.friendMobile)) {
            return -1;
        }
        return 0;
    }

}
