/*
 * Loads the current account's reminder list from either the network service or the local cache,
 * chosen by the flag passed to the constructor. It wraps the list, success flag and error text in
 * a request object and hands that to the listener. After a successful network load, the same list
 * is written back into the cache. All the work happens in exec; op is left empty.
 */
package com.lenovo.vcs.weaverth.remind.data.op;

import android.content.Context;

import com.lenovo.vcs.weaverth.cloud.IAlertService;
import com.lenovo.vcs.weaverth.cloud.impl.AlertServiceCacheImpl;
import com.lenovo.vcs.weaverth.cloud.impl.AlertServiceNetImpl;
import com.lenovo.vcs.weaverth.util.PhoneAccountUtil2;
import com.lenovo.vctl.weaverth.base.util.Log;
import com.lenovo.vctl.weaverth.model.AlertInfo;
import com.lenovo.vctl.weaverth.phone.result.Result;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractCtxOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;
import com.lenovo.vctl.weaverth.phone.cmd.youyueservice.YouyueRequestListener;
import com.lenovo.vctl.weaverth.phone.cmd.youyueservice.request.IYouyuerequest;

import java.util.List;

public class RemindGetOp extends AbstractCtxOp<Context> {
	private static final String tag="RemindGetOp testremind";
	
	private YouyueRequestListener listener;
	/**
	 * Picks the service exec queries, is what networkHint reports, and decides whether the cache
	 * gets refreshed afterwards.
	 */
	private boolean isNet;

	private AlertServiceCacheImpl cache;
	private AlertServiceNetImpl net;

	private String masterId;

	public RemindGetOp(Context activity, YouyueRequestListener listener,boolean isNet) {
		super(activity);
		this.listener = listener;
		this.isNet=isNet;
		
		cache = new AlertServiceCacheImpl(getCtx());
		net = new AlertServiceNetImpl(getCtx());
		
		// The account id is read once here, so every query and cache write made by this operation
		// uses the account active at construction time.
		masterId=new PhoneAccountUtil2(getCtx()).getAccount().getUserId();		
	}

	@Override
	protected void op() throws Exception {
	}

	@Override
	protected void exec() throws Exception {
		
		IAlertService implService;
		if (isNet) {
			implService=net;
		}else {
			implService=cache;
		}
		
		IYouyuerequest rObj = new IYouyuerequest();

		// If the service returns null, nothing below runs and the listener is never called.
		Result<List<AlertInfo>> resultObj = implService
				.listAlertInfo(masterId);
		
		// The listener is told about both failed and successful results; only the cache refresh is
		// limited to network successes.
		if (resultObj != null) {
			List<AlertInfo> info = resultObj.value;
			rObj.setmResponse(info);
			rObj.setNet(isNet);
			rObj.setSuccess(resultObj.success);
			rObj.setErrorCode(resultObj.text);
			Log.d(tag, "result is: success:" + resultObj.success+" error is:"+resultObj.text);
			if(listener!=null){
				listener.onRequestFinshed(rObj);
			}else {
				Log.e(tag, "listener is null");
			}
			
			// replace the cached reminders with the fresh list from the server
			if(isNet&&resultObj.success){
				cache.batchDelete(5, masterId);
				cache.batchInsert(info);
			}
			
		} 

	}

	@Override
	public boolean networkHint() {
		return isNet;
	}

	@Override
	public IOperation.OperationClass getOpClass() {
		return IOperation.OperationClass.USER;
	}

	@Override
	public int isSame(IOperation opt) {
		if(opt instanceof RemindGetOp){
			// Two fetches count as the same only when both are network fetches. Cache fetches, or
			// a cache and a network fetch together, fall through to the base class's comparison.
			if(((RemindGetOp) opt).isNet&isNet){
				return 1;
			}
		}
		return super.isSame(opt);
	}
}
