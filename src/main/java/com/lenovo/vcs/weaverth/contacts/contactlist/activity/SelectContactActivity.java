/*
 * Single-select contact screen. onCreate wires up the views, the back button and the row listener,
 * then starts a thread that posts the contact load back to handler. showContacts sorts the cached
 * contacts into groups and calls bindContacts, which fetches a map from PictureUrlMapper for the
 * contacts' phone numbers and passes it to a new adapter. Tapping a row opens a chat with that
 * contact.
 */
package com.lenovo.vcs.weaverth.contacts.contactlist.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.cloud.IAccountService;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.contacts.phonebook.ContactStore;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vcs.weaverth.util.PictureUrlMapper;
import com.lenovo.vcs.weaverth.contactlist.widget.AlphabetIndexController;
import com.lenovo.vcs.weaverth.view.SelectContactPinnedHeaderListView;
import com.lenovo.vctl.weaverth.model.ContactCloud;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectContactActivity extends YouyueAbstratActivity {
	/**
	 * Created in onCreate, so it is bound to the main thread's looper.
	 */
	Handler handler;
	/**
	 * Row that bindContacts selects, but only when it is below the contact count.
	 */
	int selectionPosition;

	Parcelable listState;

	SelectContactPinnedHeaderListView contactListView;
	private RelativeLayout backButton;
	/**
	 * When true, the reuse path in showContacts reinstalls the existing adapter and clears this
	 * flag.
	 */
	private boolean adapterStale = false;
	private AlphabetIndexController indexController;

	private TextView indexTextView;

	/**
	 * Replaced by the query result in bindContacts only when at least one contact has a phone
	 * number; otherwise the empty map is kept.
	 */
	private Map<String, String> nameByPhone = new HashMap<String, String>();

	SelectContactAdapter adapter;

	/**
	 * Read by the row listener to fill in the current user's details on the chat entry.
	 */
	IAccountService accountService;

	/**
	 * First non-empty value among alias, user name and phone number, else "". The comparator uses
	 * it as the sort key within a group.
	 */
	public static String displayName(ContactCloud user) {
		String displayName = "";
		if (user.getAlias() != null && !user.getAlias().equals("")) {
			displayName = user.getAlias();
		} else if (user.getUserName() != null && !user.getUserName().equals("")) {
			displayName = user.getUserName();
		} else if(user.getPhoneNum() != null && !user.getPhoneNum().equals("")) {
			displayName = user.getPhoneNum();
		}

		if(displayName == null) {
			displayName = "";
		}

		return displayName;
	}

	private void bindClickListener() {

		contactListView.setOnItemClickListener(new SelectContactActivity$3(this));
	}

	/**
	 * Stores each contact's group before sorting, because the comparator reads only the stored
	 * group. The list is sorted in place.
	 */
	public static void sortContacts(List<ContactCloud> contacts) {
		for (ContactCloud cloudContact : contacts) {
			cloudContact.setGroup(groupOf(cloudContact));
		}

		final String newFriends = YouyueApplication.getInstance().getResources()
				.getString(R.string.newfriends);

		Collections.sort(contacts, new SelectContactActivity$4(newFriends));
	}

	/**
	 * Returns "$" for a contact with no phone number, or whose number matches the value
	 * ContactStore.contactNames.get(0) returns. Otherwise it returns the upper-cased first
	 * character of getAliasPinyinAbbr(), or of getNamePinyinAbbr() when the first is empty, and
	 * "#" for a non-letter or when both are empty.
	 */
	public static String groupOf(ContactCloud cloudContact) {
		final String phone = cloudContact.getPhoneNum();
		if (phone == null) {
			return "$";
		}
		final String firstPhone = ContactStore.contactNames.get(0);
		if (!TextUtils.isEmpty(firstPhone) && phone.equals(firstPhone)) {
			return "$";
		}

		String pinyinIndex = "#";
		char charIndex = '#';
		String str = cloudContact.getAliasPinyinAbbr();
		if (!TextUtils.isEmpty(str)) {
			pinyinIndex = str.substring(0, 1);
			charIndex = pinyinIndex.charAt(0);
		} else {
			str = cloudContact.getNamePinyinAbbr();
			if (!TextUtils.isEmpty(str)) {
				pinyinIndex = str.substring(0, 1);
				charIndex = pinyinIndex.charAt(0);
			}
		}

		String group = "#";
		if ((charIndex >= 'A' && charIndex <= 'Z')
				|| (charIndex >= 'a' && charIndex <= 'z')) {
			group = pinyinIndex.toUpperCase();
		}

		return group;
	}

	
	/**
	 * Builds a new adapter from the sorted contacts and the phone-number map and attaches a scroll
	 * listener. It then installs the adapter, applies selectionPosition and finally any saved
	 * listState.
	 */
	private void bindContacts(List<ContactCloud> contactClouds) {
		List<String> queryIds = new ArrayList<String>();
		for (ContactCloud cloudContact : contactClouds) {
			if (cloudContact.getPhoneNum() != null) {
				queryIds.add(cloudContact.getPhoneNum());
			}
		}

		if (queryIds.size() > 0) {
			nameByPhone = PictureUrlMapper.queryOldUrlsById(this, queryIds);
		}
	
		adapter = new SelectContactAdapter(this, contactClouds, nameByPhone);

		final SelectContactScrollListener scrollListener = new SelectContactScrollListener(
				this);
		adapter.setScrollListener(scrollListener);
		contactListView.setPinnedAdapter(adapter,true);
		// Keeps the selection inside the new list. For example, selectionPosition 5 with 3
		// contacts leaves the list at its default position.
		if (selectionPosition < contactClouds.size())
			contactListView.setSelection(selectionPosition);
		contactListView.setVisibility(View.VISIBLE);
		if (null != listState) {
			contactListView.onRestoreInstanceState(listState);
		}
		indexController.setVisibility(View.VISIBLE);
	}

	/**
	 * On the rebuild path, null or empty input only hides the index. On the reuse path, the new
	 * list is neither sorted nor bound; it only decides whether to show the index, and the adapter
	 * is reinstalled when adapterStale is set.
	 */
	public void showContacts(List<ContactCloud> cloudContacts,
			boolean immediately) {
		// An existing adapter is reused unless an immediate rebuild is requested
		
		if (adapter == null || immediately) {
			if (null == cloudContacts || 0 == cloudContacts.size()) {
				indexController.setVisibility(View.GONE);
			} else {
				indexController.setVisibility(View.VISIBLE);
				sortContacts(cloudContacts);
				bindContacts(cloudContacts);
			}
		} else {
			if (adapterStale) {
				contactListView.setPinnedAdapter(adapter,true);
				adapterStale = false;
			}

			// On the reuse path, an empty list never hides the index.
			if (null != cloudContacts && 0 < cloudContacts.size()) {
				indexController.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selectcontact);
		handler = new Handler();

		contactListView = (SelectContactPinnedHeaderListView) findViewById(R.id.selectcontactlist);

		LinearLayout headerView = (LinearLayout) getLayoutInflater()
				.inflate(R.layout.contactlist_header_view, contactListView, false);
		contactListView.setPinnedHeaderView(headerView);

		bindClickListener();

		indexController = (AlphabetIndexController) findViewById(R.id.selectcontact_IndexController);
		indexTextView = (TextView) findViewById(R.id.contactlist_index);
		indexTextView.setVisibility(View.GONE);
		findViewById(R.id.index_con).bringToFront();

		indexController.setTextView(indexTextView);
		indexController.setListView(contactListView);

		backButton = (RelativeLayout) findViewById(R.id.rl_back);
		backButton.setOnClickListener(new SelectContactActivity$1(this));

		// Must exist before any row tap, because the click listener calls getCurrentAccount on it.
		accountService = new AccountServiceImpl(this);
		
		
		// The thread only posts back to handler, so the contact query and the binding run on the
		// main thread.
		Thread contactsThread = new SelectContactActivity$2(this);

		contactsThread.start();
	}

	

}
