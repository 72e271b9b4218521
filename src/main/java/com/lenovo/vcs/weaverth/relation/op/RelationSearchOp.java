/*
 * Looks up the relation between the signed-in user and one phone number or account id, and reports
 * it through a ResultCallback. exec reads the token, user id and phone from the current account,
 * refuses to search for the user's own number or id, and queries the relation list through the
 * network store. op then calls the callback, with success only for a positive code. Codes: 4 for a
 * non-empty list, 5 for an empty one, -4 for a failed query and -5 for a self search; 0 remains
 * when the token, user id or number is missing.
 */
package com.lenovo.vcs.weaverth.relation.op;

import android.content.Context;

import com.lenovo.vcs.weaverth.cloud.IAccountService;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vctl.weaverth.model.AccountInfo;
import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractCtxOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation.OperationClass;
import com.lenovo.vctl.weaverth.common.log.Logger;

import java.util.List;

public class RelationSearchOp extends AbstractCtxOp<Context> {

    private int mResult = 0;

    private static final String TAG = "RelationSearchOp";

    private String mToken;

    /**
     * Both user fields are static, so every instance shares the values last read by getToken.
     */
    private static String mUserID;

    private static String mUserPhoneNum;

    private String mPhoneNum;

    private IAccountService amAccountService;

    private ResultCallback<List<ContactCloud>> mCallback;

    private String mNumber;

    ContactDataStore<ContactCloud> mNetService;

    ContactDataStore<ContactCloud> mCacheService;

    private List<ContactCloud> mResultList;

    private String mAccoutId;

    public RelationSearchOp(Context activity, String num, ResultCallback<List<ContactCloud>> callback) {
        super(activity);
        amAccountService = new AccountServiceImpl(activity);
        mCallback = callback;
        mNumber = num;
    }

    /**
     * Returns null when there is no account or no token; in that case the static user fields keep
     * whatever an earlier call stored.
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
        mNetService = new RelationNetServiceImpl<ContactCloud>(activity, mToken);
    }

    /**
     * Returns false and sets -5 when an 11-character number equals the user's phone, or a shorter
     * one equals the user id; e.g. "52731" is compared with mUserID. Numbers longer than 11 pass
     * both checks. exec calls this only after checking that mUserID is non-empty.
     */
    private boolean isMyself(String number) {
        if (number.length() == 11) {
            if (mUserPhoneNum != null && mUserPhoneNum.equals(number)) {
                mResult = -5;
                return false;
            }
            mPhoneNum = number;
        } else if (number.length() < 11) {
            if (mUserID.equals(number)) {
                mResult = -5;
                return false;
            }
            mAccoutId = number;
        }

        return true;
    }

    /**
     * If queryList throws, mResultList keeps its previous value (null on a first run), which gives
     * -4 below.
     */
    private int queryRelation(String token, String number) {
        int code = 0;
        try {
            mResultList = mNetService.queryList(IRelationDataService.LIST_TYPE_RELATION, number);
        } catch (Exception e) {
            Logger.error(TAG, "Exception = " + e);
        }

        if ((mResultList != null) && (!mResultList.isEmpty())) {
            code = 4;
        } else if ((mResultList != null) && (mResultList.isEmpty())) {
            code = 5;
        } else {
            code = -4;
        }
        return code;
    }

    @Override
    protected void exec() {
        Logger.info(TAG, "exec");
        mToken = getToken();
        if (mToken == null || (mToken.isEmpty()) || (mUserID == null) || (mUserID.isEmpty())
                || (mNumber == null) || (mNumber.isEmpty())) {
            Logger.error(TAG, "getToken or userid is null, token = " + mToken + ", userid = " + mUserID);
        } else {
            if (!isMyself(mNumber)) {
                Logger.warn(TAG, "isMyself error : " + mNumber);
            } else {
                initService();
                try {
                    // Any runtime failure that escapes queryRelation is reported as -4.
                    mResult = queryRelation(mToken, mNumber);
                } catch (Exception e) {
                    mResult = -4;
                }
            }
        }

    }

    @Override
    protected void op() {
        Logger.info(TAG, "OP finish, result = " + mResult);

        if (mCallback != null) {
            // The list is passed even on failure, so the callback must accept null.
            mCallback.onResult(mResult > 0, mResult, mResultList);
        }
    }

    @Override
    public OperationClass getOpClass() {
        return OperationClass.USER;
    }

    @Override
    public int isSame(IOperation other) {
        // Any two RelationSearchOp instances compare as 0; other operations defer to the base
        // comparison.
        return (other instanceof RelationSearchOp) ? 0 : super.isSame(other);
    }
}
