/*
 * Saves a new school name for an account. exec sends a request carrying only the school and stores
 * the Result. op then either calls onSubmitSuccess on EditSchoolActivity, or restores the old
 * school in the passed account and calls onSubmitFailed with a message. Both paths remove the
 * loading indicator.
 */
package com.lenovo.vcs.weaverth.profile.persion.edit.op;

import android.util.Log;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.profile.persion.edit.EditSchoolActivity;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.phone.result.Result;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;

public class EditSchoolOp extends AbstractOp<EditSchoolActivity> {
    private AccountServiceImpl contactServ;
    private String newstr;
    private String oldstr;
    private EditSchoolActivity activity;
    private Result<Boolean> result;
    private AccountDetailInfo modifyAccount;

    public EditSchoolOp(EditSchoolActivity activity, AccountDetailInfo modifyAccount, String newstr,String oldstr) {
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
        accountDetailInfo.setSchool(newstr);
        // Only the school is set on the fresh info object, paired with the passed account's user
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
        if (op instanceof EditSchoolOp) {
            EditSchoolOp nop = (EditSchoolOp) op;
            // Two ops match, returning 0, when their passed accounts hold equal school strings;
            // any other case returns -1.
            if (modifyAccount.getSchool().equals(nop.modifyAccount.getSchool())) {
                same = 0;
            }
        }
        return same;
    }

    @Override
    protected void op() {
        // No result, a null value or any error text counts as failure, even if the value is true.
        if (result == null || result.value == null || result.text != null) {
        	modifyAccount.setSchool(oldstr);
        	if(result!=null && result.text!=null){
        		// The ERROR_00005 code gets a dedicated resource message and other server text is
        		// passed on unchanged. A missing result uses the generic save-failed message.
        		if("ERROR_00005".equals(result.text)){
        			activity.onSubmitFailed(activity.getResources().getString(R.string.set_edit_save_fail_minganci));
        		}else{
        			activity.onSubmitFailed(result.text);
        		}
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
