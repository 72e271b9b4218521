/*
 * Coordinates the app's relation features through one shared instance. Network work goes two ways:
 * most operations are wrapped in Op objects and submitted to the ViewDealer queue, while search,
 * blacklist and refuse requests go straight through HttpHelper with a callback class that adapts
 * the response. Reads are served synchronously from the RelationCacheManager singleton, and
 * addToLocal and removeFromLocal change that cache directly and then broadcast an update.
 */
package com.lenovo.vcs.weaverth.relation.op;

import android.content.Context;

import com.lenovo.vcs.weaverth.cache.service.CacheShell;
import com.lenovo.vcs.weaverth.cache.service.ContactCacheService;
import com.lenovo.vcs.weaverth.httphelper.HttpHelper;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vcs.weaverth.relation.data.RelationCacheManager;
import com.lenovo.vcs.weaverth.relation.data.RelationUtil;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.model.ContactDetailCloud;
import com.lenovo.vctl.weaverth.model.Response;
import com.lenovo.vctl.weaverth.parse.handler.BlackListJsonHandler;
import com.lenovo.vctl.weaverth.phone.cmd.ViewDealer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RelationControl {

    /**
     * Application context captured in the constructor and handed to most ops and requests built
     * here.
     */
    Context context;
    
    /**
     * Created lazily on the first getInstance call; the synchronized method keeps two threads from
     * building separate instances.
     */
    private static RelationControl sInstance = null;
    
    public static synchronized RelationControl getInstance() {
        if (sInstance == null) {
            sInstance = new RelationControl();
        }
        return sInstance;
    }

    private RelationControl() {
        context = YouyueApplication.getContext();
    }

    /**
     * The cache initialisation op is submitted before the server fetch, so both are queued on the
     * ViewDealer in that order.
     */
    public void initRelationCache() {
        RelationCacheInitOp operation = new RelationCacheInitOp(context);
        ViewDealer.getVD().submit(operation);
        fetchMyServerRelation(null);
    }
    
    public void refreshRelationCache() {
        
        // Reloads only a cache that has not been initialised yet; the server fetch runs either
        // way.
        if (!RelationCacheManager.getInstance().isInitialized()) {
            RelationCacheManager.getInstance().reload();
        }
        fetchMyServerRelation(null);
    }
    
    public void fetchMyServerRelation(ResultCallback<List<ContactCloud>> callback) {
        Logger.debug("RelationControl", "fetchMyServerRelation");
        // A null id with LIST_TYPE_SELF asks for my own relation list, while
        // fetchContactServerRelation passes an id with LIST_TYPE_OTHER instead.
        RelationListOp operation = new RelationListOp(context, null, IRelationDataService.LIST_TYPE_SELF, callback);
        ViewDealer.getVD().submit(operation);
    }
    
    public void fetchContactServerRelation(String id, ResultCallback<List<ContactCloud>> callback) {
        Logger.debug("RelationControl", "fetchContactServerRelation id = " + id);
        RelationListOp operation = new RelationListOp(context, id, IRelationDataService.LIST_TYPE_OTHER, callback);
        ViewDealer.getVD().submit(operation);
    }
    
    /**
     * Returns null for a null or empty id. Otherwise it looks the id up through a fresh
     * RelationCacheServiceImpl, which reads the same cache as getContactOfMine.
     */
    public ContactCloud getContact(String id) {
        ContactCloud contact = null;
        if (id == null || id.isEmpty()) {
            return contact;
        }
        RelationCacheServiceImpl<ContactCloud> cacheService = new RelationCacheServiceImpl<ContactCloud>();
        contact = cacheService.find(id);
        return contact;
    }
    
    public ContactCloud getContactOfMine(String id) {
        ContactCloud contact = null;
        if (id == null || id.isEmpty()) {
            Logger.error("RelationControl", "getContactOfMine id error = " + id);
            return contact;
        }
        contact = RelationCacheManager.getInstance().findContact(id);
        return contact;
    }
    
    public void modifyAgree(Context ctx, String relationId, int friendRelation, String newDescription, ResultCallback<ContactCloud> callback) {
        // Uses the caller's ctx rather than the stored application context, as modifyApply does.
        RelationModifyAgreeOp operation = new RelationModifyAgreeOp(ctx, relationId, friendRelation, newDescription, callback);
        ViewDealer.getVD().submit(operation);
    }
    
    public void modifyApply(Context ctx, String contact, int friendRelation, String newDescription, ResultCallback<ContactCloud> callback) {
        RelationModifyApplyOp operation = new RelationModifyApplyOp(ctx, contact, friendRelation, newDescription, callback);
        ViewDealer.getVD().submit(operation);
    }

    public void applyDel(String contact, ResultCallback<ContactCloud> callback) {
        Logger.debug("RelationControl", "applyDel contact = " + contact);
        RelationDelApplyOp operation = new RelationDelApplyOp(context, contact, callback);
        ViewDealer.getVD().submit(operation);
    }
    
    public void agreeDel(String contact, ResultCallback<ContactCloud> callback) {
        Logger.debug("RelationControl", "agreeDel contact = " + contact);
        RelationDelAgreeOp operation = new RelationDelAgreeOp(context, contact, callback);
        ViewDealer.getVD().submit(operation);
    }
    
    /**
     * Chooses between a new request and a status change based on relationStatus. The value -2 is
     * first replaced by the cached contact's status, or by -1 when none is cached. Statuses -1 and
     * 3 send a new add request, 0 and 2 change the existing status, and any other value fails at
     * once through callback, which must then be non-null. For example, a cached status of 2 leads
     * to changeRelationStatus, and no cached contact leads to addRelation.
     */
    public void addRelationByStatus(String contact, int friendRelation, String description, int relationStatus, ResultCallback<ContactCloud> callback) {
        // -2: take the status from the cached contact
        if (relationStatus == -2) {
            ContactCloud contactCloud = getContact(contact);
            if (contactCloud != null) {
                relationStatus = contactCloud.getRelationStatus();
            }
            else {
                relationStatus = -1;
            }    
        }
        
        Logger.debug("RelationControl", "accountId=" + contact + ", relationType=" + friendRelation + ",relationDescribe=" + description + ",currentStatus= " + relationStatus);
        if (relationStatus == -1) {
            addRelation(contact, friendRelation, description, callback);
        }
        else if (relationStatus == 0
                || relationStatus == 2) {
            changeRelationStatus(contact, friendRelation, description, callback);
        }
        else if (relationStatus == 3){
            addRelation(contact, friendRelation, description, callback);
        }
        else {
            Logger.error("RelationControl", "can not add contact, currentStatus error = " + relationStatus);
            callback.onResult(false, 0, null);
        }
    }
    
    /**
     * Also reached from addRelationByStatus for statuses 0 and 2.
     */
    public void changeRelationStatus(String relationId, int friendRelation, String newDescription, ResultCallback<ContactCloud> callback) {
        Logger.debug("RelationControl", "accountId=" + relationId + ", relationType=" + friendRelation + ",relationDescribe=" + newDescription);
        
        RelationStatusChangeOp operation = new RelationStatusChangeOp(context, relationId, friendRelation, newDescription, callback);
        ViewDealer.getVD().submit(operation);
    }
    
    /**
     * Also reached from addRelationByStatus for statuses -1 and 3.
     */
    public void addRelation(String contact, int friendRelation, String description, ResultCallback<ContactCloud> callback) {
        Logger.debug("RelationControl", "addRelation contact = " + contact + ", relationDescribe=" + description);
        RelationAddApplyOp operation = new RelationAddApplyOp(context, contact, friendRelation, description, callback);
        ViewDealer.getVD().submit(operation);
    }
    
    public void applyAddAddress(String contact, String address, ResultCallback<ContactCloud> callback) {
        Logger.debug("RelationControl", "applyAddAddress contact = " + contact + ", alias=" + address);
        // Sends an add request carrying only an address, with friendRelation -1 and no
        // description.
        RelationAddApplyOp operation = new RelationAddApplyOp(context, contact, -1, null, address, callback);
        ViewDealer.getVD().submit(operation);
    }
    
    public void agreeAddRelation(String contact, int friendRelation, String description, ResultCallback<ContactCloud> callback) {
        Logger.debug("RelationControl", "agreeAddRelation contact = " + contact + ", relationDescribe=" + description + ", relationType = " + friendRelation);
        RelationAddAgreeOp operation = new RelationAddAgreeOp(context, contact, friendRelation, description, callback);
        ViewDealer.getVD().submit(operation);
    }
    
    /**
     * Queues a RelationSearchOp; searchContactNet and searchContactAll are the other search paths.
     */
    @Deprecated
    public void searchRelation(String id, ResultCallback<List<ContactCloud>> callback) {
        Logger.debug("RelationControl", "searchRelation id = " + id);
        RelationSearchOp operation = new RelationSearchOp(context, id, callback);
        ViewDealer.getVD().submit(operation);
    }
    
    /**
     * Scans the filtered local list, so my own contacts never match, and calling this also strips
     * them from that list.
     */
    public ContactCloud findInContactList(String acccountId) {
        if (acccountId == null || acccountId.isEmpty()) {
            return null;
        }
        List<ContactCloud> contacts = getFilteredContacts();
        
        for(int i=0; i<contacts.size(); i++) {
            if (acccountId.equals(contacts.get(i).getAccountId())) {
                return contacts.get(i);
            }
        }
        return null;
    }
    
    public List<ContactCloud> getMyCacheRelation() {
        Logger.debug("RelationControl", "getMyCacheRelation");
        List<ContactCloud> list = RelationCacheManager.getInstance().getMyContacts();
        Logger.debug("RelationControl", "getMyCacheRelation = " + list);
        return list;
    }
    
    public List<ContactCloud> getContactCacheList(String accountId) {
        Logger.debug("RelationControl", "getContactCacheList : " + accountId);
        List<ContactCloud> list = RelationCacheManager.getInstance().getContacts(accountId);
        Logger.debug("RelationControl", "getContactCacheList" + accountId + " = " + list);
        return list;
    }
    
    /**
     * Builds one page of the search request from begin and pageCount. Gender is sent only for 0 or
     * 1, so any other value leaves it out. begin also becomes ContactListCallback's isRefresh, so
     * a search starting at 0 replaces the local contact list and table, while one starting at 20
     * appends to them.
     */
    public void searchContacts(String searchKey, int begin, int pageCount, String provinceName, String cityName, int gender, ResultCallback<Response<List<ContactCloud>>> callback) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", HttpHelper.getToken());
        params.put("area", searchKey);
        params.put("firstNumber", String.valueOf(begin));
        params.put("countNumber", String.valueOf(pageCount));
        params.put("province", provinceName);
        params.put("city", cityName);
        if (gender == 0 || gender == 1) {
            params.put("gender", String.valueOf(gender));
        }
        
        HttpHelper.requestWithHandler(context, ApiAction.MASK_LIST, 
                params, new MaskListHandler(context, HttpHelper.getToken()), 2, new ContactListCallback(this, begin, callback));
    }
    
    public void searchContactNet(String contact, ResultCallback<ContactDetailCloud> callback) {
        Logger.debug("RelationControl", "searchContactNet idOrPhone = " + contact);
        // The wrapping callback caches a found contact's details before the caller's callback
        // runs.
        ContactSearchOp operation = new ContactSearchOp(context, contact, new ContactSearchCallback(this, callback));
        ViewDealer.getVD().submit(operation);
    }
    
    public void searchContactAll(String key, int begin, ResultCallback<ContactCloud> callback) {
        SearchContact4AllOp operation = new SearchContact4AllOp(context, key, begin, callback);
        ViewDealer.getVD().submit(operation);
    }
    
    /**
     * Returns the cached contact only when it exists and isConfirm holds, otherwise null.
     */
    public ContactCloud getConfirmedContact(String contactId) {
        ContactCloud contactCloud = getContactOfMine(contactId);
        if (contactCloud == null || !contactCloud.isConfirm()) {
            return null;
        }
        return contactCloud;
    }
    
    /**
     * Reads the contact table rather than memory, matching contact_id in a SQL selection. Single
     * quotes are doubled, so an id like a'b becomes 'a''b', and a null id becomes the string null
     * through String.valueOf. Only the first row is checked, and it is returned only when
     * confirmed.
     */
    public ContactCloud queryContactCache(String contactId) {
        CacheShell cacheService = new CacheShell(YouyueApplication.getContext());
        ContactCacheService service = cacheService.getContactCacheService();
        List<ContactCloud> list = service.query(0, "contact_id='" + String.valueOf(contactId).replace("'", "''") + "'");
        
        if (list != null && list.size() > 0) {
            ContactCloud contact = list.get(0);
            if (contact != null) {
                if (contact.isConfirm()) {
                    return contact;
                }
            }
        }
        return null;
    }
    
    public void remoteAgreeAdd(ContactCloud contact) {
        Logger.debug("RelationControl","remoteAgreeAdd :" + contact);
        RelationPushAddOp operation = new RelationPushAddOp(context, contact);
        ViewDealer.getVD().submit(operation);
    }
    
    /**
     * Upserts a contact into the memory cache and then always broadcasts an update, even when an
     * existing entry was only refreshed.
     */
    public void addToLocal(ContactCloud relation) {
        Logger.debug("RelationControl","addToLocal: " + relation);
        
        if (relation == null) {
            Logger.error("RelationControl","contact error: " + relation);
            return;
        }
        String id = relation.getAccountId();
        // When the account id is null, empty, -1 or 0, the phone number is used as the lookup key
        // instead.
        if (id == null || id.isEmpty() || id.equals("-1") || id.equals("0")) {
            id = relation.getPhoneNum();
        }
        RelationCacheManager relationCacheManager = RelationCacheManager.getInstance();
        ContactCloud contact = relationCacheManager.findContact(id);
        if (contact != null) {
            contact.update(relation);
        }
        else {
            relationCacheManager.addContact(relation);
        }
        RelationUtil.notifyRelationUpdate(context);
    }
    
    public void removeFromLocal(String id) {
        Logger.debug("RelationControl","removeFromLocal: " + id);
        
        // The same placeholder ids are rejected here, and the update broadcast happens only when a
        // contact was actually found and removed.
        if (id == null || id.isEmpty() || id.equals("-1") || id.equals("0")) {
            Logger.error("RelationControl","id error: " + id);
            return;
        }
        RelationCacheManager relationCacheManager = RelationCacheManager.getInstance();
        ContactCloud contact = relationCacheManager.findContact(id);
        if (contact != null) {
            relationCacheManager.removeContact(id);
            RelationUtil.notifyRelationUpdate(context);
        }
        else {
            Logger.warn("RelationControl","id = " + id + " is not exist!");
        }
    }
    
    /**
     * Drops every entry that is also one of my contacts from the list returned by
     * getLocalContacts. It edits and returns that list itself rather than a copy made here.
     */
    public List<ContactCloud> getFilteredContacts() {
        List<ContactCloud> contacts = RelationCacheManager.getInstance().getLocalContacts();
        // Walking from the end keeps the indices of unvisited entries valid when remove shifts
        // later elements down.
        for(int i=contacts.size()-1; i>=0; i--) {
            if (getContactOfMine(contacts.get(i).getAccountId()) != null) {
                contacts.remove(i);
            }
        }
        return contacts;
    }
    
    /**
     * Posts the account id as blackId, and BlackListAddCallback reports code 801 separately for
     * ERROR_00801.
     */
    public void addToBlackList(String accountId, ResultCallback<List<ContactCloud>> callback) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", HttpHelper.getToken());
        params.put("blackId", accountId);
        
        HttpHelper.requestWithHandler(context, ApiAction.BLACK_LIST_ADD, 
                params, new BlackListJsonHandler(context, HttpHelper.getToken(), null), 2, new BlackListAddCallback(this, callback));
    }
    
    /**
     * Unlike the other requests, this response is read as strings, and RelationRefuseCallback
     * hands back the server's error info.
     */
    public void refuseRelation(String friendId, ResultCallback<String> callback) {
        
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", HttpHelper.getToken());
        params.put("friendId", friendId);
        HttpHelper.requestString(
                YouyueApplication.getContext(), ApiAction.RELATION_REFUSE, params, 2,
                new RelationRefuseCallback(this, callback));
    }

}
