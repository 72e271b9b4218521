/*
 * Marks one contact's history as read on the server and in the local cache, then clears that
 * contact's unread number in the list helper and refreshes the list. The token and user id are
 * taken from the stored account when the op is built. exec sends both marks under the
 * ReadHistoryListOp class lock, which ReadAllHistoryListOp also uses.
 */
package com.lenovo.vcs.weaverth.dialog.history.op;

import android.content.Context;

import com.lenovo.vcs.weaverth.cloud.IAccountService;
import com.lenovo.vcs.weaverth.cloud.IHistoryService;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.cloud.impl.HistoryServiceCacheImpl;
import com.lenovo.vcs.weaverth.cloud.impl.HistoryServiceNetImpl;
import com.lenovo.vcs.weaverth.dialog.history.HistoryListViewDataHelper;
import com.lenovo.vcs.weaverth.util.PhoneAccountUtil2;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.phone.cloud.ResultObj;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractCtxOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;

public class ReadHistoryListOp extends AbstractCtxOp<Context> {
	private static final String TAG = "ReadHistoryListOp";
	private ResultObj<Boolean> result;
	private String mContactId;
	private IHistoryService mHistoryNetService;
	private IHistoryService mHistoryCacheService;
	private IAccountService accountService;
	private String mToken;
	private String mId;
	
	public ReadHistoryListOp(Context _ctx, String contactId) {
		super(_ctx);
		mContactId = contactId;
		mHistoryNetService = new HistoryServiceNetImpl(_ctx);
		mHistoryCacheService = new HistoryServiceCacheImpl(_ctx);
		accountService = new AccountServiceImpl(_ctx);
		mToken = new PhoneAccountUtil2(_ctx).getTokenFromDB();
		mId = new PhoneAccountUtil2(_ctx).getAccount().getUserId();
	}
	@Override
	protected void exec() throws Exception {
		synchronized (ReadHistoryListOp.class) {
			result = mHistoryNetService.setupRead( mToken, mContactId, mId);
			Logger.i(TAG, "Read history from server:"+String.valueOf(result.ret)+", error:"+result.txt);
			// The cache result replaces the server result, so op's success test reflects only the
			// local update. The server outcome is kept only in the log line above.
			result = mHistoryCacheService.setupRead( mToken, mContactId, mId);
		}
	}

	@Override
	protected void op() throws Exception {
		// The null check keeps op from failing if the cache call returned nothing.
		if(result != null && result.ret!= null && result.txt == null && result.ret == true){
			HistoryListViewDataHelper hld= HistoryListViewDataHelper.getInstance();
			if(hld != null){
				hld.clearSingleUnReadNum(mContactId);
				hld.updateHistoryListR();
			}
		}
	}
	
	@Override
	public IOperation.OperationClass getOpClass() {
		return IOperation.OperationClass.BACKGROUND;
	}

}
