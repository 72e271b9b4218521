/*
 * Supports picking or capturing a photo for a post and producing its thumbnail. takePhoto and
 * takePhotoAlbum queue a LePhotoInfo holding a newly generated local path before they hand that
 * file to the camera or the album. Callers then read the pending photo through getPhotoInfoQueue.
 * handleImageCamera runs the image compression and the thumbnail writing on a private
 * HandlerThread, away from the calling thread.
 */
package com.lenovo.vcs.weaverth.contacts.feed;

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
     * Background thread started in the constructor. mHander runs posted work on its looper.
     */
    private HandlerThread mHandlerThread;
    private Handler mHander;
    /**
     * Gets one entry per camera or album launch, in launch order. This class only adds entries;
     * callers take them out through getPhotoInfoQueue.
     */
    private Queue<LePhotoInfo> photoInfoQueue = new LinkedList<LePhotoInfo>();

    public PublishFeedDataHelper(YouyueAbstratActivity activity) {
        mActivity = activity;
        mHandlerThread = new HandlerThread("");
        mHandlerThread.start();
        mHander = new Handler(mHandlerThread.getLooper());
    }

    public Queue<LePhotoInfo> getPhotoInfoQueue() {
        return photoInfoQueue;

    }

    /**
     * Only a status of 1 from getSDCardStatus starts the album; any other value does nothing. The
     * name and the url are both set to the generated local path.
     */
    public void takePhotoAlbum(Activity ct) {
        Log.d(TAG, "takePhotoAlbum");
        if (FileUtil.getSDCardStatus() == 1) {
            LePhotoInfo photoInfo = new LePhotoInfo();
            String picName = LePhotoTool.generateName(ct);
            picName = LePhotoTool.generateLocalUrl(picName);
            photoInfo.setName(picName);
            photoInfo.setUrl(picName);
            photoInfoQueue.offer(photoInfo);
            File picFile = new File(photoInfo.getUrl());
            if (picFile != null) {
                LePhotoTool.startPhotoAlbum(ct, picFile, 11);
            }
        } else if (FileUtil.getSDCardStatus() == 2) {

        } else if (FileUtil.getSDCardStatus() == 0) {

        }
    }

    /**
     * Same as takePhotoAlbum but opens the camera, passing 1 where the album passes 11.
     */
    public void takePhoto(Activity ct) {
        Log.d(TAG, "takePhoto");
        if (FileUtil.getSDCardStatus() == 1) {
            LePhotoInfo photoInfo = new LePhotoInfo();
            String picName = LePhotoTool.generateName(ct);
            picName = LePhotoTool.generateLocalUrl(picName);
            photoInfo.setName(picName);
            photoInfo.setUrl(picName);
            photoInfoQueue.offer(photoInfo);
            File picFile = new File(photoInfo.getUrl());
            if (picFile != null) {
                LePhotoTool.startPhotoCamera(ct, picFile, 1);
            }
        } else if (FileUtil.getSDCardStatus() == 2) {

        } else if (FileUtil.getSDCardStatus() == 0) {

        }
    }

    /**
     * Writes a thumbnail to the file named by getSmallName for the photo name, then records the
     * height_width ratio and the bitmap's byte count on photoInfo. A given bitmap is stored as PNG
     * at quality 100. Without one, the image at the url is decoded at a reduced scale chosen for
     * 240 by 240 and saved as JPEG at quality 30. Nothing is written when the name is null or
     * empty.
     */
    public void recThumbImage(Bitmap bitmap, LePhotoInfo photoInfo) {
        Log.d(TAG, "recThumbImage");
        if (photoInfo.getName() != null && !photoInfo.getName().isEmpty()) {
            Log.d(TAG, "recThumbImage picName!=null");
            String picSmallName = LePhotoTool.getSmallName(photoInfo.getName());
            File picSmallFile = new File(picSmallName);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first decode in the no-bitmap branch reads only the bounds, so
            // calculateInSampleSize can pick a scale before the real decode.
            options.inJustDecodeBounds = true;
            try {
                picSmallFile.createNewFile();
                FileOutputStream fOut = new FileOutputStream(picSmallFile);
                if (bitmap != null) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                    // Height comes first: an image 400 wide and 300 high gives 300_400.
                    photoInfo.setRatio(bitmap.getHeight() + "_" + bitmap.getWidth());
                    photoInfo.setSize(bitmap.getByteCount());
                } else {
                    BitmapFactory.decodeFile(photoInfo.getUrl(), options);
                    options.inSampleSize = LePhotoTool.calculateInSampleSize(options, 240,
                            240);
                    options.inJustDecodeBounds = false;
                    Bitmap bit = BitmapFactory.decodeFile(photoInfo.getUrl(), options);
                    if (bit != null) {
                        bit.compress(Bitmap.CompressFormat.JPEG, 30, fOut);
                        photoInfo.setRatio(bit.getHeight() + "_" + bit.getWidth());
                        android.util.Log.w("zczc", "recThumbImage ratio:" + bit.getHeight() + "_" + bit.getWidth());
                        photoInfo.setSize(bit.getByteCount());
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
     * Runs on the handler thread. The file at photoInfo's url is compressed first, and the
     * thumbnail is written only if that returns a bitmap. Nothing is done for a null photoInfo.
     */
    public void handleImageCamera(final Bitmap bitmap, final LePhotoInfo photoInfo) {
        mHander.post(new Runnable() {

            @Override
            public void run() {
                String url = null;
                if (photoInfo != null) {
                    Bitmap bm = LePhotoTool.compressImageFile(photoInfo.getUrl(), url);
                    if (bm != null) {
                        recThumbImage(bitmap, photoInfo);
                    }
                }
            }
        });
    }

}
