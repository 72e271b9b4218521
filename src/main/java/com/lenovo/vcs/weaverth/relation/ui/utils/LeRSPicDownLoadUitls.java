/*
 * Loads a contact's rounded portrait into an ImageView, showing a placeholder until the image
 * arrives. An empty url is passed as "", and any other url is turned into its PHONE_MID picture
 * url first.
 */
package com.lenovo.vcs.weaverth.relation.ui.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vcs.weaverth.util.AvatarDrawableUtil;
import com.lenovo.vctl.weaverth.model.Picture;
import com.lenovo.vctl.weaverth.phone.helper.imageloader.PostProcess;

public class LeRSPicDownLoadUitls {

    private static final String TAG = LeRSPicDownLoadUitls.class.getSimpleName();

    /**
     * The placeholder is the rounded default portrait for the given gender. It must be a
     * BitmapDrawable, or the cast below throws. A null ImageView makes the call do nothing.
     */
    public static void setPortraitImage(ImageView imageView, int mGender, String picUrl) {
        if (imageView != null ) {
            Drawable d = AvatarDrawableUtil.getPortraitDrawable(imageView
                    .getContext(), mGender, PostProcess.POSTEFFECT.ROUNDED);

            // Use a mutable copy of the default portrait as placeholder
            Bitmap srcBmp = ((BitmapDrawable) d).getBitmap();
            // The bitmap is copied as a mutable bitmap, so the loader draws on a separate copy
            // rather than on the default portrait.
            Bitmap destBmp = srcBmp.copy(srcBmp.getConfig(), true);
            Drawable destDrawable = new BitmapDrawable(destBmp);
            if(TextUtils.isEmpty(picUrl)){
            CommonUtil.setImageDrawableByUrl(imageView.getContext(), "", destDrawable, imageView,
        			PostProcess.POSTEFFECT.ROUNDED, null, null, null);
            }else{
            CommonUtil.setImageDrawableByUrl(imageView.getContext(), Picture.getPictureUrl(picUrl,
            		Picture.PICTURE.PHONE_MID), destDrawable, imageView,
            		PostProcess.POSTEFFECT.ROUNDED, null, null, null);
            }
        }
    }
    /**
     * Uses whatever the ImageView already shows as the placeholder instead of a portrait based on
     * gender.
     */
    public static void setPortraitImage(ImageView imageView, String picUrl) {
    	if (imageView != null) {
    		if(!TextUtils.isEmpty(picUrl)){
    			CommonUtil.setImageDrawableByUrl(imageView.getContext(), Picture.getPictureUrl(picUrl,
    					Picture.PICTURE.PHONE_MID), imageView.getDrawable(), imageView,
    					PostProcess.POSTEFFECT.ROUNDED, null, null, null);
    		}else{
    			CommonUtil.setImageDrawableByUrl(imageView.getContext(), "", imageView.getDrawable(), imageView,
    					PostProcess.POSTEFFECT.ROUNDED, null, null, null);
    		}
    	}
    }
}
