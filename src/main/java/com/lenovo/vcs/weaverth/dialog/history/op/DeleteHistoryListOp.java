/*
 * Deletes one contact's conversation history, first on the server and then, only if the server
 * accepts, from the local history cache and from both the success and failed message caches. exec
 * does the deletion under a class-wide lock and records two results. op reads them, drops the
 * contact's chat entries from the chat data helper and toasts success or failure. The token and
 * contact id come from the caller, while the user id for the message caches is looked up from the
 * current account on each call.
 */
package com.lenovo.vcs.weaverth.dialog.history.op;

import android.content.Context;
import android.widget.Toast;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.cache.service.CacheShell;
import com.lenovo.vcs.weaverth.cache.service.MessageCacheService;
import com.lenovo.vcs.weaverth.cloud.IAccountService;
import com.lenovo.vcs.weaverth.cloud.IHistoryService;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.cloud.impl.HistoryServiceCacheImpl;
import com.lenovo.vcs.weaverth.cloud.impl.HistoryServiceNetImpl;
import com.lenovo.vcs.weaverth.dialog.chat.ui.LeChatDataHelper;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.phone.cloud.ResultObj;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractCtxOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;

public class DeleteHistoryListOp extends AbstractCtxOp<Context> {
	private static final String TAG = "RefreshGreetListOp";
	private ResultObj<Boolean> result;
	private ResultObj<Boolean> result_local;
	private String mContactId;
	private IHistoryService mHistoryNetService;
	private IHistoryService mHistoryCacheService;
	private MessageCacheService mChatService;
	private String mToken;
	public DeleteHistoryListOp(Context _ctx,String token, String contactId) {
		super(_ctx);
		mToken = token;
		mContactId = contactId;
		mHistoryNetService = new HistoryServiceNetImpl(_ctx);
		mHistoryCacheService = new HistoryServiceCacheImpl(_ctx);
		mChatService = (new CacheShell(_ctx)).getMessageCache();

	}
	@Override
	protected void exec() throws Exception {
		synchronized (DeleteHistoryListOp.class) {
			result = mHistoryNetService.deleteContact(mToken, mContactId);
			Logger.i(TAG, "Delete History from server:"+String.valueOf(result.ret)+", error:"+result.txt);
			// Server success means ret is true and txt is null. Any other answer leaves local data
			// untouched and leaves result_local null, which op treats as failure.
			if(result.ret!= null && result.txt == null && result.ret == true){
				result_local =mHistoryCacheService.deleteContact(mToken, mContactId);
				mChatService.deleteAllSuccessMsg(getAccount().getUserId(), mContactId);
				mChatService.deleteAllFailedMsg(getAccount().getUserId(), mContactId);
			}
		}
	}

	@Override
	protected void op() throws Exception {
		// Success needs three things: server ret true, server txt null, and the local delete
		// returning true. A null local result means the server step did not succeed.
		if(result.ret!= null && result_local != null){
			if(result.ret == true && result.txt == null && result_local.ret == true){
				LeChatDataHelper lcd = LeChatDataHelper.getInstance();
				if(lcd != null){
					lcd.deleteChatInfos(mContactId);
				}
				Toast.makeText(activity, activity.getString(R.string.dialog_delete_success), 5).show();
			}else{
				Toast.makeText(activity, activity.getString(R.string.dialog_delete_fail), 5).show();
			}
		}else{
			Toast.makeText(activity, activity.getString(R.string.dialog_delete_fail), 5).show();
		}
	}

	/**
	 * Builds a new account service on each call and returns its current account.
	 */
	public AccountDetailInfo getAccount() {
        IAccountService accountService = new AccountServiceImpl(activity);
        return accountService.getCurrentAccount();
    }
	
	@Override
	public IOperation.OperationClass getOpClass() {
		return IOperation.OperationClass.USER;
	}

}
