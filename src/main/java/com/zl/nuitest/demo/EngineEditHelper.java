/*
 * Runs a video transcode on a worker thread, with an optional watermark, and polls progress on a
 * second thread. Results reach the listener through a Handler on the thread that built the helper.
 * startVideoEdit first stops any running edit and stores its arguments. The worker then renders
 * the overlay bitmap chosen by sourceId, sometimes with name or date text, scales it to the video
 * width, copies its pixels into a byte array, transcodes, and renames the output to a ".vm" path.
 * mIsEditing and mOutputUrl are shared by the worker, the progress thread and the handler.
 */
package com.zl.nuitest.demo;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.WindowManager;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.cloud.IAccountService;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vctl.weaverth.base.util.Log;

import java.io.File;
import java.nio.ByteBuffer;
import java.sql.Date;
import java.text.SimpleDateFormat;

public class EngineEditHelper {
    private static final String TAG = "EngineEditHelper";
    /**
     * Indexed by sourceId. Index 0 and index 6 hold 0, meaning no overlay, so the transcode then
     * runs with zero filters.
     */
    private static int [] EDIT_SOURCE ={
            0, R.drawable.water_mark_samplep2, R.drawable.water_mark_samplep3,R.drawable.water_mark_samplep4,
            R.drawable.water_mark_samplep5, R.drawable.water_mark_samplep6, 0, R.drawable.photo_frame_samplep2,
            R.drawable.photo_frame_samplep3, R.drawable.photo_frame_samplep4, R.drawable.photo_frame_samplep5,
            R.drawable.photo_frame_samplep6
    };

    /**
     * Message codes posted to MainHandler: complete, percent and error.
     */
    private static final int EVENT_TYPE_EDIT_COMPLETE = 1;
    private static final int EVENT_TYPE_EDIT_PERCENT = 2;
    private static final int EVENT_TYPE_EDIT_ERROR = 3;


    private Thread mVideEditThread = null;
    private Thread mVideEditProcessThread = null;
    private String mInputUrl = null;
    private String mOutputUrl = null;
    private Context mContext = null;
    private int mVideoH = 480;
    private int mVideoW = 480;
    private int mInOrientation = 0;
    private int mOutOrientation = 0;

    private int mEditId = 0;
    /**
     * Set by startVideoEdit and cleared by the worker when it finishes. The progress thread polls
     * for as long as it is true.
     */
    private boolean mIsEditing = false;
    /**
     * Created at field initialisation, so it binds to the looper of the thread that constructs the
     * helper.
     */
    private final Handler mHandler = new MainHandler();

    private OnEngineEditListener mListener = null;


    /**
     * Hours and minutes in 24-hour form, such as "14:05".
     */
    private String getCurTime() {
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");

        Date curDate = new Date(System.currentTimeMillis());
        return formatter.format(curDate);
    }

    /**
     * Year-month-day, then three spaces, then the full weekday name in the default locale.
     */
    private String getCurDate() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd   EEEE");

        Date curDate = new Date(System.currentTimeMillis());
        return formatter.format(curDate);
    }

    /**
     * Returns null when there is no current account or the name is null or empty.
     */
    private String getUserName() {
        IAccountService mAccountService = new AccountServiceImpl(mContext);

        if (mAccountService.getCurrentAccount() == null) {
            return null;
        }
        String name = mAccountService.getCurrentAccount().getName();


        if (name == null || name.equals("")) {
            return null;
        }
        // Names longer than 10 characters keep their first 9 plus "...", so a 12-character name
        // becomes 9 characters plus "...".
        if (name.length() > 10) {
            name = name.substring(0, 9) + "...";
        }


        return name;

    }

    public EngineEditHelper(Context context) {
        mContext = context;

    }

    public void setListener(OnEngineEditListener listener) {
        mListener = listener;
    }

    /**
     * Returns false, without starting threads, when the url is null or a size is zero. Otherwise
     * it returns true as soon as both threads are started; the outcome arrives later through the
     * listener.
     */
    public boolean startVideoEdit(String videoUrl, int rotationAngle, int videoWidth, int videoHeight, int sourceId) {
        // Joins any earlier threads before their fields are overwritten.
        stopVideoEdit();
        Log.d(TAG, "startVideoEdit videoUrl" + videoUrl + "sourceId" + sourceId);
        mIsEditing = true;
        mInputUrl = videoUrl;
        mVideoH = videoHeight;
        mVideoW = videoWidth;
        mInOrientation = rotationAngle;
        mEditId = sourceId;

        if (mInputUrl == null || mVideoH == 0 || mVideoW == 0) {
            return false;
        }

        mVideEditThread = new Thread(new Runnable() {

            @Override
            public void run() {
                // Drops the last three characters and appends "output.mp4", so "/a/clip.mp4"
                // becomes "/a/clip.output.mp4". An input shorter than three characters throws
                // here.
                mOutputUrl = mInputUrl.substring(0, mInputUrl.length() - 3) + "output.mp4";







                // Single-element arrays, because the native call takes arrays.
                int[] w = new int[1];
                int[] h = new int[1];
                w[0] = mVideoW;
                h[0] = mVideoH;
                int[] pState = new int[3];

                pState[0] = 2;
                pState[1] = 1;
                pState[2] = 1;

                int[] pEncoder = new int[4];
                pEncoder[0] = 3;
                pEncoder[1] = 900 * 1024;
                pEncoder[2] = 50 * 1024;
                pEncoder[3] = 2;

                // Describes one filter of type 10 and subtype 1. rcData[0] is filled only when an
                // overlay image exists; otherwise it stays null and nfilterNum stays 0.
                final int[] filterTyle = new int[1];
                final int[] subType = new int[1];
                filterTyle[0] = 10;
                subType[0] = 1;
                final byte[][] rcData = new byte[1][];

                // Inputs at or below 180 degrees are turned back a quarter, so 90 becomes 0 and 0
                // becomes -90; above 180 the input is turned on a quarter.
                if (mInOrientation <= 180) {
                    mOutOrientation = mInOrientation - 90;
                } else {
                    mOutOrientation = mInOrientation + 90;
                }

                Log.d(TAG, "inOrientation" + mInOrientation + " outOrientation" + mOutOrientation);
                // An id out of range maps to 0, just like an id with no overlay.
                final int imageId = getSourceId(mEditId);
                int nfilterNum = 0;

                if (imageId != 0) {
                    nfilterNum =  1;

                    String  userName = getUserName();
                    // The overlay is drawn square at the screen width, for example 1080 by 1080.
                    WindowManager windowmanage = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
                    int maxWidth = windowmanage.getDefaultDisplay().getWidth();
                    int bWidth = maxWidth;
                    int bHeight = maxWidth;

                    Bitmap handleBit = null;
                    // The name is drawn only on samplep4 when a user name exists. At a width of
                    // 1080 it sits at x 259, baseline 1080-38 = 1042, with font size 1080>>4 = 67.
                    if(userName != null && imageId == R.drawable.water_mark_samplep4) {
                        Log.d(TAG, "edit select name");
                        int mTextCoordX = (int) (bWidth * 0.24);
                        int mTextCoordY = bHeight - bHeight / 28;
                        userName = "@" + userName;
                        handleBit = drawTextToDrawable(imageId, null, true, bWidth, bHeight, mTextCoordX, mTextCoordY, userName, bWidth >> 4);
                    }else if(imageId == R.drawable.water_mark_samplep2 || imageId == R.drawable.water_mark_samplep5) {
                        Log.d(TAG, "edit select name");
                        String  time = getCurDate();
                        String  time2 =getCurTime();
                        int mTextCoordX = (int) (bWidth * 0.04);
                        int mTextCoordY = bHeight - bHeight / 28;
                        handleBit = drawTextToDrawable(imageId, null, true, bWidth, bHeight, mTextCoordX, mTextCoordY, time, bWidth >> 4);
                        if(imageId == R.drawable.water_mark_samplep5)
                        {
                            mTextCoordY = bHeight - bHeight / 7;
                            handleBit = drawTextToDrawable(0, handleBit, false, bWidth, bHeight, mTextCoordX, mTextCoordY, time2, bWidth >> 4);
                        }
                    }else{
                        // Every other overlay is its nine-patch stretched to size with empty text.
                        handleBit = drawTextToDrawable(imageId, null, true, bWidth, bHeight, 0, 0, "", 0.0f);
                    }

                    Bitmap crop9BitMap = handleBit;
                    // Scales by video width over screen width, so a 1080 overlay for 480-wide
                    // video comes out about 480 wide.
                    Bitmap waterMark = scaleBitmap(crop9BitMap, ((float)mVideoW / (float)maxWidth) );

                    // Four bytes per pixel, matching the ARGB_8888 bitmap that drawTextToDrawable
                    // creates. copyPixelsToBuffer fills rcData[0] through the wrapping buffer.
                    rcData[0] = new byte[waterMark.getWidth() * waterMark.getHeight() * 4];
                    final ByteBuffer buffer = ByteBuffer.wrap(rcData[0]);
                    waterMark.copyPixelsToBuffer(buffer);
                    if (waterMark != null && !waterMark.isRecycled()) {
                    }
                    if (crop9BitMap != null && !crop9BitMap.isRecycled()) {
                    }
                }
                // Blocks the worker until the native call returns. ret is reported only if the
                // rename later fails.
                int ret = NativeAveNui.transcodeFile(mOutputUrl, mInOrientation, 1 , mInputUrl, mOutOrientation, 1, null, nfilterNum, filterTyle, subType,
                        rcData, w, h, pState, pEncoder, pState);

                final File mediaFileForm = new File(mOutputUrl);
                int len = mOutputUrl.length();
                // Strips ".mp4" and appends ".vm", so "/a/clip.output.mp4" becomes
                // "/a/clip.output.vm".
                String mediaFileNewUrl = mOutputUrl.substring(0, len - 4)
                        + ".vm";
                final File mediaFileNew = new File(mediaFileNewUrl);
                try {
                    // Removes an existing target first so the rename can succeed.
                    if (mediaFileNew.exists()) {
                        mediaFileNew.delete();
                        Log.w("EngineEditHelperzczctest", "uploadMedia FILE alread exist , delete ,mediaFileNew:"
                                + mediaFileNew.toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.w("EngineEditHelperzczctest", "uploadMedia FILE Exception e:" + e.toString());
                }
                // A transcode that wrote no file fails the rename and is reported as an error
                // with the transcode's result.
                if (mediaFileForm.renameTo(mediaFileNew)) {
                    // Updated before the complete message, so onComplete receives the ".vm" path.
                    mOutputUrl = mediaFileNewUrl;
                    mHandler.sendEmptyMessageDelayed(EVENT_TYPE_EDIT_COMPLETE, 1000);
                } else {
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(EVENT_TYPE_EDIT_ERROR, ret, 0), 1000);
                }

                // Ends the progress thread's loop.
                mIsEditing = false;

            }
        });

        // Every 100 ms it reads the native percent, caps it at 256 (so 300 is reported as 256),
        // and posts it.
        mVideEditProcessThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (mIsEditing) {
                    try {
                        Thread.sleep(100);

                        int persent = NativeAveNui.getPercent();
                        Message msg = mHandler.obtainMessage();
                        Log.i("editlog", "=========GetPercent========" + persent);

                        msg.what = EVENT_TYPE_EDIT_PERCENT;
                        if (persent > 256) {
                            persent = 256;
                        }
                        msg.arg1 = persent;
                        mHandler.sendMessage(msg);
                        // An interrupt during sleep exits through the catch instead; this check
                        // covers an interrupt that arrives outside sleep.
                        if (mVideEditProcessThread.isInterrupted()) {
                            break;
                        }


                    } catch (InterruptedException e) {
                        break;
                    }
                }
            }
        });

        mVideEditThread.start();
        mVideEditProcessThread.start();
        return true;
    }

    /**
     * Asks the native side to stop, then interrupts and joins the worker and the progress thread
     * in turn. The join blocks the caller until each thread ends, and both fields end up null.
     */
    public void stopVideoEdit() {
        NativeAveNui.setStop(1);
        if (mVideEditThread != null) {
            try {
                mVideEditThread.interrupt();
                mVideEditThread.join();

            } catch (InterruptedException e) {

            } finally {
                mVideEditThread = null;
            }
        }
        if (mVideEditProcessThread != null) {
            try {
                mVideEditProcessThread.interrupt();
                mVideEditProcessThread.join();
            } catch (InterruptedException e) {
                // The finally block still clears the field on this early return.
                return;
            } finally {
                mVideEditProcessThread = null;
            }
        }

    }


    /**
     * Built with the creating thread's looper, so callbacks run there; completion and an error
     * first stop and join both worker threads.
     */
    private class MainHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (EVENT_TYPE_EDIT_COMPLETE == msg.what) {
                stopVideoEdit();
                if (mListener != null) {
                    // By this point mOutputUrl holds the renamed ".vm" path.
                    mListener.onComplete(mOutputUrl);
                }
            } else if (EVENT_TYPE_EDIT_PERCENT == msg.what) {
                if (mListener != null) {
                    mListener.onProcessPercent(msg.arg1);
                }
            } else if (EVENT_TYPE_EDIT_ERROR == msg.what) {
                stopVideoEdit();
                if (mListener != null) {
                    mListener.onEditError(msg.arg1);
                }
            }
        }
    }

    public interface OnEngineEditListener {
        void onComplete(String outFile);

        void onEditError(int errorCode);

        void onProcessPercent(int Persent);
    }

    /**
     * Exactly one source must be given: a bitmap with resId 0, or a resId with a null bitmap. Any
     * other combination returns null. The source is stretched to bWidth by bHeight and white,
     * fully opaque text is drawn with its baseline at the given coordinates.
     */
    public Bitmap drawTextToDrawable(int resId, Bitmap bit,  Boolean isNinePatch, int bWidth, int bHeight, int mTextCoordX, int mTextCoordY, String mText, float fontSize) {
        Bitmap watermark = null;
        if (bit != null && resId == 0) {
            watermark = bit;
        } else if (bit == null && resId != 0) {
            watermark = oriDecodeResource(mContext.getResources(), resId);
        } else {
            return null;
        }
        Log.d(TAG, "drawTextToDrawable width,height= " + bWidth + bHeight);
        Log.d(TAG, "drawTextToDrawable waterMark width,height= " + watermark.getWidth() + watermark.getHeight());

        Bitmap bitmap = Bitmap.createBitmap(bWidth, bHeight, Bitmap.Config.ARGB_8888);
        Canvas cv = new Canvas(bitmap);
        Paint photoPaint = new Paint();
        photoPaint.setDither(true);
        photoPaint.setFilterBitmap(true);

        Rect src = new Rect(0, 0, watermark.getWidth(), watermark.getHeight());
        Rect dst = new Rect(0, 0, bWidth, bHeight);
        if (isNinePatch) {
            // Uses the chunk from the decoded resource, so only resource-decoded nine-patch images
            // suit this path.
            NinePatch patch = new NinePatch(watermark, watermark.getNinePatchChunk(), null);
            patch.draw(cv, new Rect(0, 0, bWidth, bHeight));
        } else {
            cv.drawBitmap(watermark, src, dst, photoPaint);
        }

        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
        textPaint.setTextSize(fontSize);
        // Bold text is used only on the plain-bitmap path.
        if (!isNinePatch) {
            textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        }

        textPaint.setColor(Color.WHITE);

        textPaint.setAlpha(255);
        cv.drawText(mText, mTextCoordX, mTextCoordY, textPaint);

        cv.save(Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
                | Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
        cv.restore();
        return bitmap;
    }

    /**
     * Opens the raw resource only to learn its density. Decoding with that same density as the
     * target avoids density scaling.
     */
    private Bitmap oriDecodeResource(Resources resources, int resId) {

        TypedValue value = new TypedValue();
        resources.openRawResource(resId, value);
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inTargetDensity = value.density;
        return BitmapFactory.decodeResource(resources, resId, opts);
    }

    /**
     * Ids outside the table return 0, which means no overlay.
     */
    private int getSourceId(int id) {
        Log.i("editlog", "==========editId===" + id);
        if (id >= 0 && id < EDIT_SOURCE.length)
            return EDIT_SOURCE[id];

        return 0;
    }

	/**
	 * Scales uniformly with filtering, so a 1080-wide bitmap at 0.444 becomes about 480 wide.
	 */
	private static Bitmap scaleBitmap(Bitmap input, float scaleValue) {
		Matrix matrix = new Matrix();
		matrix.postScale(scaleValue, scaleValue);
		return Bitmap.createBitmap(input, 0, 0, input.getWidth(),
				input.getHeight(), matrix, true);
	}
}
