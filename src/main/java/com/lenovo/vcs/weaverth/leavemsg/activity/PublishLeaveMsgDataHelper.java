/*
 * Builds photo records for a leave-message post and writes a thumbnail for each one. takePhoto and
 * takePhotoAlbum first check SD card status. Each then queues a new LePhotoInfo with a generated
 * name and local path, and launches the camera or album to fill that path. Later, recThumbImage is
 * called with a photo record. It writes a thumbnail file next to the photo and stores the image
 * ratio and byte count on that record. The queue is the state shared between these calls.
 */
package com.lenovo.vcs.weaverth.leavemsg.activity;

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

public class PublishLeaveMsgDataHelper {
    private static final String TAG = "PublishFeedActivityDataHelper";

    /**
     * Records are offered in launch order. Callers read them through getPhotoInfoQueue, typically
     * to match a returned result with the record queued for it.
     */
    private Queue<LePhotoInfo> photoInfoQueue = new LinkedList<LePhotoInfo>();

    private YouyueAbstratActivity mActivity;
    
    private HandlerThread mHandlerThread;
    private Handler mHander;

    /**
     * The HandlerThread is started before its Looper is fetched, so mHander is bound to that
     * background thread and anything posted to it runs off the caller's thread.
     */
    public PublishLeaveMsgDataHelper(YouyueAbstratActivity activity) {
        mActivity = activity;
        mHandlerThread = new HandlerThread("");
        mHandlerThread.start();
        mHander = new Handler(mHandlerThread.getLooper());
    }

    public Queue<LePhotoInfo> getPhotoInfoQueue() {
        return photoInfoQueue;
    }

    /**
     * Only SD status 1 queues a record and opens the album with request code 11. Statuses 2 and 0
     * fall into empty branches, so nothing is queued or launched.
     */
    public void takePhotoAlbum(Activity ct) {
        Log.d(TAG, "takePhotoAlbum");
        // SD card status 1: card present with free space
        if (FileUtil.getSDCardStatus() == 1) {
            LePhotoInfo photoInfo = new LePhotoInfo();
            String picName = LePhotoTool.generateName(ct);
            photoInfo.setName(picName);
            // picName is reused: the bare name is stored first, then replaced by the local path
            // built from it, so the record keeps both.
            picName = LePhotoTool.generateLocalUrl(picName);
            photoInfo.setUrl(picName);
            photoInfoQueue.offer(photoInfo);
            File picFile = new File(photoInfo.getUrl());
            if (picFile != null) {
                LePhotoTool.startPhotoAlbum(ct, picFile, 11);
            }
        } else {
            if (FileUtil.getSDCardStatus() == 2) {
                // tip sd no space
            } else if (FileUtil.getSDCardStatus() == 0) {
                // tip no sd
            }
        }
    }

    /**
     * Same flow as takePhotoAlbum, but it opens the camera with request code 1 to write the
     * picture to picFile's path.
     */
    public void takePhoto(Activity ct) {
        Log.d(TAG, "takePhoto");
        // SD card status 1: card present with free space
        if (FileUtil.getSDCardStatus() == 1) {
            LePhotoInfo photoInfo = new LePhotoInfo();
            String picName = LePhotoTool.generateName(ct);
            photoInfo.setName(picName);
            picName = LePhotoTool.generateLocalUrl(picName);
            photoInfo.setUrl(picName);
            photoInfoQueue.offer(photoInfo);
            File picFile = new File(photoInfo.getUrl());
            if (picFile != null) {
                LePhotoTool.startPhotoCamera(ct, picFile, 1);
            }
        } else {
            if (FileUtil.getSDCardStatus() == 2) {
                // tip sd no space
            } else if (FileUtil.getSDCardStatus() == 0) {
                // tip no sd
            }
        }
    }

    /**
     * Does nothing when the URL is null or empty. A non-null bitmap is saved as-is; otherwise the
     * photo is decoded again from its URL at reduced size.
     */
    public void recThumbImage(Bitmap bitmap, final LePhotoInfo photoInfo) {
        Log.d(TAG, "recThumbImage");
        if (photoInfo.getUrl() != null && !photoInfo.getUrl().isEmpty()) {
            Log.d(TAG, "recThumbImage picName!=null");

            String picSmallName = LePhotoTool.getSmallName(photoInfo.getUrl());

            File picSmallFile = new File(picSmallName);

            BitmapFactory.Options opts = new BitmapFactory.Options();
            // The first decode with this flag only fills outWidth and outHeight, without
            // allocating pixels.
            opts.inJustDecodeBounds = true;
            try {
                picSmallFile.createNewFile();
                FileOutputStream fOut = new FileOutputStream(picSmallFile);
                if (bitmap != null) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                    // Height comes first, so an image 480 tall and 640 wide gives "480_640".
                    photoInfo.setRatio(bitmap.getHeight()+"_"+bitmap.getWidth());
                    // getByteCount is the in-memory pixel size, not the file size. For example,
                    // 640x480 at 4 bytes per pixel is 1,228,800.
                    photoInfo.setSize(bitmap.getByteCount());
                } else {
                    BitmapFactory.decodeFile(photoInfo.getUrl(), opts);

                    // The sample factor is chosen for a 240x240 target. A factor of 4 turns
                    // 1920x1080 into 480x270.
                    opts.inSampleSize = LePhotoTool.calculateInSampleSize(opts, 240, 240);
                    // This must be cleared, or the second decode would again return only bounds
                    // and no bitmap.
                    opts.inJustDecodeBounds = false;

                    Bitmap bit = BitmapFactory.decodeFile(photoInfo.getUrl(), opts);

                    // If the file can't be decoded, the thumbnail file stays empty and ratio and
                    // size are left unchanged.
                    if (bit != null) {
                        bit.compress(Bitmap.CompressFormat.JPEG, 30, fOut);
                        photoInfo.setRatio(bit.getHeight()+"_"+bit.getWidth());
                        android.util.Log.w("zczc", "recThumbImage ratio:"+bit.getHeight()+"_"+bit.getWidth());
                        photoInfo.setSize(bit.getByteCount());
                    }
                }
                fOut.flush();
                fOut.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                opts.inJustDecodeBounds = false;
                Log.d(TAG,"recThumbImage error1 "+e.toString());
            } catch (IOException e) {
                e.printStackTrace();
                opts.inJustDecodeBounds = false;
                Log.d(TAG,"recThumbImage error2 "+e.toString());
            }
        }
    }
}
