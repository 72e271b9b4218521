/*
 * Reads a contact's details from the cached stranger-contact service without a token. When a value
 * is found, it gives the details to the settings activity and calls startSet(false). A lookup
 * without a value is dropped with no callback, and handleNetworkFailure returns true for this op.
 */
package com.lenovo.vcs.weaverth.profile.persion.op;

import android.util.Log;

import com.lenovo.vcs.weaverth.cloud.impl.ContactStrangerServiceCacheImpl;
import com.lenovo.vcs.weaverth.profile.persion.NewPersonalSetActivity;
import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.model.ContactDetailCloud;
import com.lenovo.vctl.weaverth.phone.result.Result;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;

public class NewGetPersionDetailCacheOp extends AbstractOp<NewPersonalSetActivity> {

	private Result<ContactDetailCloud> result;
	private ContactStrangerServiceCacheImpl contactServ;
	private ContactCloud contactCloud;
	
	public NewGetPersionDetailCacheOp(NewPersonalSetActivity activity,ContactCloud oc) {
		super(activity);
		this.contactCloud = oc;
		contactServ = new ContactStrangerServiceCacheImpl(activity);
	}

	@Override
	protected void exec() throws Exception {
		Log.d("TMP", "NewGetPersionDetailOp contactCloud.getAccountId():" + contactCloud.getAccountId());
		// A null token is passed; only the account id of the given ContactCloud selects the
		// record.
		result = contactServ.getContactDetail(null, contactCloud.getAccountId());
	}
	
	@Override
	protected void op() throws Exception {
		// A missing result or value leaves the activity untouched: there is no failure callback
		// and no loading indicator is removed here.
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
		if(o instanceof NewGetPersionDetailCacheOp) {
			NewGetPersionDetailCacheOp r = (NewGetPersionDetailCacheOp)o;
			// Duplicates need equal account ids, not the suffix match used by the photo-wall ops.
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
