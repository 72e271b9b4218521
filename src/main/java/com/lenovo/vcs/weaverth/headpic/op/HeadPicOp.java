/*
 * Fetches head pictures of one type as a queued operation. exec looks up the current account's
 * token, runs HeadPicTask and stores its list. op then hands that stored list to the listener, so
 * the listener sees null if the task failed or exec has not run.
 */
package com.lenovo.vcs.weaverth.headpic.op;

import android.content.Context;

import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.headpic.data.HeadPicInfo;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vctl.weaverth.model.AccountInfo;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractCtxOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation.OperationClass;

import java.util.List;

public class HeadPicOp  extends AbstractCtxOp<Context>{
    private HeadPicCallback mListener;
    private List<HeadPicInfo> mRet;
    private Context mContext;
    private int mType;

    public HeadPicOp(Context act, int type, HeadPicCallback listener) {
        super(act);
        this.mType = type;
        mContext = act;
        mListener = listener;
    }

    @Override
    protected void exec() {
        AccountServiceImpl serv = new AccountServiceImpl(YouyueApplication.getInstance());
        AccountInfo accountInfo = serv.getCurrentAccount();
        String token = null;
        // With no account, or an account without a token, the task is built with a null token.
        if (accountInfo != null && accountInfo.getToken() != null) {
            token = accountInfo.getToken();
        }
        mRet = new HeadPicTask(mContext, token, mType).run();
    }

    @Override
    public IOperation.OperationClass getOpClass() {
        return IOperation.OperationClass.EMERGENCY;
    }

    @Override
    protected void op() {
        if (mListener != null) {
            // Code 200 is passed even when mRet is null, so listeners must check the list itself.
            mListener.onResult(200, mRet);
        }
    }

}
