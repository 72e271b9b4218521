/*
 * Static helpers for chat media. They make a thumbnail from a video file, write bitmaps to PNG or
 * JPEG files, scale bitmaps and parse location strings. checkNetForNext reads the network type and
 * then either calls the caller's listener at once, asks the user to confirm first, or shows a
 * one-button tip. The media and location screens are opened with implicit intents that carry a
 * MediaEntry extra. The class keeps no state beyond constants, so any method can be called on its
 * own.
 */
package com.lenovo.vcs.weaverth.dialog.chat.ui.media;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.MediaMetadataRetriever;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.bi.WeaverRecorder;
import com.lenovo.vcs.weaverth.dialog.chat.ui.location.LocationData;
import com.lenovo.vcs.weaverth.entrymodel.MediaEntry;
import com.lenovo.vcs.weaverth.phone.ui.util.dialog.LePopSelectDialog;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vctl.weaverth.base.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class MediaUtil {
    private static final String TAG = "MediaUtil";

    public static final String MEDIA_ENTRY = "MEDIA_ENTRY";
    /**
     * These values are compared with the result of CommonUtil.checkNetworkType in checkNetForNext;
     * any other value is handled as having no usable network.
     */
    private static final int NET_TYPE_2G = 0;
    private static final int NET_TYPE_3G = 1;
    private static final int NET_TYPE_WIFI = 2;

    /**
     * 从一个视频文件的路径创建一个缩略图
     */
    public static Bitmap createVideoThumbnail(String path) {
        // b stays null when setDataSource or frame retrieval throws a RuntimeException, so an
        // unreadable or missing path gives the caller null rather than an exception.
        Bitmap b = null;
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            mmr.setDataSource(path);
            // A negative time asks the retriever for any representative frame instead of a frame
            // at a given position.
            b = mmr.getFrameAtTime(-1);
        } catch (RuntimeException ex) {
        } finally {
            try {
                // Releasing in finally frees the retriever on both the success and the failure
                // path; an error from release is swallowed so it cannot replace the result.
                mmr.release();
            } catch (Exception e) {
            }
        }
        return b;
    }

    /**
     * 把一个bitmap对象 压缩，然后构建成一个新的bitmap对象,压缩质量。
     */
    private static Bitmap compressImage(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        int options = 100;
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        // The check uses integer division, so the loop stops once the data is under 16384 bytes.
        // For example, 20000 bytes gives 19 and quality drops to 90, while 16383 bytes gives 15
        // and the loop ends.
        while (baos.toByteArray().length / 1024 > 15) { // 循环判断如果压缩后图片是否大于15Kb,大于继续压缩
            options -= 10;// 每次都减少10
            baos.reset();// 重置baos即清空baos
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中
        // Decoding the compressed JPEG bytes returns a new bitmap that carries the lossy quality
        // of the last pass, not the pixels of the input.
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);// 把ByteArrayInputStream数据生成图片
        return bitmap;
    }

    public static void convertBitmapToPngFile(String fileName, Bitmap bitmap) throws IOException {
        File f = new File(fileName);
        // createNewFile does nothing if the file already exists; the stream opened next then
        // overwrites its contents. An IOException from this call is passed on to the caller.
        f.createNewFile();
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(f);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // The quality argument does not matter for PNG, which is lossless.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
        try {
            fOut.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            fOut.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void convertBitmapToJpgFile(String fileName, Bitmap bitmap) throws IOException {
        File f = new File(fileName);
        f.createNewFile();
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(f);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // Same steps as convertBitmapToPngFile, but the bitmap is encoded as JPEG at full quality.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
        try {
            fOut.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            fOut.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static Bitmap getBitmapFromFile(String filePath) {
        Bitmap bm = null;
        if (null != filePath) {
            // decodeFile returns null when the file cannot be decoded, so null means either no
            // path or an unreadable image.
            bm = BitmapFactory.decodeFile(filePath);
        }
        return bm;
    }

    public static void checkNetForNext(final Context ctx, final DialogMediaButtonOnClickListener listener1, boolean isUpload) {
        // Wrapper for the one-button tips: pressing OK there calls listener1.onCancel, so the 2G
        // case and the no-network case both reach the caller as a cancellation.
        final DialogMediaButtonOnClickListener listener = new DialogMediaButtonOnClickListener() {

            @Override
            public void onOk() {
                listener1.onCancel();
            }

            @Override
            public void onCancel() {

            }
        };

        int netType = CommonUtil.checkNetworkType(ctx);
        if (netType == NET_TYPE_2G) {
            if (isUpload) {
                MediaUtil.showTipDialogNew(ctx, R.string.video_upload_network_2G, R.string.dialog_sure_string, listener);
            } else {
                MediaUtil.showTipDialogNew(ctx, R.string.video_download_network_2G, R.string.dialog_sure_string, listener);
            }

        } else if (netType == NET_TYPE_3G) {
            if (isUpload) {
                // On 3G the caller's own listener goes to a two-button dialog, so the user's
                // choice calls onOk or onCancel directly.
                MediaUtil.showTwoButtonDialogNew(ctx, R.string.video_upload_network_3G, R.string.dialog_sure_string, R.string.dialog_cancel_string, listener1);
            } else {
                MediaUtil.showTwoButtonDialogNew(ctx, R.string.video_download_network_3G, R.string.dialog_sure_string, R.string.dialog_cancel_string, listener1);
            }

        } else if (netType == NET_TYPE_WIFI) {
            // Wi-Fi skips every dialog and continues at once.
            listener1.onOk();
        } else
        /* 都不是,认为没有网络，其它网络如何处理。 */
        {
            // Upload and download show the same message when there is no recognised network.
            if (isUpload) {
                MediaUtil.showTipDialogNew(ctx, R.string.video_network_bad, R.string.dialog_sure_string, listener);
            } else {
                MediaUtil.showTipDialogNew(ctx, R.string.video_network_bad, R.string.dialog_sure_string, listener);
            }
        }
    }

    // 判断文件是否存在
    public static boolean isExistFile(String filePath) {
        File file = new File(filePath);
        // Also returns true when the path is a directory.
        return file.exists();
    }

    /**
     * Returns without launching if the activity is null. The result comes back to ct with
     * requestCode, and a launch failure such as no matching screen is printed instead of thrown.
     */
    public static void startMedia(Activity ct, MediaEntry me, int type, int requestCode) {
        if (ct == null) {
            Log.w(TAG, "startMedia error , return");
            return;
        }

        Intent it = new Intent();
        // The target screen is resolved only by this action string, so the string must match the
        // screen's declaration.
        it.setAction("com.lenovo.vctl.weaverth.action.Chat.media");
        it.putExtra(MediaEntry.MEDIA_ENTRY, me);
        it.putExtra(MediaEntry.MEDIA_VIEW_TYPE, type);
        if (ct != null && it != null) {
            try {
                ct.startActivityForResult(it, requestCode);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /* 开启浏览位置的界面。 */
    public static void startLocation(Activity ct, MediaEntry me, int requestCode) {
        if (ct == null) {
            Log.w(TAG, "startLocation error , return");
            return;
        }

        // Records a usage event before the location screen opens; the codes are passed exactly as
        // written.
        WeaverRecorder.getInstance(ct).recordAct("", "PHONE", "P0040", "E0154", "P0067", "", "", true);
        Intent it = new Intent("com.lenovo.vctl.weaverth.action.Chat.location");
        it.putExtra(MediaEntry.MEDIA_ENTRY, me);
        if (ct != null && it != null) {
            try {
                ct.startActivityForResult(it, requestCode);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void startPreviewLocation(Activity ct, LocationData data, String picUrl, int gender) {
    }

    /* 要求符合地图的数据 */
    public static LocationData parserLocationContent(String content) {
        // Expects zoom_0_latitude_0_longitude_0_urlEncodedAddress. For example,
        // "15_0_39.9_0_116.4_0_Main%20St" gives zoom 15, latitude 39.9, longitude 116.4 and
        // address "Main St". split drops trailing empty parts, so an empty address leaves three
        // parts and the input is rejected. A rejected input returns a LocationData with default
        // fields, and non-numeric numbers throw NumberFormatException.
        String[] arra = content.split("_0_");
        LocationData data = new LocationData();
        if (arra.length != 4) {
            Log.w(TAG, "Loation content error , return");
        } else {
            data.zoom = Float.parseFloat(arra[0]);
            data.latitude = Double.parseDouble(arra[1]);
            data.longtitude = Double.parseDouble(arra[2]);
            String addr = arra[3];
            // The default " " is kept only if decoding throws. UTF-8 is a charset every Java
            // runtime must support.
            String strUTF8 = " ";
            try {
                strUTF8 = URLDecoder.decode(addr, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            data.address = strUTF8;
        }
        return data;

    }

    /* 删除文件。 */
    public static void deleteTempFile(String filename) {
        File file = new File(filename);
        try {
            // Only regular files are deleted. Missing paths and directories are ignored, as are
            // delete's return value and any exception.
            if (file.isFile() && file.exists()) {
                file.delete();
            }
        } catch (Exception e) {

        }

    }

    /**
     * 放大或者缩小一个bitmap对象
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, float scaleValue) {
        Matrix matrix = new Matrix();
        // The same factor on both axes keeps the aspect ratio; for example, 100x50 with 0.5 gives
        // 50x25. The true argument turns on filtering for smoother results.
        matrix.postScale(scaleValue, scaleValue);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Same intent as startMedia, but started without a request code, so no result is returned to
     * the caller.
     */
    public static void startMediaCtx(Context ct, MediaEntry me, int type) {
        if (ct == null) {
            Log.w(TAG, "startMedia error , return");
            return;
        }

        Intent it = new Intent();
        it.setAction("com.lenovo.vctl.weaverth.action.Chat.media");
        it.putExtra(MediaEntry.MEDIA_ENTRY, me);
        it.putExtra(MediaEntry.MEDIA_VIEW_TYPE, type);
        if (ct != null && it != null) {
            try {
                ct.startActivity(it);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void showTwoButtonDialogNew(final Context activity, int titleTextId, final int okTextId, final int cancleTextId,
            final DialogMediaButtonOnClickListener listener) {
        Log.d(TAG, "showTwoButtonDialogNew activity = " + activity + ", titleTextId= " + titleTextId + ",okTextId=" + okTextId + ",cancleTextId="
                + cancleTextId);
        final LePopSelectDialog dialog = new LePopSelectDialog(activity);
        // The app name is the title and titleTextId is the message. Cancel text goes to the left
        // button and OK text to the right. Both handlers dismiss the dialog before calling the
        // listener.
        dialog.build(activity.getString(R.string.weaver_app_name), activity.getString(titleTextId), activity.getString(cancleTextId), activity
                .getString(okTextId), new LePopSelectDialog.OnPopSelectDialogClick() {
            @Override
            public void OnRightClicked() {
                dialog.dismiss();
                listener.onOk();
            }

            @Override
            public void OnLeftClicked() {
                dialog.dismiss();
                listener.onCancel();
            }
        });
        dialog.show();
    }

    public static void showTipDialogNew(final Context activity, int titleTextId, final int buttonTextId, final DialogMediaButtonOnClickListener listener) {
        Log.d(TAG, "showTwoButtonDialogNew activity = " + activity + ", titleTextId= " + titleTextId + ",okTextId=" + buttonTextId);
        Log.d(TAG, "showTwoButtonDialogNew activity = " + activity + ", titleTextId= " + titleTextId + ",okTextId=" + buttonTextId);
        final LePopSelectDialog dialog = new LePopSelectDialog(activity);
        // Only OnLeftClicked dismisses the dialog and calls listener.onOk; OnRightClicked does
        // nothing.
        dialog.build(activity.getString(R.string.weaver_app_name), activity.getString(titleTextId), activity.getString(buttonTextId),
                new LePopSelectDialog.OnPopSelectDialogClick() {
                    @Override
                    public void OnRightClicked() {
                    }

                    @Override
                    public void OnLeftClicked() {
                        dialog.dismiss();
                        listener.onOk();
                    }
                });
        dialog.show();
    }

}
