/*
 * Runs one report request for AccusationActivity. The constructor keeps the token (uid), the
 * reported user id and the reason index, and creates the service it will call. exec calls
 * reportUser and stores the Result. op then reads that Result to call the activity back and clear
 * its loading state. exec has to run before op, because op relies on the result field that only
 * exec sets; with no result, op takes the failure path. isSame compares this op with another op.
 */
package com.lenovo.vcs.weaverth.profile.setting.accusation.op;

import android.util.Log;

import com.lenovo.vcs.weaverth.cloud.impl.ContactStrangerServiceImpl;
import com.lenovo.vcs.weaverth.profile.setting.accusation.AccusationActivity;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.phone.result.Result;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;

public class AccusationOp extends AbstractOp<AccusationActivity> {

    private String uid;
    private int reason = 0;
    private String userid;
    private ContactStrangerServiceImpl service;
    /**
     * Stays null until exec runs; op treats null as a failure.
     */
    private Result<Boolean> result;

    public AccusationOp(String uid, String userid, int reason,
            AccusationActivity activity) {
        super(activity);
        this.uid = uid;
        this.reason = reason;
        this.userid = userid;

        Log.d("TMP", "AccusationOp>Token received");

        service = new ContactStrangerServiceImpl(activity);
    }

    @Override
    public IOperation.OperationClass getOpClass() {
        return IOperation.OperationClass.USER;
    }

    @Override
    protected void exec() {
        // The token goes first, then the reported user id and the selected option index.
        result = service.reportUser(uid,
                userid, reason);

        Logger.log("update setting", "" + String.valueOf(result == null ? null : result.value));
    }

    @Override
    protected void op() {
        // Only a true value counts as success.
        if (null != result && Boolean.TRUE.equals(result.value)) {
            activity.showSuccess();
        } else {
            // result.text is read only when result itself is not null.
            activity.showReportResult(CommonUtil.getErrorString(activity,
                    result == null ? null : result.text));
        }

        // Runs after both the success and the failure callbacks, so the loading state is cleared
        // either way.
        activity.removeLoading();
    }

    @Override
    public boolean handleNetworkFailure() {
        return true;
    }

    @Override
    public int isSame(IOperation op) {

        // Returns 0 only for another AccusationOp with the same reason and reported user id,
        // ignoring the token. For example, reason 2 against the same user twice gives 0, and
        // reason 1 then reason 2 gives -1.
        if (!(op instanceof AccusationOp))
            return -1;

        if (((AccusationOp) op).reason == reason
                && ((AccusationOp) op).userid.equals(userid))
            return 0;

        return -1;

    }

}
