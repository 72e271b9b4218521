/*
 * Contact operations that call the server stub first and then mirror each successful server answer
 * into a local contact cache, announcing every cache change with a broadcast on the contact
 * category. Every write builds a fresh UpdateVersion tagged with the current account's user id and
 * hands it to the server call. The version's list-version getters are then read and given to the
 * cache, and on delete also to the history cache. Reads of a single contact go to the cache only.
 * The weaver-user lookup asks the cache first and sends only the leftover numbers to the server.
 */
package com.lenovo.vcs.weaverth.cloud.impl.contacts;

import android.content.Context;
import android.text.TextUtils;

import com.lenovo.vcs.weaverth.cloud.IContactService;
import com.lenovo.vcs.weaverth.cloud.IHistoryService;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.cloud.impl.HistoryServiceCacheImpl;
import com.lenovo.vcs.weaverth.util.CacheUpdateBroadcast;
import com.lenovo.vctl.weaverth.account.ContactCloudService;
import com.lenovo.vctl.weaverth.account.WeaverException;
import com.lenovo.vctl.weaverth.model.AccountInfo;
import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.model.UpdateVersion;
import com.lenovo.vctl.weaverth.model.WeaverUser;
import com.lenovo.vctl.weaverth.phone.result.Result;

import java.util.Iterator;
import java.util.List;

public class ContactServiceImpl extends ContactCloudService implements
        IContactService {
    private Context mContext;
    private ContactServiceNetImpl serverstub = null;
    private ContactServiceCache cache = null;
    private IHistoryService history = null;

    /**
     * Current account, loaded on first use and then reused; if the lookup returns null, the next
     * call tries again.
     */
    private AccountInfo account;

    private AccountInfo getAccount() {
        if (account == null) {
            account = new AccountServiceImpl(mContext).getCurrentAccount();
        }
        return account;
    }

    public ContactServiceImpl(Context context) {
        super(context);
        // Only the application context is kept, so this long-lived service does not hold on to a
        // shorter-lived context it was created with.
        mContext = context.getApplicationContext();
        serverstub = new ContactServiceNetImpl(mContext);

        cache = new ContactServiceCache(mContext);
        history = new HistoryServiceCacheImpl(mContext);
    }

    @Override
    public List<ContactCloud> addBatchContacts(String intouchToken,
            List<ContactCloud> clist) {
        UpdateVersion version = new UpdateVersion();
        if (getAccount() != null) {
            version.setMasterPhone(getAccount().getUserId());
        }
        Result<List<ContactCloud>> result = serverstub.addBatchContact(clist,
                intouchToken, version);
        // localList is the same list object as result.value, so removing from it also changes what
        // the caller receives.
        if (cache != null && result != null && result.value != null) {
            List<ContactCloud> localList = result.value;
            for (Iterator<ContactCloud> iter = localList.iterator(); iter
                    .hasNext();) {
                ContactCloud v = iter.next();
                // Entries without a positive relation id are dropped; for example, relation ids 5,
                // 0 and 7 leave two entries, and those two are cached and returned.
                if (v.getRelationId() <= 0) {
                    iter.remove();
                }
            }
            // No cache write and no broadcast happen when every entry was filtered out.
            if (!localList.isEmpty()) {
                cache.addBatchContacts(version.getContactListVersion(),
                        localList);
                CacheUpdateBroadcast
                        .sendFlushCacheBroadcast(mContext,
                                "com.lenovo.vctl.phone.cache.category.contact");
            }
        }
        return result == null ? null : result.value;
    }

    @Override
    public Result<ContactCloud> getContact(String intouchToken,
            ContactCloud contact) {
        // Served from the cache alone; no network call is made here.
        return cache.getContact(intouchToken, contact);
    }

    @Override
    public Result<List<WeaverUser>> isWeaverUserV2(String accountIds,
            String intouchToken) {
        if (TextUtils.isEmpty(accountIds)) {
            // Empty input returns a fresh Result without touching the cache or the server.
            return new Result<List<WeaverUser>>();
        }
        Result<List<WeaverUser>> result = new Result<List<WeaverUser>>();

        String serverRequest = accountIds;
        if (cache != null) {
            // The cache answer is split: users already marked as weaver users are kept, the rest
            // are removed and their numbers joined with commas, e.g. "138...,139...".
            result = cache.isWeaverUserV2(accountIds, intouchToken);
            StringBuilder sb = new StringBuilder();
            for (final Iterator<WeaverUser> iter = result.value.iterator(); iter
                    .hasNext();) {
                final WeaverUser user = iter.next();
                if (!user.isWeaverUser()) {
                    if (sb.length() > 0) {
                        sb.append(",");
                    }
                    sb.append(user.getMobileNo());
                    iter.remove();
                }
            }
            serverRequest = sb.toString();
            // When every cached answer is already a weaver user, the server is not asked at all.
            if (TextUtils.isEmpty(serverRequest)) {
                return result;
            }
        }

        // With no cache, serverRequest is still the original accountIds, so the whole list goes to
        // the server.
        if (!TextUtils.isEmpty(serverRequest)) {
            // The server is asked with the comma list built above, and its users are appended to
            // the cached ones.
            Result<List<WeaverUser>> requestResult = serverstub.isWeaverUserV2(
                    serverRequest, intouchToken);
            // A server error leaves requestResult.value null; the cached users are then returned
            // alone and the server's error text is not copied over.
            if (requestResult.value != null) {
                result.value.addAll(requestResult.value);
            }
        }
        return result;
    }

    @Override
    public Result<Boolean> deleteSingleContact(ContactCloud contact,
            String intouchToken) {
        UpdateVersion version = new UpdateVersion();
        if (getAccount() != null) {
            version.setMasterPhone(getAccount().getUserId());
        }
        Result<Boolean> result = serverstub.deleteSingleContact(contact,
                intouchToken, version);
        // The cache, broadcast and history updates run whenever the server returned any value.
        if (cache != null && result != null && result.value != null) {
            // The contact cache takes the common-list version, while the history cache below takes
            // the history-list version, both read from the same version object.
            cache.deleteSingleContact(contact,
                    version.getContactCommonListVersion());
            CacheUpdateBroadcast.sendDeleteItemBroadcast(mContext,
                    "com.lenovo.vctl.phone.cache.category.contact", contact);
            history.deleteContact(version.getHistoryListVersion(),
                    contact.getAccountId());
        }
        return result;
    }

    @Override
    public Result<ContactCloud> addSingleContact(ContactCloud contact,
            String intouchToken) {
        UpdateVersion version = new UpdateVersion();
        if (getAccount() != null) {
            version.setMasterPhone(getAccount().getUserId());
        }
        Result<ContactCloud> result = serverstub.addSingleContact(contact,
                intouchToken, version);
        // The returned contact must have a positive id to be cached; otherwise the server result
        // goes back unchanged.
        if (cache != null && result != null && result.value != null
                && Integer.valueOf(result.value.getId()).intValue() > 0) {
            // The caller receives the cache's result instead of the raw server result.
            result = cache.addSingleContact(result.value,
                    version.getContactListVersion());
            CacheUpdateBroadcast.sendAddItemBroadcast(mContext,
                    "com.lenovo.vctl.phone.cache.category.contact", result.value);
        }
        return result;
    }

    @Override
    public Result<ContactCloud> modifyContact(String intouchToken,
            ContactCloud contact) throws WeaverException {
        UpdateVersion version = new UpdateVersion();
        if (getAccount() != null) {
            version.setMasterPhone(getAccount().getUserId());
        }
        Result<ContactCloud> result = serverstub.modifyContact(intouchToken,
                contact, version);
        if (result != null && result.value != null) {
            // The server-computed alias pinyin fields are copied onto the caller's contact before
            // it is cached, so the cache stores them too.
            contact.setAliasPinyin(result.value.getAliasPinyin());
            contact.setAliasPinyinAbbr(result.value.getAliasPinyinAbbr());
            if (cache != null) {
                // The broadcast carries the value returned by the cache update, not the caller's
                // contact.
                CacheUpdateBroadcast.sendUpdateItemBroadcast(mContext,
                        "com.lenovo.vctl.phone.cache.category.contact",
                        cache.modifyContact(version.getContactListVersion(),
                                contact).value);
            }
        }
        return result;
    }

}
