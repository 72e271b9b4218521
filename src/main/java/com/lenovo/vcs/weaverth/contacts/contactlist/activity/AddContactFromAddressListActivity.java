/*
 * Shows the phone's address book in an ExpandableListView whose groups all stay expanded, so the
 * user can add contacts from it. onCreate wires the back button and the list, then submits a
 * GetAllAddressBookOp with the own mobile number. setAdapter attaches the adapter it is given and
 * expands every group. addContact submits an AddContactOp, setAddedContactId marks an id in the
 * adapter's addedContactIds and redraws, and onDestroy clears that set.
 */
package com.lenovo.vcs.weaverth.contacts.contactlist.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.cloud.impl.operation.AddContactOp;
import com.lenovo.vcs.weaverth.contacts.contactlist.AddressListExpandableListAdapter;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.phone.cmd.ViewDealer;

import java.util.HashSet;
import java.util.Set;

public class AddContactFromAddressListActivity extends YouyueAbstratActivity{
	private RelativeLayout backLayout;
	private ExpandableListView addressListView;
	private AddressListExpandableListAdapter listAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addcontactfromaddresslist);
		backLayout = (RelativeLayout)findViewById(R.id.rl_back);
		backLayout.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			finish();
			
		}
		});
		addressListView = (ExpandableListView)findViewById(R.id.addresslistview);
		// Removes the expand/collapse arrow, since groups cannot be collapsed here.
		addressListView.setGroupIndicator(null);
		addressListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
        	
        	@Override
        	public void onGroupExpand(int groupPosition) {
        		
        	}
        });
        
        addressListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
        	@Override
        	public void onGroupCollapse(int groupPosition) {
        		
        	}
        });
        
        // Returning true consumes group clicks, so tapping a header neither collapses nor expands
        // it.
        addressListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
        	
        	@Override
        	public boolean onGroupClick(ExpandableListView parent, View v,
        			int groupPosition, long id) {
        		return true;
        	}
        });
		
		fatchAddressList();
	}

	
	private void fatchAddressList(){
		AccountServiceImpl accountService = new AccountServiceImpl(this);
		AccountDetailInfo accountInfo = accountService.getCurrentAccount();
		// Stays empty when there is no current account.
		String mobileNum = "";
		if(null != accountInfo){
			mobileNum = accountInfo.getMobileNo();
		}
		// An empty exclusion set, so the op filters no number through it.
		Set<String> set = new HashSet<String>();
		GetAllAddressBookOp op = new GetAllAddressBookOp(this, set, mobileNum);
		ViewDealer.getVD().submit(op);
	}
	
	public void setAdapter(AddressListExpandableListAdapter adapter) {
		// The adapter drops empty groups, so when both are empty it holds none; it is then not
		// attached and any previous adapter stays.
		if (adapter.getGroupCount() == 0)
			return;
		this.listAdapter = adapter;
		addressListView.setAdapter(listAdapter);
		// Right after setAdapter no group is expanded, so the view's item count equals the group
		// count and the loop expands each group once.
		final int groupCount = addressListView.getCount();
		for (int i = 0; i < groupCount; i++) {
			addressListView.expandGroup(i);
		}
		listAdapter.notifyDataSetChanged();
	}
	
	public void setAddedContactId(String id){
		// Before an adapter has been attached, the id is dropped.
		if(null != listAdapter){
			listAdapter.addedContactIds.add(id);
			listAdapter.notifyDataSetChanged();
		}
	}
	
	public void addContact(ContactCloud contact){
		AddContactOp op = new AddContactOp(this, contact);
		ViewDealer.getVD().submit(op);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		if(null != listAdapter){
			listAdapter.addedContactIds.clear();
		}
	}
	
	

}
