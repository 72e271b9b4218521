/*
 * Reads the phonebook when the activity is created, hands it to a GetPhoneContactOp to split, and
 * receives the result in showGroups, which installs the adapter and expands every group.
 * addWeaverContact sends an add request for one contact. Its callback is posted through the
 * handler, so the outcome is handled on the activity's thread. The adapter field is set only in
 * showGroups, so onContactAdded and onDestroy do nothing until a non-empty result has arrived.
 */
package com.lenovo.vcs.weaverth.contacts.localcontacts;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.contacts.phonebook.PhonebookReader;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vcs.weaverth.relation.op.RelationControl;
import com.lenovo.vcs.weaverth.relation.op.ResultCallback;
import com.lenovo.vcs.weaverth.util.ToastUtil;
import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.phone.cmd.ViewDealer;

import java.util.List;

public class AddContactFromAddressListActivity extends YouyueAbstratActivity {

	private RelativeLayout backLayout;
	private ExpandableListView groupListView;
	private AddressListAdapter adapter;
	/**
	 * Bound to the looper of the thread that constructs the activity; results from network
	 * callbacks are posted through it before they touch views.
	 */
	Handler handler = new Handler();
	
	/**
	 * The phonebook is read on the calling thread; only the split into groups runs as a submitted
	 * operation, which later calls showGroups.
	 */
	private void loadPhoneContacts() {
		List<ContactCloud> contacts = PhonebookReader.loadAllContacts(this);
		GetPhoneContactOp op = new GetPhoneContactOp(this, contacts);
		ViewDealer.getVD().submit(op);
	}
	
	public void showGroups(AddressListAdapter adapter) {
		// Renders only when at least one group has contacts; with both empty the list keeps no
		// adapter and stays blank. The adapter may hold fewer child lists than groups.
		boolean hasContacts = false;
		for(int g = 0; g < adapter.getChildContacts().size(); g++) {
			if(adapter.getChildContacts().get(g).size() != 0) {
				hasContacts = true;
			}
		}
		if(hasContacts) {				
			this.adapter = adapter;
			groupListView.setAdapter(adapter);
			// Read before any group is expanded, so every row is a group and the count equals the
			// number of groups; expanding inside the loop does not change this bound.
			int count = groupListView.getCount();
			for(int i = 0; i < count; i++) {
				groupListView.expandGroup(i);
			}
			adapter.notifyDataSetChanged();
		}
	}
	
	public void addWeaverContact(ContactCloud contact) {
		// The callback's thread is not assumed; handleResult posts the result to the handler so
		// toasts and adapter changes run on the activity's thread.
		RelationControl.getInstance().applyAddAddress(contact.getPhoneNum(), contact.getAlias(), new ResultCallback() {
			@Override
			public void onResult(boolean success, int statusCode, Object val) {
				handleResult(success, statusCode, (ContactCloud) val);
			}
			
			public void handleResult(final boolean success, final int statusCode, final ContactCloud contact) {
				handler.post(new Runnable() {
					
					@Override
					public void run() {
						if(success) {
							// A success with a null value is dropped without marking any row.
							if(contact != null) {
								onContactAdded(contact.getPhoneNum());
							}
						} else {
							// Only status -1 shows a toast; any other failure code is silent.
							if(statusCode == -1) {
								ToastUtil.showToast(AddContactFromAddressListActivity.this, getString(R.string.import_single_contacts_error));
							}
						}
					}
				});
			}
		});	
	}
	
	public void onContactAdded(String contactPhoneNum) {
		// The adapter stays null if showGroups found every group empty; in that case the added
		// number is not recorded.
		if(adapter != null) {
			adapter.addedPhoneNums.add(contactPhoneNum);
			adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addcontactfromaddresslist);
		
		backLayout = (RelativeLayout) findViewById(R.id.rl_back);
		backLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		groupListView = (ExpandableListView) findViewById(R.id.addresslistview);
		groupListView.setGroupIndicator(null);
		groupListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			
			@Override
			public void onGroupExpand(int groupPosition) {
			}
		});
		groupListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
			
			@Override
			public void onGroupCollapse(int groupPosition) {
				
			}
		});
		// Returning true consumes group taps, so groups cannot be collapsed and stay as showGroups
		// expanded them.
		groupListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				return true;
			}
		});
		
		loadPhoneContacts();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Empties the set of added numbers, so marks made in this screen do not outlive it.
		if(adapter != null) {
			adapter.addedPhoneNums.clear();
		}
	}
}
