/*
 * Loads emoji images from files in the emoj directory given by StorageUtil, joining that directory
 * and the image name with a slash. getDrawable builds a BitmapDrawable from the file path with the
 * application's resources, and loadImage decodes the file on the calling thread.
 */
package com.lenovo.vcs.emoj;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vcs.weaverth.util.StorageUtil;

public class FileEmojImageLoader implements EmojImageLoader {

    private String buildFilePath(String path){
        return (new StringBuilder(StorageUtil.getEmojDir())).append("/").append(path).toString();
    }

    @Override
    public Drawable getDrawable(String name) {
        Resources resources = YouyueApplication.getInstance().getResources();
        return new BitmapDrawable(resources, buildFilePath(name));
    }

    @Override
    public void loadImage(String name, ImageView view) {
        // decodeFile returns null if the file is missing or cannot be decoded, and setting null
        // clears the view's image.
        Bitmap bitmap = BitmapFactory.decodeFile(buildFilePath(name));
        view.setImageBitmap(bitmap);
    }
}
