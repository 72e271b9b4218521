/*
 * Removes a relation contact once the user agrees, pushing the removal to the server first and
 * then to the local database and cache. exec reads the current account's token and user id, builds
 * the three stores, and runs del, whose signed status code lands in mResult. A positive result
 * also updates the chat relation state for the id. op hands mResult and the contact found in the
 * cache to the callback and broadcasts a relation update, so it depends on exec having run first.
 */
package com.lenovo.vcs.weaverth.relation.op;

import android.content.Context;

import com.lenovo.vcs.weaverth.cloud.IAccountService;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.dialogue.data.ChatDataManager;
import com.lenovo.vcs.weaverth.relation.data.RelationCacheManager;
import com.lenovo.vcs.weaverth.relation.data.RelationUtil;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.model.AccountInfo;
import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractCtxOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;

import java.util.List;

public class RelationDelAgreeOp extends AbstractCtxOp<Context> {
    private static final String TAG = "RelationDelAgreeOp";

    private String mID;

    /**
     * Stays 0 when exec skips the work for a missing token or user id, so the callback then
     * reports failure with code 0.
     */
    private int mResult = 0;

    private ContactCloud mContact;

    private ResultCallback<ContactCloud> mCallback;

    /**
     * Static, so every instance of this class shares it; getToken writes it and initService reads
     * it for the database store.
     */
    private static String mUserID;

    private List<ContactCloud> mList;

    private IAccountService amAccountService;

    private String mToken;

    /**
     * These stores stay null until initService runs inside exec.
     */
    ContactDataStore<ContactCloud> mNetService;

    ContactDataStore<ContactCloud> mCacheService;

    ContactDataStore<ContactCloud> mDbService;

    private int mRelation;

    public RelationDelAgreeOp(Context ctx, String accountId, ResultCallback<ContactCloud> listener) {
        super(ctx);
        amAccountService = new AccountServiceImpl(ctx);
        mCallback = listener;
        mID = accountId;
    }

    /**
     * Looks the contact up in the relation cache; a missing contact returns 0 with no network
     * call. The database and cache are touched only after the server accepts the delete, and their
     * two outcomes are folded into one signed code.
     */
    private int del(String token, String id) {
        Logger.debug(TAG, "agree delete contact =" + id);
        boolean fRet;
        int retStatus = 0;
        mContact = RelationCacheManager.getInstance().findContact(id);
        if (mContact == null) {
            Logger.error(TAG, "contact not exsist! id = " + id);
            retStatus = 0;
        } else {
            fRet = mNetService.delete(mContact, IRelationDataService.OP_TYPE_DEL_AGREE);
            Logger.debug(TAG, "add apply net result = " + fRet);
            if (fRet) {
                boolean rResult = mDbService.delete(mContact, IRelationDataService.OP_TYPE_DEL_AGREE);
                // For TV contacts the database outcome is ignored and counts as success.
                if (mContact.isTV())
                    rResult = true;
                boolean mResult = mCacheService
                        .delete(mContact, IRelationDataService.OP_TYPE_DEL_AGREE);
                // Example: server ok, database ok, cache fails gives -22; a failed database delete
                // for a non-TV contact gives -12 whatever the cache did; a server refusal gives
                // -2.
                if (rResult && mResult) {
                    retStatus = 22;
                } else if(rResult) {
                    retStatus = -22;
                } else {
                    retStatus = -12;
                }
            } else {
                retStatus = -2;
            }
        }

        return retStatus;
    }

    /**
     * Returns null when there is no account or no token, and in that case leaves the static
     * mUserID holding whatever an earlier call stored.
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
     * Uses mToken and mUserID, so it must run after getToken.
     */
    private void initService() {
        mNetService = new RelationNetServiceImpl<ContactCloud>(activity, mToken);
        mCacheService = new RelationCacheServiceImpl<ContactCloud>();
        mDbService = new RelationDbService<ContactCloud>(mUserID);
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
                mResult = del(mToken, mID);
            } catch (Exception e) {
                Logger.error(TAG, "exec exception: " + e);
                // A thrown exception maps to -2, the same code as a server refusal.
                mResult = -2;
            }
            // The only positive code del returns is 22, so this runs only when the server,
            // database and cache all succeeded.
            if (mResult > 0) {
                ChatDataManager.getInstance().updateRelationState(mID, 1);
            }
        } else {
            // A non-empty token is logged as "***"; only a null or empty token is printed.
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
        // Any other instance of this class yields 0 whatever its id; other types go to the
        // superclass.
        if (op instanceof RelationDelAgreeOp) {
            return 0;
        }
        return super.isSame(op);
    }

    @Override
    protected void op() {
        Logger.debug(TAG, "OP finish, result = " + mResult);
        if (mCallback != null) {
            // mContact is null here when the id was not in the cache.
            mCallback.onResult(mResult > 0, mResult, mContact);
        }
        // The update broadcast is sent whether or not the delete succeeded.
        RelationUtil.notifyRelationUpdate(activity);
    }

}
