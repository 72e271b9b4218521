/*
 * Stores one history entry in the dialog history cache and then adds it to the visible history
 * list. Under a class-wide lock, exec fills in the entry's contact name, picture URL and alias
 * from a contact lookup, stamps it with the current user's id and inserts it. op adds the entry to
 * the list helper and refreshes the list, but only when the insert returned true. isSame lets two
 * such ops for the same contact be recognised as matching.
 */
package com.lenovo.vcs.weaverth.dialog.history.op;

import android.content.Context;

import com.lenovo.vcs.weaverth.cache.service.CacheShell;
import com.lenovo.vcs.weaverth.cache.service.DialogHistoryCacheService;
import com.lenovo.vcs.weaverth.cloud.IAccountService;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.cloud.impl.contacts.ContactServiceImpl;
import com.lenovo.vcs.weaverth.dialog.history.HistoryListViewDataHelper;
import com.lenovo.vctl.weaverth.base.util.Log;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.model.HistoryInfo;
import com.lenovo.vctl.weaverth.phone.cloud.ResultObj;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractCtxOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;

public class InsertHistoryListDBOp extends AbstractCtxOp<Context> {
	private static final String TAG = "InsertHistoryListOp";
	private ResultObj<Boolean> result;
	private HistoryInfo info;
	private DialogHistoryCacheService mHistoryCache;

	
	public InsertHistoryListDBOp(Context _ctx, 
			HistoryInfo _info) {
		super(_ctx);
		CacheShell cacheShell = new CacheShell(_ctx);
		mHistoryCache = cacheShell.getDialogHistoryCache();
		info = _info;
	}

	@Override
	protected void exec() throws Exception {
		result = new ResultObj<Boolean>();
		synchronized (InsertHistoryListDBOp.class) {
			result = new ResultObj<Boolean>();
			// With a null entry, result.ret stays null, so op skips the list update.
			if(info!=null){
				Log.w(TAG, "exec historyinfo.id" + info.getHistoryId());
				ContactServiceImpl contactService = new ContactServiceImpl(activity);
	            ContactCloud contact = new ContactCloud();
	            contact.setAccountId(info.getContactId());
	            ResultObj<ContactCloud> tmpResult = contactService.getContact(getAccount().getToken(), contact);
	            // If the lookup fails or returns nothing, the entry keeps whatever name, picture
	            // and alias it already had, and the insert still happens.
	            if(tmpResult != null && tmpResult.ret != null && tmpResult.opSuccess){
	            	contact = tmpResult.ret;
	            	info.setContactName(contact.getUserName());
	            	info.setPictrueUrl(contact.getPictrueUrl());
	            	info.setContactAlias(contact.getAlias());
	            }
	            info.setAccountId(getAccount().getUserId());
				result.ret =mHistoryCache.insert(info);
			}
			
		}
	}

	@Override
	protected void op() throws Exception {
		if (result.ret != null && result.txt == null && result.ret == true) {
			HistoryListViewDataHelper hd = HistoryListViewDataHelper
					.getInstance();
			if (hd != null) {
				hd.insertInLst(info);
				hd.updateHistoryListR();
			}
		}
	}

	public AccountDetailInfo getAccount() {
        IAccountService accountService = new AccountServiceImpl(activity);
        return accountService.getCurrentAccount();
    }

	@Override
	public boolean networkHint() {
		return false;
	}
	
	@Override
	public IOperation.OperationClass getOpClass() {
		return IOperation.OperationClass.USER;
	}

	@Override
	public int isSame(IOperation _op) {
		// Returns 0 when the other op is also an InsertHistoryListDBOp whose entry has an equal
		// contact id, and -1 when the contact ids differ. Any other kind of op is passed to the
		// base class.
		int result = -1;
		 if ((_op != null) && (_op instanceof InsertHistoryListDBOp)) {
			 InsertHistoryListDBOp gop = (InsertHistoryListDBOp)_op;
	         result = gop.info.getContactId().equals(info.getContactId())? 0 : -1;
		 } else {
	            result = super.isSame(_op);
	     }
	     return result;
	}

}
