/*
 * Reads a contact's detail from the local contact cache and passes it to the profile activity to
 * update the relationship display. The op turns off network hints and network-failure toasts.
 */
package com.lenovo.vcs.weaverth.profile.profilepage.op;

import android.content.Context;

import com.lenovo.vcs.weaverth.cloud.IContactStrangerService;
import com.lenovo.vcs.weaverth.cloud.impl.ContactStrangerServiceCacheImpl;
import com.lenovo.vcs.weaverth.profile.profilepage.ProfileActivity;
import com.lenovo.vctl.weaverth.base.util.Log;
import com.lenovo.vctl.weaverth.model.ContactDetailCloud;
import com.lenovo.vctl.weaverth.phone.result.Result;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractCtxOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;

public class RefreshContactDetailFromDBOp extends AbstractCtxOp<Context>{
	private static final String TAG = "RefreshContactDetailFromDBOp";
	private IContactStrangerService contactCache;
	private Result<ContactDetailCloud> result;
	private String mContactId;
	/**
	 * Keeps the ProfileActivity separately because the base class is typed only as Context, and
	 * op() needs the activity's updateRelation.
	 */
	private ProfileActivity mActivity;
	
	public RefreshContactDetailFromDBOp(ProfileActivity activity,String contactId) {
		super(activity);
		mActivity = activity;
		contactCache = new ContactStrangerServiceCacheImpl(activity);
		mContactId = contactId;
	}

	@Override
		protected void exec() throws Exception {
			// Locking on the class object makes reads from all instances of this op run one at a
			// time, even for different contacts.
			synchronized (RefreshContactDetailFromDBOp.class) {
				// The cache service is passed a null token, so only the contact id identifies the
				// lookup.
				result = contactCache.getContactDetail(null, mContactId);
			}
		}

	@Override
	protected void op() throws Exception {
		// Nothing is reported when the cache has no detail for this contact.
		if(result != null && result.value != null){
			Log.i(TAG, "op success");
			mActivity.updateRelation(result.value);
		}
	}

	@Override
	public boolean networkHint() {
		return false;
	}

	@Override
	public int isSame(IOperation op) {
		if (op instanceof RefreshContactDetailFromDBOp) {
			RefreshContactDetailFromDBOp r = (RefreshContactDetailFromDBOp) op;
			// Two refreshes count as the same request when the contact ids are equal. mContactId
			// must not be null.
			if(mContactId.equals(r.mContactId)){
				return 0;
			}
		}
		return -1;
	}

	@Override
	public boolean toastOnNetworkFailure(){
		return false;
	}

	@Override
	public boolean handleNetworkFailure() {
		return true;
	}

	@Override
	public IOperation.OperationClass getOpClass() {
		return IOperation.OperationClass.USER;
	}
}
