/*
 * Searches the server for one contact by the phone number or account id in the given ContactCloud
 * and opens that contact's profile screen. exec gets the current account's token and stores the
 * network result in ret. op looks the found contact up again through ContactServiceImpl with the
 * same token and clears the search box. It then opens NewPersonalSetActivity with contact type 1
 * when that second lookup succeeds, or with the server's contact and type 2 when it does not.
 * Failures become toasts on the calling AddContactActivity.
 */
package com.lenovo.vcs.weaverth.contacts.contactlist;

import android.content.Context;
import android.content.Intent;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.cloud.impl.contacts.ContactServiceImpl;
import com.lenovo.vcs.weaverth.cloud.impl.contacts.ContactServiceNetImpl;
import com.lenovo.vcs.weaverth.contacts.contactlist.activity.AddContactActivity;
import com.lenovo.vcs.weaverth.profile.persion.NewPersonalSetActivity;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.phone.cloud.ResultObj;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;

public class SearchContactOp extends AbstractOp<AddContactActivity> {

	private ResultObj<ContactCloud> ret;
	private ContactCloud mContact;
	private ContactServiceNetImpl contactServ;
	/**
	 * Kept as a field because op reuses it for the second lookup.
	 */
	private String token;
	
	private Context mContext;
	
	public SearchContactOp(AddContactActivity act, ContactCloud contact) {
		super(act);
		mContact = contact;
		mContext = act;
		contactServ = new ContactServiceNetImpl(act);
	}

	@Override
	protected void exec() throws Exception {
		// The token comes from the current account; without an account no search is made.
		AccountDetailInfo account = new AccountServiceImpl(mContext).getCurrentAccount();
		if (account == null) {
			return;
		}
		token = account.getToken();

		if (token != null && !"".equals(token)) {

			ret = contactServ.getContact(token, mContact);
		}
		
	}

	@Override
	protected void op() throws Exception {
		
		if (ret != null && ret.ret != null) {
			ContactServiceImpl contactService = new ContactServiceImpl(activity);
			// Second lookup with the server's contact; its result decides which contact and which
			// type go to the profile screen.
			ResultObj<ContactCloud> resultObj = contactService.getContact(token, ret.ret);
			ContactCloud contact = new ContactCloud();
			activity.cleanSearchKey();
			if(resultObj != null && resultObj.ret != null){
				contact = resultObj.ret;
				Intent i = new Intent(activity, NewPersonalSetActivity.class);
				contact.setContactType(1);
				i.putExtra("ContactCloud", contact);
				CommonUtil.gotoActivityViaIntent(activity, i);
			}else{
				contact = ret.ret;
				Intent i = new Intent(activity, NewPersonalSetActivity.class);
				contact.setContactType(2);
				i.putExtra("ContactCloud", contact);
				CommonUtil.gotoActivityViaIntent(activity, i);
			}
		}else if(ret != null && "ERROR_11111".equals(ret.txt)){
			activity.showToast(activity.getResources().getString(R.string.addcontact_searchnetworkerror));
		}else{
			activity.showToast(activity.getResources().getString(R.string.addcontact_searchkeyworderror));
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
		if(op != null 
				&& op instanceof SearchContactOp ){
			return 0;
		}
		return -1;
	}

	@Override
	public OperationClass getOpClass() {
	    return OperationClass.USER;
	}

}
