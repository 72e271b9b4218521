/*
 * Sends an agree-insert for the contact id mID to the network store and, only when that succeeds,
 * writes the same contact to the database and cache stores. exec reads the current account, builds
 * the three stores with initService and runs update. op passes the callback a success flag, the
 * code produced by RelationUtil.mapErrorCode from the result and the saved server error name, and
 * the contact. It then broadcasts the relation update. mUserID is static and shared by all
 * instances.
 */
package com.lenovo.vcs.weaverth.relation.op;

import android.content.Context;

import com.lenovo.vcs.weaverth.cloud.IAccountService;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.relation.data.RelationCacheManager;
import com.lenovo.vcs.weaverth.relation.data.RelationUtil;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.model.AccountInfo;
import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractCtxOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation.OperationClass;

public class RelationAddAgreeOp extends AbstractCtxOp<Context> {

    private final static String TAG = "RelationAddAgreeOp";

    private String mID;
    private int mResult = 0;
    private String mErrorCode;
    private int mRelationType;
    private String mDescribe;
    private static String mUserID;
    private ContactCloud mContact;
    private String mToken;
    private IAccountService amAccountService;

    ContactDataStore<ContactCloud> mNetService;
    ContactDataStore<ContactCloud> mCacheService;
    ContactDataStore<ContactCloud> mDbService;
    private ResultCallback<ContactCloud> mCallback;

    public final static int TYPE_ADD = 1;
    public final static int TYPE_DEL = 2;

    public RelationAddAgreeOp(Context ctx, String id, int type, String describe, ResultCallback<ContactCloud> callback) {
        super(ctx);
        this.amAccountService = new AccountServiceImpl(ctx);
        this.mCallback = callback;
        this.mID = id;
        this.mDescribe = describe;
        this.mRelationType = type;
    }

    private ContactCloud checkCacheContact(String token, String contactId) {
        // Looks the id up in the user's cached list; on a miss it fetches the user's own list
        // synchronously through RelationListOp.getList and searches again, returning null if the
        // id is still absent.
        ContactCloud contact = RelationCacheManager.getInstance().findContact(contactId);
        if (contact == null) {
            Logger.d(TAG, "contact not exsit in my local list: " + contactId
                    + ", start refresh");
            int ret = new RelationListOp(activity, null, IRelationDataService.LIST_TYPE_SELF, null).getList(token, IRelationDataService.LIST_TYPE_SELF, null);
            contact = RelationCacheManager.getInstance().findContact(contactId);
            if (contact == null) {
                Logger.e(TAG, "contact not exsit after refresh: " + contactId
                        + "refresh result = " + ret);
                contact = null;
            } else {
                Logger.i(TAG, "contact exsit in my local list after refresh: " + contactId);
            }
        }

        return contact;
    }

    /**
     * The token is returned only when an account with a token exists; the user id stored in static
     * mUserID is what initService uses to open the database store.
     */
    private String getToken() {
        String token = null;
        AccountInfo account = amAccountService.getCurrentAccount();
        if (account != null && account.getToken() != null) {
            mUserID = account.getUserId();
            token = account.getToken();
        }
        return token;
    }

    /**
     * Must run after getToken, because the network store needs mToken and the database store needs
     * mUserID.
     */
    private void initService() {
        mNetService = new RelationNetServiceImpl<ContactCloud>(activity, mToken);
        mCacheService = new RelationCacheServiceImpl<ContactCloud>();
        mDbService = new RelationDbService<ContactCloud>(mUserID);
    }

    private int update(String token, String id, int type, String describe) {
        int ret = -1;
        boolean netRet = false;
        boolean cacheRet = false;
        boolean dbRet = false;

        Logger.i(TAG, "agree add contact =" + id);
        // The new contact carries only the account id, relation type and description, and the same
        // object goes to all three stores and later to the callback.
        mContact = new ContactCloud();
        mContact.setAccountId(id);
        mContact.setRelationType(type);
        mContact.setRelationDescribe(describe);
        netRet = mNetService.insert(mContact, IRelationDataService.OP_TYPE_AGREE_INSERT);
        Logger.i(TAG, "add apply net result = " + netRet);
        if (netRet) {
            dbRet = mDbService.insert(mContact, IRelationDataService.OP_TYPE_INSERT);
            cacheRet = mCacheService.insert(mContact, IRelationDataService.OP_TYPE_INSERT);
            // The database is written before the cache: both succeeding gives 21, a cache failure
            // after a database success gives -21, and a database failure gives -11 whatever the
            // cache did. A failed network insert keeps -1 and saves the network error name.
            if (dbRet && cacheRet) {
                ret = 21;
            } else if (dbRet) {
                ret = -21;
            } else {
                ret = -11;
            }
        } else {
            mErrorCode = mNetService.getErrorCode();
        }

        return ret;
    }

    @Override
    protected void exec() {
        Logger.i(TAG, "exec");

        mToken = getToken();
        // An early return leaves mResult 0 and mErrorCode null, so mapErrorCode passes 0 through
        // and the callback gets failure.
        if (mToken == null || mToken.isEmpty() || mUserID == null || mUserID.isEmpty()) {
            Logger.e(TAG, "getToken or userid is null, token = " + mToken + ", userid = " + mUserID);
            return;
        }

        initService();

        try {
            mResult = update(mToken, mID, mRelationType, mDescribe);
        } catch (Exception e) {
            Logger.e(TAG, "exec exception: " + e);
            // An exception from any of the three stores ends as -3.
            mResult = -3;
        }
    }

    @Override
    public OperationClass getOpClass() {
        return OperationClass.USER;
    }

    @Override
    public int isSame(IOperation op) {
        // Any two RelationAddAgreeOps give 0 here, whatever id they carry.
        if (op instanceof RelationAddAgreeOp) {
            return 0;
        }
        return super.isSame(op);
    }

    @Override
    protected void op() {
        Logger.i(TAG, "OP finish, result = " + mResult);
        if (mCallback != null) {
            // Success is judged on the raw mResult while the reported code is mapped; for example
            // mResult -1 with the error name "ERROR_00001" reports false with -7.
            mCallback.onResult(
                    mResult > 0,
                    RelationUtil.mapErrorCode(mErrorCode, mResult),
                    mContact);
        }
        // The update broadcast goes out whatever mResult is, including after an early return in
        // exec.
        RelationUtil.notifyRelationUpdate(activity);
    }

}
