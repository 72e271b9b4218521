/*
 * Applies contact-cache broadcast intents to the adapters of a ContactsViewGenerator. A
 * single-item add, update or delete intent in the contact category carries a ContactCloud. That
 * contact is found by account id in the main adapter's list and in the filter adapter's list, and
 * each list is patched in place and then notified. A flush-all intent instead submits a
 * GetContactsFromCacheOp to ViewDealer, which reloads the full list.
 */
package com.lenovo.vcs.weaverth.contacts.contactlist;

import android.content.Intent;

import com.lenovo.vcs.weaverth.contactlist.util.ContactUtil2;
import com.lenovo.vctl.weaverth.base.util.Log;
import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.phone.cmd.ViewDealer;

import java.util.List;
import java.util.Set;

public class ContactCacheChangedReceiverHandler {

    private ContactsViewGenerator contactsViewGenerator;

	private String TAG ="CacheChangedReceiverHandler";
	
	public ContactCacheChangedReceiverHandler(ContactsViewGenerator cvg) {
		this.contactsViewGenerator = cvg;
	}
	
	public void refresh(Intent intent) {
		String action = intent.getAction();
		Set<String> cats = intent.getCategories();
		
		Log.d(TAG,"received update intent:"+intent);
		
		if (action.equals("com.lenovo.vcs.weaverth.phone.cache.update.singleitem") || action.equals("com.lenovo.vctl.phone.cache.add.singleitem") ||
				action.equals("com.lenovo.vctl.phone.cache.delete.singleitem")) {
			if (intent.getExtras() == null) return; // bad intent.
			ContactCloud contact = (ContactCloud) intent.getExtras().get("com.lenovo.vctl.phone.cache.key.singleitem");
			// The group is set from ContactUtil2.getIndex before the contact is inserted into, or
			// merged into, either list.
			contact.setGroup(ContactUtil2.getIndex(contact));
			if (cats.contains("com.lenovo.vctl.phone.cache.category.contact")) {
				List<ContactCloud> list = null;
				int index = -1;
				if (contactsViewGenerator.getAdapter() != null) {
					list = contactsViewGenerator.getAdapter().getContactList();
					index = contactsViewGenerator.getAdapter().getPosByPK(contact.getAccountId());
					Log.d(TAG,"main adapter exists, index is "+index);
					// An add for a contact not yet in the main list appends it, re-sorts, notifies
					// and returns at once. In that case the filter adapter is not touched.
					if (index == -1 && action.equals("com.lenovo.vctl.phone.cache.add.singleitem")) {
						list.add(contact);
						ContactsViewGenerator.sortContactList(list);
						contactsViewGenerator.getAdapter().notifyDataSetChanged();
						return;
					}
					if (index != -1) { // found.
						// An add for a contact already present is handled like an update: its
						// fields are merged into the existing entry and the list is re-sorted.
						if (action.equals("com.lenovo.vctl.phone.cache.add.singleitem") || 
								action.equals("com.lenovo.vcs.weaverth.phone.cache.update.singleitem")) {
							Log.d(TAG,"main adapter, new registered user.");
							updateContact(list, index, contact);
							ContactsViewGenerator.sortContactList(list);
							contactsViewGenerator.getAdapter().notifyDataSetChanged();
						} else {
							// The only remaining single-item action is delete, so the found entry
							// is removed. No re-sort is needed after a removal.
							Log.d(TAG,"main adapter, user deletion");
							list.remove(index);
							contactsViewGenerator.getAdapter().notifyDataSetChanged();
						}
					}
				}
				if (contactsViewGenerator.getFilterAdapter() != null) {
					list = contactsViewGenerator.getFilterAdapter().getFilterList();
					index = contactsViewGenerator.getFilterAdapter().getPosByPK(contact.getAccountId());
					Log.d(TAG,"filter adapter exists, index is "+index);
					// In the filter list only an update merges fields. Both add and delete remove
					// the found entry, and this list is never re-sorted.
					if (index != -1) { // found.
						if (action.equals("com.lenovo.vcs.weaverth.phone.cache.update.singleitem")) {
							Log.d(TAG,"filter adapter, new registered user.");
							updateContact(list, index, contact);
							contactsViewGenerator.getFilterAdapter().notifyDataSetChanged();
						} else {
							Log.d(TAG,"filter adapter, user deletion");
							list.remove(index);
							contactsViewGenerator.getFilterAdapter().notifyDataSetChanged();
						}
					}
				}
			} 
		}  else if (action.equals("com.lenovo.vctl.phone.cache.update.flushall")) {
			// A flush-all discards no entries here. It queues a reload of the whole contact list
			// through the view dealer.
			GetContactsFromCacheOp op = new GetContactsFromCacheOp(contactsViewGenerator.getNavigationActivity(),
					contactsViewGenerator);
			ViewDealer.getVD().submit(op);
		}
	}

	/**
	 * Merges into the stored entry only when the account ids match. Alias, picture, user name and
	 * sign are copied only when the incoming value is non-null, and each one's pinyin fields come
	 * along even if they are null. Gender is always overwritten.
	 */
	private void updateContact(List<ContactCloud> list, int index, ContactCloud contact) {
		ContactCloud con = list.get(index);
		if (contact.getAccountId().equals(con.getAccountId())) {
			if(contact.getAlias() != null){
			    con.setAlias(contact.getAlias());
			    con.setAliasPinyin(contact.getAliasPinyin());
                con.setAliasPinyinAbbr(contact.getAliasPinyinAbbr());
            }
			if(contact.getPictrueUrl() != null){
			    con.setPictrueUrl(contact.getPictrueUrl());
            }
			if(contact.getUserName() != null){
                con.setUserName(contact.getUserName());
                con.setUserNamePinyin(contact.getUserNamePinyin());
            }
			if(contact.getSign() != null){
			    con.setSign(contact.getSign());
			}
			con.setGender(contact.getGender());
		}
	}
}
