/*
 * Handles one page of a contact-search response by appending the returned contacts to the
 * in-memory local contact list and then forwarding the result. For the first page, the list and
 * the local contact database table are first reset to hold just those contacts.
 */
package com.lenovo.vcs.weaverth.relation.op;

import com.lenovo.vcs.weaverth.cache.service.CacheShell;
import com.lenovo.vcs.weaverth.cache.service.LocalContactCacheService;
import com.lenovo.vcs.weaverth.relation.data.RelationCacheManager;
import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.model.Response;
import com.lenovo.vctl.weaverth.net.IHttpCallback;

import java.util.List;

class ContactListCallback implements IHttpCallback<ContactCloud> {
    
    final RelationControl control;
    /**
     * Receives the begin offset from searchContacts, so 0 marks the first page.
     */
    final int isRefresh;
    final ResultCallback callback;
    
    ContactListCallback(RelationControl control, int isRefresh, ResultCallback callback) {
        this.control = control;
        this.isRefresh = isRefresh;
        this.callback = callback;
        
    }
    
    public void onResult(Response<List<ContactCloud>> response) {
        if (response != null) {
            @SuppressWarnings("unchecked")
            List<ContactCloud> allClouds = (List<ContactCloud>) response.result;
            List<ContactCloud> cacheClouds = RelationCacheManager.getInstance().getLocalContacts();
            if (allClouds != null) {
                if (isRefresh == 0) {
                    // Clearing the memory list and truncating the table first keeps a new search
                    // from mixing with earlier results; later pages only append.
                    cacheClouds.clear();
                    LocalContactCacheService localContactService = new CacheShell(control.context).getLocalContactCacheService();
                    localContactService.truncate();
                    localContactService.batchInsert(allClouds);
                }
                cacheClouds.addAll(allClouds);
            }
            
            // The callback still fires when result is null, and it receives the whole Response
            // rather than just the list.
            if (callback != null) {
                int code = 0;
                if (!response.isServerSuccess()) {
                    code = response.getErrorCodeNum();
                }
                callback.onResult(response.isServerSuccess(), code, response);
            }
        }
    }
}
