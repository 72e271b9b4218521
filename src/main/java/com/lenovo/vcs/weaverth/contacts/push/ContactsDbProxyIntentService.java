/*
 * Runs contact-cache changes from push events on the IntentService worker thread, one intent at a
 * time. Each handled action reads a ContactCloud and an UpdateVersion from the intent, tags the
 * contact with the current account id and writes it to the contact cache. It then broadcasts the
 * change. Adds also post an optional notification that opens a chat and queue removal of the
 * contact from possible friends. Deletes clear chat history unless the contact was blacklisted,
 * and modifies also merge the change into the relation cache.
 */
package com.lenovo.vcs.weaverth.contacts.push;

import android.app.IntentService;
import android.content.Intent;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.cloud.IHistoryService;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.cloud.impl.HistoryServiceCacheImpl;
import com.lenovo.vcs.weaverth.cloud.impl.contacts.ContactServiceCache;
import com.lenovo.vcs.weaverth.contacts.possiblefriend.RemovePossibleFriendOp;
import com.lenovo.vcs.weaverth.dialogue.ChatInfoConverter;
import com.lenovo.vcs.weaverth.dialogue.LeChatEntry;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vcs.weaverth.push.NotificationCenter;
import com.lenovo.vcs.weaverth.relation.data.RelationCacheManager;
import com.lenovo.vcs.weaverth.relation.data.RelationUtil;
import com.lenovo.vcs.weaverth.relation.op.RelationControl;
import com.lenovo.vcs.weaverth.relation.op.ResultCallback;
import com.lenovo.vcs.weaverth.util.AccountTokenHelper;
import com.lenovo.vcs.weaverth.util.CacheUpdateBroadcast;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.model.Gender;
import com.lenovo.vctl.weaverth.model.UpdateVersion;
import com.lenovo.vctl.weaverth.phone.cmd.ViewDealer;

public class ContactsDbProxyIntentService extends IntentService {

    private ContactServiceCache contactCache;
    private IHistoryService historyService;

    /**
     * The caches use the application instance rather than this service, whose own context is not
     * attached until after construction.
     */
    public ContactsDbProxyIntentService() {
        super("ContactsDbProxy");
        contactCache = new ContactServiceCache(YouyueApplication.getInstance());
        historyService = new HistoryServiceCacheImpl(YouyueApplication.getInstance());
    }

    /**
     * Nothing is shown unless notificationOrNot is true; ringornot is passed through to choose
     * whether the notification rings. The same text, formatted with the contact's user name, is
     * passed in two argument positions.
     */
    private void notifyContactAdded(ContactCloud contactCloud, boolean ringornot, boolean notificationOrNot) {

        if (notificationOrNot) {
            NotificationCenter.getInstance(getApplicationContext()).notifyMsgRing(3,
                    buildChatIntent(contactCloud),
                    getApplicationContext().getResources().getString(R.string.addcontact_notification_content, contactCloud.getUserName()),
                    "",
                    getApplicationContext().getResources().getString(R.string.addcontact_notification_content, contactCloud.getUserName()),
                    "",
                    ringornot);
        }
    }

    private void updateRelation(ContactCloud contact) {
        if (contact == null || (contact.getAccountId() == null && contact.getPhoneNum() == null)) {
            Logger.error("ContactsDbProxy", "push contact error " + contact);
        }

        // The account id is the lookup key, with the phone number as fallback: a contact with no
        // account id is looked up by phone number.
        String contactId = (contact.getAccountId() == null) ? contact.getPhoneNum() : contact.getAccountId();
        ContactCloud temp = RelationCacheManager.getInstance().findContact(contactId);
        // An unknown contact triggers a full reload of the relations from the server with no
        // callback. A known one is updated in place from the pushed data.
        if (temp == null) {
            Logger.debug("ContactsDbProxy", "contact not exist: " + contact);
            RelationControl.getInstance().fetchMyServerRelation((ResultCallback) null);
        } else {
            // mark the pushed contact before merging it into the cached one
            contact.setRelationStatus(-2);
            contact.setRelationDir(-1);
            temp.merge(contact);

            Logger.verbose("ContactsDbProxy", "update relation: " +
                        "new= " + contact + ", now = " + temp);

            // Listeners are told of the change only after the cached entry has been merged.
            RelationUtil.notifyRelationUpdate(ContactsDbProxyIntentService.this);
        }
    }

    /**
     * Builds the intent that opens the chat screen with the given contact.
     *
     * @param contactCloud
     * @return the chat intent, or null if contactCloud is null
     */
    public Intent buildChatIntent(ContactCloud contactCloud) {
        Intent chatIntent = null;
        if (contactCloud == null) {
            Logger.error("ContactsDbProxy", "CANNOT start chat activity...");
        } else {
            Logger.info("ContactsDbProxy", "start chat activity..." +
                    "data:" + (contactCloud != null ? contactCloud.toString() : null));

            AccountServiceImpl accService = new AccountServiceImpl(getApplicationContext());
            AccountDetailInfo accountInfo = accService.getCurrentAccount();

            LeChatEntry chatEntry = new LeChatEntry();
            // With no current account, the sender fields of the chat entry stay unset and only the
            // target's fields are filled in.
            if (accountInfo != null) {
                chatEntry.setUserId(String.valueOf(accountInfo.getUserId()));
                chatEntry.setUserName(accountInfo.getName());
                chatEntry.setUserIcon(accountInfo.getPictrueUrl());
                chatEntry.setGender(Gender.getGender(accountInfo.getGender()));
            }

            chatEntry.setPhone(contactCloud.getAccountId());
            chatEntry.setEmail(contactCloud.getUserName());
            chatEntry.setRemark(contactCloud.getPictrueUrl());
            chatEntry.setTargetGender(Gender.getGender(contactCloud.getGender()));

            chatIntent = ChatInfoConverter.buildChatIntent(getApplicationContext(), chatEntry, null, null);
            // NEW_TASK is needed because the activity is started from outside an activity;
            // REORDER_TO_FRONT brings an existing chat screen forward instead of stacking another
            // one.
            chatIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        }
        return chatIntent;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The three action checks are independent ifs, and only one can match a given action
        // string.
        final String action = intent.getAction();
        if ("com.lenovo.vcs.weaverth.contacts.add".equals(action)) {
            ContactCloud contact = intent.getParcelableExtra("CONTACT");
            boolean needRingOrNot = intent.getBooleanExtra("NEEDRINGORNOT", false);
            // Defaults when extras are absent: no ring, but the notification is shown.
            boolean needNotificationOrNot = intent.getBooleanExtra("NEEDNOTIFICATIONORNOT", true);
            // Any failure here (no current account, missing version, cache error) is only logged.
            // The notification and the possible-friend removal below still run afterwards.
            try {
                String masterPhone = (new AccountTokenHelper(getApplicationContext())).getCurrentAccount().getUserId();
                UpdateVersion version = intent.getParcelableExtra("UPDATE_VERSION");
                contact.setMasterPhone(masterPhone);
                contactCache.addSingleContact(contact, version.getContactListVersion());

                CacheUpdateBroadcast.sendAddItemBroadcast(YouyueApplication.getInstance(), "com.lenovo.vctl.phone.cache.category.contact", contact);
            } catch (Exception e) {
                Logger.error("ContactsDbProxy", e.getMessage());
            }
            notifyContactAdded(contact, needRingOrNot, needNotificationOrNot);

            // Removal of the new contact from the possible-friend list is handed to the ViewDealer
            // queue and is not done on this thread.
            RemovePossibleFriendOp op = new RemovePossibleFriendOp(this, contact.getAccountId());
            ViewDealer.getVD().submit(op);
        }
        if ("com.lenovo.vcs.weaverth.contacts.del".equals(action)) {
            ContactCloud contact = intent.getParcelableExtra("CONTACT");
            // getIntExtra returns a primitive that is boxed here, so the value is never null and
            // defaults to 0 when the extra is absent.
            Integer isBlack = intent.getIntExtra("ISBLACKED", 0);
            try {
                String masterPhone = (new AccountTokenHelper(getApplicationContext())).getCurrentAccount().getUserId();
                UpdateVersion version = intent.getParcelableExtra("UPDATE_VERSION");
                contact.setMasterPhone(masterPhone);
                contactCache.deleteSingleContact(contact, version.getContactListVersion());
                // Chat history is kept only when ISBLACKED is 1; with 0 or any other value the
                // history for the contact's account id is deleted.
                if (isBlack == null || isBlack != 1) {
                    historyService.deleteContact(null, contact.getAccountId());
                }
                CacheUpdateBroadcast.sendDeleteItemBroadcast(getApplicationContext(), "com.lenovo.vctl.phone.cache.category.contact", contact);
            } catch (Exception e) {
                Logger.error("ContactsDbProxy", e.getMessage());
            }
        }
        // Profile changes from either action follow the same path. They use the contact object
        // version, while add and delete use the contact list version.
        if ("com.lenovo.vcs.weaverth.contacts.modifyaccount".equals(action) || "com.lenovo.vcs.weaverth.contacts.modify".equals(action)) {
            ContactCloud contact = intent.getParcelableExtra("CONTACT");
            try {
                String masterPhone = (new AccountTokenHelper(getApplicationContext())).getCurrentAccount().getUserId();
                UpdateVersion version = intent.getParcelableExtra("UPDATE_VERSION");
                contact.setMasterPhone(masterPhone);
                contactCache.modifyContact(version.getContactObjectVersion(), contact);
                // A single-item update broadcast in the contact category is sent after the cache
                // write and before the relation cache is updated.
                Intent localIntent = new Intent("com.lenovo.vcs.weaverth.phone.cache.update.singleitem");
                localIntent.addCategory("com.lenovo.vctl.phone.cache.category.contact");
                localIntent.putExtra("com.lenovo.vctl.phone.cache.key.singleitem", contact);
                getApplicationContext().sendBroadcast(localIntent);
                updateRelation(contact);
            } catch (Exception e) {
                Logger.error("ContactsDbProxy", e.getMessage());
            }
        }

    }
}
