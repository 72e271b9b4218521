/*
 * Declares cloud contact operations: fetching one contact, adding, modifying and deleting single
 * contacts, adding a batch, and a lookup that returns WeaverUser entries for a phones string.
 */
package com.lenovo.vcs.weaverth.cloud;

import com.lenovo.vctl.weaverth.account.WeaverException;
import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.model.WeaverUser;
import com.lenovo.vctl.weaverth.phone.result.Result;

import java.util.List;

public interface IContactService {

    Result<ContactCloud> getContact(String accountId, ContactCloud paramContactCloud);

    Result<ContactCloud> addSingleContact(final ContactCloud paramContactCloud, String accountId);

    /**
     * The only method here declared to throw WeaverException; it is keyed by verfString rather
     * than by an account id.
     */
    Result<ContactCloud> modifyContact(final String verfString, final ContactCloud contact) throws WeaverException;

    Result<Boolean> deleteSingleContact(final ContactCloud dstContact, String accountId);

    /**
     * Batch add returns a plain List rather than a Result, unlike the single-contact calls.
     */
    List<ContactCloud> addBatchContacts(String accountId, List<ContactCloud> contactList);

    /**
     * Phones are passed as one String, not as a list.
     */
    Result<List<WeaverUser>> isWeaverUserV2(String token, String phones);

}
