/*
 * Sends a relation request for the contact id mID to the network store and, only when that
 * succeeds, writes the contact to the database and cache stores. exec checks the account and mID,
 * builds the three stores with initService and runs insert. insert starts from a matching contact
 * in any cached list when there is one, then sets the request fields. op reports a success flag,
 * the code mapped by RelationUtil.mapErrorCode and the contact, then broadcasts the relation
 * update.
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

import java.util.List;

public class RelationAddApplyOp extends AbstractCtxOp<Context> {

    private final static String TAG = "RelationAddApplyOp";

    private String mID;
    private int mResult = 0;
    private String mErrorCode;
    private int mRelation;
    private String mDescribe;
    /**
     * Null unless the six-argument constructor is used, and insert then sets a null alias on the
     * contact.
     */
    private String mAlias = null;
    private static String mUserID;
    private ContactCloud mContact;
    private List<ContactCloud> mList;
    private String mToken;
    private IAccountService amAccountService;

    ContactDataStore<ContactCloud> mNetService;
    ContactDataStore<ContactCloud> mCacheService;
    ContactDataStore<ContactCloud> mDbService;
    private ResultCallback<ContactCloud> mCallback;

    public RelationAddApplyOp(Context ctx, String id, int relation, String describe, ResultCallback<ContactCloud> callback) {
        super(ctx);
        this.amAccountService = new AccountServiceImpl(ctx);
        this.mCallback = callback;
        this.mID = id;
        this.mRelation = relation;
        this.mDescribe = describe;
    }

    public RelationAddApplyOp(Context ctx, String id, int relation, String describe, String alias, ResultCallback<ContactCloud> callback) {
        // Delegates so the callback, id, relation and description are set the same way in both
        // constructors.
        this(ctx, id, relation, describe, callback);
        this.mAlias = alias;
    }

    private String getToken() {
        String token = null;
        AccountInfo account = amAccountService.getCurrentAccount();
        if (account != null && account.getToken() != null) {
            mUserID = account.getUserId();
            token = account.getToken();
        }
        return token;
    }

    private void initService() {
        mNetService = new RelationNetServiceImpl<ContactCloud>(activity, mToken);
        mCacheService = new RelationCacheServiceImpl<ContactCloud>();
        mDbService = new RelationDbService<ContactCloud>(mUserID);
    }

    private int insert(String token, String id, int relation, String describe, String alias) {
        int ret = -1;
        boolean netRet = false;
        boolean cacheRet = false;
        boolean dbRet = false;

        Logger.i(TAG, "apply add contact =" + id);
        
        // A match in any account's list, by account id or phone number, is copied through the
        // ContactCloud copy constructor so fields known from the cache are kept; with no match
        // only the account id is set.
        ContactCloud temp = RelationCacheManager.getInstance().findContactInAnyList(id);
        if (temp == null) {
            mContact = new ContactCloud();
            mContact.setAccountId(id);
        } else {
            mContact = new ContactCloud(temp);
        }
        
        // Relation type, unconfirmed state, description and alias override whatever the cached
        // copy held.
        mContact.setRelationType(relation);
        mContact.setConfirm(false);
        mContact.setRelationDescribe(describe);
        mContact.setAlias(alias);
        
        netRet = mNetService.insert(mContact, IRelationDataService.OP_TYPE_INSERT);
        Logger.i(TAG, "add apply net result = " + netRet);
        if (netRet) {
            dbRet = mDbService.insert(mContact, IRelationDataService.OP_TYPE_INSERT);
            cacheRet = mCacheService.insert(mContact, IRelationDataService.OP_TYPE_INSERT);
            // Codes follow the database result first: 21 when both stores succeed, -21 when only
            // the database succeeds, -11 when the database fails. A failed network insert keeps -1
            // and saves the network error name.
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
        // Unlike the agree operation, a null or empty mID also stops exec, leaving mResult 0.
        if (mToken == null || mToken.isEmpty() || mUserID == null
                || mUserID.isEmpty() || mID == null || mID.isEmpty()) {
            
            
            Logger.e(TAG, "getToken or userid is null, token = " + mToken + ", userid = " + mUserID + ", mID="+mID);
            return;
        }
        

        initService();

        try {
            mResult = insert(mToken, mID, mRelation, mDescribe, mAlias);
        } catch (Exception e) {
            Logger.e(TAG, "exec exception: " + e);
            // An exception gives -1, the same code as a failed network insert; whether mErrorCode
            // was set then decides if mapErrorCode changes it.
            mResult = -1;
        }
    }

    @Override
    public OperationClass getOpClass() {
        return OperationClass.USER;
    }

    @Override
    public int isSame(IOperation op) {
        if (op instanceof RelationAddApplyOp) {
            return 0;
        }
        return super.isSame(op);
    }

    @Override
    protected void op() {
        Logger.i(TAG, "OP finish, result = " + mResult);
        if (mCallback != null) {
            // Success comes from the raw mResult, while the code passed along is mapped from
            // mErrorCode.
            mCallback.onResult(mResult > 0, RelationUtil.mapErrorCode(mErrorCode, mResult), mContact);
        }
        RelationUtil.notifyRelationUpdate(activity);
    }

}
