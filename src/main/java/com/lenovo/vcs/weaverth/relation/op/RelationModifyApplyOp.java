/*
 * Asks the server to change the relation type and description for a contact, without changing any
 * local data. update puts the requested values on the contact only while the request is being sent
 * and restores the old values afterwards. exec supplies the token and user id from the current
 * account and stores update's code in mResult. op passes that code and the contact to the callback
 * and broadcasts a relation update. mUserID is static and shared by all instances.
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

import java.util.List;

public class RelationModifyApplyOp extends AbstractCtxOp<Context> {
    private static final String TAG = "RelationModifyApplyOp";

    private String mID;

    private int mResult = 0;

    private ContactCloud mContact;

    private ResultCallback<ContactCloud> mCallback;

    private static String mUserID;

    private List<ContactCloud> mList;

    private IAccountService amAccountService;

    private String mToken;

    private int mRelationType;

    private String mDescribe;

    ContactDataStore<ContactCloud> mNetService;

    ContactDataStore<ContactCloud> mCacheService;

    ContactDataStore<ContactCloud> mDbService;

    public RelationModifyApplyOp(Context ctx, String accountId, int relationType, String describe,
            ResultCallback<ContactCloud> listener) {
        super(ctx);
        amAccountService = new AccountServiceImpl(ctx);
        mCallback = listener;
        mID = accountId;
        mRelationType = relationType;
        mDescribe = describe;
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

    /**
     * Returns 3 when the server accepts the request and 0 when it refuses; an exception passes up
     * to exec after the finally block has restored the values.
     */
    private int update(String token, String id, int relation_type, String describe) {
        Logger.debug(TAG, "modify relation =" + id + ", describe = " + describe);
        boolean fRet;
        int nRet = 0;
        mContact = RelationCacheManager.getInstance().findContact(id);
        if (mContact == null) {
            Logger.error(TAG, "contact not exsit in my list: " + id);
            // Unlike the other relation operations, a contact missing from the cache does not stop
            // the request: a new contact holding only the account id is sent instead.
            mContact = new ContactCloud();
            mContact.setAccountId(id);
        }
        // The old values are saved so the finally block can put them back whatever the server
        // answers.
        int oldRelationType = mContact.getRelationType();
        String oldRelationDescribe = mContact.getRelationDescribe();
        mContact.setRelationType(relation_type);
        mContact.setRelationDescribe(describe);

        try {
            fRet = mNetService.update(mContact, IRelationDataService.OP_TYPE_MODIFY_APPLY);
            Logger.debug(TAG, "add apply net result = " + fRet);
        } finally {
            // the request only applies for the change, so the local values are restored
            mContact.setRelationType(oldRelationType);
            mContact.setRelationDescribe(oldRelationDescribe);
        }

        if (fRet) {
            nRet = 3;
        }

        return nRet;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.lenovo.vctl.weaverth.phone.cmd.AbstractCtxOp#exec()
     */
    @Override
    protected void exec() {
        Logger.debug(TAG, "exec");
        mToken = getToken();
        if (mToken != null && !mToken.isEmpty() && mUserID != null && !mUserID.isEmpty()) {
            initService();
            try {
                mResult = update(mToken, mID, mRelationType, mDescribe);
            } catch (Exception e) {
                Logger.error(TAG, "exec exception: " + e);
                // An exception from update maps to -3.
                mResult = -3;
            }
        } else {
            Logger.error(TAG, "getToken or userid is null, token = "
                         + (mToken == null || mToken.isEmpty() ? mToken : "***") + ", userid = "
                         + mUserID);
        }
    }

    @Override
    public IOperation.OperationClass getOpClass() {
        return IOperation.OperationClass.USER;
    }

    @Override
    public int isSame(IOperation op) {
        if (op instanceof RelationModifyApplyOp) {
            return 0;
        }
        return super.isSame(op);
    }

    @Override
    protected void op() {
        Logger.debug(TAG, "OP finish, result = " + mResult);
        if (mCallback != null) {
            // mContact is never null after update has run, since a missing contact is replaced by
            // a new one; it stays null only when exec skipped update.
            mCallback.onResult(mResult > 0, mResult, mContact);
        }

        RelationUtil.notifyRelationUpdate(activity);
    }

}
