/*
 * Sends a gender change for one account to the server and reports the outcome to EditSexActivity.
 * exec builds a detail object holding only the new gender, signs the request with the current
 * account's token and stores the reply in result. op then reads that field, so exec must run
 * first. On failure the caller's modifyAccount gets oldsex back, so it shows the previous gender
 * again.
 */
package com.lenovo.vcs.weaverth.profile.persion.edit.op;

import android.util.Log;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.bi.WeaverBiRecorder;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.profile.persion.edit.EditSexActivity;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.model.AccountInfo;
import com.lenovo.vctl.weaverth.phone.result.Result;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation.OperationClass;

public class EditSexOp extends AbstractOp<EditSexActivity> {

	private AccountDetailInfo modifyAccount;
	private AccountServiceImpl contactServ;
	private EditSexActivity activity;
	private Result<Boolean> result;
	private int newsex;
	private int oldsex;
	
	public EditSexOp(EditSexActivity activity,
			AccountDetailInfo modifyAccount,int newsex,int oldsex) {
		super(activity);
		this.modifyAccount = modifyAccount;
		contactServ = new AccountServiceImpl(activity);
		this.activity = activity;
		this.newsex = newsex;
		this.oldsex = oldsex;
	}

	@Override
	protected void exec() {
      AccountServiceImpl accountServ = new AccountServiceImpl(activity);
      AccountInfo info = accountServ.getCurrentAccount();
      // Only gender is set, so the request carries just that field; the user id comes from
      // modifyAccount, not from the current account.
      AccountDetailInfo accountDetailInfo = new AccountDetailInfo();
      accountDetailInfo.setGender(newsex);
      result = contactServ.modifyAccount(info.getToken(), modifyAccount.getUserId(), accountDetailInfo);
	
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
		// Returns 0 when the other op is also an EditSexOp whose modifyAccount has the same age,
		// and -1 otherwise.
		int ret = -1;
		if (operation instanceof EditSexOp) {
			EditSexOp op = (EditSexOp)operation;
			if (modifyAccount.getAge() == op.modifyAccount.getAge()) {
					ret = 0;
			}
		}
		return ret;
	}

	@Override
	protected void op() {
		// Success means a value with no error text. A null result falls to the failure branch and
		// shows the generic message.
		if(result!=null && result.value!=null && result.text==null){
			Log.d("TMP", "EditProfessionOp success :" + modifyAccount.getProfession());
			activity.onSaveSuccess();
			WeaverBiRecorder.getInstance(activity).recordGender(newsex);
		}else{
			modifyAccount.setGender(oldsex);
			if(result!=null&&result.text!=null){
	    		activity.showFailure(result.text);
	    	}else{
	    		activity.showFailure(activity.getResources().getString(R.string.set_edit_save_fail));
	    	}
		}
		
	}

}
