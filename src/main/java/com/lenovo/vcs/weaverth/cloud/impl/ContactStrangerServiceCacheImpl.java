/*
 * Serves contact and blacklist requests from local caches instead of the server. The constructor
 * takes the blacklist and contact-detail caches from a CacheShell, and opens a ContactServiceCache
 * and a ProfileFeedDbService on the same Context. getContactDetail joins the cached contact-list
 * entry with the first cached detail row; when both exist, the list fields win. Blacklist calls
 * insert, query and delete through the blacklist cache, and praise updates are saved one at a
 * time. Several methods return null without touching any cache, and an empty Result means nothing
 * was found or stored.
 */
package com.lenovo.vcs.weaverth.cloud.impl;

import android.content.Context;

import com.lenovo.vcs.weaverth.cache.service.BlackListCacheService;
import com.lenovo.vcs.weaverth.cache.service.CacheCoreManager;
import com.lenovo.vcs.weaverth.cache.service.CacheShell;
import com.lenovo.vcs.weaverth.cache.service.ContactDetailCacheService;
import com.lenovo.vcs.weaverth.cloud.IContactStrangerService;
import com.lenovo.vcs.weaverth.cloud.impl.contacts.ContactServiceCache;
import com.lenovo.vcs.weaverth.contacts.db.UserPraiseCacheUtil;
import com.lenovo.vcs.weaverth.profile.db.ProfileFeedDbService;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.model.ContactDetailCloud;
import com.lenovo.vctl.weaverth.model.RecommendationToday;
import com.lenovo.vctl.weaverth.model.Response;
import com.lenovo.vctl.weaverth.model.UserPraise;
import com.lenovo.vctl.weaverth.phone.result.Result;

import java.util.List;

public class ContactStrangerServiceCacheImpl implements IContactStrangerService {

    private static final String TAG = "ContactStrangerServiceCacheImpl";

    private Context mCtx;

    private BlackListCacheService mBlackListService;

    private ContactServiceCache mContactServiceCache;

    private ContactDetailCacheService mContactDetailService;

    private ProfileFeedDbService mProfileFeedDbService;

    public ContactStrangerServiceCacheImpl(Context ctx) {
        mCtx = ctx;

        // The CacheShell is a local helper, used only to hand out the two cache services kept as
        // fields.
        CacheShell mCacheShell = new CacheShell(mCtx);

        mBlackListService = mCacheShell.getBlackListCache();
        mContactDetailService = mCacheShell.getContactDetailCache();
        mContactServiceCache = new ContactServiceCache(mCtx);
        mProfileFeedDbService = new ProfileFeedDbService(ctx);
    }

    /**
     * Copies the contact-list fields onto the detail object in place and returns that same object;
     * it returns null when either side is missing. Fields not copied here, such as the account id,
     * keep the values from the detail row.
     */
    private ContactDetailCloud mergeContactAndContactDetail(
            ContactCloud contactCloud, ContactDetailCloud contactDetailCloud) {
        if (contactCloud == null || contactDetailCloud == null) {
            return null;
        }

        contactDetailCloud.setPhoneNum(contactCloud.getPhoneNum());
        contactDetailCloud.setAlias(contactCloud.getAlias());
        contactDetailCloud.setAliasPinyin(contactCloud.getAliasPinyin());
        contactDetailCloud.setCreateTime(contactCloud.getCreateTime());
        contactDetailCloud.setGender(contactCloud.getGender());
        contactDetailCloud.setInviteTimes(contactCloud.getInviteTimes());
        contactDetailCloud.setIsBlocked(contactCloud.getIsBlocked());
        contactDetailCloud.setMissedCall(contactCloud.getMissedCall());
        contactDetailCloud.setState(contactCloud.getState());
        contactDetailCloud.setPhoneNum(contactCloud.getPhoneNum());
        contactDetailCloud.setPictrueUrl(contactCloud.getPictrueUrl());
        contactDetailCloud.setUnreadMsg(contactCloud.getUnreadMsg());
        contactDetailCloud.setUserName(contactCloud.getUserName());
        contactDetailCloud.setNamePinyinAbbr(contactCloud.getNamePinyinAbbr());
        contactDetailCloud.setAliasPinyinAbbr(contactCloud
                .getAliasPinyinAbbr());
        contactDetailCloud.setUserNamePinyin(contactCloud.getUserNamePinyin());
        contactDetailCloud.setIsCommonRelation(contactCloud
                .getIsCommonRelation());
        contactDetailCloud.setUpdateAt(contactCloud.getUpdateAt());
        contactDetailCloud.setSign(contactCloud.getSign());
        return contactDetailCloud;
    }

    /**
     * Looks up the contact-list entry through a probe ContactCloud that carries only the account
     * id. Any exception is logged and gives null, the same as no match.
     */
    private ContactCloud queryContactCloud(String accountId) {
        try {

            ContactCloud tempCond = new ContactCloud();
            tempCond.setAccountId(accountId);
            // The probe object is the lookup key, and null is passed as the first argument.
            Result<ContactCloud> result = mContactServiceCache.getContact(null,
                    tempCond);
            if (result != null && result.value != null) {
                return result.value;
            }
        } catch (Exception e) {
            Logger.logException(TAG, "query from contact list db fail", e);
        }
        return null;
    }

    @Override
    public Result<String> addToBlackList(String id, ContactCloud contact) {
        Logger.info(
                TAG,
                "add blacklist to cache,id:"
                        + (contact == null ? null : contact.getAccountId()));
        Result<String> result = new Result<String>();

        if (contact != null) {
            // A missing or empty master phone is filled with the current account's user id before
            // the insert, so the stored row is tied to the signed-in account.
            if (contact.getMasterPhone() == null
                    || contact.getMasterPhone().isEmpty()) {
                contact.setMasterPhone(CacheCoreManager.getInstance(mCtx)
                        .getCurrentAccount().getUserId());
            }
            // value is the inserted account id only when insert reports success. A null contact or
            // a failed insert gives a Result with value null.
            if (mBlackListService.insert(contact)) {
                result.value = contact.getAccountId();
            }

        }
        return result;
    }

    @Override
    public Result<List<ContactCloud>> batchQueryUsers(String id, String accountIds) {
        return null;
    }

    public Result<Boolean> batchAddToBlackList(List<ContactCloud> addBlackList) {
        Result<Boolean> result = new Result<Boolean>();
        // A null or empty list returns a Result with value null and does not call the cache.
        if (addBlackList == null || addBlackList.size() <= 0) {
            return result;
        }
        result.value = mBlackListService.batchInsert(addBlackList);

        return result;
    }

    @Override
    public Result<Integer> batchUpdateUserPraise(List<UserPraise> userPraises) {
        Result<Integer> result = new Result<Integer>();
        // value counts the calls to saveOrUpdatePraise, one per list item, whatever each save
        // does; a list of 3 gives 3. A null list throws NullPointerException.
        result.value = 0;
        for (UserPraise userPraise : userPraises) {
            UserPraiseCacheUtil.saveOrUpdatePraise(mCtx, userPraise);
            result.value++;
        }

        return result;
    }

    @Override
    public Result<UserPraise> doUserPraise(String id, int praiseType,
            String userId, String label) {
        return null;
    }

    @Override
    public Response<List<ContactCloud>> getBlackList(String id,
            String labelStart) {
        Logger.info(TAG, "get blacklist from cache");
        List<ContactCloud> list = mBlackListService
                .query(0, "");
        // A null or empty query returns null rather than an empty Response.
        if (list != null && list.size() > 0) {
            return Response.result(list, null);
        } else
            return null;
    }

    @Override
    public Result<ContactDetailCloud> getContactDetail(String id,
            String contactId) {
        Result<ContactDetailCloud> result = new Result<ContactDetailCloud>();

        ContactCloud tmpContact = new ContactCloud();
        tmpContact.setAccountId(contactId);
        // tmpContact becomes the list-cache entry for contactId, or null when none is found.
        tmpContact = queryContactCloud(contactId);

        ContactDetailCloud detail = null;
        List<ContactDetailCloud> detailList = null;
        // Only the first detail row returned for contactId is used.
        detailList = mContactDetailService.query(0,
                contactId);
        if (detailList != null && detailList.size() > 0) {
            detail = detailList.get(0);
        }

        // Four cases are handled. If neither is found, value is null. If only the detail is found,
        // it is used as is. If only the list entry is found, it is converted by
        // castContactCloudToDetail. If both are found, they are merged. In each non-empty case the
        // account id is set to contactId.
        if (tmpContact == null && detail == null) {
            result.value = null;
        } else if (tmpContact == null) {
            if (detail != null)
                detail.setAccountId(contactId);
            result.value = detail;
        } else if (detail == null) {
            detail = ContactDetailCloud.castContactCloudToDetail(tmpContact);
            if (detail != null)
                detail.setAccountId(contactId);
            result.value = detail;
        } else {
            detail = mergeContactAndContactDetail(tmpContact, detail);
            if (detail != null)
                detail.setAccountId(contactId);
            result.value = detail;
        }

        return result;
    }

    @Override
    public Result<ContactDetailCloud> getReverseContactRelation(String id,
            String contactId) {
        return null;
    }

    @Override
    public Response<RecommendationToday> getRecommendationToday(String recommendationId) {
        return null;
    }

    @Override
    public Result<List<UserPraise>> getUserPraiseCount(String id,
            int praiseType, String[] emails) {
        return null;
    }

    @Override
    public Result<Boolean> removeFromBlackList(String id, ContactCloud contact) {
        Logger.info(
                TAG,
                "remove blacklist from cache,id:"
                        + (contact == null ? null : contact.getAccountId()));
        Result<Boolean> result = new Result<Boolean>();

        // Removal needs a non-empty account id; otherwise value stays null and the cache is not
        // touched.
        if (contact != null && contact.getAccountId() != null
                && !contact.getAccountId().isEmpty()) {
            result.value = mBlackListService.delete(contact);
        }

        return result;
    }

    @Override
    public Result<Boolean> reportUser(String id, String accountId, int userType) {
        return null;
    }

}
