/*
 * Adapts the inherited account cloud calls to the app's account service interface and wraps each
 * outcome in a Result or Response. Most Result methods share one pattern: call the inherited *Base
 * method and store its return in value. On a WeaverException they ask CommonUtil.getRunTimeError
 * for a code; a non-null code is rethrown as a RuntimeException, and otherwise the exception's
 * error code goes into text. The registration steps report the failure through ProfileUtil before
 * that check. Third-party login, binding, tag, lottery and password calls instead build task
 * objects on mContext, and successful unbinding also clears cached binding info.
 */
package com.lenovo.vcs.weaverth.cloud.impl;

import android.content.Context;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.cache.service.CacheShell;
import com.lenovo.vcs.weaverth.cloud.IAccountService;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vcs.weaverth.util.ProfileUtil;
import com.lenovo.vctl.weaverth.common.log.AppLogger;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.account.AccountCloudService2;
import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.account.WeaverException;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.model.AccountInfo;
import com.lenovo.vctl.weaverth.model.AccountPicCloud;
import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.model.LoginInfo;
import com.lenovo.vctl.weaverth.model.Response;
import com.lenovo.vctl.weaverth.model.RewardInfo;
import com.lenovo.vctl.weaverth.model.TagGroup;
import com.lenovo.vctl.weaverth.model.TagItem;
import com.lenovo.vctl.weaverth.model.TagUser;
import com.lenovo.vctl.weaverth.model.UpdateVersion;
import com.lenovo.vctl.weaverth.parse.task.BindingTVTask;
import com.lenovo.vctl.weaverth.parse.task.GetBindingTVListTask;
import com.lenovo.vctl.weaverth.parse.task.GetLotteryTask;
import com.lenovo.vctl.weaverth.parse.task.MakeLotteryTask;
import com.lenovo.vctl.weaverth.parse.task.ModifyPwdTask;
import com.lenovo.vctl.weaverth.parse.task.TagTask;
import com.lenovo.vctl.weaverth.parse.task.ThirdPartyLoginTask;
import com.lenovo.vctl.weaverth.parse.task.WeaverLoginTmpTask;
import com.lenovo.vctl.weaverth.phone.result.Result;

import java.util.ArrayList;
import java.util.List;

public class AccountServiceNetImpl extends AccountCloudService2 implements IAccountService {

    private static final String TAG = "AccountServiceNetImpl";

    /**
     * mContext, used by every method here, is not declared in this class; the super call receives
     * the context each method later relies on.
     */
    public AccountServiceNetImpl(Context context) {
        super(context);
    }

    @Override
    public Result<String> getCaptcha() {
        // On success value holds the base result and text stays unset; on a returned failure value
        // stays unset and text holds the error code.
        Result<String> result = new Result<String>();
        try {
            result.value = super.getCaptchaBase();
        } catch (WeaverException e) {
            // A non-null code marks a failure that must escape as a RuntimeException instead of
            // being returned inside the Result.
            String errorCode = CommonUtil.getRunTimeError(e);
            // The report is made before the rethrow check, so failures are recorded both when
            // rethrown and when returned; an empty string is passed as the identifier because this
            // method takes no token.
            ProfileUtil.reportRegFailure(mContext, "", ApiAction.GET_PIN, e, true);
            if (errorCode != null) {
                throw new RuntimeException(errorCode, e);
            }
            result.text = e.getErrorCode();
        }
        return result;
    }

    @Override
    public String getCaptchaImageUrl(String codeId) {
        // Any Exception from the base call is only logged, so the caller sees null with no error
        // detail.
        String url = null;
        try {
            url = super.getCaptchaImageUrlBase(codeId);
        } catch (Exception e) {
            Logger.info(TAG, "Exception when get captcha image url.", e);
        }
        return url;
    }

    @Override
    public Result<String> getNewToken(String captcha) {
        Result<String> result = new Result<String>();
        try {
            result.value = super.getNewTokenBase(captcha);
        } catch (WeaverException e) {
            String errorCode = CommonUtil.getRunTimeError(e);
            if (errorCode != null) {
                throw new RuntimeException(errorCode, e);
            }
            result.text = e.getErrorCode();
        }
        return result;
    }

    @Override
    public AccountInfo showUserInfo(String tokenBase) {
        // A null token returns null without calling the base method.
        if (tokenBase == null) {
            return null;
        }
        AccountInfo info;
        try {
            info = super.showUserInfoBase(tokenBase);
            if (info != null) {
                // The returned info is tagged with the token used for the request; a null info is
                // returned unchanged.
                info.setToken(tokenBase);
            }
        } catch (WeaverException e) {
            // Unlike the other methods, this one neither maps nor wraps the error: sneakyThrow
            // rethrows the checked WeaverException unchanged even though this method declares
            // none, and the throw keyword only satisfies the compiler because sneakyThrow never
            // returns normally.
            throw sneakyThrow(e);
        }
        return info;
    }

    @Override
    public Result<Boolean> resetPasswordGetCheckcode(String tokenBase, String loginNo) {
        Result<Boolean> result = new Result<Boolean>();
        try {
            result.value = super.resetPasswdGetCheckcodeBase(tokenBase, loginNo);
        } catch (WeaverException e) {
            String errorCode = CommonUtil.getRunTimeError(e);
            if (errorCode != null) {
                throw new RuntimeException(errorCode, e);
            }
            result.text = e.getErrorCode();
        }
        return result;
    }

    @Override
    public Result<String> resetPasswdVerifyCheckCode(String tokenBase, String loginNo,
            String checkCode) {
        Result<String> result = new Result<String>();
        try {
            result.value = super.resetPasswdVerifyCCBase(tokenBase, loginNo, checkCode);
        } catch (WeaverException e) {
            String errorCode = CommonUtil.getRunTimeError(e);
            if (errorCode != null) {
                throw new RuntimeException(errorCode, e);
            }
            result.text = e.getErrorCode();
        }
        return result;
    }

    @Override
    public Result<String> resetPasswdVerifyPasswd(String tokenBase, String loginNo,
            String checkCode,
            String newPasswd) {
        Result<String> result = new Result<String>();
        try {
            result.value = super.resetPasswdVerifyPasswdBase(tokenBase, loginNo, checkCode,
                    newPasswd);
        } catch (WeaverException e) {
            String errorCode = CommonUtil.getRunTimeError(e);
            if (errorCode != null) {
                throw new RuntimeException(errorCode, e);
            }
            result.text = e.getErrorCode();
        }
        return result;
    }

    @Override
    public Result<String> verifyPhoneNum(String tokenBase, String phoneNumber) {
        Result<String> result = new Result<String>();
        try {
            result.value = super.verifyPhoneNumBase(tokenBase, phoneNumber);
        } catch (WeaverException e) {
            String errorCode = CommonUtil.getRunTimeError(e);
            // Here the report is keyed by tokenBase under the phone-registration action.
            ProfileUtil.reportRegFailure(mContext, tokenBase, ApiAction.ACCOUNT_REGISTER_PHONE, e,
                    true);
            if (errorCode != null) {
                throw new RuntimeException(errorCode, e);
            }
            result.text = e.getErrorCode();
        }
        return result;
    }

    @Override
    public Result<Boolean> verifyCaptcha(String tokenBase,
            String picCode, String codeId, String phoneNumber) {
        Result<Boolean> result = new Result<Boolean>();
        try {
            String resultText = super.verifyCaptchaBase(tokenBase, picCode, codeId, phoneNumber);

            // Only a null text maps to false; the text itself is discarded.
            if (resultText != null)
                result.value = true;
            else
                result.value = false;
        } catch (WeaverException e) {
            String errorCode = CommonUtil.getRunTimeError(e);
            ProfileUtil.reportRegFailure(mContext, tokenBase, ApiAction.ACCOUNT_REGISTER_VERIFY_CAPTCHA, e,
                    true);
            if (errorCode != null) {
                throw new RuntimeException(errorCode, e);
            }
            result.text = e.getErrorCode();
        }
        return result;
    }

    @Override
    public Result<Boolean> getCheckCode(String tokenBase, String phoneNumber, String codeId) {
        Result<Boolean> result = new Result<Boolean>();
        try {
            result.value = super.getCheckCodeBase(tokenBase, phoneNumber, codeId);
        } catch (WeaverException e) {
            String errorCode = CommonUtil.getRunTimeError(e);
            // This report is keyed by phoneNumber instead of the token.
            ProfileUtil.reportRegFailure(mContext, phoneNumber,
                    ApiAction.ACCOUNT_ACTIVATE_INFO, e, true);
            if (errorCode != null) {
                throw new RuntimeException(errorCode, e);
            }
            result.text = e.getErrorCode();
        }
        return result;
    }

    @Override
    public Result<String> verifyCheckCode(String tokenBase, String msgId, String phoneNumber,
            String checkCode) {
        Result<String> result = new Result<String>();
        try {
            result.value = super.verifyCheckCodeBase(tokenBase, msgId, phoneNumber,
                    checkCode);
        } catch (WeaverException e) {
            String errorCode = CommonUtil.getRunTimeError(e);
            // This report is keyed by msgId.
            ProfileUtil.reportRegFailure(mContext, msgId, ApiAction.ACCOUNT_VERIFY_PHONE, e,
                    true);
            if (errorCode != null) {
                throw new RuntimeException(errorCode, e);
            }
            result.text = e.getErrorCode();
        }
        return result;
    }

    @Override
    public Result<String> generateAccount(String tokenBase, String loginProfile,
            String password, String mobilenumber, int verify) {
        Result<String> result = new Result<String>();
        try {
            result.value = super.generateAccountBase(tokenBase, loginProfile, password,
                    mobilenumber, verify);
        } catch (WeaverException e) {
            String errorCode = CommonUtil.getRunTimeError(e);
            ProfileUtil.reportRegFailure(mContext, tokenBase,
                    ApiAction.ACCOUNT_SAVE_USERINFO, e, true);
            if (errorCode != null) {
                throw new RuntimeException(errorCode, e);
            }
            result.text = e.getErrorCode();
        }
        return result;
    }

    @Override
    public Result<AccountDetailInfo> getAccountDetailInfo(String tokenBase) {
        Result<AccountDetailInfo> result = new Result<AccountDetailInfo>();
        try {
            // The second base argument is passed as null.
            result.value = super.getAccountDetailBase(tokenBase, null);
        } catch (WeaverException e) {
            String errorCode = CommonUtil.getRunTimeError(e);
            if (errorCode != null) {
                throw new RuntimeException(errorCode, e);
            }
            result.text = e.getErrorCode();

            // Only for ERROR_00058, matched case-insensitively against getCode, the raw error code
            // in text is replaced by the localized set_error_00058 string; every other code stays
            // as returned.
            if (e != null && "ERROR_00058".equalsIgnoreCase(e.getCode())) {
                result.text = mContext.getResources().getString(R.string.set_error_00058);
            }
        }
        return result;
    }

    @Override
    public Result<Boolean> modifyAccount(String tokenBase,
            String accountToken, AccountDetailInfo info) {
        Result<Boolean> result = new Result<Boolean>();
        try {
            // The base call takes accountToken first and tokenBase last, the reverse of this
            // method's parameter order.
            result.value = super.modifyAccountBase(accountToken, info, tokenBase);
        } catch (WeaverException e) {
            String errorCode = CommonUtil.getRunTimeError(e);
            if (errorCode != null) {
                throw new RuntimeException(errorCode, e);
            }
            result.text = e.getErrorCode();
            if (e != null && "ERROR_00058".equalsIgnoreCase(e.getCode())) {
                result.text = mContext.getResources().getString(R.string.set_error_00058);
            }
        }
        return result;
    }

    @Override
    public Result<List<AccountPicCloud>> listAccountPhoto(String tokenBase) {
        Result<List<AccountPicCloud>> result = new Result<List<AccountPicCloud>>();
        try {
            result.value = super.listAccountPhotoBase(tokenBase, 3, null);
        } catch (WeaverException e) {
            String errorCode = CommonUtil.getRunTimeError(e);
            if (errorCode != null) {
                throw new RuntimeException(errorCode, e);
            }
            result.text = e.getErrorCode();
        }
        return result;
    }

    @Override
    public Result<AccountPicCloud> setAccountPhoto(String tokenBase, byte[] data,
            boolean isPhoto) {
        Result<AccountPicCloud> result = new Result<AccountPicCloud>();
        try {
            List<AccountPicCloud> images = super.setAccountPhotoBase(tokenBase, data, isPhoto);
            // Only the first returned picture is kept; a null or empty list leaves both value and
            // text unset, just as for an unreported outcome.
            if (images != null && images.size() > 0) {
                result.value = images.get(0);
            }
        } catch (WeaverException e) {
            String errorCode = CommonUtil.getRunTimeError(e);
            if (errorCode != null) {
                throw new RuntimeException(errorCode, e);
            }
            result.text = e.getErrorCode();
        }
        return result;
    }

    @Override
    public Result<AccountPicCloud> addPicToWall(String tokenBase, byte[] data) {
        Result<AccountPicCloud> result = new Result<AccountPicCloud>();
        try {
            List<AccountPicCloud> images = super.addPicToWallBase(tokenBase, data);
            // Same first-element rule as setAccountPhoto.
            if (images != null && images.size() > 0) {
                result.value = images.get(0);
            }
        } catch (WeaverException e) {
            String errorCode = CommonUtil.getRunTimeError(e);
            if (errorCode != null) {
                throw new RuntimeException(errorCode, e);
            }
            result.text = e.getErrorCode();
        }
        return result;
    }

    @Override
    public Result<AccountPicCloud> delPicFromWall(String tokenBase, String accountToken,
            String photoId) {
        Result<AccountPicCloud> result = new Result<AccountPicCloud>();
        try {
            result.value = super.delPicFromWallBase(tokenBase, photoId);
        } catch (WeaverException e) {
            String errorCode = CommonUtil.getRunTimeError(e);
            if (errorCode != null) {
                throw new RuntimeException(errorCode, e);
            }
            result.text = e.getErrorCode();
        }
        return result;
    }

    @Override
    public Result<List<AccountPicCloud>> listPicFromWall(String tokenBase, String accountToken) {
        Result<List<AccountPicCloud>> result = new Result<List<AccountPicCloud>>();
        try {
            result.value = super.listPicFromWallBase(tokenBase, 8,
                    accountToken, null);
        } catch (WeaverException e) {
            String errorCode = CommonUtil.getRunTimeError(e);
            if (errorCode != null) {
                throw new RuntimeException(errorCode, e);
            }
            result.text = e.getErrorCode();
        }
        return result;
    }

    @Override
    public List<ContactCloud> getBindingTVList(String accountKey) {
        GetBindingTVListTask task = new GetBindingTVListTask(mContext, accountKey,
                ApiAction.GETBINDCONTACTS, 0, 200);
        List<ContactCloud> bindingResult = null;
        try {
            // The task is created with 0 and 200 as its last two arguments.
            bindingResult = task.run();
        } catch (WeaverException e) {
            // A WeaverException is only printed, and the method then returns null, the same as
            // when run itself returns null.
            e.printStackTrace();
        }
        return bindingResult;
    }

    @Override
    public Response<ContactCloud> bindingTV(String bindingCode, String loginNo, String listId,
            String groupId) {
        // The task's Response is returned directly, without the processRunTimeError step used by
        // doBindingMobileNo.
        return new BindingTVTask(mContext, bindingCode).BindingTV(ApiAction.BINDCONTACTPERSON,
                loginNo, listId, groupId);
    }

    @Override
    public Response<Boolean> doBindingMobileNo(String bindingCode, String phoneNo,
            String unionId, String oneId) {
        Response<Boolean> response = new ThirdPartyLoginTask(mContext, bindingCode).doBinding(
                unionId, phoneNo, oneId);

        // A response exception is handed to CommonUtil.processRunTimeError; unless that call
        // throws, the response is then returned unchanged with its exception.
        if (response != null && response.exception != null) {
            CommonUtil.processRunTimeError(response.exception);
        }
        return response;
    }

    @Override
    public Response<Boolean> getBindingCheckCode(String bindingCode, String phoneNo, String oneId) {
        Response<Boolean> response = new ThirdPartyLoginTask(mContext, bindingCode)
                .getBindingCheckCode(oneId, phoneNo);
        if (response != null && response.exception != null) {
            CommonUtil.processRunTimeError(response.exception);
        }
        return response;
    }

    @Override
    public Response<Boolean> unBindingMobileNo(String tokenBase, String oneId) {
        // tokenBase serves both as the task key and as the unBinding argument; oneId is used only
        // for logging and for the cache.
        Response<Boolean> result = new ThirdPartyLoginTask(mContext, tokenBase)
                .unBinding(tokenBase);

        // remove binding info from cache if success
        if (result != null && result.isServerSuccess()) {
            Logger.info(TAG, "unbinding success, userId:" + oneId);

            // The cache is touched only after server success, so a failed unbind leaves the cached
            // binding info in place.
            CacheShell acs = new CacheShell(mContext);
            acs.getAccountCache().clearBindingInfo(oneId);
        }
        return result;
    }

    /**
     * Checks whether the account is bound to a mobile number.
     * 
     * @param accountSrc , account source
     * @param oneId, account user id
     */
    @Override
    public Response<Boolean> isBindToMobileNo(String accountSrc, String oneId) {
        Response<Boolean> result;
        // No token is available here, so the task is built with null.
        Response<Boolean> response = new ThirdPartyLoginTask(mContext, null).checkBinding(
                oneId, accountSrc);
        // Server error ERROR_00001 is turned into a plain result of true with no exception.
        if (response != null && response.exception != null
                && "ERROR_00001".equals(response.exception.getErrorCode())) {
            result = Response.result(true, null);
        } else {
            WeaverException ex = null;
            // Every other case yields false, each with its own exception. A response whose value
            // is true gets the local error LOCAL_ERROR_0100; a null response gets no exception;
            // otherwise the response's own exception, possibly null, is carried over. For example,
            // a response with result true and no exception becomes false with LOCAL_ERROR_0100.
            if (response != null && response.result != null && response.result) {
                ex = new WeaverException("LOCAL_ERROR_0100", null);
            } else if (response == null) {
                ex = null;
            } else {
                ex = response.exception;
            }
            result = Response.result(false, ex);
        }
        return result;
    }

    /**
     * Logs in with a Lenovo verify token; returns null if the token is null.
     * 
     * @param verId , verify ID Token
     */
    @Override
    public Result<AccountInfo> lenovoLogin(String verId) {
        Result<AccountInfo> result = new Result<AccountInfo>();

        // A null verId returns null instead of a Result, so the Result built above is discarded.
        if (verId == null) {
            return null;
        }

        try {

            // This calls the inherited two-argument lenovoLogin overload, not this method again.
            AccountInfo account = super.lenovoLogin(verId, ApiAction.ACCOUNT_LENOVO_LOGIN);
            if (account != null) {
                account.setToken(verId);
            }
            result.value = account;
            // lenovoLogin is the only method in this class that sets success.
            result.success = true;
        } catch (WeaverException ex) {
            Logger.error(TAG, ex.toString());
            // text takes getCode rather than getErrorCode, and there is no runtime-error check, so
            // every WeaverException is returned here rather than thrown.
            result.text = ex.getCode();
        }

        return result;
    }

    @Override
    public boolean saveHistoryAccount(AccountInfo account) {
        return false;
    }

    @Override
    public List<AccountInfo> getHistoryAccounts() {
        return null;
    }

    @Override
    public AccountDetailInfo getCurrentAccount() {
        return null;
    }

    @Override
    public Result<String> getWeaverToken(LoginInfo loginInfo) {
        Result<String> result = new Result<String>();
        try {
            // A fresh UpdateVersion is passed to the base call and then written to the error log,
            // so anything the call stores in it shows up there.
            UpdateVersion updateVersion = new UpdateVersion();

            String token = super.getWeaverTokenBase(loginInfo, updateVersion);
            AppLogger.error("|Version|", "Get Token:" + updateVersion.toString());
            // A null token leaves value null and text unset.
            if (token != null) {
                result.value = token;
            }
        } catch (WeaverException e) {
            String errorCode = CommonUtil.getRunTimeError(e);
            if (errorCode != null) {
                throw new RuntimeException(errorCode, e);
            }
            result.text = e.getErrorCode();
        }
        return result;
    }

    @Override
    public Result<AccountInfo> weaverLogin(LoginInfo loginInfo) {
        Result<AccountInfo> result = new Result<AccountInfo>();
        try {
            // Here the UpdateVersion is passed to the base call but not logged afterward.
            UpdateVersion updateVersion = new UpdateVersion();

            AccountInfo info = super.weaverLoginBase(loginInfo, updateVersion);
            if (info != null) {
                result.value = info;
            }
        } catch (WeaverException e) {
            String errorCode = CommonUtil.getRunTimeError(e);
            if (errorCode != null) {
                throw new RuntimeException(errorCode, e);
            }
            result.text = e.getErrorCode();
        }
        return result;
    }

    /**
     * Returns null if the login info is missing or not legal.
     *
     * @throws WeaverException
     */
    @Override
    public Result<AccountInfo> weaverTmpLogin(LoginInfo loginInfo) throws WeaverException {
        Result<AccountInfo> result = null;

        // A null or non-legal loginInfo skips the task, and the method returns null rather than a
        // Result.
        if (loginInfo != null && loginInfo.isLegal()) {
            AppLogger.info(TAG, "Start to get weaver tmp token by weaver login! ");
            try {
                WeaverLoginTmpTask task = new WeaverLoginTmpTask(mContext, loginInfo);
                result = new Result<AccountInfo>();
                // The Result is created only after the task is built, so a constructor failure
                // leaves result null before the catch rethrows.
                result.value = task.execute();
            } catch (WeaverException e) {
                AppLogger.error(TAG, "Get weaver tmp token fail!" + e.getMessage());
                // A WeaverException is rethrown as is and any other Exception is wrapped in one,
                // so callers learn of failure only through the declared exception, never through
                // text.
                throw e;
            } catch (Exception e) {
                AppLogger.debug(TAG, "Get weaver tmp token fail!", e);
                throw new WeaverException(e);
            }
        }
        return result;

    }

    @Override
    public Response<AccountInfo> thirdPartyLogin(AccountInfo cloudAccount) {
        Response<AccountInfo> response = null;
        if (cloudAccount != null) {
            // The extra token is both the task key and the first login argument, followed by the
            // account source and extra uid.
            response = new ThirdPartyLoginTask(mContext, cloudAccount.getExtraToken()).login(
                    cloudAccount.getExtraToken(), cloudAccount.getAccountSrc(),
                    cloudAccount.getExtraUid());

            if (response != null && response.exception != null) {
                CommonUtil.processRunTimeError(response.exception);
            }

        }
        // A null cloudAccount returns null with no call made.
        return response;
    }

    @Override
    public Response<List<TagGroup>> getAllTags(String tokenBase) {
        return new TagTask(mContext, tokenBase).getTagGroups(tokenBase);
    }

    @Override
    public Response<TagUser> getUserTags(String tokenBase, String loginNo) {
        // The second task argument is the fixed 0L.
        return new TagTask(mContext, tokenBase).getTagUser(tokenBase, 0L, loginNo);
    }

    @Override
    public Response<TagUser> setUserTags(String tokenBase, String loginNo, List<TagItem> tagItems) {
        long[] tagIds = null;
        // A null or empty list leaves tagIds null, which is still sent to setTagUser and logged as
        // a truncate of the user's tags.
        if (tagItems != null && tagItems.size() > 0) {
            tagIds = new long[tagItems.size()];
            for (int i = 0; i < tagItems.size(); i++) {
                // Ids are copied in list order; for example, items with ids 7 and 12 give the
                // array [7, 12].
                tagIds[i] = tagItems.get(i).getId();
            }
        } else {
            Logger.info(TAG, "truncate user tags.");
        }
        return new TagTask(mContext, tokenBase).setTagUser(tokenBase, tagIds);
    }

    @Override
    public Response<Boolean> getLottery(String tokenBase, int taskId) {
        GetLotteryTask task = new GetLotteryTask(mContext, tokenBase, taskId);
        Response<Boolean> result = null;
        // If run throws, the empty list stays and the response carries the caught exception
        // with a null value; null is returned only when there is neither data nor exception.
        List<Boolean> lotteryResult = new ArrayList<Boolean>();

        WeaverException ex = null;
        try {
            lotteryResult = task.run();
        } catch (WeaverException e) {
            ex = e;
        }
        if (lotteryResult != null && lotteryResult.size() > 0) {
            // Only the first element is used. When this branch runs, ex is null, because a throw
            // keeps the initial empty list and so falls to the next branch.
            result = Response.result(lotteryResult.get(0), ex);
        } else if (ex != null) {
            result = Response.result((Boolean) null, ex);
        }
        return result;
    }

    @Override
    public Response<RewardInfo> makeLottery(String tokenBase, long taskId) {
        MakeLotteryTask task = new MakeLotteryTask(mContext, tokenBase, taskId);
        Response<RewardInfo> result = null;
        // Same rule as getLottery: a thrown exception with no data gives a response carrying it.
        List<RewardInfo> lotteryResult = new ArrayList<RewardInfo>();

        WeaverException ex = null;
        try {
            lotteryResult = task.run();
        } catch (WeaverException e) {
            ex = e;
        }
        if (lotteryResult != null && lotteryResult.size() > 0) {
            // As in getLottery, only the first reward is returned, and ex is null on this branch.
            result = Response.result(lotteryResult.get(0), ex);
        } else if (ex != null) {
            result = Response.result((RewardInfo) null, ex);
        }
        return result;
    }
    
    @Override
    public Response<AccountInfo> modifyPwd(String token, String oldPwd, String newPwd) {
        // The task's Response is returned directly, with no runtime-error processing.
        ModifyPwdTask task = new ModifyPwdTask(mContext, token);
        return task.modifyPwd(token, oldPwd, newPwd);
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at runtime, so the original Throwable propagates
        // unchanged; the RuntimeException return type lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }
}
