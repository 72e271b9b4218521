/*
 * Stores a pushed message in the local message cache and reports the full cached list to the
 * listener. exec looks up cached entries by the message's id, inserts the message when none exist
 * and otherwise updates it. It then returns queryAllMessage as the response. Nothing happens
 * without a signed-in account, and op is empty.
 */
package com.lenovo.vcs.weaverth.message.op;

import android.content.Context;

import com.lenovo.vcs.weaverth.cache.service.MsgCacheService;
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

public class MsgPushGetOp extends AbstractCtxOp<Context> {

	private YouyueRequestListener listener;

	private MsgCacheService cache;

	private IYouyuerequest request;
	
	private MessageInfo info;

	private static final String tag = "MsgGetUnread";

	public MsgPushGetOp(Context activity, MessageInfo info,YouyueRequestListener listener) {
		super(activity);
		this.listener = listener;
		request = new IYouyuerequest();
		cache = new MsgCacheService(activity);
		this.info = info;
	}

	@Override
	protected void exec() {
		Result<List<MessageInfo>> result = new Result<List<MessageInfo>>();
		AccountInfo user = new AccountTokenHelper(getCtx()).getCurrentAccount();
		if (user != null) {
			List<MessageInfo> list = cache.queryMessageByInfoid(info.getId());
			// A null or an empty lookup result both mean the message is new.
			if (list == null || list.size() <= 0) {
				result.success = cache.insert(info);
				result.value = cache.queryAllMessage();
			} else {
				// When the signed-in user sent this message, the read flag of the first cached
				// match is copied over, so the update keeps the stored read state instead of the
				// pushed one.
				if (user.getUserId().equals(info.getSenderId())) {
					info.setMsgRead(list.get(0).getMsgRead());
				}
				result.success = cache.update(info);
				result.value = cache.queryAllMessage();
			}
			request.setmResponse(result.value);
			request.setSuccess(result.success);
			// result.text is never set in this method, so the error code is whatever a new Result
			// holds.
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
		if (operation == null || !(operation instanceof MsgPushGetOp)) {
			return -1;
		}
		return 0;
	}

	@Override
	public boolean networkHint() {
		return true;
	}

}
