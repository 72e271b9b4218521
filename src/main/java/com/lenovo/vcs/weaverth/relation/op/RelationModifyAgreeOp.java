/*
 * Changes the relation type and description of a contact the user already has, sending the change
 * to the server and then saving it to the local database. update sets the new values on the
 * contact from the relation cache before the request and restores the old values if the request
 * fails or throws. exec supplies the token and user id from the current account and stores
 * update's code in mResult; op reports that code and the contact to the callback and broadcasts a
 * relation update. mUserID is static and shared across instances.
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

public class RelationModifyAgreeOp extends AbstractCtxOp<Context> {
    private static final String TAG = "RelationModifyAgreeOp";

    private String mID;
    private int mRelationType;
    private String mDescribe;

    private int mResult = 0;

    private ContactCloud mContact;

    private ResultCallback<ContactCloud> mCallback;

    private static String mUserID;

    private List<ContactCloud> mList;

    private IAccountService amAccountService;

    private String mToken;

    ContactDataStore<ContactCloud> mNetService;

    ContactDataStore<ContactCloud> mCacheService;

    ContactDataStore<ContactCloud> mDbService;

    public RelationModifyAgreeOp(Context ctx, String accountId, int relationType, String describe,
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
     * Returns -24 when the id is not in the relation cache and -3 when the server refuses; a
     * server success returns a positive code either way.
     */
    private int update(String token, String id, int relation_type, String describe) {
        Logger.debug(TAG, "modify relation =" + id + ", describe = " + describe);

        boolean fRet;
        int nRet = 0;
        int oldRelationType;
        String oldRelationDescribe;
        mContact = RelationCacheManager.getInstance().findContact(id);
        if (mContact == null) {
            Logger.error(TAG, "contact not exsit in my list: " + id);
            nRet = -24;
        } else {
            // The old values are saved before the contact is changed so they can be put back if
            // the request fails.
            oldRelationType = mContact.getRelationType();
            oldRelationDescribe = mContact.getRelationDescribe();
            mContact.setRelationType(relation_type);
            mContact.setRelationDescribe(describe);

            // fRet is set to false before the call, so if the request throws, the finally block
            // below still sees false and restores the old values before the exception leaves.
            fRet = false;
            try {
                fRet = mNetService.update(mContact, IRelationDataService.OP_TYPE_MODIFY_AGREE);
                Logger.debug(TAG, "add apply net result = " + fRet);
            } finally {
                if (!fRet) {
                    // Rolls the cached object back, so a failed or thrown request leaves local
                    // state as it was.
                    mContact.setRelationType(oldRelationType);
                    mContact.setRelationDescribe(oldRelationDescribe);
                }
            }
            if (fRet) {
                // Example: server ok and database update ok gives 13; server ok but database
                // update failed gives 23. Both are positive, so the callback reports success in
                // either case.
                if (mDbService.update(mContact, IRelationDataService.OP_TYPE_MODIFY_AGREE)) {
                    nRet = 13;
                } else {
                    nRet = 23;
                }
            } else {
                nRet = -3;
            }
        }

        return nRet;
    }

    /*
     * (non-Javadoc)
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
                // An exception from update, including one rethrown after the rollback, maps to -3.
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
        // Returns 0 for any other instance of this class, whatever its id or values.
        if (op instanceof RelationModifyAgreeOp) {
            return 0;
        }
        return super.isSame(op);
    }

    @Override
    protected void op() {
        Logger.debug(TAG, "OP finish, result = " + mResult);
        if (mCallback != null) {
            mCallback.onResult(mResult > 0, mResult, mContact);
        }

        // Broadcast on success and on failure.
        RelationUtil.notifyRelationUpdate(activity);
    }

}
