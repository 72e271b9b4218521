/*
 * Maps list, insert, update, delete and find calls, by the type code passed in, onto relation
 * tasks run against the server. The context and token given to the constructor go to every task,
 * and errorInfo keeps an error code for getErrorCode. Each private helper builds a task, runs it,
 * and logs and swallows WeaverException and RuntimeException. It then turns the returned list into
 * a boolean, list or object. The store methods therefore report failure only as false or null,
 * while searchContactForAll reports it in a Result.
 */
package com.lenovo.vcs.weaverth.relation.op;

import android.content.Context;

import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.account.WeaverException;
import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.model.ContactDetailCloud;
import com.lenovo.vctl.weaverth.model.json.SearchContactJsonModel;
import com.lenovo.vctl.weaverth.phone.result.Result;

import java.util.List;

public class RelationNetServiceImpl<T> implements ContactDataStore<T> {

    /**
     * Handed to every task the helpers build; the class never reads it itself.
     */
    private Context context;

    /**
     * Session token sent with every request; queryList checks that it is non-empty, while the
     * other entry points pass it on as given.
     */
    private String token;

    /**
     * Only applyAdd and updateContact write this, so failed deletes, modifications, confirmations
     * and searches leave whatever code was stored before.
     */
    private String errorInfo;

    public RelationNetServiceImpl(Context context, String token) {
        this.token = token;
        this.context = context;
    }

    /**
     * Dispatches on the list type code to one of three private queries, each returning
     * List<ContactCloud>. The cast to List<T> is unchecked, so with any T other than ContactCloud
     * a ClassCastException appears only where a caller reads an element. Returns null for an
     * unknown type, a missing token or any network failure, so null does not tell these cases
     * apart.
     */
    @Override
    public List<T> queryList(int type, String queryParam) {
        Logger.info("RelationNetServiceImpl", "get list type = " + type);
        if (token != null && !token.isEmpty()) {
            if (type == IRelationDataService.LIST_TYPE_SELF) {
                return (List<T>) queryMyContactList(token);
            } else if (type == IRelationDataService.LIST_TYPE_OTHER) {
                return (List<T>) queryContactList(token, queryParam);
            } else if (type == IRelationDataService.LIST_TYPE_RELATION) {
                return (List<T>) searchRelation(token, queryParam);
            } else {
                Logger.error("RelationNetServiceImpl", "type is error : " + type);
            }
        } else {
            Logger.error("RelationNetServiceImpl", "token is null");
        }
        return null;
    }

    /**
     * Only ContactCloud items are acted on; any other item, or a type code outside the three
     * handled here, returns false. The add-request and agree paths both copy the server's returned
     * record into the passed contact on success, so the caller's object changes in place.
     */
    @Override
    public boolean insert(T contact, int type) {
        Logger.info("RelationNetServiceImpl", "insert item type = " + type + ", item = " + contact);
        boolean result = false;
        if (type == IRelationDataService.OP_TYPE_INSERT && contact instanceof ContactCloud) {
            result = applyAdd((ContactCloud) contact);

        } else if (type == IRelationDataService.OP_TYPE_BINDTV && contact instanceof ContactCloud) {
            // type 15 is accepted but nothing is sent to the server
        } else if (type == IRelationDataService.OP_TYPE_AGREE_INSERT && contact instanceof ContactCloud) {
            result = updateContact((ContactCloud) contact);
        } else {
                Logger.error("RelationNetServiceImpl", "type is error : " + type);
        }
        return result;
    }

    @Override
    public boolean insertAll(List<T> t, int type) {
        Logger.info("RelationNetServiceImpl", "update list type = " + type + ", list = " + t);
        return false;
    }

    @Override
    public boolean replaceAll(List<T> t, String caonditon) {
        return false;
    }

    /**
     * Any item that is not a ContactCloud, or any unlisted code, logs an error and returns false.
     * Only changeContactStatus copies the server's reply into the contact. The other three only
     * check that the server answered with a list.
     */
    @Override
    public boolean update(T contact, int type) {
        Logger.info("RelationNetServiceImpl", "update item type = " + type + ", item = " + contact);
        boolean result = false;
        // Type codes here differ from insert and delete; 12, 14, 17 and 18 are the only
        // ones routed to a task.
        if (type == IRelationDataService.OP_TYPE_DEL_APPLY && contact instanceof ContactCloud) {
            result = applyDelete((ContactCloud)contact);
        } else if (type == IRelationDataService.OP_TYPE_MODIFY_APPLY && contact instanceof ContactCloud) {
            result = modifyRelationType((ContactCloud)contact);
        } else if (type == IRelationDataService.OP_TYPE_CONFIRMCHANGE && contact instanceof ContactCloud) {
            result = changeContactStatus((ContactCloud)contact);
        } else if (type == IRelationDataService.OP_TYPE_MODIFY_AGREE && contact instanceof ContactCloud) {
            result = modifyRelationAgree((ContactCloud)contact);
        } else {
            Logger.error("RelationNetServiceImpl", "type is error : " + type);
        }
        return result;
    }

    /**
     * Only the agree-delete type is handled. It goes through deleteContact, which may send the
     * phone number rather than the account id.
     */
    @Override
    public boolean delete(T contact, int type) {
        Logger.info("RelationNetServiceImpl", "delete item type = " + type + ", item = " + contact);
        boolean result = false;
        if (type == IRelationDataService.OP_TYPE_DEL_AGREE && contact instanceof ContactCloud) {
            result = deleteContact((ContactCloud) contact);
        } else {
            Logger.error("RelationNetServiceImpl", "type is error : " + type);
        }
        return result;
    }

    /**
     * The cast to T is unchecked. The lookup yields null on failure, an empty ContactDetailCloud
     * when the server finds nothing, or the first match. For example, "12345678901" goes as
     * phoneNum with id null, while "12345" goes as id.
     */
    @Override
    public T find(String condition) {
        if (condition == null) {
            Logger.error("RelationNetServiceImpl", "id is null");
            return null;
        }
        // an 11-character condition is looked up as a phone number
        return (T) (condition.length() == 11 ? searchContactDetail(null, condition) : searchContactDetail(condition, null));
    }

    @Override
    public String getErrorCode() {
        // Returns the error code saved by the last applyAdd or failed updateContact, and stays
        // null until one of those has run.
        return errorInfo;
    }

    /**
     * Fetches another user's contact list for id. Both id and token must be non-empty, and the
     * task's result, which may itself be null, is returned as is.
     */
    private List<ContactCloud> queryContactList(String token, String id) {
        if (id != null && !id.isEmpty() && token != null && !token.isEmpty()) {
            Logger.info("RelationNetServiceImpl", "begin queryList, id=" + id);
            RelationListTask task = new RelationListTask(context, token, id);
            try {
                return task.run();
            } catch (WeaverException e) {
                Logger.warn("RelationNetServiceImpl", "query net List fail! WeaverException ", e);
            } catch (RuntimeException e) {
                Logger.warn("RelationNetServiceImpl", "query net List fail! RuntimeException ", e);
            }
            return null;
        } else {
            // A non-empty token is logged as "***". It is printed only when it is null or empty,
            // which is what made the check fail.
            Logger.error("RelationNetServiceImpl", "id or token error:" + id + ", "
                    + (token == null || token.isEmpty() ? token : "***"));
            return null;
        }
    }

    /**
     * Same flow as queryContactList, but the task is built without an id; queryList uses it for
     * the self list type.
     */
    private List<ContactCloud> queryMyContactList(String token) {
        if (token != null && !token.isEmpty()) {
            Logger.info("RelationNetServiceImpl", "begin query my List");
            RelationListTask task = new RelationListTask(context, token);
            try {
                return task.run();
            } catch (WeaverException e) {
                Logger.warn("RelationNetServiceImpl", "query net List fail! WeaverException ", e);
            } catch (RuntimeException e) {
                Logger.warn("RelationNetServiceImpl", "query net List fail! RuntimeException ", e);
            }
            return null;
        } else {
            Logger.error("RelationNetServiceImpl", "token error:" + token);
            return null;
        }
    }

    /**
     * Reached only from queryList after the token check. The keyword must be non-null, because its
     * length is read before any check.
     */
    private List<ContactCloud> searchRelation(String token, String keyword) {
        // an 11-character keyword is searched as a mobile number, anything else as a name
        String name = keyword.length() == 11 ? null : keyword;
        String mobile = keyword.length() == 11 ? keyword : null;
        // RelationSearchTask picks the request type from whichever of name or mobile is non-null,
        // and exactly one is set here. For example, "12345678901" goes as mobile with name null,
        // while "abc" goes as name.
        RelationSearchTask task = new RelationSearchTask(context, token, name, mobile);
        List<ContactCloud> list = null;
        try {
            list = task.run();
        } catch (WeaverException e) {
            Logger.warn("RelationNetServiceImpl", "searchRelation net fail! WeaverException ", e);
        } catch (RuntimeException e) {
            Logger.warn("RelationNetServiceImpl", "searchRelation net fail! RuntimeException ", e);
        }
        return list;
    }

    private boolean applyAdd(ContactCloud contact) {
        Logger.info("RelationNetServiceImpl", "applyAdd contact = " + contact);
        RelationAddApplyTask task = new RelationAddApplyTask(context, token, contact.getAccountId(),
                contact.getRelationType(), contact.getRelationDescribe(), contact.getAlias());
        List<ContactCloud> list = null;
        try {
            list = task.run();
        } catch (WeaverException e) {
            Logger.warn("RelationNetServiceImpl", "applyAdd net fail! WeaverException ", e);
        } catch (RuntimeException e) {
            Logger.warn("RelationNetServiceImpl", "applyAdd net fail! RuntimeException ", e);
        }
        // Success needs a non-empty list with a non-null first element; that element is then
        // merged into the caller's contact through update.
        boolean result = (list == null || list.isEmpty() || list.get(0) == null) ? false : true;
        if (result) {
            contact.update(list.get(0));
        }
        // Stored after both success and failure, so a successful add replaces any earlier code
        // with whatever the task reports now.
        errorInfo = task.getErrorCode();
        Logger.info("RelationNetServiceImpl", "applyAdd result = " + result);
        return result;
    }

    /**
     * Answers an incoming add request with the contact's relation type and description. A null
     * contact or empty account id returns false before any request and leaves errorInfo as it was.
     */
    private boolean updateContact(ContactCloud contact) {
        if (contact == null || contact.getAccountId() == null || contact.getAccountId().isEmpty()) {
            Logger.error("RelationNetServiceImpl", "updateContact error " + contact);
            return false;
        }
        RelationAddAgreeTask task = new RelationAddAgreeTask(context, token, contact.getAccountId(),
                contact.getRelationType(), contact.getRelationDescribe());
        List<ContactCloud> list = null;
        try {
            list = task.run();
        } catch (WeaverException e) {
            Logger.warn("RelationNetServiceImpl", "updateContact net fail! WeaverException ", e);
        } catch (RuntimeException e) {
            Logger.warn("RelationNetServiceImpl", "updateContact net fail! RuntimeException ", e);
        }
        boolean result = (list == null || list.isEmpty() || list.get(0) == null) ? false : true;
        if (result) {
            contact.update(list.get(0));
        } else {
            // Only failures record the task's code, so after a success getErrorCode may still show
            // an older error.
            errorInfo = task.getErrorCode();
        }
        Logger.info("RelationNetServiceImpl", "updateContact result = " + result);
        return result;
    }

    /**
     * Sends a delete request for the account id. The List<String> result's contents are ignored:
     * any non-null list, even an empty one, counts as success. A thrown exception leaves list null
     * and so gives false.
     */
    private boolean applyDelete(ContactCloud contact) {
        if (contact == null || contact.getAccountId() == null || contact.getAccountId().isEmpty()) {
            Logger.error("RelationNetServiceImpl", "updateContact error " + contact);
            return false;
        }
        RelationDelApplyTask task = new RelationDelApplyTask(context, token,contact.getAccountId());
        List<String> list = null;
        try {
            list = task.run();
        } catch (WeaverException e) {
            Logger.warn("RelationNetServiceImpl", "applyDel net fail! WeaverException ", e);
        } catch (RuntimeException e) {
            Logger.warn("RelationNetServiceImpl", "applyDel net fail! RuntimeException ", e);
        }
        boolean result = (list != null);
        Logger.info("RelationNetServiceImpl", "applyDel result = " + result);
        return result;
    }

    private boolean deleteContact(ContactCloud contact) {
        if (contact == null || contact.getAccountId() == null || contact.getAccountId().isEmpty()) {
            Logger.error("RelationNetServiceImpl", "agreeDel error " + contact);
            return false;
        }
        // For example, account "1001" with phone "6001234" sends "6001234", while phone "1381234"
        // keeps "1001".
        String friendId = contact.getAccountId();
        // phone numbers starting with "600" are sent instead of the account id
        if (contact.getPhoneNum()!= null && contact.getPhoneNum().startsWith("600")) {
            friendId = contact.getPhoneNum();
        }
        RelationDelAgreeTask task = new RelationDelAgreeTask(context, token,friendId);
        List<String> list = null;
        try {
            list = task.run();
        } catch (WeaverException e) {
            Logger.warn("RelationNetServiceImpl", "Agree Del net fail! WeaverException ", e);
        } catch (RuntimeException e) {
            Logger.warn("RelationNetServiceImpl", "Agree Del net fail! RuntimeException ", e);
        }
        // As in applyDelete, any non-null list counts as success whatever it holds.
        boolean result = (list != null);
        Logger.info("RelationNetServiceImpl", "applyDel result = " + result);
        return result;
    }

    /**
     * Confirms a relation change with the contact's relation type and description. On success it
     * copies the first returned record into the contact, as updateContact does.
     */
    private boolean changeContactStatus(ContactCloud contact) {
        if (contact == null || contact.getAccountId() == null || contact.getAccountId().isEmpty()) {
            Logger.error("RelationNetServiceImpl", "updateContact error " + contact);
            return false;
        }
        RelationConfirmChangeTask task = new RelationConfirmChangeTask(context, token, contact.getAccountId(), contact.getRelationType(), contact.getRelationDescribe());
        List<ContactCloud> list = null;
        try {
            list = task.run();
        } catch (WeaverException e) {
            Logger.warn("RelationNetServiceImpl", "changeStatus net fail! WeaverException ", e);
        } catch (RuntimeException e) {
            Logger.warn("RelationNetServiceImpl", "changeStatus net fail! RuntimeException ", e);
        }
        // On failure no error code is saved, so getErrorCode still reports an earlier call's code.
        boolean result = (list == null || list.isEmpty() || list.get(0) == null) ? false : true;
        if (result) {
            contact.update(list.get(0));
        }
        Logger.info("RelationNetServiceImpl", "changeStatus result = " + result);
        return result;
    }

    /**
     * Agrees to a relation-type change. Success means only that the task returned a non-null list,
     * and the contact is not updated from the reply.
     */
    private boolean modifyRelationAgree(ContactCloud contact) {
        if (contact == null || contact.getAccountId() == null || contact.getAccountId().isEmpty()) {
            Logger.error("RelationNetServiceImpl", "modifyRelationAgree error " + contact);
            return false;
        }
        RelationModifyAgreeTask task = new RelationModifyAgreeTask(context, token,contact.getAccountId(), contact.getRelationType(), contact.getRelationDescribe());
        List<String> list = null;
        try {
            list = task.run();
        } catch (WeaverException e) {
            Logger.warn("RelationNetServiceImpl", "modifyRelationAgree net fail! WeaverException ", e);
        } catch (RuntimeException e) {
            Logger.warn("RelationNetServiceImpl", "modifyRelationAgree net fail! RuntimeException ", e);
        }
        boolean result = (list != null);
        Logger.info("RelationNetServiceImpl", "modifyRelationAgree result = " + result);
        return result;
    }

    /**
     * Requests a relation-type change with the contact's type and description. The outcome is
     * judged as in modifyRelationAgree: any non-null list is success.
     */
    private boolean modifyRelationType(ContactCloud contact) {
        if (contact == null || contact.getAccountId() == null || contact.getAccountId().isEmpty()) {
            Logger.error("RelationNetServiceImpl", "updateContact error " + contact);
            return false;
        }
        RelationModifyApplyTask task = new RelationModifyApplyTask(context, token,contact.getAccountId(), contact.getRelationType(), contact.getRelationDescribe());
        List<String> list = null;
        try {
            list = task.run();
        } catch (WeaverException e) {
            Logger.warn("RelationNetServiceImpl", "modifyRelationType net fail! WeaverException ", e);
        } catch (RuntimeException e) {
            Logger.warn("RelationNetServiceImpl", "modifyRelationType net fail! RuntimeException ", e);
        }
        boolean result = (list != null);
        Logger.info("RelationNetServiceImpl", "modifyRelationType result = " + result);
        return result;
    }

    /**
     * Exactly one of id or phoneNum is non-null, as chosen by find. Returns null when the task
     * throws or returns null, a new empty ContactDetailCloud when it returns no entries, and
     * otherwise the first entry; later entries are dropped.
     */
    private ContactDetailCloud searchContactDetail(String id, String phoneNum) {
        ContactDetailTask task = new ContactDetailTask(context, token, id, phoneNum);
        ContactDetailCloud contact = null;
        try {
            List<ContactDetailCloud> list = task.run();
            if (list != null) {
                contact = list.isEmpty() ? new ContactDetailCloud() : list.get(0);
            }
        } catch (WeaverException e) {
            Logger.warn("RelationNetServiceImpl", "searchContact net fail! WeaverException ", e);
        } catch (RuntimeException e) {
            Logger.warn("RelationNetServiceImpl", "searchContact net fail! RuntimeException ", e);
        }
        return contact;
    }

    /**
     * Keyword search by page that sits outside the ContactDataStore interface and reports through
     * a Result instead of null.
     */
    public Result<SearchContactJsonModel> searchContactForAll(String keyword, int page) {
        Result<SearchContactJsonModel> result  = new Result<SearchContactJsonModel>();
        SearchContactTask task = new SearchContactTask(context, token, keyword, page);
        try {
            List<SearchContactJsonModel> list = task.run();
            // success is set as soon as run returns, so a null or empty list still counts as
            // success, with value left unset.
            result.success = true;
            if (list != null && !list.isEmpty()) {
                result.value = list.get(0);
            }
        } catch (WeaverException e) {
            result.success = false;
            // The exception's code becomes text. The RuntimeException branch below has no code to
            // copy, so text keeps its initial value there.
            result.text = e.getCode();
            Logger.warn("RelationNetServiceImpl", "searchContact4All net fail! WeaverException ", e);
        } catch (RuntimeException e) {
            result.success = false;
            Logger.warn("RelationNetServiceImpl", "searchContact4All net fail! RuntimeException ", e);
        }
        return result;
    }
}
