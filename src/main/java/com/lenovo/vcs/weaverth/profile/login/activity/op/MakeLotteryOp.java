/*
 * Draws a lottery for the current account and shows either the prize or a failure message on the
 * prize-binding screen. exec() combines the account token with a lottery id read from shared
 * preferences and stores the service response. op() picks the success or failure view from that
 * response.
 */
package com.lenovo.vcs.weaverth.profile.login.activity.op;

import android.content.Context;
import android.content.SharedPreferences;

import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceNetImpl;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vcs.weaverth.profile.login.activity.LoginPrizeBindActivity;
import com.lenovo.vcs.weaverth.util.AccountTokenHelper;
import com.lenovo.vctl.weaverth.model.Response;
import com.lenovo.vctl.weaverth.model.RewardInfo;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation.OperationClass;

public class MakeLotteryOp extends AbstractOp<YouyueAbstratActivity> {

    private AccountServiceNetImpl mAccountService;

    private Response<RewardInfo> result;

    public MakeLotteryOp(YouyueAbstratActivity activity) {
        super(activity);
        mAccountService = new AccountServiceNetImpl(activity);
    }

    @Override
    protected void exec() {
        AccountTokenHelper helper = new AccountTokenHelper(activity);
        String token = helper.getCurrentToken();
        SharedPreferences sharedPreferences = activity
                .getSharedPreferences("lotteryInfo", Context.MODE_MULTI_PROCESS);
        // The id comes from the lotteryInfo preferences file and falls back to 0 when none is
        // stored; MODE_MULTI_PROCESS makes the read see values written by other processes.
        result = mAccountService.makeLottery(token, sharedPreferences.getLong("id", 0l));
    }

    @Override
    public OperationClass getOpClass() {
        return OperationClass.USER;
    }

    @Override
    public int isSame(IOperation aop) {
        // Any other MakeLotteryOp counts as the same (0); everything else gives -1.
        if (null != aop && aop instanceof MakeLotteryOp) {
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
        if(result != null && result.exception == null && activity instanceof LoginPrizeBindActivity) {
            ((LoginPrizeBindActivity)activity).showLotteryResult(result.result);
        } else {
            // A null response, or one with an exception, shows the failure view, but only on a
            // LoginPrizeBindActivity host.
            if(activity instanceof LoginPrizeBindActivity) {
                ((LoginPrizeBindActivity)activity).showLotteryFailure();
            }
        }
    }

}
