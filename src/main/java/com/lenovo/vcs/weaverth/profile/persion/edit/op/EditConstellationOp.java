/*
 * Saves a new constellation value for an account. exec sends a request carrying only that field
 * and keeps the Result. op then either calls onSubmitSuccess on EditConstellationActivity, or
 * restores the old constellation in the passed account and calls onSubmitFailed with a message.
 * The loading indicator is removed on both paths.
 */
package com.lenovo.vcs.weaverth.profile.persion.edit.op;

import android.util.Log;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.profile.persion.edit.EditConstellationActivity;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.phone.result.Result;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;

public class EditConstellationOp extends AbstractOp<EditConstellationActivity> {
    private AccountServiceImpl contactServ;
    private String newstr;
    private String oldstr;
    private EditConstellationActivity activity;
    private Result<Boolean> result;
    private AccountDetailInfo modifyAccount;

    public EditConstellationOp(EditConstellationActivity activity, AccountDetailInfo modifyAccount, String newstr,String oldstr) {
        super(activity);
        this.modifyAccount = modifyAccount;
        contactServ = new AccountServiceImpl(activity);
        this.activity = activity;
        this.newstr = newstr;
        this.oldstr = oldstr;
    }

    @Override
    protected void exec() {
        String token = new AccountServiceImpl(activity).getCurrentAccount().getToken();
        AccountDetailInfo accountDetailInfo = new AccountDetailInfo();
        accountDetailInfo.setConstellation(newstr);
        // Only the constellation is set on the fresh info object, sent with the passed account's
        // user id.
        result = contactServ.modifyAccount(token, modifyAccount.getUserId(), accountDetailInfo);
    }

    @Override
    public IOperation.OperationClass getOpClass() {
        return IOperation.OperationClass.USER;
    }

    @Override
    public boolean handleNetworkFailure() {
        return true;
    }

    @Override
    public int isSame(IOperation op) {
        int same = -1;
        if (op instanceof EditConstellationOp) {
            EditConstellationOp nop = (EditConstellationOp) op;
            // Returns 0 when the other op is an EditConstellationOp whose passed account holds an
            // equal constellation, otherwise -1.
            if (modifyAccount.getConstellation().equals(nop.modifyAccount.getConstellation())) {
                same = 0;
            }
        }
        return same;
    }

    @Override
    protected void op() {
        // Failure is no result, a null value or any error text. For example, value true with text
        // set still rolls back.
        if (result == null || result.value == null || result.text != null) {
        	modifyAccount.setConstellation(oldstr);
        	// Server text is passed on as is; a missing result gives the generic save-failed
        	// string.
        	if(result!=null && result.text!=null){
        		activity.onSubmitFailed(result.text);
        	}else{
        		activity.onSubmitFailed(activity.getResources().getString(R.string.set_edit_save_fail));
        	}
        } else {
            Log.d("TMP", "EditProfessionOp success :" + modifyAccount.getProfession());
            activity.onSubmitSuccess();
        }
        // Runs after either branch, so the loading indicator is cleared either way.
        activity.removeLoading();
    }

}
