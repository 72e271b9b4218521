/*
 * Sends a birthday change to the account service as a user-class operation. exec builds an
 * AccountDetailInfo that carries only year, month and day, and stores the service Result. op then
 * turns that Result into a callback on the activity, but only when the activity is an
 * AccountDetailActivity. Two operations count as the same when their year, month and day strings
 * all match.
 */
package com.lenovo.vcs.weaverth.profile.setting.birsday.op;

import android.text.TextUtils;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.cloud.IAccountService;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vcs.weaverth.profile.AccountDetailActivity;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.model.AccountInfo;
import com.lenovo.vctl.weaverth.phone.result.Result;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation.OperationClass;

public class SaveBirsdayListOp extends
		AbstractOp<YouyueAbstratActivity> {

	private IAccountService mAccountService;
	private AccountInfo account;
	private Result<Boolean> ret;
	private String year;
	private String month;
	private String day;
	/**
	 * The account is kept so that exec can send its token and user id; each operation creates its
	 * own service object from the activity.
	 */
	public SaveBirsdayListOp(AccountInfo account, YouyueAbstratActivity activity,String year, String month, String day){
		super(activity);
		this.account=account;		
		this.year=year;
		this.month=month;
		this.day=day;
		mAccountService = new AccountServiceImpl(activity);
	}
	@Override
	protected void exec() {
		AccountDetailInfo detail=new AccountDetailInfo();
		detail.setBirthYear(year);
		detail.setBirthMonth(month);
		detail.setBirthDay(day);
		// op reads ret without setting it, so exec must have stored the Result before op runs.
		ret = mAccountService.modifyAccount(account.getToken(),account.getUserId(),detail);
		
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
	public int isSame(IOperation op) {
		// Returns 0 when another operation carries the same date and -1 otherwise; the accounts
		// are not compared.
		if (op instanceof SaveBirsdayListOp 
				&& ((SaveBirsdayListOp)op).year.equals(year)
				&& ((SaveBirsdayListOp)op).month.equals(month)
				&& ((SaveBirsdayListOp)op).day.equals(day)
				) {
			return 0;
		} 
		return -1;
	}

	@Override
	protected void op() {
		// A null or false value counts as failure. With no error text the activity gets an empty
		// message. Otherwise the text is mapped through CommonUtil.getErrorString, and the
		// set_birsday_savedatafail string is used when that mapping comes back empty.
		if (ret.value == null||!ret.value){			
			if (ret.text==null){
				if (activity instanceof AccountDetailActivity){		        
					((AccountDetailActivity)activity).onSaveFailed("");
				}
			}else{
				String errorStr = CommonUtil.getErrorString(activity, ret.text);		        
				if (TextUtils.isEmpty(errorStr)){
					if (activity instanceof AccountDetailActivity){		        
						((AccountDetailActivity)activity).onSaveFailed(activity.getResources().getString(R.string.set_birsday_savedatafail));
					}
				}else{
					if (activity instanceof AccountDetailActivity){		        
						((AccountDetailActivity)activity).onSaveFailed(errorStr);
					}
				}
			}
		}else{
			// On success the activity receives the same year, month and day strings that were
			// sent.
			if (activity instanceof AccountDetailActivity){		        
				((AccountDetailActivity)activity).onBirthdayUpdated(year,month,day);
			}
		}
	}

}
