/*
 * Compresses the user's chosen logo image, uploads it with the current account token and reports
 * the outcome to whichever screen started the upload. exec finds the current account and builds
 * the bytes through getUploadImage. It calls the account service and records success in mResult
 * and the returned picture URL in newPicURL. op then reads those fields and compressedBytes to
 * call the matching screen's callback. The group flag from the second constructor is passed to the
 * upload and also keeps the personal account record from being changed.
 */
package com.lenovo.vcs.weaverth.profile.persion.op;

import android.content.Intent;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.cache.service.AccountCacheService;
import com.lenovo.vcs.weaverth.cache.service.CacheShell;
import com.lenovo.vcs.weaverth.cloud.IAccountService;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.group.CreateGroupActivity;
import com.lenovo.vcs.weaverth.group.GroupInfoActivity;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vcs.weaverth.profile.AccountDetailActivity;
import com.lenovo.vcs.weaverth.relation.ui.chain.LeUpdateRelationReceiver;
import com.lenovo.vcs.weaverth.util.AccountInfoConverter;
import com.lenovo.vcs.weaverth.util.ImageIntentUtils;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.model.AccountInfo;
import com.lenovo.vctl.weaverth.model.AccountPicCloud;
import com.lenovo.vctl.weaverth.phone.result.Result;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation.OperationClass;

public class UploadLogoOp extends AbstractOp<YouyueAbstratActivity> {

    private static final String TAG = "UploadLogoOp";
    private IAccountService mAccountService;
    /**
     * These are the bytes that were uploaded; op decodes them again to show the new image, so they
     * must stay set from exec until op.
     */
    private byte[] compressedBytes;
    /**
     * This becomes true only after a response with a value and no error text. Every other outcome
     * leaves it false, including a missing account or token.
     */
    private boolean mResult = false;
    private AccountCacheService mAccountCacheService;
	/**
	 * This is the URL the server returned for the new picture, and it is passed on to the screen
	 * callbacks.
	 */
	private String newPicURL = "";
    private boolean mIsGroupUpload = false;

    public UploadLogoOp(YouyueAbstratActivity activity) {
        super(activity);
        mAccountCacheService = new CacheShell(activity).getAccountCache();
        mAccountService = new AccountServiceImpl(activity);
    }

    public UploadLogoOp(boolean isGroupUpload,YouyueAbstratActivity activity) {
        super(activity);
        mAccountCacheService = new CacheShell(activity).getAccountCache();
        mAccountService = new AccountServiceImpl(activity);
        mIsGroupUpload = isGroupUpload;
    }
    
    /*
     * 获取当前登录用户帐号
     */
    private AccountInfo getAccount() {
        IAccountService accountService = new AccountServiceImpl(activity);
        AccountInfo account = accountService.getCurrentAccount();

        return account;
    }

    /**
     * Scales the source logo file into the destination file within the AccountPicCloud size limits
     * at quality 75, then reads the file back. If the compressed file can't be read it falls back
     * to the raw source bytes, and it returns null when both reads fail.
     */
    private byte[] getUploadImage() {
        long curTime = System.currentTimeMillis();

        ImageIntentUtils.scaleAndSaveImage(AccountPicCloud
                .getUserLogoSrcFilePath(), AccountPicCloud
                .getUserLogoDestFilePath(),
                AccountPicCloud.MAX_WIDTH,
                AccountPicCloud.MAX_HEIGHT,
                AccountPicCloud.MAX_OUTPUT_SIZE,
                AccountPicCloud.COMPRESS_FORMAT, 75);

        long curTime2 = System.currentTimeMillis();

        Logger.debug(TAG, "compress src image to file takes:"
                + (curTime2 - curTime));

        byte[] result = ImageIntentUtils
		        .readFileBytes(AccountPicCloud
                .getUserLogoDestFilePath());

        long curTime3 = System.currentTimeMillis();

        Logger.debug(TAG, "get compressed image from file takes:"
                + (curTime3 - curTime2));

        // Falling back to the uncompressed source lets the upload go ahead even when scaling
        // produced no readable file.
        if (result == null) {
            Logger.debug(TAG, "get compressed image fail.");

            result = ImageIntentUtils.readFileBytes(AccountPicCloud.getUserLogoSrcFilePath());

            Logger.debug(TAG, "get src image from file takes:"
                    + (System.currentTimeMillis() - curTime3));

            if (result == null) {
                Logger.debug(TAG, "even get src image fail.");
            }
        }

        return result;
    }

    @Override
    protected void exec() {
        // This is reset first so that running the op again can't report an earlier success.
        mResult = false;
        AccountInfo account = getAccount();

        // With no account, or an account with a null token, nothing is uploaded and op reports a
        // failure.
        if (account != null) {
            try {
                if (account.getToken() != null) {
                    compressedBytes = getUploadImage();

                    long curTime = System.currentTimeMillis();

                    Result<AccountPicCloud> result = mAccountService
                            .setAccountPhoto(account
                                    .getToken(), compressedBytes, mIsGroupUpload);

                    Logger.debug(TAG, "upload profile photo takes:"
                            + (System.currentTimeMillis() - curTime));

                    if (result != null) {
                        // Success needs both a value and null text; a response that carries text
                        // counts as failed even if it also has a value.
                        if (result.value != null && result.text == null) {
                            mResult = true;
                            newPicURL = result.value.getPicUrl();
                            // Only a personal upload writes the new URL into the account and
                            // refreshes the account cache; a group upload leaves both untouched.
                            if(!mIsGroupUpload){
                                account.setPictrueUrl(result.value.getPicUrl());
                                mAccountCacheService.update(AccountInfoConverter
                                        .toAccountDetailInfo(account));
                            }
                        } else {
                            mResult = false;
                        }
                    } else {
                        mResult = false;
                    }
                }
            } catch (Exception e) {
                // Any exception from compression, upload or the cache update ends in a failure
                // report and does not leave exec.
                mResult = false;
                Logger.debug(TAG, "error when uploading profile photo,", e);
            }
        }
    }

    @Override
    public OperationClass getOpClass() {
        return OperationClass.USER;
    }

    @Override
    protected void op() {
        // Screens are matched by type, and an activity of any other type gets no failure callback.
        if (!mResult) {
            if (activity instanceof AccountDetailActivity) {
                ((AccountDetailActivity) activity).onUploadFailed(activity
                        .getResources().getString(
                                R.string.persion_upload_logo_fail));
            } else if (activity instanceof CreateGroupActivity) {
                ((CreateGroupActivity) activity).showError(activity
                        .getResources().getString(
                                R.string.persion_upload_logo_fail));
            }else if (activity instanceof GroupInfoActivity) {
                ((GroupInfoActivity) activity).onUploadError(activity
                        .getResources().getString(
                                R.string.persion_upload_logo_fail));
            }
        } else {
            // Each of the three supported screens gets the decoded bitmap, the success text and
            // the new URL.
            if (activity instanceof AccountDetailActivity) {
                ((AccountDetailActivity) activity).onPortraitUploaded(
                        ImageIntentUtils
                                .decodeBitmap(compressedBytes), activity
                                .getResources().getString(
                                        R.string.phone_upload_logo_ok),newPicURL);
            } else if (activity instanceof CreateGroupActivity) {
                ((CreateGroupActivity) activity)
                        .onCropped(
                                ImageIntentUtils
                                        .decodeBitmap(compressedBytes),
                                activity.getResources().getString(
                                        R.string.phone_upload_logo_ok),newPicURL);
            } else if (activity instanceof GroupInfoActivity) {
                ((GroupInfoActivity) activity)
                        .onCroppedPortrait(
                                ImageIntentUtils
                                .decodeBitmap(compressedBytes),
                                activity.getResources().getString(
                                        R.string.phone_upload_logo_ok),newPicURL);
            }
            // After any success the portrait-update broadcast is sent, whatever the screen type.
            if(activity != null){
                activity.sendBroadcast(new Intent(LeUpdateRelationReceiver.updatePortraitAction));
            }
        }
    }

}
