/*
 * Loads the contact list for the current account's user id from the local contact cache and hands
 * it to the view generator. exec fills ret from the cache, and op passes it to add2ContactList
 * with refresh always set to true.
 */
package com.lenovo.vcs.weaverth.contacts.contactlist;

import com.lenovo.vcs.weaverth.cloud.impl.contacts.ContactServiceCache;
import com.lenovo.vcs.weaverth.main.NavigationActivity;
import com.lenovo.vcs.weaverth.util.PhoneAccountUtil2;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.phone.cloud.ResultObj;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractCtxOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;

import java.util.List;

public class GetContactsFromCacheOp extends AbstractCtxOp<NavigationActivity> {
	private ContactServiceCache contactCache;
	private ContactsViewGenerator cvg;
	private ResultObj<List<ContactCloud>> ret;

	public GetContactsFromCacheOp(NavigationActivity act,ContactsViewGenerator cvg) {
		super(act);

		this.cvg = cvg;
		this.contactCache = new ContactServiceCache(act);
	}



	@Override
	protected void exec() throws Exception {
		AccountDetailInfo acc = new PhoneAccountUtil2(activity).getAccount(); 

		ret = contactCache.getAllContacts(acc.getUserId(),false);

		// This early return is the last step of exec, so ret keeps whatever the cache gave, even
		// null or empty, and op still receives it.
		if (ret == null || ret.ret == null 
				|| (ret != null && ret.ret != null && ret.ret.size() <= 0)) {
			

			return;
		}


		
	}

	@Override
	protected void op() throws Exception {
		//add to list
		cvg.add2ContactList(ret, true);
		
	}

	@Override
	public int isSame(IOperation op) {
		// Any other GetContactsFromCacheOp counts as the same operation (0); everything else gives
		// -1.
		if(op instanceof GetContactsFromCacheOp){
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
		return IOperation.OperationClass.BACKGROUND;
	}
}
