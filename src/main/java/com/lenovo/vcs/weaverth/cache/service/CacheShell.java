/*
 * Gives typed access to the cache services of two managers: each getter asks CacheCoreManager or
 * CacheManager for a service by its TYPE constant and casts the result to the concrete class.
 * Login history, login record, login status, setting, picture URL and new-contact services come
 * from CacheManager; the contact, account, black list, dialog history, file handle, message and
 * update version services come from CacheCoreManager. No state is kept beyond the two manager
 * references taken in the constructor.
 */
package com.lenovo.vcs.weaverth.cache.service;

import android.content.Context;

public class CacheShell {

	private CacheCoreManager mCacheCoreManager;
	private CacheManager mCacheManager;
	
	public CacheShell(Context context) {
		mCacheCoreManager = CacheCoreManager.getInstance(context);
		// CacheManager.getInstance returns one shared instance, so every CacheShell created after
		// it exists hands out the same service objects from its CacheManager-backed getters.
		mCacheManager = CacheManager.getInstance(context);
	}


	/**
	 * Each cast throws ClassCastException if the manager maps the TYPE constant to a different
	 * service class, and yields null if the manager returns null.
	 */
	public AccountCacheService getAccountCache() {
	    return (AccountCacheService) mCacheCoreManager.getCacheService(CacheCoreManager.TYPE.ACCOUNT);
	}
	public BlackListCacheService getBlackListCache() {
	    return (BlackListCacheService) mCacheCoreManager.getCacheService(CacheCoreManager.TYPE.BLACK_LIST);
	}
    public ContactCacheService getContactCacheService() {
        return (ContactCacheService) mCacheCoreManager.getCacheService(CacheCoreManager.TYPE.CONTACT_LIST);
    }
    public ContactCommonCacheService getContactCommonCache() {
        return (ContactCommonCacheService) mCacheCoreManager.getCacheService(CacheCoreManager.TYPE.CONTACT_COMMON);
    }
    public ContactDetailCacheService getContactDetailCache() {
        return (ContactDetailCacheService) mCacheCoreManager.getCacheService(CacheCoreManager.TYPE.CONTACT_DETAIL);
    }
    public ContactFrequentCacheService getContactFrequentCache() {
        // The frequent-contact getter is served by the CONTACT_RECENT entry of CacheCoreManager.
        return (ContactFrequentCacheService) mCacheCoreManager.getCacheService(CacheCoreManager.TYPE.CONTACT_RECENT);
    }
    public DialogHistoryCacheService getDialogHistoryCache() {
        return (DialogHistoryCacheService) mCacheCoreManager.getCacheService(CacheCoreManager.TYPE.HISTORY_LIST);
    }
    public FileHandleCacheService getFileHandleCache() {
        return (FileHandleCacheService) mCacheCoreManager.getCacheService(CacheCoreManager.TYPE.FILE_HANDLE);
    }
    public LocalContactCacheService getLocalContactCacheService() {
        return (LocalContactCacheService) mCacheCoreManager.getCacheService(CacheCoreManager.TYPE.LOCAL_CONTACT_LIST);
    }
    public LoginHistoryCacheService getLoginHistoryCache() {
        return (LoginHistoryCacheService) mCacheManager.getCacheService(CacheManager.TYPE.LOGIN_HISTORY);
    }
    public LoginRecordCacheService getLoginRecordCache() {
        return (LoginRecordCacheService) mCacheManager.getCacheService(CacheManager.TYPE.LOGIN_RECORD);
    }
    public LoginStatusCacheService getLoginStatusCache() {
        return (LoginStatusCacheService) mCacheManager.getCacheService(CacheManager.TYPE.LOGIN_STATUS);
    }
    public LeChatCacheService getMessageCache() {
        return (LeChatCacheService) mCacheCoreManager.getCacheService(CacheCoreManager.TYPE.MESSAGE);
    }
    public NewContactCacheService getNewContactCache() {
        return (NewContactCacheService) mCacheManager.getCacheService(CacheManager.TYPE.NEW_CONTACT);
    }
    public PictureUrlCacheService getPictureUrlCache() {
        return (PictureUrlCacheService) mCacheManager.getCacheService(CacheManager.TYPE.PICTURE_URL);
    }
    public SettingCacheService getSettingCache() {
        return (SettingCacheService) mCacheManager.getCacheService(CacheManager.TYPE.SETTING);
    }
    public UpdateVersionCacheService getUpdateVersionCache() {
        return (UpdateVersionCacheService) mCacheCoreManager.getCacheService(CacheCoreManager.TYPE.UPDATE_VERSION);
    }

}
