/*
 * Marks every history entry as read, first on the server and then in the local cache, and resets
 * the unread counts shown in the list. exec performs both marks under a lock and clears the
 * helper's unread numbers. op then redraws the list. Every step after the server call runs only
 * when the server answered ret true with txt null.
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

public class ReadAllHistoryListOp extends AbstractCtxOp<Context> {
	private static final String TAG = "ReadHistoryListOp";
	private ResultObj<Boolean> result;

	private IHistoryService mHistoryNetService;
	private IHistoryService mHistoryCacheService;
	private IAccountService accountService;
	private String mToken;
	private String mId;
	
	public ReadAllHistoryListOp(Context _ctx) {
		super(_ctx);
		mHistoryNetService = new HistoryServiceNetImpl(_ctx);
		mHistoryCacheService = new HistoryServiceCacheImpl(_ctx);
		accountService = new AccountServiceImpl(_ctx);
		// Token and user id are taken from the stored account once, when the op is built.
		mToken = new PhoneAccountUtil2(_ctx).getTokenFromDB();
		mId = new PhoneAccountUtil2(_ctx).getAccount().getUserId();
	}
	@Override
	protected void exec() throws Exception {
		// The lock is the ReadHistoryListOp class, which that op also uses, so a mark-all and a
		// single-contact mark never run their exec bodies at the same time.
		synchronized (ReadHistoryListOp.class) {
			result = mHistoryNetService.setAllRead( mToken);
			Logger.i(TAG, "Read history from server:"+String.valueOf(result.ret)+", error:"+result.txt);
			if(result.ret!= null && result.txt == null && result.ret == true){
				mHistoryCacheService.setAllRead( mToken);
				HistoryListViewDataHelper hld= HistoryListViewDataHelper.getInstance();
				if(hld != null){
					hld.clearAllUnReadNum();
				}
			}
		}
	}

	@Override
	protected void op() throws Exception {
		if(result.ret!= null && result.txt == null && result.ret == true){
			HistoryListViewDataHelper hld= HistoryListViewDataHelper.getInstance();
			if(hld != null){
				hld.updateHistoryListR();
			}
		}
	}
	
	@Override
	public IOperation.OperationClass getOpClass() {
		return IOperation.OperationClass.BACKGROUND;
	}

}
