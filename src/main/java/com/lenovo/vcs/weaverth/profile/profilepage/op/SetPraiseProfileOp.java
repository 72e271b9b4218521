/*
 * Sends a praise for one user's profile to the server and reports the result to ProfileActivity.
 * exec takes the current account's token, calls doUserPraise with userId as both target arguments,
 * and keeps the returned Result. op then calls setProfilePraiseSuccess when that result has a
 * value and no error text, and setProfilePraiseFail otherwise.
 */
package com.lenovo.vcs.weaverth.profile.profilepage.op;

import android.util.Log;

import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.cloud.impl.ContactStrangerServiceImpl;
import com.lenovo.vcs.weaverth.profile.profilepage.ProfileActivity;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vctl.weaverth.model.AccountInfo;
import com.lenovo.vctl.weaverth.model.UserPraise;
import com.lenovo.vctl.weaverth.phone.result.Result;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;

public class SetPraiseProfileOp extends AbstractOp<ProfileActivity>{
    private String userId;
    private ProfileActivity activity;
    private Result<UserPraise> ret;
    /**
     * Created anew on each exec run.
     */
    ContactStrangerServiceImpl mServer;
    
    public SetPraiseProfileOp(ProfileActivity act, String userId) {
        super(act);
        activity = act;
        Log.d("TMP","SetPraiseProfileOp start");
        this.userId = userId;
    }
    
    @Override
    protected void exec() throws Exception {
        Log.d("TMP","SetPraiseProfileOp exec start");
        AccountServiceImpl acc = new AccountServiceImpl(activity);
        AccountInfo info = acc.getCurrentAccount();
        mServer = new ContactStrangerServiceImpl(activity);
        ret = mServer.doUserPraise(info.getToken(), 1, userId, userId);
        Log.d("TMP","SetPraiseProfileOp exec end");
    }
    
    @Override
    protected void op() throws Exception {
        // Success needs both a value and null text, so a value that comes with error text still
        // takes the fail path.
        if (ret != null && ret.value != null && ret.text == null) {
            activity.setProfilePraiseSuccess(ret.value);
            Log.d("TMP"," ------------------SetPraiseProfileOp success,returns:" + ret.value.getTotal());
        } else {
            // The fail path passes the message built from ret.text, any value the server returned
            // (which may be null) and the user id.
            activity.setProfilePraiseFail(CommonUtil.getErrorString(activity, ret == null ? null : ret.text), ret == null ? null : ret.value, userId);
            Log.d("TMP"," ------------------SetPraiseProfileOp fail");
		}
    }

	@Override
	public boolean handleNetworkFailure() {
		return true;
	}
	@Override
	public int isSame(IOperation op) {
		int isSameLevel = -1;
        if (op != null && op instanceof SetPraiseProfileOp) {
        	SetPraiseProfileOp setPraiseProfileOp = (SetPraiseProfileOp)op;
            if (setPraiseProfileOp.userId.endsWith(userId)) {
               isSameLevel = 0;
            }
        }
        return isSameLevel;
	}
	@Override
	public OperationClass getOpClass() {
		return OperationClass.USER;
	}
}
