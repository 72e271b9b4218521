/*
 * Wraps the account server calls in one protected method each: registration, captcha and
 * check-code steps, login and tokens, password reset, account detail edits, and profile or wall
 * pictures. Each task-building method passes mContext, set by CloudServiceBase, into a task object
 * for a chosen ApiAction and returns what that task yields. Methods with a try block log failures,
 * rethrow a WeaverException unchanged and wrap any other exception in a new WeaverException. The
 * two captcha methods share GetPINTask's static captcha path: getCaptchaBase stores it and
 * getCaptchaImageUrlBase reads it. The login lookups also save the returned audio mode in
 * AudioConfigManager.
 */
package com.lenovo.vctl.weaverth.account;

import android.content.Context;
import android.graphics.Bitmap;

import com.lenovo.vctl.weaverth.common.util.ArgumentChecker;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.util.log.Logger2;
import com.lenovo.vctl.weaverth.config.AudioConfigManager;
import com.lenovo.vctl.weaverth.config.ConfigManager;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.model.AccountInfo;
import com.lenovo.vctl.weaverth.model.AccountPicCloud;
import com.lenovo.vctl.weaverth.model.LoginInfo;
import com.lenovo.vctl.weaverth.model.RegisterInfo;
import com.lenovo.vctl.weaverth.model.UpdateVersion;
import com.lenovo.vctl.weaverth.parse.task.AccountDetailTask;
import com.lenovo.vctl.weaverth.parse.task.AccountPicTask;
import com.lenovo.vctl.weaverth.parse.task.AccountTask;
import com.lenovo.vctl.weaverth.parse.task.GetPINTask;
import com.lenovo.vctl.weaverth.parse.task.OperateAccountInfoTask;
import com.lenovo.vctl.weaverth.parse.task.ResetPasswordTask;
import com.lenovo.vctl.weaverth.parse.task.WeaverLoginTask;
import com.lenovo.vctl.weaverth.parse.task.WeaverRegisterTask;
import com.lenovo.vctl.weaverth.parse.task.WeaverTokenActiveTask;
import com.lenovo.vctl.weaverth.parse.task.WeaverTokenTask;

import java.io.ByteArrayOutputStream;
import java.util.List;

/**
 * 账号云服务接口。
 */
public class AccountCloudService2 extends CloudServiceBase<AccountInfo> {
    /**
     * Log tag passed to every Logger and Logger2 call in this class.
     */
    private static final String TAG = "IAccountCloudServiceV2";

    /**
     * Hands the context to the base class, which keeps it in mContext for all the tasks built
     * below.
     */
    public AccountCloudService2(Context context) {
        super(context);
    }
    
    /**
     * bitmap转成byte数据
     * @param bm
     * @return byte[]
     */
    private byte[] bitmapToByte(Bitmap bm){
        // Encodes the bitmap as PNG into an in-memory stream. PNG is lossless, so the quality
        // value 100 does not change the output, and the returned array holds the whole encoded
        // image.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();          
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }

    /**
     * Uploads photo bytes to the picture wall of accountId through PIC_WALL_ADD. It returns null
     * with no request when the id is null or empty or photo is null; otherwise it returns whatever
     * list the task's run() yields.
     */
    protected List<AccountPicCloud> addPicToWallBase(String accountId, byte[] photo) {
        AccountPicTask task = null;
        if(accountId == null || accountId.isEmpty() || photo == null || photo == null){
            return null;
        }

        // The last argument fills the same slot that setAccountPhotoBase fills with needMaxImg;
        // here it is always false.
        task = new AccountPicTask(mContext, accountId, photo, ApiAction.PIC_WALL_ADD, null, null, null, false);
        List<AccountPicCloud> result = task.run();

        return result;
    }

    /**
     * Deletes photoId from the wall of accountId and reduces the task's list to one
     * AccountPicCloud. It returns the first item returned, or an empty AccountPicCloud for an
     * empty list from a successful request. It returns null when the arguments fail
     * ArgumentChecker, when the list is null, or when an empty list comes with a failed request.
     */
    protected AccountPicCloud delPicFromWallBase(String accountId, String photoId) {
        AccountPicTask task = null;
        AccountPicCloud accountPic = null;
        if (ArgumentChecker.checkArguments("delPicFromWallBase", accountId, photoId)) {
            Logger2.info(TAG, "start deleting pic from wall..");
            task = new AccountPicTask(mContext, accountId, null, ApiAction.PIC_WALL_DEL, photoId, null, null, false);
            List<AccountPicCloud> result = task.run();
            if (result != null && result.size() > 0) {
                accountPic = result.get(0);
            } else if (result != null && task.isRequestSuccess() == true) {
                // no pic returned but the request succeeded: treat it as deleted
                accountPic = new AccountPicCloud();
            }
        }
        return accountPic;
    }

    /**
     * Registers an account through ACCOUNT_SAVE_USERINFO and returns the task's string. Only
     * userid, accountPasswd and deviceId are checked; name and loginType go to RegisterInfo as
     * given. A failed check returns null with no request.
     */
    protected String generateAccountBase(String userid, String accountPasswd, String name, String deviceId,
            int loginType) throws WeaverException {
        RegisterInfo registerInfo = null;
        String result = null;
        if (!ArgumentChecker.checkArguments("generateAccountBase", userid, accountPasswd, deviceId)) {
            return result;
        }

        try {
            Logger2.info(TAG, "start generating account...");
            registerInfo = new RegisterInfo(userid, accountPasswd, name, deviceId, loginType);
            WeaverRegisterTask task = new WeaverRegisterTask(mContext, registerInfo, ApiAction.ACCOUNT_SAVE_USERINFO);
            result = task.execute();
        } catch (WeaverException e) {
            Logger2.error(TAG, "generate account fail!" + e.getMessage());
            // A WeaverException from the task is rethrown as is, so the caller sees its own
            // message and details.
            throw e;
        } catch (Exception e) {
            Logger2.error(TAG, "generate account fail!", e);
            // Any other exception is wrapped, so callers only ever have to catch WeaverException
            // from this method.
            throw new WeaverException(e);
        }
        return result;
    }

    /**
     * Fetches account detail for token through ACCOUNT_DETAIL_INFO and passes Appfrom on to the
     * task. Only a null token returns null early, so an empty token still reaches the server.
     */
    protected AccountDetailInfo getAccountDetailBase(String token, String Appfrom) throws WeaverException {
        AccountDetailInfo AccountDetailInfo = null;

        if (token == null) {
            return AccountDetailInfo;
        }

        Logger2.info(TAG, "Start to get account detail information ...... ");
        try {
            AccountDetailTask task = new AccountDetailTask(mContext, token,
                    ApiAction.ACCOUNT_DETAIL_INFO, Appfrom, null, null);
            AccountDetailInfo = task.execute();
        } catch (WeaverException e) {
            Logger2.error(TAG, "Get account detail fail!" + e.getMessage());
            throw e;
        } catch (Exception e) {
            Logger2.error(TAG, "Get account detail fail!", e);
            throw new WeaverException(e);
        }

        return AccountDetailInfo;

    }

    /**
     * Asks GetPINTask for a captcha pair and returns its random code. It returns null when the
     * task's list is null or empty.
     */
    protected String getCaptchaBase() throws WeaverException {

        String randomCode = null;
        String captchaUrl = null;

        try {
            GetPINTask getPINTask = new GetPINTask(mContext);
            List<String[]> codeCmsUrlList = getPINTask.run();
            if (codeCmsUrlList != null && codeCmsUrlList.size() > 0) {
                // Only the first entry is read. Element 0 of its array is the captcha path and
                // element 1 the random code: an entry {path, code} stores path and returns code.
                captchaUrl = codeCmsUrlList.get(0)[0];
                randomCode = codeCmsUrlList.get(0)[1];

                // Storing the path in GetPINTask's static field lets getCaptchaImageUrlBase build
                // the image URL later. When no entry arrives, this line is skipped and any path
                // stored by an earlier call stays in place.
                GetPINTask.setCaptchaUrl(captchaUrl);

                Logger.debug(TAG, "randomCode:" + randomCode);
                Logger.debug(TAG, "captchaUrl:" + GetPINTask.getCaptchaUrl());
            }

        } catch (WeaverException e) {
            Logger2.error(TAG, "get random code fail!" + e.getMessage());
            throw e;
        } catch (Exception e) {
            Logger2.error(TAG, "get random code fail!", e);
            throw new WeaverException(e);
        }

        return randomCode;
    }

    /**
     * Builds the captcha image URL by appending ?randomCode= and the code. It appends to the HTTP
     * domain plus the path saved by getCaptchaBase, or, when no path is saved, to the configured
     * URL for ACCOUNT_BIND_CHECKCODE. For code 1234 and saved path /p, the result is the domain
     * followed by /p?randomCode=1234. A randomCode that fails the check gives null.
     */
    protected String getCaptchaImageUrlBase(String randomCode) throws WeaverException {
        String url = null;

        if (!ArgumentChecker.checkArguments("getCaptchaImageUrl", randomCode)) {
            url = null;
        } else {
            try {
                String httpDomain;
                String params = "?randomCode=" + randomCode;
                if (GetPINTask.getCaptchaUrl() != null && !GetPINTask.getCaptchaUrl().isEmpty()) {
                    httpDomain = ConfigManager.getHttpDomain(mContext);
                    url = httpDomain + GetPINTask.getCaptchaUrl() + params;
                    Logger.debug(TAG, "captcha image url : " + url);
                } else {
                    // With no saved path, buildUrl supplies the whole base URL, so the parameters
                    // are appended straight to it with no separate domain.
                    httpDomain = ConfigManager.getInstance(mContext).buildUrl(ApiAction.ACCOUNT_BIND_CHECKCODE);
                    url = httpDomain + params;
                    Logger.debug(TAG, "captcha image url from config api: " + url);
                }
            } catch (Exception e) {
                Logger2.error(TAG, "get captcha image url fail!", e);
                throw new WeaverException(e);
            }
        }
        return url;
    }

    /**
     * Requests a check code through ACCOUNT_ACTIVATE_INFO. It returns true only when the task's
     * string equals "success"; any other string gives false, and a failed argument check returns
     * false with no request.
     */
    protected boolean getCheckCodeBase(String accessToken, String deviceId, String userId) throws WeaverException {
        boolean result = false;

        if (!ArgumentChecker.checkArguments("getCheckCodeBase", accessToken, deviceId, userId)) {
            return result;
        }
        try {
            RegisterInfo registerInfo = null;
            Logger2.info(TAG, "start getting check code...");
            // RegisterInfo receives deviceId, userId, accessToken in that order, which differs
            // from the order of this method's parameters.
            registerInfo = new RegisterInfo(deviceId, userId, accessToken);
            WeaverRegisterTask task = new WeaverRegisterTask(mContext, registerInfo,
                    ApiAction.ACCOUNT_ACTIVATE_INFO);
            String temp = task.execute();
            if (temp.equals("success")) {
                Logger2.info(TAG, "getting check code success!");
                result = true;
            } else {
                Logger2.info(TAG, "getting check code fail!");
            }

        } catch (WeaverException e) {
            Logger2.error(TAG, "getting check code fail!" + e.getMessage());
            throw e;
        } catch (Exception e) {
            Logger2.error(TAG, "getting check code fail", e);
            throw new WeaverException(e);
        }

        return result;
    }

    /**
     * Gets or activates a token for userName through WeaverTokenActiveTask. Only null returns
     * early, so an empty name is still sent.
     */
    protected String getNewTokenBase(String userName) throws WeaverException {
        String token = null;
        if (userName == null) {
            return token;
        }

        Logger2.info(TAG, "Start to get or active token ... ");
        try {
            WeaverTokenActiveTask task = new WeaverTokenActiveTask(mContext, userName);
            token = task.execute();
        } catch (WeaverException e) {
            Logger2.error(TAG, "Get new token fail!" + e.getMessage());
            throw e;
        } catch (Exception e) {
            Logger2.error(TAG, "Get new token fail!", e);
            throw new WeaverException(e);
        }
        return token;
    }

    /**
     * Logs in through ACCOUNT_WEAVER_LOGIN and returns only the token string. It returns null with
     * no request when loginInfo is null or fails isLegal(), and unlike weaverLoginBase it leaves
     * the API version of loginInfo as it is.
     */
    @Deprecated
    // get weaver token by weaver login
    protected String getWeaverTokenBase(LoginInfo loginInfo, UpdateVersion update) throws WeaverException {
        String weaverToken = null;
        if (loginInfo == null || !(loginInfo.isLegal())) {
            return weaverToken;
        }

        Logger2.info(TAG, "Start to get weaver token by weaver login! ");
        try {
            WeaverTokenTask task = new WeaverTokenTask(mContext, ApiAction.ACCOUNT_WEAVER_LOGIN, loginInfo, update);
            weaverToken = task.execute();
        } catch (WeaverException e) {
            Logger2.error(TAG, "Get weaver token fail!" + e.getMessage());
            throw e;
        } catch (Exception e) {
            Logger2.error(TAG, "Get weaver token fail!", e);
            throw new WeaverException(e);
        }
        return weaverToken;
    }

    /**
     * Fetches the account info of the user through the given action and stores its audio mode.
     *
     * @param userId
     */
    protected AccountInfo lenovoLogin(String userId, ApiAction accountDetailInfo) {
        // The ApiAction parameter picks the endpoint that AccountTask calls. A null userId or an
        // empty or null result returns null and leaves the stored audio mode untouched.
        AccountInfo accountInfo = null;

        if (userId != null) {
            AccountTask task = new AccountTask(mContext, userId, accountDetailInfo);
            List<AccountInfo> result = task.run();
            if (result != null && result.size() > 0) {
                // Only the first account in a non-empty list is used.
                accountInfo = result.get(0);
                // Each successful lookup overwrites the audio mode held by AudioConfigManager with
                // the one from the server.
                AudioConfigManager.getInstance(mContext).saveAudioMode(accountInfo.getAudioMode());
            }
        }
        return accountInfo;
    }

    /**
     * Lists history profile photos for accountId through ACCOUNT_PIC_LIST_HISTORY and passes
     * update to the task. It returns null when accountId fails the check.
     */
    protected List<AccountPicCloud> listAccountPhotoBase(String accountId, int maxNum, UpdateVersion update) {
        AccountPicTask task = null;
        List<AccountPicCloud> result = null;
        if (ArgumentChecker.checkArguments("listAccountPhotoBase", accountId)) {
            Logger2.info(TAG, "start listing history profile photos..");
            task = new AccountPicTask(mContext, accountId, null, ApiAction.ACCOUNT_PIC_LIST_HISTORY, null, null, update,false);
            result = task.run();
        }
        return result;
    }

    /**
     * Lists wall pictures for accountId through PIC_WALL_LIST and passes cursor and update to the
     * task. It returns null when accountId fails the check.
     */
    protected List<AccountPicCloud> listPicFromWallBase(String accountId, int maxNum, String cursor,
            UpdateVersion update) {
        AccountPicTask task = null;
        List<AccountPicCloud> result = null;
        if (ArgumentChecker.checkArguments("listPicFromWallBase", accountId)) {
            Logger2.info(TAG, "start listing pic from wall..");
            task = new AccountPicTask(mContext, accountId, null, ApiAction.PIC_WALL_LIST, null, cursor, update,false);
            result = task.run();
        }
        return result;
    }

    /**
     * Sends accountInfo to ACCOUNT_INFO_MODIFY at nextUri and returns the task's boolean. Any null
     * argument returns false with no request.
     */
    protected boolean modifyAccountBase(String accessToken, AccountDetailInfo accountInfo, String nextUri)
            throws WeaverException {
        if (accountInfo == null || accessToken == null || nextUri == null) {
            return false;
        }
        Logger2.info(TAG, "Start to modify account information!");
        try {
            // The access token is written into the userId field of the caller's accountInfo. The
            // object passed in stays changed even if the request then fails.
            accountInfo.setUserId(accessToken);
            OperateAccountInfoTask task = new OperateAccountInfoTask(mContext, nextUri,
                    ApiAction.ACCOUNT_INFO_MODIFY, accountInfo);
            return task.execute();
        } catch (WeaverException e) {
            Logger2.error(TAG, "Modify account information fail!" + e.getMessage());
            throw e;
        } catch (Exception e) {
            Logger2.error(TAG, "Modify account information fail!", e);
            throw new WeaverException(e);
        }
    }

    /**
     * First password-reset step: requests a check code for email with captcha. It returns true for
     * any non-null list from the task, even an empty one. No argument check is done, so null
     * values go straight to the task.
     */
    protected boolean resetPasswdGetCheckcodeBase(String email, String captcha) throws WeaverException {
        try {

            Logger2.info(TAG, "start reseting passwd-getCheckCode.");
            ResetPasswordTask task = new ResetPasswordTask(mContext, ApiAction.PASSWORD_RESET_GET_CHECKCODE,
                    email, captcha, null, null);
            List<AccountInfo> accountInfoList = task.run();
            if (accountInfoList != null) {
                Logger2.info(TAG, "reseting passwd-getCheckCode success");
                return true;
            }
            return false;
        } catch (WeaverException e) {
            Logger2.error(TAG, "reseting passwd-getCheckCode fail!" + e.getMessage());
            throw e;
        } catch (Exception e) {
            Logger2.error(TAG, "reseting passwd-getCheckCode fail!", e);
            throw new WeaverException(e);
        }

    }

    /**
     * Second password-reset step: verifies checkCode for email. It returns the backup field of the
     * first account as tag. A null or empty list or a null first item is logged and gives null.
     */
    protected String resetPasswdVerifyCCBase(String email, String checkCode, String captcha) throws WeaverException {
        String tag = null;
        try {

            Logger2.info(TAG, "start reseting passwd-verifycc.");
            // This five-argument call passes email, checkCode, captcha; the first step uses six
            // arguments with two trailing nulls.
            ResetPasswordTask task = new ResetPasswordTask(mContext,
                    ApiAction.PASSWORD_RESET_VERIFY_CHECKCODE, email, checkCode, captcha);
            List<AccountInfo> accountInfoList = task.run();
            if (accountInfoList != null &&
                    accountInfoList.size() > 0 &&
                    accountInfoList.get(0) != null) {
                Logger2.info(TAG, "reseting passwd-verifycc success");
                tag = accountInfoList.get(0).getBackup();
            }else {
                Logger2.info(TAG, "reseting passwd-verifycc fail,ret:"+
                        (accountInfoList == null?null:accountInfoList.toString()));
            }
        } catch (WeaverException e) {
            Logger2.error(TAG, "reseting passwd-verifycc fail!" + e.getMessage());
            throw e;
        } catch (Exception e) {
            Logger2.error(TAG, "reseting passwd-verifycc fail!", e);
            throw new WeaverException(e);
        }
        return tag;
    }

    /**
     * Final password-reset step: submits newPasswd with checkCode and tag and returns the token of
     * the first account, or null. The task receives them in the order email, newPasswd, checkCode,
     * tag, not in the parameter order.
     */
    protected String resetPasswdVerifyPasswdBase(String email, String newPasswd, String tag, String checkCode)
            throws WeaverException {
        String token = null;
        try {

            Logger2.info(TAG, "start reseting passwd-VerifyPasswd.");

            ResetPasswordTask task = new ResetPasswordTask(mContext,
                    ApiAction.PASSWORD_RESET_VERIFY_PASSWORD, email, newPasswd, checkCode, tag);
            List<AccountInfo> accountInfoList = task.run();
            if (accountInfoList != null &&
                    accountInfoList.size() > 0 &&
                    accountInfoList.get(0) != null) {
                Logger2.info(TAG, "reseting passwd-VerifyPasswd success");
                token = accountInfoList.get(0).getToken();
            }else {
                Logger2.info(TAG, "reseting passwd-VerifyPasswd fail,ret:"+
                        (accountInfoList == null?null:accountInfoList.toString()));
            }
        } catch (WeaverException e) {
            Logger2.error(TAG, "reseting passwd-VerifyPasswd fail!" + e.getMessage());
            throw e;
        } catch (Exception e) {
            Logger2.error(TAG, "reseting passwd-VerifyPasswd fail!", e);
            throw new WeaverException(e);
        }
        return token;
    }

    /**
     * Uploads a profile photo through ACCOUNT_PIC_ADD and forwards needMaxImg as the task's last
     * argument. A null photo or a null or empty accountId returns null with no request.
     */
    protected List<AccountPicCloud> setAccountPhotoBase(String accountId, byte[] photo, boolean needMaxImg) {
        AccountPicTask task = null;
        List<AccountPicCloud> result = null;
        if (photo == null || accountId == null || accountId.isEmpty() || photo == null) {
            return result;
        }
        Logger2.info(TAG, "start uploading profile photo..");
        task = new AccountPicTask(mContext, accountId, photo, ApiAction.ACCOUNT_PIC_ADD, null, null, null,
                needMaxImg);

        result = task.run();
        return result;
    }

    /**
     * Fetches the user's account through ACCOUNT_LENOVO_LOGIN, with an ArgumentChecker gate
     * instead of a plain null test. On success it also saves the first result's audio mode.
     */
    protected AccountInfo showUserInfoBase(String userId) {
        AccountInfo accountInfo = null;
        if (ArgumentChecker.checkArguments("showUserInfoBase", userId)) {
            AccountTask task = new AccountTask(mContext, userId, ApiAction.ACCOUNT_LENOVO_LOGIN);
            List<AccountInfo> result = task.run();
            if (result != null && result.size() > 0) {
                // A null or empty list is skipped.
                accountInfo = result.get(0);
                AudioConfigManager.getInstance(mContext).saveAudioMode(accountInfo.getAudioMode());
            }
        }

        return accountInfo;
    }

    /**
     * Verifies the captcha through ACCOUNT_REGISTER_VERIFY_CAPTCHA and returns the task's string
     * as is. If any of the four arguments fails the check, it returns null.
     */
    protected String verifyCaptchaBase(String accessToken, String deviceId, String captcha, String userId)
            throws WeaverException {
        String tag = null;
        RegisterInfo registerInfo = null;

        if (!ArgumentChecker.checkArguments("verifyCaptchaBase", accessToken, deviceId, captcha, userId)) {
            return tag;
        }
        try {

            Logger2.info(TAG, "start verifying captcha... ");
            // The trailing false makes Java pick a different RegisterInfo constructor from the
            // four-string one used in verifyCheckCodeBase.
            registerInfo = new RegisterInfo(accessToken, deviceId, captcha, userId, false);
            WeaverRegisterTask task = new WeaverRegisterTask(mContext, registerInfo,
                    ApiAction.ACCOUNT_REGISTER_VERIFY_CAPTCHA);
            String temp = task.execute();
            tag = temp;
        } catch (WeaverException e) {
            Logger2.error(TAG, "verify captcha fail!" + e.getMessage());
            throw e;
        } catch (Exception e) {
            Logger2.error(TAG, "verify captcha fail", e);
            throw new WeaverException(e);
        }

        return tag;
    }

    /**
     * Verifies the check code sent for email through ACCOUNT_VERIFY_PHONE and returns the task's
     * string. It returns null when any of the four arguments fails the check.
     */
    protected String verifyCheckCodeBase(String checkCode, String email, String deviceId, String captcha)
            throws WeaverException {

        RegisterInfo registerInfo = null;
        String tag = null;
        if (!ArgumentChecker.checkArguments("verifyCheckCodeBase", checkCode, email, deviceId, captcha)) {
            return tag;
        }
        try {

            Logger2.info(TAG, "start verifying checkcode... ");
            // RegisterInfo receives email, deviceId, checkCode, captcha in that order, which
            // differs from the order of this method's parameters.
            registerInfo = new RegisterInfo(email, deviceId, checkCode, captcha);

            WeaverRegisterTask task = new WeaverRegisterTask(mContext, registerInfo,
                    ApiAction.ACCOUNT_VERIFY_PHONE);

            String temp = task.execute();
            tag = temp;
        } catch (WeaverException e) {
            Logger2.error(TAG, "verify checkcode fail!" + e.getMessage());
            throw e;
        } catch (Exception e) {
            Logger2.error(TAG, "verify checkcode fail", e);
            throw new WeaverException(e);
        }

        return tag;
    }

    /**
     * Submits email with accessToken to ACCOUNT_REGISTER_PHONE and returns the task's string. It
     * returns null with no request when either fails the check.
     */
    protected String verifyPhoneNumBase(String accessToken, String email) throws WeaverException {
        String tag = null;

        RegisterInfo registerInfo = null;

        if (!ArgumentChecker.checkArguments("verifyPhoneNumBase", accessToken, email)) {
            return tag;
        }

        try {
            Logger2.info(TAG, "start verifying phone number...");

            registerInfo = new RegisterInfo(accessToken, email);
            WeaverRegisterTask task = new WeaverRegisterTask(mContext, registerInfo,
                    ApiAction.ACCOUNT_REGISTER_PHONE);

            String temp = task.execute();
            tag = temp;
        } catch (WeaverException e) {
            Logger2.error(TAG, "verify phone number fail!" + e.getMessage());
            throw e;
        } catch (Exception e) {
            Logger2.error(TAG, "verify phone number fail", e);
            throw new WeaverException(e);
        }

        return tag;
    }

    /**
     * Logs in through ACCOUNT_WEAVER_LOGIN and returns the whole AccountInfo, not just a token. It
     * returns null with no request when loginInfo is null or fails isLegal().
     */
    protected AccountInfo weaverLoginBase(LoginInfo loginInfo, UpdateVersion update) throws WeaverException {
        AccountInfo accountInfo = null;
        if (loginInfo == null || !(loginInfo.isLegal())) {
            return accountInfo;
        }
        Logger2.info(TAG, "Start to get weaver token by weaver login! ");
        try {
            // The version is set on the caller's own loginInfo before the task is built, so the
            // object keeps "2" after this call returns.
            loginInfo.setAPIVersion("2");
            WeaverLoginTask task = new WeaverLoginTask(mContext, ApiAction.ACCOUNT_WEAVER_LOGIN, loginInfo, update);
            accountInfo = task.execute();
        } catch (WeaverException e) {
            Logger2.error(TAG, "Get weaver token fail!" + e.getMessage());
            throw e;
        } catch (Exception e) {
            Logger2.error(TAG, "Get weaver token fail!", e);
            throw new WeaverException(e);
        }
        return accountInfo;
    }

}
