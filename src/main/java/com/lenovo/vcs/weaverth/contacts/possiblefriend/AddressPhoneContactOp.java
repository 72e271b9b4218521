/*
 * Reads the device phonebook when constructed, then in exec sends all its phone numbers as one
 * comma-separated string to isWeaverUserV2 with the current account token. Contacts whose numbers
 * come back as registered users are removed from contacts. Those not already in the cached
 * relation list also go into contactsIsWeaver. In op the two lists are merged, registered contacts
 * first, and passed to the ResultCallback; code -4 is reported instead when the service call
 * failed. The contacts and contactsIsWeaver fields carry state from exec to op, so exec must run
 * first.
 */
package com.lenovo.vcs.weaverth.contacts.possiblefriend;

import android.content.Context;
import android.widget.Toast;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.cloud.IContactService;
import com.lenovo.vcs.weaverth.cloud.impl.contacts.ContactServiceImpl;
import com.lenovo.vcs.weaverth.contacts.phonebook.PhonebookReader;
import com.lenovo.vcs.weaverth.relation.op.RelationControl;
import com.lenovo.vcs.weaverth.relation.op.ResultCallback;
import com.lenovo.vcs.weaverth.util.AccountTokenHelper;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.model.WeaverUser;
import com.lenovo.vctl.weaverth.phone.result.Result;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractCtxOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;

import java.util.ArrayList;
import java.util.List;

public class AddressPhoneContactOp extends AbstractCtxOp<Context> {

    private final static String TAG = AddressPhoneContactOp.class
            .getSimpleName();
    private List<ContactCloud> contactsIsWeaver = new ArrayList<ContactCloud>();

    private Context mContext = null;
    private Result<List<ContactCloud>> retRecord;
    private Result<List<ContactCloud>> retIsWeaver;
    private IContactService contactService;

    private ResultCallback<List<ContactCloud>> mListener;
    
    private List<ContactCloud> contacts;
    
    public AddressPhoneContactOp(Context context,
            ResultCallback<List<ContactCloud>> mListener) {
        super(context);
        contactService = new ContactServiceImpl(context);
        this.mContext = context;
        
        // The phonebook is read here, on the constructing thread, not in exec.
        contacts = PhonebookReader.loadAllContacts(mContext);
        this.mListener = mListener;
    }

    @Override
    protected void exec() {

        AccountTokenHelper mTokenHelper = new AccountTokenHelper(mContext);
        String token = mTokenHelper.getCurrentToken();
        
        if (contacts != null) {

            // Numbers are joined without a trailing separator; for example, three contacts with
            // numbers A, B and C give "A,B,C".
            StringBuffer nums = new StringBuffer();
            
            
            for (int i = 0; i < contacts.size(); i++) {
                nums.append(contacts.get(i).getPhoneNum());
                if(i<contacts.size()-1)	{
                	nums.append(',');
                }
            }
            
            Result isWeaverResult = contactService.isWeaverUserV2(nums.toString(), token);
            retIsWeaver = isWeaverResult;
            // A null result, or one carrying error text, nulls both lists, which op reads as the
            // failure case.
            if (isWeaverResult == null || isWeaverResult.text != null) {
                contactsIsWeaver = null;
                contacts = null;
                return;
            }
            
            if (isWeaverResult != null) {
                List users = (List) isWeaverResult.value;
                if (users != null) {
                    List<ContactCloud> allWeaverContacts = RelationControl
                            .getInstance().getMyCacheRelation();
                    // For each returned user, the inner loop finds the first phonebook contact
                    // with the same number. Removing that contact and breaking at once keeps index
                    // j valid, so each returned user consumes at most one phonebook entry.
                    for (int i = 0; i < users.size(); i++) {
                        for (int j = 0; j < contacts.size(); j++) {
                            if (!((WeaverUser) users.get(i)).getMobileNo()
                                    .equals(contacts.get(j).getPhoneNum())) {
                                continue;
                            }
                            // contacts already in the cached relation list are not offered again
                            boolean temp = false;
                            for (int k = 0; k < allWeaverContacts.size(); k++) {
                                if (allWeaverContacts.get(k).getPhoneNum() != null
                                        && allWeaverContacts.get(k).getPhoneNum()
                                                .equals(contacts.get(j).getPhoneNum())) {
                                    temp = true;
                                }
                            }
                            if (!temp) {
                                contactsIsWeaver.add(contacts.get(j));
                            }
                            // Registered contacts leave contacts whether or not they were cached,
                            // so they never reappear in the unregistered part that op appends.
                            contacts.remove(j);
                            break;
                        }
                    }
                }

            }
        }
    }

    @Override
    public IOperation.OperationClass getOpClass() {
        return IOperation.OperationClass.USER;
    }

    @Override
    public boolean handleNetworkFailure() {
        Logger.d(TAG, "Network Failure");
        return true;
    }

    @Override
    protected void op() {

        // A fail toast is shown when either result carries text; retIsWeaver is stored in exec,
        // retRecord is only checked, never assigned, in this class.
        if ((retRecord != null && retRecord.text != null)
                || (retIsWeaver != null && retIsWeaver.text != null)) {
            Toast.makeText(mContext,
                    mContext.getString(R.string.import_address_contact_fail),
                    Toast.LENGTH_SHORT).show();
        }
        if (mListener != null) {
            // Both lists are null only after the failed service call in exec, because exec nulls
            // contactsIsWeaver nowhere else.
            if ((contactsIsWeaver == null) && (contacts == null)) {
                mListener.onResult(false, -4, null);
            } else {
            		// Registered contacts get their phone number as account id; the remaining
            		// contacts are appended unchanged in phonebook order. If the phonebook read
            		// gave null, exec skipped the check and an empty list is reported as success.
            		for (int i = 0; i < contactsIsWeaver.size(); i++) {
            				ContactCloud c = contactsIsWeaver.get(i);
            				c.setAccountId(c.getPhoneNum());
            		}
            		
        				if (contacts != null) {
        						for (int i = 0; i < contacts.size(); i++) {
        								ContactCloud c = contacts.get(i);
        								contactsIsWeaver.add(c);
        						}
        				}
        				
        				mListener.onResult(true, 0, contactsIsWeaver);
                
            }
        }
    }
}
