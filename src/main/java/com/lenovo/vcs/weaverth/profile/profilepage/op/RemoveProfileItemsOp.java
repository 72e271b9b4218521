/*
 * Deletes one of the user's shared feed items on the server and, once the server confirms, from
 * the local profile feed table, then reports the outcome to ProfileActivity. exec runs
 * DeleteFeedTask and records the outcome in ret. op reads ret to call removeSuccess or removeFail,
 * and always ends by clearing the loading state.
 */
package com.lenovo.vcs.weaverth.profile.profilepage.op;

import android.util.Log;

import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.profile.db.ProfileFeedDbService;
import com.lenovo.vcs.weaverth.profile.profilepage.ProfileActivity;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.model.AccountInfo;
import com.lenovo.vctl.weaverth.parse.task.DeleteFeedTask;
import com.lenovo.vctl.weaverth.phone.result.Result;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;

import java.util.List;

public class RemoveProfileItemsOp extends AbstractOp<ProfileActivity>{
    private ProfileActivity activity;
    private long feedId;
    /**
     * Plays no part in the deletion; it is handed back to removeSuccess along with feedId.
     */
    private long removeIndex;
    private Result<Boolean> ret;
    
    public RemoveProfileItemsOp(ProfileActivity act, long feedId, long removeIndex) {
        super(act);
        activity = act;
        Log.d("TMP","RemoveProfileItemsOp start");
        this.removeIndex = removeIndex;
        this.feedId = feedId;
    }
    
    @Override
    protected void exec() throws Exception {
        Log.d("TMP","RemoveProfileItemsOp exec start");
        AccountServiceImpl acc = new AccountServiceImpl(activity);
        AccountInfo info = acc.getCurrentAccount();
        ret = new Result<Boolean>();
        List<Integer> codes = new DeleteFeedTask(activity, info.getToken(), feedId, ApiAction.SHARE_REMOVE).run();
        // Success means the first returned code is 200. For example, [200] sets value to TRUE, and
        // [500] leaves value null with text "500". A null or empty list leaves both null, which op
        // still treats as a failure.
        if (codes != null && !codes.isEmpty() && codes.get(0) == 200) {
            ret.value = Boolean.TRUE;
        } else {
            ret.text = codes == null || codes.isEmpty() ? null : String.valueOf(codes.get(0));
        }
        // The local row is removed only after the server succeeds, keyed by the current user's id
        // and the feed id.
        if (ret != null && ret.value != null && ret.text == null) {
        	
        	ProfileFeedDbService profileFeedDbService = new ProfileFeedDbService(activity);
        	profileFeedDbService.deleteFeed(info.getUserId(), feedId);
        }
        Log.d("TMP","RemoveProfileItemsOp exec end");
    }
    
    @Override
    protected void op() throws Exception {
        if (ret != null && ret.value != null && ret.text == null) {
            activity.removeSuccess(feedId, removeIndex);
            Log.d("TMP"," RemoveProfileItemsOp success");
        } else {
            activity.removeFail(CommonUtil.getErrorString(activity, ret == null ? null : ret.text));
            Log.d("TMP"," RemoveProfileItemsOp fail");
		}
        // Runs on both paths, so the loading state is cleared after success and after failure.
        activity.removeLoading();
    }

	@Override
	public boolean handleNetworkFailure() {
		return true;
	}
	@Override
	public int isSame(IOperation op) {
		int isSameLevel = -1;
        if (op != null && op instanceof RemoveProfileItemsOp) {
        	RemoveProfileItemsOp removeProfileItemsOp = (RemoveProfileItemsOp)op;
            // Two removals of the same feed id report 0; other ops report -1.
            if (removeProfileItemsOp.feedId == feedId) {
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
