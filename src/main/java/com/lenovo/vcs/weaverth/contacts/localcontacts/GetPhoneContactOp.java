/*
 * A background operation that asks the contact service which phonebook numbers belong to
 * registered users and splits the phonebook into two lists. The first holds registered users who
 * are not yet cached relations. The second holds everything left in the phonebook list. exec does
 * the network step and fills the fields that op later reads. op wraps both lists in an
 * AddressListAdapter and passes it to showGroups, so the activity passed in must be an
 * AddContactFromAddressListActivity.
 */
package com.lenovo.vcs.weaverth.contacts.localcontacts;

import android.content.Context;
import android.widget.Toast;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.cloud.IContactService;
import com.lenovo.vcs.weaverth.cloud.impl.contacts.ContactServiceImpl;
import com.lenovo.vcs.weaverth.relation.op.RelationControl;
import com.lenovo.vcs.weaverth.util.AccountTokenHelper;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.model.WeaverUser;
import com.lenovo.vctl.weaverth.phone.result.Result;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractCtxOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation.OperationClass;

import java.util.ArrayList;
import java.util.List;

public class GetPhoneContactOp extends AbstractCtxOp<Context> {
	private static final String TAG = "ImportAllAddressContactBatchOp";
	private Context mContext;
	private IContactService contactService;
	/**
	 * This is the caller's list, not a copy; exec removes each matched registered number from it,
	 * and what remains becomes the second group.
	 */
	private List<ContactCloud> contacts;
	private List<ContactCloud> contactsIsWeaver = new ArrayList<ContactCloud>();
	private Result<List<ContactCloud>> retRecord;
	private Result<List<ContactCloud>> retIsWeaver;
	
	public GetPhoneContactOp(Context context, List<ContactCloud> localContact) {
		super(context);
		contactService = new ContactServiceImpl(context);
		contacts = localContact;
		mContext = context;
	}
	
	@Override
	protected void exec() {
		String token = (new AccountTokenHelper(mContext)).getCurrentToken();
		
		if(contacts != null) {
			// Numbers are joined with a comma but no trailing separator: "111" and "222" give
			// "111,222".
			StringBuffer phoneList = new StringBuffer();
			for(int i = 0; i < contacts.size(); i++) {
				phoneList.append(contacts.get(i).getPhoneNum());
				if(i < contacts.size() - 1) {
					phoneList.append(',');
				}
			}
			
			// The result is untyped; its value is cast to a list of WeaverUser below. A null
			// result or value leaves both groups as they were.
			Result weaverResult = contactService.isWeaverUserV2(phoneList.toString(), token);
			if(weaverResult != null) {
				List retList = (List) weaverResult.value;
				if(retList != null) {
					List<ContactCloud> currentRelations = RelationControl.getInstance().getMyCacheRelation();
					// Registered users leave the plain list; those not yet related are offered for adding
					for(int i = 0; i < retList.size(); i++) {
						for(int j = 0; j < contacts.size(); j++) {
							if(((WeaverUser) retList.get(i)).getMobileNo().equals(contacts.get(j).getPhoneNum())) {
								boolean isExist = false;
								// The whole relation cache is scanned. A registered number already
								// present there is removed from the phonebook list but not
								// offered, so it appears in neither group.
								for(int z = 0; z < currentRelations.size(); z++) {
									if(currentRelations.get(z).getPhoneNum() != null && currentRelations.get(z).getPhoneNum().equals(contacts.get(j).getPhoneNum())) {
										isExist = true;
									} 
								}
								if(!isExist) {
									contactsIsWeaver.add(contacts.get(j));
								}
								// The break stops the loop as soon as the list shifts, so each
								// returned user removes at most one entry. With contacts [A 111, B
								// 222, C 111] and users [111], A is moved out but C stays in the
								// second group.
								contacts.remove(j);
								break;
							}
						}
					}
				}
			}
		}
	}
	
	@Override
	public IOperation.OperationClass getOpClass() {

		return IOperation.OperationClass.USER;
	}

	@Override
	public boolean handleNetworkFailure() {

		Logger.d(TAG, "Network Failure");
		return true;
	}

	@Override
	protected void op() {
		
		if((retRecord != null && retRecord.text != null) || (retIsWeaver != null && retIsWeaver.text != null)) {
			Toast.makeText(mContext, mContext.getString(R.string.import_address_contact_fail), Toast.LENGTH_SHORT).show();
		}
		
		// The order sets the group index: 0 holds registered users not yet related, and 1 holds
		// the remaining phonebook entries.
		List<List<ContactCloud>> childContacts = new ArrayList<List<ContactCloud>>();
		childContacts.add(contactsIsWeaver);
		childContacts.add(contacts);
		AddressListAdapter adapter = new AddressListAdapter((AddContactFromAddressListActivity) activity, childContacts);
		((AddContactFromAddressListActivity) activity).showGroups(adapter);
	}
}
