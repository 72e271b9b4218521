/*
 * Reports another chat user to the server with a reason code and passes the outcome to a
 * FeedEventListener. exec() runs a ReportChatUserTask with the current account's token and stores
 * the list it returns. op() then inspects the first entry: "200" is forwarded as status 200, and
 * any other code goes through getErrorCode. The listener may be replaced with setITaskListener
 * before op() runs.
 */
package com.lenovo.vcs.weaverth.dialogue.data.op;

import android.content.Context;

import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.feed.FeedEventListener;
import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.parse.task.ReportChatUserTask;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractCtxOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation.OperationClass;

import java.util.List;

public class ReportChatUserOp extends AbstractCtxOp<Context> {
    private FeedEventListener mListener = null;
    List<String> result = null;
    private String suspectsUserId;
    private int reason;
	/**
	 * Event id passed as the first argument of every onFeedEvent call made by this op.
	 */
	public static final int action = 1074;
	//op的errorcode
    public static final int REPEAT_REPORT = 1075;

	public ReportChatUserOp(Context context, FeedEventListener listener, String suspectsUserId, int reason) {
		super(context);
		this.suspectsUserId = suspectsUserId;
		this.reason = reason;
		this.mListener = listener;
	}
	
	private AccountDetailInfo getAccoutInfo(){
	    	return new AccountServiceImpl(activity).getCurrentAccount();
	}
	
	/**
	 * Maps "ERROR_10000" to REPEAT_REPORT (1075) and any other code to -1. code must be non-null
	 * because equals is called on it.
	 */
	private int getErrorCode(String code){
		if(code.equals("ERROR_10000")){
			return REPEAT_REPORT;
		}else{
			return -1;
		}
	}
	


	@Override
	protected void exec() {
		ReportChatUserTask task = new ReportChatUserTask(activity, getAccoutInfo().getToken(),
				ApiAction.REPORT_USER, suspectsUserId, reason);
	
		result = task.run();
	}

	@Override
	public OperationClass getOpClass() {
		return IOperation.OperationClass.USER;
	}

	@Override
	protected void op() {
		// Expects exec() to have left a non-empty list. In both branches the whole list is passed
		// to the listener, so it can read entries beyond the status code.
		if(result.get(0).equals("200")){
        	if(mListener != null){
        		mListener.onFeedEvent(action, 200, result);
        	}
        }else{
        	if(mListener != null){
        		mListener.onFeedEvent(action, getErrorCode(result.get(0)), result);
        	}
        }
	}
	
	public void setITaskListener(FeedEventListener listener) {
        this.mListener = listener;
    }

}
