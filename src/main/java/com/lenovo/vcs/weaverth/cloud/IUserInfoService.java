/*
 * Declares account session operations: deleting the client account, local login by account id,
 * server login, push-channel registration, switching users, reading and writing account details,
 * update checks, activation, and several token and phone-registration calls. deleteClientAccount,
 * changeUser and getNotificationSoundOn return a bare boolean, and accountLogin returns an
 * AccountInfo directly. The remaining methods return a Result.
 */
package com.lenovo.vcs.weaverth.cloud;

import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.model.AccountInfo;
import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.model.LoginInfo;
import com.lenovo.vctl.weaverth.model.UpdateInfo;
import com.lenovo.vctl.weaverth.phone.result.Result;

import java.util.List;

public interface IUserInfoService {
    public boolean deleteClientAccount();

    public AccountInfo accountLogin(String accountId);

    public Result<AccountInfo> weaverLogin(LoginInfo loginInfo);

    /**
     * The argument order differs from IConfigService.updatePushChannel: here channelId comes first
     * and token fourth.
     */
    public Result<Boolean> updatePushChannel(String channelId, String appKey, String platform, String token, String extra);

    /**
     * Removal takes a single tokenOrId argument in place of a separate token.
     */
    public Result<Boolean> deletePushChannel(String tokenOrId, String appKey, String platform);

    /**
     * Takes both the old and the new AccountInfo.
     */
    public boolean changeUser(AccountInfo oldAccount, AccountInfo loginInfo);

    public Result<AccountDetailInfo> getAccountDetailInfo(String verifyString);

    public Result<Boolean> modifyCloudData2(String verifyString, final AccountDetailInfo detailInfo, String pushChannel);

    /**
     * All six arguments are Strings, so swapping two of them still compiles; keep the order lang,
     * currentVersion, marketingChannel, token, from, deviceType.
     */
    public Result<UpdateInfo> updateWeaver(String lang, String currentVersion, String marketingChannel, String token,
            String from, String deviceType);

    public Result<Boolean> getConfigFromServer();

    public Result<Boolean> activateAccount(String lang, String deviceId);

    /**
     * Takes an untyped Object, so any argument compiles.
     */
    public boolean getNotificationSoundOn(Object obj);

    public Result<List<ContactCloud>> batchQueryUsers2(String account, String others);

    /**
     * getWeaverToken2 and getNewToken2 have the same parameters as getWeaverToken and getNewToken
     * in IAccountService; verifyCheckCode2 matches verifyCheckCode there without the country
     * argument.
     */
    public Result<String> getWeaverToken2(LoginInfo info);

    public Result<String> getNewToken2(String refreshToken);

    public Result<String> verifyCheckCode2(String phone, String checkCode, String token);

    public Result<String> registerPhone(String phone);
    
    /**
     * All three arguments are Strings, so the compiler does not check their order.
     */
    public Result<String> savePhoneUser(String sendMessageId , String info ,String token);

    public Result<Boolean> queryPhoneNum(String phone);

}
