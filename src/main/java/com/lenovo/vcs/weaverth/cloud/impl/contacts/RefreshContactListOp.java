/*
 * Refreshes the locally cached contact list from the network, choosing between a full replace, a
 * partial update or a consistency check by comparing cached version numbers with those in
 * queryVersion after getAllContacts. exec runs under a class-wide lock, so concurrent instances
 * refresh one at a time. saveAllContact and modifyContacts both first queue changed picture URLs
 * in the picture cache, then stamp the contacts with the account id and write them to
 * ContactListCacheService. Only a successful write stores the new versions, and results reach the
 * rest of the app through CacheNotifier broadcasts rather than op. isSame and integratedWith let
 * the queue merge refreshes for the same account.
 */
package com.lenovo.vcs.weaverth.cloud.impl.contacts;

import android.content.Context;

import com.lenovo.vcs.weaverth.bi.BiReporter;
import com.lenovo.vcs.weaverth.cache.model.PicUrlEntity;
import com.lenovo.vcs.weaverth.cache.model.UpdateVersionEntity;
import com.lenovo.vcs.weaverth.cache.service.CacheShell;
import com.lenovo.vcs.weaverth.cache.service.PictureUrlCacheService;
import com.lenovo.vcs.weaverth.relation.op.ContactListManager;
import com.lenovo.vcs.weaverth.util.AccountHelper;
import com.lenovo.vcs.weaverth.util.CacheCategory;
import com.lenovo.vcs.weaverth.util.CacheNotifier;
import com.lenovo.vcs.weaverth.util.CacheVersionUtil;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.model.UpdateVersion;
import com.lenovo.vctl.weaverth.phone.result.Result;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractCtxOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation.OperationClass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RefreshContactListOp extends AbstractCtxOp<Context> {
    private Context mContext;
    private ContactListCacheService mContactListService;

    private static final String TAG = "RefreshContactListOp";

    private String accountId;
    private OperationClass opclazz;
    private int retry = 0;
    private ContactServiceNetImpl contactServ;
    private Result<List<ContactCloud>> result;
    private PictureUrlCacheService mPictureUrlCacheService;
    private ContactServiceCache cache;

    /**
     * The accountId field set here is the one stamped onto saved contacts and compared by isSame
     * and integratedWith.
     */
    public RefreshContactListOp(Context ctx, String accountId, OperationClass opclazz) {
        super(ctx);
        contactServ = new ContactServiceNetImpl(ctx);
        mContext = ctx;
        this.accountId = accountId;
        CacheShell ss = new CacheShell(this.activity);
        mContactListService = new ContactListCacheService(mContext);
        mPictureUrlCacheService = ss.getPictureUrlCache();
        cache = new ContactServiceCache(ctx);
        this.opclazz = opclazz;
    }

    @Override
    protected void op() {

    }

    @Override
    public boolean handleNetworkFailure() {
        return true;
    }

    @Override
    public boolean toastOnNetworkFailure() {
        return false;
    }

    @Override
    public IOperation.OperationClass getOpClass() {
        return this.opclazz;
    }

    @Override
    protected void exec() {
        // The monitor is reentrant, so the recursive this.exec() retry below can take the same
        // lock again without blocking.
        synchronized (RefreshContactListOp.class) {
            long start = System.currentTimeMillis();
            Logger.i(TAG, "Start to refresh contact!!!");
            AccountHelper helper = new AccountHelper(mContext);
            // This local accountId hides the field and is only the account sent to getAllContacts;
            // saving and stamping use this.accountId.
            String accountId = helper.getMasterPhone();
            UpdateVersion queryVersion = new UpdateVersion();
            UpdateVersion newVersion = new UpdateVersion();
            
            UpdateVersionEntity oldVersion = CacheVersionUtil.getVersionEntity(mContext,
                    CacheCategory.CONTACT);
            // newVersion keeps the cached versions unchanged so they can be compared with
            // queryVersion after the network call; with no cache entry both start without versions
            // and the full-update branch runs.
            if (oldVersion != null) {
                queryVersion.setContactListVersion(oldVersion.getVersion());
                queryVersion.setContactObjectVersion(oldVersion.getObjectVersion());
                newVersion.setContactListVersion(oldVersion.getVersion());
                newVersion.setContactObjectVersion(oldVersion.getObjectVersion());
            }

            queryVersion.setMasterPhone(this.accountId);
            result = contactServ.getAllContacts(accountId, queryVersion);

            // A null result, null value or non-null text skips all cache work and goes straight to
            // the timing report.
            if (result != null && result.value != null && result.text == null) {
                // A missing cached list version or a changed list version means the list itself
                // changed, so the whole cache is replaced.
                if (newVersion.getContactListVersion() == null
                        || !newVersion.getContactListVersion().equals(queryVersion.getContactListVersion())) {
                    Logger.w(TAG, "Fully update contacts.");
                    boolean ret = saveAllContact(result.value, this.accountId);
                    if (ret) {
                        CacheVersionUtil.updateVersion(mContext, queryVersion);
                    }
                } else if (newVersion.getContactListVersion().equals(queryVersion.getContactListVersion())
                        && !newVersion.getContactObjectVersion().equals(queryVersion.getContactObjectVersion())) {
                    Logger.w(TAG, "Partly update contacts.");
                    boolean ret = modifyContacts(result.value, this.accountId);
                    if (ret) {
                        CacheVersionUtil.updateVersion(mContext, queryVersion);
                    }
                } else {
                    // Matching versions and an empty list mean the server reported nothing new, so
                    // the local cache is checked against queryVersion.getTotal().
                    if (result.value.isEmpty()) {
                        Logger.i(TAG, "Network data is empty! data size is " + queryVersion.getTotal());
                        // verify local data and cache
                        boolean isValid = checkDataValidation(queryVersion.getTotal());
                        if (!isValid) {
                            Logger.i(TAG, "data corruption encountered, clear the cache");
                            // first try to clear cache data, and fetch again
                            CacheVersionUtil.clearCache(mContext, CacheCategory.CONTACT.getName());
                            // retry lives on the instance: the first failure makes it 1 and runs
                            // exec again; a second failure makes it 2 and stops. Both this path
                            // and the verified path return before the timing report.
                            retry++;
                            if (retry < 2) {
                                this.exec();
                            }
                        } else {
                            Logger.i(TAG, "data verification successful.");
                           CacheNotifier.notifyVerified(getCtx(), "com.lenovo.vctl.phone.cache.category.contact");
                        }
                        return;
                    } else {
                        // Matching versions with a non-empty list write nothing but still fall
                        // through to notifyUpdated.
                        Logger.w(TAG, "illegal state, oldversion:" + newVersion + ", newversion"
                                + queryVersion);
                    }
                }
                CacheNotifier.notifyUpdated(activity, "com.lenovo.vctl.phone.cache.category.contact");
            }

            long end = System.currentTimeMillis();
            BiReporter.getInstance(activity).report("", "CONTACTS", "PHONE", Long.toString(end - start));
        }
    }

    /**
     * Always returns true; exec then stores queryVersion as the cached version.
     */
    public synchronized boolean modifyContacts(List<ContactCloud> willUpdateContactList, String accountId) {
        Logger.w(TAG, "Partly update contacts info, caller");
        if (accountId == null) {
            Logger.e(TAG, "account id is null, return !");
        }

        // Keyed by account id, so when two incoming contacts share an id the later one wins the
        // picture comparison.
        HashMap<String, ContactCloud> willUpdateContactMaps = new HashMap<String, ContactCloud>();
        for (ContactCloud cloud : willUpdateContactList) {
            willUpdateContactMaps.put(cloud.getAccountId(), cloud);
        }

        List<ContactCloud> locals = ContactListManager.getInstance().getContacts();
        ArrayList<PicUrlEntity> entities = new ArrayList<PicUrlEntity>();
        if (locals != null) {
            for (ContactCloud local : locals) {
                // Only contacts present both locally and in the update, with a non-null new URL
                // that differs from the local one, get a PicUrlEntity keyed by account id holding
                // the old URL.
                ContactCloud modify = willUpdateContactMaps.get(local.getAccountId());
                if (modify != null && modify.getPictrueUrl() != null) {
                    if (!modify.getPictrueUrl().equals(local.getPictrueUrl())) {
                        PicUrlEntity entity = new PicUrlEntity();
                        entity.setId(local.getAccountId());
                        entity.setOldUrl(local.getPictrueUrl());
                        entities.add(entity);
                    }
                }
            }
        }
        if (!entities.isEmpty()) {
            mPictureUrlCacheService.batchUpdate(entities);
        }

        for (ContactCloud contact : willUpdateContactList) {
            contact.setMasterPhone(accountId);
        }
        if (willUpdateContactList != null && willUpdateContactList.size() > 0 ) {
            Logger.w(TAG, "Partly update contacts, size:" + willUpdateContactList.size());
            // batchUpdate changes existing rows only; unlike saveAllContact nothing is truncated.
            mContactListService.batchUpdate(willUpdateContactList);
        } else {
            Logger.debug(TAG, "Partly update null.");
        }

        return true;

    }

    /**
     * Replaces the whole cached list, always returning true so exec stores the new versions.
     */
    protected boolean saveAllContact(List<ContactCloud> contactList, String accountId) {
        Logger.w(TAG, "Fully update contacts info.");
        
        long st = System.currentTimeMillis();
        
        HashMap<String, ContactCloud> willUpdateContactMaps = new HashMap<String, ContactCloud>();
        for (ContactCloud cloud : contactList) {
            willUpdateContactMaps.put(cloud.getAccountId(), cloud);
        }
        List<ContactCloud> locals = ContactListManager.getInstance().getContacts();
        ArrayList<PicUrlEntity> entities = new ArrayList<PicUrlEntity>();
        if (locals != null) {
            for (ContactCloud local : locals) {
                ContactCloud modify = willUpdateContactMaps.get(local.getAccountId());
                if (modify != null && modify.getPictrueUrl() != null) {
                    if (!modify.getPictrueUrl().equals(local.getPictrueUrl())) {
                        PicUrlEntity entity = new PicUrlEntity();
                        // Here the picture entity is keyed by the local phone number, not the
                        // account id as in modifyContacts.
                        entity.setId(local.getPhoneNum());
                        entity.setOldUrl(local.getPictrueUrl());
                        entities.add(entity);
                    }
                }
            }
        }
        if (!entities.isEmpty()) {
            mPictureUrlCacheService.batchUpdate(entities);
        }
        for (ContactCloud contact : contactList) {
            contact.setMasterPhone(accountId);
        }
        // Truncating before inserting leaves the cache holding exactly contactList, so contacts
        // the server no longer returns are removed.
        mContactListService.truncate();
        mContactListService.batchInsert(contactList);
    
        long end = System.currentTimeMillis();
    
        Logger.i("contactperf", "Refresh contact spend time: " + (Long.valueOf(end) - st)
                + "ms");
    
        return true;
        
    }

    /**
     * Valid only when the cached list exists and its size equals the server total; a total of 0
     * with an empty list passes, a null list always fails.
     */
    private boolean checkDataValidation(int size) {
        boolean result = false;
        List<ContactCloud> clouds = ContactListManager.getInstance().getContacts();
        if (clouds != null && clouds.size() == size) {
            result = true;
        } else {
            Logger.i(TAG, "data corruption encountered, size:" + (clouds != null ? clouds.size() : 0));
            result = false;
        }
        return result;
    }

    @Override
    public int isSame(IOperation op) {
        if (op instanceof RefreshContactListOp) {
            // Returns 0 for another refresh of the same account and -1 otherwise.
            if (((RefreshContactListOp) op).accountId.equals(this.accountId)) {
                return 0;
            }
        }
        return -1;
    }

    @Override
    public int integratedWith(IOperation op) {
        // Merges only refreshes of the same account; if the other op's priority number is lower,
        // e.g. 1 against this op's 3, it takes this op's class and 1 is returned, otherwise -1.
        if (op instanceof RefreshContactListOp) {
            RefreshContactListOp tmp = (RefreshContactListOp) op;
            if (!tmp.accountId.equals(this.accountId)) {
                return -1;
            }
            if (tmp.opclazz.getPriority() < this.opclazz.getPriority()) {
                tmp.opclazz = this.opclazz;
                return 1;
            }
        }
        return -1;
    }

}
