/*
 * Shows the confirmed contacts whose account ids are not yet in the authorization list, and lets
 * the user add one. onCreate reads the manager's cached id list and keeps only relation-cache
 * contacts with status 1. It then drops those already in the list and hands the rest to the
 * adapter. Tapping a row opens a two-button dialog. Confirming logs an action and submits an
 * asynchronous add through the manager, which closes the screen on success or shows a toast on
 * failure.
 */
package com.lenovo.vcs.weaverth.profile;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.bi.WeaverRecorder;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vcs.weaverth.relation.op.RelationControl;
import com.lenovo.vcs.weaverth.util.ConfirmCallback;
import com.lenovo.vcs.weaverth.util.DialogUtil;
import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.phone.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class AccountAddAuthorityActivity extends YouyueAbstratActivity {
	private ListView lvNotAuth;
	private RelativeLayout rlBack;
	private NotAuthorityAdapter notAuthAdapter;
	
	private List<String> authList = new ArrayList<String>();
	List<ContactCloud> contactList = new ArrayList<ContactCloud>();
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_add_authority);
		
		notAuthAdapter = new NotAuthorityAdapter(this);
		initView();
		
		// The ids come from the manager's memory, not the network, and this screen reads them only
		// here. Whatever the list held when the screen opened decides which contacts are offered.
		authList = AccountAuthorityManager.getInstance(this).getAuthList();
		contactList = getBothConfirmContactList();
		// Must run after both fields above are set, because getNotAuthContactList reads
		// contactList and authList.
		notAuthAdapter.setNotAuthorityAdapter(getNotAuthContactList());
		lvNotAuth.setAdapter(notAuthAdapter);
	}
	
	private void initView(){
		rlBack = (RelativeLayout)findViewById(R.id.rl_back);
		rlBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		lvNotAuth = (ListView)findViewById(R.id.lv_not_authority);
		lvNotAuth.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				onNotAuthListItemClicked(position);
			}
		});
	}
	
	private void onNotAuthListItemClicked(final int position){
		DialogUtil.showTwoButtonDialog(this, R.string.confirm_add, R.string.yes, 0,R.string.cancel,0,
				new ConfirmCallback() {

					@Override
					public void onRightClicked() {
						// The right button carries out the add. Each button logs its own action
						// code before anything else happens.
						WeaverRecorder.getInstance(YouyueApplication.getYouyueAppContext()).recordAct("P1026", "E1164", "");
						addAuth(position);
					}

					@Override
					public void onLeftClicked() {
						WeaverRecorder.getInstance(YouyueApplication.getYouyueAppContext()).recordAct("P1026", "E1163", "");
					}
				});
	}
	
	private void addAuth(int position){
		// The item is looked up when the user confirms, against the adapter's current contents.
		ContactCloud contact = (ContactCloud)lvNotAuth.getAdapter().getItem(position);
		AccountAuthorityManager.getInstance(this).asyncAddAuth(contact.getAccountId(), new AccountAuthorityManager.AuthUICallback(){
			@Override
			public void uiCallback(boolean result, Object resultObject) {
				// On success the manager has already added the id and notified its observers, so
				// the authority list screen refreshes before this one closes.
				if (result){
					finish();
				} else {
					ToastUtil.showMessage(AccountAddAuthorityActivity.this, getString(R.string.add_auth_failed));
				}
			}			
		});
	}
	
	/**
	 * Keeps only cached relations whose status is 1. A null cache gives an empty list, so the
	 * screen shows no rows instead of failing.
	 */
	private List<ContactCloud> getBothConfirmContactList(){
		List<ContactCloud> result = new ArrayList<ContactCloud>();
		List<ContactCloud> contacts = RelationControl.getInstance().getMyCacheRelation();
		if (contacts != null){
			for (int i = 0;i < contacts.size();i++){
				if (contacts.get(i).getRelationStatus() == 1) result.add(contacts.get(i));
			}
		}
		return result;
	}
	
	/**
	 * Example: contacts with ids a, b, c and an authorization list [b] yield [a, c].
	 */
	private List<ContactCloud> getNotAuthContactList(){
		List<ContactCloud> result = new ArrayList<ContactCloud>();
		for (int i = 0;i < contactList.size();i++){
			if (!isAuthContact(contactList.get(i))) result.add(contactList.get(i));
		}
		return result;
	}
	
	/**
	 * Linear scan by string equality on account id, so filtering costs the number of contacts
	 * times the number of ids.
	 */
	private boolean isAuthContact(ContactCloud contact){
		for (int i = 0;i < authList.size();i++){
			if (authList.get(i).equals(contact.getAccountId())) return true;
		}
		return false;
	}
}
