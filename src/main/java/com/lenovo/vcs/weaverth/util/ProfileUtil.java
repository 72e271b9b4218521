/*
 * Groups profile helpers. It throttles a broadcast that starts third-party auto binding, reports
 * registration results to the BI recorder, checks an account id prefix and broadcasts a
 * sensitive-word notice. The reporters log and swallow any exception instead of throwing. The
 * throttle state lives in static fields that every caller in the process shares.
 */
package com.lenovo.vcs.weaverth.util;

import android.content.Context;
import android.content.Intent;

import com.lenovo.vcs.weaverth.bi.WeaverBiRecorder;
import com.lenovo.vcs.weaverth.cloud.impl.SettingsServiceImpl;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.account.WeaverException;
import com.lenovo.vctl.weaverth.model.AccountInfo;

public class ProfileUtil {

    /**
     * Time of the previous call to sendAutoBindingBroadcast, whether or not that call sent.
     */
    private static long lastBindingTime = 0;

    private static long bindingIntervalMillis = 3000;

    /**
     * Null account or context returns early and leaves the throttle clock untouched.
     */
    public static void sendAutoBindingBroadcast(final Context ctx, final AccountInfo account) {
        if (account == null || ctx == null) {
            return;
        }
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastBindingTime > bindingIntervalMillis) {
            SettingsServiceImpl settingsService = new SettingsServiceImpl(ctx);
            // The auto-binding setting for this user is saved before the broadcast goes out.
            settingsService.set3rdAutoBinding(account.getUserId());
            Intent intent = new Intent("com.lenovo.vcs.weaverth.profile.binding.start");
            intent.putExtra("weaver.loginSuccessAccountInfo", account);
            ctx.sendBroadcast(intent);
        }
        // Set even when the send was skipped. With calls at T, T+2000 and T+4000, only T sends:
        // each later call is 2000 ms after the previous one, which is not over 3000.
        lastBindingTime = System.currentTimeMillis();
    }

    public static void reportRegFailure(Context context, String regId, ApiAction action, WeaverException e, boolean isVerCodeUsed) {
        try {
            // Takes the exception's error code, else its message, else null. Null is concatenated
            // as the text "null" after the action and a comma.
            String errorCode = null;
            if (e != null) {
                if (e.getErrorCode() != null) {
                    errorCode = e.getErrorCode();
                } else if (e.getMessage() != null) {
                    errorCode = e.getMessage();
                }
            }
            // The timestamp goes in as decimal epoch milliseconds. A null action throws here and
            // lands in the catch below.
            WeaverBiRecorder.getInstance(context).recordRegResult(regId, "PHONE", "2", String.valueOf(System.currentTimeMillis()), action.toString() + "," + errorCode,
                                                                  "weaver", isVerCodeUsed);
        } catch (Exception e2) {
            // Every failure is logged and swallowed, so callers never see an exception from
            // reporting.
            Logger.info("ProfileUtil", "exception when call regFail", e2);
        }
    }

    public static void reportRegResult(Context context, String regId, String result, String failReason, boolean isVerCodeUsed) {
        try {
            // The reason is result and failReason joined by a comma. A null failReason appears as
            // "null".
            WeaverBiRecorder.getInstance(context)
                    .recordRegResult(regId, "PHONE", "2", String.valueOf(System.currentTimeMillis()), result + "," + failReason, "weaver", isVerCodeUsed);
        } catch (Exception e) {
            Logger.info("ProfileUtil", "exception when call regFail", e);
        }
    }

    // Weaver account ids start with this prefix
    private static final String WEAVER_ACCOUNT_PREFIX = "600";

    public static boolean isWeaverAccount(String userId) {
        // "6001234" gives true, "5600" gives false, and null or "" give false.
        return (userId != null && !userId.isEmpty()) && (userId.startsWith(WEAVER_ACCOUNT_PREFIX));
    }

    /**
     * Tells an open profile page that the server refused a text for a sensitive word.
     */
    public static void sendProfileSensitiveWordBroadcast(Context ctx) {
        // ctx must be non-null.
        ctx.sendBroadcast(new Intent("com.lenovo.vcs.weaverth.profile.sensitiveword"));
    }

}
