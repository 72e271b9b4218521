/*
 * Shows a round avatar in an ImageView. Both methods build a placeholder from a portrait drawable
 * resource with the rounded effect and pass it, together with an image url, to
 * CommonUtil.setBackgroundByUrl. A null ImageView makes either method do nothing.
 */
package com.lenovo.vcs.weaverth.relation.ui.helper;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.lenovo.vcs.weaverth.util.AvatarDrawableUtil;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vctl.weaverth.model.Picture;
import com.lenovo.vctl.weaverth.phone.helper.imageloader.PostProcess.POSTEFFECT;

public class AvatarLoader {

    private static final String TAG = AvatarLoader.class.getSimpleName();

    /**
     * avatarUrl is used as a full url, and a null or empty value is passed on as "".
     */
    public static void loadRoundedAvatar(ImageView imageView, int resId, String avatarUrl) {
        if (imageView != null) {
            // The cast requires getPortraitDrawable to return a BitmapDrawable, otherwise a
            // ClassCastException is thrown.
            BitmapDrawable bd =
                    (BitmapDrawable) AvatarDrawableUtil.getPortraitDrawable(imageView.getContext(), resId,
                            POSTEFFECT.ROUNDED);
            Bitmap bitmap = bd.getBitmap();
            // A new mutable bitmap in the same config, so the placeholder does not share the
            // bitmap held by the drawable from getPortraitDrawable.
            Bitmap resultBitmap = bitmap.copy(bitmap.getConfig(), true);
            BitmapDrawable bitdr = new BitmapDrawable(resultBitmap);
            if (TextUtils.isEmpty(avatarUrl)) {
                CommonUtil.setBackgroundByUrl("", bitdr, imageView, POSTEFFECT.ROUNDED);
            } else {
                CommonUtil.setBackgroundByUrl(avatarUrl, bitdr, imageView, POSTEFFECT.ROUNDED);
            }
        }
    }

    /**
     * Takes a picture id rather than a url and turns it into the PHONE_MID url through
     * Picture.getPictureUrl, and a null or empty id passes "".
     */
    public static void loadRoundedPictureUrl(ImageView imageView, int resId, String avatarId) {
        if (imageView != null) {
            BitmapDrawable bd =
                    (BitmapDrawable) AvatarDrawableUtil.getPortraitDrawable(imageView.getContext(), resId,
                            POSTEFFECT.ROUNDED);
            Bitmap bitmap = bd.getBitmap();
            Bitmap resultBitmap = bitmap.copy(bitmap.getConfig(), true);
            BitmapDrawable bitdr = new BitmapDrawable(resultBitmap);
            if (TextUtils.isEmpty(avatarId)) {
                CommonUtil.setBackgroundByUrl("", bitdr, imageView, POSTEFFECT.ROUNDED);
            } else {
                CommonUtil.setBackgroundByUrl(Picture.getPictureUrl(avatarId, Picture.PICTURE.PHONE_MID),
                        bitdr, imageView, POSTEFFECT.ROUNDED);
            }
        }
    }


}
