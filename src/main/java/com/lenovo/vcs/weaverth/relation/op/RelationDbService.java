/*
 * Maps the generic ContactDataStore calls onto the contact cache. insert, insertAll, update and
 * delete each check an operation-type constant from IRelationDataService, and for single items
 * also check that the item is a ContactCloud. They then route to a private helper or to a
 * ContactCacheService call. That service comes from a new CacheShell built on the
 * YouyueApplication instance each time, so no cache handle is kept between calls. An unmatched
 * type is logged as an error and reported as false, so callers learn of a rejected request only
 * through the boolean.
 */
package com.lenovo.vcs.weaverth.relation.op;

import com.lenovo.vcs.weaverth.cache.service.CacheShell;
import com.lenovo.vcs.weaverth.cache.service.ContactCacheService;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.model.ContactCloud;

import java.util.List;

/**
 * Where T is used, it is cast to ContactCloud. The list path in insertAll casts without checking
 * the elements, so a List<T> passed there is expected to hold ContactCloud items.
 */
public class RelationDbService<T> implements ContactDataStore<T> {
    private String ownerId;
    
    public RelationDbService(String proprietorId) {
        this.ownerId = proprietorId;
    }
    
    @Override
    public boolean insert(T item, int type) {
        Logger.info("RelationDBServiceImpl", "insert item type = " +
                type + ", item = " + item);
        boolean result = false;
        
        // Only OP_TYPE_INSERT with a ContactCloud is accepted. A null item fails the instanceof
        // test, lands in the error branch and returns false.
        if (type == IRelationDataService.OP_TYPE_INSERT
                && item instanceof ContactCloud) {
            // saveContact looks the account id up first, so a second insert of the same account id
            // goes to update instead of insert.
            result = saveContact((ContactCloud)item);
            
        } else {
            Logger.error("RelationDBServiceImpl", "insertItem type error : " + type);
        }
        return result;
    }
    
    @Override
    public boolean insertAll(List<T> list, int type) {
        Logger.info("RelationDBServiceImpl", "updateList type = " + type);
        boolean result = false;
        // Only LIST_TYPE_SELF is handled. Any other list type leaves the cache untouched and
        // returns false.
        if (type == IRelationDataService.LIST_TYPE_SELF) {
            // This cast is unchecked and the elements are not verified here.
            result = replaceAllContacts((List<ContactCloud>) list);
            
        } else {
            Logger.error("RelationDBServiceImpl", "type error : " + type);
        }
        Logger.info("RelationDBServiceImpl", "updateAll type=" + type + ", result = " + result);
        return result;
    }
    
    @Override
    public boolean replaceAll(List<T> list, String type) {
        Logger.info("RelationDBServiceImpl", "insert list id = " + type);
        boolean result = false;
        
        if (type == null || type.isEmpty()) {
            Logger.error("RelationDBServiceImpl", "id error:  " + type);
        }
        
        return result;
    }
    
    @Override
    public boolean update(T item, int type) {
        Logger.info("RelationDBServiceImpl", "update item type = " +
                type + ", item = " + item);
        boolean result = false;
        
        // All four accepted operation types take the same path: the ContactCloud is handed to
        // updateContact, which writes without checking that the row exists. Any other type, or a
        // null or non-ContactCloud item, is logged and returns false.
        if (type == IRelationDataService.OP_TYPE_MODIFY_APPLY
                && item instanceof ContactCloud) {
            result = updateContact((ContactCloud) item);
            
        } else if (type == IRelationDataService.OP_TYPE_CONFIRMCHANGE
                && item instanceof ContactCloud) {
            result = updateContact((ContactCloud) item);
            
        } else if (type == IRelationDataService.OP_TYPE_DEL_APPLY
                && item instanceof ContactCloud) {
            result = updateContact((ContactCloud) item);
            
        } else if (type == IRelationDataService.OP_TYPE_MODIFY_AGREE
                && item instanceof ContactCloud) {
            result = updateContact((ContactCloud) item);
            
        } else {
            Logger.error("RelationDBServiceImpl", "updateItem type error : " + type);
        }
        
        return result;
    }
    
    @Override
    public boolean delete(T item, int type) {
        Logger.info("RelationDBServiceImpl", "delete item type = " +
                type + ", item = " + item);
        boolean result = false;
        
        // Branch order matters here. The two list types are honoured only with a null item, while
        // OP_TYPE_DEL_AGREE needs a ContactCloud. For example, LIST_TYPE_SELF with a non-null item
        // falls through to the error branch and returns false.
        if (type == IRelationDataService.LIST_TYPE_SELF && item == null) {
            // delete all contact;
            CacheShell shell = new CacheShell(YouyueApplication.getInstance());
            result = shell.getContactCacheService().batchDelete(0);
            
        } else if (type == IRelationDataService.LIST_TYPE_OTHER && item == null) {
            // nothing is cleared for this type
            
        } else if (type == IRelationDataService.OP_TYPE_DEL_AGREE
                && item instanceof ContactCloud) {
            // delete specific contact;
            CacheShell shell = new CacheShell(YouyueApplication.getInstance());
            // Removes only this contact; the result is whatever the cache service's delete
            // reports.
            result = shell.getContactCacheService().delete((ContactCloud)item);
            
        } else {
            Logger.error("RelationDBServiceImpl", "deleteItem type error : " + type);
        }
        Logger.info("RelationDBServiceImpl", "deleteItem result = " + result);
        return result;
    }
    
    @Override
    public T find(String type) {
        return null;
    }
    
    @Override
    public List<T> queryList(int queryType, String selection) {
        Logger.info("RelationDBServiceImpl", "get list type = " + queryType);
        return null;
    }
    
    @Override
    public String getErrorCode() {
        return null;
    }
    
    /**
     * The replace is done as clear-then-insert. The batchDelete result is not checked, so the
     * returned value reflects only batchInsert, and a failed insert does not undo the earlier
     * delete.
     */
    private boolean replaceAllContacts(List<ContactCloud> list) {
        CacheShell shell = new CacheShell(YouyueApplication.getInstance());
        ContactCacheService service = shell.getContactCacheService();
        // first delete all contacts in cache;
        service.batchDelete(0);
        boolean result = service.batchInsert(list);
        Logger.info("RelationDBServiceImpl", "updateMyList result = " + result);
        return result;
    }
    
    /**
     * Upserts by account id. A null item, or a null or empty account id, is logged and returns
     * false without touching the cache. Otherwise the cache is queried for a row whose contact_id
     * equals the account id. For example, for account id 42 with nothing cached the item is
     * inserted, and a later call with the same id updates it.
     */
    private boolean saveContact(ContactCloud item) {
        boolean result = false;
        if (item != null && item.getAccountId() != null
                && !item.getAccountId().isEmpty()) {
            
            CacheShell shell = new CacheShell(YouyueApplication.getInstance());
            ContactCacheService service = shell.getContactCacheService();
            // quotes are doubled so the id stays a single SQL string literal
            List<ContactCloud> contacts = service.query(0,
                    "contact_id='" + item.getAccountId().replace("'", "''") + "'");
            // A null result, an empty list or a null first element all count as not cached.
            if (contacts == null || contacts.isEmpty() || contacts.get(0) == null) {
                result = service.insert(item);
                
            } else {
                result = service.update(item);
            }
            Logger.info("RelationDBServiceImpl", "insert or update result =" + result);
            
        } else {
            Logger.error("RelationDBServiceImpl", "insert contact error : " + item);
        }
        
        return result;
    }
    
    /**
     * Runs the same validation as saveContact but does no lookup: the item goes straight to
     * update, so a contact not yet cached is not added here. Invalid items return false.
     */
    private boolean updateContact(ContactCloud item) {
        boolean result = false;
        if (item != null && item.getAccountId() != null
                && !item.getAccountId().isEmpty()) {
            CacheShell shell = new CacheShell(YouyueApplication.getInstance());
            ContactCacheService service = shell.getContactCacheService();
            result = service.update(item);
            
        } else {
            Logger.error("RelationDBServiceImpl", "item error : " + item);
        }
        return result;
    }
}
