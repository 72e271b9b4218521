/*
 * Puts a network account service, the local cache service and local database services behind one
 * account interface. Reads of the current account and of the login history go to the cache, while
 * most other calls pass straight to the network service. For picture-wall and tag calls the
 * network reply comes first, and when it signals success the result is written to the local
 * database, where the cache-backed implementation reads it. modifyAccount likewise updates the
 * local account cache after the server answers. getAllTags works the other way: it serves tags
 * from the database while their version matches the configured one and goes to the network only
 * otherwise.
 */
package com.lenovo.vcs.weaverth.cloud.impl;

import android.content.Context;

import com.lenovo.vcs.weaverth.cloud.IAccountService;
import com.lenovo.vcs.weaverth.profile.db.PicWallDbService;
import com.lenovo.vcs.weaverth.profile.db.ProfileTagDbService;
import com.lenovo.vctl.weaverth.account.WeaverException;
import com.lenovo.vctl.weaverth.config.ConfigManager;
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

public class AccountServiceImpl implements IAccountService {

    private Context mContext;

    /**
     * mServer makes the network calls and mCache the local ones. Both are created once in the
     * constructor and serve every call, so the login history cached inside mCache lives as long as
     * this object.
     */
    private IAccountService mServer;
    private IAccountService mCache;
    private PicWallDbService mPicWallDbService;

    public AccountServiceImpl(Context context) {
        this.mContext = context;
        mServer = new AccountServiceNetImpl(mContext);
        mCache = new AccountServiceCacheImpl(mContext);
        mPicWallDbService = new PicWallDbService(mContext);
    }
    
    @Override
    public AccountDetailInfo getCurrentAccount() {
        // Answered from the cache alone, with no network request.
        return mCache.getCurrentAccount();
    }

    @Override
    public AccountInfo showUserInfo(String userId) {
        return mServer.showUserInfo(userId);
    }

    @Override
    public Response<AccountInfo> modifyPwd(String oldPasswd, String newPasswd, String captcha) {
        return mServer.modifyPwd(oldPasswd, newPasswd, captcha);
    }

    @Override
    public Result<String> verifyPhoneNum(String countryCode, String phoneNo) {
        return mServer.verifyPhoneNum(countryCode, phoneNo);
    }

    @Override
    public Result<Boolean> getCheckCode(String countryCode, String tel, String command) {
        return mServer.getCheckCode(countryCode, tel, command);
    }

    @Override
    public Result<String> verifyCheckCode(String countryCode, String tel, String checkCode,
            String command) {
        return mServer.verifyCheckCode(countryCode, tel, checkCode, command);
    }

    @Override
    public Result<String> generateAccount(String countryCode, String fullname, String passwd,
            String token, int accountType) {
        return mServer.generateAccount(countryCode, fullname, passwd, token, accountType);
    }

    @Override
    public Result<AccountDetailInfo> getAccountDetailInfo(String mobileNo) {
        return mServer.getAccountDetailInfo(mobileNo);
    }

    @Override
    public Result<Boolean> modifyAccount(String userId, String token, AccountDetailInfo accountInfo) {
        // The server is asked first. Any non-null server value, true or false, leads to a local
        // cache update whose outcome replaces the result, so the caller sees whether the local
        // write succeeded. A null server value returns the server result unchanged.
        Result<Boolean> result = new Result<Boolean>();
        result = mServer.modifyAccount(userId, token, accountInfo);
        if(result.value != null){
            result = mCache.modifyAccount(userId, token, accountInfo);
        }
        return result;
    }
    
    @Override
    public Result<String> getWeaverToken(LoginInfo loginInfo) {
        return mServer.getWeaverToken(loginInfo);
    }
    
    @Override
    public Result<AccountInfo> weaverLogin(LoginInfo loginInfo) {
        return mServer.weaverLogin(loginInfo);
    }
    
    @Override
    public Result<AccountInfo> lenovoLogin(String accessToken) {
        return null;
    }

    @Override
    public Result<String> getNewToken(String accessToken) {
        return mServer.getNewToken(accessToken);
    }

    @Override
    public Result<String> getCaptcha() {
        return mServer.getCaptcha();
    }

    @Override
    public String getCaptchaImageUrl(String captcha) {
        return mServer.getCaptchaImageUrl(captcha);
    }

    @Override
    public Result<Boolean> verifyCaptcha(String countryCode, String tel, String checkCode,
            String captchaId) {
        return mServer.verifyCaptcha(countryCode, tel, checkCode, captchaId);
    }

    @Override
    public Result<Boolean> resetPasswordGetCheckcode(String countryCode, String tel) {
        return mServer.resetPasswordGetCheckcode(countryCode, tel);
    }

    @Override
    public Result<String> resetPasswdVerifyCheckCode(String countryCode, String tel,
            String checkCode) {
        return mServer.resetPasswdVerifyCheckCode(countryCode, tel, checkCode);
    }

    @Override
    public Result<String> resetPasswdVerifyPasswd(String countryCode, String tel, String passwd,
            String token) {
        return mServer.resetPasswdVerifyPasswd(countryCode, tel, passwd, token);
    }

    @Override
    public Result<List<AccountPicCloud>> listAccountPhoto(String userId) {
        return mServer.listAccountPhoto(userId);
    }

    @Override
    public Result<AccountPicCloud> setAccountPhoto(String userID, byte[] userPic, boolean small) {
        return mServer.setAccountPhoto(userID, userPic, small);
    }

    @Override
    public Result<List<AccountPicCloud>> listPicFromWall(String userId, String accessToken) {
        // Success here means a reply that has a value and no text. Only then is the local wall
        // replaced through updatePicWall, so a failed call leaves the stored pictures as they
        // were.
        Result<List<AccountPicCloud>> rs = mServer.listPicFromWall(userId, accessToken);
        if (rs != null && rs.value != null && rs.text == null) {
            mPicWallDbService.updatePicWall(rs.value);
        }
        return rs;
    }

    @Override
    public Result<AccountPicCloud> addPicToWall(String userID, byte[] pic) {
        Result<AccountPicCloud> rs = mServer.addPicToWall(userID, pic);
        // Uses the same success test as listPicFromWall; the picture returned by the server is
        // inserted locally.
        if (rs != null && rs.value != null && rs.text == null) {
            mPicWallDbService.insertPicWall(rs.value);
        }
        return rs;
    }

    @Override
    public Result<AccountPicCloud> delPicFromWall(String userID, String picID, String accessToken) {
        Result<AccountPicCloud> rs = mServer.delPicFromWall(userID, picID, accessToken);
        // After a successful server delete, the local row is removed by picID together with the
        // third argument.
        if (rs != null && rs.value != null && rs.text == null) {
            mPicWallDbService.deletePicWallByPic(picID, accessToken);
        }
        return rs;
    }

    @Override
    public Response<TagUser> getUserTags(String countryCode, String userId) {
        ProfileTagDbService dbService = new ProfileTagDbService(mContext);
        Response<TagUser> response = mServer.getUserTags(countryCode, userId);
        // Tags are stored locally only when the server reports success. On failure the server
        // response is still returned and the database is left as it was.
        if (response != null && response.isServerSuccess()) {
            dbService.bulkInsertTagUsers(response.result);
        }
        return response;
    }

    @Override
    public Response<TagUser> setUserTags(String countryCode, String userId, List<TagItem> tagItems) {
        Response<TagUser> response = mServer.setUserTags(countryCode, userId, tagItems);
        // Here success is judged by a non-null result rather than by isServerSuccess. The stored
        // record is built from the tags that were sent, and only the update time is taken from the
        // server reply.
        if (response != null && response.result != null) {
            ProfileTagDbService dbService = new ProfileTagDbService(mContext);
            TagUser tagUser = new TagUser();
            tagUser.setTags(tagItems);
            tagUser.setUserId(userId);
            tagUser.setUpdateAt(response.result.getUpdateAt());
            dbService.bulkInsertTagUsers(tagUser);
        }
        return response;
    }

    @Override
    public Response<List<TagGroup>> getAllTags(String version) {
        ProfileTagDbService dbService = new ProfileTagDbService(mContext);
        // Example: the config value tagVersion is A and the first stored group has version A, so
        // the stored groups are returned with no network call. If the stored version is B, or the
        // config value is missing, or no groups are stored, the server is asked instead.
        String localVersion = ConfigManager.getInstance(mContext).getConfig("tagVersion");
        List<TagGroup> tagGroups = dbService.queryTagGroups();
        if (tagGroups != null && tagGroups.size() > 0) {
            String dbVersion = tagGroups.get(0).getVersion();
            if (localVersion == null || (!localVersion.equals(dbVersion))) {
                return getServerTagsAndSave(version, localVersion, dbService);
            } else {
                return Response.result(tagGroups, null);
            }
        } else {
            return getServerTagsAndSave(version, localVersion, dbService);
        }
    }

    private Response<List<TagGroup>> getServerTagsAndSave(String version, String localVersion, ProfileTagDbService dbService) {
        Response<List<TagGroup>> tagsFromServer = mServer.getAllTags(version);
        if (tagsFromServer != null && tagsFromServer.isServerSuccess()) {
            // Groups are stored under the configured local version, which may be null, rather than
            // any version carried in the server reply. A failed or null reply is returned as it
            // is, and nothing is written.
            dbService.bulkInsertTagGroups(localVersion, tagsFromServer.result);
        }
        return tagsFromServer;
    }

    @Override
    public List<AccountInfo> getHistoryAccounts() {
        // History reads and writes both go to the one cache instance, so they share its cached
        // list.
        return mCache.getHistoryAccounts();
    }

    @Override
    public boolean saveHistoryAccount(AccountInfo accountInfo) {
        return mCache.saveHistoryAccount(accountInfo);
    }

    @Override
    public Response<Boolean> isBindToMobileNo(String userId, String token) {
        return mServer.isBindToMobileNo(userId, token);
    }

    @Override
    public Response<Boolean> doBindingMobileNo(String userId, String token, String smsCode, String countryCode) {
        return mServer.doBindingMobileNo(userId, token, smsCode, countryCode);
    }

    @Override
    public Response<Boolean> unBindingMobileNo(String userId, String token) {
        return mServer.unBindingMobileNo(userId, token);
    }

    @Override
    public Response<Boolean> getLottery(final String userId, final int activityId) {
        return null;
    }

    @Override
    public Response<RewardInfo> makeLottery(final String userId, final long drawId) {
        return null;
    }

    @Override
    public Response<Boolean> getBindingCheckCode(String userId, String countryCode, String phoneNum) {
        return mServer.getBindingCheckCode(userId, countryCode, phoneNum);
    }

    @Override
    public Response<AccountInfo> thirdPartyLogin(AccountInfo accountInfo) {
        return mServer.thirdPartyLogin(accountInfo);
    }

    @Override
    public Result<AccountInfo> weaverTmpLogin(LoginInfo loginInfo) throws WeaverException {
        // The call passes to the network service unchanged; nothing here catches the exceptions it
        // throws, so they reach the caller.
        return mServer.weaverTmpLogin(loginInfo);
    }

    @Override
    public Response<ContactCloud> bindingTV(String userID, String phoneNum, String token, String platType) {
        return null;
    }

    @Override
    public List<ContactCloud> getBindingTVList(String userID) {
        return null;
    }


}
