/*
 * Server counterpart of the cached detail lookup. It reads the current account's token, fetches
 * the contact's details by account id, and when a value comes back it passes it to the activity
 * and calls startSet(false). Results without a value are dropped with no callback, and duplicates
 * are matched by exact account id.
 */
package com.lenovo.vcs.weaverth.profile.persion.op;

import android.util.Log;

import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.cloud.impl.ContactStrangerServiceImpl;
import com.lenovo.vcs.weaverth.profile.persion.NewPersonalSetActivity;
import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.model.ContactDetailCloud;
import com.lenovo.vctl.weaverth.phone.result.Result;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;

public class NewGetPersionDetailOp extends AbstractOp<NewPersonalSetActivity> {

	private Result<ContactDetailCloud> result;
	private ContactStrangerServiceImpl contactServ;
	private ContactCloud contactCloud;
	
	public NewGetPersionDetailOp(NewPersonalSetActivity activity,ContactCloud oc) {
		super(activity);
		this.contactCloud = oc;
		contactServ = new ContactStrangerServiceImpl(activity);
	}

	@Override
	protected void exec() throws Exception {
		// The token is read when the op executes, so a login that changes between queuing and
		// running is picked up.
		String token = new AccountServiceImpl(activity).getCurrentAccount()
				.getToken();
		Log.d("TMP", "NewGetPersionDetailOp contactCloud.getAccountId():" + contactCloud.getAccountId());
		result = contactServ.getContactDetail(token, contactCloud.getAccountId());
	}
	
	@Override
	protected void op() throws Exception {
		// Same completion path as the cache op; if both ops return a value, the activity receives
		// both calls.
		if (result != null && result.value != null) {
			activity.initContactDetailCloud(result.value);
			activity.startSet(false);
		}
	}
	
	@Override
	public boolean handleNetworkFailure() {
		return true;
	}
	
	@Override
	public int isSame(IOperation o) {
		if(o instanceof NewGetPersionDetailOp) {
			NewGetPersionDetailOp r = (NewGetPersionDetailOp)o;
			// The cache and server detail ops are different classes, so isSame never treats one as
			// a duplicate of the other.
			if(contactCloud.getAccountId().equals(r.contactCloud.getAccountId()))
				return 0;
		}
		return -1;
	}

	@Override
	public IOperation.OperationClass getOpClass() {
		return IOperation.OperationClass.USER;
	}

}
