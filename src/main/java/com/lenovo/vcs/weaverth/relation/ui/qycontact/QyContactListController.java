/*
 * Shows one account's contacts, the signed-in user's or another's, as an alphabetically indexed
 * list with a pinned header. init sets the target account, binds the views, wires the add button,
 * loads data and registers a receiver, and it repeats these steps only for null data or a
 * different account. Loaded contacts are filtered to confirmed ones, grouped and sorted, then
 * given to a new adapter that restores the scroll state saved in listState. On the user's own
 * list, an extra entry built in showContacts is kept at the top and ignores clicks.
 */
package com.lenovo.vcs.weaverth.relation.ui.qycontact;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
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
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vcs.weaverth.misc.ContactScrollCtrl;
import com.lenovo.vcs.weaverth.relation.op.RelationControl;
import com.lenovo.vcs.weaverth.relation.op.ResultCallback;
import com.lenovo.vcs.weaverth.relation.ui.chain.LeUpdateRelationReceiver;
import com.lenovo.vcs.weaverth.relation.ui.helper.ContactListFilter;
import com.lenovo.vcs.weaverth.relation.ui.helper.ContactNavigator;
import com.lenovo.vcs.weaverth.relation.ui.qycontact.contact.ContactListAdapter;
import com.lenovo.vcs.weaverth.relation.ui.qycontact.contact.LeUpdateListReceiver;
import com.lenovo.vcs.weaverth.contactlist.widget.AlphabetIndexController;
import com.lenovo.vcs.weaverth.view.SelectContactPinnedHeaderListView;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.model.ContactCloud;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class QyContactListController {

    private static final String TAG = QyContactListController.class
            .getSimpleName();

    public SelectContactPinnedHeaderListView listView;

    public AlphabetIndexController indexController;

    private TextView indexTextView;

    public ContactListAdapter adapter;

    /**
     * Written by ContactListScrollListener when scrolling stops; read back in setContactList after
     * each new adapter.
     */
    public Parcelable listState;

    public AccountDetailInfo currentAccount = null;

    /**
     * True only when the target account id equals the signed-in user's id; recomputed in
     * setTargetAccount.
     */
    public boolean isSelfList = false;

    /**
     * Account whose contacts are listed; it is also passed to the navigator when an item is
     * clicked.
     */
    String accountId = null;

    private String showName = null;

    /**
     * Reused list behind the adapter; it is cleared on every showContacts and on every target
     * change.
     */
    private List<ContactCloud> contacts = new ArrayList<ContactCloud>();

    Activity activity = null;

    private View rootView = null;

    private LeUpdateListReceiver updateReceiver = null;

    protected QyContactListController(Activity activity, View rootView) {
        this.activity = activity;
        this.rootView = rootView;
        init(null);
    }

    /**
     * Sorts in place after setting each group: "$" first, "#" last, letters ascending in between,
     * and names ascending within a group. For example, groups "#", "B", "$", "A" come out "$",
     * "A", "B", "#".
     */
    public static void groupAndSort(List<ContactCloud> list) {
        for (ContactCloud item : list) {
            item.setGroup(groupOf(item));
        }
        Collections.sort(list, new Comparator() {

            @Override
            public int compare(Object lhs, Object rhs) {
                ContactCloud l = (ContactCloud) lhs;
                ContactCloud r = (ContactCloud) rhs;
                int ret = 1;
                if (l.getGroup().equals(r.getGroup())) {
                    ret = displayNameOf(l).compareTo(displayNameOf(r));
                } else if (l.getGroup().equals("$")) {
                    ret = -1;
                } else if (r.getGroup().equals("$")) {
                    ret = 1;
                } else if (l.getGroup().equals("#")) {
                    ret = 1;
                } else if (r.getGroup().equals("#")) {
                    ret = -1;
                } else {
                    ret = l.getGroup().compareTo(r.getGroup());
                }
                return ret;
            }
        });
    }

    /**
     * Contacts with no phone number, and TV contacts, go to "$". Others take the first character
     * of the alias pinyin abbreviation, or else of the name abbreviation: "zs" gives "Z", and "3x"
     * gives "#".
     */
    public static String groupOf(ContactCloud item) {
        String g = item.getPhoneNum();
        if (g == null) {
            g = "$";
        } else if (item.isTV()) {
            g = "$";
        } else {
            // If both abbreviations are empty, p stays '#', so the phone number left in g is
            // replaced by "#".
            char p = '#';
            String pinyinAbbr = item.getAliasPinyinAbbr();
            if (!TextUtils.isEmpty(pinyinAbbr)) {
                g = pinyinAbbr.substring(0, 1);
                p = g.charAt(0);
            } else {
                pinyinAbbr = item.getNamePinyinAbbr();
                if (!TextUtils.isEmpty(pinyinAbbr)) {
                    g = pinyinAbbr.substring(0, 1);
                    p = g.charAt(0);
                }
            }
            if ((p >= 'A' && p <= 'Z') || (p >= 'a' && p <= 'z')) {
                g = g.toUpperCase();
            } else {
                g = "#";
            }
        }
        return g;
    }

    /**
     * Prefers a non-empty alias, then user name, then phone number; returns "" when all are null
     * or empty.
     */
    public static String displayNameOf(ContactCloud item) {
        String name = "";
        if (item.getAlias() != null && !item.getAlias().equals("")) {
            name = item.getAlias();
        } else if (item.getUserName() != null && !item.getUserName().equals("")) {
            name = item.getUserName();
        } else if (item.getPhoneNum() != null && !item.getPhoneNum().equals("")) {
            name = item.getPhoneNum();
        }

        return (name == null) ? "" : name;
    }

    private void showContacts(List<ContactCloud> data) {
        List<ContactCloud> filteredData = ContactListFilter
                .filterConfirmed(data);
        ContactCloud addItem = null;
        if (isSelfList) {
            addItem = new ContactCloud();
            addItem.setPhoneNum("6000");
            addItem.setOrigin("11");
            addItem.setAccountId("-200");
            addItem.setUserName(activity.getResources().getString(
                    R.string.relation_discover));
            // Inserts into the list returned by filterConfirmed, so that list must accept
            // additions.
            filteredData.add(0, addItem);
        }

        contacts.clear();
        // On the own list the inserted entry makes the size at least 1, so only another account's
        // list can reach the empty branch.
        if (filteredData != null && filteredData.size() != 0) {
            // update list view
            setNoContactsVisibility(View.GONE);
            contacts.addAll(filteredData);
            indexController.setVisibility(View.VISIBLE);
            groupAndSort(contacts);

            // Sorting may move the extra entry, so it is removed by reference and put back at
            // index 0.
            if (isSelfList) {
                contacts.remove(addItem);
                contacts.add(0, addItem);
            }
            setContactList(contacts);

        } else {
            indexController.setVisibility(View.GONE);
            setNoContactsVisibility(View.VISIBLE);
        }
    }

    /**
     * Own list: shows the cache, or an empty list while a server fetch starts. Another account:
     * shows the cache if present, then always fetches from the server and redraws with a successful
     * result.
     */
    private void loadData() {
        Logger.debug(TAG, "---------loadData---------");
        if (isSelfList) {
            List<ContactCloud> cache = RelationControl.getInstance()
                    .getMyCacheRelation();
            if (cache != null) {
                Logger.debug(TAG, "---------缓存---------");
                showContacts(cache);
            } else {
                showContacts(new ArrayList<ContactCloud>());
                // No callback is passed, so this method does not redraw with the server result
                // itself.
                RelationControl.getInstance().fetchMyServerRelation(null);
            }
        } else {
            List<ContactCloud> cache = RelationControl.getInstance()
                    .getContactCacheList(accountId);
            if (cache != null) {
                Logger.debug(TAG, "---------缓存---------");
                showContacts(cache);
            }
            Logger.debug(TAG, "---------取网络---------");
            RelationControl.getInstance().fetchContactServerRelation(accountId,
                    new ResultCallback() {

                        @Override
                        public void onResult(boolean finish, int result,
                                Object obj) {

                            @SuppressWarnings("unchecked")
                            List<ContactCloud> contacts = (List<ContactCloud>) obj;
                            // A failed fetch keeps what is shown.
                            if (!finish || contacts == null) {
                                return;
                            }
                            showContacts(contacts);

                        }
                    });
        }
    }

    private void setTargetAccount(ContactCloud data) {
        // The current account is dereferenced below, so a signed-in account is required.
        currentAccount = new AccountServiceImpl(activity).getCurrentAccount();
        contacts.clear();
        if (data == null) {
            accountId = currentAccount.getUserId();
            showName = activity.getResources().getString(R.string.relation_me);
        } else {
            accountId = data.getAccountId();
            showName = data.getShowName();
        }

        isSelfList = false;
        if (currentAccount.getUserId().equals(accountId)) {
            isSelfList = true;
        }
    }

    private void registerReceiver() {

        if (updateReceiver == null) {
            updateReceiver = new LeUpdateListReceiver(this);
        }

        IntentFilter filter = new IntentFilter();
        // Uses the action constant of the chain package's LeUpdateRelationReceiver, while the
        // receiver itself is LeUpdateListReceiver.
        filter.addAction(LeUpdateRelationReceiver.updateRelationAction);

        activity.registerReceiver(updateReceiver, filter);
    }

    private void unregisterReceiver() {
        activity.unregisterReceiver(updateReceiver);
    }

    public void initViews() {
        listView = (SelectContactPinnedHeaderListView) rootView
                .findViewById(R.id.contactlist);
        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout headView = (LinearLayout) inflater.inflate(
                R.layout.contactlist_header_view, listView, false);
        listView.setPinnedHeaderView(headView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                ContactCloud user = (ContactCloud) listView.getAdapter()
                        .getItem(position);
                // The extra own-list entry, created with account id "-200", and TV contacts do
                // nothing on click.
                if (user.getAccountId().equals("-200")) {
                    return;
                }
                if (user.isTV()) {
                    return;
                }

                ContactNavigator.gotoContactDetailOrProfile(activity, user,
                        accountId);

            }
        });

        indexController = (AlphabetIndexController) rootView
                .findViewById(R.id.contactlistIndexController);
        indexTextView = (TextView) rootView.findViewById(R.id.contactlist_index);
        indexTextView.setVisibility(View.GONE);
        // Brings the index container in front of the list so the letter index stays visible.
        rootView.findViewById(R.id.index_con).bringToFront();
        indexController.setTextView(indexTextView);
        indexController.setListView(listView);
    }

    public void setNoContactsVisibility(int visibility) {
        Logger.debug(TAG, "setNoContactsVisibility visibility: " + visibility);
        // Any value other than GONE, VISIBLE or INVISIBLE is logged and ignored.
        if ((visibility == View.GONE) || (visibility == View.VISIBLE)
                || (visibility == View.INVISIBLE)) {
            rootView.findViewById(R.id.rm_no_contacts_layout).setVisibility(
                    visibility);
        }
    }

    public void init(ContactCloud data) {
        // Null data always re-inits; data for the account already shown does nothing.
        if (null == data || !data.getAccountId().equals(accountId)) {
            // The target must be set first because loadData reads accountId and isSelfList, and
            // the views must be bound before loadData because showContacts uses listView and
            // indexController.
            setTargetAccount(data);
            initViews();
            initAddButton();
            loadData();
            registerReceiver();
        }
    }

    public void initAddButton() {
        // Hides the no-contacts view; the loadData call that follows in init may show it again.
        setNoContactsVisibility(View.GONE);
        View addView = rootView.findViewById(R.id.rm_add_contacts);
        addView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                WeaverBiRecorder.getInstance(YouyueApplication.getInstance())
                        .recordSimpleAct("P1058", "E1385", "");
                ContactNavigator.gotoNewFriends(activity);
            }

        });
    }

    @SuppressLint("InflateParams")
    public void setContactList(List<ContactCloud> data) {
        Logger.debug("jdoe: ", "---setContactList---" + data.toString());
        Logger.debug("jdoe: ", "data.toString(): " + data.toString());
        // A new adapter is built on each call, and the saved listState is applied after it is
        // attached.
        adapter = new ContactListAdapter(activity, this, data);
        adapter.setExternalScrollListener(new ContactScrollCtrl(12.0));
        adapter.setScrollListener(new ContactListScrollListener(this));
        listView.setPinnedAdapter(adapter, true);
        listView.setVisibility(View.VISIBLE);
        if (null != listState) {
            listView.onRestoreInstanceState(listState);
        }
        indexController.setVisibility(View.VISIBLE);
    }

    public void onPause() {
        unregisterReceiver();
    }

    /**
     * Reloads for the current target without rebinding views or registering the receiver again.
     */
    public void refresh() {
        loadData();
    }

    /**
     * The activity must be a QyContactActivity for this cast.
     */
    public void onContactSelected(ContactCloud data) {
        ((QyContactActivity) activity).showContact(data);
    }

}
