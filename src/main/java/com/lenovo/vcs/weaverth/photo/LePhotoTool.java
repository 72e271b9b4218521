/*
 * Static helpers for the app's photo flow, holding no state beyond constants. Some build file
 * paths under external storage, creating folders as they go. Others fill intents with
 * LePhotoConfig actions and extras and start the camera, the system picker, or the app's own
 * picker, viewer and gallery, printing any launch exception. compressImageFile reads the EXIF
 * rotation, picks a sample size, decodes, rotates, re-encodes as JPEG at falling quality and
 * writes the bytes out. savePic copies a photo with copyFile into the weaver photo folder, checks
 * the copy and registers it with MediaStore, and keptSelections remaps picker choices onto a new
 * list.
 */
package com.lenovo.vcs.weaverth.photo;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.dialog.FileUtil;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vctl.weaverth.base.util.Log;
import com.lenovo.vctl.weaverth.base.util.Util;
import com.lenovo.vctl.weaverth.model.AccountPicCloud;
import com.lenovo.vctl.weaverth.phone.helper.MD5;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LePhotoTool {

    private final static String TAG = "LePhotoTool";

    private static final String IMAGE_MIME_TYPE = "image/png";

    private static final String PHOTO_DIR = "/photo/";

    private static final String PHOTO_DIR_COMPACT = "/photo";

    private static final String SMALL_SUFFIX = "_small";

    private static final Uri STORAGE_URI = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

    /**
     * Joins the value from Util.getIMEI with the current time in milliseconds; when getIMEI
     * returns null the name is the time alone, so a time of 12345 with no IMEI gives "12345". Two
     * calls in the same millisecond on one device give the same name.
     */
    public static String generateName(Context ct) {
        long curTime = System.currentTimeMillis();
        String imei = Util.getIMEI(ct);
        String name = "";
        if (imei == null) {
            name = name + curTime;
        } else {
            name = imei + curTime;
        }
        return name;
    }
    
    /**
     * 生成本地存储路径
     * @param headid 文件名
     * @return 完整的存储路径。
     */
    public static String generateLocalUrl(String headid) {
    	// Builds <external storage>/weaver/videosms, creating the whole chain with mkdirs when it
    	// is absent, and returns that folder, a slash and headid, so a headid of a.mp4 yields
    	// .../weaver/videosms/a.mp4.
    	File sdcardDir = Environment.getExternalStorageDirectory();  
        String mParentPath =sdcardDir.getAbsolutePath()+"/weaver"+"/videosms";
        File mparent = new File(mParentPath);
        if(!mparent.exists()){  
        	mparent.mkdirs();
        }
        return mParentPath +"/" +headid;
    }

    /**
     * The first character of the MD5.enCode result names a bucket folder, so a hash starting with
     * 7 maps to <external storage>/weaver/7/<hash>. Any exception, including an empty hash whose
     * first character cannot be read, is logged and leaves an empty string. Unlike makeMd5Url, no
     * folder is created.
     */
    public static String getMd5Url(String mOutputUrl) {
        String firFrameUrl = "";
        try {
            String md5 = MD5.enCode(mOutputUrl, "UTF8");
            File sdcardDir = Environment.getExternalStorageDirectory();
            String dir = String.valueOf(md5.toCharArray()[0]);
            firFrameUrl = sdcardDir.getAbsolutePath() + "/weaver/" + dir + "/" + md5;
        } catch (Exception e) {
            Log.e(TAG, "storeBytes ERROR " + e.toString());
        }
        return firFrameUrl;
    }

    public static String makeMd5Url(String mOutputUrl) {
        String firFrameUrl = "";
        try {
            String md5 = MD5.enCode(mOutputUrl, "UTF8");
            File sdcardDir = Environment.getExternalStorageDirectory();
            String dir = String.valueOf(md5.toCharArray()[0]);
            // The bucket folder is made with mkdir under FileUtil.getWeaverRoot(), one level only,
            // so that root must already exist; the returned path is built from the external
            // storage directory plus /weaver, and the two agree when getWeaverRoot() names that
            // same folder.
            String filePath = FileUtil.getWeaverRoot() + "/" + dir;
            try {
                File file = new File(filePath);
                if (!file.exists()) {
                    file.mkdir();
                }
            } catch (Exception e) {
                Log.e(TAG, "can't create file path " + filePath);
            }

            firFrameUrl = sdcardDir.getAbsolutePath() + "/weaver/" + dir + "/" + md5;
        } catch (Exception e) {
            Log.e(TAG, "storeBytes ERROR " + e.toString());
        }
        return firFrameUrl;
    }

    public static void startPhotoCamera(Activity ct, File file, int requestCode) {
        if (ct == null) {
            Log.w(TAG, "startPhotoCamera error , return");
        } else {
            // EXTRA_OUTPUT asks the camera app to write the full-size picture into file; the
            // caller learns of the outcome in onActivityResult with requestCode.
            Uri u = Uri.fromFile(file);
            Intent it = new Intent();
            it.setAction(LePhotoConfig.startCameraAction);
            it.putExtra(MediaStore.EXTRA_OUTPUT, u);
            // The outputFormat extra carries the string form of AccountPicCloud.COMPRESS_FORMAT;
            // configIntent adds the same extra to intents built elsewhere.
            it.putExtra("outputFormat", AccountPicCloud.COMPRESS_FORMAT.toString());
            if (ct != null && it != null) {
                try {
                    ct.startActivityForResult(it, requestCode);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Appends _small to the whole url, after any extension, so /a/b.jpg becomes /a/b.jpg_small; a
     * null or empty url gives an empty string rather than a path.
     */
    public static String getSmallName(String url) {
        String newUrl = "";
        if (url != null && !url.isEmpty()) {
            newUrl = url + SMALL_SUFFIX;
        }
        return newUrl;
    }

    public static void startPhotoAlbum(Activity ct, File file, int requestCode) {
        if (ct == null) {
            Log.w(TAG, "startPhotoAlbum error , return");
        } else {
            Uri u = Uri.fromFile(file);
            Intent it = new Intent();
            it.setAction(LePhotoConfig.startAlbumAction);
            it.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            it.putExtra("output", u);
            it.putExtra("outputFormat", AccountPicCloud.COMPRESS_FORMAT.toString());
            if (ct != null && it != null) {
                try {
                    ct.startActivityForResult(it, requestCode);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void startPhotoSelfAlbum(Activity ct, int maxSelectNum, int requestCode, String titleName) {
        if (ct == null) {
            Log.w(TAG, "startPhotoAlbum error , return");
        } else {
            Intent it = new Intent();
            // Starts this app's own picker with the most photos the user may select and the title
            // to show; no output file is involved.
            it.setAction(LePhotoConfig.startPhotoSelectAction);
            it.putExtra(LePhotoConfig.EXTRA_PHOTO_SELECT_MAX_SELECT_NUM, maxSelectNum);
            it.putExtra(LePhotoConfig.EXTRA_PHOTO_SELECT_TITLE_NAME, titleName);
            if (ct != null && it != null) {
                try {
                    ct.startActivityForResult(it, requestCode);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void configIntent(Intent intent) {
        intent.putExtra("outputFormat", AccountPicCloud.COMPRESS_FORMAT.toString());
    }

    /**
     * Uses startActivity, so no result comes back; the two startPhotoShowForResult overloads add a
     * delete flag or a next value and receive the viewer's reply in onActivityResult.
     */
    public static void startPhotoShow(Context ct, String url) {
        if (ct == null) {
            Log.w(TAG, "startPhotoAlbum error , return");
        } else {
            Intent it = new Intent();
            it.setAction(LePhotoConfig.startPhotoShowAction);
            it.putExtra(LePhotoConfig.PHOTO_SHOW_EXTRA_URL, url);
            if (ct != null && it != null) {
                try {
                    ct.startActivity(it);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void startPhotoShowForResult(YouyueAbstratActivity ct, String url, boolean isNeedDelete, int requestCode) {
        if (ct == null) {
            Log.w(TAG, "startPhotoAlbum error , return");
        } else {
            Intent it = new Intent();
            it.setAction(LePhotoConfig.startPhotoShowAction);
            it.putExtra(LePhotoConfig.PHOTO_SHOW_EXTRA_URL, url);
            it.putExtra(LePhotoConfig.PHOTO_SHOW_EXTRA_CANDELETE, isNeedDelete);
            if (ct != null && it != null) {
                try {
                    ct.startActivityForResult(it, requestCode);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void startPhotoShowForResult(YouyueAbstratActivity ct, String url, String next, int requestCode) {
        if (ct == null) {
            Log.w(TAG, "startPhotoAlbum error , return");
        } else {
            Intent it = new Intent();
            it.setAction(LePhotoConfig.startPhotoShowAction);
            it.putExtra(LePhotoConfig.PHOTO_SHOW_EXTRA_URL, url);
            // This overload sends a next string under PHOTO_SHOW_EXTRA_NEXT in place of the
            // boolean flag.
            it.putExtra(LePhotoConfig.PHOTO_SHOW_EXTRA_NEXT, next);
            if (ct != null && it != null) {
                try {
                    ct.startActivityForResult(it, requestCode);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Writes a downsampled, EXIF-rotated JPEG of url to newUrl, or over url itself when newUrl is
     * null, and returns a bitmap decoded from those bytes. It returns null when the source cannot
     * be decoded or the target cannot be opened; a failed write is logged but the bitmap is still
     * returned.
     */
    public static Bitmap compressImageFile(String url, String newUrl) {
        Bitmap bitmap = null;
        FileOutputStream fOut = null;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        int rotate = getImageRotate(url);
        // The bounds-only pass fills outWidth and outHeight without allocating pixels, which
        // calculateInSampleSize needs before the real decode.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(url, opts);
        Bitmap bit = null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            // For a 4000x3000 photo against 1024x1024 the height ratio rounds 2.93 to 3 and the
            // width ratio rounds 3.91 to 4, so 4 is used and about 1000x750 pixels are decoded.
            opts.inSampleSize = calculateInSampleSize(opts, LePhotoConfig.PHOTO_NORMAL_COMPRESS_MAX_WIDTH, LePhotoConfig.PHOTO_NORMAL_COMPRESS_MAX_HEIGHT);
            opts.inJustDecodeBounds = false;
            bit = BitmapFactory.decodeFile(url, opts);
            if (bit != null) {
                if (rotate > 0) {
                    Matrix matrix = new Matrix();
                    matrix.setRotate(rotate);
                    // After the real decode outWidth and outHeight hold the decoded size, so the
                    // whole sampled bitmap is rotated; if createBitmap yields null the unrotated
                    // image is kept.
                    Bitmap bit2 = Bitmap.createBitmap(bit, 0, 0, opts.outWidth, opts.outHeight, matrix, true);
                    if (bit2 != null) {
                        bit = bit2;
                    }
                }
                int options = 90;
                bit.compress(Bitmap.CompressFormat.JPEG, options, baos);
                // Quality drops by 10 from 90 until the JPEG is at most 100 KB in whole-kilobyte
                // units or quality 0 is reached; for example 150 KB at 90 then 95 KB at 80 stops
                // at 80.
                while ((baos.toByteArray().length) / 1024 > 100 && options > 0) {
                    options -= 10;
                    baos.reset();
                    bit.compress(Bitmap.CompressFormat.JPEG, options, baos);
                }

                if (newUrl != null) {
                    fOut = new FileOutputStream(newUrl);
                } else {
                    fOut = new FileOutputStream(url);
                }

                try {
                    fOut.write(baos.toByteArray());
                    fOut.flush();
                } catch (IOException e) {
                    Log.e(TAG, "compressImageFile error , write exception: " + e.toString());
                    e.printStackTrace();
                } finally {
                    try {
                        fOut.close();
                    } catch (IOException e) {
                        Log.e(TAG, "compressImageFile error , close fout exception: " + e.toString());
                        e.printStackTrace();
                    }
                }

                // The returned bitmap comes from the compressed JPEG bytes, not from bit, so it
                // carries the quality loss of the final pass.
                ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
                bitmap = BitmapFactory.decodeStream(isBm);
            } else {
                Log.e(TAG, "compressImageFile error , bit == null");
            }
        } catch (FileNotFoundException e) {
            Log.e(TAG, "compressImageFile error : " + e.toString());
            e.printStackTrace();
        }

        return bitmap;
    }

    /**
     * Calculate the sample size so that we can read the image from file in small consumption
     * 
     * @param options
     * @param reqWidth
     * @param reqHeight
     * @return
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        // Returns 1 when the image fits both bounds, else the larger of the rounded height and
        // width ratios. Rounding to nearest can leave the image above a bound: 1400 wide against
        // 1024 gives 1.37, rounded to 1, so no sampling happens. BitmapFactory also rounds a
        // sample size down to a power of two, so 3 decodes as 2.
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            inSampleSize = heightRatio < widthRatio ? widthRatio : heightRatio;
        }
        return inSampleSize;
    }

    /**
     * <b>功能描述: </b>Drawable转Bitmap. <br>
     * 
     * @param drawable
     * @return
     */
    public static Bitmap drawableToBitamp(Drawable drawable) {
        // Works only for a BitmapDrawable: any other Drawable makes the cast throw
        // ClassCastException, and a null drawable makes getBitmap throw NullPointerException.
        BitmapDrawable bd = (BitmapDrawable) drawable;
        return bd.getBitmap();
    }

    public static String savePic(Context ct, String url) {
        Log.w(TAG, "insertPic url:" + url);
        String newFileName = "";
        // When FileUtil.getSDCardStatus() returns anything but 1 the user sees a toast and an
        // empty string is returned; the same empty result comes back when getWeaverRoot() is null
        // or any step below throws.
        if (FileUtil.getSDCardStatus() != 1) {
            Toast.makeText(ct, ct.getString(R.string.dialog_chat_sd_failed), Toast.LENGTH_SHORT).show();
        } else {
            ContentValues values = new ContentValues(7);
            try {
                File photo = new File(url);
                if (null != FileUtil.getWeaverRoot()) {
                    File dir = new File(FileUtil.getWeaverRoot() + PHOTO_DIR_COMPACT);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    // The copy is named by the current time in milliseconds plus .jpg inside the
                    // weaver photo folder, so two saves in the same millisecond write to the same
                    // file.
                    File newPhoto = new File(FileUtil.getWeaverRoot() + PHOTO_DIR + System.currentTimeMillis()
                            + ".jpg");
                    if (!newPhoto.exists()) {
                        newPhoto.createNewFile();
                    }
                    copyFile(photo, newPhoto);
                    // copyFile reports no errors, so comparing lengths is how a missing source or
                    // a short copy is caught; the partial copy is deleted and the IOException
                    // falls to the catch below.
                    if (!photo.isFile() || newPhoto.length() != photo.length()) {
                        newPhoto.delete();
                        throw new IOException("copy failed: " + url);
                    }
                    values.put(MediaStore.Images.ImageColumns.TITLE, "1");
                    values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, "1");
                    values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, System.currentTimeMillis());
                    values.put(MediaStore.Images.ImageColumns.MIME_TYPE, IMAGE_MIME_TYPE);
                    values.put(MediaStore.Images.ImageColumns.ORIENTATION, 0);
                    // DATA holds the absolute path of the copy, tying the MediaStore row to the
                    // file; the returned name is set only after insert returns without throwing.
                    values.put(MediaStore.Images.ImageColumns.DATA, newPhoto.getAbsolutePath());
                    ct.getContentResolver().insert(STORAGE_URI, values);
                    newFileName = newPhoto.getAbsolutePath();
                }
            } catch (Exception e) {
                Log.e(TAG, "insertPic error");
            }
        }
        return newFileName;
    }

    /**
     * Maps the EXIF orientation tag to 90, 180 or 270 degrees; normal, mirrored, undefined or
     * absent tags, and files the reader cannot open, give 0.
     */
    public static int getImageRotate(String url) {
        int rotate = 0;
        try {
            ExifInterface exif = new ExifInterface(url);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_UNDEFINED);
            switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                rotate = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                rotate = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                rotate = 270;
                break;
            default:
                break;
            }
        } catch (IOException e) {
            e.printStackTrace();
            Log.e(TAG, "getImageRotate error : e:" + e.toString());
        }
        return rotate;
    }

    /**
     * Streams oldfile into newFile in 1024-byte chunks, printing the running byte total to
     * standard output after each chunk. A missing source leaves newFile untouched, and every
     * exception is printed and swallowed, so the caller has to check the result itself as savePic
     * does.
     */
    public static void copyFile(File oldfile, File newFile) {
        try {
            int bytesum = 0;
            int byteread = 0;
            if (oldfile.exists()) {
                InputStream inStream = new FileInputStream(oldfile);
                FileOutputStream fs = new FileOutputStream(newFile);
                byte[] buffer = new byte[1024];
                while ((byteread = inStream.read(buffer)) != -1) {
                    bytesum += byteread;
                    System.out.println(bytesum);
                    fs.write(buffer, 0, byteread);
                }
                inStream.close();
                fs.close();
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    public static void startGallery(Context ct, ArrayList<LePhotoInfo> list, int position) {
        if (ct == null) {
            Log.w(TAG, "startGallery error , return");
        } else {
            Intent it = new Intent();
            it.setAction(LePhotoConfig.startGallery);
            // putParcelableArrayListExtra needs a list of Parcelable items, so LePhotoInfo must be
            // Parcelable; position travels under PHOTO_GALLERY_EXTRA_POSITION.
            it.putParcelableArrayListExtra(LePhotoConfig.PHOTO_GALLERY_EXTRA_LIST_PHOTOINFO, list);
            it.putExtra(LePhotoConfig.PHOTO_GALLERY_EXTRA_POSITION, position);
            if (ct != null) {
                try {
                    ct.startActivity(it);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The checked urls that are still in the new list, each keyed by its new row (its index + 1,
     * after the camera row), as the pickers' adapters keep their selections.
     */
    public static HashMap<Integer, String> keptSelections(List<LePhotoInfo> list, Map<Integer, String> selected) {
        HashMap<Integer, String> kept = new HashMap<Integer, String>();
        for (int i = 0; i < list.size(); i++) {
            String url = list.get(i).getUrl();
            // A url counts when selected holds it under any key; null urls are skipped, and a url
            // that appears twice in list is kept only at its first row. For list [x, y, z] and
            // selected {5: z, 2: x} the result is {1: x, 3: z}; selections missing from the new
            // list are dropped.
            if (url != null && selected.containsValue(url) && !kept.containsValue(url)) {
                kept.put(i + 1, url);
            }
        }
        return kept;
    }
}
