/*
 * Withdraws a relation the user had applied for: the change is sent to the server and then written
 * to the local database. exec takes the token and user id from the current account, builds the
 * stores, and stores update's code in mResult. op passes mResult and the looked-up contact to the
 * callback and broadcasts a relation update. The cache store is built but this flow only writes to
 * the server and the database.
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

public class RelationDelApplyOp extends AbstractCtxOp<Context> {
    private static final String TAG = "RelationDelApplyOp";

    private String mID;

    private int mResult = 0;

    private ContactCloud mContact;

    private ResultCallback<ContactCloud> mCallback;

    /**
     * Static and shared by all instances; getToken sets it only when an account with a token
     * exists.
     */
    private static String mUserID;

    private List<ContactCloud> mList;

    private IAccountService amAccountService;

    private String mToken;

    ContactDataStore<ContactCloud> mNetService;
    ContactDataStore<ContactCloud> mCacheService;
    ContactDataStore<ContactCloud> mDbService;

    public RelationDelApplyOp(Context ctx, String accountId, ResultCallback<ContactCloud> listener) {
        super(ctx);
        amAccountService = new AccountServiceImpl(ctx);
        mCallback = listener;
        mID = accountId;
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
        mNetService = new RelationNetServiceImpl<>(activity, mToken);
        mCacheService = new RelationCacheServiceImpl<>();
        mDbService = new RelationDbService<>(mUserID);
    }

    /**
     * Codes: -24 when the id is not in the relation cache, 13 when both the server and the
     * database accept the update, 0 when either refuses.
     */
    private int update(String token, String id) {
        Logger.debug(TAG, "apply del contact =" + id);

        boolean fRet;
        int nRet = 0;

        mContact = RelationCacheManager.getInstance().findContact(id);
        if (mContact == null) {
            Logger.error(TAG, "contact not exsit in my list: " + id);
            nRet = -24;
        } else {
            fRet = mNetService.update(mContact, IRelationDataService.OP_TYPE_DEL_APPLY);
            Logger.debug(TAG, "add apply net result = " + fRet);
            if (fRet) {
                // These fields are cleared only after the server accepts, so a refused request
                // leaves the cached contact unchanged.
                mContact.setRelationStatus(0);
                mContact.setRelationDescribe(null);
                fRet = mDbService.update(mContact, IRelationDataService.OP_TYPE_DEL_APPLY);
                // A database failure leaves nRet at 0 even though the server already accepted the
                // change.
                if (fRet) {
                    nRet = 13;
                }
            }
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
                mResult = update(mToken, mID);
            } catch (Exception e) {
                Logger.error(TAG, "exec exception: " + e);
                // An exception from the lookup, server or database maps to -3.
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
        // Returns 0 for any other instance of this class regardless of its id.
        if (op instanceof RelationDelApplyOp) {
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
        // Broadcast after every run, including failures.
        RelationUtil.notifyRelationUpdate(activity);
    }

}
