/*
 * Loads the history list from the local cache, attaches each contact's pin time, totals unread
 * messages, sorts the entries and hands them to the list helper. exec does the loading. When a
 * server refresh was asked for, or the cache yielded nothing, exec also submits a
 * RefreshHistoryListOp through ViewDealer.getVD(). op pushes the list and the unread total to the
 * helper and records the load time. The list, the unread total and the start time are fields that
 * exec fills and op reads.
 */
package com.lenovo.vcs.weaverth.dialog.history.op;

import android.content.Context;

import com.lenovo.vcs.weaverth.bi.WeaverRecorder;
import com.lenovo.vcs.weaverth.cache.service.CacheShell;
import com.lenovo.vcs.weaverth.cache.service.DialogHistoryCacheService;
import com.lenovo.vcs.weaverth.cloud.IAccountService;
import com.lenovo.vcs.weaverth.cloud.IHistoryService;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.cloud.impl.HistoryServiceCacheImpl;
import com.lenovo.vcs.weaverth.dialog.history.ContactHistoryEntity;
import com.lenovo.vcs.weaverth.dialog.history.HistoryListViewDataHelper;
import com.lenovo.vcs.weaverth.dialog.history.util.HistoryUtil;
import com.lenovo.vctl.weaverth.base.util.Log;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.model.HistoryInfo;
import com.lenovo.vctl.weaverth.phone.cloud.ResultObj;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractCtxOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;
import com.lenovo.vctl.weaverth.phone.cmd.ViewDealer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RefreshHistoryListDBOp extends AbstractCtxOp<Context> {
	private static final String TAG = "RefreshHistoryListOp";
	private List<ContactHistoryEntity> list = new ArrayList<ContactHistoryEntity>();
	private ResultObj<List<HistoryInfo>> result;
	/**
	 * Sum of the positive unread counts across entries; for example, counts 2, 0 and 3 give 5.
	 */
	private int tagUnread = 0;
	private boolean isRefreshServer = false;
	private IAccountService accountService;
	private String mToken;
	private String mMasterId;
    private DialogHistoryCacheService mHistoryCache;
	/**
	 * Set at the start of exec, and op reports the elapsed milliseconds: a start of 1000 with op
	 * running at 1250 records "250".
	 */
	private Long biChatActivityTimeStart=0l;
	
	private IHistoryService mHistoryDBService;
	public RefreshHistoryListDBOp(Context _ctx, boolean _isRefreshServer) {
		super(_ctx);
		accountService = new AccountServiceImpl(_ctx);
		mToken = accountService.getCurrentAccount().getToken();
		mMasterId = accountService.getCurrentAccount().getUserId();
		mHistoryDBService = new HistoryServiceCacheImpl(_ctx);
		isRefreshServer = _isRefreshServer;
		mHistoryCache = (new CacheShell(activity)).getDialogHistoryCache();
	}

	@Override
	protected void exec() throws Exception {
		biChatActivityTimeStart = System.currentTimeMillis();
		result = mHistoryDBService.queryList(mToken,0, 0,mMasterId);
		if(result != null){
			Logger.i(TAG, "History list from cache:"+String.valueOf(result.ret)+", error:"+result.txt);
			if (result.ret != null) {
				//get top info from db
				HashMap<String, Long> topModel = mHistoryCache.queryIsTop(mMasterId, null);
				for(HistoryInfo tmp : result.ret){
					if(tmp.getUnReadNum() > 0){
						tagUnread += tmp.getUnReadNum();
					}
					if (topModel != null && tmp != null &&topModel.containsKey(tmp.getContactId())){
						tmp.setTopTime(topModel.get(tmp.getContactId()));
					}
					Log.w(TAG, "ContactHistoryEntity tagUnread: " +tagUnread);
					Log.w(TAG, "ContactHistoryEntity : " +tmp.toString());
					ContactHistoryEntity che = new ContactHistoryEntity(activity, tmp);
					list.add(che);
				}
				// The list is sorted once, after every entry has been built and given its pin
				// time.
				HistoryUtil.historySort(activity, list);
			} else {
				if(result.opSuccess && result.txt == null ){
					Log.i(TAG,"exec no data any more.");
				}else{
					Log.i(TAG,"exec some error txt:"+result.txt);
				}
			}
		}else{
			Log.w(TAG,"exec ret is null");
		}
		// An empty cache, whether from no rows or from an error, always triggers the server
		// refresh, even when one was not requested.
		if(isRefreshServer || list.size()<=0){
			RefreshHistoryListOp op = new RefreshHistoryListOp(activity);
			ViewDealer.getVD().submit(op);
		}
	}

	@Override
	protected void op() throws Exception {
        Log.w(TAG,"before add in op");
		if (result != null) {
			if (result.ret != null){
				Log.w(TAG,"add list in op");
				HistoryListViewDataHelper hld = HistoryListViewDataHelper.getInstance();
				if (hld != null) {
					hld.add2InLst(list);
					hld.setUnReadNum(tagUnread);
					hld.showTagUnread();
				}
			} else {
				if(result.opSuccess && result.txt == null ){
					Log.i(TAG,"op no data any more.");
				}else{
					Log.i(TAG,"op some error txt:"+result.txt);
				}
			}
		}else{
			Log.w(TAG,"op ret is null");
		}
		// The load time is recorded only when the user id is known and exec has stamped its start.
		if (null != mMasterId && biChatActivityTimeStart>0) {
			WeaverRecorder.getInstance(super.getCtx()).recordLoadTime(mMasterId, "DIAL",
					"PHONE", Long.toString(System.currentTimeMillis()-biChatActivityTimeStart));
		}
        Log.w(TAG,"finish add in op ");
	}

	@Override
	public boolean networkHint() {
		return false;
	}

	@Override
	public IOperation.OperationClass getOpClass() {
		return IOperation.OperationClass.BACKGROUND;
	}
}
