/*
 * Implements ContactDataStore over the RelationCacheManager singleton, so every operation acts on
 * the in-memory relation cache and nothing is persisted here. Each method picks its behaviour from
 * an operation or list type constant and returns false for a type it does not handle. Contacts are
 * matched by account id, and an existing entry is updated in place through update rather than
 * replaced. Generic items are cast to ContactCloud, so T is expected to be ContactCloud.
 */
package com.lenovo.vcs.weaverth.relation.op;

import com.lenovo.vcs.weaverth.relation.data.RelationCacheManager;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.model.ContactCloud;

import java.util.List;

public class RelationCacheServiceImpl<T> implements ContactDataStore<T>{
    
    /**
     * Upserts by account id: an existing cached contact absorbs the new fields and counts as
     * success, otherwise the result of addContact is returned. A null contact or a null or empty
     * account id is rejected.
     */
    private boolean insertContact(ContactCloud contact) {
        boolean result = false;
        if (contact != null && contact.getAccountId() != null && !contact.getAccountId().isEmpty()) {
            RelationCacheManager cacheManager = RelationCacheManager.getInstance();
            ContactCloud old = cacheManager.findContact(contact.getAccountId());
            if (old != null) {
                old.update(contact);
                result = true;
            }
            else {
                result = cacheManager.addContact(contact);
            }
            Logger.debug("RelationCacheServiceImpl", "result = " + result);
        }
        else {
            Logger.error("RelationCacheServiceImpl", "insert contact error : " + contact);
            result = false;
        }
        return result;
    }

    @Override
    public String getErrorCode() {
        return null;
    }

    @Override
    public List<T> queryList(int listType, String selections) {
        return null;
    }

    /**
     * The cast is unchecked, so a caller whose T is not ContactCloud would only fail where the
     * result is used.
     */
    @Override
    public T find(String accountId) {
        T result = null;
        result = (T) RelationCacheManager.getInstance().findContact(accountId);
        return result;
    }

    @Override
    public boolean insert(T item, int type) {
        Logger.debug("RelationCacheServiceImpl", "insert item type = " + type + ", item = " + item);
        boolean result = false;
        // OP_TYPE_INSERT and OP_TYPE_UNBINDTV take the same upsert path; any other type, or a
        // non-ContactCloud item, returns false.
        if (type == IRelationDataService.OP_TYPE_INSERT 
                && item instanceof ContactCloud) {
            result = insertContact((ContactCloud)item);
        }
        else if (type == IRelationDataService.OP_TYPE_UNBINDTV 
                && item instanceof ContactCloud) {
            result = insertContact((ContactCloud)item);
        }
        else {
            Logger.error("RelationCacheServiceImpl", "insertItem type error = " + type);
            result = false;
        }
        return result;
    }

    
    /**
     * Unlike insertContact, this only updates an existing entry and never adds one. The contact
     * must be non-null, which the instanceof check in update ensures.
     */
    private boolean updateContact(ContactCloud contact) {
        Logger.debug("RelationCacheServiceImpl", "update cache :" + contact);
        boolean result = false;
        RelationCacheManager cacheManager = RelationCacheManager.getInstance();
        ContactCloud old = cacheManager.findContact(contact.getAccountId());
        if (old != null) {
            old.update(contact);
            result = true;
        }
        Logger.debug("RelationCacheServiceImpl", "update cache result = " + result);
        return result;
    }
    
    @Override
    public boolean update(T item, int type) {
        Logger.debug("RelationCacheServiceImpl", "update item type = " + type + ", item = " + item);
        boolean result = false;
        // type 2 leaves the cache unchanged
        if (type != 2) {
            // Only OP_TYPE_CONFIRMCHANGE changes the cache; any other type apart from 2 is logged
            // as an error and returns false.
            if (type == IRelationDataService.OP_TYPE_CONFIRMCHANGE && item instanceof ContactCloud) {
                result = updateContact((ContactCloud)item);
            }
            else {
                Logger.error("RelationCacheServiceImpl", "update item type error : " + type);
            }
        }
        return result;
    }


    @Override
    public boolean insertAll(List<T> list, int type) {
        Logger.debug("RelationCacheServiceImpl", "update list type = " + type + ", list = " + list);
        boolean result = true;
        if (list == null) {
            result = false;
            Logger.error("RelationCacheServiceImpl", "list is null ");
            return result;
        }
        if (type == IRelationDataService.LIST_TYPE_SELF) {
            RelationCacheManager.getInstance().clearCache();
            RelationCacheManager.getInstance().putMyContacts((List<ContactCloud>) list);
        }
        else {
            Logger.error("RelationCacheServiceImpl", "update list type error = " + type);
            result = false;
        }          
        return result;
    }

    @Override
    public boolean delete(T item, int type) {
        Logger.debug("RelationCacheServiceImpl", "delete item type = " + type + ", item = " + item);
        boolean result = true;
        // A null item with LIST_TYPE_SELF resets the whole cache manager. A ContactCloud item
        // instead empties the list cached for that account id and leaves the entry itself in
        // place.
        if (type == IRelationDataService.LIST_TYPE_SELF && item == null) {
            RelationCacheManager.getInstance().reset();
        }
        else if (type == IRelationDataService.LIST_TYPE_SELF && item instanceof ContactCloud) {
            List<ContactCloud> clouds = RelationCacheManager.getInstance().getContacts(((ContactCloud)item).getAccountId());
            if (clouds != null) {
                clouds.clear();
            }
        }
        else if (type == IRelationDataService.OP_TYPE_DEL_AGREE && item instanceof ContactCloud) {
            result = RelationCacheManager.getInstance().removeContact(((ContactCloud)item).getAccountId());
        }
        else {
            Logger.debug("RelationCacheServiceImpl", "type error: " + type);
            result = false;
        }

        Logger.debug("RelationCacheServiceImpl", "deleteItem result = " + result);
        return result;
    }

    @Override
    public boolean replaceAll(List<T> list, String accountId) {
        Logger.debug("RelationCacheServiceImpl", "insert list, id = " + accountId);
        boolean result = false;
        // A null first element is rejected because only that element's type decides whether the
        // whole list is stored under accountId.
        if (list == null || list.isEmpty() || list.get(0) == null || accountId == null || accountId.isEmpty()) {
            Logger.error("RelationCacheServiceImpl", "param error: list= " + list + ", id=" + accountId);
            return result;
        }
        Object object = list.get(0);
        if (object instanceof ContactCloud) {
            RelationCacheManager.getInstance().putContacts(accountId, (List<ContactCloud>) list);
            result = true;
        }
        else {
           Logger.error("RelationCacheServiceImpl", "param error: list= " + list + ", id=" + accountId);
           result = false;
        }    
        return result;
    }

}
