/*
 * Binds a TV account to the current user through the account network service, using the token read
 * when exec runs. op then reads the response that exec stored: on success it sets the "bindingtv"
 * flag in the "firstLogin" preferences and broadcasts BINDINGTV_STATUS_CHANGE. It passes the
 * response to the activity in every case.
 */
package com.lenovo.vcs.weaverth.profile.bindingtv.op;

import android.app.Activity;
import android.content.Intent;

import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceNetImpl;
import com.lenovo.vcs.weaverth.profile.tools.MyBaseAbstractContactActivity;
import com.lenovo.vcs.weaverth.util.AccountTokenHelper;
import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.model.Response;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation.OperationClass;

public class BindingTVOp extends AbstractOp<MyBaseAbstractContactActivity> {

    /**
     * Receivers must register for this action value, which is broadcast only after a bind whose
     * response carries no exception.
     */
    public static final String BINDINGTV_STATUS_CHANGE = "BINDINGTV_RESULT_SUCCESS";

    private AccountServiceNetImpl mAccountService;
    private Response<ContactCloud> result;
    private String mAccount;
    private String mPassword;

    public BindingTVOp(MyBaseAbstractContactActivity activity, String account, String password) {
        super(activity);
        this.mAccount = account;
        this.mPassword = password;
        mAccountService = new AccountServiceNetImpl(activity);
    }

    @Override
    protected void exec() {
        String token = new AccountTokenHelper(activity).getCurrentToken();
        result = mAccountService.bindingTV(token, mAccount, mPassword, null);
    }

    @Override
    public OperationClass getOpClass() {
        return OperationClass.USER;
    }

    @Override
    public int isSame(IOperation op) {
        // Any other BindingTVOp compares as the same (0), whatever its account or password; null
        // or another type gives -1.
        if (op != null && (op instanceof BindingTVOp)) {
            return 0;
        }
        return -1;
    }

    @Override
    protected void op() {
        if (result != null && result.exception == null) {
            activity.getSharedPreferences("firstLogin", Activity.MODE_MULTI_PROCESS)
            .edit()
            .putBoolean("bindingtv", true)
            .apply();
            activity.sendBroadcast(new Intent(BINDINGTV_STATUS_CHANGE));
        }
        // Reached on success and failure alike, so the activity must handle a null response or one
        // carrying an exception.
        activity.onBindingTVResult(result);
    }

    @Override
    public boolean runOnDeadActivity() {
        return false;
    }
}
