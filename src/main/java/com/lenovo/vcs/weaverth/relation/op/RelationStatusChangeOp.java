/*
 * Confirms a change of relation type and description with one friend, then mirrors that change
 * locally. exec reads the token and user id from the current account and builds network, cache and
 * database stores. It sends a ContactCloud carrying the friend id, type and description to the
 * network store with OP_TYPE_CONFIRMCHANGE, and only a successful network update is followed by
 * the database and cache updates. op reports the result code and the sent contact to the callback,
 * and always broadcasts a relation update, even when nothing changed.
 */
package com.lenovo.vcs.weaverth.relation.op;

import android.content.Context;

import com.lenovo.vcs.weaverth.cloud.IAccountService;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.relation.data.RelationCacheManager;
import com.lenovo.vcs.weaverth.relation.data.RelationUtil;
import com.lenovo.vctl.weaverth.model.AccountInfo;
import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractCtxOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation.OperationClass;
import com.lenovo.vctl.weaverth.common.log.Logger;

public class RelationStatusChangeOp extends AbstractCtxOp<Context> {

    public static final int TYPE_ADD = 1;

    public static final int TYPE_DEL = 2;

    private int mResult = 0;

    private static final String TAG = "RelationStatusChangeOp";

    private String mToken;

    /**
     * Static, so all instances share the user id last read by getToken; the database store is
     * keyed by it.
     */
    private static String mUserID;

    private IAccountService amAccountService;

    private ResultCallback<ContactCloud> mCallback;

    private ContactCloud mContact;

    private int mRelationType;

    private String mID;

    private String mDescribe;

    ContactDataStore<ContactCloud> mNetService;

    ContactDataStore<ContactCloud> mCacheService;

    ContactDataStore<ContactCloud> mDbService;

    public RelationStatusChangeOp(Context activity, String id, int type,
            String reMark, ResultCallback<ContactCloud> callback) {
        super(activity);
        amAccountService = new AccountServiceImpl(activity);
        mCallback = callback;
        mID = id;
        mDescribe = reMark;
        mRelationType = type;
    }
    
    /**
     * Looks the friend up in the relation cache. On a miss it calls a RelationListOp's getList for
     * the self list in line, then looks again, and returns null if the contact is still absent.
     */
    private ContactCloud checkCacheContact(String token, String friendId) {
        ContactCloud ccCache = RelationCacheManager.getInstance().findContact(friendId);

        if (ccCache == null) {
            Logger.warn(TAG, "contact not exsit in my local list: " + friendId + ", start refresh");

            RelationListOp op = new RelationListOp(activity, null, IRelationDataService.LIST_TYPE_SELF, null);
            int result = op.getList(token, IRelationDataService.LIST_TYPE_SELF, null);
            
            ccCache = RelationCacheManager.getInstance().findContact(friendId);
            if(ccCache == null) {
                Logger.error(TAG, "contact not exsit after refresh: " + friendId + "refresh result = " + result);
                ccCache = null;
            } else {
                Logger.info(TAG, "contact exsit in my local list after refresh: " + friendId);
            }
        }
        
        return ccCache;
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
     * Result codes: 23 when network, database and cache all succeed; -23 when the database
     * succeeds but the cache does not; -13 when the database fails, whatever the cache returns; -3
     * when the network fails. For example, network true, database false and cache true gives -13.
     */
    private int update(String token, String friendId, int type, String describe) {
        Logger.info(TAG, "agree add contact =" + friendId);
        
        mContact = new ContactCloud();
        mContact.setAccountId(friendId);
        mContact.setRelationType(type);
        mContact.setRelationDescribe(describe);

        boolean netResult = mNetService.update(mContact, IRelationDataService.OP_TYPE_CONFIRMCHANGE);
        
        Logger.info(TAG, "confirm change net result = " + netResult);

        int result;
        if (netResult) {
            // The database update runs first and the cache update always follows it, whatever the
            // database returned.
            boolean dbResult = mDbService.update(mContact, IRelationDataService.OP_TYPE_CONFIRMCHANGE);
            boolean cacheResult = mCacheService.update(mContact, IRelationDataService.OP_TYPE_CONFIRMCHANGE);

            if(dbResult && cacheResult) {
                result = 23;
            } else if(dbResult) {
                result = -23;
            } else {
                result = -13;
            }
        } else {
            result = -3;
        }

        return result;
    }

    @Override
    protected void exec() {
        Logger.info(TAG, "exec");
        mToken = getToken();
        // On this path mResult stays 0 and mContact stays null, so the callback reports failure
        // with code 0 and no contact.
        if (mToken == null || (mToken.isEmpty()) || (mUserID == null) || (mUserID.isEmpty())) {
            Logger.error(TAG, "getToken or userid is null, " +
                    "token = " + mToken + ", userid = " + mUserID);
        } else {
            initService();
            try {
                // mContact is assigned at the start of update, so after an exception the callback
                // may still receive the contact with code -3.
                mResult = update(mToken, mID, mRelationType, mDescribe);
            } catch (Exception e) {
                Logger.error(TAG, "exec exception: " + e);
                mResult = -3;
            }
        }
    }

    @Override
    protected void op() {
        Logger.info(TAG, "OP finish, result = " + mResult);
        if (mCallback != null) {
            mCallback.onResult(mResult > 0, mResult, mContact);
        }
        // Broadcast on every outcome, including failures.
        RelationUtil.notifyRelationUpdate(activity);
    }

    @Override
    public OperationClass getOpClass() {
        return OperationClass.USER;
    }

    @Override
    public int isSame(IOperation other) {
        // Any two RelationStatusChangeOp instances compare as 0; other operations defer to the
        // base comparison.
        return (other instanceof RelationStatusChangeOp) ? 0 : super.isSame(other);
    }
}
