/*
 * Saves webChatNo to the current account on the server and passes a success flag to
 * EditUserWeixinNumActivity.onSaveResult. exec stores the server reply in result, and op turns it
 * into true only when there is a value without error text.
 */
package com.lenovo.vcs.weaverth.profile.persion.edit.op;

import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.profile.persion.edit.EditUserWeixinNumActivity;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.model.AccountInfo;
import com.lenovo.vctl.weaverth.phone.result.Result;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation.OperationClass;

public class EditUserWebChatNoOp extends AbstractOp<EditUserWeixinNumActivity> {

	private Result<Boolean> result = null;
	private String webChatNo;
	
	public EditUserWebChatNoOp(EditUserWeixinNumActivity activity,String webChatNo) {
		super(activity);
		this.webChatNo = webChatNo;
	}

	@Override
	protected void exec() {
		AccountServiceImpl accountServ = new AccountServiceImpl(activity);
		AccountInfo accountInfo = accountServ.getCurrentAccount();
		// Without an account, token or user id no request is sent; result stays null and op
		// reports false.
		if(null == accountInfo || null == accountInfo.getToken() || null == accountInfo.getUserId()){
			return;
		}
		
		AccountServiceImpl contactServ = new AccountServiceImpl(activity); 
        // Only the web chat number is set, so the request changes just that field.
        AccountDetailInfo detailInfo = new AccountDetailInfo();
        detailInfo.setWebChatNo(webChatNo);
        result = contactServ.modifyAccount(accountInfo.getToken(), accountInfo.getUserId(), detailInfo);
	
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
	protected void op() {
		boolean ret = false;
		if(result!=null && result.value!=null && result.text==null){
			ret = true;
		}
		activity.onSaveResult(ret);
	}

}
