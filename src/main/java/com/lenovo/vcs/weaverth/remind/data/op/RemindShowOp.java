/*
 * Looks up one reminder by id in the local cache for the current account and passes it to the
 * listener. It never touches the network, so networkHint is always false. When the cache has no
 * match, the listener is not called.
 */
package com.lenovo.vcs.weaverth.remind.data.op;

import android.content.Context;

import com.lenovo.vcs.weaverth.cloud.impl.AlertServiceCacheImpl;
import com.lenovo.vcs.weaverth.util.PhoneAccountUtil2;
import com.lenovo.vctl.weaverth.base.util.Log;
import com.lenovo.vctl.weaverth.model.AlertInfo;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractCtxOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;
import com.lenovo.vctl.weaverth.phone.cmd.youyueservice.YouyueRequestListener;
import com.lenovo.vctl.weaverth.phone.cmd.youyueservice.request.IYouyuerequest;

public class RemindShowOp extends AbstractCtxOp<Context> {
	private static final String tag="RemindShowOp testremind";
	
	private YouyueRequestListener listener;

	private AlertServiceCacheImpl cache;

	private String masterId;
	
	/**
	 * Id of the reminder to look up; it is matched together with the account id fixed in the
	 * constructor.
	 */
	private long id;

	public RemindShowOp(Context activity,
			YouyueRequestListener listener,long id) {
		super(activity);
		this.listener = listener;
		
		cache = new AlertServiceCacheImpl(getCtx());
		
		masterId=new PhoneAccountUtil2(getCtx()).getAccount().getUserId();		
		this.id=id;

	}

	@Override
	protected void op() throws Exception {
	}

	@Override
	protected void exec() throws Exception {

		IYouyuerequest rObj = new IYouyuerequest();

		AlertInfo info = cache.queryAlertById(masterId, id);

		// A missing reminder produces no callback at all, so callers cannot tell it apart from an
		// operation that has not run yet.
		if (info!=null) {
			rObj.setmResponse(info);
			rObj.setSuccess(true);
			Log.d(tag, "result is: success");
			if(listener!=null){
				listener.onRequestFinshed(rObj);
			}else {
				Log.e(tag, "listener is null");
			}
		}
	}

	@Override
	public boolean networkHint() {
		return false;
	}

	@Override
	public IOperation.OperationClass getOpClass() {
		return IOperation.OperationClass.USER;
	}
}
