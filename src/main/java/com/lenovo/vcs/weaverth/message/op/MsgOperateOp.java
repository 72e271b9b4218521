/*
 * Carries out one message action for the signed-in user, chosen by an ApiAction: clear all, mark
 * listed ids read, mark all read, or delete one. The constructor picks the network service or the
 * local cache service by isNeedNet. exec runs the chosen call, copies the Result into the reused
 * request and notifies the listener. Without an account no callback is made.
 */
package com.lenovo.vcs.weaverth.message.op;

import android.content.Context;

import com.lenovo.vcs.weaverth.cloud.IMsgService;
import com.lenovo.vcs.weaverth.cloud.impl.MessageServiceCacheImpl;
import com.lenovo.vcs.weaverth.cloud.impl.MessageServiceImpl;
import com.lenovo.vcs.weaverth.util.AccountTokenHelper;
import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.model.AccountInfo;
import com.lenovo.vctl.weaverth.phone.result.Result;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractCtxOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation.OperationClass;
import com.lenovo.vctl.weaverth.phone.cmd.youyueservice.YouyueRequestListener;
import com.lenovo.vctl.weaverth.phone.cmd.youyueservice.request.IYouyuerequest;

public class MsgOperateOp extends AbstractCtxOp<Context> {

	private YouyueRequestListener listener;

	private IMsgService service;

	private ApiAction choice;

	private int[] info_id;

	private boolean isNeedNet;

	private IYouyuerequest request;

	private static final String tag = "GetMessageOp";

	public MsgOperateOp(Context activity, ApiAction choice, int[] info_id, YouyueRequestListener listener, boolean isNeedNet) {
		super(activity);
		this.listener = listener;
		request = new IYouyuerequest();
		this.info_id = info_id;
		this.choice = choice;
		this.isNeedNet = isNeedNet;
		// The service choice is fixed here, at construction.
		if (isNeedNet) {
			service = new MessageServiceImpl(activity);
		} else {
			service = new MessageServiceCacheImpl(activity);
		}
	}

	@Override
	protected void exec() {
		Result<Boolean> result = new Result<Boolean>();
		AccountInfo user = new AccountTokenHelper(getCtx()).getCurrentAccount();
		if (user != null) {
			if (choice == ApiAction.MSG_DELETE) {
				result = service.clearMsg(user.getToken(),user.getUserId());
			} else if (choice == ApiAction.MSG_READ) {
				for (int i = 0; i < info_id.length; i++) {
					// Only the last id's result is kept, so with ids 4 and 7 the listener sees the
					// outcome for 7 alone; an empty array leaves result as the new empty Result.
					result = service.setupReadMsg(user.getToken(), info_id[i]);
					// Each id is also marked read in the local cache, with a null token, whichever
					// service was chosen.
					new MessageServiceCacheImpl(activity).setupReadMsg(null, info_id[i]);
				}
			} else if (choice == ApiAction.MSG_READ_ALL) {
				result = service.setupReadBatchMsg(user.getToken());
			} else if (choice == ApiAction.MSG_DELETE_SINGLE) {
				// Only the first id is used; the array must hold at least one element.
				result = service.deleteMsg(user.getToken(), info_id[0]);
			}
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

	public ApiAction getChoice() {
		return choice;
	}

	@Override
	public IOperation.OperationClass getOpClass() {
		return IOperation.OperationClass.USER;
	}

	@Override
	public int isSame(IOperation operation) {
		// Ops with different actions are never treated as the same; two ops with the same action
		// compare as 0 whatever their ids.
		if (operation == null || !(operation instanceof MsgOperateOp)
				|| (((MsgOperateOp) operation).getChoice() != this.getChoice())) {
			return -1;
		}
		return 0;
	}

	@Override
	public boolean networkHint() {
		return true;
	}

}
