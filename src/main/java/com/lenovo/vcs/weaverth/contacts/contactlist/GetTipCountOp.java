package com.lenovo.vcs.weaverth.contacts.contactlist;

import android.content.Context;
import android.util.Log;

import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.profile.AccountAuthorityManager;
import com.lenovo.vcs.weaverth.profile.TipCountListener;
import com.lenovo.vctl.weaverth.account.WeaverException;
import com.lenovo.vctl.weaverth.model.AccountInfo;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractCtxOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;

import java.util.List;

/**
 * Fetches the tip count of a user id or mobile number in the background, then reports the list
 * of counts to whichever callback it was given.
 */
public class GetTipCountOp extends AbstractCtxOp<Context> {
    private String userId;
    private String mobileNo;
    private List<String> result = null;
    private TipCountListener tipListener = null;
    private AccountAuthorityManager.AuthNetCallback authCallback = null;

    public GetTipCountOp(Context aContext, String userId, String mobileNo, TipCountListener listener) {
        super(aContext);
        this.userId = userId;
        this.mobileNo = mobileNo;
        this.tipListener = listener;
    }

    public GetTipCountOp(Context aContext, String userId, String mobileNo,
            AccountAuthorityManager.AuthNetCallback callback) {
        super(aContext);
        this.userId = userId;
        this.mobileNo = mobileNo;
        this.authCallback = callback;
    }

    @Override
    public IOperation.OperationClass getOpClass() {
        return IOperation.OperationClass.BACKGROUND;
    }

    @Override
    protected void exec() throws Exception {
        // With no account, or with a null or empty token, the request is skipped and result stays
        // null, which the callbacks see as failure.
        AccountInfo account = new AccountServiceImpl(activity).getCurrentAccount();
        String token = account != null ? account.getToken() : null;
        if (token != null && !token.isEmpty()) {
            try {
                result = new GetTipCountTask(activity, token, userId, mobileNo).run();
            } catch (WeaverException e) {
                Log.e("GetTipCountOp", "WeaverException", e);
            } catch (RuntimeException e) {
                Log.e("GetTipCountOp", "RuntimeException", e);
            }
        }
    }

    @Override
    protected void op() throws Exception {
        // Success means a non-null list, and the message is always empty. Each constructor sets
        // only one callback; the other stays null and is skipped.
        if (tipListener != null) {
            tipListener.onTipCountResult(result != null, "", result);
        }
        if (authCallback != null) {
            authCallback.netCallback(result != null, "", result);
        }
    }
}
