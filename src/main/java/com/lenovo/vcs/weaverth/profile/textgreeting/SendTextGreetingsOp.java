/*
 * Command that reports the outcome of sending a text greeting to another user back to
 * TextGreetingActivity. op treats the send as successful only when mRet holds a Boolean true;
 * otherwise it picks a failure code from the error text in mRet. Each outcome is also recorded
 * through WeaverBiRecorder with the target user id, a "1" or "2" status, the current time and a
 * result tag. isSame compares the target user and content against another greeting op.
 */
package com.lenovo.vcs.weaverth.profile.textgreeting;

import com.lenovo.vcs.weaverth.bi.WeaverBiRecorder;
import com.lenovo.vcs.weaverth.cloud.IMsgService;
import com.lenovo.vcs.weaverth.cloud.impl.ContactStrangerServiceImpl;
import com.lenovo.vcs.weaverth.util.ProfileConstants;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.phone.result.Result;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation.OperationClass;

/**
 * 
 * <p>发送文字招呼命令类</p>
 */
public class SendTextGreetingsOp extends AbstractOp<TextGreetingActivity> {

	private static final String TAG="SendTextGreetingsOp";

	private IMsgService mService;

	private String mUserId = null;
	
	private String mContent = null;

	private TextGreetingActivity mActivity;

	/**
	 * Send result read by op. A null result, a null Boolean or false all count as failure.
	 */
	Result<Boolean> mRet;

	ContactStrangerServiceImpl mServer;
	
	/**
	 * 构造函数
	 */
	public SendTextGreetingsOp(String userId, String content, TextGreetingActivity activity) {
		super(activity);
		mUserId = userId;
		mContent = content;
		mActivity = activity;
	}

	@Override
	protected void exec() {
		
	}

	@Override
	protected void op() {
		
	    if (mRet != null && mRet.value != null && mRet.value.booleanValue()) {
	        Logger.info(TAG, "op success" );
            mActivity.onSendSuccess();
            WeaverBiRecorder.getInstance(mActivity).recordTextSend("", mUserId, "PHONE", "1", Long.toString(System.currentTimeMillis()), "GREET_SUCCESS", true);
	    } else {
	        Logger.info(TAG, "op fail" );
	        // This is null when mRet is null, so such a failure falls to the generic branch and is
	        // recorded as "GREET_FAIL null".
	        String errorCode = mRet != null ? mRet.text : null;
	        // ERROR_00221 maps to START_TEXT_GREETING_RESULT_FAIL_BLACK_ME and ERROR_00222 to
	        // START_TEXT_GREETING_RESULT_FAIL_BLACK_OTHER. Each is tagged with its own label in
	        // the record.
	        if ("ERROR_00221".equals(errorCode)) {
	            mActivity.onSendFailure(ProfileConstants.START_TEXT_GREETING_RESULT_FAIL_BLACK_ME);
	            WeaverBiRecorder.getInstance(mActivity).recordTextSend("", mUserId, "PHONE", "2", Long.toString(System.currentTimeMillis()), "GREET_FAIL_BLACK_ME "+errorCode, true);
	        } else if ("ERROR_00222".equals(errorCode)) {
	            mActivity.onSendFailure(ProfileConstants.START_TEXT_GREETING_RESULT_FAIL_BLACK_OTHER);
	            WeaverBiRecorder.getInstance(mActivity).recordTextSend("", mUserId, "PHONE", "2", Long.toString(System.currentTimeMillis()), "GREET_FAIL_BLACK_OTHER "+errorCode, true);
	        } else {
	            mActivity.onSendFailure(ProfileConstants.START_TEXT_GREETING_RESULT_FAIL);
	            WeaverBiRecorder.getInstance(mActivity).recordTextSend("", mUserId, "PHONE", "2", Long.toString(System.currentTimeMillis()), "GREET_FAIL "+errorCode, true);
	        }
	    }
	}

	@Override
	public IOperation.OperationClass getOpClass() {
		return OperationClass.USER;
	}
	
	/**
	 * Returns 0 for a matching greeting op and -1 for a differing one; other operation types defer
	 * to the base class.
	 */
	@Override
	public int isSame(IOperation other) {
		int rst = 0;
		if ( other instanceof SendTextGreetingsOp ) {
			SendTextGreetingsOp o = (SendTextGreetingsOp)other;
			// && binds tighter than ||, so this reads: userId is null, or content is null, or both
			// fields are equal. For example, the same user with different content gives -1.
			if ( mUserId == null || mContent == null || mUserId.equals(o.mUserId)&&mContent.equals(o.mContent)) {
				rst = 0;
			} else {
				rst = -1;
			}
		} else {
			rst = super.isSame(other);
		}
		return rst;
	}
	
	@Override
	public boolean handleNetworkFailure() {
		return true;
	}
}
