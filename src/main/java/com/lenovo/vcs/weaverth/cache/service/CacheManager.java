/*
 * Keeps one cache service each for settings, login status, login history, login records, picture
 * URLs and new contacts, all built in the constructor from the same Context. getCacheService hands
 * them out by TYPE constant. getInstance creates the single shared manager on the first call that
 * passes a non-null Context; later calls return that instance whatever Context they pass.
 * clearCache deletes the rows of every table except settings by passing a null entity to each
 * service's delete.
 */
package com.lenovo.vcs.weaverth.cache.service;

import android.content.Context;

import com.lenovo.vcs.weaverth.cache.model.LoginRecordEntity;
import com.lenovo.vcs.weaverth.cache.model.PicUrlEntity;
import com.lenovo.vcs.weaverth.cache.model.SoundEntity;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.model.AccountInfo;
import com.lenovo.vctl.weaverth.model.LoginStatus;
import com.lenovo.vctl.weaverth.model.NewFriendCacheEntity;

public final class CacheManager {

    private static final String TAG = "CacheManager";

    private Context mContext;

    /**
     * Stays null until getInstance sees a non-null Context; it is guarded by the class lock that
     * the synchronized getInstance takes.
     */
    private static CacheManager mManagerInstance = null;

    private ICacheService<SoundEntity> mSettingService;

    private ICacheService<LoginStatus> mLoginStatusService;
    
    private ICacheService<AccountInfo> mLoginHistoryCacheService;
    
    private ICacheService<LoginRecordEntity> mLoginRecordService;

    private ICacheService<PicUrlEntity> mPictureUrlService;

    private ICacheService<NewFriendCacheEntity> mNewContactService;


    private CacheManager(Context context) {
        super();
        mContext = context;

        mSettingService = new SettingCacheService(mContext);

        mLoginStatusService = new LoginStatusCacheService(mContext);

        mLoginHistoryCacheService = new LoginHistoryCacheService(mContext);
        
        mLoginRecordService = new LoginRecordCacheService(mContext);

        mPictureUrlService = new PictureUrlCacheService(mContext);
        
        mNewContactService = new NewContactCacheService(mContext);
    }

    public void initMem() {

    }


    /**
     * A null Context before the first creation returns null, so a caller such as CacheShell then
     * holds a null manager; once the manager exists, the Context argument is ignored.
     */
    public synchronized static CacheManager getInstance(Context context){
        if(null == mManagerInstance && null != context){
            mManagerInstance = new CacheManager(context);
        }

        return mManagerInstance;
    }


    public void refreshCache() {

    }


    /**
     * A null type returns null. The result is typed with a wildcard, so callers cast it to the
     * concrete service class they expect.
     */
    public ICacheService<?> getCacheService(TYPE type) {
        ICacheService<?> find = null;
        if(null != type){
            switch(type){
                case SETTING:
                    find = mSettingService;
                    break;
                case LOGIN_STATUS:
                    find = mLoginStatusService;
                    break;
                case LOGIN_HISTORY:
                    find = mLoginHistoryCacheService;
                    break;
                case LOGIN_RECORD:
                    find = mLoginRecordService;
                    break;
                case PICTURE_URL:
                    find = mPictureUrlService;
                    break;
                case NEW_CONTACT:
                    find = mNewContactService;
                    break;
                case CHAT_MSG:
                	find = mNewContactService;
                    break;

            }
        }

        return find;
    }


    /**
     * Always reports true, because the results of the individual deletes are not checked; the
     * setting service is not touched.
     */
    public boolean clearCache(){
        Logger.info(TAG, "Clear all table data!");
        mLoginStatusService.delete(null);
        mLoginRecordService.delete(null);
        mPictureUrlService.delete(null);
        mNewContactService.delete(null);
        mLoginHistoryCacheService.delete(null);
        return true;
    }

    public enum TYPE {
        
        SETTING,
        LOGIN_STATUS,
        LOGIN_HISTORY,
        LOGIN_RECORD,
        PICTURE_URL,
        NEW_CONTACT,
        CHAT_MSG
    }
}
