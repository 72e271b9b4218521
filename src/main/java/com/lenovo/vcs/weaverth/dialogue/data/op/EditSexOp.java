/*
 * Sends a gender change for one account to the account service and, on success, records the new
 * gender for statistics. The constructor stores the target account and the new value. exec()
 * submits an AccountDetailInfo that carries only the gender, signed with the current account's
 * token, and keeps the returned Result in a field. op() then reads that field, so it depends on
 * exec() having run first.
 */
package com.lenovo.vcs.weaverth.dialogue.data.op;

import android.content.Context;
import android.util.Log;

import com.lenovo.vcs.weaverth.bi.BiStatistics;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.phone.result.Result;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractCtxOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation.OperationClass;

public class EditSexOp extends AbstractCtxOp<Context> {

    /**
     * Created once in the constructor and reused by exec() for the modify call.
     */
    private AccountServiceImpl contactServ;
    private AccountDetailInfo modifyAccount;
    private Context activity;
    private int newsex;
    /**
     * Written by exec() and read by op(); stays null until exec() has run.
     */
    private Result<Boolean> result;
    
    public EditSexOp(Context context, AccountDetailInfo modifyAccount, int newsex) {
        super(context);
        this.modifyAccount = modifyAccount;
        contactServ = new AccountServiceImpl(context);
        activity = context;
        this.newsex = newsex;
    }

    @Override
    protected void exec() {
        // The token is fetched from a separate AccountServiceImpl on every run, so it reflects
        // whichever account is current at execution time, not at construction.
        String token = new AccountServiceImpl(activity).getCurrentAccount().getToken();
        // Only the gender is set on this object, so it is the single field the modify request
        // carries.
        AccountDetailInfo newaccount = new AccountDetailInfo();
        newaccount.setGender(newsex);
        result = contactServ.modifyAccount(token,modifyAccount.getUserId(), newaccount);
    }
    
    @Override
    public int isSame(IOperation other) {
        if(other instanceof EditSexOp){
            if (modifyAccount.getAge() == ((EditSexOp)other).modifyAccount.getAge()) {
                return 0;
            }
        }
        return -1;
    }

    @Override
    public OperationClass getOpClass() {
        return IOperation.OperationClass.USER;
    }


    @Override
    protected void op() {
        // Success requires a non-null result that has a value and no error text; only then is the
        // gender statistic recorded.
        if (result != null&&result.value != null&&result.text == null) {
            Log.d("TMP","EditProfessionOp success :"+ modifyAccount.getProfession());
            BiStatistics.getInstance(activity).recordGender(newsex);
        }else {
            modifyAccount.setGender(modifyAccount.getGender());
            if (result != null&&result.text != null) {
            }
        }
        
    }
    
    @Override
    public boolean handleNetworkFailure() {
        return true;
    }

}
