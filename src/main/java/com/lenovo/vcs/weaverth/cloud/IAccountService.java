/*
 * Declares the account operations of the cloud layer: third-party and password sign-in, account
 * creation, captcha and phone check-code steps, password change and reset, history accounts, TV
 * binding, picture wall, tags, lottery and mobile-number binding. Most methods return their
 * payload inside a Result or a Response wrapper. getCaptchaImageUrl, showUserInfo,
 * saveHistoryAccount, getHistoryAccounts, getCurrentAccount and getBindingTVList return plain
 * values or lists instead. Most calls are keyed by an account id or account string, often together
 * with a token.
 */
package com.lenovo.vcs.weaverth.cloud;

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
import com.lenovo.vctl.weaverth.phone.result.Result;

import java.util.List;

public interface IAccountService {
    /**
     * 第三方登录
     */
    Response<AccountInfo> thirdPartyLogin(AccountInfo accountInfo);

    /**
     * Signs in with the credentials in a LoginInfo and returns the AccountInfo inside a Result;
     * weaverTmpLogin takes the same input but is also declared to throw WeaverException.
     */
    Result<AccountInfo> weaverLogin(LoginInfo loginInfo);

    /**
     * Signs in from a single token string rather than from a LoginInfo.
     */
    Result<AccountInfo> lenovoLogin(String token);

    /**
     * 生成账号，返回Accountid
     */
    Result<String> generateAccount(String weaverToken, String phoneNum, String checkCode, String password, int type);

    /**
     * 获取比对码
     */
    Result<String> getCaptcha();

    /**
     * Returns a bare String rather than a Result, so the caller gets no wrapped status for this
     * lookup.
     */
    String getCaptchaImageUrl(String captchaCode);

    /**
     * 验证比对码是否正确.
     */
    Result<Boolean> verifyCaptcha(String captchaCode, String accountId, String phone, String type);

    /**
     * 修改密码. oldPasswd:原始密码 accountId: newPasswd:新密码
     */
    Response<AccountInfo> modifyPwd(String oldPasswd, String accountId, String newPasswd);

    /**
     * 展示账号信息
     */
    public AccountInfo showUserInfo(String accountId);

    /**
     * 保存成功登陆的历史账号
     */
    boolean saveHistoryAccount(AccountInfo accountInfo);

    /**
     * Returns a bare list and is the read side of saveHistoryAccount; the signature takes no
     * account filter.
     */
    List<AccountInfo> getHistoryAccounts();

    /**
     * 从服务器中获取账号的详细信息
     */
    Result<AccountDetailInfo> getAccountDetailInfo(String accountId);

    /**
     * The detail parameter is final, so an implementation cannot reassign it inside the method.
     */
    Result<Boolean> modifyAccount(String from, String verifyString, final AccountDetailInfo detailInfo);

    /**
     * 绑定云控TV
     */
    Response<ContactCloud> bindingTV(String bindingParam, String accountId, String deviceId, String extra);

    /**
     * 获取本地账户信息
     */
    AccountDetailInfo getCurrentAccount();

    /**
     * 获取绑定的TV列表
     */
    List<ContactCloud> getBindingTVList(String accountId);

    /**
     * The picture-wall calls share AccountPicCloud: adding sends raw bytes, deleting names an item
     * by mediaId plus a verify string, and listing returns a List under a token.
     */
    Result<AccountPicCloud> addPicToWall(String accountId, byte[] pic);

    Result<AccountPicCloud> delPicFromWall(String accountId, String mediaId, String verifyStr);

    Result<List<AccountPicCloud>> listPicFromWall(String accountId, String token);

    Response<List<TagGroup>> getAllTags(String account);

    Response<TagUser> getUserTags(String account, String token);

    Response<TagUser> setUserTags(String account, String token, List<TagItem> tagList);

    /**
     * getWeaverToken exchanges a LoginInfo for a token string and getNewToken takes an rToken
     * string; both return the token inside a Result.
     */
    Result<String> getWeaverToken(LoginInfo loginInfo);

    Result<String> getNewToken(String rToken);

    Response<Boolean> getLottery(String account, int numOfLottery);

    Response<RewardInfo> makeLottery(String account, long campaignId);

    /**
     * The four mobile-binding calls share the account and mobileNo pair; only getBindingCheckCode
     * and doBindingMobileNo also take a type, and only doBindingMobileNo takes the checkCode.
     */
    Response<Boolean> getBindingCheckCode(String account, String mobileNo, String type);

    Response<Boolean> isBindToMobileNo(String account, String mobileNo);

    Response<Boolean> doBindingMobileNo(String account, String mobileNo, String type, String checkCode);

    Response<Boolean> unBindingMobileNo(String account, String mobileNo);

    /**
     * getCheckCode and verifyCheckCode take country, phone and token, while verifyPhoneNum omits
     * the token; getCheckCode yields a Boolean and the two verify calls yield a String.
     */
    Result<Boolean> getCheckCode(String country, String phone, String token);

    Result<String> verifyCheckCode(String country, String phone, String checkCode, String token);

    Result<String> verifyPhoneNum(String country, String phone);

    /**
     * The reset-password calls take phone, checkCode and token with no country argument, unlike
     * getCheckCode; resetPasswdVerifyPasswd also takes the new password.
     */
    Result<String> resetPasswdVerifyCheckCode(String phone, String checkCode, String token);

    Result<String> resetPasswdVerifyPasswd(String phone, String checkCode, String newPwd, String token);

    Result<Boolean> resetPasswordGetCheckcode(String phone, String token);

    Result<List<AccountPicCloud>> listAccountPhoto(String account);

    /**
     * Unlike addPicToWall, this takes a file name and no account id.
     */
    Result<AccountPicCloud> setAccountPhoto(String fileName, byte[] fileContent, boolean isSingle);

    /**
     * The only method in this interface declared to throw WeaverException, so callers must catch
     * or propagate it.
     */
    Result<AccountInfo> weaverTmpLogin(LoginInfo loginInfo) throws WeaverException;
}
