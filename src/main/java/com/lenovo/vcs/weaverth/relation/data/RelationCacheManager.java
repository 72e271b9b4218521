/*
 * Holds in memory the contact lists keyed by account id, with the current user's own list stored
 * under currentUserKey, plus a separate list of local contacts. getInstance builds the single
 * instance, and reload (through loadCache) fills the user's list and the local list from the cache
 * services and sets the initialized flag. The mutators and sortMyContacts synchronize on the
 * instance, while getMyContacts, findContact and findContactInAnyList read the shared map without
 * locking. The user key is read again from the account service only on reload and reset, so after
 * an account switch one of them must run before getMyContacts returns the new user's list.
 */
package com.lenovo.vcs.weaverth.relation.data;

import com.lenovo.vcs.weaverth.cache.service.CacheShell;
import com.lenovo.vcs.weaverth.cloud.IAccountService;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.model.AccountInfo;
import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.model.ContactDetailCloud;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RelationCacheManager {

    /**
     * Static map from account id to contact list; it is created in the constructor, so it stays
     * null until getInstance has run once.
     */
    private static HashMap<String, List<ContactCloud>> cacheMap;

    /**
     * Set only by loadCache and never cleared here, so reset and clearCache leave it true.
     */
    private static boolean initialized = false;

    private static RelationCacheManager instance = null;

    /**
     * Account id of the logged-in user, or an empty string when there is no account or it has no
     * token; it is the key for the user's own list.
     */
    private static String currentUserKey;

    private List<ContactCloud> localContacts;

    private List<ContactDetailCloud> contactDetails;

    /**
     * currentUserKey is first set when the singleton is built and is read again on each reload
     * and reset.
     */
    private RelationCacheManager() {
        currentUserKey = getCurrentUserId();
        cacheMap = new HashMap<String, List<ContactCloud>>();
        localContacts = new ArrayList<ContactCloud>();
        contactDetails = new ArrayList<ContactDetailCloud>();
    }

    /**
     * Synchronized on the class so two threads cannot both build the instance; building it loads
     * no data, so isInitialized stays false until reload.
     */
    public synchronized static RelationCacheManager getInstance() {
        if (instance == null) {
            instance = new RelationCacheManager();
        }
        return instance;
    }

    private synchronized void loadCache() {

        List<ContactCloud> contacts = new CacheShell(YouyueApplication.getInstance()).getContactCacheService().query(0);

        // The key is read after the query returns, so the loaded list is stored under whichever
        // account is current at that moment.
        currentUserKey = getCurrentUserId();
        cacheMap.put(currentUserKey, contacts);
        sortMyContacts();
        // The flag is set before the local contacts are queried, so an exception in that second
        // query still leaves it true.
        initialized = true;
        
        List<ContactCloud> localContactCloud = new CacheShell(YouyueApplication.getInstance()).getLocalContactCacheService().query(0);
        // The list is refilled in place rather than replaced, so references returned earlier by
        // getLocalContacts see the new contents.
        localContacts.clear();
        localContacts.addAll(localContactCloud);
    }

    private String getCurrentUserId() {
        IAccountService accountService = new AccountServiceImpl(YouyueApplication.getInstance());
        AccountInfo account = accountService.getCurrentAccount();
        if (account == null || account.getToken() == null) {
            // Every logged-out state maps to the same empty-string key.
            return "";
        }
        return account.getUserId();
    }

    public synchronized void putContacts(String accountId, List<ContactCloud> list) {
        // Replaces any list already stored for that account; the caller's list object itself is
        // stored, so later changes the caller makes show in the cache.
        if (cacheMap.containsKey(accountId)) {
            cacheMap.remove(accountId);
        }
        cacheMap.put(accountId, list);
    }

    public synchronized void putMyContacts(List<ContactCloud> list) {
        cacheMap.put(currentUserKey, list);
    }

    /**
     * Adds the contact to the current user's list and re-sorts it.
     * @param contact
     * @return true if the contact was added
     */
    public synchronized boolean addContact(ContactCloud contact) {
        // Checks in order that the contact has a non-empty account id, that the map holds at least
        // one list, and that no contact in the user's list matches by account id or phone number;
        // each failure logs and returns false.
        if (contact != null && contact.getAccountId() != null
                && !contact.getAccountId().isEmpty()) {
            if (cacheMap != null && !cacheMap.isEmpty()) {
                if (findContact(contact.getAccountId()) != null) {
                    Logger.e("RelationCacheManager", "my list has the same contact");
                    return false;
                }
            } else {
                Logger.e("RelationCacheManager", "graph has not been initialized");
                return false;
            }
        } else {
            Logger.e("RelationCacheManager", "contact error " + contact);
            return false;
        }

        List<ContactCloud> myContacts = getMyContacts();
        myContacts.add(contact);

        // Re-sorting after the append keeps the user's list in ContactCloud's natural order.
        sortMyContacts();

        return true;
    }

    public synchronized boolean removeContact(String accountId) {
        List<ContactCloud> myContacts = getMyContacts();
        if (myContacts == null || myContacts.isEmpty()) {
            Logger.e("RelationCacheManager", "my list is empty");
            return false;
        }

        // Removes the first contact whose account id or phone number equals the argument, and
        // returns right after the removal so the loop never advances over the changed list.
        for (ContactCloud contact : myContacts) {
            if (contact.getAccountId().equals(accountId)
                    || (contact.getPhoneNum() != null && contact.getPhoneNum().equals(accountId))) {
                myContacts.remove(contact);
                return true;
            }
        }

        return false;
    }

    public List<ContactCloud> getContacts(String accountId) {
        return cacheMap.get(accountId);
    }

    public void reload() {
        loadCache();
    }

    public ContactCloud findContact(String accountId) {
        // Searches only the current user's list; a null or empty id returns null at once.
        if (accountId != null && !accountId.isEmpty()) {
            List<ContactCloud> contacts = getMyContacts();
            if (contacts == null) {
                // A missing list after loading means there is nothing to search; before loading,
                // it triggers reload on the singleton.
                if (isInitialized()) {
                    return null;
                } else {
                    RelationCacheManager relationCache = RelationCacheManager.getInstance();
                    if (!relationCache.isInitialized()) {
                        relationCache.reload();
                    }
                }
            }

            if (contacts != null) {
                for (ContactCloud contact : contacts) {
                    // Like removeContact, contacts without a phone number are matched by account id
                    // only.
                    if (contact.getAccountId().equals(accountId)
                            || (contact.getPhoneNum() != null && contact.getPhoneNum().equals(accountId))) {
                        return contact;
                    }
                }
            }
        }

        return null;
    }

    public void clearCache() {
        cacheMap.clear();
    }

    /**
     * Unlike findContact, this looks through every cached list in HashMap order, which is not
     * fixed, so when the same id appears under several accounts any of those contacts may be
     * returned.
     */
    public ContactCloud findContactInAnyList(String accountId) {
        if (accountId == null
                || accountId.isEmpty()
                || cacheMap == null
                || cacheMap.isEmpty()) {
            return null;
        }

        for (Map.Entry<String, List<ContactCloud>> entry : cacheMap.entrySet()) {
            for (ContactCloud contact : entry.getValue()) {
                if (contact.getAccountId().equals(accountId)
                        || (contact.getPhoneNum() != null && contact.getPhoneNum().equals(accountId))) {
                    return contact;
                }
            }
        }

        return null;
    }

    public List<ContactCloud> getMyContacts() {
        return cacheMap.get(currentUserKey);
    }

    public synchronized void reset() {
        // Empties every list, then gives the re-read current user a fresh empty list, so
        // getMyContacts returns non-null afterwards.
        cacheMap.clear();
        currentUserKey = getCurrentUserId();
        putMyContacts(new ArrayList<ContactCloud>());
    }

    public boolean isInitialized() {
        return initialized;
    }

    public synchronized void sortMyContacts() {

        List<ContactCloud> myContacts = getMyContacts();

        if (myContacts == null || myContacts.isEmpty()) {
            return;
        }

        // Collections.sort needs ContactCloud to be Comparable; a null or empty list is skipped.
        Collections.sort(myContacts);
    }

    public List<ContactCloud> getLocalContacts(){
        // Returns the same list object that loadCache refills, not a copy.
        return localContacts;
    }
    public List<ContactDetailCloud> getContactDetails(){
        return contactDetails;
    }
}
