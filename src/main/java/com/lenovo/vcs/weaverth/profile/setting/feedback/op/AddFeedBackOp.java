/*
 * Submits a user's feedback text through the settings service as a user-class operation. exec
 * stores the Boolean Result, and op later reports either success or a mapped error string to the
 * FeedBackActivity.
 */
package com.lenovo.vcs.weaverth.profile.setting.feedback.op;

import android.util.Log;

import com.lenovo.vcs.weaverth.cloud.impl.SettingsServiceImpl;
import com.lenovo.vcs.weaverth.profile.setting.feedback.FeedBackActivity;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vctl.weaverth.phone.result.Result;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation.OperationClass;

public class AddFeedBackOp extends AbstractOp<FeedBackActivity>  {

	private SettingsServiceImpl service;
	private Result<Boolean> ret;
	private String uid;
	private String txt = null;
	
	public AddFeedBackOp(String uid,String txt,FeedBackActivity activity) {
		super(activity);
		this.uid = uid;
		Log.d("TMP", "AddToBlackListOp>Token:"+uid);
		service = new SettingsServiceImpl(activity);
		this.txt =txt;
	}

	@Override
	public OperationClass getOpClass() { 
		return OperationClass.USER;
	}
	
	@Override
	public boolean handleNetworkFailure() { 
		return true;
	}

	@Override
	public int isSame(IOperation op) { 
		// Duplicates are judged on the feedback text alone, so the same text under a different uid
		// still matches and returns 0; anything else returns -1.
		if (op instanceof AddFeedBackOp&&((AddFeedBackOp)op).txt.equals(txt)) {
			return 0;
		} else {
			return -1;
		}
	}

	@Override
	protected void exec() { 
		// The result stays in ret for op to read after exec has run.
		ret =service.reportIdea(uid, txt);
	}

	@Override
	protected void op() {
		// Only a true value counts as success.
		if (ret != null && Boolean.TRUE.equals(ret.value)) {
			activity.onReportSuccess();
		} else {
			// If ret itself is null, no error text is available.
			activity.onReportFailed(CommonUtil.getErrorString(activity,
					ret != null ? ret.text : null));
		}
	}


}
