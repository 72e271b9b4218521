/*
 * Saves a new area code for an account. exec sends a request holding only the area code and stores
 * the Result, which op reads afterwards. On failure, the passed account's area code is set back to
 * the old value and a toast is shown. On success, the current account in the cache is updated, the
 * activity is told, and an AREA_CHANGE local broadcast goes out. Both paths clear the loading
 * indicator.
 */
package com.lenovo.vcs.weaverth.profile.persion.edit.op;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.cache.service.CacheShell;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.profile.persion.edit.EditCityActivity;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.phone.result.Result;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;

public class EditCityOp extends AbstractOp<EditCityActivity> {
	/**
	 * Action of the local broadcast sent after a successful area save.
	 */
	public static final String AREA_CHANGE = "com.lenovo.vcs.weaverth.cache.service.CacheShell.areachange";
    private AccountServiceImpl contactServ;
    private String newstr;
    private String oldstr;
    private EditCityActivity activity;
    private Result<Boolean> result;
    private AccountDetailInfo modifyAccount;

    public EditCityOp(EditCityActivity activity, AccountDetailInfo modifyAccount, String newstr,String oldstr) {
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
        accountDetailInfo.setAreaCode(newstr);
        Log.d("TMP", "EditCityOp start :");
        // Only the area code is set on the fresh info object, sent with the passed account's user
        // id.
        result = contactServ.modifyAccount(token, modifyAccount.getUserId(), accountDetailInfo);
        Log.d("TMP", "EditCityOp exec end :");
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
        if (op instanceof EditCityOp) {
            EditCityOp nop = (EditCityOp) op;
            // Two ops count as the same when their new area codes match; null codes are compared
            // safely.
            if (newstr == null ? nop.newstr == null : newstr.equals(nop.newstr)) {
                same = 0;
            }
        }
        return same;
    }

    @Override
    protected void op() {
        // Failure is no result, no value, or any error text. Server text is shown as is; otherwise
        // the generic save-failed message is shown.
        if (result == null || result.value == null || result.text != null) {
        	modifyAccount.setAreaCode(oldstr);
        	if(result!=null && result.text!=null){
        		activity.showFailToast(result.text);
        	}else{
        		activity.showFailToast(activity.getResources().getString(R.string.set_edit_save_fail));
        	}
        } else {
            Log.d("TMP", "EditProfessionOp success :" + modifyAccount.getAreaCode());
            // Updates the current account fetched from the service, not the account passed in, and
            // then writes it to the account cache.
            AccountDetailInfo acc=new AccountServiceImpl(activity).getCurrentAccount();
            acc.setAreaCode(newstr);
            CacheShell cache =new CacheShell(activity);
            cache.getAccountCache().update(acc);
            activity.onSaveSuccess();
        	// Sent only after the cache update and the activity callback.
        	LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent(AREA_CHANGE));
        }
        // Runs after either branch, so the loading indicator is cleared either way.
        activity.removeLoading();
    }

}
