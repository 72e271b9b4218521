/*
 * Sends a new name for an account to the server and reports the outcome to EditUserNameActivity.
 * exec builds a detail object holding only the name, signs it with the current account's token and
 * keeps the reply in result for op. On failure op restores oldstr into the caller's modifyAccount
 * and chooses an error message. In every case it then removes the loading indicator.
 */
package com.lenovo.vcs.weaverth.profile.persion.edit.op;

import android.util.Log;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.profile.persion.edit.EditUserNameActivity;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.model.AccountInfo;
import com.lenovo.vctl.weaverth.phone.result.Result;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation.OperationClass;

public class EditUsernameOp extends AbstractOp<EditUserNameActivity> {

	private AccountDetailInfo modifyAccount;
	private AccountServiceImpl contactServ;
	private EditUserNameActivity activity;
	private Result<Boolean> result;
	private String newstr;
	private String oldstr;
	
	public EditUsernameOp(EditUserNameActivity activity,
			AccountDetailInfo modifyAccount,String newstr,String oldstr) {
		super(activity);
		this.modifyAccount = modifyAccount;
		contactServ = new AccountServiceImpl(activity);
		this.activity = activity;
		this.newstr = newstr;
		this.oldstr = oldstr;
	}

	@Override
	protected void exec() {
      AccountServiceImpl accountServ = new AccountServiceImpl(activity);
      AccountInfo info = accountServ.getCurrentAccount();
      AccountDetailInfo accountDetailInfo = new AccountDetailInfo();
      accountDetailInfo.setName(newstr);
      Log.d("TMP", "EditUsernameOp exec start ************ :");
      // The user id comes from modifyAccount while the token comes from the current account; a
      // null current account throws here.
      result = contactServ.modifyAccount(info.getToken(), modifyAccount.getUserId(), accountDetailInfo);
      Log.d("TMP", "EditUsernameOp exec end ************ :");

	}

	@Override
	public OperationClass getOpClass() {
		return OperationClass.USER;
	}

	@Override
	public boolean handleNetworkFailure() {
		return true;
	}

	@Override
	public int isSame(IOperation operation) {
		// Returns 0 only when the other op is an EditUsernameOp whose modifyAccount holds an equal
		// name, and -1 otherwise.
		int ret = -1;
		if (operation instanceof EditUsernameOp) {
			EditUsernameOp op = (EditUsernameOp)operation;
			if (modifyAccount.getName().equals(op.modifyAccount.getName())) {
					ret = 0;
			}
		}
		return ret;
	}

	@Override
	protected void op() {
		Log.d("TMP", "EditUsernameOp op ************ :");
		if(result!=null && result.value!=null && result.text==null){
			Log.d("TMP", "EditUsernameOp success :" + modifyAccount.getProfession());
			activity.onSaveSuccess();
		}else{
			Log.d("TMP", "EditUsernameOp fail :" );
			modifyAccount.setName(oldstr);
			// Server text is shown as is, except for the one code mapped to a localized message;
			// when there is no text, the generic save-failure string is used.
			if(result!=null&&result.text!=null){
				// server code for a rejected (sensitive) word in the name
				if("ERROR_00005".equals(result.text)){
					activity.showFailure(activity.getResources().getString(R.string.set_edit_save_fail_minganci));
				}else{
					activity.showFailure(result.text);
				}
	    	}else{
	    		activity.showFailure(activity.getResources().getString(R.string.set_edit_save_fail));
	    	}
		}
		// Runs after both branches, so the loading indicator is dismissed whether the save worked
		// or not.
		activity.removeLoading();
	}

}
