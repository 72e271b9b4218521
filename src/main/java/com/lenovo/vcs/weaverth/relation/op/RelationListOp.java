/*
 * Fetches a relation list from the server and stores it locally: the current user's own list goes
 * to both the database and the cache, another user's list only to the cache. exec checks the
 * account, makes sure the cache is loaded, builds the stores and calls getList, whose signed code
 * becomes mResult. op then records in shared preferences whether the user's own list holds a
 * confirmed non-TV contact, hands the list to the listener and, for the own list, broadcasts a
 * relation update. mUserID is static and shared by all instances.
 */
package com.lenovo.vcs.weaverth.relation.op;

import android.content.Context;
import android.content.SharedPreferences;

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

public class RelationListOp extends AbstractCtxOp<Context> {
    private static final String TAG = "RelationListOp";

    private String mID;

    private int mResult = 0;

    private ResultCallback<List<ContactCloud>> mListener;

    /**
     * Static; getToken fills it and exec copies it into mID for the own-list type.
     */
    private static String mUserID;

    private List<ContactCloud> mList;

    private IAccountService amAccountService;

    private String mToken;

    /**
     * Selects which list is fetched and how it is stored; compared against LIST_TYPE_SELF and
     * LIST_TYPE_OTHER.
     */
    private int mType;

    ContactDataStore<ContactCloud> mNetService;

    ContactDataStore<ContactCloud> mCacheService;

    ContactDataStore<ContactCloud> mDbService;

    public RelationListOp(Context ctx, String userid, int type,
            ResultCallback<List<ContactCloud>> listener) {
        super(ctx);
        amAccountService = new AccountServiceImpl(ctx);
        mListener = listener;
        mType = type;
        mID = userid;
    }

    /**
     * Reloads the cache only when it reports it has not been initialized.
     */
    private void checkCache() {
        RelationCacheManager cache = RelationCacheManager.getInstance();
        if (!cache.isInitialized()) {
            cache.reload();
        }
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

    /*
     * (non-Javadoc)
     * @see com.lenovo.vctl.weaverth.phone.cmd.AbstractCtxOp#exec()
     */
    @Override
    protected void exec() {
        Logger.debug(TAG, "exec");
        mToken = getToken();
        if (mToken != null && !mToken.isEmpty() && mUserID != null && !mUserID.isEmpty()) {
            checkCache();
            initService();

            try {
                // type 1 queries the current user's own list
                if (mType == IRelationDataService.LIST_TYPE_SELF) {
                    mID = mUserID;
                }
                // For the own-list type mID now holds the signed-in user's id instead of the id
                // passed to the constructor.
                mResult = getList(mToken, mType, mID);
            } catch (Exception e) {
                Logger.error(TAG, "exec exception: " + e);
                mResult = -4;
            }
        } else {
            Logger.error(TAG, "getToken or userid is null, token = "
                    + (mToken == null || mToken.isEmpty() ? mToken : "***") + ", userid = "
                    + mUserID);
        }
    }

    /**
     * Starts with dbRet true and cacheRet false, so a branch that never touches the database
     * counts as database success and one that never touches the cache counts as cache failure.
     */
    protected int getList(String token, int type, String id) {
        int nRet = 0;
        boolean dbRet= true;
        boolean cacheRet = false;
        Logger.debug(TAG, "getList type=" + type + ", id=" + id);

        mList = mNetService.queryList(type, id);
        // A null list, or a non-empty list whose first element is null, is treated as a network
        // error and returns -4 at once; only an empty non-null list counts as a successful empty
        // answer.
        if (mList == null || mList.isEmpty() || mList.get(0) == null) {
            if (mList != null && mList.isEmpty()) {
                Logger.debug(TAG, "requset success, list is empty");

                if (type == IRelationDataService.LIST_TYPE_SELF) {
                    // A successful empty answer for the own list clears the whole stored list in
                    // both database and cache, passing null as the contact.
                    dbRet = mDbService.delete(null, type);
                    cacheRet = mCacheService.delete(null, type);
                } else if (type == IRelationDataService.LIST_TYPE_OTHER) {
                    // For another user's empty list, a contact carrying only the account id tells
                    // the cache which entry to drop.
                    ContactCloud contact = new ContactCloud();
                    contact.setAccountId(id);
                    cacheRet = mCacheService.delete(contact, type);
                    Logger.debug(TAG, "query id " + id + " result is empty");
                } else {
                    Logger.error(TAG, "request succ but type error: " + type);
                    dbRet = false;
                }
            } else {
                Logger.error(TAG, "net error");
                return -4;
            }
        } else {
            Logger.debug(TAG, "get list size = " + mList.size());
            if (type == IRelationDataService.LIST_TYPE_SELF) {
                dbRet = mDbService.insertAll(mList, type);
                cacheRet = mCacheService.insertAll(mList, type);
            } else if (type == IRelationDataService.LIST_TYPE_OTHER) {
                // Another user's list replaces the cached entry for that id; the database is left
                // alone.
                cacheRet = mCacheService.replaceAll(mList, id);
            } else {
                Logger.error(TAG, "request succ but type error: " + type);
                dbRet = false;
            }
        }

        // Example: own list, database insert ok, cache insert fails gives -23. For another user's
        // list dbRet stays true, so the result is 23 or -23. An unknown type leaves both flags
        // false and gives -13.
        if (dbRet && cacheRet) {
            nRet = 23;
        } else if(dbRet) {
            nRet = -23;
        } else {
            nRet = -13;
        }
        return nRet;
    }

    @Override
    public IOperation.OperationClass getOpClass() {
        // Unlike the other relation operations, this one reports the EMERGENCY class.
        return IOperation.OperationClass.EMERGENCY;
    }

    @Override
    public int isSame(IOperation op) {
        if (op instanceof RelationListOp) {
            return 0;
        }
        return super.isSame(op);
    }

    @Override
    protected void op() {
        Logger.debug(TAG, "OP finish, result = " + mResult);
        // The list is scanned even when the fetch failed; a null or empty mList leaves hasR false.
        SharedPreferences sp = activity.getSharedPreferences("firstLogin",
                Context.MODE_MULTI_PROCESS);
        boolean hasR = false;
        if (mList != null && mList.size() > 0) {
            for(ContactCloud contact : mList) {
                // hasR becomes true at the first contact that is confirmed and not a TV.
                if (contact.isConfirm() && !contact.isTV()) {
                    hasR = true;
                    break;
                }
            }
        }
        // Only the own list updates the "hasrelation" flag, so fetching another user's list never
        // changes it.
        if (mType == IRelationDataService.LIST_TYPE_SELF) {
            sp.edit().putBoolean("hasrelation", hasR).apply();
        }
        if (mListener != null) {
            mListener.onResult(mResult > 0 ? true : false, mResult, mList);
        }
        // The relation update broadcast is sent only for the own list.
        if (mType == IRelationDataService.LIST_TYPE_SELF) {
            RelationUtil.notifyRelationUpdate(activity);
        }
    }

}
