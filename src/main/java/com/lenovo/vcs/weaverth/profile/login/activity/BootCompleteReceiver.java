/*
 * On a boot broadcast, reads the first cached login status and decides whether to call
 * AlarmPushService.startAlarm. The decision runs in three stages, and each runs only while the
 * flag is still false: first a missing cached status, then the status's own fields, then the
 * status checked against the current account. Nothing happens when the cache shell returns no
 * login status service.
 */
package com.lenovo.vcs.weaverth.profile.login.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.lenovo.vcs.weaverth.cache.service.CacheShell;
import com.lenovo.vcs.weaverth.cache.service.LoginStatusCacheService;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.push.AlarmPushService;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.model.LoginStatus;

import java.util.List;

public class BootCompleteReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("BootCompleteReceiver", "BootCompleteReceiver receive boot complete broadcast");
        CacheShell cacheShell = new CacheShell(context.getApplicationContext());
        LoginStatusCacheService loginStatusCacheService = cacheShell.getLoginStatusCache();
        if (loginStatusCacheService != null) {
            // Only the first entry of query(0) is used; a null or empty list leaves loginStatus
            // null, which by itself starts the alarm.
            List<LoginStatus> loginStatusList = loginStatusCacheService.query(0);

            LoginStatus loginStatus = null;

            if (loginStatusList != null && !loginStatusList.isEmpty()) {

                loginStatus = loginStatusList.get(0);

            }

            boolean shouldResetAlarm = (loginStatus == null);

            if (!shouldResetAlarm) {

                // Any single check is enough here; the status 16 case counts only when
                // manualattempt is also 1.
                shouldResetAlarm =
                        (!loginStatus.isLoginValid() || loginStatus.status == 512
                                || loginStatus.status == 8192
                                || loginStatus.manuallylogout == 1 || (loginStatus.manualattempt == 1 && loginStatus.status == 16));
            }

            if (!shouldResetAlarm) {
                // Reached only with a non-null status that passed every field check, so the
                // account lookup is skipped in the earlier cases.
                AccountServiceImpl accountService = new AccountServiceImpl(context);
                AccountDetailInfo accountDetailInfo = accountService.getCurrentAccount();

                // Status 1 or 256 starts the alarm whatever the account is; otherwise a missing
                // current account starts it unless the status is -1.
                shouldResetAlarm =
                        (loginStatus.status == 1 || loginStatus.status == 256 || (accountDetailInfo == null && loginStatus.status != -1));

            }


            if (shouldResetAlarm) {

                AlarmPushService.startAlarm(context);

            }

        }


    }
}
