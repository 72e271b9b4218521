/*
 * Serves contact operations from the local cached contact table and hands the row work to a
 * ContactListCacheService created in the constructor. After a successful bulk add, single add,
 * delete or modify, it saves the given version for the contact table under the current account's
 * user id through UpdateVersionUtil, so a failed write leaves the stored version unchanged.
 * Lookups turn a column name into a condition index with KeyMappingUtil.translateCondition, then
 * pass the value to query. The current account is fetched on first use and reused for the life of
 * the instance.
 */
package com.lenovo.vcs.weaverth.cloud.impl.contacts;

import android.content.Context;
import android.text.TextUtils;

import com.lenovo.vcs.weaverth.cache.CacheCoreContent;
import com.lenovo.vcs.weaverth.cache.model.UpdateVersionEntity;
import com.lenovo.vcs.weaverth.cloud.IContactService;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.util.CacheTable;
import com.lenovo.vcs.weaverth.util.UpdateVersionUtil;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.keymapping.KeyMappingUtil;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.model.ContactDetailCloud;
import com.lenovo.vctl.weaverth.model.WeaverUser;
import com.lenovo.vctl.weaverth.phone.result.Result;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactServiceCache implements IContactService {

    private static final String TAG = "ContactServiceCache";

    private Context mContext;
    /**
     * Set only by getAccount on first use and never refreshed, so an existing instance keeps the
     * account it first saw.
     */
    private AccountDetailInfo account;
    private ContactListCacheService mContactListService;

    public ContactServiceCache(Context context) {
        this.mContext = context;
        mContactListService = new ContactListCacheService(mContext);
    }

    private AccountDetailInfo getAccount() {
        if (account == null) {
            account = new AccountServiceImpl(mContext).getCurrentAccount();
        }
        return account;
    }

    @Override
    public List<ContactCloud> addBatchContacts(String version, List<ContactCloud> infos) {
        if (mContactListService.batchInsert(infos)) {
            UpdateVersionEntity entity = new UpdateVersionEntity();
            entity.setMasterPhone(getAccount().getUserId());
            entity.setName(CacheTable.CONTACT.getTableName());
            entity.setVersion(version);
            UpdateVersionUtil.saveUpdateVersion(mContext, entity);
        } else {
            infos = null;
        }
        return infos;
    }

    @Override
    public Result<ContactCloud> addSingleContact(ContactCloud info, String versionNo) {
        Result<ContactCloud> result = new Result<>();
        result.value = info;
        boolean isInsert = mContactListService.insert(info);
        if (isInsert) {
            UpdateVersionEntity entity = new UpdateVersionEntity();
            entity.setMasterPhone(getAccount().getUserId());
            entity.setName(CacheTable.CONTACT.getTableName());
            entity.setVersion(versionNo);
            UpdateVersionUtil.saveUpdateVersion(mContext, entity);
        }
        return result;
    }

    @Override
    public Result<Boolean> deleteSingleContact(ContactCloud info, String version) {
        Result<Boolean> result = new Result<>();
        // Resolves the index for a contact_id match and deletes this contact's rows. result.value
        // is true whenever the delete batch ran without an exception, even if nothing matched.
        // info must be non-null.
        int k = KeyMappingUtil.getInstance().translateCondition(CacheCoreContent.ContactList.class.getName(),
                new String[]{"contact_id"}, null);
        result.value = mContactListService.batchDelete(k, info.getAccountId());
        if (result.value) {
            UpdateVersionEntity entity = new UpdateVersionEntity();
            entity.setMasterPhone(getAccount().getUserId());
            entity.setName(CacheTable.CONTACT.getTableName());
            entity.setVersion(version);
            UpdateVersionUtil.saveUpdateVersion(mContext, entity);
        }
        return result;
    }

    @Override
    public Result<ContactCloud> getContact(String versionNo, ContactCloud info) {
        Result<ContactCloud> result = new Result<ContactCloud>();
        int id = info.getId();
        String accountId = info.getAccountId();
        String phoneNumber = info.getPhoneNum();
        if (id != -1) {
            Logger.debug(TAG, "get contact by id:" + id);
            int k = KeyMappingUtil.getInstance().translateCondition(CacheCoreContent.ContactList.class.getName(),
                    new String[]{"_id"}, null);
            List<ContactCloud> queryResultList = mContactListService.query(k, String.valueOf(id));
            if (queryResultList != null && !queryResultList.isEmpty()) {
                result.value = queryResultList.get(0);
            }
        } else if (!TextUtils.isEmpty(accountId) && !accountId.equals("-1")) {
            Logger.debug(TAG, "get contact by accountId:" + accountId);
            int k = KeyMappingUtil.getInstance().translateCondition(CacheCoreContent.ContactList.class.getName(),
                    new String[]{"contact_id"}, null);
            List<ContactCloud> queryResultList = mContactListService.query(k, info.getAccountId());
            if (queryResultList != null && !queryResultList.isEmpty()) {
                result.value = queryResultList.get(0);
            }
            Logger.debug(TAG, "k=" + k);
        } else if (!TextUtils.isEmpty(phoneNumber)) {
            Logger.debug(TAG, "get contact by phoneNumber:" + phoneNumber);
            int k = KeyMappingUtil.getInstance().translateCondition(
                    CacheCoreContent.ContactList.class.getName(), new String[]{"contact_phone"}, null);
            List<ContactCloud> queryResultList = mContactListService.query(k, info.getPhoneNum());
            if (queryResultList != null && !queryResultList.isEmpty()) {
                result.value = queryResultList.get(0);
            }
        }
        Logger.debug(TAG, "get contact result: " + (result == null ? "null" : result.value));
        return result;
    }

    @Override
    public Result<List<WeaverUser>> isWeaverUserV2(String phoneStr, String versionNo) {
        Result<List<WeaverUser>> result = new Result<List<WeaverUser>>();
        result.value = new ArrayList<WeaverUser>();
        String[] phoneNumbers = phoneStr.split(",");
        List<ContactDetailCloud> infoList = new ArrayList<ContactDetailCloud>();
        for (int i = 0; i < phoneNumbers.length; ++i) {
            ContactDetailCloud info = new ContactDetailCloud();
            info.setPhoneNum(phoneNumbers[i]);
            infoList.add(info);
        }
        Map<String, ContactCloud> infoMap = new HashMap<String, ContactCloud>();
        int k = KeyMappingUtil.getInstance().translateCondition(CacheCoreContent.ContactList.class.getName(),
                new String[]{"contact_phone"}, null);
        List<ContactCloud> queryResultList = mContactListService.query(k, phoneStr);
        for (ContactCloud contact : queryResultList) {
            infoMap.put(contact.getPhoneNum(), contact);
        }
        // Numbers missing from the cache fall back to a placeholder entry
        if (phoneNumbers.length != infoMap.size()) {
            for (int i = 0; i < phoneNumbers.length; ++i) {
                if (infoMap.get(phoneNumbers[i]) == null) {
                    infoMap.put(phoneNumbers[i], infoList.get(i));
                }
            }
        }
        // The output follows the order of the input numbers, not the order of the query results.
        for (int i = 0; i < phoneNumbers.length; ++i) {
            WeaverUser user = new WeaverUser();
            user.setMobileNo(phoneNumbers[i]);
            user.setWeaverUser(Integer.valueOf(infoMap.get(phoneNumbers[i]).getAccountId()) > 0);
            result.value.add(user);
        }
        return result;
    }

    @Override
    public Result<ContactCloud> modifyContact(String versionNo, ContactCloud info) {
        Result<ContactCloud> result = new Result<ContactCloud>();
        if (mContactListService.update(info)) {
            UpdateVersionEntity entity = new UpdateVersionEntity();
            entity.setMasterPhone(getAccount().getUserId());
            entity.setName(CacheTable.CONTACT.getTableName());
            entity.setObjectVersion(versionNo);
            UpdateVersionUtil.saveUpdateVersion(mContext, entity);
            result = getContact(null, info);
        }
        return result;
    }
}
