/*
 * Shows every contact of the current account in letter groups and lets the user tick several of
 * them, returning their account ids. Loading is posted to a main-thread Handler, so it runs after
 * onCreate returns; the loaded list is grouped and sorted, then handed to a
 * MultiSelectContactAdapter. The activity and adapter share one selectedList: row taps and
 * select-all edit it here, and the adapter reads it to draw check marks. Confirm returns the list
 * under "result" with RESULT_OK; back, by button or hardware key, returns RESULT_CANCELED.
 */
package com.lenovo.vcs.weaverth.contactlist.commonactivity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.cloud.impl.contacts.ContactServiceCache;
import com.lenovo.vcs.weaverth.contactlist.util.Config;
import com.lenovo.vcs.weaverth.contactlist.widget.AlphabetIndexController;
import com.lenovo.vcs.weaverth.view.SelectContactPinnedHeaderListView;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vcs.weaverth.util.PhoneAccountUtil2;
import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.phone.cloud.ResultObj;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class MultiSelectContactActivity extends YouyueAbstratActivity {

	private AlphabetIndexController indexBar;
	private TextView indexTip;
	private RelativeLayout backBtn;
	private RelativeLayout confirmBtn;
	private TextView selectAllBtn;
	
	private SelectContactPinnedHeaderListView contactList;
	private MultiSelectContactAdapter adapter;
	
	private Handler mHandler;
	private Parcelable mState;	//记录选择联系人的位置
	
	/**
	 * Holds account ids, never contact objects. The adapter receives this same list, so changes
	 * here show up on the next redraw.
	 */
	private ArrayList<String> selectedList = new ArrayList<>();
	
	/**
	 * Flipped only by the select-all button; single taps leave it unchanged, so the button label
	 * can disagree with the current ticks.
	 */
	private boolean isSelectAll = false;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_selectcontact);
        mHandler = new Handler();
        
        contactList = (SelectContactPinnedHeaderListView) findViewById(R.id.selectcontactlist);
        LinearLayout headerView = (LinearLayout) getLayoutInflater().inflate(R.layout.contactlist_header_view, contactList, false);
        contactList.setPinnedHeaderView(headerView);

        setContactListKeyListener();
        
        indexBar = (AlphabetIndexController) findViewById(R.id.selectcontact_IndexController);
        indexTip = (TextView) findViewById(R.id.contactlist_index);
        indexTip.setVisibility(View.GONE);
        // Raises the index container so it is drawn over the list rather than hidden behind it.
        findViewById(R.id.index_con).bringToFront();
        indexBar.setTextView(indexTip);
        indexBar.setListView(contactList);
        
        backBtn = (RelativeLayout) findViewById(R.id.rl_back);
        backBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackBtnClicked();
			}
		});
        
        confirmBtn = (RelativeLayout) findViewById(R.id.top_confirm);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onConfirmBtnClicked();
			}
		});
        
        selectAllBtn = (TextView) findViewById(R.id.selectAllTextView);
        selectAllBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onSelectAllBtnClicked();
			}
		});
        
        // The Handler was created on the main thread, so this load runs on the UI thread once
        // onCreate has returned. If getAllContacts throws, the trace is printed and
        // add2ContactList is never called, so adapter stays null.
        mHandler.post(new Runnable() {
			
			@Override
			public void run() {
				ContactServiceCache contactCache = new ContactServiceCache(getActivity());
				String userid = new PhoneAccountUtil2(getActivity()).getAccount().getUserId();
				ResultObj<List<ContactCloud>> ret = null;
				try {
					ret = contactCache.getAllContacts(userid, false);
					add2ContactList(ret);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	@Override
	public void onBackPressed() {
		onBackBtnClicked();
	}
	
	private void onSelectAllBtnClicked() {
		// selectOrUnselectAll rebuilds selectedList from scratch for the new state, so earlier
		// single taps are discarded either way.
		isSelectAll = !isSelectAll;
		//更新复选框
		selectOrUnselectAll(isSelectAll);
		if (isSelectAll) {	//全选
			selectAllBtn.setText("unselectall");
		}
		else {
			selectAllBtn.setText("selectall");
		}
	}
	
	private void onBackBtnClicked() {
		this.setResult(RESULT_CANCELED);
		finish();
	}
	
	private void onConfirmBtnClicked() {
		Intent data = new Intent();
		// Ids appear in the order they were ticked, or in sorted list order after select-all.
		data.putStringArrayListExtra("result", selectedList);
		setResult(RESULT_OK, data);
		finish();
	}
	
	private void selectOrUnselectAll(boolean isAll) {
		// Clearing first keeps select-all from adding an id twice and makes unselect-all empty the
		// selection. With no adapter yet, the selection is only cleared.
		selectedList.clear();
		if (adapter == null) {
			return;
		}
		if (isAll) {
			List<ContactCloud> ccList = adapter.getContactList();
			for (int i = 0; i < ccList.size(); i++) {
				String accountId = ccList.get(i).getAccountId();
				// Contacts without an account id cannot be selected, the same rule as in
				// onContactlistItemClicked.
				if (accountId != null && !accountId.isEmpty()) {
					selectedList.add(accountId);
				}
			}
		}
		adapter.notifyDataSetChanged();
	}
	
	private void setContactListKeyListener() {
		contactList.setOnItemClickListener(new AdapterView.OnItemClickListener() {  

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
            	onContactlistItemClicked(parent, view, position, id);
            }
    });
	}
	
	private void onContactlistItemClicked(AdapterView<?> parent, View view, int position, long id) {
		ContactCloud cc = (ContactCloud) adapter.getItem(position);
        if (cc == null) {
			return;
		}
        String accoundId = cc.getAccountId();
		if (accoundId == null || accoundId.isEmpty()) {
			return;
		}
		// Only the tapped row's check image is changed here, without notifyDataSetChanged; when
		// the row is rebound, the adapter reads the same selectedList and draws the same state.
		ImageView checkView = (ImageView) view.findViewById(R.id.selectlist_check);	//获取checkbox
		// The membership test before adding keeps each id in selectedList at most once.
		if (isSelectedContact(accoundId)) {
			removeSelectedContact(accoundId);
			checkView.setImageResource(R.drawable.feed_good_normal);
		}
		else {
			selectedList.add(accoundId);
			checkView.setImageResource(R.drawable.feed_gooded);
		}
	}
	
	private boolean isSelectedContact(String accountId) {
		boolean isSelected = false;
		for (int i = 0; i < selectedList.size(); i++) {
			if (selectedList.get(i).equals(accountId)) {
				isSelected = true;
				break;
			}
		}
		return isSelected;
	}
	
	private void removeSelectedContact(String accountId) {
		for (int i = 0; i < selectedList.size(); i++) {
			if (selectedList.get(i).equals(accountId)) {
				selectedList.remove(i);
				break;
			}
		}
	}
	
    public void add2ContactList(ResultObj<List<ContactCloud>> ret) {
        // ret must be non-null; only its ret list is used.
        List<ContactCloud> result = ret.ret;
        // With no contacts, the index bar is hidden, no adapter is created, and the list view
        // stays as the layout left it.
        if (result == null || result.size() == 0) {
        	indexBar.setVisibility(View.GONE);
        } else {
        	indexBar.setVisibility(View.VISIBLE);
            sortContactList(result);

            setContactList(result);
        }
    }
	
	/**
	 * Assigns each contact its group with getIndex, then sorts in place. Groups rank as "$" first,
	 * then the new-friends group, then letters by String comparison, with "#" last; within a
	 * group, contacts are ordered by getCmpStr. For example, groups "#", "B", "$", "A" end up as
	 * "$", "A", "B", "#".
	 */
	public static void sortContactList(List<ContactCloud> list) {
		for (ContactCloud contactCloud : list) {
			contactCloud.setGroup(getIndex(contactCloud));
		}
		
		// The new-friends label comes from resources, so its ranking follows the current language.
		String newFriends = YouyueApplication.getYouyueAppContext().getResources().getString(R.string.newfriends);
		
		Collections.sort(list, new Comparator<ContactCloud>() {
			
			@Override
			public int compare(ContactCloud o1, ContactCloud o2) {
				int cmpResult = -1;
				if (o1.getGroup().equals(o2.getGroup())) {
					// Same group: compare display keys with case-sensitive String.compareTo.
					cmpResult = getCmpStr(o1).compareTo(getCmpStr(o2));
				}
				else if (o1.getGroup().equals("$")) {
					cmpResult = -1;
				}
				else if (o2.getGroup().equals("$")) {
					cmpResult = 1;
				}
				else if (o1.getGroup().equals(newFriends)) {
					cmpResult = -1;
				} else if (o2.getGroup().equals(newFriends)) {
					cmpResult = 1;
				}
				else if (o1.getGroup().equals("#")) {
					cmpResult = 1;
				} else if (o2.getGroup().equals("#")) {
					cmpResult = -1;
				} else {
					cmpResult = o1.getGroup().compareTo(o2.getGroup());
				}
				return cmpResult;
			}
		});
	}
	
	/**
	 * Picks the first non-empty value of alias, user name and phone number, or "" if all are
	 * empty. For example, alias "" and user name "Li" give "Li".
	 */
	public static String getCmpStr(ContactCloud contact) {
		String cmpStr = "";
		if (contact.getAlias() != null && !contact.getAlias().equals("")) {
			cmpStr = contact.getAlias();
		}
		else if (contact.getUserName() != null && !contact.getUserName().equals("")) {
			cmpStr = contact.getUserName();
		}
		else if (contact.getPhoneNum() != null && !contact.getPhoneNum().equals("")) {
			cmpStr = contact.getPhoneNum();
		}
		if (cmpStr == null) {
			cmpStr = "";
		}
		return cmpStr;
	}
	
    public static String getIndex(ContactCloud cc) {
        String phone = cc.getPhoneNum();

        // "$" groups contacts without a phone number and the default user
        if (phone == null) {
            return "$";
        } else {
            // Requires Config.defaultUsers to hold at least one element.
            String defaultUser = Config.defaultUsers.get(0);

            if (!TextUtils.isEmpty(defaultUser) && phone.equals(defaultUser)) {
                return "$";
            }
        }

        // phone is reused to hold the first pinyin letter. Without any pinyin abbreviation, Index
        // stays '#' and the contact falls into "#".
        char Index = '#';
        String pyAbbr = cc.getAliasPinyinAbbr();
        // The alias abbreviation wins over the name abbreviation. For example, alias abbreviation
        // "zs" gives "Z", while "3x" gives "#" because '3' is not a Latin letter.
        if (!TextUtils.isEmpty(pyAbbr)) {
            phone = pyAbbr.substring(0, 1);
            Index = phone.charAt(0);
        } else {
            pyAbbr = cc.getNamePinyinAbbr();
            if (!TextUtils.isEmpty(pyAbbr)) {
                phone = pyAbbr.substring(0, 1);
                Index = phone.charAt(0);
            }
        }

        if (Index >= 'A' && Index <= 'Z' || Index >= 'a' && Index <= 'z') {
            // Returns only the single first letter, upper-cased with the default locale.
            return phone.toUpperCase(Locale.getDefault());
        } else {
            return "#";
        }
    }
	
	private void setContactList(List<ContactCloud> data) {
		List<String> accountIDs = new ArrayList<String>();
		for (ContactCloud tmp : data) {
			if (tmp.getPhoneNum() != null) {
				accountIDs.add(tmp.getPhoneNum());
			}
		}
		// A new adapter is built on each call, sharing the sorted data and selectedList.
		adapter = new MultiSelectContactAdapter(MultiSelectContactActivity.this, data, selectedList);
		contactList.setPinnedAdapter(adapter, true);
		contactList.setVisibility(View.VISIBLE);
		// Reapplies the scroll state saved while the list was idle, so the view returns to where
		// the user left it.
		if (mState != null) {
			contactList.onRestoreInstanceState(mState);
		}
		indexBar.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Called by the adapter when scrolling stops. The stored state is used the next time
	 * setContactList runs.
	 */
	public void saveContactListviewInstanceState() {
		mState = contactList.onSaveInstanceState();
	}
}
