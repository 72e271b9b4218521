/*
 * Wraps remote contact calls from ContactCloudService into Result objects. Each call stores the
 * returned data in value. A WeaverException is passed to CommonUtil.getRunTimeError: a non-null
 * code is rethrown as a RuntimeException, and otherwise the exception's error code is put in text
 * and the Result is returned. The interface methods without a version argument return null or do
 * nothing. The working overloads take an UpdateVersion, and ContactServiceImpl calls them. Adds
 * also record how long the server call took.
 */
package com.lenovo.vcs.weaverth.cloud.impl.contacts;

import android.content.Context;

import com.lenovo.vcs.weaverth.bi.WeaverBiRecorder;
import com.lenovo.vcs.weaverth.cloud.IContactService;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vctl.weaverth.account.ContactCloudService;
import com.lenovo.vctl.weaverth.account.WeaverException;
import com.lenovo.vctl.weaverth.model.AccountInfo;
import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.model.UpdateVersion;
import com.lenovo.vctl.weaverth.model.WeaverUser;
import com.lenovo.vctl.weaverth.phone.result.Result;

import java.util.ArrayList;
import java.util.List;

public class ContactServiceNetImpl extends ContactCloudService implements
        IContactService {

    /**
     * Current account, loaded lazily on first call through getAccount and replaceable with
     * setAccount.
     */
    @SuppressWarnings("unused")
    private static final String TAG = "ContactServiceNetImpl";
    private AccountInfo account;

    private AccountInfo getAccount() {
        if (account == null) {
            account = new AccountServiceImpl(mContext).getCurrentAccount();
        }
        return account;
    }

    private void setAccount(AccountInfo account) {
        this.account = account;
    }

    public ContactServiceNetImpl(Context context) {
        super(context);
        // mContext is not declared here, so this sets the inherited field to the context as
        // passed.
        mContext = context;
    }

    @Override
    public List<ContactCloud> addBatchContacts(String intouchToken,
            List<ContactCloud> clist) {
        // Batch adds go through addBatchContact, which takes an UpdateVersion.
        return null;
    }

    public int addBatchContacts(String intouchToken,
            List<ContactCloud> clist, UpdateVersion version) {
        return 0;
    }

    @Override
    public Result<ContactCloud> getContact(String intouchToken,
            ContactCloud contact) {
        Result<ContactCloud> result = new Result<ContactCloud>();
        try {
            ContactCloud cloud = super.getUserInfo(intouchToken, contact);
            result.value=cloud;
        } catch (WeaverException e) {
            // Error split: a non-null runtime code becomes an unchecked exception for the caller;
            // any other failure is reported through result.text with a null value.
            String code = CommonUtil.getRunTimeError(e);
            if(code!=null){
                throw new RuntimeException(code, e);
            }
            result.text=e.getErrorCode();
        }
        return result;
    }

    @Override
    public Result<List<WeaverUser>> isWeaverUserV2(String phoneList,
            String intouchToken) {
        Result<List<WeaverUser>> result = new Result<List<WeaverUser>>();
        try {
            List<WeaverUser> list = super.isWeaverUserVersion2(
                    phoneList, intouchToken);
            result.value = list;
        } catch (WeaverException e) {
            String errorCode = CommonUtil.getRunTimeError(e);
            if(errorCode != null){
                throw new RuntimeException(errorCode, e);
            }
            result.text=e.getErrorCode();
        }
        return result;
    }

    
    @Override
    public Result<Boolean> deleteSingleContact(ContactCloud contact,
            String intouchToken) {
        return null;
    }

    /**
     * Package-private overload that does the delete; the server is given the contact's account id
     * and phone number, not the whole object.
     */
    Result<Boolean> deleteSingleContact(ContactCloud contact,
            String intouchToken, UpdateVersion version) {
        Result<Boolean> result = new Result<Boolean>();
        try {
            result.value = super.deleteCloudContact(
                    contact.getAccountId(), contact.getPhoneNum(),intouchToken,version);
        } catch (WeaverException e) {
            String errorCode = CommonUtil.getRunTimeError(e);
            if (errorCode != null) {
                throw new RuntimeException(errorCode, e);
            }
            result.text = e.getErrorCode();
        }
        return result;
    }

    @Override
    public Result<ContactCloud> addSingleContact(ContactCloud contact,
            String intouchToken) {
        return null;
    }

    Result<ContactCloud> addSingleContact(ContactCloud contact,
            String intouchToken, UpdateVersion version) {
        Result<ContactCloud> result = new Result<ContactCloud>();
        try {
            // Only the server call is timed. If it throws, no time is recorded because the end
            // time is never taken.
            long start = System.currentTimeMillis();
            ContactCloud contactcloud = super.addCloudContact(contact,
                    intouchToken,version);
            long end = System.currentTimeMillis();
            // The elapsed milliseconds are recorded as a string under the "ADD_CONTACTS" and
            // "PHONE" labels.
            WeaverBiRecorder.getInstance(mContext).recordLoadTime("", "ADD_CONTACTS","PHONE",Long.toString(end-start));
            result.value = contactcloud;
        } catch (WeaverException e) {
            String errorCode = CommonUtil.getRunTimeError(e);
            if (errorCode != null) {
                throw new RuntimeException(errorCode, e);
            }
            result.text = e.getErrorCode();
        }

        return result;
    }

    @Override
    public Result<ContactCloud> modifyContact(String intouchToken,
            ContactCloud contact) {
        return null;
    }

    public Result<List<ContactCloud>> getAllContacts(String intouchToken,
            UpdateVersion version) {
        Result<List<ContactCloud>> result = new Result<List<ContactCloud>>();
        // value starts as an empty list, so callers get a non-null list even when the server
        // returns null or fails without a runtime code.
        result.value = new ArrayList<ContactCloud>();
        try {
            List<ContactCloud> list = super.getAllCloudContact(
                    intouchToken, version);
            if (list != null) {
                result.value.addAll(list);
            }

        } catch (WeaverException e) {
            String errorCode = CommonUtil.getRunTimeError(e);
            if (errorCode != null)
                throw new RuntimeException(errorCode, e);
            result.text=e.getErrorCode();

        }
        return result;
    }

    public Result<ContactCloud> modifyContact(String intouchToken,
            ContactCloud contact, UpdateVersion version) throws WeaverException {
        Result<ContactCloud> result = new Result<ContactCloud>();
        // There is no catch here; a WeaverException goes straight to the caller, which is why the
        // method declares it.
        result.value = modifyCloudContact(contact, intouchToken, version);
        return result;
    }
    
    Result<List<ContactCloud>> addBatchContact(List<ContactCloud> list,
            String intouchToken, UpdateVersion version) {
        Result<List<ContactCloud>> result = new Result<List<ContactCloud>>();
        try {
            long start = System.currentTimeMillis();
            // The parameter is reassigned to the server's returned list, so result.value is the
            // server's list, not the one passed in.
            list = super.addBatchCloudContact(list, intouchToken, version, false,true);
            long end = System.currentTimeMillis();
            WeaverBiRecorder.getInstance(mContext).recordLoadTime("","ADD_CONTACTS","PHONE",Long.toString(end-start));
            result.value = list;
        } catch (WeaverException e) {
            String errorCode = CommonUtil.getRunTimeError(e);
            if (errorCode != null) {
                throw new RuntimeException(errorCode, e);
            }
            result.text = e.getErrorCode();
        }
        return result;
    }
}
