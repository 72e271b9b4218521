/*
 * Android service that runs account login requests and reports their outcome by broadcast. Static
 * helpers start it with an action, credentials, a finish intent and a bit mask of the statuses
 * that should fire it. onStartCommand queues that intent through the binder's handleCommand,
 * rewrites the cached LoginStatus row for the login type and starts a LoginRetryTask thread.
 * Results arrive through handleLoginResult and the binder's reportCode, which both go through
 * updateLoginStatus: each real status change is saved, and every queued command whose mask shares
 * a bit with the new status is broadcast. onCreate must run first, because it builds the caches
 * and services.
 */
package com.lenovo.vcs.weaverth.profile.login.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.lenovo.vcs.weaverth.cache.service.AccountCacheService;
import com.lenovo.vcs.weaverth.cache.service.CacheCoreManager;
import com.lenovo.vcs.weaverth.cache.service.CacheShell;
import com.lenovo.vcs.weaverth.cache.service.LoginStatusCacheService;
import com.lenovo.vcs.weaverth.cloud.IAccountService;
import com.lenovo.vcs.weaverth.cloud.IConfigService;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.cloud.impl.ConfigServiceImpl;
import com.lenovo.vcs.weaverth.profile.CallExternalHelper;
import com.lenovo.vcs.weaverth.profile.login.service.onestep.OneStepLogin;
import com.lenovo.vcs.weaverth.profile.login.service.tmp.LoginTmpHelper;
import com.lenovo.vcs.weaverth.profile.login.service.tmp.TmpInfo;
import com.lenovo.vcs.weaverth.profile.setting.op.MoreGetSelfDetailOp;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vctl.weaverth.common.util.ArgumentChecker;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.util.log.Logger2;
import com.lenovo.vctl.weaverth.config.ConfigManager;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.model.AccountInfo;
import com.lenovo.vctl.weaverth.model.LoginStatus;
import com.lenovo.vctl.weaverth.phone.cmd.ViewDealer;
import com.lenovo.vctl.weaverth.phone.helper.CrashHandler;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;

public class WeaverLoginService extends Service {

    public static final String[] errorCodes = {"ERROR_00001",
            "ERROR_00020", "ERROR_00021", "ERROR_00200",
            "ERROR_00201", "ERROR_00075",
            "USS-0101", "USS-0103", "USS-0111",
            "USS-0161", "USS-0162",
            "USS-0163", "USS-0103" };

    IAccountService accountService = null;

    IConfigService configService = null;

    /**
     * Third-party account from the last openaccount intent. onStartCommand overwrites it, possibly
     * with null, and handleLoginResult copies its source, token and uid onto the stored account
     * for type-6 logins.
     */
    AccountInfo thirdPartyAccountInfo = null;

    /**
     * Account from the last successful handleLoginResult. updateLoginStatus attaches it to each
     * broadcast it fires, and it is never reset, so later broadcasts carry it too.
     */
    private AccountInfo loginSuccessAccountInfo = null;

    /**
     * Commands waiting for a status that matches their fire mask. With capacity 32, add throws
     * IllegalStateException when the queue is full; handleCommand first removes entries with the
     * same action, so each non-null action holds at most one slot.
     */
    ArrayBlockingQueue<ServiceCommand> pendingIntents = new ArrayBlockingQueue<ServiceCommand>(32);

    LoginStatusCacheService loginStatusCache;

    private CacheCoreManager cacheCoreManager;

    private AccountCacheService accountCache;

    /**
     * Time of the last real status change. handleCommand compares a request's timestamp with it to
     * decide whether the stored status can answer the request at once.
     */
    long lastLoginStatusTime = 0L;

    OneStepLogin oneStepLogin;

    long lastStartTime = 0L;

    /**
     * Current LoginRetryTask thread. ensureLoginThread replaces it and stopLoginThread clears it
     * after interrupting.
     */
    private Thread loginThread;
    
    /**
     * Status code to name map, read only for logging in this class. The composite masks are unions
     * of the single bits: 65280 = 3840 | 61440, 3840 covers 256 and 512, and 61440 covers 4096 and
     * 8192.
     */
    public static final HashMap<Integer, String> loginStatusNames = new HashMap<Integer, String>();
    
    static {
        loginStatusNames.put(0, "LOGIN_NODATA");
        loginStatusNames.put(1, "LOGIN_HTTP");
        loginStatusNames.put(2, "LOGIN_HTTP_PASS");
        loginStatusNames.put(4, "LOGIN_SIP_READY");
        loginStatusNames.put(8, "LOGIN_SUCCESS");
        loginStatusNames.put(65280, "LOGIN_ANYERROR");
        loginStatusNames.put(3840, "LOGIN_HTTPERROR");
        loginStatusNames.put(61440, "LOGIN_SIPERROR");
        loginStatusNames.put(256, "LOGIN_FAILED_HTTP_NW");
        loginStatusNames.put(512, "LOGIN_FAILED_HTTP_ACCOUNT");
        loginStatusNames.put(16, "LOGIN_FAILED_HTTP_INTERRUPTTED");
        loginStatusNames.put(32, "LOGIN_FAILED_MANUALLYLOGOUT");
        loginStatusNames.put(4096, "LOGIN_FAILED_SIP_NW");
        loginStatusNames.put(8192, "LOGIN_FAILED_SIP_ACCOUNT");
    };

    @Override
    public void onCreate() {
        accountService = new AccountServiceImpl(getApplicationContext());
        configService = new ConfigServiceImpl(getApplicationContext());
        // Publishing the binder lets the static notifyLoginStatus route codes through reportCode
        // while this service exists.
        ServiceHolder.service = binder;
        cacheCoreManager = CacheCoreManager.getInstance(getApplicationContext());
        CacheShell shell = new CacheShell(getApplicationContext());
        accountCache = shell.getAccountCache();
        loginStatusCache = shell.getLoginStatusCache();
        oneStepLogin = new OneStepLogin(this);
        oneStepLogin.setCallback(new SmsResultListener(this));
        Logger.debug("WeaverLoginService_login", "WeaverLoginService onCreate");
    }

    @Override
    public void onDestroy() {
        Logger2.info(OneStepLogin.TAG, "----------onDestroy");
        // Releases the one-step helper created in onCreate.
        oneStepLogin.release();
    }

    private void ensureLoginThread() {
        // A new thread starts only when there is none, the old one has finished, or it is flagged
        // interrupted, so repeated start commands reuse a live thread.
        if (loginThread == null || !loginThread.isAlive() || loginThread.isInterrupted()) {
            loginThread = new Thread(new LoginRetryTask(this));
            loginThread.setName("LoginServ-" + loginThread.getId());
            loginThread.start();
        }
    }

    /**
     * Two paths. With the binder published, the code goes through reportCode, which saves it and
     * fires matching pending intents only if a valid status is stored. Without the binder, the
     * first cached status row is overwritten directly: no intents fire and lastLoginStatusTime
     * stays the same. With no row, or a null context, nothing happens.
     */
    public static void notifyLoginStatus(int loginStatus, Context context) {
        if (ServiceHolder.service != null) {
            try {
                ServiceHolder.service.reportCode(loginStatus);
            } catch (RemoteException e) {
                CrashHandler.handleThrowable(e, false);
            }
        } else if (context != null) {
            CacheShell shell = new CacheShell(context.getApplicationContext());
            LoginStatusCacheService loginStatusCache = shell.getLoginStatusCache();
            List<LoginStatus> q = loginStatusCache.query(0);
            if (q != null && !q.isEmpty()) {
                LoginStatus ls = q.get(0);
                ls.status = loginStatus;
                loginStatusCache.update(ls);
            }
        }
    }

    /**
     * Starts a manual one-step login and queues the finish broadcast. The mask 65282 is 65280 | 2,
     * so status 2 (2 & 65282 = 2) or 512 (512 & 65282 = 512) fires it, while 4 or 8 leaves it
     * queued.
     */
    public static void loginOneStep(Context context) {
        Logger.debug("WeaverLoginService_login", "loginOneStep");
        Intent service = new Intent("com.lenovo.vctl.weaverth.service.login.onestep");
        service.putExtra("weaver.manualattempt", 1);
        service.putExtra("weaver.login.pending.intent", new Intent(
                "com.lenovo.vcs.phone.weaverth.login.finish"));
        // handleCommand answers from the stored status at once if the status changed at or after
        // this moment.
        service.putExtra("weaver.login.pending.intent.timestamp", System.currentTimeMillis());
        // any error or http pass
        service.putExtra("weaver.login.intent.fire.condition", 65282);
        // setPackage limits the start intent to this application's own components.
        service.setPackage(context.getPackageName());
        context.startService(service);
    }

    /**
     * Same flow as loginOneStep, but for a third-party account sent as a parcelable extra, which
     * onStartCommand keeps in thirdPartyAccountInfo.
     */
    public static void loginOpen3rd(Context context, AccountInfo accountInfo) {
        Logger.debug("WeaverLoginService_login", "loginOpen3rd");
        Intent service = new Intent("com.lenovo.vctl.weaverth.service.login.openaccount");
        service.putExtra("weaver.manualattempt", 1);
        service.putExtra("weaver.loginAccountInfo", accountInfo);
        service.putExtra("weaver.login.pending.intent", new Intent(
                "com.lenovo.vcs.phone.weaverth.login.finish"));
        service.putExtra("weaver.login.pending.intent.timestamp", System.currentTimeMillis());
        service.putExtra("weaver.login.intent.fire.condition", 65282);
        service.setPackage(context.getPackageName());
        context.startService(service);
    }

    /**
     * Password login. ls must not be null, and its check-code fields are forwarded only when
     * checkcoderq is 1.
     */
    public static void loginWeaver(Context context, LoginStatus ls, String username, String password) {
        Logger.debug("WeaverLoginService_login", "loginWeaver");
        Intent service = new Intent("com.lenovo.vctl.weaverth.service.forcelogin");
        service.putExtra("passport", username);
        service.putExtra("passwd", password);
        if (ls.checkcoderq == 1) {
            service.putExtra("checkcodeinput", ls.ccinput);
            service.putExtra("checkcoderandom", ls.ccrandom);
        }
        service.putExtra("weaver.manualattempt", 1);
        service.putExtra("weaver.logintype", ls.loginType);
        service.putExtra("weaver.login.pending.intent", new Intent(
                "com.lenovo.vcs.phone.weaverth.login.finish"));
        service.putExtra("weaver.login.pending.intent.timestamp", System.currentTimeMillis());
        service.putExtra("weaver.login.intent.fire.condition", 65282);
        service.setPackage(context.getPackageName());
        context.startService(service);
    }

    /**
     * Marks the target as type 6 and copies source, token and uid. Nothing happens when either
     * side is null, so missing third-party info leaves the account as it was.
     */
    private void copyAccountExtras(AccountInfo from, AccountInfo to) {
        if (from != null && to != null) {
            to.setIsLenovo(6);
            to.setAccountSrc(from.getAccountSrc());
            to.setExtraToken(from.getExtraToken());
            to.setExtraUid(from.getExtraUid());
        }
    }
    
    /**
     * Rewrites the row. New login requests use this, and so does updateLoginStatus when query(0)
     * finds no row; the delete always runs before the insert.
     */
    private void saveLoginStatus(LoginStatus ls){
        loginStatusCache.delete((List<LoginStatus>) null);
        loginStatusCache.insert(ls);
    }

    /**
     * Status 2 always sends the promotion broadcast, even when the stored status is already 2.
     * Everything else happens only on a real change: the time is stamped, the row is updated or
     * created, and each matching pending command is broadcast with the status and removed.
     * Reporting the same code twice therefore never fires a command twice.
     */
    void updateLoginStatus(LoginStatus ls, int newStatus) {
        if (newStatus == 2) {
            Logger.info("WeaverLoginService_login", "Login success, notify promotion msg.");
            Intent promotionServiceIntent = new Intent();
            promotionServiceIntent.setAction("com.lenovo.vctl.weaverth.promotion.clearUngisterPromotionMsg");
            getApplicationContext().sendBroadcast(promotionServiceIntent);
        }
        // Compares against the status on the passed object, which may differ from the cached row.
        boolean intactStatus = ls.status == newStatus;
        if (intactStatus) {
            Logger.debug("WeaverLoginService_login", "login status intact:" + loginStatusNames.get(ls.status));
        } else {
            lastLoginStatusTime = System.currentTimeMillis();
            ls.status = newStatus;
            // An existing row is updated in place; when there is none, saveLoginStatus creates it.
            List<LoginStatus> query = loginStatusCache.query(0);
            if (query != null && !query.isEmpty()) {
                Logger.info("WeaverLoginService_login", "setLoginStatus ls:" + ls);
                loginStatusCache.update(ls);
            } else {
                Logger.info("WeaverLoginService_login", "setLoginStatus ls:" + ls);
                saveLoginStatus(ls);
            }

            // ArrayBlockingQueue's iterator is weakly consistent and supports remove, so commands
            // that other threads add during this loop do not make it throw.
            Iterator<ServiceCommand> it = pendingIntents.iterator();
            while (it.hasNext()) {
                ServiceCommand serviceCommand = it.next();
                // The test is a bit overlap. For mask 65282 and new status 4096, 4096 & 65282 =
                // 4096 > 0, so the command fires; for status 8 the result is 0 and it stays
                // queued. The default mask -1 matches any positive status.
                if ((serviceCommand.startId & newStatus) > 0) { // if there is
                                                                // needs to
                                                                // fire these
                                                                // intents,fire
                                                                // it and remove
                                                                // them
                    serviceCommand.intent.putExtra("loginstatus", ls);
                    if (loginSuccessAccountInfo != null) {
                        serviceCommand.intent.putExtra("weaver.loginSuccessAccountInfo",
                                this.loginSuccessAccountInfo);
                    }
                    getApplicationContext().sendBroadcast(serviceCommand.intent);
                    it.remove();
                    Logger.debug("WeaverLoginService_login", "firing intent:" + serviceCommand.intent);
                } else {
                    Logger.debug("WeaverLoginService_login", "not firing intent:" + serviceCommand.intent);
                }
            }
        }
    }

    /**
     * A null info is a failed HTTP login: status 512 is set, the failure is reported and false is
     * returned. Otherwise the switch on ls.is_lenovo sets the account source and any type-specific
     * fields. The account is then cached and status 2 is set, which fires matching intents. SIP,
     * LPS, audio mode and token renewal follow, and true is returned.
     */
    boolean handleLoginResult(AccountInfo info, LoginStatus ls) {
        int loginType = ls.is_lenovo;
        boolean success = true;
        ConfigManager configManager = ConfigManager.getInstance(getApplicationContext());
        String deviceInfo = CommonUtil.getPhoneStatus(getApplicationContext());
        
        // Read before any change, so it reflects the account stored before this login.
        AccountDetailInfo currentAccount = accountService.getCurrentAccount();
        if (info != null) {
            Logger.debug("WeaverLoginService_login", "login success:" + info);
            switch (loginType) {
                case 0:// weaver account
                    recordLoginHistory(info, ls);
                    info.setAccountSrc(1);
                    break;
                case 6: // open account login
                    if (info.getMobileNo() == null || info.getMobileNo().isEmpty()) {
                        // For open-account logins the passport falls back to the user id when
                        // there is no mobile number.
                        ls.passport = info.getUserId();
                    } else {
                        ls.passport = info.getMobileNo();
                    }
                    info.setAccountSrc(7);
                    break;
                case 7: // tmp account
                    TmpInfo tmpInfo = LoginTmpHelper.getTmpInfo(getApplicationContext());
                    // Keeps the returned password in the saved temporary-account info.
                    tmpInfo.password = info.getmPassword();
                    LoginTmpHelper.saveTmpInfo(getApplicationContext(), tmpInfo);
                    info.setAccountSrc(8);
                    break;
                case 3:// onestep login account
                    configManager.updateItem("ShowUserInfomation");
                    // These one-step fields are written with update only, before
                    // updateLoginStatus(ls, 2). ls.status is not yet 2 at that point, so the later
                    // call still counts as a change and fires intents.
                    ls.passport = info.getMobileNo();
                    ls.oneStepImsi = oneStepLogin.getSmsInfo().getImsi();
                    ls.oneStepSerial = oneStepLogin.getSmsInfo().getSessionId();
                    ls.oneStepTime = Long.toString(System.currentTimeMillis());
                    persistLoginStatus(ls);
                    info.setAccountSrc(4);
                    break;
                default:
                    configManager.updateItem("http-server");
                    break;
            }
            // Set before updateLoginStatus(ls, 2) so the broadcasts fired there carry this
            // account. For type 6, copyAccountExtras below also changes this same object.
            this.loginSuccessAccountInfo = info;
            ArgumentChecker.check(info.getUserId());
            AccountDetailInfo idi = AccountDetailInfo.castAccountInfoToDetail(info);
    
            // TV login
            if (idi.getMobileNo() != null && idi.getMobileNo().startsWith("600")) {
                // A mobile number such as "600..." marks the detail as TV (1); a null number or
                // any other prefix gives 0.
                idi.setIsTV(1);
            } else {
                idi.setIsTV(0);
            }
            if (currentAccount != null) {
                // The same SIP account means the stored user is logging in again, so the row is
                // updated instead of replaced and no logout runs.
                if (CommonUtil.isSameSipAccount(currentAccount, info)) {
                    accountCache.update(idi);
                } else {
                    // A different account was logged in, so it is logged out before the new one is
                    // inserted. That logout unregisters the old account's SIP, whose report
                    // (4096) would fire this login's pending intents while no account is stored:
                    // they are held until the new one is.
                    List<ServiceCommand> held = new ArrayList<ServiceCommand>(pendingIntents);
                    pendingIntents.clear();
                    CommonUtil.processLogout(getApplicationContext(), false);
                    if (loginType == 6) {
                        copyAccountExtras(thirdPartyAccountInfo, idi);
                        copyAccountExtras(thirdPartyAccountInfo, loginSuccessAccountInfo);
                    }
                    accountCache.insert(idi);
                    pendingIntents.addAll(held);
                }
            } else {
                // With no stored account there is nothing to log out, so the detail is inserted
                // directly.
                if (loginType == 6) {
                    if (idi != null && thirdPartyAccountInfo != null) {
                        copyAccountExtras(thirdPartyAccountInfo, idi);
                        copyAccountExtras(thirdPartyAccountInfo, loginSuccessAccountInfo);
                    }
                }
                accountCache.insert(idi);
            }
            // Fetches the user's own details through ViewDealer, and only after the account is
            // stored.
            MoreGetSelfDetailOp req = new MoreGetSelfDetailOp(this);
            ViewDealer.getVD().submit(req);
            // Status 2 is set after the account is cached and before SIP registration, so commands
            // with mask 65282 fire on HTTP success without waiting for SIP.
            updateLoginStatus(ls, 2);
    
            CallExternalHelper.registerSip(getApplicationContext(), info);
            CommonUtil.registerLps(getApplicationContext());
            CallExternalHelper.applyAudioMode(getApplicationContext());
    
            TokenRenewRx.scheduleRenew(this);
            
        } else {
            Logger.debug("WeaverLoginService_login", "login failed:");
            // 512 & 65282 = 512, so the finish broadcast queued by the helpers fires with this
            // failure status.
            updateLoginStatus(ls, 512);
            Logger.report("WeaverLoginService_login", "e",CommonUtil.getClientVersion(getApplicationContext()), "login-fail", "noMobileNo|httpLogin|"+deviceInfo + "|512");
            success = false;
        }
        return success;
    }

    /**
     * This only interrupts; the task has to respond to the interrupt to end. Clearing the field
     * makes the next ensureLoginThread start a fresh thread even while the old one may still be
     * running.
     */
    final void stopLoginThread() {
        if (loginThread != null && loginThread.isAlive()) {
            loginThread.interrupt();
            loginThread = null;
        }
    }

    /**
     * Unlike the other helpers, this sends no pending intent or fire mask, so no finish broadcast
     * is queued for the request.
     */
    public static void loginTemporary(Context context) {
        Logger.debug("WeaverLoginService_login", "loginTmp");
        Intent i = new Intent("com.lenovo.vctl.weaverth.service.tmplogin");
        i.setPackage(context.getPackageName());
        context.startService(i);
    }

    private void recordLoginHistory(AccountInfo info, LoginStatus ls) {
        if(info != null) {
            // Tags the account with the stored login type before saving it to history; only the
            // type-0 branch calls this.
            info.setLoginType(ls.loginType);
            AccountServiceImpl accountServiceImpl = new AccountServiceImpl(getApplicationContext());
            accountServiceImpl.saveHistoryAccount(info);
        } else {
            Logger.warn("WeaverLoginService_login", "Account illegal! cannot record login history! account:" + (info == null ? null:info.getUserId()));
        }
    }

    private void persistLoginStatus(LoginStatus ls) {
        // Update only, with no insert, unlike saveLoginStatus.
        loginStatusCache.update(ls);
    }

    /**
     * One binder serves onBind and ServiceHolder, and its methods share the queue and cache with
     * the start commands.
     */
    final private WeaverLoginServiceStub binder = new WeaverLoginServiceStub() {

        @Override
        public void reportCode(int code) {
            // A code is dropped when there is no status row or the stored row is not valid for
            // login.
            List<LoginStatus> query = loginStatusCache.query(0);
            LoginStatus ls = null;
            if (query != null && !query.isEmpty()) {
                ls = query.get(0);
            }
            if (ls != null && ls.isLoginValid()) {
                updateLoginStatus(ls, code);
            }
        }

        @Override
        public void reportError(String errAction) {
            Logger.debug("WeaverLoginService_login", "clear pending intents");
            Iterator<ServiceCommand> it = pendingIntents.iterator();
            while (it.hasNext()) {
                ServiceCommand command = it.next();
                if (errAction.equals(command.intent.getAction())) {
                    it.remove();
                }
            }
        }

        @Override
        public void handleCommand(Intent intent, int startId, long timestamp) {
            Logger.debug("WeaverLoginService_login", "received intent:" + intent + ",cts:" + timestamp);
            if (timestamp <= lastLoginStatusTime) {
                List<LoginStatus> query = loginStatusCache.query(0);
                LoginStatus ls = null;
                if (query != null && !query.isEmpty()) {
                    ls = query.get(0);
                }
                // fire it immediately
                if (ls != null && (ls.status & startId) > 0) {
                    intent.putExtra("loginstatus", ls);
                    getApplicationContext().sendBroadcast(intent);
                    Logger.debug("WeaverLoginService_login", "instant fire:" + intent);
                    return;
                }
            }

            // Otherwise the command is queued, and an earlier command with the same action is
            // replaced, so only the newest intent is broadcast. Commands with a null action are
            // never removed here.
            ServiceCommand serviceCommand = new ServiceCommand(WeaverLoginService.this);
            serviceCommand.intent = intent;
            serviceCommand.startId = startId;
            // remove the same action command in the queue,user may clicked more
            // times
            Iterator<ServiceCommand> it = pendingIntents.iterator();
            while (it.hasNext()) {
                ServiceCommand command = it.next();
                if (command.intent.getAction() != null
                        && command.intent.getAction().equals(intent.getAction())) {
                    it.remove();
                }
            }
            // add throws IllegalStateException when 32 commands are queued. onStartCommand catches
            // it; other binder callers receive it.
            pendingIntents.add(serviceCommand);
            Logger.debug("WeaverLoginService_login", "add pending:" + serviceCommand.intent);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.debug("WeaverLoginService_login", "onStartCommand intent:" + intent);
        // A sticky restart delivers a null intent, which does nothing here.
        if (intent == null || intent.getAction() == null) {
            return Service.START_NOT_STICKY;
        }
        lastStartTime = 0L;
        // These two actions return before the pending extra is read, so any finish intent they
        // carry is ignored.
        if ("com.lenovo.vctl.weaverth.service.clearintents".equals(intent.getAction())) {
            pendingIntents.clear();
            return Service.START_NOT_STICKY;
        } else if ("com.lenovo.vctl.weaverth.service.finishlogin".equals(intent.getAction())) {
            stopLoginThread();
            return Service.START_NOT_STICKY;
        }
        Intent pendingIntent = intent.getParcelableExtra("weaver.login.pending.intent");
        if (pendingIntent != null) {
            Logger.debug("WeaverLoginService_login", "start login,pending is :" + pendingIntent);
            try {
                // The mask defaults to -1 (every bit) and the timestamp to -1, which always passes
                // the timestamp check in handleCommand.
                int fireCondition = intent
                        .getIntExtra("weaver.login.intent.fire.condition", -1);
                long cts = intent.getLongExtra("weaver.login.pending.intent.timestamp", -1L);
                binder.handleCommand(pendingIntent, fireCondition, cts);
            } catch (Exception e) {
                CrashHandler.handleThrowable(e, false);
            }
        }
        // With no cached row, a fresh LoginStatus is used, so the branches below start from its
        // defaults.
        LoginStatus ls = new LoginStatus();

        List<LoginStatus> qls = loginStatusCache.query(0);
        if (qls != null && !qls.isEmpty()) {
            ls = qls.get(0);

        }
        // cancel login
        if ("com.lenovo.vctl.weaverth.service.cancellogin".equals(intent.getAction())) {
            stopLoginThread();

            ls.manualattempt = 1;

            ls.lastError = "LOGIN_FAILED_HTTP_INTERRUPTTED";
            // 16 & 65282 = 0, so this status does not fire commands queued by the helpers; the
            // clear below then drops them unbroadcast.
            updateLoginStatus(ls, 16);

            pendingIntents.clear();
            return Service.START_NOT_STICKY;
        } else if ("com.lenovo.vctl.weaverth.service.interruptelogin".equals(intent.getAction())) {
            // Stops the thread and drops queued commands without changing the stored status.
            stopLoginThread();

            pendingIntents.clear();

            return Service.START_NOT_STICKY;
        }
        // TMP login
        if ("com.lenovo.vctl.weaverth.service.tmplogin".equals(intent.getAction())) {
            stopLoginThread();

            // Credentials come from the saved temporary-account info. Status 0 and initialLogin 1
            // mark a fresh manual attempt; the row is then rewritten, and execution falls through
            // to start the thread.
            TmpInfo tmpInfo = LoginTmpHelper.getTmpInfo(getApplicationContext());
            ls.passport = tmpInfo.passport;
            ls.passwd = tmpInfo.password;
            ls.is_lenovo = 7;

            ls.manuallylogout = 0;
            ls.status = 0;
            ls.manualattempt = 1;
            ls.lastTabIndex = 1;
            ls.initialLogin = 1;
            ls.token = "";

            saveLoginStatus(ls);
        }

        // force login
        if ("com.lenovo.vctl.weaverth.service.forcelogin".equals(intent.getAction())) {
            stopLoginThread();

            ls.passport = intent.getStringExtra("passport");
            ls.passwd = intent.getStringExtra("passwd");

            ls.ccinput = intent.getStringExtra("checkcodeinput");
            ls.ccrandom = intent.getStringExtra("checkcoderandom");
            // The login type defaults to 1 when the extra is absent.
            ls.loginType = intent.getIntExtra("weaver.logintype", 1);

            ls.is_lenovo = 0;

            ls.manuallylogout = 0;
            ls.status = 0;
            ls.manualattempt = 1;
            ls.lastTabIndex = 1;
            ls.initialLogin = 1;
            ls.token = "";

            saveLoginStatus(ls);
            // The row is already saved here, so an empty password leaves status 0 stored and
            // starts no login thread.
            if (TextUtils.isEmpty(ls.passwd)) {
                Logger2.warn("WeaverLoginService_login", "Login password is null!");
                return Service.START_NOT_STICKY;
            }
        }

        // onestep login
        if ("com.lenovo.vctl.weaverth.service.login.onestep".equals(intent.getAction())) {
            Logger2.debug(OneStepLogin.TAG, "Login service start to run ... ");

            stopLoginThread();

            ls.is_lenovo = 3;
            ls.storepw = 0;

            ls.manuallylogout = 0;
            ls.status = 0;
            // loginOneStep sets this extra to 1. Without it the attempt is automatic: lastTabIndex
            // is kept, and initialLogin is raised to 1 only when it was 0.
            ls.manualattempt = intent.getIntExtra("weaver.manualattempt", 0);

            if (ls.manualattempt == 1) {
                ls.lastTabIndex = 1;
                ls.initialLogin = 1;
            } else {
                if (ls.initialLogin == 0) {
                    ls.initialLogin = 1;
                }
            }

            saveLoginStatus(ls);
        }

        // third-party account login
        if ("com.lenovo.vctl.weaverth.service.login.openaccount".equals(intent.getAction())) {
            stopLoginThread();

            ls.is_lenovo = 6;
            ls.storepw = 0;
            ls.manuallylogout = 0;
            ls.status = 0;
            ls.manualattempt = 1;
            ls.lastTabIndex = 1;
            ls.initialLogin = 1;
            ls.token = "";

            // Kept in the field for handleLoginResult. A missing extra sets it to null, and the
            // later copy step then does nothing.
            thirdPartyAccountInfo = intent
                    .getParcelableExtra("weaver.loginAccountInfo");

            if (thirdPartyAccountInfo != null) {
                ls.accountSrc = thirdPartyAccountInfo.getAccountSrc();
            } else {
                Logger.warn("WeaverLoginService_login", "No 3rd account info.");
            }

            saveLoginStatus(ls);
        }

        // An automatic resume is refused when today's attempt already ended in 512, when the last
        // manual attempt left an HTTP error bit (for example 512 & 0xF00 = 512), or after a manual
        // logout. Manual resumes skip these checks. No thread is stopped here, so a live retry
        // task keeps running.
        if ("com.lenovo.vctl.weaverth.service.resumedlogin".equals(intent.getAction())) {
            boolean manual = intent.getIntExtra("weaver.manualattempt", 0) != 0;
            if (!manual) {
                int today = CommonUtil.getDayInt(new Date());
                if (today == ls.lastattempt && ls.status == 512) {
                    return Service.START_NOT_STICKY;
                }
                if (ls.manualattempt == 1 && (ls.status & 0xF00) != 0) {
                    return Service.START_NOT_STICKY;
                }
                if (ls.manuallylogout == 1) {
                    return Service.START_NOT_STICKY;
                }
                // With no HTTP error bit, the attempt is marked automatic and saved before the
                // thread starts.
                if ((ls.status & 0xF00) == 0) {
                    ls.manualattempt = 0;
                    saveLoginStatus(ls);
                }
            }
        }

        // Reached by every login action except a force login with an empty password, and by any
        // action not handled above.
        ensureLoginThread();
            
        return Service.START_STICKY;
    }
    
}
