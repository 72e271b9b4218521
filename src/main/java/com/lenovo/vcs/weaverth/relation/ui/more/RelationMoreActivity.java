/*
 * Shows one user's confirmed relation contacts as a sorted, letter-indexed list with a pinned
 * header. onCreate sets the layout and runs initialize, which reads the target user from the
 * intent, falling back to the current account. It then wires views and buttons, loads contacts and
 * registers a receiver whose update broadcast reloads them. Binding filters the contacts, sorts
 * them by group letter and display name, and hands them to a fresh adapter while keeping the saved
 * scroll state. Taps open a contact's detail page or the new-friends screen.
 */
package com.lenovo.vcs.weaverth.relation.ui.more;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.bi.WeaverBiRecorder;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vcs.weaverth.misc.ContactScrollCtrl;
import com.lenovo.vcs.weaverth.relation.op.RelationControl;
import com.lenovo.vcs.weaverth.relation.op.ResultCallback;
import com.lenovo.vcs.weaverth.relation.ui.chain.LeUpdateRelationReceiver;
import com.lenovo.vcs.weaverth.relation.ui.helper.ContactListFilter;
import com.lenovo.vcs.weaverth.relation.ui.helper.ContactNavigator;
import com.lenovo.vcs.weaverth.contactlist.widget.AlphabetIndexController;
import com.lenovo.vcs.weaverth.view.SelectContactPinnedHeaderListView;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.model.ContactCloud;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RelationMoreActivity extends YouyueAbstratActivity {
	
    private static final String TAG = RelationMoreActivity.class.getSimpleName();
    /**
     * The public fields below are read and written by ContactActivity and ListStateSaver.
     */
    public SelectContactPinnedHeaderListView listView;
    public ContactListAdapter adapter;
    public AlphabetIndexController indexController;
    /**
     * Saved scroll state, written by ListStateSaver and restored each time showContacts binds a
     * new adapter.
     */
    public Parcelable listState;
    private TextView indexView;

    public AccountDetailInfo currentAccount = null;
    public boolean isOwnRelation = false;

    String userId = null;
    private String userName = null;

    /**
     * Backing list that is cleared and refilled on every bind; this same instance is passed to
     * each new adapter.
     */
    private List<ContactCloud> contacts = new ArrayList<ContactCloud>();

    
    private LeUpdateListReceiver updateReceiver = null;

    /**
     * Group key for sorting and headers: "$" for a contact with no phone number, a TV or the
     * entry with account id "-200", an
     * upper-case letter from the alias pinyin abbreviation (or the name abbreviation if there is
     * none), and "#" for anything else, including an empty abbreviation.
     */
    public static String getGroupLetter(ContactCloud contact) {
		// A missing phone number wins over every other rule, so such a contact goes into "$" even
		// if it has a pinyin abbreviation.
		String display = contact.getPhoneNum();
		if (display == null) {
			return "$";
		} else if (contact.isTV() || "-200".equals(contact.getAccountId())) {
			return "$";
		}
		String first = "#";
		char firstChar = '#';
		String alias = contact.getAliasPinyinAbbr();
		if (!TextUtils.isEmpty(alias)) {
			first = alias.substring(0, 1);
			firstChar = first.charAt(0);
		} else {
			String name = contact.getNamePinyinAbbr();
			if (!TextUtils.isEmpty(name)) {
				first = name.substring(0, 1);
				firstChar = first.charAt(0);
			}
		}
		// && binds tighter than ||, so this reads as A-Z or a-z. For example, the alias
		// abbreviation "zs" gives "Z", while "3k" gives "#".
		if (firstChar >= 'A' && firstChar <= 'Z' || firstChar <= 'z'
				&& firstChar >= 'a') {
			first = first.toUpperCase();
		} else {
			first = "#";
		}
		return first;
	}

	/**
	 * Tries alias, then user name, then phone number, treating null and empty alike; returns ""
	 * when all three are missing.
	 */
	public static String getDisplayName(ContactCloud contact) {
		String display = "";
		if (contact.getAlias() != null && !contact.getAlias().equals("")) {
			display = contact.getAlias();
		} else if (contact.getUserName() != null && !contact.getUserName().equals("")) {
			display = contact.getUserName();
		} else if (contact.getPhoneNum() != null
				&& !contact.getPhoneNum().equals("")) {
			display = contact.getPhoneNum();
		}
		if (display == null) {
			display = "";
		}
		return display;
	}

	public static void sortContacts(List<ContactCloud> phoneContacts) {
		// Groups are stored first because the comparator calls getGroup().equals and needs a
		// non-null group on every contact.
		for (ContactCloud contact : phoneContacts) {
			String group = RelationMoreActivity.getGroupLetter(contact);
			contact.setGroup(group);
		}

		// The resulting order puts "$" first, then letters A to Z, then "#", with display names
		// ordering each group; for example, groups B, #, $, A sort to $, A, B, #.
		Collections.sort(phoneContacts, new Comparator() {
			@Override
			public int compare(Object lhs, Object rhs) {
				return compareContacts((ContactCloud) lhs, (ContactCloud) rhs);
			}

			private int compareContacts(ContactCloud lhs, ContactCloud rhs) {
				int ret = -1;
				// Equal groups are checked first, so two "$" or two "#" contacts are ordered by
				// display name, compared with case-sensitive String.compareTo.
				if (lhs.getGroup().equals(rhs.getGroup())) {
					ret = getDisplayName(lhs).compareTo(
							getDisplayName(rhs));
				} else if (lhs.getGroup().equals("$")) {
					ret = -1;
				} else if (rhs.getGroup().equals("$")) {
					ret = 1;
				} else if (lhs.getGroup().equals("#")) {
					ret = 1;
				} else if (rhs.getGroup().equals("#")) {
					ret = -1;
				} else {
					ret = lhs.getGroup().compareTo(rhs.getGroup());
				}
				return ret;
			}

		});
	}
    
	/**
	 * Replaces the shown list with the confirmed subset of contactList and toggles the empty view
	 * and the index bar to match.
	 */
	private void bindContacts(List<ContactCloud> contactList) {
		// 排序过滤contacts
		contactList = ContactListFilter.filterConfirmed(contactList);

		// The own list gets a synthetic discover entry at the front. Account id "-200" puts it in
		// group "$" and sends its click to new friends, and because the list is then non-empty,
		// the own list takes the non-empty branch below.
		if (isOwnRelation) {
			ContactCloud discover = new ContactCloud();
			discover.setPhoneNum("6000");
			discover.setOrigin("11");
			discover.setAccountId("-200");
			discover.setUserName(getResources().getString(R.string.relation_discover));
			contactList.add(0, discover);
		}
		
		// Cleared even when the new list is empty, so stale contacts are dropped from the backing
		// list.
		contacts.clear();
		if (contactList != null && contactList.size() != 0) {
			setNoContactsVisibility(View.GONE);
			contacts.addAll(contactList);
			indexController.setVisibility(View.VISIBLE);
			// Sorting runs on the backing list after it is filled; showContacts then builds the
			// adapter over it.
			sortContacts(contacts);
			showContacts(contacts);
		} else {
			indexController.setVisibility(View.GONE);
			setNoContactsVisibility(View.VISIBLE);
		}
	}
	
    private void readArguments() {
        // The current account is read before the intent extras because it is the fallback when no
        // userId is passed.
        AccountServiceImpl asi = new AccountServiceImpl(this);
        currentAccount = asi.getCurrentAccount();

        contacts.clear();
        userId = this.getIntent().getStringExtra("userId");
        userName = getIntent().getStringExtra("userName");
        // With no userId, the screen shows the signed-in user's own list under the relation_me
        // label.
        if (TextUtils.isEmpty(userId)) {
            userId = currentAccount.getUserId(); // 是本人也进来
            userName = getResources().getString(R.string.relation_me);
        }

        // Reset before the comparison so a repeated call starts from false.
        isOwnRelation = false;
        if (currentAccount.getUserId().equals(userId)) {
            isOwnRelation = true;
        }
    }

    /**
     * For the own list the cached copy is used when present; otherwise an empty list is bound and
     * a server fetch starts with no callback. For other users the cache is bound first and a
     * successful server result is bound again on return.
     */
    private void loadData() {
    	Logger.debug(TAG, "---------loadData---------");
        if (isOwnRelation) {
            List<ContactCloud> contactList = RelationControl.getInstance().getMyCacheRelation();
            if (contactList != null) {
            	Logger.debug(TAG, "---------缓存---------");
            	bindContacts(contactList);
            } else {	// no cache: bind an empty list, then fetch from the server
            	bindContacts(new ArrayList<ContactCloud>());
            	RelationControl.getInstance().fetchMyServerRelation(null);
            }

        } else {
            List<ContactCloud> contactList = RelationControl.getInstance().getContactCacheList(userId);
            if(contactList != null) {
            	Logger.debug(TAG, "---------缓存---------");
            	bindContacts(contactList);
            }
            
        	// Runs whether or not a cache was found, so cached contacts are shown at once and may
        	// then be replaced by the server copy.
        	Logger.debug(TAG, "---------取网络---------");
        	RelationControl.getInstance().fetchContactServerRelation(userId,
				new ResultCallback() {
                    @Override
                    public void onResult(boolean success, int errorCode, Object data) {
                    	List<ContactCloud> contactList = (List<ContactCloud>)data;
                        // A successful server result replaces the cached list; a failed fetch
                        // keeps what is shown.
                        if (!success || contactList == null) {
                            return;
                        }
                        bindContacts(contactList);
                    }
                }
			);
        }
    }

    private void registerUpdateReceiver() {
        // The receiver object is created once and reused, while a new filter is built on each
        // call.
        if (updateReceiver == null) {
            updateReceiver = new LeUpdateListReceiver(this);
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(LeUpdateRelationReceiver.updateRelationAction);
        registerReceiver(updateReceiver, intentFilter);
    }
    
    private void unregisterUpdateReceiver() {
        // Pairs with the registration made in initialize; onDestroy is its only caller.
        unregisterReceiver(updateReceiver);
    }

    public void initLayout() {
        setContentView(R.layout.relation_more_main);
    }
    
    /**
     * Values other than GONE, VISIBLE and INVISIBLE are ignored.
     */
    public void setNoContactsVisibility(int visibility) {
    	Logger.debug(TAG, "setNoContactsVisibility visibility: " + visibility);
    	if (visibility == View.GONE || visibility == View.VISIBLE || visibility == View.INVISIBLE) {
    		findViewById(R.id.rm_no_contacts_layout).setVisibility(visibility);
		}
    }

    @SuppressLint("InflateParams")
    public void showContacts(List<ContactCloud> contacts) {
        // A new adapter is built on every bind, and the saved listState then restores the scroll
        // position the user left.
        adapter = new ContactListAdapter(this, contacts);

        adapter.setScrollDispatcher(new ContactScrollCtrl(12.0));
        adapter.setScrollCallback(new ListStateSaver(this));
        listView.setPinnedAdapter(adapter, true);
        listView.setVisibility(View.VISIBLE);

        if (listState != null) {
            listView.onRestoreInstanceState(listState);
        }

        indexController.setVisibility(View.VISIBLE);
    }
    
    public void applyExitAnimation(){
        overridePendingTransition(R.anim.relation_activity_show_in_left, R.anim.relation_activity_hide_in_right);
    }
    
    public void reload() {
    	loadData();
    }
    
    /**
     * Starts the chain screen through an implicit action, adding the contact only when it is
     * non-null, and then finishes so this screen leaves the back stack.
     */
    public void openRelation(ContactCloud contact){
	    Intent intent = new Intent();
	    intent.setAction("com.lenovo.vcs.weaverth.relation.ui.chain.RelationActivity");
	
	    if(contact != null) {
	        intent.putExtra("ContactCloud", contact);
	    }
	    startActivity(intent);
	    overridePendingTransition(R.anim.relation_activity_show_in_right,R.anim.relation_activity_hide_in_left);
	    finish();
	}

    /**
     * Order matters here. readArguments sets userId and userName for the title and item clicks,
     * and bindViews creates the listView and indexController that bindContacts uses. Only after
     * both does loading start and the receiver get registered.
     */
    public void initialize() {
    	readArguments();
        bindViews();
        setupAddButton();
		loadData();
		registerUpdateReceiver();
    }

    public void bindViews() {
        View back = findViewById(R.id.rm_title_bar_left);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // The transition is applied after finish so it covers this screen closing.
                applyExitAnimation();
                WeaverBiRecorder.getInstance(getApplicationContext()).recordSimpleAct("P1049", "E1264", "");
            }
        });
        TextView middle = (TextView) findViewById(R.id.rm_title_middle);
        middle.setText(userName + getResources().getString(R.string.relation_more));

		View curve = findViewById(R.id.relation_list_layout);
		// The curve layout is optional; a layout without it skips this click wiring.
		if (curve != null) {
			curve.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openRelation(null);
				}
			});
		}

        listView = (SelectContactPinnedHeaderListView) findViewById(R.id.contactlist);
        LayoutInflater mInfl = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout header = (LinearLayout) mInfl.inflate(R.layout.contactlist_header_view, listView, false);
        listView.setPinnedHeaderView(header);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                ContactCloud contactCloud = (ContactCloud) listView.getAdapter().getItem(position);
                // The "-200" discover entry goes to new friends and TV entries do nothing; every
                // other contact opens its detail or profile page relative to userId.
                if (contactCloud.getAccountId().equals("-200")) {
                	WeaverBiRecorder.getInstance(getApplicationContext()).recordSimpleAct("P1058", "E1465", "P1059");
                	ContactNavigator.gotoNewFriends(RelationMoreActivity.this);
                    return;
                }
                
                if (!contactCloud.isTV()) {
                	ContactNavigator.gotoContactDetailOrProfile(RelationMoreActivity.this, contactCloud, userId);
                }
            }
        });

        indexController = (AlphabetIndexController) findViewById(R.id.contactlistIndexController);
        indexView = (TextView) findViewById(R.id.contactlist_index);
        // The letter pop-up starts hidden and is handed to the index controller together with the
        // list.
        indexView.setVisibility(View.GONE);
        // Raised so the index overlay draws above the list.
        findViewById(R.id.index_con).bringToFront();
        indexController.setTextView(indexView);
        indexController.setListView(listView);
        
    }

    public void setupAddButton() {
        // The empty view starts hidden; bindContacts shows it when the loaded list is empty.
        setNoContactsVisibility(View.GONE);

        View add = findViewById(R.id.rm_add_contacts);
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordSimpleAct("P1058", "E1385", "");
            	ContactNavigator.gotoNewFriends(RelationMoreActivity.this);
            }
        });
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
		// The layout must be set before initialize, which looks up views by id; subclasses change
		// the layout by overriding initLayout.
		initLayout();
		initialize();
    }
    
    @Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterUpdateReceiver();
	}
}
