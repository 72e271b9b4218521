/*
 * Fetches the praise count for one user's profile and hands it to the ProfileActivity. exec wraps
 * mUserId in a one-element array and asks the stranger-contact service for counts with type 1. op
 * forwards the first UserPraise only when the result has a value, a non-empty list and a null
 * text, and otherwise just logs. The op is in the BACKGROUND class, and isSame lets requests for
 * matching user ids count as one.
 */
package com.lenovo.vcs.weaverth.profile.profilepage.op;

import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.cloud.impl.ContactStrangerServiceImpl;
import com.lenovo.vcs.weaverth.profile.profilepage.ProfileActivity;
import com.lenovo.vctl.weaverth.base.util.Log;
import com.lenovo.vctl.weaverth.model.AccountInfo;
import com.lenovo.vctl.weaverth.model.UserPraise;
import com.lenovo.vctl.weaverth.phone.result.Result;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;

import java.util.List;

public class GetPraiseProfileOp extends AbstractOp<ProfileActivity> {
    private ProfileActivity activity;
    /**
     * Empty string only until the constructor replaces it with the given id.
     */
    private String mUserId = "";
    ContactStrangerServiceImpl mServer;
    private Result<List<UserPraise>> ret;
    private static final String TAG = "GetPraiseProfileOp";

    public GetPraiseProfileOp(ProfileActivity context, String userId) {
        super(context);
        this.activity = context;
        mUserId = userId;
    }

    @Override
    protected void exec() throws Exception {
        Log.d(TAG, "GetPraiseProfileOp exec start");
        AccountServiceImpl accoutService = new AccountServiceImpl(activity);
        // No null check on the account, so exec throws when there is no current account.
        AccountInfo info = accoutService.getCurrentAccount();
        mServer = new ContactStrangerServiceImpl(activity);
        String[] idlist = new String[1];
        idlist[0] = mUserId;
        ret = mServer.getUserPraiseCount(info.getToken(),
                1, idlist);
    }

    @Override
    protected void op() throws Exception {
        // A non-null text counts as failure even when a list came back, and the activity is never
        // told about failures.
        if (ret != null && ret.value != null && ret.value.size() > 0 && ret.text == null) {
            activity.getProfilePraiseSuccess(ret.value.get(0));
            Log.d(TAG,
                    "GetPraiseProfileOp success,count:"
                            + ret.value.get(0).getTotal());
        } else {
            Log.d(TAG, "GetPraiseProfileOp fail");
        }
    }

    @Override
    public boolean handleNetworkFailure() {
        return true;
    }

    @Override
    public int isSame(IOperation operation) {
        if (operation != null && operation instanceof GetPraiseProfileOp) {
            GetPraiseProfileOp op = (GetPraiseProfileOp) operation;
            // Matches when the other op's id ends with this op's id, not only on equality: "0123"
            // matches "123", and an empty mUserId matches every id.
            if (op.mUserId.endsWith(mUserId)) {
                return 0;
            } else {
                return -1;
            }
        }

        return -1;
    }

    @Override
    public IOperation.OperationClass getOpClass() {
        return IOperation.OperationClass.BACKGROUND;
    }

}
