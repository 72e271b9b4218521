/*
 * Saves a new profession for an account. exec sends a request holding only the profession and
 * stores the Result. op reads that Result to call onSubmitSuccess on EditProfessionActivity, or to
 * put the old profession back into the passed account and call onSubmitFailed. The loading
 * indicator is removed after both outcomes.
 */
package com.lenovo.vcs.weaverth.profile.persion.edit.op;

import android.util.Log;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.profile.persion.edit.EditProfessionActivity;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.phone.result.Result;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;

public class EditProfessionOp extends AbstractOp<EditProfessionActivity> {
    private AccountServiceImpl contactServ;
    private String profession;
    private String oldprofession;
    private EditProfessionActivity activity;
    private Result<Boolean> result;
    private AccountDetailInfo modifyAccount;

    public EditProfessionOp(EditProfessionActivity activity, AccountDetailInfo modifyAccount, String profession,String oldprofession) {
        super(activity);
        this.modifyAccount = modifyAccount;
        contactServ = new AccountServiceImpl(activity);
        this.activity = activity;
        this.profession = profession;
        this.oldprofession = oldprofession;
    }

    @Override
    protected void exec() {
        String token = new AccountServiceImpl(activity).getCurrentAccount().getToken();
        AccountDetailInfo accountDetailInfo = new AccountDetailInfo();
        accountDetailInfo.setProfession(profession);
        // Only the profession is set on the fresh info object; the user id comes from the account
        // passed to the constructor.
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
        if (op instanceof EditProfessionOp) {
            EditProfessionOp nop = (EditProfessionOp) op;
            // Returns 0 when the other op is an EditProfessionOp whose passed account holds an
            // equal profession, and -1 otherwise.
            if (modifyAccount.getProfession().equals(nop.modifyAccount.getProfession())) {
                same = 0;
            }
        }
        return same;
    }

    @Override
    protected void op() {
        // Failure is no result, a null value, or any error text. For example, value true with text
        // "x" still counts as failure.
        if (result == null || result.value == null || result.text != null) {
        	modifyAccount.setProfession(oldprofession);
        	if(result!=null && result.text!=null){
        		// The ERROR_00005 code is replaced by a dedicated resource message and other
        		// server text is shown unchanged. A missing result falls back to the generic
        		// save-failed message.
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
