package com.lenovo.vctl.weaverth.account;

import android.content.Context;

import com.lenovo.vctl.weaverth.common.util.ArgumentChecker;
import com.lenovo.vctl.weaverth.util.log.Logger2;
import com.lenovo.vctl.weaverth.broadcast.CacheControl;
import com.lenovo.vctl.weaverth.broadcast.ContactCache;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.model.ContactDetailCloud;
import com.lenovo.vctl.weaverth.model.Response;
import com.lenovo.vctl.weaverth.model.UpdateVersion;
import com.lenovo.vctl.weaverth.model.UserPraise;
import com.lenovo.vctl.weaverth.model.WeaverUser;
import com.lenovo.vctl.weaverth.parse.task.AccountDetailTask;
import com.lenovo.vctl.weaverth.parse.task.AddBatchContactTask;
import com.lenovo.vctl.weaverth.parse.task.AddContactTask;
import com.lenovo.vctl.weaverth.parse.task.BatchQueryTask;
import com.lenovo.vctl.weaverth.parse.task.BlackListTask;
import com.lenovo.vctl.weaverth.parse.task.ContactInviteTask;
import com.lenovo.vctl.weaverth.parse.task.ContactsAllTask;
import com.lenovo.vctl.weaverth.parse.task.DeleteContactTask;
import com.lenovo.vctl.weaverth.parse.task.GetContactDetailTask;
import com.lenovo.vctl.weaverth.parse.task.JudgeWeaverUserTask;
import com.lenovo.vctl.weaverth.parse.task.ModifyContactTask;
import com.lenovo.vctl.weaverth.parse.task.QueryContactDetailTask;
import com.lenovo.vctl.weaverth.parse.task.ReportUserTask;
import com.lenovo.vctl.weaverth.parse.task.UserPraiseTask;

import java.util.List;
import java.util.Map;

/**
 * Server-backed contact operations. Each call runs one request task; WeaverException passes
 * through unchanged, any other exception is wrapped in a WeaverException. Most writes also update
 * the shared contact cache afterwards.
 */
public class ContactCloudService extends CloudServiceBase<ContactCloud> {

    private static final String TAG = "IContactCloudService";
    private static final String SEPARATOR  = ",";

    private CacheControl mCacheControl;

    public ContactCloudService(Context context) {
        super(context);
        mCacheControl = CacheControl.getInstance();
    }

    /**
     * Repairs the account id on a fetched detail. If the id is missing, not numeric or negative,
     * the requested accountId replaces it. A null cloud is left alone.
     */
    private void checkContactId(ContactDetailCloud cloud, String accountId) {
        if (null != cloud) {
            // Stays -1 when parsing fails, so a null or non-numeric id also counts as invalid
            // below. For example "abc" and "-5" are both replaced, while "0" and "42" are kept.
            long id = -1;
            try {
                id = Long.parseLong(cloud.getAccountId());
            } catch (NumberFormatException e) {
                // do nothing...
            }
            // Zero is treated as a valid id; only negative values are replaced.
            if (id < 0) {
                cloud.setAccountId(accountId);
            }
        }
    }

    /**
     * Query the contact by the special contact id.
     *
     * @param token the token of account
     * @param accountId contact id string to query
     * @return the contact information with detail. null if failed.
     * @throws WeaverException if occur some exception.
     */
    protected ContactDetailCloud getContactInfo(String token, String accountId)
            throws WeaverException {
        ContactDetailCloud contactCloud = null;
        Logger2.info(TAG, "Start to query contact information from server.");
        // A null, empty or whitespace-only accountId is rejected before any request is made. The
        // warning text mentions a phone number, but the value checked is accountId.
        boolean valid = (accountId == null || "".equals(accountId.trim())) ? false : true ;
        if (!valid || token == null) {
            Logger2.warn(TAG, "Finish query contact information FAIL, reason: invalid phone number.");
            return contactCloud;
        }

        try {
            contactCloud = new QueryContactDetailTask(mContext, token, ApiAction.CONTACT_SINGLE_QUERY, accountId).execute();
            Logger2.info(TAG, "Finish getting friend detail SUCCESS");
        } catch (WeaverException e) {
            Logger2.error(TAG, "Query contact information fail!!!ERROR:" + e.getMessage());
            throw e;
        } catch (Exception e) {
            Logger2.exception(TAG, "Query contact information fail!", e);
            throw new WeaverException(e);
        }

        return contactCloud;
    }


    /**
     * Same query action as getContactInfo, but through GetContactDetailTask, with the account id
     * repaired afterwards. Returns null without a request when ArgumentChecker rejects token or
     * accountId.
     */
    protected ContactDetailCloud getContactDetailBase(String token, String accountId)
            throws WeaverException {
        Logger2.info(TAG, "start getting contact detail from server.");
        if (!ArgumentChecker.check("getContactDetailBase", token, accountId)) {
            return null;
        }
        ContactDetailCloud detailCloud = null;
        try {
            detailCloud = new GetContactDetailTask(mContext, token, ApiAction.CONTACT_SINGLE_QUERY, accountId).execute();
            // The repair runs only when execute() returned normally. On an exception nothing is
            // returned, so the caller never sees a half-fixed object.
            checkContactId(detailCloud, accountId);
            Logger2.info(TAG, "finish getting contact detail SUCCESS");
        } catch (WeaverException e) {
            Logger2.error(TAG, "get contact detail fail! error:" + e.getMessage());
            throw e;
        } catch (Exception e) {
            Logger2.exception(TAG, "get contact detail fail!", e);
            throw new WeaverException(e);
        }
        return detailCloud;
    }


    /**
     * Uses the same task type as getContactDetailBase, with the reverse-relation action. The
     * result gets the same account id repair.
     */
    protected ContactDetailCloud getReverseContactRelationBase(String token, String accountId)
            throws WeaverException {
        Logger2.info(TAG, "start getting reverse contact relation from server.");
        if (!ArgumentChecker.check("getReverseContactRelationBase", token, accountId)) {
            return null;
        }
        ContactDetailCloud detailCloud = null;
        try {
            detailCloud = new GetContactDetailTask(mContext, token, ApiAction.GET_REVERSE_CONTACT_RELATION, accountId).execute();
            Logger2.info(TAG, "finish getting reverse contact relation SUCCESS");
            checkContactId(detailCloud, accountId);
        } catch (WeaverException e) {
            Logger2.error(TAG, "get reverse contact relation fail! error:" + e.getMessage());
            throw e;
        } catch (Exception e) {
            Logger2.exception(TAG, "get reverse contact relation fail!", e);
            throw new WeaverException(e);
        }
        return detailCloud;
    }

    /**
     * Query the contact by the special contact id with the range.
     *
     * @param token the token of account
     * @param accountId contact id string to query
     * @param startPos the start position of the query range
     * @param endPos the end position of the query range
     * @return the contact information with detail. null if failed.
     * @throws WeaverException if occur some exception.
     */
    protected ContactDetailCloud getContactInfo(String token, String accountId, int startPos, int endPos)
            throws WeaverException {
        ContactDetailCloud contactCloud = null;
        Logger2.info(TAG, "Start to query contact information from server.");
        boolean valid = (accountId == null || "".equals(accountId.trim())) ? false : true ;
        if (!valid || token == null) {
            Logger2.warn(TAG, "Finish query contact information FAIL, reason: invalid phone number.");
            return contactCloud;
        }

        try {
            // Only this overload passes the range to execute(); the other sends the query without
            // bounds.
            contactCloud = new QueryContactDetailTask(mContext, token, ApiAction.CONTACT_SINGLE_QUERY, accountId).execute(startPos, endPos);
            Logger2.info(TAG, "Finish getting friend detail SUCCESS");
        } catch (WeaverException e) {
            Logger2.error(TAG, "Query contact information fail!!!ERROR:" + e.getMessage());
            throw e;
        } catch (Exception e) {
            Logger2.exception(TAG, "Query contact information fail!", e);
            throw new WeaverException(e);
        }

        return contactCloud;
    }


    /**
     * Convert the account detail to contact.
     *
     * @param accountDetail the account detail bean
     * @return the contact of the account detail
     */
    private ContactCloud accountToContact(AccountDetailInfo accountDetail) {
        ContactCloud contact = null;
        if (null != accountDetail) {
            contact = new ContactCloud();
            contact.setAccountId(accountDetail.getUserId());
            contact.setPhoneNum(accountDetail.getMobileNo());
            contact.setUserName(accountDetail.getName());
            contact.setPictrueUrl(accountDetail.getPictrueUrl());
            contact.setGender(accountDetail.getGender());
            contact.setDevicesInfo(accountDetail.getDevicesInfo());
        }
        return contact;
    }

    /**
     * Adds many contacts in one request. singleAdd only picks which server action is used; both
     * paths go through the same task class and the same cache update. May return null when the
     * server gives no result.
     */
    protected List<ContactCloud> addBatchCloudContact(List<ContactCloud> contacts,
            String token, UpdateVersion version, boolean singleAdd, boolean toNotify)
            throws WeaverException {
        Logger2.info(TAG, "Start to add new contact to server!");
        List<ContactCloud> contactList = null;
        try {
            if (singleAdd) {
                contactList = new AddBatchContactTask(mContext, token,
                        ApiAction.CONTACT_BATH_SINGLE_ADD, contacts, version, toNotify).run();
            } else {
                contactList = new AddBatchContactTask(mContext, token,
                        ApiAction.CONTACT_BATCH_ADD, contacts, version, toNotify).run();
            }
            if (null == contactList) {
                Logger2.warn(TAG, "The result of add contact is null from server!");
            }
        } catch (WeaverException e) {
            // These log texts name the get-all request even though this method adds contacts.
            // Searching logs for add failures will not match them.
            Logger2.error(TAG, "Get all contacts information failed from server!!! ERROR:"
                    + e.getMessage());
            throw e;
        } catch (Exception e) {
            Logger2.exception(TAG, "Get all contacts information failed!!! ERROR:"
                    + e.getMessage(), e);
            throw new WeaverException(e);
        }

        // The cache is only touched after the request succeeded and when version is present. A
        // null version skips caching, because the master phone comes from it.
        ContactCache cache = mCacheControl.getContactCache();
        if (null != cache && null != contactList && null != version) {
            for (ContactCloud newContact : contactList) {
                // Each contact is tagged with the master phone before caching, so cache entries
                // are grouped under the current account.
                newContact.setMasterPhone(version.getMasterPhone());
                cache.addContact(newContact);
            }
        }

        return contactList;
    }

    /**
     * Add the new contact to the server.
     *
     * @param contact the contact need to added to the server
     * @param token the token of account
     * @param version the object to compare version
     * @return the added contact.
     * @throws WeaverException if occur some exception.
     */
    protected ContactCloud addCloudContact(ContactCloud contact, String token, UpdateVersion version)
            throws WeaverException {
         // Does nothing and returns null when contact or token is null. This uses the batch-add
         // action with a single contact.
         ContactCloud contactCloud = null;
        if (contact != null && token != null) {
            try {
                Logger2.info(TAG, "Start to add new contact to server. " + contact.getPhoneNum());
                contactCloud = new AddContactTask(mContext, token, ApiAction.CONTACT_BATCH_ADD,
                        contact, version).execute();
            } catch (WeaverException e) {
                Logger2.error(TAG, "Add new contact failed!!!" + e.getMessage());
                throw e;
            } catch (Exception e) {
                Logger2.exception(TAG, "Add new contact failed!!!" + e.getMessage(), e);
                throw new WeaverException(e);
            }

            ContactCache cache = mCacheControl.getContactCache();
            // Only a non-null server result is cached. The object cached is the server's copy, not
            // the argument.
            if (null != cache && null != contactCloud && null != version) {
                contactCloud.setMasterPhone(version.getMasterPhone());
                cache.addContact(contactCloud);
            }
        }

        return contactCloud;
    }

    /**
     * Add the new contact to the server.
     *
     * @param contact the contact need to added to the server
     * @param token the token of account
     * @param version the object to compare version
     * @param passive true :passive add contact; false : positive add contact
     * @return the added contact.
     * @throws WeaverException if occur some exception.
     */
    protected ContactCloud addSingleCloudContact(ContactCloud contact, String token,
            UpdateVersion version, boolean passive) throws WeaverException {
        ContactCloud contactCloud = null;
        // A contact without a phone number is rejected here, unlike addCloudContact, which checks
        // only contact and token.
        if (null != contact && null != contact.getPhoneNum() && token != null) {
            try {
                Logger2.info(TAG, "Start to add single contact to server. " + contact.getPhoneNum());
                // passive true selects the passive-add action, and false the single-add action.
                // Caching is identical in both cases.
                if (passive) {
                    contactCloud = new AddContactTask(mContext, token, ApiAction.CONTACT_PASSIVE_ADD,
                            contact, version).execute();
                } else {
                    contactCloud = new AddContactTask(mContext, token, ApiAction.CONTACT_SINGLE_ADD,
                            contact, version).execute();
                }

            } catch (WeaverException e) {
                Logger2.error(TAG, "Add single contact failed!!!" + e.getMessage());
                throw e;
            } catch (Exception e) {
                Logger2.exception(TAG, "Add single contact failed!!!" + e.getMessage(), e);
                throw new WeaverException(e);
            }

            ContactCache cache = mCacheControl.getContactCache();
            if (null != cache && null != contactCloud && null != version) {
                contactCloud.setMasterPhone(version.getMasterPhone());
                cache.addContact(contactCloud);
            }
        }

        return contactCloud;
    }

    /**
     * Modify the contact alias name information to the server.
     *
     * @param contact the contact need to be modified to the server
     * @param token the token of account
     * @param version the object to compare version
     * @return the modified contact.
     * @throws WeaverException if occur some exception.
     */
    protected ContactCloud modifyCloudContact(ContactCloud contact, String token, UpdateVersion version)
            throws WeaverException {
        ContactCloud contactCloud = null;
        // Modification needs an account id, because the contact is addressed by it. A missing id
        // returns null without a request.
        if (null != contact && token != null && null != contact.getAccountId()) {
            try {
                Logger2.info(TAG, "Start to modify contact alias on the server. " + contact.getAccountId());
                contactCloud = new ModifyContactTask(mContext, 
                        token, ApiAction.CONTACT_SINGLE_MODIFY,
                        contact, version).execute();
            } catch (WeaverException e) {
                Logger2.error(TAG, "Modify contact alias on the server failed!!!ERROR:" + e.getMessage());
                throw e;
            } catch (Exception e) {
                Logger2.exception(TAG, "Modify contact alias on the server failed!", e);
                throw new WeaverException(e);
            }

            ContactCache cache = mCacheControl.getContactCache();
            if (null != cache && null != contactCloud && null != version) {
                contactCloud.setMasterPhone(version.getMasterPhone());
                // Uses updateContact rather than addContact, so it relies on the cache's own
                // handling of an existing entry.
                cache.updateContact(contactCloud);
            }
        }

        return contactCloud;
    }

    /**
     * Delete the expected contact from the server.
     * 
     * @param userId the user id of account
     * @param accountId the contact id need to be deleted
     * @param token the token of account
     * @param version the object to compare version
     * @return delete result. true means success, and false means failed.
     * @throws WeaverException if occur some exception.
     */
    protected boolean deleteCloudContact(String userId, String accountId, String token, UpdateVersion version)
            throws WeaverException {

        boolean deleteResult = false;
        // Either id may be null, but not both, and token must be present.
        if ((accountId != null || userId != null) && token != null) {
            try {
                Logger2.info(TAG, "Start to delete contact on the server. " + accountId);
                deleteResult = new DeleteContactTask(mContext, token,
                        ApiAction.CONTACT_SINGLE_DELETE, accountId, userId, version).execute();
            } catch (WeaverException e) {
                Logger2.error(TAG, "Delete contact from server failed!!!ERROR:" + e.getMessage());
                throw e;
            } catch (Exception e) {
                Logger2.exception(TAG, "Delete contact failed!!!", e);
                throw new WeaverException(e);
            }

            ContactCache cache = mCacheControl.getContactCache();
            // The cache entry is removed only when the server reported success. It is removed by
            // accountId alone, so a delete by userId only (accountId null) passes null to
            // removeContact.
            if (null != cache && deleteResult && null != version) {
                cache.removeContact(version.getMasterPhone(), accountId);
            }
        }

        return deleteResult;
    }

    /**
     * Get the information for special user from the server.
     *
     * @param token the token of account
     * @param contact the contact need to query
     * @return contact information, if account not exist for special id, then will return null.
     * @throws WeaverException if occur some exception.
     */
    protected ContactCloud getUserInfo(String token, ContactCloud contact) throws WeaverException {
        ContactCloud accountInfo = null;
        // contact is dereferenced before the token check, so a null contact throws
        // NullPointerException rather than returning null.
        String mobile = contact.getPhoneNum();
        String accountId = contact.getAccountId();
        if (token != null) {
            try {
                Logger2.info(TAG, "Start to query user information from server." + mobile);
                // The account detail goes through accountToContact, so a null detail from the
                // server becomes a null result.
                accountInfo = accountToContact(new AccountDetailTask(mContext,
                        token,
                        ApiAction.CONTACT_ACCOUNT_DETAIL,
                        null, mobile, accountId).execute());

            } catch (WeaverException e) {
                Logger2.error(TAG, "Get user information fail!!!ERROR:" + e.getMessage());
                throw e;
            } catch (Exception e) {
                Logger2.exception(TAG, "Get user information fail!", e);
                throw new WeaverException(e);
            }

        }
        return accountInfo;
    }

    protected boolean reportUserBase(String token, ContactCloud contact, int type) throws WeaverException {
        boolean result = false;
        // An empty token is rejected here as well as a null one; most other methods only check for
        // null.
        if (token == null || token.isEmpty() || contact == null) {
            return result;
        }
        try {
            Logger2.info(TAG, "start report user task");
            // Success means the task returned any non-null result; the content of that result is
            // not inspected.
            result = (new ReportUserTask(mContext, token, ApiAction.REPORT_USER,
                    contact.getAccountId(), type).run() != null);
        } catch(WeaverException e) {
            Logger2.exception(TAG, "report user task ERROR:" + e.getMessage(), e);
            throw e;
        } catch (Exception e) {
            Logger2.exception(TAG, "report user task ERROR:" + e.getMessage(), e);
            throw new WeaverException(e);
        }
        return result;
    }

    protected List<UserPraise> getUserPraiseCountBase(String token, int type, String[] accountIds) throws WeaverException {
        List<UserPraise> userPraiseList = null;
        // The explicit null and length checks run after ArgumentChecker, so an empty id array
        // returns null with no request.
        if (!ArgumentChecker.check(token, accountIds) || accountIds == null || accountIds.length <= 0) {
            return userPraiseList;
        }

        try {
            Logger2.info(TAG, "start user praise task-count");
            userPraiseList = new UserPraiseTask(
                    mContext, token, ApiAction.USER_PRAISE_GET_COUNT, type, accountIds, null).run();
        } catch (WeaverException e) {
            Logger2.exception(TAG, "user praise task-count ERROR:" + e.getMessage(), e);
            throw e;
        } catch (Exception e) {
            Logger2.exception(TAG, "user praise task-count ERROR:" + e.getMessage(), e);
            throw new WeaverException(e);
        }
        return userPraiseList;
    }

    protected UserPraise doUserPraiseBase(String token, int type, String accountId, String contentId) throws WeaverException {
        UserPraise userPraise = null;
        if (!ArgumentChecker.check(token, accountId, contentId)) {
            return userPraise;
        }

        try {
            Logger2.info(TAG, "start user praise task-do");
            List<UserPraise> praiseList = new UserPraiseTask(
                    mContext, token, ApiAction.USER_PRAISE_PRAISE, type, new String[] { accountId }, contentId).run();
            if (praiseList != null && praiseList.size() > 0) {
                userPraise = praiseList.get(0);
            }
        } catch (WeaverException e) {
            Logger2.exception(TAG, "user praise task-do ERROR:" + e.getMessage(), e);
            throw e;
        } catch (Exception e) {
            Logger2.exception(TAG, "user praise task-do ERROR:" + e.getMessage(), e);
            throw new WeaverException(e);
        }
        return userPraise;
    }

    /*
     * get the black list.
     */
    protected Response<List<ContactCloud>> getBlackListResp(String token, int type, UpdateVersion v) {
        if (!ArgumentChecker.check("getBlackListResp", token)) {
            return null;
        }
        return new BlackListTask(mContext, token, null, ApiAction.BLACK_LIST_LIST, null).exec();
    }

    /*
     * add a contact to your black list.
     */
    protected ContactCloud addToBlackListBase(String token, ContactCloud contact, UpdateVersion v) throws WeaverException {
        if (token == null || contact == null) {
            return null;
        }
        BlackListTask task;
        try {
            Logger2.info(TAG, "Start blacklist task-add");
            task = new BlackListTask(mContext, token, null, ApiAction.BLACK_LIST_ADD, contact.getAccountId());
            task.run();
        } catch (WeaverException e) {
            Logger2.exception(TAG, "blacklist task-add ERROR:" + e.getMessage(), e);
            throw e;
        } catch (Exception e) {
            Logger2.exception(TAG, "blacklist task-add ERROR:" + e.getMessage(), e);
            throw new WeaverException(e);
        }
        // Errors reported through the task's status, not as exceptions, show up here as null. The
        // contact returned is the argument itself, not a server copy.
        return task.isRequestSuccess() ? contact : null;
    }

    /*
     * remove a contact from your black list.
     */
    protected boolean removeFromBlackListBase(String token, ContactCloud contact, UpdateVersion v) throws WeaverException {
        if (token == null || contact == null) {
            return false;
        }
        BlackListTask task;
        try {
            Logger2.info(TAG, "Start blacklist task-remove");
            task = new BlackListTask(mContext, token, null, ApiAction.BLACK_LIST_REMOVE, contact.getAccountId());
            task.run();
        } catch (WeaverException e) {
            Logger2.exception(TAG, "blacklist task-remove ERROR:" + e.getMessage(), e);
            throw e;
        } catch (Exception e) {
            Logger2.exception(TAG, "blacklist task-remove ERROR:" + e.getMessage(), e);
            throw new WeaverException(e);
        }
        // Returns false both for an unsuccessful request and for missing arguments. Callers cannot
        // tell the two apart.
        return task.isRequestSuccess() ? true : false;
    }


    /**
     * Joins the entries with commas and no trailing separator. For example, ["a","b","c"] gives
     * "a,b,c" and an empty list gives "". A null list throws NullPointerException.
     */
    private String listToString(List<String> mobiles) {
        int size = mobiles.size();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < size; i++) {
            sb.append(mobiles.get(i));
            if (i+1 < size)
                sb.append(SEPARATOR);
        }
        return sb.toString();
    }

    /**
     * Query weaverUser from server by mobile and accountId.
     *
     * @param token the token of account
     * @param jsonStr the string containing the users need to query
     * @return the list of users type contact. null if failed.
     * @throws WeaverException if occur some exception.
     */
    protected List<WeaverUser> isWeaverUserVersion2(String token, String jsonStr) throws WeaverException {
        // A null jsonStr returns null without a request. A null token is not checked here and is
        // passed on to the task.
        List<WeaverUser> userCloudList =  null;
        if (jsonStr != null) {
            try {
                Logger2.info(TAG, "Get weaver user(version2) from server, start..");
                userCloudList = new JudgeWeaverUserTask(mContext,
                        jsonStr, token, ApiAction.CONTACT_CHECK_USERS).run();
            } catch (WeaverException e) {
                Logger2.error(TAG, "WeaverCloudException happen when check weaver user(version2) !ERROR:" + e.getMessage());
                throw e;
            } catch (Exception e) {
                Logger2.exception(TAG, "Exception when query weaver user(version2)!", e);
                throw new WeaverException(e);
            }
        }
        return userCloudList;
    }

    /**
     * Query weaverUser from server by mobiles.
     *
     * @param token the token of account
     * @param mobiles the string containing phone numbers need to query
     * @return the list of users type contact. null if failed.
     * @throws WeaverException if occur some exception.
     */
    protected List<WeaverUser> isWeaverUser(String token, String mobiles) throws WeaverException {
        List<WeaverUser> userCloudList =  null;
        // mobiles is expected to be a single string, such as a comma-joined list. A null value
        // skips the request.
        if (mobiles != null) {
            try {
                Logger2.info(TAG, "Get weaverUser from server, start..");
                userCloudList = new JudgeWeaverUserTask(mContext,
                        mobiles, token, ApiAction.CONTACT_CHECK_USER).run();

            } catch (WeaverException e) {
                Logger2.error(TAG, "WeaverCloudException happen when check weaver user!ERROR:" + e.getMessage());
                throw e;
            } catch (Exception e) {
                Logger2.exception(TAG, "Exception when query weaver user!", e);
                throw new WeaverException(e);
            }
        }
        return userCloudList;
    }

    /**
     * Query users from server by user ids.
     *
     * @param token the token of account
     * @param ids the string containing user ids need to query
     * @return the list of users type contact. null if failed.
     * @throws WeaverException if occur some exception.
     */
    protected List<ContactCloud> batchQueryUsersBase(String token, String ids) throws WeaverException {
        List<ContactCloud> userList = null;
        if (token == null || ids == null) {
            return userList;
        }
        Logger2.info(TAG, "Start to query users ... ");
        try {
            userList = new BatchQueryTask(mContext, token, ids, ApiAction.ACCOUNT_BATCH_QUERY).run();
        } catch (WeaverException e) {
            Logger2.error(TAG, "Batch query users by mobiles from server failed!!! ERROR:" + e.getMessage());
            throw e;
        } catch (Exception e) {
            Logger2.exception(TAG, "Batch query users by mobiles failed!!!", e);
            throw new WeaverException(e);
        }
        return userList;
    }

    /**
     * send contact invite SMS content to the contact
     *
     * @param token the token of account
     * @param mobileNo the mobile number of the contact
     * @return the ContactCloud Object.
     * @throws WeaverException if occur some exception.
     */
    protected ContactCloud inviteContactBase(String token, String mobileNo, String smsBody) throws WeaverException {

        ContactCloud contact = null;

        if (token == null) {
            Logger2.error(TAG, "token is null.");
            return contact;
        }

        Logger2.info(TAG, "Start contact invite...");
        try {
            contact = new ContactInviteTask(mContext, token, ApiAction.INVITE_CONTACT, mobileNo, smsBody).execute();
        } catch (WeaverException we) {
            Logger2.error(TAG, "Finish contact invite FAIL. reason : WeaverException.");
            throw we;
        } catch (Exception e) {
            Logger2.error(TAG, "Finish contact invite FAIL. reason : Exception.");
            throw new WeaverException(e);
        }
        Logger2.info(TAG, "Finish contact invite...");

        return contact;
    }

    /**
     * check the contact invite for the contact
     *
     * @param token the token of account
     * @param mobileNo the mobile number of the contact
     * @return boolean.
     * @throws WeaverException if occur some exception.
     */
    protected boolean checkContactInvite(String token, String mobileNo, String smsBody) throws WeaverException {

        boolean result = false;
        ContactCloud contact = null;
        if (token == null) {
            Logger2.error(TAG, "token is null.");
            return result;
        }

        Logger2.info(TAG, "Start checking contact invite...");
        try {
            // The same task is used for checking as for sending; only the action differs. Any
            // non-null contact counts as success.
            contact = new ContactInviteTask(mContext, token,
                    ApiAction.INVITE_CONTACT_CHECK, mobileNo, smsBody).execute();
            if (contact != null) {
                result = true;
                Logger2.info(TAG, "Finish checking contact invite. SUCCESS");
            }
        } catch (WeaverException we) {
            Logger2.error(TAG, "Finish checking contact invite FAIL. reason : server returns error code:"
                    + we.getMessage());
            throw we;
        } catch (Exception e) {
            Logger2.exception(TAG, "Finish checking contact invite FALI. reason : excpetion occurred.", e);
            throw new WeaverException(e);
        }

        return result;
    }



    /**
     * A shortcut for fetching all contacts with the get-all action.
     */
    protected List<ContactCloud> getAllCloudContact(String token, UpdateVersion version)
            throws WeaverException {
        return getAllContactsInfo(token, ApiAction.CONTACT_GET_ALL, version);
    }


    /**
     * Get all the contacts from the server.
     * 
     * @param token the token of account
     * @return the all contact list information, including contact name, phone, photo url, gender,sync.
     * null if failed.
     * @throws WeaverException if occur some exception.
     */
    protected List<ContactCloud> getAllContactsInfo(String token, ApiAction action, UpdateVersion version) throws WeaverException {
        if (token == null) {
            return null;
        }
        List<ContactCloud> contactList = null;
        ContactsAllTask task = null;
        try {
            Logger2.info(TAG, "Get all contacts information from server." + action);
            task = new ContactsAllTask(mContext, token, version);
            // The in-memory contact map is prepared only when a cache exists and version is given.
            // Otherwise getContactsMem below may hold nothing, and the cache is left alone.
            if (null != mCacheControl.getCache() && null != version) {
                task.initContactsMem();
                contactList = task.run();
            } else {
                contactList = task.run();
            }
        } catch (WeaverException e) {
            Logger2.error(TAG, "Get all contacts information failed from server!!! ERROR:"
                    + e.getMessage());
            throw e;
        } catch (Exception e) {
            Logger2.exception(TAG, "Get all contacts information failed!!! ERROR:"
                    + e.getMessage(), e);
            throw new WeaverException(e);
        }
       
        // This runs after the request, so a failed request never changes the cache.
        Map<String, ContactCloud> allContacts = task.getContactsMem();
        ContactCache cache = null;
        if (null != allContacts && null != version) {
            // When the map holds exactly the server's total, for example 120 of 120, it replaces
            // the whole contact cache. A partial result, say 50 of 120, is merged into the
            // existing cache instead.
            if (version.getTotal() == allContacts.size()) {
                cache = new ContactCache(version.getMasterPhone(), allContacts);
                mCacheControl.setContactCache(cache);
            } else {
                // The merge needs an existing contact cache. When none exists yet, the partial
                // result is not cached.
                cache = mCacheControl.getContactCache();
                if (null != cache) {
                    cache.putAllContacts(allContacts);
                }
            }
        }
        return contactList;
    }
    

}
