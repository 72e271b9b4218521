/*
 * Runs one IYouyuerequest as a queued operation. exec calls the request's runtask and records
 * success, or failure with its error code, on the request. It always stores the result through
 * setmResponse, which is what notifies the request's listener. The scheduling hints also come from
 * the request: networkHint from its net flag and getOpClass from its priority, with BACKGROUND
 * used when either is missing.
 */
package com.lenovo.vctl.weaverth.phone.cmd.youyueservice;

import android.content.Context;

import com.lenovo.vctl.weaverth.util.log.Logger2;
import com.lenovo.vctl.weaverth.account.WeaverException;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractCtxOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation.OperationClass;
import com.lenovo.vctl.weaverth.phone.cmd.youyueservice.request.IYouyuerequest;

public class YouyueOp extends AbstractCtxOp<Context> {

	private IYouyuerequest request = null;
	private static final String tag = "YouyueOp";

	public YouyueOp(Context ctx,IYouyuerequest request) {
		super(ctx);
		this.request = request;
	}
	
	@Override
	protected void op() {

	}


	@Override
	protected void exec() throws WeaverException {
		Object response = null;
		try {
			response = request.runtask();
			request.setSuccess(true);
		} catch (WeaverException we) {
			request.setSuccess(false);
			request.setErrorCode(we.getErrorCode());
			Logger2.e(tag, "Get " + request.getUrl() + "failed from server!!! ERROR:"+we.getMessage());
			throw we;
		}catch (Exception e) {
			request.setSuccess(false);
			Logger2.error(tag, "Get " + request.getUrl() + " list failed!!!", e);
			throw new WeaverException(e);
		}finally{
			// This runs in the finally block, so the listener fires on failure too, after the
			// success flag is set, and then the response is null.
			request.setmResponse(response);
		}
	}

	@Override
	public int isSame(IOperation op) {
		return 0;
	}

	@Override
	public boolean networkHint() {
		return request!=null?request.isNet(): false;
	}

	@Override
	public OperationClass getOpClass() {
		return request!=null&&request.getmPriority()!=null?request.getmPriority():OperationClass.BACKGROUND;
	}

}
