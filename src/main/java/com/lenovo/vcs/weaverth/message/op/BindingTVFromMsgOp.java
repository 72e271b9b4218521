/*
 * Binds a TV account in response to a message, then reports the outcome through a ResultCallback.
 * The constructor captures the account, message id and callback. exec makes the network call with
 * the current token and stores the Response in result. op reads that field and maps it to a
 * callback code, so op depends on exec having run first.
 */
package com.lenovo.vcs.weaverth.message.op;

import android.content.Context;
import android.content.Intent;

import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceNetImpl;
import com.lenovo.vcs.weaverth.relation.op.ResultCallback;
import com.lenovo.vcs.weaverth.util.AccountTokenHelper;
import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.model.Response;
import com.lenovo.vctl.weaverth.phone.activity.AbstractActivity;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation.OperationClass;

public class BindingTVFromMsgOp extends AbstractOp<AbstractActivity> {

    /**
     * Broadcast only after a successful bind; receivers must register for this string value.
     */
    public static final String BINDINGTV_STATUS_CHANGE = "BINDINGTV_RESULT_SUCCESS";

    private AccountServiceNetImpl mAccountService;

    private String mAccount;

    private Response<ContactCloud> result;

    private String mMsgId;

    private ResultCallback<ContactCloud> mCallback;

    public BindingTVFromMsgOp(AbstractActivity act, String account, String msgId, ResultCallback<ContactCloud> callback) {
        super(act);
        mAccount = account;
        mMsgId = msgId;
        mCallback = callback;
        mAccountService = new AccountServiceNetImpl(act);
    }

    @Override
    protected void exec() {
        String token = new AccountTokenHelper(activity).getCurrentToken();
        result = mAccountService.bindingTV(token, mAccount, null, mMsgId);
    }

    @Override
    public IOperation.OperationClass getOpClass() {
        return IOperation.OperationClass.USER;
    }

    @Override
    public int isSame(IOperation operation) {
        // Any other instance of this class compares as 0, whatever its account or message id;
        // other types give -1.
        if (operation == null || !(operation instanceof BindingTVFromMsgOp)) {
            return -1;
        }
        return 0;
    }

    @Override
    protected void op() {
        // A missing result is treated like a failed one and reported with code 1.
        if(result == null || result.exception != null) {
            // Only the server error code ERROR_00402 maps to callback code 402; every other
            // failure gives 1.
            if(result != null && "ERROR_00402".equals(result.exception.getErrorCode())) {
                if(mCallback != null) {
                    mCallback.onResult(false, 402, null);
                }
            }else {
                if(mCallback != null) {
                    mCallback.onResult(false, 1, null);
                }
            }
        }else {
            // On success the bindingtv flag is stored as true in the firstLogin preferences before
            // the broadcast and the callback with code 0.
            activity.getSharedPreferences("firstLogin", Context.MODE_MULTI_PROCESS)
                    .edit().putBoolean("bindingtv", true).apply();
            activity.sendBroadcast(new Intent(BINDINGTV_STATUS_CHANGE));
            if(mCallback != null) {
                mCallback.onResult(true, 0, null);
            }
        }
        
    }

    @Override
    public boolean runOnDeadActivity() {
        return false;
    }

}
