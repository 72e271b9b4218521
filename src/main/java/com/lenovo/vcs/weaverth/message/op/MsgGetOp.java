/*
 * Loads a page of messages for the signed-in user, first from the local cache and then, when
 * asked, from the network. exec reads the current account, queries the cache and hands the result
 * to the listener. If isRefreshNet is set, it repeats the same query against the network service
 * and calls the listener again, so a listener can see two results per run. op does nothing, and
 * without a signed-in account no callback is made.
 */
package com.lenovo.vcs.weaverth.message.op;

import android.content.Context;
import android.util.Log;

import com.lenovo.vcs.weaverth.cloud.impl.MessageServiceCacheImpl;
import com.lenovo.vcs.weaverth.cloud.impl.MessageServiceImpl;
import com.lenovo.vcs.weaverth.util.AccountTokenHelper;
import com.lenovo.vctl.weaverth.model.AccountInfo;
import com.lenovo.vctl.weaverth.model.MessageInfo;
import com.lenovo.vctl.weaverth.phone.result.Result;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractCtxOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation.OperationClass;
import com.lenovo.vctl.weaverth.phone.cmd.youyueservice.YouyueRequestListener;
import com.lenovo.vctl.weaverth.phone.cmd.youyueservice.request.IYouyuerequest;

import java.util.List;

public class MsgGetOp extends AbstractCtxOp<Context> {

	private YouyueRequestListener listener;

	/**
	 * Set from the constructor's isLoadMore argument; it decides both the second, network query
	 * and networkHint.
	 */
	private boolean isRefreshNet = false;

	private String startId;

	private int num;

	private MessageServiceCacheImpl cache;

	private MessageServiceImpl service;

	private static final String tag = "GetMessageOp";

	public MsgGetOp(Context activity, String info_id, int num, boolean isLoadMore, YouyueRequestListener listener) {
		super(activity);
		this.listener = listener;
		this.startId = info_id;
		this.num = num;
		isRefreshNet = isLoadMore;
		cache = new MessageServiceCacheImpl(activity);
		service = new MessageServiceImpl(activity);
	}

	@Override
	protected void exec() {
		Result<List<MessageInfo>> result = new Result<List<MessageInfo>>();
		IYouyuerequest request = null;
		AccountInfo user = new AccountTokenHelper(getCtx()).getCurrentAccount();
		if (user != null) {
			String token = user.getToken();
			// Both queries get the same token, startId, num, user id and trailing false, so the
			// cached and network pages describe the same range.
			result = cache.queryList(token, startId, num, user.getUserId(), false);
			// A new request object is built for each callback, so the one already handed to the
			// listener is not changed by the second query.
			request = new IYouyuerequest();
			request.setmResponse(result.value);
			request.setSuccess(result.success);
			request.setErrorCode(result.text);
			if (listener != null) {
				listener.onRequestFinshed(request);
			} else {
				Log.e(tag, "GetMessageOp" + " error1 , listener is null");
			}

			if (isRefreshNet) {
				result = service.queryList(token, startId, num, user.getUserId(), false);
				request = new IYouyuerequest();
				request.setmResponse(result.value);
				request.setSuccess(result.success);
				request.setErrorCode(result.text);
				if (listener != null) {
					listener.onRequestFinshed(request);
				} else {
					Log.e(tag, "GetMessageOp" + " error2 , listener is null");
				}
			}
		}

	}

	@Override
	protected void op() {
	}

	@Override
	public IOperation.OperationClass getOpClass() {
		return IOperation.OperationClass.USER;
	}

	@Override
	public int isSame(IOperation operation) {
		if (operation == null || !(operation instanceof MsgGetOp)) {
			return -1;
		}
		return 0;
	}

	@Override
	public boolean networkHint() {
		return isRefreshNet;
	}
}
