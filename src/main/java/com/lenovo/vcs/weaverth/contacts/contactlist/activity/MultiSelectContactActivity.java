/*
 * Lets the user pick several contacts from the cached relation list and returns their account ids.
 * onCreate wires up the views and listeners, then posts a task that calls showContacts, which
 * groups and sorts the contacts and binds them to an adapter that also receives
 * selectedAccountIds. Item taps and select-all all change that one list. Confirm stores the list
 * in the result intent, while back sets a cancelled result and finishes.
 */
package com.lenovo.vcs.weaverth.contacts.contactlist.activity;

import android.app.Activity;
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
import com.lenovo.vcs.weaverth.contacts.phonebook.ContactStore;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vcs.weaverth.contactlist.widget.AlphabetIndexController;
import com.lenovo.vcs.weaverth.view.SelectContactPinnedHeaderListView;
import com.lenovo.vctl.weaverth.model.ContactCloud;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class MultiSelectContactActivity extends YouyueAbstratActivity {
    private Handler        handler;
    /**
     * Scroll state captured by saveListState; bindContacts reapplies it each time it installs a
     * new adapter. It is null until a state has been saved.
     */
    private Parcelable     listState;

    private RelativeLayout   backButton;
    private RelativeLayout   confirmButton;
    private TextView         selectAllButton;
    private MultiSelectContactAdapter      adapter;
    private SelectContactPinnedHeaderListView        contactListView;
    private AlphabetIndexController indexController;
    private TextView         indexTextView;

    /**
     * Account ids currently ticked. The same list is passed to each new adapter, and
     * updateSelection clears it and refills it in place.
     */
    private ArrayList<String> selectedAccountIds = new ArrayList<String>();
    /**
     * Tracks the select-all button state. Only toggleSelectAll flips it, so single taps never
     * change it.
     */
    private boolean           allSelected        = false;

    /**
     * Picks the first non-empty value among alias, user name and phone number, or "" when all are
     * null or empty. For example, an empty alias and user name "Ann" give "Ann". The comparator
     * uses this value as the sort key within a group.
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_selectcontact);
        // Created in onCreate on the main thread. The contact load posted below runs later on this
        // same thread, after the current message is handled, so the views set up here exist by
        // then.
        handler = new Handler();

        contactListView = (SelectContactPinnedHeaderListView) findViewById(R.id.selectcontactlist);

        LinearLayout headerView = (LinearLayout) getLayoutInflater()
                .inflate(R.layout.contactlist_header_view, contactListView, false);
        contactListView.setPinnedHeaderView(headerView);

        setItemClickListener();

        indexController = (AlphabetIndexController) findViewById(R.id.selectcontact_IndexController);
        indexTextView = (TextView) findViewById(R.id.contactlist_index);
        // Starts hidden and is passed to the index controller below.
        indexTextView.setVisibility(View.GONE);
        // Moved to the top of its parent's drawing order so that sibling views do not cover the
        // index column.
        findViewById(R.id.index_con).bringToFront();

        indexController.setTextView(indexTextView);
        indexController.setListView(contactListView);

        backButton = (RelativeLayout) findViewById(R.id.rl_back);
        backButton.setOnClickListener(new MultiSelectContactActivity$1(this));

        confirmButton = (RelativeLayout) findViewById(R.id.top_confirm);
        confirmButton.setOnClickListener(new MultiSelectContactActivity$2(this));

        selectAllButton = (TextView) findViewById(R.id.selectAllTextView);
        selectAllButton.setOnClickListener(new MultiSelectContactActivity$3(this));

        // Contacts are loaded in a posted task on this same thread rather than inline in onCreate.
        handler.post(new MultiSelectContactActivity$4(this));
    }
    
    private void setItemClickListener() {
        contactListView.setOnItemClickListener(new MultiSelectContactActivity$5(this));
    }

    /**
     * Looks up the contact at the tapped position. If it has a non-empty account id, the id is
     * removed from or added to selectedAccountIds, and the check icon on the tapped row is swapped
     * directly. Rows with no contact or no account id do nothing. It reads adapter, which
     * bindContacts sets.
     */
    final void onContactItemClick(final AdapterView<?> parent, final View view, final int position, final long id){
        ContactCloud contactCloud = (ContactCloud)adapter.getItem(position);
        if(contactCloud != null) {
            String accountId = contactCloud.getAccountId();
            if(accountId != null && !accountId.isEmpty()) {
                ImageView selectedImageView = (ImageView) view.findViewById(R.id.selectlist_check);
                if(isSelected(accountId)) {
                    removeSelected(accountId);
                    selectedImageView.setImageResource(R.drawable.feed_good_normal);
                } else {
                    selectedAccountIds.add(accountId);
                    selectedImageView.setImageResource(R.drawable.feed_gooded);
                }
            }
        }
    }

    /**
     * Creates a new adapter over the sorted contacts and the selection list, installs it on the
     * list, shows the list and the index, and then restores any saved scroll state.
     */
    private void bindContacts(List<ContactCloud> contactClouds) {
        List<String> queryIds = new ArrayList<String>();
        for(ContactCloud cloudContact : contactClouds) {
            if (cloudContact.getPhoneNum() != null) {
                queryIds.add(cloudContact.getPhoneNum());
            }
        }
        adapter = new MultiSelectContactAdapter(this, contactClouds, selectedAccountIds);
        contactListView.setPinnedAdapter(adapter,true);
        contactListView.setVisibility(View.VISIBLE);

        // Restored after the adapter is set, because the saved position refers to rows that this
        // adapter supplies.
        if (null != listState) {
            contactListView.onRestoreInstanceState(listState);
        }
        indexController.setVisibility(View.VISIBLE);
    }

    /**
     * Sets RESULT_OK with the current ids under the "result" extra and leaves the activity open. A
     * later cancel replaces this result.
     */
    final void confirmSelection(){
        Intent intent = new Intent();
        intent.putStringArrayListExtra("result", selectedAccountIds);
        setResult(Activity.RESULT_OK, intent);
    }

    /**
     * Rebuilds the selection from scratch. It always clears the list first; when selectAll is
     * true, it then adds the account id of each adapter contact that has one. With no adapter yet,
     * the selection is only emptied.
     */
    private void updateSelection(boolean selectAll){
        selectedAccountIds.clear();
        if(adapter == null){
            return;
        }
        if(selectAll){
            List<ContactCloud> contactClouds = adapter.getContacts();
            for(int i = 0; i < contactClouds.size(); i++){
                // As with a single click, contacts with a null or empty account id are skipped.
                String accountId = contactClouds.get(i).getAccountId();
                if(accountId != null && !accountId.isEmpty()){
                    selectedAccountIds.add(accountId);
                }
            }
        }
        // Needed because this changes many rows at once and, unlike a single tap, does not touch
        // their check icons directly.
        adapter.notifyDataSetChanged();
    }

    /**
     * Linear search with String.equals, so its cost grows with the number of selected ids.
     */
    private boolean isSelected(String accountId){
        boolean result = false;
        for (int i = 0; i < selectedAccountIds.size(); i++) {
            if (selectedAccountIds.get(i).equals(accountId)){
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Flips allSelected and rebuilds the selection as all or none. The button label is then set to
     * the action the next tap will perform.
     */
    final void toggleSelectAll(){
        allSelected = !allSelected;
        updateSelection(allSelected);
        if(allSelected){
            selectAllButton.setText("unselectall");
        } else {
            selectAllButton.setText("selectall");
        }
    }

    /**
     * Removes only the first matching id; the break also stops the index loop right after the
     * removal.
     */
    private void removeSelected(String accountId){
        for (int i = 0; i < selectedAccountIds.size(); i++) {
            if (selectedAccountIds.get(i).equals(accountId)){
                selectedAccountIds.remove(i);
                break;
            }
        }
    }

    /**
     * Shared by the back button and onBackPressed. It sets RESULT_CANCELED, replacing any result
     * set by confirmSelection, and then finishes.
     */
    final void cancel(){
        setResult(Activity.RESULT_CANCELED);
        finish();
    }


    /**
     * Captures the list's scroll state so the next bindContacts can restore it.
     */
    public void saveListState() {
        listState = contactListView.onSaveInstanceState();
    }

    /**
     * With null or empty input, it only hides the index and leaves any earlier list as it is.
     * Otherwise it sorts the list in place and binds it.
     */
    public void showContacts(List<ContactCloud> cloudContacts) {
        if (null == cloudContacts || 0 == cloudContacts.size()) {
            indexController.setVisibility(View.GONE);
        } else {
            indexController.setVisibility(View.VISIBLE);
            sortContacts(cloudContacts);
            bindContacts(cloudContacts);
        }
    }

    /**
     * Returns the section key. A contact with no phone number, or whose number equals the value
     * ContactStore.contactNames.get(0) returns, gets "$". Otherwise the key is the upper-cased
     * first character of getAliasPinyinAbbr(), or of getNamePinyinAbbr() when the first is empty.
     * It is "#" when that character is not A–Z or a–z, or when both are empty. For example, empty
     * and "zs" give "Z", while "3a" gives "#".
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
            group = pinyinIndex.toUpperCase(Locale.getDefault());
        }

        return group;
    }

    /**
     * Sorts in place. It first stores each contact's group with setGroup, because the comparator
     * reads only stored groups; it then sorts with a comparator built from the localized
     * new-friends string. Sorting before the groups are set would compare stale or unset groups.
     */
    public static void sortContacts(List<ContactCloud> contacts) {
        for (ContactCloud cloudContact : contacts) {
            cloudContact.setGroup(groupOf(cloudContact));
        }
        final String newFriends = YouyueApplication.getInstance().getResources()
                .getString(R.string.newfriends);
        Collections.sort(contacts, new MultiSelectContactActivity$6(newFriends));
    }

    /**
     * Back goes through cancel, so the caller receives RESULT_CANCELED even after a confirm.
     */
    @Override
    public void onBackPressed() {
        cancel();
    }
}
