/*
 * Searches for one contact by phone number or account id through searchContactForAll, and reports
 * a single ContactCloud with a result code to a ResultCallback. exec reads the token, user id and
 * phone from the current account. When the token, user id and number are all present it runs
 * queryRelation, and op calls the callback with success for any positive code. Unlike
 * RelationSearchOp, nothing checks whether the number is the user's own.
 */
package com.lenovo.vcs.weaverth.relation.op;

import android.content.Context;

import com.lenovo.vcs.weaverth.cloud.IAccountService;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vctl.weaverth.model.AccountInfo;
import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.model.json.SearchContactJsonModel;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractCtxOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation.OperationClass;
import com.lenovo.vctl.weaverth.phone.result.Result;
import com.lenovo.vctl.weaverth.common.log.Logger;

public class SearchContact4AllOp extends AbstractCtxOp<Context> {

    private int mResult = 0;

    private static final String TAG = "RelationSearchOp";

    private String mToken;

    /**
     * Static, so every instance shares the values last read by getToken.
     */
    private static String mUserID;

    private static String mUserPhoneNum;

    private String mPhoneNum;

    private IAccountService amAccountService;

    private ResultCallback<ContactCloud> mCallback;

    private String mNumber;

    RelationNetServiceImpl<ContactCloud> mNetService;

    ContactDataStore<ContactCloud> mCacheService;

    private ContactCloud mResultList;

    private String mAccoutId;

    /**
     * The constructor always overwrites this default, and queryRelation may overwrite it again.
     */
    private int type = 2;

    public SearchContact4AllOp(Context activity, String num, int type,
            ResultCallback<ContactCloud> callback) {
        super(activity);
        amAccountService = new AccountServiceImpl(activity);
        mCallback = callback;
        mNumber = num;
        this.type = type;
    }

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
     * Code starts at 5. A successful result with a value gives 4 for relation 1, 6 for relation 0
     * and failCode, which is 0 there, for any other relation; a successful result with a null
     * value keeps 5. A failed result keeps 5 only when its text is ERROR_00081, otherwise -4. An
     * exception leaves result null and also gives -4. Example: relation 2 returns 0, so the
     * callback reports failure.
     */
    private int queryRelation(String token, String number) {
        int code = 5;
        Result<SearchContactJsonModel> result = null;
        // Any number that is not exactly 11 characters is searched with type 1, whatever the
        // caller passed; e.g. "52731" uses 1, while an 11-character number keeps the caller's
        // type. The change stays in the field.
        if (number != null && number.length() != 11) {
            type = 1;
        }
        int failCode;
        try {
            result = mNetService.searchContactForAll(number, type);
            failCode = 0;
        } catch (Exception e) {
            Logger.error(TAG, "Exception = " + e);
            failCode = -4;
        }
        if (result != null && result.success) {
            if (result.value != null) {
                // The contact is stored before the relation is checked, so the callback receives
                // it even when the code is 0.
                mResultList = result.value.convertContact();
                if (result.value.getRelation() == 1) {
                    code = 4;
                } else if (result.value.getRelation() == 0) {
                    code = 6;
                } else {
                    code = failCode;
                }

            }
        } else if (result != null) {
            // "ERROR_00081" keeps the default result code
            if (!"ERROR_00081".equals(result.text)) {
                code = -4;
            }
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
            initService();
            // No try block is needed here because queryRelation catches exceptions from the search
            // itself.
            mResult = queryRelation(mToken, mNumber);
        }

    }

    @Override
    protected void op() {
        Logger.info(TAG, "OP finish, result = " + mResult);

        if (mCallback != null) {
            // mResultList is null whenever no successful result carried a value.
            mCallback.onResult(mResult > 0, mResult, mResultList);
        }
    }

    @Override
    public OperationClass getOpClass() {
        return OperationClass.USER;
    }

    @Override
    public int isSame(IOperation other) {
        return (other instanceof RelationSearchOp) ? 0 : super.isSame(other);
    }
}
