/*
 * Lists the confirmed contacts whose account ids appear in the authorization list kept by
 * AccountAuthorityManager. From here the user can open a contact, remove one, or go to the add
 * screen. onCreate registers this activity for the manager's change event, builds the list from
 * the cached ids, then asks the manager to fetch a fresh list. Each later fetch, add or delete
 * that succeeds arrives through update, which re-reads the ids, refreshes the adapter and shows or
 * hides the add row. The contact list itself is read from the relation cache only once, in
 * onCreate.
 */
package com.lenovo.vcs.weaverth.profile;

import android.content.Intent;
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

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class AccountAuthorityActivity extends YouyueAbstratActivity implements Observer {
	private ListView lvAuth;
	private RelativeLayout rlAddAuth;
	private RelativeLayout rlBack;
	private AuthorityAdapter authAdapter;

	/**
	 * authList starts as the manager's own list object, so ids the manager adds or removes in
	 * place show up here before update runs.
	 */
	List<String> authList = new ArrayList<String>();
	List<ContactCloud> contactList = new ArrayList<ContactCloud>();

	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_authority);

		authAdapter = new AuthorityAdapter(this);
		initView();

		// Registering before the fetch below ensures its change event reaches this screen.
		// onDestroy removes the registration so the long-lived manager stops holding this
		// activity.
		AccountAuthorityManager.getInstance(this).getAuthListChangedEvent().addObserver(this);
		authList = AccountAuthorityManager.getInstance(this).getAuthList();
		contactList = getBothConfirmContactList();
		List<ContactCloud> authContactList = getAuthContactList();
		authAdapter.setAuthList(authContactList);
		lvAuth.setAdapter(authAdapter);

		// Hides the add row when every confirmed contact is already authorized, including when
		// there are no confirmed contacts at all.
		showAddAuthMenu();

		// The cached list drawn above may be stale. A successful fetch replaces it and fires the
		// change event, while a failed fetch leaves the screen unchanged.
		AccountAuthorityManager.getInstance(this).asyncGetAuthList();
	}

	@Override
    protected void onDestroy(){
		AccountAuthorityManager.getInstance(this).getAuthListChangedEvent().deleteObserver(this);
		super.onDestroy();
	}

	private void initView(){
		rlBack = (RelativeLayout)findViewById(R.id.rl_back);
		rlBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		rlAddAuth = (RelativeLayout)findViewById(R.id.rl_add_auth);
		rlAddAuth.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onAddAuthLayoutClicked();
			}
		});

		lvAuth = (ListView)findViewById(R.id.lv_authority);
		lvAuth.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				onAuthListItemClicked(position);
			}
		});
		lvAuth.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				onAuthListItemLongClicked(position);
				// Returning true consumes the long press, so the plain item click does not also
				// open the contact.
				return true;
			}
		});
	}

	private void onAddAuthLayoutClicked(){
		WeaverRecorder.getInstance(YouyueApplication.getYouyueAppContext()).recordAct("P1025", "E1161", "P1026");
		// Starts the add screen through an implicit action string, so that activity must declare
		// an intent filter for exactly this action.
		Intent intent = new Intent("com.lenovo.vcs.weaverth.profile.start.AccountAddAuthorityActivity");
		startActivity(intent);
	}

	private void onAuthListItemClicked(int position){
		Intent intent = new Intent("com.lenovo.vcs.weaverth.contacts.contactlist.start.ContactInfoActivity");
		// ContactCloud goes in as an extra, so it has to be Serializable or Parcelable for
		// putExtra to accept it.
		intent.putExtra("contact", (ContactCloud)lvAuth.getAdapter().getItem(position));
		startActivity(intent);
	}

	private void onAuthListItemLongClicked(final int position){
		// the contact is captured when the dialog opens, since the list may change before OK
		final ContactCloud chosen = (ContactCloud)lvAuth.getAdapter().getItem(position);
		DialogUtil.showTwoButtonDialog(this, R.string.confirm_del_auth, R.string.yes, 0,R.string.cancel,0,
				new ConfirmCallback() {
					@Override
					public void onRightClicked() {
						delAuth(chosen);
					}

					@Override
					public void onLeftClicked() {
					}
				});
	}

	private void delAuth(ContactCloud contact){
		String userId = contact.getAccountId();
		// No UI callback is given. The list changes only when the delete succeeds and the manager
		// fires its change event, and a failed delete shows nothing.
		AccountAuthorityManager.getInstance(this).asyncDelAuth(userId, null);
	}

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
	 * Depends on contactList and authList being current, which is why update calls it after
	 * re-reading the ids.
	 */
	private void showAddAuthMenu(){
		if (getNotAuthContactList().size() == 0){
			rlAddAuth.setVisibility(View.GONE);
		} else {
			rlAddAuth.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Complement of getNotAuthContactList: together they split contactList by whether the account
	 * id appears in authList.
	 */
	private List<ContactCloud> getAuthContactList(){
		List<ContactCloud> result = new ArrayList<ContactCloud>();
		for (int i = 0;i < contactList.size();i++){
			if (isAuthContact(contactList.get(i))) result.add(contactList.get(i));
		}
		return result;
	}

	private List<ContactCloud> getNotAuthContactList(){
		List<ContactCloud> result = new ArrayList<ContactCloud>();
		for (int i = 0;i < contactList.size();i++){
			if (!isAuthContact(contactList.get(i))) result.add(contactList.get(i));
		}
		return result;
	}

	private boolean isAuthContact(ContactCloud contact){
		for (int i = 0;i < authList.size();i++){
			if (authList.get(i).equals(contact.getAccountId())) return true;
		}
		return false;
	}

	@Override
	public void update(Observable observable, Object data) {
		// Only the manager's own change event triggers a refresh. Notifications from any other
		// observable are ignored.
		if (observable == AccountAuthorityManager.getInstance(this).getAuthListChangedEvent()){
			// Re-read on each event because asyncGetAuthList replaces the manager's list object
			// instead of filling the old one.
			authList = AccountAuthorityManager.getInstance(this).getAuthList();
			List<ContactCloud> authContactList = getAuthContactList();
			authAdapter.setAuthList(authContactList);
			authAdapter.notifyDataSetChanged();
			showAddAuthMenu();
		}
	}
}
