/*
 * Works out whether the user is signed in and sends them to the right screen. checkLoginStatus
 * reads the first cached LoginStatus and the current account, and reduces them to a code from 0 to
 * 3. Each public entry point first writes the dialog ids and request code into static fields, then
 * checks the status, then either opens LoginActivity, opens LoginPrizeActivity, or lets the caller
 * go on. An intent that has to wait for sign-in is parked in afterLoginIntent. LoginStatusReceiver
 * starts it once the login-completed broadcast arrives.
 */
package com.lenovo.vcs.weaverth.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.cache.service.CacheShell;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vcs.weaverth.profile.login.activity.LoginActivity;
import com.lenovo.vcs.weaverth.profile.login.activity.LoginPrizeActivity;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.model.LoginStatus;

import java.util.List;

public class LoginCheckUtil {

    /** Values of getLoginStatus(). */
    public static final int STATUS_LOGIN_NO = 0;
    public static final int STATUS_LOGIN_TMP = 1;
    /**
     * The account is signed in, but its mobile number is empty or equals its user id. The entry
     * points send such users to LoginPrizeActivity and still report them as signed in.
     */
    public static final int STATUS_LOGIN_WX_CHECK_PHONE = 2;
    /**
     * The account is signed in with is_lenovo 0, 3 or 6, and its mobile number differs from its
     * user id.
     */
    public static final int STATUS_LOGIN_WX = 3;

    /**
     * All working state is static, so this lazily built instance only gives callers something to
     * call the methods on.
     */
    private static LoginCheckUtil instance;
    /**
     * dialogPicId, dialogTxtId and requestCode are overwritten by every loginForResult or
     * loginThenStartWithOptions call, so the latest call wins. A zero in either id leaves the
     * dialog extras off the login intent.
     */
    private static int dialogPicId;
    private static int dialogTxtId;
    private static int requestCode;
    /**
     * Starts at -1. The receiver sets it to 3 on a login-completed broadcast and to 0 on a logout
     * broadcast.
     */
    static int loginState = -1;
    /**
     * Intent held until the login-completed broadcast. It is cleared once started, or at once when
     * the user is already fully signed in.
     */
    static Intent afterLoginIntent = null;

    /**
     * Synchronized so that two threads making the first call at the same time still share one
     * instance.
     */
    public synchronized static LoginCheckUtil getInstance() {
        if (instance == null) {
            instance = new LoginCheckUtil();
        }
        return instance;
    }

    private synchronized void startLoginActivity(Activity activity, int resultCode) {
        Intent intent = new Intent(activity, LoginActivity.class);
        // REORDER_TO_FRONT brings an existing LoginActivity forward instead of stacking a second
        // copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        if (dialogPicId != 0 && dialogTxtId != 0) {
            intent.putExtra("login_dialog_pic_id", dialogPicId);
            intent.putExtra("login_dialog_txt_id", dialogTxtId);
        }
        // resultCode serves as the request code, so the caller's onActivityResult gets the login
        // result under that code.
        activity.startActivityForResult(intent, resultCode);
       
    }

    public static int getRequestCode() {
        return requestCode;
    }

    private synchronized void startLoginFromContext(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        // setFlags overwrites the earlier value, so the intent carries only
        // FLAG_ACTIVITY_NEW_TASK. Android requires that flag when starting an activity from a
        // context that is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (dialogPicId != 0 && dialogTxtId != 0) {
            intent.putExtra("login_dialog_pic_id", dialogPicId);
            intent.putExtra("login_dialog_txt_id", dialogTxtId);
        }
        context.startActivity(intent);
    }

    /**
     * Result starts at 0. It changes only when the cached status is valid, directCall is empty, an
     * account exists and status is 2, 4, 8 or 4096; is_lenovo then picks the code. For example,
     * status 8, is_lenovo 3 and a mobile number equal to the user id give 2. Status 4 with
     * is_lenovo 7 gives 1. Any other is_lenovo value leaves 0.
     */
    private int checkLoginStatus() {
        int STATUS = 0;
        LoginStatus ls = null;
        CacheShell cache = new CacheShell(YouyueApplication.getInstance());
        // Only the first cached entry counts. An empty or null list is treated as not signed in.
        List<LoginStatus> lss = cache.getLoginStatusCache().query(0);
        if (lss != null && !lss.isEmpty()) {
            ls = lss.get(0);
        }
        if (ls == null || !ls.isLoginValid()) {
             STATUS = 0;
        }
        else {
            Logger.debug("LoginCheckUtil_login", "checkStatus login status " + ls.status
                    + " | ls.manualattempt is " + ls.manualattempt
                    + " | ls.manuallylogout is " + ls.manuallylogout);
            // Statuses 512, 8192, and 16 after a manual attempt give 0. None of them is in the
            // signed-in set checked below, so the result stays 0.
            if (ls.status == 512
                    || ls.status == 8192) {
                STATUS = 0;
            } else if (ls.manuallylogout != 1 && ls.manualattempt == 1
                    && ls.status == 16) {
                STATUS = 0;
            }

            AccountServiceImpl accoutn_impl = new AccountServiceImpl(YouyueApplication.getInstance());

            AccountDetailInfo account = accoutn_impl.getCurrentAccount();
            // A non-empty directCall skips every check below, so the result is 0.
            if (TextUtils.isEmpty(ls.directCall)) {
                Logger.debug("LoginCheckUtil_login", "TextUtils.isEmpty(ls.directCall) account:"
                        + account + " ls:" + ls);
                if (account != null
                        && (ls.status == 2
                                || ls.status == 8
                                || ls.status == 4096 || ls.status == 4)) {
                    Logger.info("LoginCheckUtil_login", "checkStatus alread login");
                   
                    if (ls.is_lenovo == 0
                            || ls.is_lenovo == 3
                            || ls.is_lenovo == 6) {
                        // Full sign-in (3) needs a mobile number that is present and different
                        // from the user id. Otherwise the result is 2.
                        if (!TextUtils.isEmpty(account.getMobileNo())
                                && !account.getMobileNo().equals(account.getUserId())) {
                            STATUS = 3;
                            Logger.info("LoginCheckUtil_login", "checkStatus alread login normal");
                        } else {
                            Logger.info("LoginCheckUtil_login",
                                    "checkStatus alread login without phone num");
                            STATUS = 2;                   
                        }
                    } else if (ls.is_lenovo == 7) {
                        Logger.info("LoginCheckUtil_login", "checkStatus alread login tmp");
                        STATUS = 1;
                    }
                } else if (ls.status == 1
                        || ls.status == 256 || (account == null && ls.status != -1)) {
                    STATUS = 0;
                }
                      
            }
      }
        
        Logger.debug("LoginCheckUtil_login", "STATUS is"+STATUS);
        return STATUS;
    }

    /**
     * Returns true only for codes 2 and 3. Code 2 also opens LoginPrizeActivity for a result.
     * Codes 0 and 1 open LoginActivity for a result and return false. Code 3 starts nothing.
     */
    public boolean loginForResult(Activity activity, int resultCode, int dialogPicId,
            int dialogTxtId) {
        int ret = 0;
        LoginCheckUtil.dialogPicId = dialogPicId;
        LoginCheckUtil.dialogTxtId = dialogTxtId;
        // Stored so that getRequestCode can later report which request code started the login.
        LoginCheckUtil.requestCode = resultCode;

        ret = checkLoginStatus();

        boolean isLogin = false;
        switch (ret) {
            case 0:
            case 1:
            	startLoginActivity(activity, resultCode);
                break;
            case 2:
            	activity.startActivityForResult(new Intent(activity,LoginPrizeActivity.class), resultCode);
                isLogin = true;
                break;
            case 3:
                isLogin = true;
        }
      
        return isLogin;
    }

    /**
     * Passes no intent and zero dialog ids, so the login screen opens without dialog extras and
     * nothing starts afterwards.
     */
    public boolean loginIfNeeded(Context context) {
        return loginThenStartWithOptions(context, null, false, 0, true, 0, 0);
    }

    public boolean loginThenStart(Context context, Intent intent) {
        return loginThenStartWithOptions(context, intent, false, 0, false,
                R.drawable.login_hint_default, R.string.login_hint_default);
    }

    /**
     * Passes startForResult as false with request code 0, so on code 3 the intent is started with
     * a plain startActivity.
     */
    public boolean loginThenStartForResult(Context context, Intent intent, int dialogPicId,
            int dialogTxtID) {
        return loginThenStartWithOptions(context, intent, false, 0, false, dialogPicId, dialogTxtID);
    }

    public boolean loginThenStartWithOptions(Context context, Intent intent,
            boolean startForResult, int resultCode, boolean loginOnly, int dialogPicId,
            int dialogTxtId) {
        int ret = 0;
        // Set before the status check, so for codes 0, 1 and 2 the intent stays pending until the
        // login-completed broadcast starts it.
        afterLoginIntent = intent;
        LoginCheckUtil.dialogPicId = dialogPicId;
        LoginCheckUtil.dialogTxtId = dialogTxtId;
        LoginCheckUtil.requestCode = resultCode;

        ret = checkLoginStatus();

        boolean isLogin = false;
        switch (ret) {
            case 0:
            case 1:
                startLoginFromContext(context);
                break;
            case 2:
                context.startActivity(new Intent(context, LoginPrizeActivity.class));
                isLogin = true;
                break;
            case 3:
                isLogin = true;
                // Signed in already: the intent starts now, so no later login broadcast starts it.
                afterLoginIntent = null;
                if (intent != null) {
                    // A result is requested only when context is an Activity. Otherwise the intent
                    // starts only if loginOnly is false, and with loginOnly true nothing starts.
                    if (startForResult && context instanceof Activity) {
                        ((Activity) context).startActivityForResult(intent, resultCode);
                    } else if (!loginOnly) {
                        context.startActivity(intent);
                    }
                }
        }
        return isLogin;
    }

    /**
     * Codes 2 and 3 count as signed in. The temporary code 1 does not.
     */
    public boolean isLoggedIn() {
        int ret = 0;
        boolean isLogin = false;

        ret = checkLoginStatus();
        switch (ret) {
            case 2:
            case 3:
                isLogin = true;
        }
        return isLogin;
    }

    public int getLoginStatus() {
        int ret = 0;
        ret = checkLoginStatus();
        return ret;
    }

    /**
     * Handles the login-completed action, which starts any pending intent, and the logout action,
     * which only resets loginState.
     */
    public static class LoginStatusReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.lenovo.vcs.weaverth.logincheck.logincompleted")) {
                loginState = 3;
                if (afterLoginIntent != null) {
                    // setFlags replaces whatever flags the caller set on the stored intent.
                    // NEW_TASK is needed because a receiver's context is not an Activity.
                    afterLoginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(afterLoginIntent);
                    // Cleared so that a repeated login broadcast does not start the same intent
                    // twice.
                    afterLoginIntent = null;
                }
            } else if(intent.getAction().equals("com.lenovo.vcs.processlogout")){
                loginState = 0;
            }
        }
    }

}
