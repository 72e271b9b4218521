/*
 * Builds and drives the contacts tab. It inflates the layout, wires the contact list, alphabet
 * index bar, search box and long-press menu, and shows contact lists that arrive through
 * add2ContactList. Loaded lists get a group from getIndex, are ordered by sortContactList and are
 * then installed as a ContactListAdapter by setContactList. Typing in the search box swaps in a
 * FilterContactListAdapter that holds the matching contacts, and clearing the box reinstalls the
 * full list. getRootView must run before postInit, which submits a GetContactListOp through
 * ViewDealer to start loading; cache-change broadcasts are passed to a
 * ContactCacheChangedReceiverHandler.
 */
package com.lenovo.vcs.weaverth.contacts.contactlist;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.bi.WeaverRecorder;
import com.lenovo.vcs.weaverth.cloud.impl.contacts.RefreshContactListOp;
import com.lenovo.vcs.weaverth.cloud.impl.operation.AddContactOp;
import com.lenovo.vcs.weaverth.contactlist.util.Config;
import com.lenovo.vcs.weaverth.contactlist.util.ContactUtil2;
import com.lenovo.vcs.weaverth.contactlist.widget.AlphabetIndexController;
import com.lenovo.vcs.weaverth.view.SimpleTextWatcher;
import com.lenovo.vcs.weaverth.view.SelectContactPinnedHeaderListView;
import com.lenovo.vcs.weaverth.contacts.contactlist.activity.GetAllAddressBookOp;
import com.lenovo.vcs.weaverth.contacts.contactlist.activity.ImportAllAddressContactBatchOp;
import com.lenovo.vcs.weaverth.contacts.contactlist.activity.InviteContactOp;
import com.lenovo.vcs.weaverth.contacts.op.GetPossibleFriendsOp;
import com.lenovo.vcs.weaverth.contacts.op.RemovePossibleFriendOp;
import com.lenovo.vcs.weaverth.main.NavigationActivity;
import com.lenovo.vcs.weaverth.main.ViewGenerator;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vcs.weaverth.misc.ContactScrollCtrl;
import com.lenovo.vcs.weaverth.phone.ui.util.dialog.LePopItemDialog;
import com.lenovo.vcs.weaverth.profile.CallExternal;
import com.lenovo.vcs.weaverth.profile.persion.NewPersonalSetActivity;
import com.lenovo.vcs.weaverth.util.AvatarDrawableUtil;
import com.lenovo.vctl.weaverth.config.ConfigManager;
import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.phone.cloud.ResultObj;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;
import com.lenovo.vctl.weaverth.phone.cmd.ViewDealer;
import com.lenovo.vctl.weaverth.phone.helper.imageloader.PostProcess;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ContactsViewGenerator implements ViewGenerator, View.OnTouchListener {

    /**
     * Set in getRootView; every click handler, the broadcast registration and the submitted
     * operations use it, so nothing here works before getRootView has run.
     */
    private NavigationActivity mActivity;

    private LayoutInflater mInflater;

    private SelectContactPinnedHeaderListView contactList;

    private TextView indexTip;

    private AlphabetIndexController indexBar;

    private EditText key;

    /**
     * Holds the full sorted list and stays null until the first non-empty list is installed;
     * filterContact searches its list, so a search typed before any load shows the no-match tip.
     */
    private ContactListAdapter adapter;

    /**
     * Replaced by a new adapter on every keystroke that has at least one match; the list shows
     * this adapter while search text is present.
     */
    private FilterContactListAdapter filterAdapter;
    
    private LePopItemDialog longClickDialog;

    private View toAddContactActivity;

    private TextView tipNoMatch;

    private ImageView delAction;

    private List<ContactCloud> filterList;

    private ContactCacheChangedReceiverHandler mCacheChangedReceiverHandler;

    /**
     * Last resting scroll state of the list, saved by ConfigureHeaderScrollListener and restored
     * when setContactList installs a new full adapter, so a reload keeps the user's position.
     */
    private Parcelable mState;
    
    private View freshGuiderContainer;

    /**
     * When true, add2ContactList re-attaches the existing adapter instead of building a new one,
     * then clears the flag.
     */
    private boolean needRefresh = false;
    
    public int bottleUnReadNum = 0;
    
    private View rootView;
    
    /**
     * Screen density, read from the display metrics in createTabLayout before the layout is
     * inflated.
     */
    private float density = 0f;
    
    /**
     * Static, so all instances share it. Contacts whose account id appears here are put in the
     * new-friends group by getIndex. It is set by setAutoAddFriends and cleared in ondestroy.
     */
    private static List<ContactCloud> autoAddFriends;
    
    /**
     * Class names that isOpAttached reports as attached. The match is on the exact runtime class
     * name, so a subclass of a listed operation does not match.
     */
    private static final String[] attachedOpNames = {
            RefreshContactListOp.class.getName(), AddContactOp.class.getName(), DeleteContactOp.class.getName(),
            GetContactListOp.class.getName(), GetContactsFromCacheOp.class.getName(), SearchContactOp.class.getName(),
            GetAllAddressBookOp.class.getName(), ImportAllAddressContactBatchOp.class.getName(),
            InviteContactOp.class.getName(), GetPossibleFriendsOp.class.getName(),
            RemovePossibleFriendOp.class.getName() };
    
    @Override
    public View createTabLayout(NavigationActivity activity) {
        DisplayMetrics metric = activity.getResources().getDisplayMetrics();
        density = metric.density;
        View view = getRootView(activity);
        return view;
    }

    /**
     * Inflated without a parent, hence the suppressed lint warning. mActivity and mInflater are
     * set before create because create inflates the pinned header and its listeners use the
     * activity. The handler is built before the receiver is registered, so a broadcast that
     * arrives early finds it non-null.
     */
    @SuppressLint("InflateParams") 
    public View getRootView(NavigationActivity activity) {
        mActivity = activity;
        mInflater = activity.getLayoutInflater();
        rootView = mInflater.inflate(R.layout.activity_navigation_contacts, null);
        mCacheChangedReceiverHandler = new ContactCacheChangedReceiverHandler(this);
        initCacheChangedReceiver();
        create(rootView);
        // The configured default mobile number is appended on each call; getIndex compares phone
        // numbers only against element 0 of Config.defaultUsers to pin that contact into the "$"
        // group.
        String defUser = ConfigManager.getInstance(activity).getConfigValue("DEFAULT_USER_MOBILE");
        Config.defaultUsers.add(defUser);
        return rootView;
    }

    /**
     * Looks up and wires the tab's views. It expects mActivity and mInflater to be set already, as
     * getRootView does.
     */
    public void create(View rootView) {
        this.rootView = rootView;

        toAddContactActivity = rootView.findViewById(R.id.to_addcontact_activity);
        toAddContactActivity.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mActivity.startActivity(new Intent("com.lenovo.vcs.weaverth.contacts.contactlist.activity.addcontact"));
                WeaverRecorder.getInstance(mActivity).recordAct(
                                "P0020", "E0064", "P0025");
            }

        });

        contactList = (SelectContactPinnedHeaderListView) rootView.findViewById(R.id.contactlist);
        // Inflated with the list as parent so it gets its layout params, but not attached (false);
        // the list draws it itself as the pinned header.
        LinearLayout headerView = (LinearLayout) mInflater.inflate(R.layout.contactlist_header_view, contactList,
                false);
        contactList.setPinnedHeaderView(headerView);

        setContactListKeyListener();

        indexBar = (AlphabetIndexController) rootView.findViewById(R.id.contactlistIndexController);

        indexTip = (TextView) rootView.findViewById(R.id.contactlist_index);
        indexTip.setVisibility(View.GONE);

        // Raised so the index controller and its tip are drawn over the list.
        rootView.findViewById(R.id.index_con).bringToFront();
        // The index bar shows the current letter in indexTip and scrolls contactList to it.
        indexBar.setTextView(indexTip);
        indexBar.setListView(contactList);

        key = (EditText) rootView.findViewById(R.id.contactlist_address_search_key);
        tipNoMatch = (TextView) rootView.findViewById(R.id.tip_no_contact_match);

        key.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextInput(CharSequence s, int start, int before, int count) {
                // delAction is looked up further down in create, but text-change callbacks only
                // fire after create returns, so it is set by then.
                delAction.setVisibility(View.VISIBLE);
                filterContact(s.toString());
            }

            @Override
            public void onTextEmpty() {
                delAction.setVisibility(View.GONE);
                tipNoMatch.setVisibility(View.GONE);
                if (adapter != null) {
                    contactList.setVisibility(View.VISIBLE);
                    indexBar.setVisibility(View.VISIBLE);

                    // A copy of the full adapter's list goes to setContactList. Because the text
                    // is empty, the full-list branch runs: a new adapter is built, the index bar
                    // is shown and the saved scroll state is restored.
                    List<ContactCloud> tmp = new ArrayList<ContactCloud>();
                    tmp.addAll(adapter.getContactList());
                    setContactList(tmp);
                }
                else {
                    // No list has been loaded yet, so there is nothing to index.
                    indexBar.setVisibility(View.GONE);
                }
            }
        });
        key.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                WeaverRecorder.getInstance(mActivity).recordAct(
                                "P0020", "E0063", "");
            }
        });

        delAction = (ImageView) rootView.findViewById(R.id.contactlist_searchbox_deledittext);
        
        delAction.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Clearing the text fires onTextEmpty on the watcher above, which restores the
                // full list; if the box is already empty the click does nothing.
                String s = key.getText().toString();
                if (s == null || s.equals("")) {
                    return;
                }
                key.getText().clear();
            }
        });

        // Hidden by add2ContactList once a non-empty list arrives.
        freshGuiderContainer = rootView.findViewById(R.id.fresh_guider_container);
    }
    
    /**
     * Builds a new dialog on each long press and keeps it in a field so that the item listeners
     * can dismiss it. The chat and video-call items are always present. The group checked for the
     * delete item is the one set by getIndex during sortContactList.
     */
    private void showContactLongClickDialog(final ContactCloud contact) {
        longClickDialog = new LePopItemDialog(mActivity);
        List<LePopItemDialog.ItemModel> menuList = new ArrayList<LePopItemDialog.ItemModel>();
        
        LePopItemDialog.ItemModel textModel = new LePopItemDialog.ItemModel();
        textModel.name = mActivity.getString(R.string.contactmenu_send_text);
        textModel.listener = new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                CallExternal.startChat(mActivity, contact);
                longClickDialog.dismiss();
                WeaverRecorder.getInstance(mActivity).recordAct(
                                "P0024", "E0061", "");
            }
        };
        menuList.add(textModel);
        
        LePopItemDialog.ItemModel videoModel = new LePopItemDialog.ItemModel();
        videoModel.name = mActivity.getString(R.string.contactmenu_send_video_call);
        videoModel.listener = new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                CallExternal.startCall(mActivity, contact.getAccountId(), false);
                longClickDialog.dismiss();
                WeaverRecorder.getInstance(mActivity).recordAct(
                                "P0024", "E0062", "");
            }
        };
        menuList.add(videoModel);
        
        // Pinned entries ("$" group) cannot be deleted
        if (contact.getGroup() != null && !contact.getGroup().isEmpty() 
                && !contact.getGroup().equals("$")) {
            LePopItemDialog.ItemModel delModel = new LePopItemDialog.ItemModel();
            delModel.name = mActivity.getString(R.string.contactlist_menu_delcontact);
            delModel.listener = new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    // DeleteContactOp reports its outcome only to a NewPersonalSetActivity.
                    DeleteContactOp del = new DeleteContactOp(mActivity,contact);
                    ViewDealer.getVD().submit(del);
                    longClickDialog.dismiss();
                    WeaverRecorder.getInstance(mActivity).recordAct(
                                    "P0024", "E0060", "");
                }
            };
            menuList.add(delModel);
        }

        longClickDialog.build(menuList);
        
        longClickDialog.show();
    }

    /**
     * Both item handlers read the item from the list's current adapter, so they work the same for
     * the full list and the filtered list.
     */
    private void setContactListKeyListener() {
        contactList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Sets contact type 1 before the contact is passed as the "ContactCloud" extra to
                // NewPersonalSetActivity.
                ContactCloud contact = (ContactCloud) contactList.getAdapter().getItem(position);
            	contact.setContactType(1);
                Intent intent = new Intent(mActivity, NewPersonalSetActivity.class);
                intent.putExtra("ContactCloud", contact);
                mActivity.startActivity(intent);
                WeaverRecorder.getInstance(mActivity).recordAct(
                                "P0020", "E0053", "P0021");
            }
        });

        contactList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                
                // Vibrates for 40 ms as feedback. Returning true consumes the long click, so the
                // plain item click does not also fire.
                Vibrator vibrator = (Vibrator) mActivity.getSystemService(Context.VIBRATOR_SERVICE); 
                vibrator.vibrate(40);
                ContactCloud contact = (ContactCloud) contactList.getAdapter().getItem(position);
                showContactLongClickDialog(contact);
                WeaverRecorder.getInstance(mActivity).recordAct(
                                "P0020", "E0059", "P0024");
                return true;
            }
        });
        
        contactList.setOnTouchListener(new View.OnTouchListener() {
            
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets the list still handle the touch for scrolling and clicks
                // after the keyboard is hidden.
                hideSoftInput(v);
                return false;
            }
        });
    }

    /**
     * Scans the full adapter's list in its sorted order and keeps each contact that
     * ContactUtil2.contains matches. If no adapter exists or nothing matches, the no-match tip
     * replaces the list; otherwise the index bar is hidden and the matches are shown.
     */
    private void filterContact(String filter) {
        List<ContactCloud> tmp = new ArrayList<ContactCloud>();
        if (adapter != null) {
            for (ContactCloud contact : adapter.getContactList()) {
                if (ContactUtil2.contains(contact, filter)) {
                    tmp.add(contact);
                }
            }
        }
        if (tmp.size() == 0) {
            showNoMatch();
        }
        else {
            tipNoMatch.setVisibility(View.GONE);
            contactList.setVisibility(View.VISIBLE);
            indexBar.setVisibility(View.GONE);
            setFilterContactList(tmp, filter);
        }
    }

    private void showNoMatch() {
        contactList.setVisibility(View.GONE);
        indexBar.setVisibility(View.GONE);
        tipNoMatch.setVisibility(View.VISIBLE);
    }

    /**
     * A new adapter is made for each filter string. It is attached with the pinned flag false,
     * where the full list uses true, and it is also set as the list's scroll listener.
     */
    private void setFilterContactList(List<ContactCloud> l, String filter) {
        filterList = l;
        filterAdapter = new FilterContactListAdapter(mActivity, filterList);
        filterAdapter.setFilterString(filter);
        filterAdapter.setContactScrollCtrl(new ContactScrollCtrl(12));
        contactList.setPinnedAdapter(filterAdapter, false);
        contactList.setOnScrollListener(filterAdapter);
    }

    @SuppressLint("InflateParams") 
    private void setContactList(List<ContactCloud> data) {
        // While search text is present, the new data becomes the main adapter's list and is
        // filtered; the full list is shown when the search box is cleared.
        if (key.getText().length() != 0) {
            adapter = new ContactListAdapter(mActivity, data);
            filterContact(key.getText().toString());
        }
        else {
            // In this branch the adapter gets ConfigureHeaderScrollListener, so resting positions
            // keep being saved to mState; the previous state is restored right after the adapter
            // is attached.
            adapter = new ContactListAdapter(mActivity, data);
            adapter.setContactScrollCtrl(new ContactScrollCtrl(12));
            adapter.setScrollStateChangedListener(new ConfigureHeaderScrollListener());
            contactList.setPinnedAdapter(adapter, true);
            contactList.setVisibility(View.VISIBLE);
            if (mState != null) {
                contactList.onRestoreInstanceState(mState);
            }
            indexBar.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    @Override
    public void init() {

    }


    /**
     * Applies a load result. When refresh is false and an adapter already exists, the data in ret
     * is not used; it only re-attaches the adapter if needRefresh is set and toggles the index
     * bar. Otherwise ret is dereferenced, so ret must not be null. With refresh true, this runs
     * even while a search is active; setContactList then keeps the new list and applies the search
     * text to it.
     */
    public void add2ContactList(ResultObj<List<ContactCloud>> ret, boolean refresh) {

        if (key.getText().length() == 0 || refresh) {
            if (adapter != null && !refresh) {
        		if (needRefresh) {
                	contactList.setPinnedAdapter(adapter, true);
                    needRefresh = false;
                }

                if (ret != null && ret.ret != null && ret.ret.size() > 0) {
                    indexBar.setVisibility(View.VISIBLE);
                    freshGuiderContainer.setVisibility(View.GONE);
                }
            }
            else {
                List<ContactCloud> result = ret.ret;
                if (result == null || result.size() == 0) {
                    indexBar.setVisibility(View.GONE);
                }
                else {
                    indexBar.setVisibility(View.VISIBLE);
                    freshGuiderContainer.setVisibility(View.GONE);
                    // Sorting works in place on ret.ret, so the caller's list is reordered and
                    // each contact's group is overwritten before the list is displayed.
                    sortContactList(result);
                    setContactList(result);
                }
            }
        }
    }

    /**
     * First gives each contact a group from getIndex, replacing any group it had, then sorts with
     * a stable Collections.sort. Contacts in the same group are ordered by getCmpStr using
     * String.compareTo, which compares by character code and so is case-sensitive. Examples:
     * groups "A" and "B" put "A" first; "Z" comes before "#"; a new-friends contact comes after a
     * "$" contact but before "A".
     */
    public static void sortContactList(List<ContactCloud> list) {
        // The same resource string that getIndex assigns, so the equality tests in the comparator
        // match.
        final String newFriends = YouyueApplication.getYouyueAppContext().getString(R.string.newfriends);

        for (ContactCloud contactCloud : list) {
            contactCloud.setGroup(getIndex(contactCloud));
        }
        // Order: "$" group first, then new friends, then letters, "#" last
        Collections.sort(list, new Comparator<ContactCloud>() {
            @Override
            public int compare(ContactCloud o1, ContactCloud o2) {
                int i = -1;
                if (o1.getGroup().equals(o2.getGroup())) {
                    i = getCmpStr(o1).compareTo(getCmpStr(o2));
                }
                else {
                    if (o1.getGroup().equals("$")) {
                        i = -1;
                    }
                    else {
                        if (o2.getGroup().equals("$")) {
                            i = 1;
                        }
                        else {
                            if (o1.getGroup().equals(newFriends)) {
                                i = -1;
                            }
                            else {
                                if (o2.getGroup().equals(newFriends)) {
                                    i = 1;
                                }
                                else {
                                    if (o1.getGroup().equals("#")) {
                                        i = 1;
                                    }
                                    else {
                                        if (o2.getGroup().equals("#")) {
                                            i = -1;
                                        }
                                        else {
                                            i = o1.getGroup().compareTo(o2.getGroup());
                                        }
                                    }
                                }
                            }

                        }
                    }
                }
                return i;
            }
        });
    }

    /**
     * Returns the first non-empty value among alias, user name and phone number, or "" if all are
     * null or empty. Example: alias null and user name "Li" give "Li".
     */
    public static String getCmpStr(ContactCloud contact) {
        String cmp = "";
        if (contact.getAlias() != null && !contact.getAlias().equals("")) {
            cmp = contact.getAlias();
        }
        else if (contact.getUserName() != null && !contact.getUserName().equals("")) {
            cmp = contact.getUserName();
        }
        else if (contact.getPhoneNum() != null && !contact.getPhoneNum().equals("")) {
            cmp = contact.getPhoneNum();
        }
        if (cmp == null) {
        	cmp = "";
        }
        return cmp;
    }

    /**
     * Chooses a group in priority order. An account listed in autoAddFriends gets the new-friends
     * label. A null phone number, or one equal to a non-empty default user, gets "$". Otherwise
     * the first character of the alias pinyin abbreviation is used, or of the name abbreviation if
     * the alias one is empty. ASCII letters are upper-cased and anything else becomes "#".
     * Examples: "zs" gives "Z", "3x" gives "#". Config.defaultUsers must hold at least one
     * element, which getRootView adds.
     */
    public static String getIndex(ContactCloud contact) {
        if (autoAddFriends != null) {
            for (int i = 0; i < autoAddFriends.size(); i++) {
                if (contact.getAccountId().equals(autoAddFriends.get(i).getAccountId())) {
                    return YouyueApplication.getYouyueAppContext().getString(R.string.newfriends);
                }
            }
        }

        String index = contact.getPhoneNum();
        if (index == null) {
            return "$";
        }
        String defUser = Config.defaultUsers.get(0);
        if (!TextUtils.isEmpty(defUser) && index.equals(defUser)) {
            return "$";
        }
        index = contact.getAliasPinyinAbbr();
        char start = '#';
        if (index != null && !TextUtils.isEmpty(index)) {
            index = index.substring(0, 1);
            start = index.charAt(0);
        }
        else {
            index = contact.getNamePinyinAbbr();
            if (index != null && !TextUtils.isEmpty(index)) {
                index = index.substring(0, 1);
                start = index.charAt(0);
            }

        }
        // && binds tighter than ||, so this tests for either letter range. When both abbreviations
        // are missing, start stays '#' and the group becomes "#".
        if ((start >= 'A') && (start <= 'Z') || ((start >= 'a') && (start <= 'z'))) {
            index = index.toUpperCase();
        }
        else {
            index = "#";
        }
        return index;
    }

    /**
     * The drawable is chosen from the contact's gender alone, with the rounded-corner effect.
     */
    public void setImageRes(ContactCloud contact, ImageView image) {
        Drawable d = AvatarDrawableUtil.getPortraitDrawable(mActivity, contact.getGender(), PostProcess.POSTEFFECT.ROUNDCORNERED);
        image.setImageDrawable(d);
    }

   

    @Override
    public void selectThisTab() {
    }

    /**
     * Unregistering a receiver that is not registered throws IllegalArgumentException on Android;
     * the catch keeps teardown going in that case.
     */
    @Override
    public void ondestroy(NavigationActivity activity) {
        autoAddFriends = null;
        try {
            mActivity.unregisterReceiver(mCacheChangedReceiver);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    public ContactListAdapter getAdapter() {
        return adapter;
    }

    /**
     * Listens for the cache actions below. Under Android's category matching, an intent passes
     * only if each of its categories is one of these five, and an intent with no categories passes
     * the category test.
     */
    public void initCacheChangedReceiver() {
        IntentFilter updateIntentFilter = new IntentFilter();
        updateIntentFilter.addAction("com.lenovo.vcs.weaverth.phone.cache.update.singleitem");
        updateIntentFilter.addAction("com.lenovo.vctl.phone.cache.update.flushall");
        updateIntentFilter.addAction("com.lenovo.vctl.phone.cache.add.singleitem");
        updateIntentFilter.addAction("com.lenovo.vctl.phone.cache.delete.singleitem");
        updateIntentFilter.addAction("com.lenovo.vctl.phone.cache.cancel.singleitem");
        updateIntentFilter.addAction("com.lenovo.vctl.phone.cache.loading.completed");
        updateIntentFilter.addAction("com.lenovo.vctl.phone.cache.add.batchitem");
        updateIntentFilter.addAction("com.lenovo.vctl.weaverth.action.show.friends");
        updateIntentFilter.addCategory("com.lenovo.vctl.phone.cache.category.contact");
        updateIntentFilter.addCategory("com.lenovo.vctl.phone.cache.category.commoncontact");
        updateIntentFilter.addCategory("com.lenovo.vctl.phone.cache.category.history");
        updateIntentFilter.addCategory("com.lenovo.vctl.phone.cache.category.onlinecontact");
        updateIntentFilter.addCategory("com.lenovo.vctl.phone.cache.category.date");
        mActivity.registerReceiver(mCacheChangedReceiver, updateIntentFilter);
    }

    /**
     * Created when the object is constructed, before getRootView registers it. It passes each
     * non-null intent to the handler built in getRootView.
     */
    public BroadcastReceiver mCacheChangedReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                mCacheChangedReceiverHandler.refresh(intent);
            }
        }
    };

    public NavigationActivity getNavigationActivity() {
        return mActivity;
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    /**
     * Uses the window token of the touched view; HIDE_NOT_ALWAYS leaves open a keyboard that was
     * shown with SHOW_FORCED.
     */
    public void hideSoftInput(View view) {
        // get the InputMethodManager
        InputMethodManager inputMethodManager = (InputMethodManager) mActivity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // hide the SoftInput
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void leaveThisTab() {

    }

    public FilterContactListAdapter getFilterAdapter() {
        return filterAdapter;
    }

    @Override
    public void onResume(boolean isCurrentTab) {
    }

    /**
     * Starts the first contact load. mActivity must already be set by getRootView, because the
     * operation is built with it.
     */
    @Override
    public void postInit(ViewGenerator vg) {
		GetContactListOp op = new GetContactListOp(mActivity, this, true);
		ViewDealer.getVD().submit(op);
    }

    /**
     * Saves the list state only when scrolling comes to rest, so mState always holds a resting
     * position rather than a mid-fling one.
     */
    public class ConfigureHeaderScrollListener
            implements AbsListView.OnScrollListener {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        	if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
	            mState = contactList.onSaveInstanceState();
        	}
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }

    }

    @Override
    public String getInterfaceCode() {
        return "P0002";
    }
    
    /**
     * Returns 1 when the operation's class name is in attachedOpNames and 0 otherwise; for
     * example, a DeleteContactOp gives 1.
     */
    @Override
    public int isOpAttached(IOperation op) {
        return Arrays.asList(attachedOpNames).indexOf(op.getClass().getName()) != -1 ? 1 : 0;
    }

    @Override
    public int compareOp(IOperation op1, IOperation op2) {
        // Every pair of operations compares as equal.
        return 0;
    }
    
    /**
     * Stores the reference itself. Groups change only on the next sortContactList, because
     * getIndex reads the list only then.
     */
    public static void setAutoAddFriends(List<ContactCloud> addFriends) {
        autoAddFriends = addFriends;
    }
}
