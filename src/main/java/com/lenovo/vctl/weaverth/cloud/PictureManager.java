/*
 * Wraps the inherited upload and captcha helpers behind one shared instance. The public methods
 * delegate straight to the parent class. Only the head-image upload adds handling: it turns a
 * failed upload into either an unchecked exception or a null result.
 */
package com.lenovo.vctl.weaverth.cloud;

import com.lenovo.vctl.weaverth.account.WeaverException;

import android.content.Context;
import android.graphics.Bitmap;

import com.lenovo.vctl.weaverth.base.util.Log;
import com.lenovo.vctl.weaverth.phone.util.CommonUtil;

/**
 * 图片管理类
 * 
 */
public class PictureManager extends IFileManager {

    private static final String TAG = "PictureManager";
    private static PictureManager mPictureManager;

    /**
     * Lazily creates the single instance under the class lock. Later calls return that instance
     * and ignore their context argument, so the first caller's context is the one kept.
     */
    public static synchronized PictureManager getManagerInstance(Context context) {
        if (mPictureManager == null) {
            mPictureManager = new PictureManager(context);
        }
        return mPictureManager;
    }

    private PictureManager(Context context) {
        super(context);
    }

    /**
     * 上传头像
     * 
     * @param token
     * @param headImg
     * @return String 头像url
     */
    public String uploadHeadImg(String token, Bitmap headImg) {
        // Stays null when the upload throws and CommonUtil yields no message, so callers must
        // check for null.
        String logoUrl = null;
        try {
            logoUrl = super.uploadMyLogo(token, headImg);
        } catch (WeaverException e) {
            String errorMsg = CommonUtil.getRunTimeError(e);
            // A non-null error message is rethrown unchecked with the original exception as its
            // cause; without a message the failure is only logged.
            if (errorMsg != null) {
                throw new RuntimeException(errorMsg, e);
            } else {
                Log.e(TAG, "Upload head image fail !!!");
            }
        }
        return logoUrl;
    }

    public Bitmap getCaptchaImg(int width, int height, String randomNum) {
        return super.getCaptchaBitmap(width, height, randomNum);
    }

    public String getRandomNum(int digits) {
        return super.getRandomCaptcha(digits);
    }

    public static enum LOCATION {
        SD, FLASH, MEMORY
    }
}
