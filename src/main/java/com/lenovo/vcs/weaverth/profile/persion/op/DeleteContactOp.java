/*
 * Background operation that removes one contact, using a token read through PhoneAccountUtil2, and
 * tells the profile activity whether it worked. exec catches and logs its own exceptions and
 * leaves result null, so op reports failure in that case. op removes the loading indicator on both
 * paths.
 */
package com.lenovo.vcs.weaverth.profile.persion.op;

import android.util.Log;

import com.lenovo.vcs.weaverth.cloud.IContactService;
import com.lenovo.vcs.weaverth.cloud.impl.contacts.ContactServiceImpl;
import com.lenovo.vcs.weaverth.profile.profilepage.ProfileActivity;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vcs.weaverth.util.PhoneAccountUtil2;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.phone.result.Result;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;

public class DeleteContactOp extends AbstractOp<ProfileActivity> {
	private Result<Boolean> result;
	private IContactService service;
	private ProfileActivity activity;
	private ContactCloud cc;
	
	public DeleteContactOp(ProfileActivity activity, ContactCloud cc) {
		super(activity);
		this.activity = activity;
		service = new ContactServiceImpl(getCtx());
		this.cc = cc;
	}

	@Override
	protected void exec() throws Exception {
		try {
			// The token comes from PhoneAccountUtil2's stored copy, not from the account service
			// that the photo-wall ops use.
			String service_tokon = new PhoneAccountUtil2(getCtx()).getTokenFromDB();
			
			Log.d("TMP", "DeleteContactOp:AccountId :" + cc.getAccountId() +
					" PhoneNum:" + cc.getPhoneNum());
			
			result = service.deleteSingleContact(cc, service_tokon);
		} catch (Exception e) {
			// The exception does not leave exec; result stays null and op takes the failure
			// branch.
			Logger.e("DeleteContactOp", "DeleteContactOp fail !", e);
		}
	}

	@Override
	protected void op() throws Exception {
		// Success means a result with no error text, the same test as in DelPicWallOp.
		if (result != null && result.text == null) {
			activity.deleteUserSuccess();
			Log.d("TMP", "get pic wall success");
		} else {
			Log.d("TMP", "get pic wall fail");
			activity.deleteUserFail(CommonUtil.getErrorString(activity, result != null ? result.text : null));
		}
		activity.removeLoading();
	}

	@Override
	public int isSame(IOperation o) {
		if (o != null && o instanceof DeleteContactOp) {
			DeleteContactOp op = (DeleteContactOp) o;
			
			// Matched by suffix: if this op's account id is "01", an op for "9001" counts as the
			// same.
			if(op.cc.getAccountId().endsWith(cc.getAccountId())) {
				return 0;
			}
		}
		return -1;
	}

	@Override
	public IOperation.OperationClass getOpClass() {
		return IOperation.OperationClass.USER;
	}
}
