/*
 * Holds one shared set of table-backed cache services, built together on first request and handed
 * out by type. getInstance creates the manager once from the first non-null context, and the
 * constructor then builds every service with that context, giving the eight Babyshow services each
 * their own integer argument. Callers pick a service through getCacheService with a TYPE value, or
 * use the account helpers, which work on the account service directly. clearCache empties a fixed
 * subset of the services, leaving account, contact detail, common contact, message and file data
 * in place.
 */
package com.lenovo.vcs.weaverth.cache.service;

import android.content.Context;

import com.lenovo.vcs.weaverth.babyshow.data.BabyshowInfo;
import com.lenovo.vcs.weaverth.cache.model.UpdateVersionEntity;
import com.lenovo.vcs.weaverth.dialogue.LeChatInfo;
import com.lenovo.vctl.weaverth.util.log.Logger2;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.model.ContactDetailCloud;
import com.lenovo.vctl.weaverth.model.FileProgressInfo;
import com.lenovo.vctl.weaverth.model.HistoryInfo;

import java.util.List;

public final class CacheCoreManager {
    
    private static final String TAG = "CacheCoreManager";

    /**
     * Single shared instance; created and read only inside the synchronized getInstance.
     */
    private static CacheCoreManager mManagerInstance;
    
    private Context mContext;
    
    /**
     * Each service field is assigned once in the constructor and never replaced, so a service
     * obtained from getCacheService stays valid for the life of the manager.
     */
    private ICacheService<AccountDetailInfo> mAccountService;
    private ICacheService<ContactDetailCloud> mContactDetailService;
    private ICacheService<ContactCloud> mContactListService;
    private ICacheService<ContactCloud> mContactCommonService;
    private ICacheService<ContactCloud> mContactFrequentService;
    private ICacheService<LeChatInfo> mMessageCacheService;
    private ICacheService<ContactCloud> mBlackListCacheService;
    private ICacheService<FileProgressInfo> mFileCacheService;
    private ICacheService<HistoryInfo> mDialogHistoryCacheService;
    private ICacheService<UpdateVersionEntity> mUpdateVersionService;
    private ICacheService<ContactCloud> mLocalContactListService;
    /**
     * The eight Babyshow services share one class and differ by the integer passed to their
     * constructor.
     */
    private ICacheService<BabyshowInfo> mBabyshowHotService;
    private ICacheService<BabyshowInfo> mBabyshowNewService;
    private ICacheService<BabyshowInfo> mBabyshowHotServiceII;
    private ICacheService<BabyshowInfo> mBabyshowNewServiceII;
    private ICacheService<BabyshowInfo> mBabyshowHotServiceIII;
    private ICacheService<BabyshowInfo> mBabyshowNewServiceIII;
    private ICacheService<BabyshowInfo> mBabyshowHotServiceIV;
    private ICacheService<BabyshowInfo> mBabyshowNewServiceIV;
    
    public void refreshCache() {
        
    }
    
    public void initMem() {
    }
    
    /**
     * Private so that getInstance is the only way to build the manager. The message service is
     * given the context parameter and the rest the mContext field, which are the same object.
     */
    private CacheCoreManager(Context context) {
        mContext = context;

        mAccountService = new AccountCacheService(mContext);
        mContactCommonService = new ContactCommonCacheService(mContext);
        mContactDetailService = new ContactDetailCacheService(mContext);
        mContactFrequentService = new ContactFrequentCacheService(mContext);
        mUpdateVersionService = new UpdateVersionCacheService(mContext);
        mMessageCacheService = new LeChatCacheService(context);
        mBlackListCacheService = new BlackListCacheService(mContext);
        mFileCacheService = new FileHandleCacheService(mContext);
        mDialogHistoryCacheService = new DialogHistoryCacheService(mContext);
        mContactListService = new ContactCacheService(mContext);
        mBabyshowHotService = new BabyshowCacheService(mContext, 0);
        mBabyshowNewService = new BabyshowCacheService(mContext, 1);
        mBabyshowHotServiceII = new BabyshowCacheService(mContext, 3);
        mBabyshowNewServiceII = new BabyshowCacheService(mContext, 4);
        mBabyshowHotServiceIII = new BabyshowCacheService(mContext, 8);
        mBabyshowNewServiceIII = new BabyshowCacheService(mContext, 9);
        mBabyshowHotServiceIV = new BabyshowCacheService(mContext, 13);
        mBabyshowNewServiceIV = new BabyshowCacheService(mContext, 14);
        mLocalContactListService = new LocalContactCacheService(mContext);
    }

    /**
     * The first call with a non-null context creates the manager; later calls return it and ignore
     * their argument. A null context before that first creation returns null, so callers must not
     * assume a result.
     */
    public static synchronized CacheCoreManager getInstance(Context context) {
        if (mManagerInstance == null && context != null) {
            mManagerInstance = new CacheCoreManager(context);
        }
        return mManagerInstance;
    }
    
    /**
     * Always returns true, whatever the individual deletes report. Each list-style service gets
     * delete(null); for the blacklist service both delete overloads treat null as no filter and
     * remove every row.
     */
    public boolean clearCache() {
        
        Logger2.info(TAG, "Clear all table data!");
        mDialogHistoryCacheService.delete(null);
        mContactFrequentService.delete(null);
        mContactListService.delete(null);
        mUpdateVersionService.delete(null);
        mBlackListCacheService.delete(null);
        
        // Babyshow services are cleared through batchDelete with type 0 rather than delete.
        mBabyshowHotService.batchDelete(0);
        mBabyshowNewService.batchDelete(0);
        mBabyshowHotServiceII.batchDelete(0);
        mBabyshowNewServiceII.batchDelete(0);
        mBabyshowHotServiceIII.batchDelete(0);
        mBabyshowNewServiceIII.batchDelete(0);
        mBabyshowHotServiceIV.batchDelete(0);
        mBabyshowNewServiceIV.batchDelete(0);
        
        mLocalContactListService.delete(null);
        
        return true;
    }
    
    /**
     * A non-null account is inserted into the account service; null instead calls delete(null) on
     * it, and the result of whichever call ran is returned.
     */
    public boolean switchAccount(AccountDetailInfo account) {
        boolean success = false;
        if (account != null) {
            Logger2.info(TAG, "Switch account to core cache!");
            success= mAccountService.insert(account);
        } else {
            Logger2.info(TAG, "Delete account from core cache!");
            success = mAccountService.delete(null);
        }
        return success;
    }
    
    /**
     * Queries the account service with type 0 and returns the first entry, or null when the result
     * is null or empty.
     */
    public AccountDetailInfo getCurrentAccount() {
        List<AccountDetailInfo> accounts = mAccountService.query(0);
        if (accounts != null && !accounts.isEmpty()) {
            return accounts.get(0);
        } else {
            return null;
        }
    }
    
    /**
     * Keys for getCacheService; each constant maps to exactly one service field.
     */
    public enum TYPE {
        ACCOUNT,
        CONTACT_DETAIL,
        CONTACT_LIST,
        CONTACT_COMMON,
        CONTACT_RECENT,
        UPDATE_VERSION,
        MESSAGE,
        FILE_HANDLE,
        BLACK_LIST,
        HISTORY_LIST,
        BABYSHOW_HOT_LIST,
        BABYSHOW_NEW_LIST,
        BABYSHOW_HOT_LIST_II,
        BABYSHOW_NEW_LIST_II,
        BABYSHOW_HOT_LIST_III,
        BABYSHOW_NEW_LIST_III,
        BABYSHOW_HOT_LIST_IV,
        BABYSHOW_NEW_LIST_IV,
        LOCAL_CONTACT_LIST,
    }

    /**
     * Returns the service for a TYPE, or null for a null type. The result is wildcard-typed, so
     * callers cast it to the concrete entity type; for example CONTACT_RECENT yields the
     * frequent-contact service and BLACK_LIST the BlackListCacheService instance.
     */
    public ICacheService<?> getCacheService(TYPE type) {
        ICacheService<?> cacheService = null;
        if (type != null) {
            switch (type) {
                case ACCOUNT:
                    cacheService = mAccountService;
                    break;
                case CONTACT_LIST:
                    cacheService = mContactListService;
                    break;
                case CONTACT_DETAIL:
                    cacheService = mContactDetailService;
                    break;
                case CONTACT_COMMON:
                    cacheService = mContactCommonService;
                    break;
                case MESSAGE:
                    cacheService = mMessageCacheService;
                    break;
                case UPDATE_VERSION:
                    cacheService = mUpdateVersionService;
                    break; 
                case CONTACT_RECENT:
                    cacheService = mContactFrequentService;
                    break;
                case BLACK_LIST:
                    cacheService = mBlackListCacheService;
                    break;
                case FILE_HANDLE:
                    cacheService = mFileCacheService;
                    break;
                case HISTORY_LIST:
                    cacheService = mDialogHistoryCacheService;
                    break;
                case BABYSHOW_HOT_LIST:
                    cacheService = mBabyshowHotService;
                    break;
                case BABYSHOW_NEW_LIST:
                    cacheService = mBabyshowNewService;
                    break;
                case BABYSHOW_HOT_LIST_II:
                    cacheService = mBabyshowHotServiceII;
                    break;
                case BABYSHOW_NEW_LIST_II:
                    cacheService = mBabyshowNewServiceII;
                    break;
                case BABYSHOW_HOT_LIST_III:
                    cacheService = mBabyshowHotServiceIII;
                    break;
                case BABYSHOW_NEW_LIST_III:
                    cacheService = mBabyshowNewServiceIII;
                    break;
                case BABYSHOW_HOT_LIST_IV:
                    cacheService = mBabyshowHotServiceIV;
                    break;
                case BABYSHOW_NEW_LIST_IV:
                    cacheService = mBabyshowNewServiceIV;
                    break;
                case LOCAL_CONTACT_LIST:
                    cacheService = mLocalContactListService;
                    break;
                default:
                    break;
            }
        }
        return cacheService;
    }

}
