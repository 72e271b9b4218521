/*
 * Fetches the unread message count for the signed-in user from the network service and passes it
 * to the listener. exec reads the current account and its token, calls getUnreadCount, and copies
 * the value, success flag and text into the request before the callback. Without an account
 * nothing is reported. op is empty and networkHint is always true.
 */
package com.lenovo.vcs.weaverth.message.op;

import android.content.Context;

import com.lenovo.vcs.weaverth.cloud.impl.MessageServiceImpl;
import com.lenovo.vcs.weaverth.util.AccountTokenHelper;
import com.lenovo.vctl.weaverth.model.AccountInfo;
import com.lenovo.vctl.weaverth.phone.result.Result;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractCtxOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation.OperationClass;
import com.lenovo.vctl.weaverth.phone.cmd.youyueservice.YouyueRequestListener;
import com.lenovo.vctl.weaverth.phone.cmd.youyueservice.request.IYouyuerequest;

public class MsgGetUnreadOp extends AbstractCtxOp<Context> {

	private YouyueRequestListener listener;

	private MessageServiceImpl service;

	/**
	 * Created once in the constructor and refilled on each exec, so the listener receives the same
	 * object every time this op runs.
	 */
	private IYouyuerequest request;

	private static final String tag = "MsgGetUnread";

	public MsgGetUnreadOp(Context activity, YouyueRequestListener listener) {
		super(activity);
		this.listener = listener;
		request = new IYouyuerequest();
		service = new MessageServiceImpl(activity);
	}

	@Override
	protected void exec() {
		Result<Integer> result = new Result<Integer>();
		AccountInfo user = new AccountTokenHelper(getCtx()).getCurrentAccount();
		if (user != null) {
			String token = user.getToken();
			result = service.getUnreadCount(token);
			request.setmResponse(result.value);
			request.setSuccess(result.success);
			request.setErrorCode(result.text);
			if (listener != null) {
				listener.onRequestFinshed(request);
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
		// Every MsgGetUnreadOp compares as 0 with any other; other types give -1.
		if (operation == null || !(operation instanceof MsgGetUnreadOp)) {
			return -1;
		}
		return 0;
	}

	@Override
	public boolean networkHint() {
		return true;
	}

}
