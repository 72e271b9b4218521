/*
 * Saves a new age for an account as a queued operation. exec sends a request holding only the age
 * to the account service and stores the Result. op then reads that Result and either reports
 * success to EditAgeActivity, or puts the old age back into the passed account and shows a failure
 * toast. Both paths clear the activity's loading indicator.
 */
package com.lenovo.vcs.weaverth.profile.persion.edit.op;

import android.util.Log;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.profile.persion.edit.EditAgeActivity;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.phone.result.Result;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;

public class EditAgeOp extends AbstractOp<EditAgeActivity> {
    private AccountServiceImpl contactServ;
    private EditAgeActivity activity;
    private Result<Boolean> result;
    private AccountDetailInfo modifyAccount;
    private int newage;
    private int oldage;

    public EditAgeOp(EditAgeActivity activity, AccountDetailInfo modifyAccount, int newage,int oldage) {
        super(activity);
        this.modifyAccount = modifyAccount;
        contactServ = new AccountServiceImpl(activity);
        this.activity = activity;
        this.newage = newage;
        this.oldage = oldage;
    }

    @Override
    protected void exec() {
        String token = new AccountServiceImpl(activity).getCurrentAccount().getToken();
        AccountDetailInfo accountDetailInfo = new AccountDetailInfo();
        accountDetailInfo.setAge(newage);
        // Only the age is set on the fresh info object; the target user id comes from the account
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
        // Returns 0 when the other op is an EditAgeOp whose passed account holds the same age, and
        // -1 in every other case.
        int same = -1;
        if (op instanceof EditAgeOp) {
            EditAgeOp nop = (EditAgeOp) op;
            if (modifyAccount.getAge() == nop.modifyAccount.getAge()) {
                same = 0;
            }
        }
        return same;
    }

    @Override
    protected void op() {
        // Any of three signs means failure: no result, a null value, or error text. For example,
        // value true with text set still takes this branch.
        if (result == null || result.value == null || result.text != null) {
        	modifyAccount.setAge(oldage);
            // Server text is shown as is; without it the generic save-failed resource string is
            // used.
            if(result!=null && result.text!=null){
            	activity.showFailToast(result.text);
            }else{
            	activity.showFailToast(activity.getResources().getString(R.string.set_edit_save_fail));
            }
        } else {
            Log.d("TMP", "EditProfessionOp success :" + modifyAccount.getProfession());
            activity.onSaveSuccess();
        }
        activity.removeLoading();
    }

}
