/*
 * Adds a contact to the blacklist through the stranger-contact service and reports the outcome to
 * the ProfileActivity. exec looks up the current account, calls addToBlackList with its token and
 * stores the Result in ret. op reads ret afterwards, so it must run after exec; it calls
 * addBlackListSuccess when a value came back and addBlackListFail with an error text otherwise.
 * isSame treats two such ops as the same when their ContactCloud objects are equal.
 */
package com.lenovo.vcs.weaverth.profile.profilepage.op;

import android.util.Log;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.cloud.impl.ContactStrangerServiceImpl;
import com.lenovo.vcs.weaverth.profile.profilepage.ProfileActivity;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.phone.result.Result;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;

public class AddToBlackListOp extends AbstractOp<ProfileActivity> {

    private ProfileActivity context;
    private ContactStrangerServiceImpl service;
    private ContactCloud cloud = null;

    /**
     * Set by exec and read by op; stays null when there is no current account or when the service
     * call throws, since that exception is caught and only logged.
     */
    private Result<String> ret;

    public AddToBlackListOp(ContactCloud cloud, ProfileActivity context) {
        super(context);
        this.context = context;
        service = new ContactStrangerServiceImpl(context);
        this.cloud = cloud;
    }

    protected void exec() throws Exception {
        try {
            Log.d("TMP", "start service.addToBlackList");
            AccountServiceImpl accoutService = new AccountServiceImpl(context);
            AccountDetailInfo info = accoutService.getCurrentAccount();
            if (info != null) {
                ret = service.addToBlackList(info.getToken(), cloud);
            } else {
                ret = null;
            }
        } catch (Exception e) {
            Log.d("TMP", "addToBlackList fail ************8");
            Logger.e("AddToBlackListOp", "addToBlackList fail ", e);
        }
    }

    protected void op() throws Exception {
        Log.d("TMP", "addToBlackList op");
        if (ret != null && ret.value != null) {
            context.addBlackListSuccess();
        } else {
            // Failure covers both a null ret and a ret whose value is null; the error text is
            // looked up from ret.text, or from null when ret itself is null.
            String errortxt = CommonUtil.getErrorString(context, ret != null ? ret.text : null);
            // Only the exact code ERROR_00801 is replaced by the set_blacklist_dupadd resource
            // string; any other text, including null, is passed to addBlackListFail unchanged.
            if (errortxt != null && errortxt.equals("ERROR_00801")) {
                context.addBlackListFail(context.getResources().getString(
                        R.string.set_blacklist_dupadd));
            } else {
                context.addBlackListFail(errortxt);
            }
            Log.d("TMP", "addToBlackList fail");
        }
    }

    @Override
    public boolean handleNetworkFailure() {
        return true;
    }

    /**
     * Returns 0 for another AddToBlackListOp whose cloud equals this one's and -1 for anything
     * else; the other op's cloud is dereferenced, so it must not be null.
     */
    public int isSame(IOperation operation) {
        if (operation instanceof AddToBlackListOp
                && ((AddToBlackListOp) operation).cloud.equals(cloud)) {
            return 0;
        } else {
            return -1;
        }

    }

    @Override
    public IOperation.OperationClass getOpClass() {
        return IOperation.OperationClass.USER;
    }

}
