/*
 * Prepares photos for a feed post. takePhotoAlbum and takePhoto each build a LePhotoInfo with a
 * generated name and local path, queue it and open the album or camera with that file as the
 * target. handleImageCamera later posts work to the background HandlerThread made by the
 * constructor. There LePhotoTool.compressImageFile runs on the photo path and, when it yields a
 * bitmap, recThumbImage writes a thumbnail beside the photo and stores its ratio and byte size on
 * the same LePhotoInfo.
 */
package com.lenovo.vcs.weaverth.feed.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.HandlerThread;

import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vcs.weaverth.main.chat.FileUtil;
import com.lenovo.vcs.weaverth.photo.LePhotoInfo;
import com.lenovo.vcs.weaverth.photo.LePhotoTool;
import com.lenovo.vctl.weaverth.base.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.LinkedList;
import java.util.Queue;

public class PublishFeedDataHelper {

    private static final String TAG = "PublishFeedActivityDataHelper";
    
    private YouyueAbstratActivity mActivity;
    
    /**
     * Its looper runs every task posted through mHander, so handleImageCamera work runs off the
     * calling thread, one task at a time in posting order.
     */
    private HandlerThread mHandlerThread;
    private Handler mHander;
    
    /**
     * The thread is started before getLooper is called, since HandlerThread.getLooper returns null
     * for a thread that has not been started.
     */
    public PublishFeedDataHelper(YouyueAbstratActivity activity) {
        mActivity = activity;
        mHandlerThread = new HandlerThread("");
        mHandlerThread.start();
        mHander = new Handler(mHandlerThread.getLooper());
    }
    
    /**
     * Each take call appends one entry before opening the album or camera. No method here removes
     * entries; callers reach them through getPhotoInfoQueue.
     */
    private Queue<LePhotoInfo> photoInfoQueue = new LinkedList<LePhotoInfo>();

    public Queue<LePhotoInfo> getPhotoInfoQueue() {
        return photoInfoQueue;
    }
    
    public void takePhotoAlbum(Activity activity) {
        Log.d(TAG, "takePhotoAlbum");
        if (FileUtil.getSDCardStatus() == 1) {
            LePhotoInfo photoInfo = new LePhotoInfo();
            String picName = LePhotoTool.generateName(activity);
            photoInfo.setName(picName);
            // picName is reused: from here it holds the local path built from the generated name,
            // which becomes both the url and the target file.
            picName = LePhotoTool.generateLocalUrl(picName);
            photoInfo.setUrl(picName);
            photoInfoQueue.offer(photoInfo);
            File picFile = new File(photoInfo.getUrl());
            if (picFile != null) {
                LePhotoTool.startPhotoAlbum(activity, picFile, 11);
            }
        } else if (FileUtil.getSDCardStatus() == 2) {
        } else if (FileUtil.getSDCardStatus() == 0) {
        }
    }
    
    /**
     * Same flow as takePhotoAlbum, but it opens the camera with 1 instead of the album with 11.
     */
    public void takePhoto(Activity activity) {
        Log.d(TAG, "takePhoto");
        if (FileUtil.getSDCardStatus() == 1) {
            LePhotoInfo photoInfo = new LePhotoInfo();
            String picName = LePhotoTool.generateName(activity);
            photoInfo.setName(picName);
            picName = LePhotoTool.generateLocalUrl(picName);
            photoInfo.setUrl(picName);
            photoInfoQueue.offer(photoInfo);
            File picFile = new File(photoInfo.getUrl());
            if (picFile != null) {
                LePhotoTool.startPhotoCamera(activity, picFile, 1);
            }
        } else if (FileUtil.getSDCardStatus() == 2) {
        } else if (FileUtil.getSDCardStatus() == 0) {
        }
    }

    /**
     * Writes a thumbnail at the path getSmallName derives from the photo url. A supplied bitmap is
     * written as PNG; a null bitmap makes it decode the photo file down-sampled and write JPEG at
     * quality 30. ratio is height, underscore, width, and size is the in-memory byte count, not
     * the file size: 480 wide by 640 high in ARGB_8888 gives "640_480" and 480*640*4 = 1228800.
     */
    public void recThumbImage(Bitmap bitmap, LePhotoInfo photoInfo) {

        Log.d(TAG, "recThumbImage");
        if (photoInfo.getUrl() != null && !photoInfo.getUrl().isEmpty()) {
            Log.d(TAG, "recThumbImage picName!=null");
            String picSmallName = LePhotoTool.getSmallName(photoInfo.getUrl());// 缩略图处理，缓存到本地
            File picSmallFile = new File(picSmallName);
            
            
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            try {
                picSmallFile.createNewFile();
                FileOutputStream fOut = new FileOutputStream(picSmallFile);
                if (bitmap != null) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                    photoInfo.setRatio(bitmap.getHeight() + "_" + bitmap.getWidth());
                    photoInfo.setSize(bitmap.getByteCount());
                } else {
                    // With inJustDecodeBounds set, this pass returns no bitmap and only fills
                    // outWidth and outHeight, which calculateInSampleSize uses for the 240 by 240
                    // target.
                    BitmapFactory.decodeFile(photoInfo.getUrl(), options);
                    options.inSampleSize = LePhotoTool.calculateInSampleSize(options, 240, 240);
                    options.inJustDecodeBounds = false;
                    Bitmap b = BitmapFactory.decodeFile(photoInfo.getUrl(), options);
                    // If decoding fails, nothing is written, so the thumbnail file stays empty and
                    // ratio and size keep their previous values.
                    if (b != null) {
                        b.compress(Bitmap.CompressFormat.JPEG, 30, fOut);
                        photoInfo.setRatio(b.getHeight() + "_" + b.getWidth());
                        android.util.Log.w("zczc", "recThumbImage ratio:" + b.getHeight() + "_" + b.getWidth());
                        photoInfo.setSize(b.getByteCount());
                    }
                }
                fOut.flush();
                fOut.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                options.inJustDecodeBounds = false;
                Log.d(TAG, "recThumbImage error1 " + e.toString());
            } catch (IOException e) {
                e.printStackTrace();
                options.inJustDecodeBounds = false;
                Log.d(TAG, "recThumbImage error2 " + e.toString());
            }
        }
    }
    
    /**
     * Does nothing for a null photoInfo. The compressImageFile result only decides whether
     * recThumbImage runs; the thumbnail comes from the bitmap passed in, or from the file when
     * that bitmap is null.
     */
    public void handleImageCamera(final Bitmap bitmap, final LePhotoInfo photoInfo) {
        mHander.post(new Runnable() {
            
            @Override
            public void run() {
                if (photoInfo != null) {
                    Bitmap bm = LePhotoTool.compressImageFile(photoInfo.getUrl(), null);
                    if (bm != null) {
                        recThumbImage(bitmap, photoInfo);
                    }
                }
            }
        });
    }
}
