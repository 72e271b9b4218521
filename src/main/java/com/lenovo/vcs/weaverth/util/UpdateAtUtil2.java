/*
 * Records and reads "update at" version strings for contact, history and account data, keyed by
 * the current account. A server UpdateVersion bean is copied into the in-memory flash map, and one
 * of its list versions is written as an UpdateVersionEntity row through the update-version cache
 * service from CacheShell. Every write tries update first and inserts only when update reports
 * false, which gives one row per name and owner. getUpdateAt later reads back the first matching
 * row, and clearUpdateVersion removes rows by type and user.
 */
package com.lenovo.vcs.weaverth.util;

import android.content.Context;

import com.lenovo.vcs.weaverth.cache.model.UpdateVersionEntity;
import com.lenovo.vcs.weaverth.cache.service.CacheShell;
import com.lenovo.vcs.weaverth.cache.service.UpdateVersionCacheService;
import com.lenovo.vctl.weaverth.base.util.Log;
import com.lenovo.vctl.weaverth.model.AccountInfo;
import com.lenovo.vctl.weaverth.model.FlashCacheUpdateAt;
import com.lenovo.vctl.weaverth.model.UpdateVersion;

import java.util.List;
import java.util.Map;

public class UpdateAtUtil2 {

    private static final String TAG = "UpdateAtUtil2";

    /**
     * Two different keys come from each constant: toString() gives the constant name such as
     * "CONTACT", used for the flash map, while getType() gives the store name such as
     * "contact_list", used for persisted rows.
     */
    public static enum UPDATE {
        // store "common_contact"
        COMMONCONTACT("common_contact"),

        // store "frequent_contact"
        FREQUENT("frequent_contact"),

        // store "contact_list"
        CONTACT("contact_list"),

        // store "history_record"
        HISTORY("history_record"),

        // store "accountinfo"
        ACCOUNTDETAIL("accountinfo");

        private String mType;

        private UPDATE(String type) {
            mType = type;
        }

        public String getType() {
            return mType;
        }
    };

    /**
     * Stores a prepared entity as given, with no account lookup; a null entity is ignored.
     */
    public static void storeUpdate(Context context, UpdateVersionEntity updateVersion) {
        if (updateVersion != null) {
            Log.i(TAG, "store updateAt:" + updateVersion);
            UpdateVersionCacheService updateVersionCacheService =
                    new CacheShell(context).getUpdateVersionCache();
            if (!updateVersionCacheService.update(updateVersion)) {
                updateVersionCacheService.insert(updateVersion);
            }
        }
    }

    /**
     * Only non-null versions are written, so an absent field leaves the old flash entry in place;
     * the frequent-list version is never put here.
     */
    private static void storeCache(UpdateVersion bean) {

        Map<String, String> cache = FlashCacheUpdateAt.getFlash();
        if (bean.getContactListVersion() != null) {
            cache.put(UPDATE.CONTACT.toString(), bean.getContactListVersion());
        }
        if (bean.getContactCommonListVersion() != null) {
            cache.put(UPDATE.COMMONCONTACT.toString(), bean.getContactCommonListVersion());
        }
        if (bean.getHistoryListVersion() != null) {
            cache.put(UPDATE.HISTORY.toString(), bean.getHistoryListVersion());
        }
    }

    /**
     * The flash map is updated even when no account is signed in, but a row is persisted only when
     * both the account and the bean exist.
     */
    public static void storeUpdate(Context context, UpdateVersion bean) {

        if (bean != null) {
            storeCache(bean);
        }

        AccountInfo accountInfo = new PhoneAccountUtil2(context).getAccount();
        if (accountInfo != null && bean != null) {
            UpdateVersionEntity updateVersion = new UpdateVersionEntity();

            if (bean.getContactListVersion() != null) {
                updateVersion.setName(UPDATE.CONTACT.getType());
                updateVersion.setVersion(bean.getContactListVersion());
                updateVersion.setObjectVersion(bean.getContactObjectVersion());
                Log.i(TAG, "store contact updateAt:" + bean.getContactListVersion()
                        + ", userUpdateAt:" + bean.getContactObjectVersion());
            } else if (bean.getContactCommonListVersion() != null) {
                updateVersion.setName(UPDATE.COMMONCONTACT.getType());
                updateVersion.setVersion(bean.getContactCommonListVersion());
                updateVersion.setObjectVersion(bean.getContactCommonObjectVersion());
                Log.i(TAG, "store common updateAt:" + bean.getContactCommonListVersion()
                        + ", userUpdateAt:" + bean.getContactCommonObjectVersion());
            } else if (bean.getContactFrequentListVersion() != null) {
                updateVersion.setName(UPDATE.FREQUENT.getType());
                updateVersion.setVersion(bean.getContactFrequentListVersion());
                updateVersion.setObjectVersion(bean.getContactFrequentObjectVersion());
                Log.i(TAG, "store frequent updateAt:" + bean.getContactFrequentListVersion()
                        + ", userUpdateAt:" + bean.getContactFrequentObjectVersion());
            } else if (bean.getHistoryListVersion() != null) {
                updateVersion.setName(UPDATE.HISTORY.getType());
                updateVersion.setVersion(bean.getHistoryListVersion());
                updateVersion.setObjectVersion(bean.getHistoryObjectVersion());

            } else {
                Log.d(TAG, "Argument error!");
                return;
            }

            // The owner key is the user id, matching the key that getUpdateAt and
            // clearUpdateVersion query by.
            updateVersion.setMasterPhone(accountInfo.getUserId());
            UpdateVersionCacheService updateVersionCacheService =
                    new CacheShell(context).getUpdateVersionCache();
            if (!updateVersionCacheService.update(updateVersion)) {
                updateVersionCacheService.insert(updateVersion);
            }
        }
    }

    /**
     * Removes the stored versions for one type and the current user; type is expected to be a
     * store name from getType().
     */
    public static void clearUpdateVersion(Context context, String type) {
        AccountInfo accountInfo = new PhoneAccountUtil2(context).getAccount();
        UpdateVersionCacheService updateVersionCacheService =
                new CacheShell(context).getUpdateVersionCache();
        updateVersionCacheService.batchDelete(0, type,
                accountInfo.getUserId());
    }

    /**
     * Persists the account-detail version under the "accountinfo" name; nothing is stored when
     * there is no account or updateAt is null.
     */
    public static void storeAccountDetailUpdate(Context context, String updateAt) {
        AccountInfo accountInfo = new PhoneAccountUtil2(context).getAccount();
        if (accountInfo != null && updateAt != null) {
            UpdateVersionEntity updateVersion = new UpdateVersionEntity();

            updateVersion.setName(UPDATE.ACCOUNTDETAIL.getType());
            // Unlike the list versions, this row's owner is the mobile number, not the user id, so
            // getUpdateAt, which queries by user id, will not match it unless the two are equal.
            updateVersion.setMasterPhone(accountInfo.getMobileNo());
            updateVersion.setVersion(updateAt);
            UpdateVersionCacheService updateVersionCacheService =
                    new CacheShell(context).getUpdateVersionCache();
            if (!updateVersionCacheService.update(updateVersion)) {
                updateVersionCacheService.insert(updateVersion);
            }
        }
    }

    /**
     * Returns null when no account is signed in or no row matches; with several matches only the
     * first in query order is returned.
     */
    public static UpdateVersionEntity getUpdateAt(Context context, UPDATE update) {
        AccountInfo acountInfo = new PhoneAccountUtil2(context).getAccount();
        if (acountInfo != null) {
            UpdateVersionCacheService updateVersionCacheService =
                    new CacheShell(context).getUpdateVersionCache();
            List<UpdateVersionEntity> query = updateVersionCacheService.query(0,
                    update.getType(), acountInfo.getUserId());
            if (query != null && !query.isEmpty()) {
                return query.get(0);
            }
        }
        return null;
    }

}
