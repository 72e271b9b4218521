/*
 * Handles the repeating alarm broadcast by deciding from the cached login status whether a user is
 * signed in. A signed-in user gets login statistics uploaded through PushUtils. Otherwise a
 * PullCommNotiOp is submitted to the ViewDealer queue, which fetches a common notification and
 * then uploads logout statistics.
 */
package com.lenovo.vcs.weaverth.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lenovo.vcs.weaverth.cache.service.CacheShell;
import com.lenovo.vcs.weaverth.cache.service.LoginStatusCacheService;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.model.LoginStatus;
import com.lenovo.vctl.weaverth.phone.cmd.ViewDealer;

import java.util.List;

public class AlarmPushReceiver extends BroadcastReceiver {

    /**
     * Reads only the first cached LoginStatus row returned by query(0). A missing cache, an empty
     * or null list, or a status whose isLoginValid() is false all count as logged out.
     */
    private boolean isUserLoggedIn(Context context) {
        LoginStatusCacheService loginStatusCacheService = new CacheShell(
                context.getApplicationContext()).getLoginStatusCache();
        if (loginStatusCacheService != null) {
            List<LoginStatus> loginStatuss = loginStatusCacheService.query(0);
            LoginStatus status = null;
            if(loginStatuss != null && !loginStatuss.isEmpty()){
                status = loginStatuss.get(0);
            }
            if (status != null && status.isLoginValid()) {
                // A failed HTTP or SIP account login, or a manuallylogout flag of 1, means logged
                // out whatever the other fields hold.
                if (status.status == LoginStatus.LOGIN_FAILED_HTTP_ACCOUNT
                        || status.status == LoginStatus.LOGIN_FAILED_SIP_ACCOUNT
                        || status.manuallylogout == 1) {
                    return false;
                }
                // An interrupted HTTP login counts as logged out only when it was a manual
                // attempt. The same interruption with manualattempt other than 1 falls through to
                // the checks below.
                if (status.manualattempt == 1
                        && status.status == LoginStatus.LOGIN_FAILED_HTTP_INTERRUPTTED) {
                    return false;
                }
                AccountServiceImpl service = new AccountServiceImpl(context);
                AccountDetailInfo accountDetailInfo = service
                        .getCurrentAccount();
                if (status.status == LoginStatus.LOGIN_HTTP
                        || status.status == LoginStatus.LOGIN_FAILED_HTTP_NW
                        || accountDetailInfo != null
                        || status.status == -1) {
                    return true;
                }
                // Any other state that passed the checks above still counts as logged in.
                return true;
            }

        }
        return false;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.info("AlarmPushReceiver", "rececive repeating alarm broadcast");
        // The choice is made again on every alarm tick, so a user who logs out between ticks takes
        // the pull path on the next one.
        if (isUserLoggedIn(context)) {
            PushUtils.uploadLoginStats(context);
        } else {
            PullCommNotiOp action = new PullCommNotiOp(context);
            ViewDealer.getVD().submit(action);
        }
        return;
    }

}
