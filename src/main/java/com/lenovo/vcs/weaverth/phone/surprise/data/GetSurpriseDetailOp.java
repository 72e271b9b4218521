/*
 * Fetches the details of one surprise, identified by a child code, stores it in the local cache
 * and hands it to a service for download. exec() falls back to the current account when none was
 * passed in and asks the server for the surprise. It then inserts the first returned surprise
 * together with its group's URL. Finally it starts a service with the internal download-by-data
 * action and the converted download data. Two instances count as the same op exactly when their
 * child codes match.
 */
package com.lenovo.vcs.weaverth.phone.surprise.data;

import android.content.Context;
import android.content.Intent;

import com.lenovo.vcs.weaverth.cloud.ISurpriseService;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.cloud.impl.SurpriseServiceNetImpl;
import com.lenovo.vctl.weaverth.base.util.Log;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.model.Response;
import com.lenovo.vctl.weaverth.model.SurpriseGroup;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractCtxOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;

public class GetSurpriseDetailOp extends AbstractCtxOp<Context> {

    private static final String TAG = "GetSurpriseDetailOp";
    Context mContext;
    private String mChildCode;
    private AccountDetailInfo mAccInfo;
    private ISurpriseService mServer;
    private SurpriseDBService mDBService;
    /**
     * Optional caller intent; when given, it is reused, so its existing extras are kept while its
     * action is replaced.
     */
    private Intent mSrcIntent;

    public GetSurpriseDetailOp(Context ctx, String childCode, AccountDetailInfo accInfo, Intent srcIntent) {
        super(ctx);
        mContext = ctx;
        mChildCode = childCode;
        mAccInfo = accInfo;
        mSrcIntent = srcIntent;
        mServer = new SurpriseServiceNetImpl(mContext);
        mDBService = new SurpriseDBService(mContext);
    }

    @Override
    public OperationClass getOpClass() {
        return OperationClass.USER;
    }

    @Override
    protected void op() throws Exception {

    }

    @Override
    protected void exec() throws Exception {
        Log.d(TAG, "exec");
        // 从当前登录用户信息中拿出账号信息
        if (mAccInfo == null) {
            AccountServiceImpl accService = new AccountServiceImpl(mContext);
            mAccInfo = accService.getCurrentAccount();
        }
        Response<SurpriseGroup> resp = mServer.getSurpriseInfo(mAccInfo.getUserId(), mAccInfo.getToken(), mChildCode);
        // Only the first surprise of the reply is used; a reply with none writes nothing and
        // starts no download.
        if (resp != null && resp.isServerSuccess() && resp.result != null && resp.result.getSurprises() != null
                && resp.result.getSurprises().size() > 0) {
            mDBService.insertSurprise(mAccInfo.getUserId(), resp.result.getSurprises().get(0), resp.result.getUrl());
            if (mSrcIntent == null) {
                mSrcIntent = new Intent();
            }
            // The action is overwritten even on a caller's intent, so the service always receives
            // the internal by-data action with the surprise under the downloadData extra.
            mSrcIntent.setAction(SurpriseConstants.INTERNAL_ACTION_DOWNLOAD_CHILD_BY_DATA);
            mSrcIntent.putExtra("downloadData", SurpriseUtil.convertToSpDownloadData(resp.result.getSurprises().get(0)));
            mContext.startService(mSrcIntent);
        }
    }

    @Override
    public int isSame(IOperation op) {
        if (op == null || !(op instanceof GetSurpriseDetailOp)) {
            return -1;
        }
        GetSurpriseDetailOp detailOp = (GetSurpriseDetailOp) op;
        // Ops for different child codes are distinct (-1); the same code gives 0.
        if (!detailOp.mChildCode.equals(mChildCode)) {
            return -1;
        }
        return 0;
    }

}
