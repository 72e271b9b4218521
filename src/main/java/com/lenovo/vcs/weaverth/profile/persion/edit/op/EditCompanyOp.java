/*
 * Saves a new company name for an account. exec sends a request carrying only the company and
 * stores the Result. op turns that Result into either a success callback on EditCompanyActivity,
 * or a rollback of the passed account's company plus a failure message. The loading indicator is
 * removed on both paths.
 */
package com.lenovo.vcs.weaverth.profile.persion.edit.op;

import android.util.Log;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.profile.persion.edit.EditCompanyActivity;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.phone.result.Result;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;

public class EditCompanyOp extends AbstractOp<EditCompanyActivity> {
    private AccountServiceImpl contactServ;
    private String newstr;
    private String oldstr;
    private EditCompanyActivity activity;
    private Result<Boolean> result;
    private AccountDetailInfo modifyAccount;

    public EditCompanyOp(EditCompanyActivity activity, AccountDetailInfo modifyAccount, String newstr,String oldstr) {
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
        accountDetailInfo.setCompany(newstr);
        // Only the company is set on the fresh info object, paired with the passed account's user
        // id.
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
        if (op instanceof EditCompanyOp) {
            EditCompanyOp nop = (EditCompanyOp) op;
            // Two ops match, returning 0, when their passed accounts hold equal company strings;
            // any other case returns -1.
            if (modifyAccount.getCompany().equals(nop.modifyAccount.getCompany())) {
                same = 0;
            }
        }
        return same;
    }

    @Override
    protected void op() {
        // No result, a null value or any error text counts as failure, even if the value is true.
        if (result == null || result.value == null || result.text != null) {
        	modifyAccount.setCompany(oldstr);
        	if(result!=null && result.text!=null){
        		// The ERROR_00005 code gets a dedicated resource message and other server text is
        		// shown unchanged. A missing result falls back to the generic save-failed message.
        		if("ERROR_00005".equals(result.text)){
        			activity.showFailMsg(activity.getResources().getString(R.string.set_edit_save_fail_minganci));
        		}else{
        			activity.showFailMsg(result.text);
        		}
        	}else{
        		activity.showFailMsg(activity.getResources().getString(R.string.set_edit_save_fail));
        	}
        } else {
            Log.d("TMP", "EditProfessionOp success :" + modifyAccount.getProfession());
            activity.onSaveSuccess();
        }
        // Runs after either branch, so the loading indicator is cleared either way.
        activity.removeLoading();
    }

}
