/*
 * Sorts the phone-book contacts handed in for the add-contact screen into two groups and shows
 * them. exec runs first and sends every number in one comma-joined query to isWeaverUserV2. It
 * then fetches the account's existing contacts and moves each returned WeaverUser that is not yet
 * a contact out of contacts into contactsIsWeaver. op then shows a failure toast when a stored
 * result carries text, and hands both lists to an expandable adapter on the activity.
 */
package com.lenovo.vcs.weaverth.contacts.contactlist.activity;

import android.content.Context;
import android.database.Cursor;
import android.provider.CallLog;
import android.widget.Toast;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.cloud.IContactService;
import com.lenovo.vcs.weaverth.cloud.impl.contacts.ContactServiceCache;
import com.lenovo.vcs.weaverth.cloud.impl.contacts.ContactServiceImpl;
import com.lenovo.vcs.weaverth.cloud.impl.contacts.ContactServiceNetImpl;
import com.lenovo.vcs.weaverth.contacts.contactlist.AddressListExpandableListAdapter;
import com.lenovo.vcs.weaverth.util.PhoneAccountUtil2;
import com.lenovo.vctl.weaverth.base.util.Log;
import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.model.WeaverUser;
import com.lenovo.vctl.weaverth.phone.result.Result;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractCtxOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;
import com.lenovo.vctl.weaverth.phone.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class ImportAllAddressContactBatchOp extends AbstractCtxOp<Context> {

    private static final String TAG = "ImportAllAddressContactBatchOp";
    private IContactService contactService;
    /**
     * The same list object given to the constructor. exec and filterCallRecord remove matched
     * entries from it, so it ends up holding only the contacts left over for the second group.
     */
    private List<ContactCloud> contacts;
    private ArrayList<ContactCloud> mFinalList;
    private Result<List<ContactCloud>> retIsWeaver;
    private Result<List<ContactCloud>> retRecord;
    /**
     * Contacts whose number came back from isWeaverUserV2 and is not among the existing contacts;
     * these are shown as the first group.
     */
    private List<ContactCloud> contactsIsWeaver = new ArrayList<ContactCloud>();
    /**
     * Contacts that filterCallRecord matched to call-log numbers, at most ADDCOUNT of them.
     */
    private List<ContactCloud> contactsRecord = new ArrayList<ContactCloud>();
    private ContactServiceCache contactServiceCache;
    private Context mContext;
    private static final int ADDCOUNT = 5;


    public ImportAllAddressContactBatchOp(Context activity, List<ContactCloud> contacts) {
        super(activity);
        contactService = new ContactServiceImpl(activity);
        contactServiceCache = new ContactServiceCache(activity);
        this.contacts = contacts;
        mContext = activity;
    }



    @Override
    protected void exec() throws Exception {
        // The token read from the local database is passed to both network calls below.
        String token = (new PhoneAccountUtil2(mContext)).getTokenFromDB();
		int i;
        if (contacts != null) {
            // Joins all numbers with commas and no trailing separator, so numbers 111, 222 and 333
            // give "111,222,333". An empty contacts list gives an empty query string.
            StringBuffer sb = new StringBuffer();
            for (i = 0; i < contacts.size(); i++) {
                sb.append(contacts.get(i).getPhoneNum());
                if (i < contacts.size() - 1) {
                    sb.append(',');
                }
            }
            Result<List<WeaverUser>> obj = contactService.isWeaverUserV2(sb.toString(), token);
			
			Result<List<ContactCloud>> contactlists;
            // A null result or a null value skips all matching, so contacts stays unchanged and
            // nothing is added to contactsIsWeaver.
            if (obj != null && obj.value != null) {
                // existing contacts, used to skip weaver users who are already friends
                contactlists  =  new ContactServiceNetImpl(activity).getAllContacts(token, null);

                // For each returned user, the first contact with the same number is taken out of
                // contacts, whether or not it is already a friend. Stopping at the first match
                // leaves a duplicate number in contacts for a later user entry with that number.
                for (i = 0; i < obj.value.size(); i++) {
                    int j = 0;
                    while (j < contacts.size()) {
                        if (obj.value.get(i).getMobileNo().equals(contacts.get(j).getPhoneNum())) {
                            boolean isFriend = false;
							int k = 0;
                           // A missing result or value counts as no existing friends; any
                           // number in it marks the contact as an existing friend.
                           while (contactlists != null && contactlists.value != null && k < contactlists.value.size()) {
                                if (contactlists.value.get(k).getPhoneNum() != null
                                        && contactlists.value.get(k).getPhoneNum().equals(contacts.get(j).getPhoneNum())) {
                                    isFriend = true;
                                }
								k++;
                            }
                            if (!isFriend) {
                                contactsIsWeaver.add(contacts.get(j));
                            }
                            // The break that follows at once means j is never used again on the
                            // shifted list.
                            contacts.remove(j);
                            break;
                        }else{
                        	j++;
                        }
                    }
                }
            }
        }

    }
    

    @Override
    protected void op() throws Exception {
        // && binds tighter than ||, so the toast shows when either result exists and carries
        // non-null text.
        if (retRecord != null && retRecord.text != null || retIsWeaver != null && retIsWeaver.text != null) {
            Toast.makeText(mContext, mContext.getString(R.string.import_address_contact_fail), Toast.LENGTH_SHORT).show();
        }
        // The adapter gets the groups by index: index 0 holds the not-yet-friend users, index 1
        // the remaining contacts.
        List<List<ContactCloud>> itemList = new ArrayList<List<ContactCloud>>();
        itemList.add(contactsIsWeaver);
        itemList.add(contacts);
        // The cast requires the context given to the constructor to be an
        // AddContactFromAddressListActivity.
        AddressListExpandableListAdapter listAdapter =
                new AddressListExpandableListAdapter((AddContactFromAddressListActivity) activity, itemList);

        ((AddContactFromAddressListActivity) activity).setAdapter(listAdapter);
    }



    /**
     * Moves contacts whose number appears in the call log from contacts into contactsRecord,
     * visiting call-log numbers in the order getCallRecord returns them.
     */
    private void filterCallRecord() {
        List<String> list = getCallRecord();
        if (contacts.size() > 0 && list.size() > 0) {
            // The cap is checked before each number, and each number moves at most one contact, so
            // contactsRecord stops at ADDCOUNT.
            for (int i = 0; i < list.size() && contactsRecord.size() < ADDCOUNT; i++) {
                String num = list.get(i);
                int j = 0;
                while (j < contacts.size()) {
                    // A number already in contactsRecord is skipped. With contacts A(111), B(111),
                    // C(222) and call log [111, 111, 222], A moves, B stays on both passes for
                    // 111, and then C moves.
                    if (num != null && num.equals(contacts.get(j).getPhoneNum()) && !isInContactsRecord(num)) {
                        contactsRecord.add(contacts.get(j));
                        contacts.remove(j);
                    }else if (num != null) {
                    	j++;
                    }
                }
            }
        }

    }

    private boolean isInContactsRecord(String num) {
        for (int i = 0; i < contactsRecord.size(); i++) {
            if (num != null && num.equals(contactsRecord.get(i).getPhoneNum())) {
                return true;
            }

        }

        return false;
    }

    private List<String> getCallRecord() {
        List<String> listRecord = new ArrayList<String>();
        // No projection, selection or sort order is given, so every call-log row is read in the
        // provider's default order.
        Cursor cursor =
                mContext.getContentResolver().query(CallLog.Calls.CONTENT_URI, null, null, null, null);

        if (cursor.moveToFirst()) {
            do {
                String num = cursor.getString(cursor.getColumnIndex(CallLog.Calls.NUMBER));
                // Raw numbers are normalized here so they can be compared with contact phone
                // numbers.
                num = CommonUtil.getValidTel(num);
                // Inserting at index 0 returns the numbers in the reverse of cursor order.
                listRecord.add(0, num);
                Log.w(TAG, "num is " + num);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return listRecord;
    }

    @Override
    public boolean handleNetworkFailure() {
        Log.w(TAG, "Network Failure");
        return true;
    }

    @Override
    public  IOperation.OperationClass getOpClass() {
        return IOperation.OperationClass.USER;
    }
}
