/*
 * Shows the user's contacts in an alphabet-indexed list with pinned section headers, and opens a
 * chat with whichever contact is tapped. onCreate sets up the list, the index bar and the back
 * button, then reads every contact from ContactServiceCache and passes the result to
 * add2ContactList. add2ContactList assigns groups and sorts the contacts (sortContactList,
 * getIndex, getCmpStr), then setContactList builds a SelectContactAdapter over them.
 * ConfigureHeaderScrollListener records the first visible row and the saved list state, so a
 * rebuilt adapter can return to the same place. The loader thread only posts a Runnable to
 * mHandler, which was created on the UI thread, so the cache read and all view updates run on the
 * UI thread.
 */
package com.lenovo.vcs.weaverth.contactlist.commonactivity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.bi.WeaverRecorder;
import com.lenovo.vcs.weaverth.cloud.IAccountService;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.cloud.impl.contacts.ContactServiceCache;
import com.lenovo.vcs.weaverth.contactlist.util.Config;
import com.lenovo.vcs.weaverth.contactlist.widget.AlphabetIndexController;
import com.lenovo.vcs.weaverth.view.SelectContactPinnedHeaderListView;
import com.lenovo.vcs.weaverth.entrymodel.LeChatEntry;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vcs.weaverth.util.PhoneAccountUtil2;
import com.lenovo.vcs.weaverth.util.PicUrlUtil;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.model.Gender;
import com.lenovo.vctl.weaverth.phone.cloud.ResultObj;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectContactActivity extends YouyueAbstratActivity {

    /**
     * Null until setContactList builds one; add2ContactList rebuilds the list when this is null,
     * and the item-click listener ignores taps while it is null.
     */
    private SelectContactAdapter adapter;

    private SelectContactPinnedHeaderListView contactList;
    
    private IAccountService mAccountService;

    /**
     * When true, the next add2ContactList call without refresh reattaches the existing adapter and
     * then clears this flag.
     */
    private boolean needRefresh = false;

    /**
     * Index of the first visible row, updated on every scroll callback; setContactList scrolls
     * back to it after a rebuild if the new list is long enough.
     */
    private int lastSelection;
    
    private RelativeLayout backBtn;
    
    private TextView indexTip;
    
    private AlphabetIndexController indexBar;
    
    /**
     * Created in onCreate, so it is bound to the UI thread's looper and the Runnables posted to it
     * run there.
     */
    private Handler mHandler;
    
    /**
     * List state saved when scrolling stops; setContactList restores it after it attaches a new
     * adapter.
     */
    private Parcelable mState;


    /**
     * Maps a phone number to an older picture URL for the adapter's avatar loading; it stays empty
     * when no contact has a phone number.
     */
    private Map<String, String> map = new HashMap<String, String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selectcontact);

        mHandler = new Handler();
        contactList = (SelectContactPinnedHeaderListView) this
                .findViewById(R.id.selectcontactlist);
        // Inflated with the list as parent so its layout params resolve, but not attached (false),
        // because the list draws it as the pinned header.
        final LinearLayout headerView = (LinearLayout) getLayoutInflater().inflate(
                R.layout.contactlist_header_view, contactList, false);
        contactList.setPinnedHeaderView(headerView);
        this.setContactListKeyListener();
        
        indexBar = (AlphabetIndexController)findViewById(R.id.selectcontact_IndexController);
        indexTip = (TextView) findViewById(R.id.contactlist_index);
        indexTip.setVisibility(View.GONE);
        // Keeps the index-bar container drawn above the list, which shares its parent.
        this.findViewById(R.id.index_con).bringToFront();
        
        indexBar.setTextView(indexTip);
        indexBar.setListView(contactList);
        
        backBtn = (RelativeLayout)findViewById(R.id.rl_back);
        backBtn.setOnClickListener(new android.view.View.OnClickListener(){

            public void onClick(View arg0) {
                SelectContactActivity.this.finish();
            }
        });
        
        mAccountService = new AccountServiceImpl(this);
        // The thread does no work itself: the contact read happens inside the Runnable posted to
        // the UI-thread handler.
        new Thread() {
            @Override
            public void run() {
                mHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        ContactServiceCache contactCache = new ContactServiceCache(getActivity());
                        String self = new PhoneAccountUtil2(getActivity()).getAccount().getUserId();
                        try {
                            // refresh=true forces a rebuild even when an adapter already exists;
                            // any exception is only printed, and the list keeps whatever it showed
                            // before.
                            add2ContactList(contactCache.getAllContacts(self,false),true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }.start();
    }
    /**
     * Tapping a row builds a LeChatEntry with the current account as sender and the tapped contact
     * as receiver, then starts the chat screen through an implicit intent.
     */
    private void setContactListKeyListener() {
        contactList.setOnItemClickListener(new AdapterView.OnItemClickListener() {                                                        
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                if(adapter != null){
                    ContactCloud cc = (ContactCloud) adapter.getItem(position);
                    LeChatEntry ce=new LeChatEntry();
                    AccountDetailInfo accountDetail = mAccountService.getCurrentAccount();
                    // With no current account, the sender fields of the entry stay unset, but the
                    // chat is still started.
                    if(accountDetail != null){
                        ce.setFrom(String.valueOf(accountDetail.getUserId()));
                        ce.setFromName(accountDetail.getName());
                        ce.setFromPicUrl(accountDetail.getPictrueUrl());
                        ce.setFromGender(Gender.getGender(accountDetail.getGender()));
                    }
                    ce.setTo(cc.getAccountId());
                    ce.setToGender(cc.getGenderEnum());
                    ce.setToPicUrl(cc.getPictrueUrl());
                    // Display name falls back from alias to user name to account id; for alias "",
                    // user name "Li" and id "1001" the result is "Li", and it stays "" when all
                    // three are empty.
                    String name = "";
                    if (!TextUtils.isEmpty(cc.getAlias())) {
                        name = cc.getAlias();
                    }
                    else if (!TextUtils.isEmpty(cc.getUserName())) {
                        name = cc.getUserName();
                    }
                    else if (!TextUtils.isEmpty(cc.getAccountId())) {
                        name = cc.getAccountId();
                    }
                    ce.setToName(name);
                    Intent it = new Intent();
                    // Implicit intent: whichever activity declares this action receives the entry
                    // under the "CHAT_ENTRY" key.
                    it.setAction("com.lenovo.vctl.weaverth.action.Chat");
                    it.putExtra("CHAT_ENTRY",ce);
                    startActivity(it);
                }
               
                // Recorded on every tap, even when no adapter exists yet and no chat is started.
                WeaverRecorder.getInstance(SelectContactActivity.this).recordAct("", "E0006", "P0006");
            }
        });




    }
    
    /**
     * With no adapter yet, or with refresh set, the contacts are sorted and a new adapter is
     * built; otherwise only the existing adapter is reattached (if needRefresh is set), and the
     * index bar is shown when the result is not empty.
     */
    public void add2ContactList(ResultObj<List<ContactCloud>> ret, boolean  refresh) {
        if (adapter == null || refresh) {
            
            List<ContactCloud> result = ret.ret;
            // A null or empty result hides the index bar and returns, leaving any current adapter
            // and rows in place.
            if (result == null || result.size() == 0) {
                indexBar.setVisibility(View.GONE);
                return;
            }
            indexBar.setVisibility(View.VISIBLE);
            sortContactList(result);
            setContactList(result);

        } else {
            if (needRefresh) {
                contactList.setPinnedAdapter(adapter, true);
                needRefresh = false;
            }
            if(ret != null && ret.ret != null && ret.ret.size()>0){
                indexBar.setVisibility(View.VISIBLE);
            }
        }

    }


    /**
     * Groups must be assigned before sorting, because the comparator orders by group first. Inside
     * a group, rows sort by getCmpStr using String.compareTo, which is case-sensitive: "Andy" (65)
     * sorts before "alex" (97).
     */
    public static void sortContactList(List<ContactCloud> list) {
        for (ContactCloud contactCloud : list) {
            contactCloud.setGroup(getIndex(contactCloud));
        }
        final String newFriends = YouyueApplication.getYouyueAppContext()
                .getResources().getString(R.string.newfriends);
        // Order: "$" group first, then new friends, then letters, "#" last
        Collections.sort(list, new Comparator<ContactCloud>() {

            public int compare(ContactCloud arg0, ContactCloud arg1) {
                if (arg0.getGroup().equals(arg1.getGroup())) {
                    return getCmpStr(arg0).compareTo(getCmpStr(arg1));
                } else if (arg0.getGroup().equals("$")) {
                    return -1;
                } else if (arg1.getGroup().equals("$")) {
                    return 1;
                } else if (arg0.getGroup().equals(newFriends)) {
                    return -1;
                } else if (arg1.getGroup().equals(newFriends)) {
                    return 1;
                } else if (arg0.getGroup().equals("#")) {
                    return 1;
                } else if (arg1.getGroup().equals("#")) {
                    return -1;
                } else {
                    // Two letter groups fall through to plain string order, so "B" sorts before
                    // "C".
                    return arg0.getGroup().compareTo(arg1.getGroup());
                }
            }
        });
    }

    /**
     * Sort and display key: alias, else user name, else phone number, else "".
     */
    public static String getCmpStr(ContactCloud contact) {
        String cmp = "";
        if (contact.getAlias() != null && !contact.getAlias().equals("")) {
            cmp = contact.getAlias();
        } else if (contact.getUserName() != null
                && !contact.getUserName().equals("")) {
            cmp = contact.getUserName();
        } else if (contact.getPhoneNum() != null
                && !contact.getPhoneNum().equals("")) {
            cmp = contact.getPhoneNum();
        }
        return cmp == null ? "" : cmp;
    }

    /**
     * Returns "$" for a contact with no phone number or with the first configured default user's
     * number. Otherwise it takes the first character of the alias pinyin abbreviation, falling
     * back to the name pinyin abbreviation, and upper-cases it when it is a letter. For example,
     * "zs" gives "Z", "3d" gives "#", and two empty abbreviations leave c as '#', which gives "#".
     */
    public static String getIndex(ContactCloud contact) {
        String index = contact.getPhoneNum();
        if (index == null) {
            return "$";
        }
        if (!TextUtils.isEmpty(Config.defaultUsers.get(0)) && index.equals(Config.defaultUsers.get(0))){
            return "$";
        }
        char c = '#';
        String namePinyin = contact.getAliasPinyinAbbr();
        if (!TextUtils.isEmpty(namePinyin)) {
            index = namePinyin.substring(0, 1);
            c = index.charAt(0);
        } else {
            namePinyin = contact.getNamePinyinAbbr();
            if (!TextUtils.isEmpty(namePinyin)) {
                index = namePinyin.substring(0, 1);
                c = index.charAt(0);
            }
        }
        if (c >= 'A' && c <= 'Z' || c >= 'a' && c <= 'z') {
            return index.toUpperCase();
        } else {
            return "#";
        }
    }

    /**
     * Looks up the older picture URLs for every contact that has a phone number in one batch, then
     * builds and attaches the adapter and restores the previous scroll position.
     */
    private void setContactList(List<ContactCloud> data) {
        List<String> mobiles = new ArrayList<String>();
        for (ContactCloud tmp : data) {
            if (tmp.getPhoneNum() != null) {
                mobiles.add(tmp.getPhoneNum());
            }
        }
        if (mobiles.size() > 0) {
            map = PicUrlUtil.batchGetOldUrl(this, mobiles);
        }

        adapter = new SelectContactAdapter(this, data,
                map);
        adapter.setScrollStateChangedListener(new ConfigureHeaderScrollListener());
        contactList.setPinnedAdapter(adapter, true);
        // Skips restoring a row that no longer exists: with lastSelection 40 and 30 contacts,
        // nothing is selected.
        if(lastSelection < data.size()){
            contactList.setSelection(lastSelection);
        }
        contactList.setVisibility(View.VISIBLE);
        // Applied after setSelection, so a saved list state is the last position instruction the
        // list receives.
        if (mState != null) {
            contactList.onRestoreInstanceState(mState);
        }
        indexBar.setVisibility(View.VISIBLE);
       
    }


   
    /**
     * Picks the default portrait for the contact's gender, and uses the neutral one for any value
     * other than male or female.
     */
    public void setImageRes(ContactCloud contact, ImageView image) {
        if (contact.getGenderEnum() == Gender.GENDER.MALE) {
            image.setImageResource(R.drawable.def_portrait_male);
        } else if (contact.getGenderEnum() == Gender.GENDER.FEMALE) {
            image.setImageResource(R.drawable.def_portrait_female);
        } else {
            image.setImageResource(R.drawable.def_portrait);
        }

    }
    /**
     * Handed to the adapter, which forwards its scroll callbacks here; it keeps lastSelection and
     * mState current for setContactList.
     */
    public class ConfigureHeaderScrollListener implements
    AbsListView.OnScrollListener {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // 0 is AbsListView.OnScrollListener.SCROLL_STATE_IDLE, so the list state is saved only
            // when scrolling stops.
            if (scrollState == 0) {
                SelectContactActivity.this.mState = SelectContactActivity.this.contactList
                        .onSaveInstanceState();

            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                int visibleItemCount, int totalItemCount) {
            SelectContactActivity.this.lastSelection = firstVisibleItem;
        }
    };
}
