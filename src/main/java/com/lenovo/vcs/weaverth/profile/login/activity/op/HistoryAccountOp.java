/*
 * Loads the list of previously used accounts in exec() and passes it to
 * LoginActivity.handleHistoryLogin in op().
 */
package com.lenovo.vcs.weaverth.profile.login.activity.op;

import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.profile.login.activity.LoginActivity;
import com.lenovo.vctl.weaverth.model.AccountInfo;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation.OperationClass;

import java.util.List;

/**
 * 拉取历史登录账号列表，并提供备选选项
 */
public class HistoryAccountOp extends AbstractOp<LoginActivity> {

    private AccountServiceImpl contactServ;
    /**
     * Declared with the same name as the inherited field, so it hides that field inside this
     * class.
     */
    private LoginActivity activity;
    private List<AccountInfo> result;

    public HistoryAccountOp(LoginActivity activity) {
        super(activity);
        contactServ = new AccountServiceImpl(activity);
        this.activity = activity;
    }

    @Override
    protected void exec() {
        result = contactServ.getHistoryAccounts();
    }

    @Override
    public OperationClass getOpClass() {
        return OperationClass.USER;
    }

    @Override
    protected void op() {
        // Passes whatever exec() stored, so the activity receives null if the service returned
        // null.
        activity.handleHistoryLogin(result);
    }

    @Override
    public boolean handleNetworkFailure() {
        return true;
    }
}
