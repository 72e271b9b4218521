/*
 * Serves the account interface from storage on the device: the current account comes from
 * CacheCoreManager, profile edits go through the account cache, picture-wall entries and user tags
 * come from local database services, and the login history comes from LoginHistoryCacheService.
 * The login history is also held in mHistoryAccounts, which getHistoryAccounts loads on first use
 * and insertHistoryAccounts reloads after each successful insert, so reads after a save see the
 * new list. saveHistoryAccount and isHistoryAccount both use isAccountExists to decide when two
 * history entries are the same account. The constructor sets the stored service handles that later
 * calls rely on.
 */
package com.lenovo.vcs.weaverth.cloud.impl;

import android.content.Context;

import com.lenovo.vcs.weaverth.cache.service.AccountCacheService;
import com.lenovo.vcs.weaverth.cache.service.CacheCoreManager;
import com.lenovo.vcs.weaverth.cache.service.CacheShell;
import com.lenovo.vcs.weaverth.cache.service.LoginHistoryCacheService;
import com.lenovo.vcs.weaverth.cloud.IAccountService;
import com.lenovo.vcs.weaverth.profile.db.PicWallDbService;
import com.lenovo.vcs.weaverth.profile.db.ProfileTagDbService;
import com.lenovo.vctl.weaverth.common.util.ArgumentChecker;
import com.lenovo.vctl.weaverth.common.log.Logger;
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

public class AccountServiceCacheImpl implements IAccountService {

    private static final String TAG = "AccountServiceCacheImpl";

    /**
     * Null until getHistoryAccounts first loads it; after that it is replaced by a fresh query(0)
     * result after each successful insert.
     */
    private List<AccountInfo> mHistoryAccounts;

    private Context mContext;

    /**
     * Taken once at construction and used by getAccountDetailInfo; getCurrentAccount looks the
     * manager up again instead of using this field.
     */
    private CacheCoreManager mCacheCore;

    private PicWallDbService mPicWallDbService;

    private AccountCacheService mAccountDBService;

    private LoginHistoryCacheService mLoginHistoryCacheService;

    /**
     * Both the account cache and the login-history cache come from the same CacheShell built here.
     */
    public AccountServiceCacheImpl(Context context) {
        this.mContext = context;
        mCacheCore = CacheCoreManager.getInstance(context);
        CacheShell cacheShell = new CacheShell(this.mContext);
        this.mAccountDBService = cacheShell.getAccountCache();
        this.mLoginHistoryCacheService = cacheShell.getLoginHistoryCache();
        mPicWallDbService = new PicWallDbService(this.mContext);
    }

    /**
     * Returns false and touches nothing when either argument is null. The whole history is re-read
     * only after a successful insert, so mHistoryAccounts stays in step with storage.
     */
    private boolean insertHistoryAccounts(LoginHistoryCacheService loginHistoryCacheService, AccountInfo newAccountInfo) {
        boolean isOK = false;
        if(loginHistoryCacheService != null && newAccountInfo != null){
            isOK = loginHistoryCacheService.insert(newAccountInfo);
            if(isOK){
                this.mHistoryAccounts = loginHistoryCacheService.query(0);
            }
        }
        return isOK;
    }

    /**
     * Returns the stored entry that stands for the same account as newAccountInfo, or null. Both
     * entries must also share the login type, so one user id under two login types counts as two
     * accounts. Example: the history holds user id u under type 2 and the new info has user id u
     * under type 3; the loop finds no match and null is returned. When several entries match, the
     * first one in list order wins.
     */
    private AccountInfo isAccountExists(List<AccountInfo> HistoryAccountList, AccountInfo newAccountInfo) {

        if(HistoryAccountList == null || HistoryAccountList.size() <= 0 || newAccountInfo == null){
            return null;
        }

        // login type 1 is matched by mobile number and country code, others by user id
        if (newAccountInfo.getLoginType() == 1) {
            // A type-1 account without both a mobile number and a country code cannot be matched,
            // so it is treated as new.
            if (newAccountInfo.getMobileNo() == null || newAccountInfo.getCountryCode() == null) {
                return null;
            }
            for (AccountInfo accountInfo : HistoryAccountList) {
                if (newAccountInfo.getMobileNo().equals(accountInfo.getMobileNo())
                        && newAccountInfo.getCountryCode().equals(accountInfo.getCountryCode())
                        && newAccountInfo.getLoginType() == accountInfo.getLoginType()) {
                    return accountInfo;
                }
            }
        }else{
            // A missing user id likewise means no match.
            if(newAccountInfo.getUserId() == null){
                return null;
            }
            for (AccountInfo accountInfo : HistoryAccountList) {
                if (newAccountInfo.getUserId().equals(accountInfo.getUserId()) && newAccountInfo.getLoginType() == accountInfo.getLoginType()) {
                    return accountInfo;
                }
            }
        }
        return null;
    }

    @Override
    public Result<String> verifyPhoneNum(String countryCode, String phoneNo) {
        return null;
    }

    @Override
    public Result<Boolean> getCheckCode(String countryCode, String tel, String command) {
        return null;
    }

    @Override
    public Result<String> verifyCheckCode(String countryCode, String tel, String checkCode, String command) {
        return null;
    }

    @Override
    public AccountDetailInfo getCurrentAccount() {
        // A null manager instance is logged and reported to the caller as no current account.
        CacheCoreManager cacheCoreManager = CacheCoreManager.getInstance(mContext);
        if (cacheCoreManager == null) {
            Logger.debug(TAG, "cache manager null!!!");
            return null;
        }
        AccountDetailInfo info = cacheCoreManager.getCurrentAccount();
        // Only a present account has its user id checked; a null info is passed back unchanged.
        if (info != null) {
            ArgumentChecker.check(info.getUserId());
        }
        return info;
    }

    @Override
    public AccountInfo showUserInfo(String userId) {
        return null;
    }

    @Override
    public Result<String> generateAccount(String countryCode, String fullName, String phoneNum, String regCode, int regType) {
        return null;
    }

    @Override
    public Result<AccountDetailInfo> getAccountDetailInfo(String mobileNo) {
        Result<AccountDetailInfo> result = new Result<>();
        AccountDetailInfo currentAccount = mCacheCore.getCurrentAccount();
        // When the cache has no current account, a fresh AccountDetailInfo carrying only the given
        // mobile number is returned, so result.value is never null. When an account is cached, the
        // mobile number argument plays no part.
        if (currentAccount == null) {
            currentAccount = new AccountDetailInfo();
            currentAccount.setMobileNo(mobileNo);
        }
        result.value = currentAccount;
        return result;
    }

    @Override
    public Result<Boolean> modifyAccount(String userId, String url, AccountDetailInfo accountInfo) {
        Result<Boolean> result = new Result<>();
        // Only the local account cache is written. The value is true exactly when update reports
        // success and false otherwise, and it is never left null.
        if (mAccountDBService.update(accountInfo)) {
            result.value = true;
        } else {
            result.value = false;
        }
        return result;
    }

    @Override
    public Result<String> getWeaverToken(LoginInfo loginInfo) {
        return null;
    }

    @Override
    public Result<AccountInfo> weaverLogin(LoginInfo loginInfo) {
        return null;
    }

    @Override
    public Result<AccountInfo> lenovoLogin(String accessToken) {
        return null;
    }

    @Override
    public Result<String> getNewToken(String userId) {
        return null;
    }

    @Override
    public Result<String> getCaptcha() {
        return null;
    }

    @Override
    public String getCaptchaImageUrl(String captcha) {
        return null;
    }

    @Override
    public Result<Boolean> verifyCaptcha(String countryCode, String tel, String checkCode,
            String captchaId) {
        return null;
    }

    @Override
    public Result<Boolean> resetPasswordGetCheckcode(String countryCode, String tel) {
        return null;
    }

    @Override
    public Result<String> resetPasswdVerifyCheckCode(String countryCode, String tel,
            String checkCode) {
        return null;
    }

    @Override
    public Result<String> resetPasswdVerifyPasswd(String countryCode, String tel, String passwd, String token) {
        return null;
    }

    @Override
    public Result<List<AccountPicCloud>> listAccountPhoto(String userId) {
        return null;
    }

    @Override
    public Result<AccountPicCloud> setAccountPhoto(String userId, byte[] userPic, boolean big) {
        return null;
    }

    @Override
    public Result<List<AccountPicCloud>> listPicFromWall(String userId, String countryCode) {
        // The wall is looked up by countryCode alone. The value stays unset when the query returns
        // null or an empty list, so callers see a missing value rather than an empty list.
        Result<List<AccountPicCloud>> rs = new Result<List<AccountPicCloud>>();
        List<AccountPicCloud> data = mPicWallDbService.queryPicWall(countryCode);
        if (data != null && data.size() > 0) {
            rs.value = data;
        }
        return rs;
    }

    @Override
    public Result<AccountPicCloud> addPicToWall(String picPath, byte[] picByte) {
        return null;
    }

    @Override
    public Result<AccountPicCloud> delPicFromWall(String userId, String countryCode, String path) {
        return null;
    }

    @Override
    public Response<TagUser> getUserTags(String countryCode, String userId) {
        // A ProfileTagDbService is created for this call, and the stored tag user is looked up by
        // user id and wrapped with a null second argument.
        return Response.result(new ProfileTagDbService(mContext).queryTagUser(userId), null);
    }

    @Override
    public Response<TagUser> setUserTags(String countryCode, String userId, List<TagItem> tagItem) {
        return null;
    }

    @Override
    public Response<List<TagGroup>> getAllTags(String countryCode) {
        return null;
    }

    @Override
    public Response<ContactCloud> bindingTV(String countryCode, String appId, String saId, String tvId) {
        return null;
    }

    @Override
    public List<ContactCloud> getBindingTVList(String countryCode) {
        return null;
    }

    /**
     * A null input is answered with null. Otherwise the history, loaded on demand, is searched
     * with the matching rules of isAccountExists.
     */
    public AccountInfo isHistoryAccount(AccountInfo accountInfo) {
        if (accountInfo == null) {
            return null;
        }else{
            return isAccountExists(getHistoryAccounts(),accountInfo);
        }
    }

    @Override
    public Response<AccountInfo> modifyPwd(String oldPasswd, String newPasswd, String captcha) {
        return null;
    }

    @Override
    public Response<Boolean> doBindingMobileNo(String userId, String accessToken, String countryCode, String mobileNo) {
        return null;
    }

    @Override
    public Response<Boolean> unBindingMobileNo(String userId, String accessToken) {
        return null;
    }

    @Override
    public Response<Boolean> isBindToMobileNo(String userId, String accessToken) {
        return null;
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
    public Response<Boolean> getBindingCheckCode(String userId, String countryCode, String mobileNo) {
        return null;
    }

    @Override
    public Response<AccountInfo> thirdPartyLogin(AccountInfo accountInfo) {
        return null;
    }

    @Override
    public Result<AccountInfo> weaverTmpLogin(LoginInfo loginInfo) {
        return null;
    }

    @Override
    public List<AccountInfo> getHistoryAccounts() {
        // Loads lazily with query(0). If that query returns null, the field stays null and the
        // next call queries again. Callers receive the cached list object itself.
        if(mHistoryAccounts == null){
            mHistoryAccounts = mLoginHistoryCacheService.query(0);
        }
        return mHistoryAccounts;
    }

    /**
     * Keeps at most three history entries. Below three, any earlier entry for the same account is
     * removed first, so re-saving moves it instead of duplicating it. At three or more, an earlier
     * entry for the same account is dropped if present, else the last entry in the query order,
     * and the new one inserted.
     */
    @Override
    public boolean saveHistoryAccount(AccountInfo newAccountInfo) {
        boolean isOk = false;
        // A null or empty user id is turned away.
        if (newAccountInfo == null || newAccountInfo.getUserId() == null || newAccountInfo.getUserId().isEmpty()) {
            return false;
        }
        // The history is read fresh from storage here, not from mHistoryAccounts, so the decision
        // rests on what is stored now.
        List<AccountInfo> previousList = mLoginHistoryCacheService.query(0);
        // with three or more stored accounts the same account, or else the last one, is dropped
        // before inserting
        if(previousList == null || previousList.size() < 3){
            // Example: two entries are stored and one is the same account, with id 5. Entry 5 is
            // deleted and the new info is inserted, leaving two entries. With no match, the insert
            // brings the count to three.
            AccountInfo accountInfo = isAccountExists(previousList, newAccountInfo);
            int id = -1;
            if(accountInfo != null){
                id = accountInfo.getId();
            }
            // An id below zero, including the -1 default used when nothing matched, skips the
            // delete.
            if(id >= 0){
                mLoginHistoryCacheService.deleteByPrimaryKey(id);
            }
            isOk = insertHistoryAccounts(mLoginHistoryCacheService, newAccountInfo);
        }else{
            // With size 3 this deletes the same account's entry, else the entry at index 2, then
            // inserts, which keeps the count at 3.
            int size = previousList.size();
            AccountInfo AccountInfo2Delete = isAccountExists(previousList, newAccountInfo);
            if (AccountInfo2Delete == null) {
                // Example: three entries with ids 7, 8 and 9 in that order and no match. Id 9 is
                // deleted and the new entry is inserted, so the history again holds three.
                AccountInfo2Delete = previousList.get(size - 1);
            }
            int id = AccountInfo2Delete.getId();
            mLoginHistoryCacheService.deleteByPrimaryKey(id);
            isOk = insertHistoryAccounts(mLoginHistoryCacheService, newAccountInfo);
        }

        // isOk reflects only the insert; the outcome of the delete is not checked.
        return isOk;
    }
}
