/*
 * Looks up a contact by phone number or account id over the network and reports the result through
 * a ResultCallback. exec runs first: it reads the current account, refuses a search for the user's
 * own number or id, builds the services and queries the network store. op then passes success (a
 * result above zero), the result code and the found contact to the callback. mUserID and
 * mUserPhoneNum are static, so they hold the values most recently read by any instance.
 */
package com.lenovo.vcs.weaverth.relation.op;

import android.content.Context;

import com.lenovo.vcs.weaverth.cloud.IAccountService;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.model.AccountInfo;
import com.lenovo.vctl.weaverth.model.ContactDetailCloud;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractCtxOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation.OperationClass;

public class ContactSearchOp extends AbstractCtxOp<Context> {

    private final static String TAG = "ContactSearchOp";

    private String mNumber = null;
    private String mPhoneNum = null;
    private String mAccoutId = null;
    private int mResult = 0;
    private static String mUserID;
    private static String mUserPhoneNum;
    private ContactDetailCloud mContact;
    private String mToken;
    private IAccountService amAccountService;

    ContactDataStore<ContactDetailCloud> mNetService;
    ContactDataStore<ContactDetailCloud> mCacheService;
    private ResultCallback<ContactDetailCloud> mCallback;

    public ContactSearchOp(Context ctx, String number, ResultCallback<ContactDetailCloud> callback) {
        super(ctx);
        this.amAccountService = new AccountServiceImpl(ctx);
        this.mCallback = callback;
        this.mNumber = number;
    }

    private boolean checkTargetID(String number) {
        // Input of exactly 11 characters is treated as a phone number and shorter input as an
        // account id; either one equal to the user's own value sets -5 and stops the search.
        // Longer input sets neither field but still passes.
        if (number.length() == 11) {
            if (mUserPhoneNum != null && mUserPhoneNum.equals(number)) {
                mResult = -5;
                return false;
            }
            mPhoneNum = number;
        } else if (number.length() < 11) {
            // mUserID is non-null here because exec has already returned when it is null or empty.
            if (mUserID.equals(number)) {
                mResult = -5;
                return false;
            }
            mAccoutId = number;
        }
        return true;
    }

    /**
     * Besides returning the token, this stores the user's phone number and id in the static fields
     * that checkTargetID compares against.
     */
    private String getToken() {
        String token = null;
        AccountInfo account = amAccountService.getCurrentAccount();
        if (account != null && account.getToken() != null) {
            mUserPhoneNum = account.getMobileNo();
            mUserID = account.getUserId();
            token = account.getToken();
        }
        return token;
    }

    private void initService() {
        mNetService = new RelationNetServiceImpl<ContactDetailCloud>(activity, mToken);
        mCacheService = new RelationCacheServiceImpl<ContactDetailCloud>();
    }

    private int queryRelation(String token, String number) {
        int ret = 0;

        try {
            // ret is 4 before find runs; if find throws, the exception is logged, mContact stays
            // null and the result becomes -4.
            ret = 4;
            mContact = mNetService.find(number);
        } catch (Exception e) {
            Logger.e(TAG, "Exception = " + e);
        }

        if (mContact != null) {
            // A contact whose account id is null, empty or "-1" is dropped and gives 5, which is
            // above zero, so the callback sees success with a null contact.
            if (mContact.getAccountId() == null
                    || mContact.getAccountId().isEmpty() || mContact.getAccountId().equals("-1")) {
                ret = 5;
                mContact = null;
            }
        } else {
            ret = -4;
        }

        return ret;
    }

    @Override
    protected void exec() {
        Logger.i(TAG, "exec");

        mToken = getToken();
        // An early return leaves mResult at 0 (or -5 after checkTargetID) and mContact null, and
        // op treats any value at or below zero as failure.
        if (mToken == null || mToken.isEmpty() || mUserID == null || mUserID.isEmpty() || mNumber == null
                || mNumber.isEmpty()) {
            Logger.e(TAG, "getToken or userid is null, token = " + mToken + ", userid = " + mUserID);
            return;
        }

        if (!checkTargetID(mNumber)) {
            Logger.d(TAG, "checkTargetID error : " + mNumber);
            return;
        }

        initService();
        try {
            mResult = queryRelation(mToken, mNumber);
        } catch (Exception e) {
            mResult = -4;
        }
    }

    @Override
    public OperationClass getOpClass() {
        return OperationClass.USER;
    }

    @Override
    public int isSame(IOperation op) {
        // Any two ContactSearchOps give 0 here, whatever numbers they carry; other operations fall
        // back to the base class.
        if (op instanceof ContactSearchOp) {
            return 0;
        }
        return super.isSame(op);
    }

    @Override
    protected void op() {
        Logger.i(TAG, "OP finish, result = " + mResult);
        if (mCallback != null) {
            mCallback.onResult(mResult > 0, mResult, mContact);
        }
    }

}
