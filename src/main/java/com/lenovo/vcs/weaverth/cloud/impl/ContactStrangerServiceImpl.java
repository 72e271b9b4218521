/*
 * Combines network calls with local cache updates for blacklisting, praise, contact relations,
 * recommendations and user reports. Most methods call the network implementation first and mirror
 * a change into the blacklist cache, contact detail cache or profile feed store only when the
 * server returns a value. Queries such as batchQueryUsers, getContactDetail, getUserPraiseCount,
 * getRecommendationToday and reportUser pass straight through to the network, while
 * batchUpdateUserPraise goes only to the cache. getBlackList is the one method that reads from the
 * cache, and only when the network response is missing or not a server success. The constructor
 * builds every collaborator from the same Context.
 */
package com.lenovo.vcs.weaverth.cloud.impl;

import android.content.Context;

import com.lenovo.vcs.weaverth.cache.service.BlackListCacheService;
import com.lenovo.vcs.weaverth.cache.service.CacheShell;
import com.lenovo.vcs.weaverth.cache.service.ContactDetailCacheService;
import com.lenovo.vcs.weaverth.cloud.IContactStrangerService;
import com.lenovo.vcs.weaverth.profile.db.ProfileFeedDbService;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.account.WeaverException;
import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.model.ContactDetailCloud;
import com.lenovo.vctl.weaverth.model.RecommendationToday;
import com.lenovo.vctl.weaverth.model.Response;
import com.lenovo.vctl.weaverth.model.UserPraise;
import com.lenovo.vctl.weaverth.phone.result.Result;

import java.util.ArrayList;
import java.util.List;

public class ContactStrangerServiceImpl implements IContactStrangerService {

    /**
     * Network implementation behind the same interface; every method except batchUpdateUserPraise
     * reaches it first.
     */
    private IContactStrangerService mServer;
    /**
     * Cache-side implementation, written only after the server confirms a change, or read in
     * getBlackList when the network fails.
     */
    private ContactStrangerServiceCacheImpl mCache;
    private Context mContext;

    private static final String TAG = "ContactStrangerServiceImpl";

    /**
     * Also assigns the three cache and database fields declared further down the class, so every
     * method can use them once construction finishes.
     */
    public ContactStrangerServiceImpl(Context context) {
        mContext = context;
        mServer = new ContactStrangerServiceNetImpl(context);
        mCache = new ContactStrangerServiceCacheImpl(context);
        CacheShell cacheShell = new CacheShell(context);
        mContactDetailService = cacheShell.getContactDetailCache();
        mBlackListDbService = cacheShell.getBlackListCache();
        mProfileFeedDbService = new ProfileFeedDbService(context);
    }

    @Override
    public Result<String> addToBlackList(String token, ContactCloud contactCloud) {
        Result<String> result = null;
        // Invalid input yields null rather than an empty Result, so callers must null-check before
        // reading value or text.
        if (token == null || contactCloud == null) {
            return result;
        }

        if (contactCloud.getAccountId() == null || contactCloud.getAccountId().isEmpty()) {
            return result;
        }

        // The network implementation sets value to the account id only when the server returned a
        // contact, and puts the error code in text otherwise.
        result = mServer.addToBlackList(token, contactCloud);

        // A non-null value means the block succeeded. Local state then follows in order: the cache
        // blacklist entry, a contact detail update with blackOther 3, and deletion of that
        // account's stored feeds.
        if (mCache != null && result != null && result.value != null) {
            Logger.debug(TAG,
                    "add userId:" + contactCloud.getAccountId() + " to blacklist success, add in cache");
            mCache.addToBlackList(token, contactCloud);
            // The update object carries only the account id and the blackOther value.
            ContactDetailCloud contactDetail = new ContactDetailCloud();
            contactDetail.setAccountId(contactCloud.getAccountId());
            contactDetail.setBlackOther(3);
            mContactDetailService.update(contactDetail);
            mProfileFeedDbService.deleteAllFeeds(contactCloud.getAccountId(), false);
        }

        return result;
    }

    @Override
    public Result<List<ContactCloud>> batchQueryUsers(String token, String name) {
        return mServer.batchQueryUsers(token, name);
    }

    @Override
    public Result<UserPraise> doUserPraise(String token,
            int actionType, String praisedUserId, String reservedText) throws WeaverException {
        // No catch here, so a WeaverException from the network reaches the caller unchanged.
        Result<UserPraise> result = mServer.doUserPraise(token, actionType, praisedUserId, reservedText);
        if (result.value != null) {
            List<UserPraise> praiseList = new ArrayList<UserPraise>();
            praiseList.add(result.value);
            // The flag is set on the same object that is returned, so the caller and the cache
            // both see hasPraised 1.
            result.value.setHasPraised(1);
            mCache.batchUpdateUserPraise(praiseList);
        }
        return result;
    }

    @Override
    public Result<List<UserPraise>> getUserPraiseCount(String token, int actionType,
            String[] userIds) throws WeaverException {
        return mServer.getUserPraiseCount(token, actionType, userIds);
    }

    @Override
    public Result<Integer> batchUpdateUserPraise(List<UserPraise> userPraiseList) {
        // Cache-only; no server request is made for this call.
        return mCache.batchUpdateUserPraise(userPraiseList);
    }

    @Override
    public Result<ContactDetailCloud> getContactDetail(String token, String userId) {
        return mServer.getContactDetail(token, userId);
    }

    @Override
    public Result<ContactDetailCloud> getReverseContactRelation(String token, String userId) {
        Result<ContactDetailCloud> result = mServer.getReverseContactRelation(token, userId);
        // The network implementation leaves value null and fills text when a WeaverException is
        // absorbed, so both checks are needed to detect success.
        if (result != null && result.value != null && result.text == null) {
            ContactDetailCloud contactDetail = new ContactDetailCloud();
            contactDetail.setAccountId(userId);
            // The relation written to the contact detail cache is 1 when the check on the server
            // value is true and 2 otherwise.
            if (ContactDetailCloud.isMeInOthersFriendList(result.value)) {
                contactDetail.setContactListRelation(1);
                mContactDetailService.update(contactDetail);
            } else {
                contactDetail.setContactListRelation(2);
                mContactDetailService.update(contactDetail);
            }
        }
        return result;
    }

    @Override
    public Response<List<ContactCloud>> getBlackList(String token, String userId) {
        Response<List<ContactCloud>> result = null;
        // A missing token returns null without trying the cache fallback.
        if (token == null) {
            return result;
        }

        result = mServer.getBlackList(token, userId);

        // There are three outcomes: a server success with entries fills the cache, a server
        // success with a null or empty list clears the cached rows for userId, and anything else
        // returns the cached list.
        if (result != null && result.isServerSuccess()) {
            if (result.result != null && result.result.size() > 0) {
                Logger.info(TAG,
                        "get blacklist from net success, store in cache, size:" + result.result.size());
                mCache.batchAddToBlackList(result.result);
            } else {
                // Clearing keeps the cache consistent with an empty server blacklist; without it,
                // earlier entries would still be served on the next fallback.
                mBlackListDbService.deleteByUserId(userId);
            }
        } else {
            // The caller receives the cache's Response in place of the failed network one.
            result = mCache.getBlackList(token, userId);
        }

        return result;
    }

    @Override
    public Result<Boolean> removeFromBlackList(String token, ContactCloud contactCloud) {
        Result<Boolean> result = null;
        if (token == null || contactCloud == null) {
            return result;
        }

        if (contactCloud.getAccountId() == null || contactCloud.getAccountId().isEmpty()) {
            return result;
        }

        result = mServer.removeFromBlackList(token, contactCloud);

        // The cache is updated whenever value is non-null, which includes a Boolean false from the
        // server.
        if (mCache != null && result != null && result.value != null) {
            Logger.debug(TAG, "remove userId:" + contactCloud.getAccountId()
                    + " from blacklist success, remove from cache");
            mCache.removeFromBlackList(token, contactCloud);
        }

        return result;
    }

    @Override
    public Response<RecommendationToday> getRecommendationToday(String token) {
        return mServer.getRecommendationToday(token);
    }

    /**
     * Updated by addToBlackList and getReverseContactRelation with partial detail objects.
     */
    private ContactDetailCacheService mContactDetailService;
    /**
     * Used only to delete a user's blacklist rows when the server reports an empty list.
     */
    private BlackListCacheService mBlackListDbService;
    /**
     * Cleared of the blocked account's feeds after a successful addToBlackList.
     */
    private ProfileFeedDbService mProfileFeedDbService;

    /**
     * Reason codes for reportUser; this class forwards whatever int it receives without checking
     * it against them.
     */
    public static final int REPORT_REASON_PORT = 1;
    public static final int REPORT_REASON_HARASSMENT = 2;
    public static final int REPORT_REASON_INFRINGEMENT = 3;

    @Override
    public Result<Boolean> reportUser(String token, String userId, int reason) {
        return mServer.reportUser(token, userId, reason);
    }

}
