package com.lenovo.vctl.weaverth.phone.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lenovo.vctl.weaverth.base.util.Log;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class StorageUtil {
  private static final String TAG = "StorageUtil";

  public static final int OPERATION_SUCCESS = 1;
  public static final int OPERATION_FAIL = -1;

  /**
   * save image (bitmap) to internal storage
   * 
   * @param ctx
   * @param bitmap
   * @param imgname
   * @return success ok=1 not ok=-1
   */
  public static int saveImageToInternal(Context ctx, Bitmap bitmap, String imgname,
      boolean needRecycle) {
    int suc = OPERATION_FAIL;
    if (ctx == null || bitmap == null || imgname == null || imgname.isEmpty()) {
      Log.e(TAG, "save image to internal fail, error param.");
      return suc;
    }
    boolean err = false;
    FileOutputStream fos = null;
    try {
      // MODE_PRIVATE truncates any existing file with the same name.
      fos = ctx.openFileOutput(imgname, Context.MODE_PRIVATE);
      // PNG is lossless, so the quality value 100 is ignored.
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
      fos.flush();
      // The compress result is not checked, so a false return is still reported as success.
      suc = OPERATION_SUCCESS;
    } catch (Exception e) {
      Log.e(TAG, "save image to internal error.", e);
      err = true;
    } finally {
      closeStream(fos);
      // The recycle runs whether the save succeeded or failed.
      if (needRecycle) {
        recycleBitmap(bitmap);
      }
      if (err) {
        Log.d(TAG, "exception when storing image, delete the file.");
        // Removes a partial file only when an exception was thrown.
        deleteImageFromInternal(ctx, imgname);
      }
    }
    return suc;
  }

  /**
   * This does nothing, so needRecycle currently has no effect.
   */
  public static void recycleBitmap(Bitmap bitmap) {
  }

  /**
   * get a bitmap from internal with image name
   * 
   * @param ctx
   * @param name
   * @return bitmap if exists and no error return null or error
   */
  public static Bitmap getImageFromInternal(Context ctx, String name) {
    Bitmap bitmap = null;
    // A missing file surfaces as a caught exception and a null result.
    if (ctx == null || name == null) {
      Log.e(TAG, "get image from internal fail, error param.");
      return bitmap;
    }

    FileInputStream fis = null;
    BufferedInputStream bis = null;
    try {
      fis = ctx.openFileInput(name);
      bis = new BufferedInputStream(fis);
      bitmap = BitmapFactory.decodeStream(bis);
      if (bitmap != null) {
        Log.d(TAG, "image width:" + bitmap.getWidth() + ", height:" + bitmap.getHeight());
      } else {
        Log.d(TAG, "bitmap null!!!");
      }
    } catch (Exception e) {
      Log.e(TAG, "get image from internal fail.", e);
    } finally {
      // Closing bis also closes fis, and the second close is harmless.
      closeStream(bis);
      closeStream(fis);
    }
    return bitmap;
  }

  /**
   * get file exists info, by query application local file system
   * <p>
   * need check filename null
   * 
   * @param context
   * @param filename
   * @return exists = true or not = false;
   */
  public static boolean isInteralFileExists(Context context, String filename) {
    boolean flag = false;
    if (filename == null || filename.isEmpty()) {
      return flag;
    }
    // The path is resolved against getFilesDir, the same directory openFileOutput writes to.
    String path = context.getFilesDir().getAbsolutePath();
    String fileName = path + "/" + filename;
    File file = new File(fileName);
    // Directories with the same name are reported as absent.
    if (file.exists() && file.isFile()) {
      Log.i(TAG, "file exists, name:" + filename);
      flag = true;
    } else {
      Log.i(TAG, "file NOT exists, name:" + filename);
    }
    return flag;
  }

  /**
   * delete a image of bitmap by image name
   * 
   * @param ctx
   * @param imgname
   * @return success delete =true or fail =false
   */
  public static boolean deleteImageFromInternal(Context ctx, String imgname) {
    boolean res = false;
    if (ctx == null || imgname == null) {
      Log.e(TAG, "delete image from internal fail, error param.");
      return res;
    }
    try {
      res = ctx.deleteFile(imgname);
    } catch (Exception e) {
      Log.e(TAG, "delete image from internal fail.", e);
      return res;
    }
    return res;
  }

  public static void closeStream(Closeable c) {
    try {
      c.close();
    } catch (Exception e) {
      // ignore
    }
  }
}
