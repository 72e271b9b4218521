/*
 * Deletes one contact relation on the server for the current account and reports a status code
 * through an optional callback. exec reads the token and user id, builds a RelationNetServiceImpl
 * with that token, and deletes the contact with the agree-delete op type. A successful delete also
 * starts a refetch of server relations. op always runs the callback and the relation-update
 * notice, even when exec returned early.
 */
package com.lenovo.vcs.weaverth.profile.bindingtv.op;

import android.content.Context;

import com.lenovo.vcs.weaverth.cloud.IAccountService;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.relation.data.RelationUtil;
import com.lenovo.vcs.weaverth.relation.op.ContactDataStore;
import com.lenovo.vcs.weaverth.relation.op.IRelationDataService;
import com.lenovo.vcs.weaverth.relation.op.RelationControl;
import com.lenovo.vcs.weaverth.relation.op.RelationNetServiceImpl;
import com.lenovo.vcs.weaverth.relation.op.ResultCallback;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.model.AccountInfo;
import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractCtxOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation.OperationClass;

import java.util.List;

public class UnbindTVOp extends AbstractCtxOp<Context> {
    private static final String TAG = "UnbindTVOp";
    private IAccountService amAccountService;
    private ResultCallback<ContactCloud> mCallback;

    /**
     * 0 means no attempt was made (missing token or user id), 2 means the delete succeeded, and -2
     * means it failed or threw.
     */
    private int mResult = 0;

    /**
     * Static, so the user id that getToken sets is shared by every instance of this op.
     */
    private static String mUserID;
    private String mToken;

    private List<ContactCloud> mList;
    private int mRelation;
    private ContactCloud mContact;
    /**
     * Set only by initService after the token check passes; null before then.
     */
    ContactDataStore<ContactCloud> mNetService;

    public UnbindTVOp(Context context, ContactCloud contact,
            ResultCallback<ContactCloud> callback) {
        super(context);
        amAccountService = new AccountServiceImpl(context);
        mCallback = callback;
        mContact = contact;
    }

    /**
     * Maps the delete outcome to 2 or -2; exceptions propagate to exec, which turns them into -2.
     */
    private int del(String token) {
        boolean result = mNetService.delete(mContact, IRelationDataService.OP_TYPE_DEL_AGREE);
        Logger.debug(TAG, "add apply net result = " + result);
        int netStatus = result ? 2 : -2;
        if (result) {
            // refresh the relations from the server after a successful unbind
            RelationControl.getInstance().fetchMyServerRelation((ResultCallback<List<ContactCloud>>) null);
        }
        return netStatus;
    }

    /**
     * Returns null when there is no current account or its token is null; mUserID is assigned only
     * together with a non-null token.
     */
    private String getToken() {
        String token = null;
        AccountInfo info = amAccountService.getCurrentAccount();
        if (info != null && info.getToken() != null) {
            mUserID = info.getUserId();
            token = info.getToken();
        }
        return token;
    }

    private void initService() {
        mNetService = new RelationNetServiceImpl<ContactCloud>(activity, mToken);
    }

    @Override
    protected void exec() {
        Logger.debug(TAG, "exec");
        mToken = getToken();
        // An early return leaves mResult at 0, so op still reports failure with code 0.
        if (mToken == null || mToken.isEmpty()
                || mUserID == null || mUserID.isEmpty()) {
            Logger.error(TAG, "getToken or userid is null, token = " + mToken + ", userid = " + mUserID);
            return;
        }
        initService();
        try {
            mResult = del(mToken);
        } catch (Exception e) {
            Logger.error(TAG, "exec exception: " + e);
            mResult = -2;
        }
    }

    @Override
    public OperationClass getOpClass() {
        return OperationClass.USER;
    }

    @Override
    public int isSame(IOperation op) {
        // Any other UnbindTVOp counts as the same regardless of contact; every other op falls back
        // to the parent comparison.
        if (op instanceof UnbindTVOp) {
            return 0;
        }
        return super.isSame(op);
    }

    @Override
    protected void op() {
        Logger.debug(TAG, "OP finish, result = " + mResult);
        if (mCallback != null) {
            // Only status 2 is positive, so success is reported only after a completed delete.
            mCallback.onResult(mResult > 0, mResult, mContact);
        }
        RelationUtil.notifyRelationUpdate(activity);
    }
}
