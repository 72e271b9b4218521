/*
 * Applies one insert, update or delete of a single reminder against either the network service or
 * the local cache, as chosen by the constructor flag. When a network call succeeds, the same
 * change is mirrored into the cache so the two stay in step. The outcome is wrapped in a request
 * object and passed to the listener.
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

public class RemindOperateOp extends AbstractCtxOp<Context> {
	private static final String tag="RemindOperateOp testremind";
	
	/**
	 * Values accepted for type; exec logs any other value and does no work for it.
	 */
	public static final int TYPE_DELETE = 2;
	public static final int TYPE_UPDATE = 1;
	public static final int TYPE_INSERT = 0;
	
	private AlertInfo info;
	private int type;
	private YouyueRequestListener listener;
	
	private AlertServiceNetImpl net;
	private AlertServiceCacheImpl cache;
	
	private boolean isNet;
	
	private String masterId;
	
	public RemindOperateOp(Context activity, AlertInfo info,int type,YouyueRequestListener listener,boolean isNet) {
		super(activity);
		this.info=info;
		this.type=type;
		this.listener=listener;
		net=new AlertServiceNetImpl(getCtx());
		cache=new AlertServiceCacheImpl(getCtx());
		this.isNet=isNet;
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
		
		// With a null reminder, no call is made at all and the listener receives nothing.
		if(info!=null){
			IYouyuerequest request=new IYouyuerequest();
			Result<Boolean> result=null;
			
			switch (type) {
			case TYPE_INSERT:
				Result<AlertInfo> info2 = implService.insertAlertInfo(info);
				if(isNet&&info2.success){
					// The cache stores the copy the service returned, not the original argument,
					// stamped with the current account's id before insertion.
					info2.value.setMasterId(masterId);
					cache.insertAlertInfo(info2.value);
				}
				// Insert reports only the service result, while update and delete also attach the
				// original reminder as the response.
				request.setResultObj(info2);
				break;

			case TYPE_UPDATE:
				result = implService.updateAlertInfo(info);
				if(isNet&&result.success){
					cache.updateAlertInfo(info);
				}
				request.setResultObj(result);
				request.setmResponse(info);
				break;
				
			case TYPE_DELETE:
				// Delete sends only the account id and the reminder's id, not the whole object.
				result=implService.deleteAlertInfo(masterId, info.getId());
				if(isNet&&result.success){
					cache.deleteAlertInfo(masterId, info.getId());
				}
				request.setResultObj(result);
				request.setmResponse(info);
				break;

			default:
				// An unknown type still falls through to the listener call below, which then
				// receives a request carrying no result.
				Log.e(tag, "type is error,type:"+type);
				break;
			}
			if(listener!=null){
				listener.onRequestFinshed(request);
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
		if(opt instanceof RemindOperateOp){
			// Matches on the same type and the very same reminder instance (reference comparison),
			// without comparing the network flag.
			if(((RemindOperateOp) opt).type==type&&((RemindOperateOp) opt).info==info){
				return 1;
			}
		}
		return super.isSame(opt);
	}
}
