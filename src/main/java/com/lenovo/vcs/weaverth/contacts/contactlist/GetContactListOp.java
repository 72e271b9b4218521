/*
 * Fetches the user's full contact list from the contact service and hands it to the view
 * generator. exec reads the token from the local account store and, when the token is non-empty,
 * stores the service result in ret. op then passes ret and the refresh flag given at construction
 * to add2ContactList, but only when both ret and its list are non-null.
 */
package com.lenovo.vcs.weaverth.contacts.contactlist;

import android.content.Context;

import com.lenovo.vcs.weaverth.cloud.IContactService;
import com.lenovo.vcs.weaverth.cloud.impl.contacts.ContactServiceImpl;
import com.lenovo.vcs.weaverth.main.NavigationActivity;
import com.lenovo.vcs.weaverth.util.PhoneAccountUtil2;
import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.phone.cloud.ResultObj;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;

import java.util.List;

public class GetContactListOp extends AbstractOp<NavigationActivity> {
	private IContactService contactService;
	private ContactsViewGenerator mCvg;
	/**
	 * Passed unchanged to add2ContactList in op.
	 */
	private boolean refresh = false;
	
	private Context mContext;
	private ResultObj<List<ContactCloud>> ret;
	
	public GetContactListOp(NavigationActivity act, ContactsViewGenerator generator, boolean isGonnaRefresh) {
		super(act);
		mCvg = generator;
		mContext = act;
		this.contactService = new ContactServiceImpl(act);
		refresh = isGonnaRefresh;
	}
	
	@Override
	protected void exec() throws Exception {
		// mContext is assigned in the constructor from the activity passed in, so the helper
		// receives that activity.
		String token = new PhoneAccountUtil2(mContext).getTokenFromDB();

		// A null or empty token skips the request, leaving ret null so op does nothing.
		if (token != null && !"".equals(token)) {

			ret = contactService.getAllContacts(token,false);
		} 
	}

	@Override
	protected void op() throws Exception {

		if (ret != null && ret.ret != null) {
			mCvg.add2ContactList(ret, refresh);
		}
		
	}

	@Override
	public boolean runOnDeadActivity() {

		return false;
	}

	@Override
	public boolean toastOnNetworkFailure() {
	
		return false;
	}

	@Override
	public boolean handleNetworkFailure() {
	
		return true;
	}

	@Override
	public int isSame(IOperation op) {
		// Returns 0 for any other GetContactListOp and -1 for everything else, so no two instances
		// are told apart.
		if (op != null && op instanceof GetContactListOp) {
			return 0;
		}
		return -1;
	}

	@Override
	public boolean networkHint() {
		return false;
	}

	@Override
	public OperationClass getOpClass() {
		return OperationClass.BACKGROUND;
	}

}
