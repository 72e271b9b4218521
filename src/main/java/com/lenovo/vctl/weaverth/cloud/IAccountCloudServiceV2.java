/*
 * Wraps the account requests of a cloud service built on ICloudService<AccountInfo>: login, phone
 * registration with image captcha and check code, password reset, token renewal, reading and
 * changing account details, and picture-wall and profile-photo upload and listing. Each protected
 * method checks its inputs, builds one task object from mContext and an HTTP_CHOICE, runs it with
 * execute() or run(), and returns what the task gives back. When the inputs fail the check, no
 * request is made and the method returns null or false. Most methods log a WeaverException and
 * rethrow it unchanged, and wrap any other exception in a new WeaverException. The captcha steps
 * share state through GetPINTask's static captcha URL: getCaptchaBase stores it and
 * getCaptchaImageUrlBase reads it, falling back to a configured address when none is stored.
 */
package com.lenovo.vctl.weaverth.cloud;

import android.content.Context;
import android.graphics.Bitmap;

import com.lenovo.vctl.weaverth.base.util.Log;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.base.util.Util;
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
 * Account
 * Cloud Service
 */
public class IAccountCloudServiceV2 extends ICloudService<AccountInfo> {

    /**
     * Log tag shared by every Logger and Log call in this class.
     */
    private final static String TAG = "IAccountCloudServiceV2";

    /**
     * The methods below build every task from mContext, so the context given here is the one all
     * requests run with.
     */
    public IAccountCloudServiceV2(Context context) {
        super(context);
    }

    /**
     * Weaver login with API version 2 and get account info.
     *
     * @param info       LoginInfo
     * @param taskHandle UpdateVersion
     * @return AccountInfo
     * @throws WeaverException
     */
    protected AccountInfo weaverLoginBase(LoginInfo info, UpdateVersion taskHandle) throws WeaverException {
        // Stays null when info is null or info.isLegal() is false, so a rejected LoginInfo returns
        // null instead of throwing.
        AccountInfo ret = null;
        if (info != null && info.isLegal()) {
            Logger.i(TAG, "Start to get weaver token by weaver login! ");
            try {
                // Sets the API version on the caller's own LoginInfo before the task reads it. The
                // object still carries "2" after this call returns.
                info.setAPIVersion("2");
                WeaverLoginTask task = new WeaverLoginTask(mContext, HTTP_CHOICE.ACCOUNT_WEAVER_LOGIN, info, taskHandle);
                // Unlike the deprecated getWeaverTokenBase, WeaverLoginTask returns a whole
                // AccountInfo rather than only a token string.
                ret = task.execute();
            } catch (WeaverException weaverException) {
                Logger.e(TAG,"Get weaver token fail!"+weaverException.getMessage());
                // A WeaverException is rethrown as is, so callers see the task's own error rather
                // than a wrapped one.
                throw weaverException;
            } catch (Exception exception) {
                Logger.e(TAG,"Get weaver token fail!",exception);
                // Any other exception, including unchecked ones from the task, is wrapped, so
                // callers only ever have to catch WeaverException.
                throw new WeaverException(exception);
            }
        }
        return ret;
    }

    /**
     * Verity Mobile
     * Mobile number input
     *
     * @param phone    String
     * @param region   String
     * @return String
     * @throws WeaverException
     */
    protected String verifyPhoneNumBase(String phone, String region)throws WeaverException{
        String ret = null;
        // Util.isParamLegal takes the method name followed by every value it checks. When the
        // check fails the request is skipped and null is returned.
        if (Util.isParamLegal("verifyPhoneNumBase",phone,region)) {
            try {
                Logger.i(TAG, "start verifying phone number...");
                // The two-argument RegisterInfo with ACCOUNT_REGISTER_PHONE starts the phone
                // registration flow. The raw response string from execute() is returned unchanged.
                WeaverRegisterTask task = new WeaverRegisterTask(mContext, new RegisterInfo(phone, region),
                        HTTP_CHOICE.ACCOUNT_REGISTER_PHONE);
                ret = task.execute();
            } catch (WeaverException weaverException) {
                Logger.e(TAG,"verify phone number fail!"+weaverException.getMessage());
                throw weaverException;
            } catch (Exception exception) {
                Logger.e(TAG,"verify phone number fail", exception);
                throw new WeaverException(exception);
            }
        }
        return ret;
    }

    /**
     * Access to information checkcode
     *
     * @param lpsutgt String
     * @param phone   String
     * @param region  String
     * @return boolean
     * @throws WeaverException
     */
    protected boolean getCheckCodeBase(String lpsutgt, String phone, String region)throws WeaverException{
        boolean ret = false;
        if (Util.isParamLegal("getCheckCodeBase",lpsutgt,phone,region)) {
            try {
                Logger.i(TAG, "start getting check code...");
                WeaverRegisterTask task = new WeaverRegisterTask(mContext, new RegisterInfo(phone, region, lpsutgt),
                        HTTP_CHOICE.ACCOUNT_ACTIVATE_INFO);
                // Only the exact, case-sensitive response "success" gives true; any other string
                // gives false. A null response makes equals throw, and that exception is wrapped
                // into a WeaverException by the catch below.
                ret = task.execute().equals("success");
                if (ret) {
                    Logger.i(TAG, "getting check code success!");
                } else {
                    Logger.i(TAG, "getting check code fail!");
                }
            } catch (WeaverException weaverException) {
                Logger.e(TAG,"getting check code fail!"+weaverException.getMessage());
                throw weaverException;
            } catch (Exception exception) {
                Logger.e(TAG,"getting check code fail", exception);
                throw new WeaverException(exception);
            }
        }
        return ret;
    }

    /**
     * Validation CheckCode
     *
     * @param lpsutgt   String
     * @param phone  String
     * @param region    String
     * @param checkCode String
     * @return String
     * @throws WeaverException
     */
    protected String verifyCheckCodeBase(String lpsutgt, String phone, String region, String checkCode) throws WeaverException {
        String ret = null;
        if (Util.isParamLegal("verifyCheckCodeBase",lpsutgt,phone,region,checkCode)) {
            try {
                Logger.i(TAG, "start verifying checkcode... ");
                // The four-argument RegisterInfo adds the check code to the phone, region and
                // lpsutgt used by getCheckCodeBase. The response string is passed back without
                // interpretation.
                WeaverRegisterTask task = new WeaverRegisterTask(mContext, new RegisterInfo(phone, region, lpsutgt, checkCode),
                        HTTP_CHOICE.ACCOUNT_VERIFY_PHONE);
                ret = task.execute();
            } catch (WeaverException weaverException) {
                Logger.e(TAG,"verify checkcode fail!"+weaverException.getMessage());
                throw weaverException;
            } catch (Exception e) {
                Logger.e(TAG,"verify checkcode fail", e);
                throw new WeaverException(e);
            }
        }
        return ret;
    }

    /**
     * Access to information randomCode
     *
     * @return String
     * @throws WeaverException
     */
    protected String getCaptchaBase() throws WeaverException {
        // Stays null when the task returns a null or empty list; in that case the stored captcha
        // URL is left as it was.
        String iweaverRandomCode = null;
        try {
            String url;
            GetPINTask task = new GetPINTask(mContext);
            // Only the first array is used: element 0 is the captcha URL path and element 1 is the
            // random code this method returns.
            List<String[]> rets = task.run();
            if (rets != null && rets.size() > 0) {
                url = rets.get(0)[0];
                iweaverRandomCode = rets.get(0)[1];
                // The URL is kept statically on GetPINTask, not on this instance, so a later
                // getCaptchaImageUrlBase call on any instance can build the image address from it.
                GetPINTask.setCaptchaUrl(url);
                Log.d(TAG, "randomCode:" + iweaverRandomCode);
                Log.d(TAG, "captchaUrl:" + GetPINTask.getCaptchaUrl());
            }
        }catch (WeaverException weaverException){
            Logger.e(TAG,"get random code fail!"+weaverException.getMessage());
            throw  weaverException;
        } catch (Exception e) {
            Logger.e(TAG,"get random code fail!",e);
            throw new WeaverException(e);
        }
        return iweaverRandomCode;
    }

    /**
     * Access to information CaptchaImageUrl
     *
     * @param iweaverRandomCodeStatic String
     * @return String
     * @throws WeaverException
     */
    protected String getCaptchaImageUrlBase(String iweaverRandomCodeStatic) throws WeaverException {
        String ret = null;
        // An invalid random code returns null without throwing, unlike the task failures in the
        // other methods.
        if (!Util.isParamLegal("getCaptchaImageUrl", iweaverRandomCodeStatic)) {
            return null;
        }

        try {
            // For random code "abc" this suffix is "?randomCode=abc"; it is appended to whichever
            // base address is chosen below.
            String url="?randomCode=" + iweaverRandomCodeStatic;
            String imgurl=GetPINTask.getCaptchaUrl();
            // With a stored path P and domain D the result is D + P + "?randomCode=abc". With no
            // stored path (getCaptchaBase not yet run, or it got no result), the configured
            // ACCOUNT_BIND_CHECKCODE address is used as the base instead.
            if (imgurl != null && !imgurl.isEmpty()) {
                ret=ConfigManager.getDomainHttp(this.mContext)+imgurl+url;
                Log.d(TAG,"captcha image url : "+ret);
            } else {
                ret=ConfigManager.getInstance(this.mContext).getConfigValueAPI(HTTP_CHOICE.ACCOUNT_BIND_CHECKCODE)+url;

                Log.d(TAG,"captcha image url from config api: "+ret);

            }
        } catch (Exception e) {
            // Only one catch is present here, so any exception, a WeaverException included, comes
            // out wrapped in a new WeaverException.
            Logger.e(TAG,"get captcha image url fail!",e);
            throw new WeaverException(e);
        }
        return ret;
    }

    /**
     * Set image verification code
     *
     * @param phone        String
     * @param region        String
     * @param captchaInput  String
     * @param iweaverRandomCodeStatic String
     * @return String
     * @throws WeaverException
     */
    protected String verifyCaptchaBase(String phone, String region, String captchaInput, String iweaverRandomCodeStatic)
            throws WeaverException {
        String ret = null;
        if (Util.isParamLegal("verifyCaptchaBase", phone, region, captchaInput, iweaverRandomCodeStatic)) {
            try {
                Logger.i(TAG, "start verifying captcha... ");
                // Sends the user's captcha answer together with the random code from
                // getCaptchaBase. The five-argument RegisterInfo receives the trailing false
                // exactly as given.
                WeaverRegisterTask task = new WeaverRegisterTask(mContext,
                        new RegisterInfo(phone, region, captchaInput, iweaverRandomCodeStatic,false),
                        HTTP_CHOICE.ACCOUNT_REGISTER_VERIFY_CAPTCHA);
                ret = task.execute();
            }  catch (WeaverException weaverException) {
                Logger.e(TAG,"verify captcha fail!"+weaverException.getMessage());
                throw weaverException;
            } catch (Exception e) {
                Logger.e(TAG,"verify captcha fail", e);
                throw new WeaverException(e);
            }
        }
        return ret;
    }


    /**
     * Saves the new account's user data through ACCOUNT_SAVE_USERINFO and returns the response
     * string, or null when the check below fails.
     */
    protected String generateAccountBase(String lpsutgt, String number, String nickName, String pwd, int gender) throws WeaverException {
        String ret = null;
        // Only lpsutgt, number and pwd are checked. nickName can be null and gender is passed
        // through without any range check.
        if (Util.isParamLegal("generateAccountBase", lpsutgt,number,pwd)) {
            try {
                Logger.i(TAG, "start generating account...");
                WeaverRegisterTask task = new WeaverRegisterTask(mContext,
                        new RegisterInfo(lpsutgt, number, nickName, pwd, gender), HTTP_CHOICE.ACCOUNT_SAVE_USERINFO);
                ret = task.execute();
            } catch (WeaverException requestFailException) {
                Logger.e(TAG,"generate account fail!"+requestFailException.getMessage());
                throw requestFailException;
            } catch (Exception e) {
                Logger.e(TAG,"generate account fail!", e);
                throw new WeaverException(e);
            }
        }
        return ret;
    }


    /**
     * resetPasswdGetCheckcodeBase reset pass word get check code
     *
     * @param userId
     * @param loginRegion
     * @return boolean
     */
    protected boolean resetPasswdGetCheckcodeBase(String userId, String loginRegion) throws WeaverException {
        // No parameter check happens here, so a null userId or loginRegion is handed to the task
        // as it is.
        boolean result = false;
        try {
            Logger.i(TAG, "start reseting passwd-getCheckCode.");
            // This first reset step sends neither a check code nor a new password, so both
            // trailing arguments are null.
            ResetPasswordTask resetPagetCheckCodeTask = new ResetPasswordTask(mContext,
                    HTTP_CHOICE.PASSWORD_RESET_GET_CHECKCODE, userId, loginRegion,
                    null, null);
            List<AccountInfo> accountInfos = resetPagetCheckCodeTask.run();
            // Any non-null list counts as success, an empty one included; only a null list leaves
            // the result false.
            if (accountInfos != null) {
                Logger.i(TAG, "reseting passwd-getCheckCode success");
                result = true;
            }
        }  catch (WeaverException weaverException) {
            Logger.e(TAG,"reseting passwd-getCheckCode fail!" + weaverException.getMessage());
            throw weaverException;
        } catch (Exception e) {
            Logger.e(TAG,"reseting passwd-getCheckCode fail!",e);
            throw new WeaverException(e);
        }

        return result;
    }

    /**
     * resetPasswdVerifyCCBase reset passwd verify check code
     *
     * @param userId,
     * @param loginRegion,
     * @param checkCode
     * @return accountInfo backup
     */
    protected String resetPasswdVerifyCCBase(String userId, String loginRegion, String checkCode) throws WeaverException {
        // Second reset step. It uses the five-argument ResetPasswordTask constructor, which
        // carries the check code but no password.
        String result = null;
        try {
            Logger.i(TAG, "start reseting passwd-verifycc.");
            ResetPasswordTask resetPagetCheckCodeTask = new ResetPasswordTask(mContext, HTTP_CHOICE.PASSWORD_RESET_VERIFY_CHECKCODE,
                    userId, loginRegion, checkCode);
            List<AccountInfo> accountInfos = resetPagetCheckCodeTask.run();
            // The backup value of the first AccountInfo is returned. A null list, an empty list or
            // a null first entry is logged and gives null.
            if (accountInfos != null && accountInfos.size() > 0 && accountInfos.get(0) != null) {
                Logger.i(TAG, "reseting passwd-verifycc success");
                result = accountInfos.get(0).getBackup();
            } else {
                Logger.i(TAG, "reseting passwd-verifycc fail,ret:" + (accountInfos == null ? null : accountInfos.toString()));
            }
        }  catch (WeaverException weaverException) {
            Logger.e(TAG,"reseting passwd-verifycc fail!" + weaverException.getMessage());
            throw weaverException;
        } catch (Exception e) {
            Logger.e(TAG,"reseting passwd-verifycc fail!",e);
            throw new WeaverException(e);
        }

        return result;
    }

    /**
     * resetPasswdVerifyPasswdBase reset passwd verify passwd
     *
     * @param userId
     * @param loginRegion
     * @param newPasswd
     * @param randomCode
     * @return token
     */
    protected String resetPasswdVerifyPasswdBase(String userId, String loginRegion, String newPasswd, String randomCode) throws WeaverException {
        // Third reset step; it returns the token of the first AccountInfo under the same null and
        // empty rules as the previous step.
        String result = null;
        try {
            Logger.i(TAG, "start reseting passwd-VerifyPasswd.");
            // randomCode comes before newPasswd in the constructor, the reverse of this method's
            // own parameter order.
            ResetPasswordTask resetPagetCheckCodeTask = new ResetPasswordTask(mContext, HTTP_CHOICE.PASSWORD_RESET_VERIFY_PASSWORD,
                    userId, loginRegion, randomCode, newPasswd);
            List<AccountInfo> accountInfos = resetPagetCheckCodeTask.run();
            if (accountInfos != null && accountInfos.size() > 0 && accountInfos.get(0) != null) {
                Logger.i(TAG, "reseting passwd-VerifyPasswd success");
                result = accountInfos.get(0).getToken();
            } else {
                Logger.i(TAG, "reseting passwd-VerifyPasswd fail,ret:" + (accountInfos == null ? null : accountInfos.toString()));
            }
        }  catch (WeaverException weaverException) {
            Logger.e(TAG,"reseting passwd-VerifyPasswd fail!" + weaverException.getMessage());
            throw weaverException;
        } catch (Exception e) {
            Logger.e(TAG,"reseting passwd-VerifyPasswd fail!",e);
            throw new WeaverException(e);
        }

        return result;
    }

    /**
     * Welcome login to lenovo account
     *
     * @param token  String
     * @return AccountInfo
     * @throws WeaverException
     */
    protected AccountInfo showUserInfoBase(String token) throws WeaverException {
        AccountInfo ret = null;
        // No try/catch surrounds this request, so exceptions from task.run() reach the caller
        // unwrapped.
        if (Util.isParamLegal("showUserInfoBase", token)) {
            // The request choice is fixed to ACCOUNT_LENOVO_LOGIN; lenovoLogin runs the same steps
            // with a choice supplied by the caller.
            AccountTask task = new AccountTask(mContext, token, HTTP_CHOICE.ACCOUNT_LENOVO_LOGIN);
            List<AccountInfo> rets = task.run();
            if (rets != null && rets.size() > 0) {
                // A null or empty list returns null; otherwise the first entry is taken as the
                // logged-in account.
                ret = rets.get(0);
                //at the same time the audio configuration items saved here.
                AudioConfigManager audioMgr = AudioConfigManager.getInstance(mContext);
                audioMgr.saveAudioMode(ret.getAudioMode());
            }
        }
        return ret;
    }


    /**
     * modify account info
     *
     * @param userId,           user id
     * @param newDetailInfo,    New account information.新的帐户信息
     * @param token,            user token
     * @return true modifying account information successfully. false fails.
     * @throws WeaverException
     */
    protected boolean modifyAccountBase(String userId, AccountDetailInfo newDetailInfo, String token) throws WeaverException {
        boolean result = false;
        // These are plain null checks rather than Util.isParamLegal, so empty strings are not
        // rejected here. Any null argument returns false with no request sent.
        if (newDetailInfo != null && userId != null && token != null) {
            Logger.i(TAG, "Start to modify account information!");
            try {
                // Writes userId into the caller's AccountDetailInfo, so the object sent carries
                // this id, and the change stays visible to the caller afterwards.
                newDetailInfo.setUserId(userId);
                OperateAccountInfoTask operateAccountInfoTask = new OperateAccountInfoTask(mContext, token,
                        HTTP_CHOICE.ACCOUNT_INFO_MODIFY, newDetailInfo);
                result = operateAccountInfoTask.execute();
            }  catch (WeaverException weaverException) {
                Logger.e(TAG,"Modify account information fail!" + weaverException.getMessage());
                throw weaverException;
            } catch (Exception e) {
                Logger.e(TAG,"Modify account information fail!",e);
                throw new WeaverException(e);
            }
        }
        return result;
    }

    /**
     * Get The detailed information about an account.
     *
     * @param token
     * @param updateAt
     * @return AccountDetailInfo
     * @throws WeaverException
     */
    protected AccountDetailInfo getAccountDetailBase(String token, String updateAt) throws WeaverException {
        AccountDetailInfo result = null;
        // Only token is checked; updateAt may be null and is handed to the task as it is.
        if (token != null) {
            Logger.i(TAG, "Start to get account detail information ...... ");
            try {
                // userId and phone are always passed as null, so only token and updateAt come from
                // the caller.
                String userId = null;
                String phone = null;
                AccountDetailTask accountDetailTask = new AccountDetailTask(mContext, token, HTTP_CHOICE.ACCOUNT_DETAIL_INFO, updateAt, userId, phone);
                result = accountDetailTask.execute();
            } catch (WeaverException weaverException) {
                Logger.e(TAG,"Get account detail fail!" + weaverException.getMessage());
                throw weaverException;
            } catch (Exception e) {
                Logger.e(TAG,"Get account detail fail!",e);
                throw new WeaverException(e);
            }
        }
        return result;
    }

    /**
     * Get or active newToken
     *
     * @param currentToken
     * @return String
     * @throws WeaverException
     */
    protected String getNewTokenBase(String currentToken) throws WeaverException {
        // A null token returns null before any logging or request. An empty token is not rejected
        // and is still sent.
        if (currentToken == null) {
            return null;
        }

        Logger.i(TAG, "Start to get or active token ... ");
        String result = null;
        try {
            // WeaverTokenActiveTask is built from only the context and the current token. Its
            // execute() result is returned as the new token string.
            WeaverTokenActiveTask weaverTokenTask = new WeaverTokenActiveTask(mContext, currentToken);
            result = weaverTokenTask.execute();
        } catch (WeaverException weaverException) {
            Logger.e(TAG,"Get new token fail!" + weaverException.getMessage());
            throw weaverException;
        } catch (Exception e) {
            Logger.e(TAG,"Get new token fail!",e);
            throw new WeaverException(e);
        }
        return result;
    }

    /**
     * Get weaver token by weaver login.
     *
     * @param info       LoginInfo
     * @param taskHandle UpdateVersion
     * @return String
     * @throws WeaverException
     */
    @Deprecated
    protected String getWeaverTokenBase(LoginInfo info, UpdateVersion taskHandle) throws WeaverException {
        // Unlike weaverLoginBase, this never sets the API version on info, and it returns only a
        // token string from WeaverTokenTask.
        String ret = null;
        if (info != null && info.isLegal()) {
            Logger.i(TAG, "Start to get weaver token by weaver login! ");
            try {
                WeaverTokenTask task = new WeaverTokenTask(mContext, HTTP_CHOICE.ACCOUNT_WEAVER_LOGIN, info, taskHandle);
                ret = task.execute();
            } catch (WeaverException weaverException) {
                Logger.e(TAG,"Get weaver token fail!"+weaverException.getMessage());
                throw weaverException;
            } catch (Exception exception) {
                Logger.e(TAG,"Get weaver token fail!",exception);
                throw new WeaverException(exception);
            }
        }
        return ret;
    }

    /**
     * Uploads raw photo bytes to the picture wall and returns the task's list. It gives null when
     * token is null or empty or photo is null, and nothing is caught, so task exceptions reach the
     * caller unwrapped.
     */
    protected List<AccountPicCloud> addPicToWallBase(String token, byte[] photo) throws WeaverException {
        List<AccountPicCloud> infos = null;
        if (photo != null&&token!=null&&!token.isEmpty()&&photo!=null) {
            String picId = null;
            String userId = null;
            // For an add, picId, userId and the update version are all null; only token and photo
            // describe the request.
            AccountPicTask task = new AccountPicTask(mContext, token, photo,
                    HTTP_CHOICE.PIC_WALL_ADD, picId, userId, null);
            infos = task.run();
        }

        return infos;
    }

    protected AccountPicCloud delPicFromWallBase(String token, String picId) throws WeaverException {
        AccountPicCloud ret = null;
        // Both token and picId must pass the check, or null is returned without a request.
        if (Util.isParamLegal("delPicFromWallBase", token, picId)) {
            Logger.i(TAG, "start deleting pic from wall..");
            byte[] photo = null;
            String userId = null;
            AccountPicTask task = new AccountPicTask(mContext, token, photo,
                    HTTP_CHOICE.PIC_WALL_DEL, picId, userId, null);
            List<AccountPicCloud> infos = task.run();
            // The first returned entry is preferred. A non-null but empty list still counts as
            // deleted when the task reports success, and gives a blank AccountPicCloud. Otherwise
            // the result is null.
            if (infos != null && infos.size() > 0) {
                ret = infos.get(0);
            } else if (infos != null && task.isRequestSuccess()) {
                ret = new AccountPicCloud();
            }
        }
        return ret;
    }

    protected List<AccountPicCloud> listPicFromWallBase(String token, int maxNum, String userId, UpdateVersion updateAtVersion) throws WeaverException {
        List<AccountPicCloud> ret = null;
        // Only token is checked; userId and updateAtVersion may be null and are passed through.
        if (Util.isParamLegal("listPicFromWallBase", token)) {
            Logger.i(TAG, "start listing pic from wall..");

            byte[] photo = null;
            String picId = null;

            // The same AccountPicTask serves add, delete and list. Here photo and picId are null,
            // and userId selects whose wall is listed.
            AccountPicTask task = new AccountPicTask(mContext, token, photo,
                    HTTP_CHOICE.PIC_WALL_LIST, picId, userId, updateAtVersion);
            ret = task.run();
        }
        return ret;
    }

    /**
     * Uses the same guard as addPicToWallBase but ACCOUNT_PIC_ADD, so the bytes go up as the
     * profile photo rather than onto the wall.
     */
    protected List<AccountPicCloud> setAccountPhotoBase(String token, byte[] photo) throws WeaverException {
        List<AccountPicCloud> infos = null;
        if (photo != null&&token!=null&&!token.isEmpty()&&photo!=null) {
            Logger.i(TAG, "start uploading profile photo..");
            String picId = null;
            String userId = null;
            AccountPicTask task = new AccountPicTask(mContext, token, photo,
                    HTTP_CHOICE.ACCOUNT_PIC_ADD, picId, userId, null);
            infos = task.run();
        }

        return infos;
    }

    /**
     * Lists earlier profile photos through ACCOUNT_PIC_LIST_HISTORY. Photo, userId and picId are
     * always null, so only token and updateAtVersion affect the request.
     */
    protected List<AccountPicCloud> listAccountPhotoBase(String token, int maxNum, UpdateVersion updateAtVersion) throws WeaverException {
        List<AccountPicCloud> ret = null;
        if (Util.isParamLegal("listAccountPhotoBase", token)) {
            Logger.i(TAG, "start listing history profile photos..");
            byte[] photo = null;
            String userId = null;
            String picId = null;

            AccountPicTask task = new AccountPicTask(mContext, token, photo,
                    HTTP_CHOICE.ACCOUNT_PIC_LIST_HISTORY, picId, userId, updateAtVersion);
            ret = task.run();
        }
        return ret;
    }

    /**
     * Encodes the bitmap as PNG into a byte array; a null bmp throws NullPointerException at
     * compress.
     */
    private byte[] bitmapToByte(Bitmap bmp) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 does not change the output.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);
        byte[] byteArray = stream.toByteArray();
        return byteArray;
    }


    /**
     * LenovoLogin implemented function of user login to lenovo account
     *
     * @param token
     * @param choice
     */
    protected AccountInfo lenovoLogin(String token, HTTP_CHOICE choice) throws WeaverException {
        // Only a null token is rejected; an empty token still reaches the task, unlike
        // showUserInfoBase, which runs Util.isParamLegal first.
        AccountInfo ret = null;
        if (token != null) {
            //exec lenovoLogin
            AccountTask task = new AccountTask(mContext, token, choice);
            // There is no try/catch here, so a failure in run() reaches the caller unwrapped.
            List<AccountInfo> rets = task.run();
            if (rets != null && rets.size() > 0) {
                // As in showUserInfoBase, a null or empty list returns null before the first entry
                // is used.
                ret = rets.get(0);
                //at the same time the audio configuration items saved here.
                AudioConfigManager audioMgr = AudioConfigManager.getInstance(mContext);
                audioMgr.saveAudioMode(ret.getAudioMode());
            }
        }
        return ret;
    }
}
