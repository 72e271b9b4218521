/*
 * An IntentService that does one-time setup for the process it runs in, on its worker thread,
 * after the application starts it. The first intent loads default config and queues a config
 * check, then registers seven menu providers and maps ten push notice types to handlers. It also
 * queues an audio-mode check, enables resume on network through ViewDealer, reloads emoji and
 * builds a VersionHelper. A static flag set after all of this makes later intents do nothing.
 */
package com.lenovo.vcs.weaverth.integration;

import android.app.IntentService;
import android.content.Intent;

import com.lenovo.vcs.emoj.EmojManager;
import com.lenovo.vcs.weaverth.bi.VersionHelper;
import com.lenovo.vcs.weaverth.contacts.importcontacts.ImportCompletedDialog;
import com.lenovo.vcs.weaverth.contacts.importcontacts.ImportContactsDialog;
import com.lenovo.vcs.weaverth.contacts.importcontacts.ImportingDialog;
import com.lenovo.vcs.weaverth.contacts.push.AddCommentPushHandler;
import com.lenovo.vcs.weaverth.contacts.push.AddContactPushHandler;
import com.lenovo.vcs.weaverth.contacts.push.AddFeedPushHandler;
import com.lenovo.vcs.weaverth.contacts.push.DeleteContactPushHandler;
import com.lenovo.vcs.weaverth.contacts.push.ModifyAccountPushHandler;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vcs.weaverth.message.anongroup.AnonGroupMaskPushHandler;
import com.lenovo.vcs.weaverth.message.anongroup.MessageNotifyHandler;
import com.lenovo.vcs.weaverth.misc.GlobalToastErr;
import com.lenovo.vcs.weaverth.misc.MenuProviderManager;
import com.lenovo.vcs.weaverth.profile.home.op.CheckAudioModeOp;
import com.lenovo.vcs.weaverth.profile.home.op.CheckConfigOp;
import com.lenovo.vcs.weaverth.profile.push.ForceLogoutDialog;
import com.lenovo.vcs.weaverth.push.handler.CommonPushHandler;
import com.lenovo.vcs.weaverth.push.handler.OfflinePushHandler;
import com.lenovo.vcs.weaverth.relation.push.RelationModifyPushHandler;
import com.lenovo.vcs.weaverth.upgrade.DownloadCompletedDialog;
import com.lenovo.vcs.weaverth.upgrade.UpgradeAvailableDialog;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.config.ConfigManager;
import com.lenovo.vctl.weaverth.model.SipNotification;
import com.lenovo.vctl.weaverth.phone.cmd.ViewDealer;
import com.lenovo.vctl.weaverth.push2.PushManager;

public class PhoneProcessInit extends IntentService {
    /**
     * Static, so it outlives each service instance and lasts until the process ends. It is set
     * only after every step succeeds, so an exception midway leaves it false. The next intent then
     * repeats the whole sequence, adding the menu providers again.
     */
    private static boolean initialized = false;

    /**
     * Android instantiates the service through this no-argument constructor; the name labels the
     * worker thread.
     */
    public PhoneProcessInit() {
        super("PhoneProcessInit");
    }

    public PhoneProcessInit(String name) {
        super(name);
    }

    /**
     * The VersionHelper is built and discarded, so any effect of this step lies in its
     * constructor.
     */
    private void initBiStatistics() {
        VersionHelper versionHelper = new VersionHelper(YouyueApplication.getAppContext());
    }

    private void initPlaceholder() {
    }

    /**
     * Each handler is keyed by the integer value of its SipNotification notice type, ten types in
     * all.
     */
    private void registerPushHandlers() {
        PushManager pushManager = PushManager.getManager();
        pushManager.registerHandler(SipNotification.NOTICE_TYPE.ADD_CONTACT.getTypeValue(),
                new AddContactPushHandler());
        pushManager.registerHandler(SipNotification.NOTICE_TYPE.DEL_CONTACT.getTypeValue(),
                new DeleteContactPushHandler());
        pushManager.registerHandler(SipNotification.NOTICE_TYPE.MODIFY_CONTACT.getTypeValue(),
                new RelationModifyPushHandler());
        pushManager.registerHandler(SipNotification.NOTICE_TYPE.MODIFY_ACCOUNT.getTypeValue(),
                new ModifyAccountPushHandler());
        pushManager.registerHandler(SipNotification.NOTICE_TYPE.PUBLISH_FEED.getTypeValue(),
                new AddFeedPushHandler());
        pushManager.registerHandler(SipNotification.NOTICE_TYPE.ADD_COMMENT.getTypeValue(),
                new AddCommentPushHandler());
        pushManager.registerHandler(SipNotification.NOTICE_TYPE.MSG_GET.getTypeValue(),
                new MessageNotifyHandler());
        // register handler for offline messages.
        pushManager.registerHandler(SipNotification.NOTICE_TYPE.OFFLINE_MESSAGE.getTypeValue(),
                new OfflinePushHandler());
        pushManager.registerHandler(SipNotification.NOTICE_TYPE.COMMON_MSG.getTypeValue(),
                new CommonPushHandler());
        pushManager.registerHandler(SipNotification.NOTICE_TYPE.GROUP_MEMBER_CHANGE_MASK.getTypeValue(), 
                new AnonGroupMaskPushHandler());
    }

    public void initEmoji() {
        EmojManager emojManager = EmojManager.getInstance();
        emojManager.reload();
    }

    /**
     * Defaults are loaded before CheckConfigOp is queued, so config values exist before the check
     * runs.
     */
    public void submitConfigCheck() {
        //
        // Init config manager.
        //
        ConfigManager.getInstance(this).loadDefaultConfig();
        CheckConfigOp op = new CheckConfigOp(this);
        ViewDealer.getVD().submit(op);
    }

    /**
     * IntentService handles intents one at a time on a single worker thread, so two intents never
     * run this body at once in this service.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        // Runs the initialization only once per process.
        if (!initialized) {
            Logger.info("IntegrationApplication", "phone process init");

            submitConfigCheck();

            MenuProviderManager.getInstance().addProvider(new DownloadCompletedDialog());
            MenuProviderManager.getInstance().addProvider(new UpgradeAvailableDialog());
            MenuProviderManager.getInstance().addProvider(new ForceLogoutDialog());
            MenuProviderManager.getInstance().addProvider(new GlobalToastErr());
            MenuProviderManager.getInstance().addProvider(new ImportContactsDialog());
            MenuProviderManager.getInstance().addProvider(new ImportingDialog());
            MenuProviderManager.getInstance().addProvider(new ImportCompletedDialog());

            initPlaceholder();

            // Register push handler.
            registerPushHandlers();

            CheckAudioModeOp op = new CheckAudioModeOp(this);
            ViewDealer.getVD().submit(op);
            // The application context is passed because this service stops itself once its intents
            // are handled.
            ViewDealer.getVD().enableResumeOnNetwork(YouyueApplication.getAppContext());
            
            initEmoji();
            initBiStatistics();
            initialized = true;
        }
    }

}
