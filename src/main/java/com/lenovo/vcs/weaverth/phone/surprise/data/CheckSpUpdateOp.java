/*
 * Runs in the background to bring the locally cached surprise groups and surprises in line with
 * the server for the signed-in account. exec() reads the current account and lists the server's
 * groups. When the server reports none, it wipes the local data. Otherwise it compares the server
 * groups with the local ones and, on any difference, fetches every group's surprises and replaces
 * the local rows. After a replacement it registers the groups whose resources are already on the
 * device, and broadcasts SP_UPDATE unless all of them were. The network service and
 * SurpriseDBService are created once in the constructor and used only from exec().
 */
package com.lenovo.vcs.weaverth.phone.surprise.data;

import android.content.Context;
import android.content.Intent;

import com.lenovo.vcs.weaverth.cloud.ISurpriseService;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.cloud.impl.SurpriseServiceNetImpl;
import com.lenovo.vcs.weaverth.phone.ui.surprise.LeSurpriseMainReceiver;
import com.lenovo.vctl.weaverth.base.util.Log;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.model.Response;
import com.lenovo.vctl.weaverth.model.Surprise;
import com.lenovo.vctl.weaverth.model.SurpriseGroup;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractCtxOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;

import java.util.ArrayList;
import java.util.List;

public class CheckSpUpdateOp extends AbstractCtxOp<Context> {

    private static final String TAG = "CheckSpUpdateOp";
    /**
     * Network-backed service used both for the group listing and for the per-group surprise
     * listing.
     */
    private ISurpriseService mServer;
    Context mContext;
    private SurpriseDBService mDBService;

    public CheckSpUpdateOp(Context ctx) {
        super(ctx);
        mContext = ctx;
        mServer = new SurpriseServiceNetImpl(mContext);
        mDBService = new SurpriseDBService(mContext);
    }

    @Override
    public OperationClass getOpClass() {
        return OperationClass.BACKGROUND;
    }

    @Override
    protected void op() throws Exception {

    }

    @Override
    protected void exec() throws Exception {
        AccountServiceImpl accService = new AccountServiceImpl(mContext);
        AccountDetailInfo info = accService.getCurrentAccount();
        // Without a non-empty token no server call is made, and the op ends after a warning.
        if (info == null || info.getToken() == null || info.getToken().isEmpty()) {
            Log.w(TAG, "no account info, return.");
            return;
        }
        Response<List<SurpriseGroup>> serverResp = mServer.listSurpriseGroup(info.getUserId(), info.getToken(), 0, 100000000, false);
        // Only a server-success reply whose list is null or empty wipes the account's groups and
        // surprises; a null reply takes the else branch, where nothing is written.
        if (serverResp != null && serverResp.isServerSuccess()
                && (serverResp.result == null || serverResp.result.size() < 1)) {
            //no groups and surprises in server, delete local data!
            Log.i(TAG, "No surprises in server, delete all local.");
            mDBService.delGroups(info.getUserId());
            mDBService.delSurprises(info.getUserId());
        } else {

            List<SurpriseGroup> dbGroup = mDBService.queryGroupsInfo(info.getUserId(), true);
            if (serverResp != null && serverResp.isSuccess()) {
                if (SurpriseUtil.isSurpriseGroupSame(dbGroup, serverResp.result)) {
                    Log.i(TAG, "No surprise update.");
                } else {
                    Log.i(TAG, "There is surprise update.");
                    // Surprises for all group codes of the new server list are fetched in one
                    // request.
                    List<Surprise> serverSurprise = getServerSurprises(info.getUserId(), info.getToken(), SurpriseUtil.getGroupCode(serverResp.result));
                    Log.i(TAG, "Server surprises size:" + ((serverSurprise == null) ? null : serverSurprise.size()));
                    // A null or empty surprise list counts as failure, so the old local data is
                    // kept rather than replaced by groups with no children.
                    if (serverSurprise != null && serverSurprise.size() > 0) {
                        // Old rows are deleted before inserting, so the account ends up with
                        // exactly the server's set and not a mix; surprises go in after groups and
                        // receive the group list alongside.
                        mDBService.delGroups(info.getUserId());
                        mDBService.delSurprises(info.getUserId());
                        mDBService.bulkInsertGroups(info.getUserId(), serverResp.result);
                        mDBService.bulkInsertSurprises(info.getUserId(), serverSurprise, serverResp.result);

                        // num counts groups whose resources are already local, e.g. with 4 server
                        // groups, num 4 suppresses the broadcast while num 3 or 0 sends it.
                        int num = checkIfResDownloaded(serverResp.result, serverSurprise);
                        // notify the UI unless every group is already available locally
                        if (!(num > 0 && serverResp.result != null && serverResp.result.size() == num)) {
                            Intent i = new Intent();
                            i.setAction(LeSurpriseMainReceiver.SP_UPDATE);
                            mContext.sendBroadcast(i);
                        }
                    } else {
                        Log.i(TAG, "There is surprise update but get detail fail.");
                    }
                }
            }
        }
    }

    @Override
    public int isSame(IOperation op) {
        // Any other CheckSpUpdateOp counts as the same op (0), whatever its context; anything
        // else, including null, gives -1.
        if (op == null || !(op instanceof CheckSpUpdateOp)) {
            return -1;
        }
        return 0;
    }

    /*
     * 返回值表示有多少个组的图片已经下载在本地，可以直接使用，不用进行下载
     */
    private int checkIfResDownloaded(List<SurpriseGroup> group, List<Surprise> surprises) {
        // Stays 0 when the group list is null or empty.
        int val = 0;

        // Runs first so that the groups carry their surprises when getSurprises() is read for the
        // UI conversion below.
        SurpriseUtil.setSpGroupChild(group, surprises);

        if (group != null && group.size() > 0) {
            List<SurpriseGroup> existsGroup = new ArrayList<SurpriseGroup>();
            for (int i = 0; i < group.size(); i++) {
                // Each group found present locally is collected, then registered through
                // SurpriseUtil.addGroup as a UI group built from the group and its surprises.
                if (SurpriseUtil.isSurpriseGroupExist(group.get(i))) {
                    existsGroup.add(group.get(i));
                }
            }
            if (existsGroup.size() > 0) {
                for (int i = 0; i < existsGroup.size(); i++) {
                    Log.i(TAG, "already supported:" + existsGroup.get(i).toString());
                    SurpriseUtil.addGroup(activity, SurpriseUtil.convertToUIGroup(existsGroup.get(i), existsGroup.get(i).getSurprises()));
                }
            }
            val = existsGroup.size();
        }
        return val;
    }

    /**
     * Returns the server's surprises for the given group codes, or null when the reply is null,
     * not a server success, or has a null result; an empty list is passed through as is.
     */
    private List<Surprise> getServerSurprises(String userId, String token, String[] groupCode) {
        List<Surprise> serverSurprise = null;
        Response<List<Surprise>> childResp = mServer.listSurpriseChild(userId, token, groupCode);
        if (childResp != null && childResp.isServerSuccess() && childResp.result != null) {
            serverSurprise = childResp.result;
        }
        return serverSurprise;
    }

}
