/*
 * Asks the account service for a lottery of the given type, using the current account token. On a
 * usable response it hands the stored account back to the login screen; exec() fills result and
 * op() reads it.
 */
package com.lenovo.vcs.weaverth.profile.login.activity.op;

import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceNetImpl;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vcs.weaverth.profile.login.activity.LoginActivity;
import com.lenovo.vcs.weaverth.util.AccountTokenHelper;
import com.lenovo.vctl.weaverth.model.AccountInfo;
import com.lenovo.vctl.weaverth.model.Response;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation.OperationClass;

public class GetLotteryOp extends AbstractOp<YouyueAbstratActivity> {

    public static final int LOTTERY_TYPE_LOGIN = 1;

    private int mType;
    /**
     * Passed back untouched to LoginActivity.afterLotteryAction; this class never reads it.
     */
    private AccountInfo mOutputAccinfo;

    private AccountServiceNetImpl mAccountService;

    private Response<Boolean> result;

    public GetLotteryOp(YouyueAbstratActivity activity,int type,AccountInfo accountInfo) {
        super(activity);
        this.mType = type;
        this.mOutputAccinfo = accountInfo;
        mAccountService = new AccountServiceNetImpl(activity); 
    }

    @Override
    protected void exec() {
        AccountTokenHelper helper = new AccountTokenHelper(activity);
        String token = helper.getCurrentToken();
        result = mAccountService.getLottery(token, mType);
    }

    @Override
    public OperationClass getOpClass() {
        return OperationClass.USER;
    }

    @Override
    public int isSame(IOperation aop) {
        // Any other GetLotteryOp counts as the same (0), whatever its type or account; everything
        // else gives -1.
        if (null != aop && aop instanceof GetLotteryOp) {
            return 0;
        }
        return -1;
    }

    @Override
    public boolean runOnDeadActivity() {
        return false;
    }

    @Override
    protected void op() {
        // Nothing happens on a null response, on a response carrying an exception, or on a host
        // that is not a LoginActivity.
        if(result != null && result.exception == null && activity instanceof LoginActivity) {
            ((LoginActivity)activity).afterLotteryAction(mOutputAccinfo);
        }
    }

}
