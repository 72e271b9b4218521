/*
 * Fetches one surprise group and its surprises from the server, stores both in the local cache and
 * starts a service to download the group. exec() resolves the account when none was given and
 * loads the group by code. It then lists the children using the group code from the server's
 * reply. Only when that list is non-empty are the group and its surprises inserted and the
 * download started. Unlike the full update check, existing local rows are not deleted first. Ops
 * with equal group codes count as the same.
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
import com.lenovo.vctl.weaverth.model.Surprise;
import com.lenovo.vctl.weaverth.model.SurpriseGroup;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractCtxOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;

import java.util.ArrayList;
import java.util.List;

public class GetSurpriseGroupDetailOp extends AbstractCtxOp<Context> {

    private static final String TAG = "GetSurpriseGroupDetailOp";
    Context mContext;
    private String mGroupCode;
    private AccountDetailInfo mAccInfo;
    private ISurpriseService mServer;
    private SurpriseDBService mDBService;
    /**
     * Optional caller intent, reused for the download request so its extras are kept; its action
     * is replaced.
     */
    private Intent mSrcIntent;

    public GetSurpriseGroupDetailOp(Context ctx, String groupCode, AccountDetailInfo info, Intent srcIntent) {
        super(ctx);
        mContext = ctx;
        mGroupCode = groupCode;
        mSrcIntent = srcIntent;
        mAccInfo = info;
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
        Response<SurpriseGroup> resp = mServer.getGroupInfoByGroupCode(mAccInfo.getUserId(), mAccInfo.getToken(), mGroupCode);
        Response<List<Surprise>> childResp = null;
        if (resp != null && resp.isServerSuccess() && resp.result != null) {
            // The child request uses the code returned by the server rather than mGroupCode,
            // wrapped in a one-element array.
            childResp = mServer.listSurpriseChild(mAccInfo.getUserId(), mAccInfo.getToken(), new String[] {
                resp.result.getGroupCode()
            });
            // If the child list is null or empty nothing is stored, so this op never caches a
            // group without its surprises.
            if (childResp != null && childResp.isServerSuccess() && childResp.result != null && childResp.result.size() > 0) {
                mDBService.insertGroup(mAccInfo.getUserId(), resp.result);
                List<SurpriseGroup> groupList = new ArrayList<SurpriseGroup>();
                // bulkInsertSurprises takes a group list alongside the surprises, so the single
                // fetched group is wrapped in a list of one.
                groupList.add(resp.result);
                mDBService.bulkInsertSurprises(mAccInfo.getUserId(), childResp.result, groupList);
                if (mSrcIntent == null) {
                    mSrcIntent = new Intent();
                }
                mSrcIntent.setAction(SurpriseConstants.INTERNAL_ACTION_DOWNLOAD_GROUP);
                // The download data is built from the group reply, not from the child list.
                mSrcIntent.putExtra("downloadData", SurpriseUtil.convertToSpDownloadData(resp.result));
                mContext.startService(mSrcIntent);
            }
        }
    }

    @Override
    public int isSame(IOperation op) {
        if (op == null || !(op instanceof GetSurpriseGroupDetailOp)) {
            return -1;
        }
        GetSurpriseGroupDetailOp detailOp = (GetSurpriseGroupDetailOp) op;
        // Different group codes are distinct ops (-1); equal codes give 0.
        if (!detailOp.mGroupCode.equals(mGroupCode)) {
            return -1;
        }
        return 0;
    }

}
