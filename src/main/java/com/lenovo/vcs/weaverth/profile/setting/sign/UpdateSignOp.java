/*
 * Command that saves a new signature for the signed-in account and reports the outcome to
 * ProfileSignActivity. exec looks up the current account and sends a modifyAccount request
 * carrying only the sign field, storing the response in mRet. op then reads mRet and either closes
 * the screen or passes an error message to it, so it depends on exec having filled mRet first.
 * isSame compares sign content against another UpdateSignOp.
 */
package com.lenovo.vcs.weaverth.profile.setting.sign;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.cloud.IAccountService;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.phone.result.Result;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation.OperationClass;

/**
 * 
 * <p>更新用户签名命令类</p>
 */
public class UpdateSignOp extends AbstractOp<ProfileSignActivity> {
	
	private static final String TAG="UpdateSignOp";

	private IAccountService mService;

	private String mSignContent = null;

	private ProfileSignActivity mActivity;

	/**
	 * Server response written by exec; it stays null when no current account is found.
	 */
	Result<Boolean> mRet;

	/**
	 * 构造函数
	 * @param signContent 签名内容
	 */
	public UpdateSignOp(String signContent,ProfileSignActivity activity) {
		super(activity);
		mSignContent = signContent;
		mActivity = activity;
		mService = new AccountServiceImpl(activity);
	}

	@Override
	protected void exec() {
		Logger.info(TAG, "exec");
		// A separate service instance looks up the current account; the update itself goes through
		// mService.
		AccountServiceImpl as = new AccountServiceImpl(this.activity);
		AccountDetailInfo account = as.getCurrentAccount();
		if ( account != null ) {
			Logger.info(TAG, "call update sign interface,content:"+mSignContent+",userId:"+account.getUserId());
			// A fresh AccountDetailInfo with only the sign set, so the request carries just the
			// signature alongside the token and user id.
			AccountDetailInfo info = new AccountDetailInfo();
			info.setSign(mSignContent);
			mRet = mService.modifyAccount(account.getToken(), account.getUserId(), info);
		} else {
			Logger.error(TAG, "Account null !");
		}
	}

	@Override
	protected void op() {
		// A non-null text means failure. Only ERROR_00005 gets the sensitive-word message; any
		// other code gets the generic one. If mRet is still null because there was no account,
		// it is reported as a generic failure.
		if ( mRet == null || mRet.text != null ) {
			Logger.info(TAG, "op fail" );
			if(mRet != null && "ERROR_00005".equals(mRet.text)){
				activity.onUpdateResult(activity.getResources().getString(R.string.set_edit_save_fail_minganci));
			}else{
				activity.onUpdateResult(null);
			}
		} else {
			Logger.info(TAG, "op success" );
			mActivity.hideKeyboardAndFinish();
		}
	}

	@Override
	public IOperation.OperationClass getOpClass() {
		return OperationClass.USER;
	}
	
	/**
	 * Returns 0 when the other op is an UpdateSignOp with equal content, or whenever this op's
	 * content is null, and -1 when the contents differ. Other operation types are compared by the
	 * base class.
	 */
	@Override
	public int isSame(IOperation other) {
		int rst = 0;
		if ( other instanceof UpdateSignOp ) {
			UpdateSignOp o = (UpdateSignOp)other;
			if ( mSignContent == null || mSignContent.equals(o.mSignContent)) {
				rst = 0;
			} else {
				rst = -1;
			}
		} else {
			rst = super.isSame(other);
		}
		return rst;
	}
	
	@Override
	public boolean handleNetworkFailure() {
		return true;
	}
}
