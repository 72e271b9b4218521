/*
 * Records short camera clips with MediaRecorder into external storage and, when a clip is kept,
 * saves a PNG of its first frame next to it. Callers pass the camera, preview surface, camera info
 * and camera id through setSource before calling startVideoRecording. That method checks storage
 * and call state, builds and prepares the recorder in initializeRecorder, and starts it; if start
 * throws, it retries once without the frame-rate override. stopVideoRecording runs the blocking
 * stop on a new thread, then deletes the clip or writes its thumbnail, and reports the outcome to
 * the view helper's UI handler as message 0, 1 or 2. Setup failures reach the registered
 * OnRecordInfoListener as string resource ids.
 */
package com.lenovo.vcs.weaverth.media;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.util.Log;
import android.view.OrientationEventListener;
import android.view.SurfaceHolder;

import com.lenovo.vcs.weaver.vellalix.VellaLixCallState;
import com.lenovo.vcs.weaver.enginesdk.aidl.model.CallInfo;
import com.lenovo.vcs.weaver.enginesdk.service.SipServiceForPhone;
import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.dialog.chat.audio.Utility;
import com.lenovo.vcs.weaverth.entrymodel.MediaEntry;
import com.lenovo.vctl.weaverth.phone.util.Compatibility;

import java.io.File;
import java.io.IOException;

/**
 * Registers itself as the recorder's error and info listener. onError stops recording on unknown
 * errors, and onInfo passes events on to the OnRecordInfoListener.
 */
public class MediaRecordHelper implements
        MediaRecorder.OnErrorListener,
        MediaRecorder.OnInfoListener {

    private static final String TAG = "MediaRecordHelper";

    /**
     * onInfo receives recorder info events such as the max duration or max file size being
     * reached; onShowDialog receives a string resource id that names the failure to show.
     */
    public interface OnRecordInfoListener {

        public void onInfo(MediaRecorder mr, int what, int extra);

        public void onShowDialog(int what);
    }

    private OnRecordInfoListener mListener;

    private Camera mCameraDevice;
    private SurfaceHolder mSurfaceHolder = null;

    /**
     * Set only after start() returns, and cleared by the stop thread; while false,
     * stopVideoRecording does nothing.
     */
    private boolean mMediaRecorderRecording = false;
    private MediaRecorder mMediaRecorder;
    /**
     * Output path of the current recording, set by generateVideoFilename and cleared by
     * releaseMediaRecorder.
     */
    private String mVideoFilename;
    private ParcelFileDescriptor mVideoFileDescriptor;
    /**
     * Copy of mVideoFilename taken right after a successful stop, so the path outlives
     * releaseMediaRecorder clearing the original.
     */
    private String mCurrentVideoFilename = null;
    /**
     * Thumbnail PNG path for the last kept clip, or null when no thumbnail bitmap could be made.
     */
    private String mCurrentFirstFrameFilename = null;
    /**
     * 12000 ms, a 12 second cap given to setMaxDuration; when reached, the recorder raises an info
     * event that onInfo forwards.
     */
    private int mMaxVideoDurationInMs = 12000;

    /**
     * Bounds the loop in getRecordProfile, so it must not exceed the length of mTryProfile.
     */
    private int mTryGetProCount = 4;
    /**
     * Qualities tried in this order by getRecordProfile: QVGA, then CIF, then 480P, then LOW.
     */
    private int [] mTryProfile = {CamcorderProfile.QUALITY_QVGA,
            CamcorderProfile.QUALITY_CIF,
            CamcorderProfile.QUALITY_480P,
            CamcorderProfile.QUALITY_LOW};
    /**
     * Profile chosen by the last initializeRecorder call; its format, codecs and possibly frame
     * rate and bitrate are overwritten in place.
     */
    CamcorderProfile mProfile;

    private Context mContext;

    public static Camera.Parameters mParameters = null;
    boolean mPausing = false;
    boolean mPreviewing = false;

    /**
     * Device orientation in degrees, or ORIENTATION_UNKNOWN; initializeRecorder combines it with
     * the camera mount angle.
     */
    private int mOrientation = 0;
    /**
     * Rotation last passed to setOrientationHint, returned by getRecordOrientation.
     */
    private int mRecordOrientation = 0;
    private Camera.CameraInfo mCameraInfo;
    /**
     * True while MediaRecorder.stop() blocks on the stop thread; callers read it through
     * getWaitStopRecordStatus.
     */
    private boolean mWaitStopRecord = false;
    /**
     * -1 means no camera has been supplied, and initializeRecorder refuses to run in that state.
     */
    private int mCameraId = -1;
    private Thread mThread = null;
    /**
     * Supplies the UI handler and the media entry that the stop thread uses.
     */
    private MediaRecordViewHelper mMediaRecordViewHelper = null;

    public MediaRecordHelper(Context context, MediaRecordViewHelper mrvh) {
        this.mContext = context;
        this.mMediaRecordViewHelper = mrvh;
    }

    /**
     * Must be called before startVideoRecording, because initializeRecorder needs the camera, id
     * and surface holder set here.
     */
    public void setSource(Camera cam, SurfaceHolder holder, Camera.CameraInfo info, int cameraId) {
        mCameraDevice = cam;
        mSurfaceHolder = holder;
        mCameraInfo = info;
        mCameraId = cameraId;
    }

    public boolean getWaitStopRecordStatus() {
        return mWaitStopRecord;
    }

    public String getCurVideFileName() {
        return mCurrentVideoFilename;
    }

    public String getCurPictureFileName() {
        return mCurrentFirstFrameFilename;
    }

    /**
     * Deletes the output only when it has zero length. A missing file also reports length 0 but
     * fails delete, so its name is kept; releaseMediaRecorder clears the name afterwards in any
     * case.
     */
    private void cleanupEmptyFile() {
        if (mVideoFilename != null) {
            File f = new File(mVideoFilename);
            if (f.length() == 0 && f.delete()) {
                Log.v(TAG, "Empty video file deleted: " + mVideoFilename);
                mVideoFilename = null;
            }
        }
    }

    /**
     * Returns 1 with a prepared recorder, or -1 after telling the listener why. MediaRecorder
     * needs its steps in order: camera and sources, then format or profile, then output file, then
     * prepare. needSetFrameRate is true on the first attempt and false on the retry.
     */
    private int initializeRecorder(boolean needSetFrameRate) {
        Log.v(TAG, "initializeRecorder");
        int mRetVal = -1;
        if (mCameraDevice == null || mCameraId == -1) {
            if (mListener != null) {
                mListener.onShowDialog(R.string.video_record_failed_cam);
            }
            return mRetVal;
        }

        // Check mSurfaceHolder to make sure we have a surface to set the
        // preview
        // display.
        if (mSurfaceHolder == null) {
            if (mListener != null) {
                mListener.onShowDialog(R.string.video_record_failed_surface);
            }
            Log.v(TAG, "Surface holder is null. Wait for surface changed.");
            return mRetVal;
        }

        // Closes any descriptor left from an earlier session before a new recorder is built.
        closeVideoFileDescriptor();

        mMediaRecorder = new MediaRecorder();
        // Unlock the camera object before passing it to media recorder.
        mMediaRecorder.reset();
        try {
            // Unlocking lets the recorder take the camera; if it throws, the exception is logged
            // and setup goes on.
            mCameraDevice.unlock();
        } catch (Exception ex) {
            Log.w(TAG, "mCameraDevice.unlock() ex:" + ex.toString());
        }
        mMediaRecorder.setCamera(mCameraDevice);
        // Sources must be set before setOutputFormat or setProfile, or the recorder rejects the
        // call.
        mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
        mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);

        mProfile = getRecordProfile(mCameraId);
        if (mProfile == null) {
            if (mListener != null) {
                mListener.onShowDialog(R.string.video_record_failed_avcodec);
            }
            return mRetVal;
        }

        // Forces MPEG-4 with H.264 and AAC, whatever quality level was picked, so setProfile and
        // the file extension always use MPEG-4.
        mProfile.fileFormat = MediaRecorder.OutputFormat.MPEG_4;
        mProfile.videoCodec = MediaRecorder.VideoEncoder.H264;
        mProfile.audioCodec = MediaRecorder.AudioEncoder.AAC;
        String model = android.os.Build.MODEL;
        Log.i("wxm", "=================wxm+model=========" + model);
		// On the first attempt only, and not on two models that Compatibility detects, the profile
		// is capped at 15 fps and 400,000 bps.
		if (needSetFrameRate && !Compatibility.isLenovoS870E()
				&& !Compatibility.isLenovoA820e()) {
			mProfile.videoFrameRate = 15;
			mProfile.videoBitRate = 400 * 1000;
		}
        Log.d(TAG, "xufeng videoFrameHeight=" + mProfile.videoFrameHeight);

        Log.d(TAG,"String model = android.os.Build.MODEL"
                        + android.os.Build.MODEL);
        // On one detected model, the back camera (id 0) is refused with a resolution dialog, and
        // the recorder is released before returning -1.
        if ((( Compatibility.isLenovoK860() || android.os.Build.MODEL
        		.equalsIgnoreCase("lenovo k860i"))
                && mCameraId == 0)) {
            // The K860 back camera cannot record at the profile resolution.
            Log.e(TAG, "res not available, height = "
                    + mProfile.videoFrameHeight);
            if (mListener != null) {
                mListener.onShowDialog(R.string.video_record_failed_resolution);
                releaseMediaRecorder();
                return -1;
            }
        }

        // Profiles taller than 400 or shorter than 200 lines are set up by hand at 320x240; for
        // example, a 480-line profile takes this path, while QVGA at 240 or CIF at 288 use
        // setProfile directly.
        if (mProfile.videoFrameHeight > 400 || mProfile.videoFrameHeight < 200) {
            // Any exception from these setters is caught and ignored, and setup goes on to the
            // output file and prepare.
            try {
                mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);

                mMediaRecorder.setVideoSize(320, 240);
                mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                mMediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
				// The manual path caps frame rate and bitrate only on the first attempt, and not
				// on one further detected model.
				if (needSetFrameRate&&!Compatibility.isLenovoS899t()) {
					mMediaRecorder.setVideoFrameRate(15);
        mMediaRecorder.setVideoEncodingBitRate(400 * 1000);
				}
            } catch (IllegalArgumentException ex) {
            } catch (Exception ex) {
            }
        } else {
            mMediaRecorder.setProfile(mProfile);
        }
        Log.v(TAG, "============profile h==" + mProfile.videoFrameHeight + "profile w==" + mProfile.videoFrameWidth);

        // Set output file.
        mMediaRecorder.setMaxDuration(mMaxVideoDurationInMs);
        // With no open descriptor, a path is generated under external storage; if storage is not
        // mounted, a dialog is shown, the recorder is released and -1 is returned.
        if (mVideoFileDescriptor != null) {
            mMediaRecorder.setOutputFile(mVideoFileDescriptor.getFileDescriptor());
        } else {
            int retVal = generateVideoFilename(mProfile.fileFormat);
            if (retVal == -1) {
                Log.e(TAG, "sdcard not available when record.");
                if (mListener != null) {
                    mListener.onShowDialog(R.string.video_record_sdcard_not_used);
                }
                releaseMediaRecorder();
                return mRetVal;
            }
            mMediaRecorder.setOutputFile(mVideoFilename);
        }

        // Set video file size limit
        mMediaRecorder.setPreviewDisplay(mSurfaceHolder.getSurface());
        // 3 * 1024 * 1024 = 3,145,728 bytes. When the limit is hit, the recorder sends an info
        // event; if the setter throws, the limit is skipped.
        long fsl = 3 * 1024 * 1024;
        try {
            mMediaRecorder.setMaxFileSize(fsl);
        } catch (RuntimeException exception) {
            // Failure of setMaxFileSize is ignored.
        }

        // See android.hardware.Camera.Parameters.setRotation for
        // documentation.
        int rotation = 0;
        // Worked example: a front camera mounted at 270 with the device at 90 gives (270 - 90 +
        // 360) % 360 = 180; a back camera at 90 with the device at 90 gives 180. Adding 360 keeps
        // the front-camera value from going negative.
        if (mOrientation != OrientationEventListener.ORIENTATION_UNKNOWN && mCameraInfo != null) {
            boolean isFrontCamera = (mCameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT);
            if (isFrontCamera) {
                rotation = (mCameraInfo.orientation - mOrientation + 360) % 360;
            } else {
                rotation = (mCameraInfo.orientation + mOrientation) % 360;
            }
        }
        Log.v(TAG, "============setOrientationHint===" + rotation);
        mRecordOrientation = rotation;
        mMediaRecorder.setOrientationHint(mRecordOrientation);
        try {
            // If prepare fails, a dialog is shown, the recorder is released so no half-built
            // recorder holds the camera, and -1 is returned.
            mMediaRecorder.prepare();
        } catch (Exception e) {
            Log.e(TAG, "prepare failed for " + mVideoFilename, e);
            if (mListener != null) {
                mListener.onShowDialog(R.string.video_record_failed_prepare);
            }
            releaseMediaRecorder();
            return mRetVal;
        }
        // Listeners are attached only once prepare has succeeded.
        mMediaRecorder.setOnErrorListener(this);
        mMediaRecorder.setOnInfoListener(this);

        mRetVal = 1;
        return mRetVal;
    }

    /**
     * Removes an empty output before reset and release, and always clears mVideoFilename so the
     * next session makes a new name.
     */
    private void releaseMediaRecorder() {
        Log.v(TAG, "Releasing media recorder.");
        if (mMediaRecorder != null) {
            cleanupEmptyFile();
            mMediaRecorder.reset();
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
        mVideoFilename = null;
    }

    /**
     * Builds the name from millisecondToTimeString of the current time plus the format's
     * extension. Creates weaver, then weaver/videosms, parent first, because mkdir makes only one
     * level. Returns 0 after setting mVideoFilename, or -1 when storage is not mounted.
     */
    private int generateVideoFilename(int outputFileFormat) {
        String title = millisecondToTimeString(System.currentTimeMillis(), true);
        String filename = title + convertOutputFormatToFileExt(outputFileFormat);
        convertOutputFormatToMimeType(outputFileFormat);

        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (sdCardExist) {
            String  path = Environment.getExternalStorageDirectory().getAbsolutePath();
            // Rewrites the emulated-storage prefix into the /sdcard form before building the
            // directory paths.
            if( path.contains("/storage/emulated/0")){
                path = path.replace("/storage/emulated/0", "/sdcard");
            }
            File file = new File(path + "/weaver");
            if (!file.exists()) {
                file.mkdir();
            }
            file = new File(path + "/weaver/videosms");
            if (!file.exists()) {
                file.mkdir();
            }
            mVideoFilename = file.getAbsolutePath() + "/" + filename;
        } else {
            return -1;
        }
        return 0;
    }

    /**
     * A failed delete is only logged; nothing is thrown.
     */
    private void deleteVideoFile(String fileName) {
        Log.v(TAG, "Deleting video " + fileName);
        File f = new File(fileName);
        if (!f.delete()) {
            Log.v(TAG, "Could not delete " + fileName);
        }
    }

    /*
     * (non-Javadoc)
     * @see android.media.MediaRecorder.OnErrorListener#onError(android.media.MediaRecorder, int, int)
     */
    @Override
    public void onError(MediaRecorder mr, int what, int extra) {
        // Only MEDIA_ERROR_UNKNOWN shows a dialog and stops without keeping the file; other codes
        // are only logged.
        Log.e(TAG, "MediaRecorder error. what=" + what + ". extra=" + extra);
        if (what == MediaRecorder.MEDIA_ERROR_UNKNOWN) {
            if (mListener != null) {
                mListener.onShowDialog(R.string.video_record_failed_unknown);
            }
            stopVideoRecording(false);
        }
    }

    /*
     * (non-Javadoc)
     * @see android.media.MediaRecorder.OnInfoListener#onInfo(android.media.MediaRecorder, int, int)
     */
    @Override
    public void onInfo(MediaRecorder mr, int what, int extra) {
        if (mListener != null) {
            mListener.onInfo(mr, what, extra);
        }
    }

    /**
     * Broadcasts a pause command to the music service intent action.
     */
    private void pauseAudioPlayback() {
        Intent i = new Intent("com.android.music.musicservicecommand");
        i.putExtra("command", "pause");
        mContext.sendBroadcast(i);
    }

    public boolean isRecording() {
        return mMediaRecorderRecording;
    }

    public int getRecordOrientation() {
        return mRecordOrientation;
    }

    public void setListener(OnRecordInfoListener listener) {
        mListener = listener;
    }

    /**
     * Utility.getSDCardStatus 0 means no card and 2 means no space; each shows a dialog and stops.
     * Any other value goes on to the call check, setup and start.
     */
    public void startVideoRecording() {
        byte sdState = Utility.getSDCardStatus();
        switch (sdState) {
            case 0:
                Log.e(TAG, "sdcard not available when record.");
                if (mListener != null) {
                    mListener.onShowDialog(R.string.video_record_sdcard_not_used);
                }
                break;
            case 2:
                Log.e(TAG, "sdcard space not enough when record.");
                if (mListener != null) {
                    mListener.onShowDialog(R.string.video_record_sdcard_no_storage);
                }
                break;
            default:
                boolean isBusy = false;
                try {
                    // Recording is refused while a call is active, incoming or outgoing. If
                    // querying the call state throws, the exception is logged and the method
                    // returns without a dialog.
                    CallInfo callfifo = SipServiceForPhone.getInstance()
                            .getCurrentCallInfo();
                    if (null != callfifo) {
                        VellaLixCallState callState = callfifo.getCallState();
                        if (null != callState) {
                            if (callState == VellaLixCallState.ES_STATE_ON_CALL_IN_ACTIVE_SESSION
                                    || callState == VellaLixCallState.ES_STATE_ON_CALL_INCOMMING_CALL
                                    || callState == VellaLixCallState.ES_STATE_ON_CALL_CALLING_OUT) {
                                isBusy = true;
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.e(TAG, "exception", e);
                    break;
                }
                if (isBusy) {
                    if (mListener != null) {
                        mListener.onShowDialog(R.string.video_record_call_busy);
                    }
                    break;
                }
                int retVal = initializeRecorder(true);
                if (retVal == -1) {
                    break;
                }
                if (mMediaRecorder == null) {
                    Log.e(TAG, "Fail to initialize media recorder");
                    if (mListener != null) {
                        mListener.onShowDialog(R.string.video_record_failed_init);
                    }
                    break;
                }

                // If start throws, the recorder is released and retryStartVideoRecord rebuilds it
                // without the frame-rate cap.
                try {
                    mMediaRecorder.start(); // Recording is now started
                } catch (RuntimeException e) {
                    Log.e(TAG, "Could not start media recorder.retry again ", e);
                    releaseMediaRecorder();
                    retryStartVideoRecord();
                    return;
                }
                // Set only after start succeeds, so a stop request for a recorder that never
                // started does nothing.
                mMediaRecorderRecording = true;
                break;
        }
    }

    /**
     * Same steps as the first attempt but with needSetFrameRate false. If start fails a second
     * time, a dialog is shown, the recorder is released and the camera is locked again.
     */
    private void retryStartVideoRecord() {
        int retVal = initializeRecorder(false);
        if (retVal == -1) {
            return;
        }
        if (mMediaRecorder == null) {
            Log.e(TAG, "Fail to initialize media recorder");
            if (mListener != null) {
                mListener.onShowDialog(R.string.video_record_failed_init);
            }
            return;
        }

        try {
            mMediaRecorder.start(); // Recording is now started
        } catch (RuntimeException e) {
            Log.e(TAG, "Could not start media recorder. ", e);
            if (mListener != null) {
                mListener.onShowDialog(R.string.video_record_failed_start);
            }
            releaseMediaRecorder();
            // Returns the camera to this process after the unlock in initializeRecorder.
            mCameraDevice.lock();
            return;
        }
        mMediaRecorderRecording = true;
    }

    /**
     * Does nothing unless recording. stop() blocks until the file is finalized, so the work runs
     * on a new thread. saveFile false deletes the clip; true writes the thumbnail and reports to
     * the UI handler.
     */
    public void stopVideoRecording(final boolean saveFile) {
        Log.v(TAG, "stopVideoRecording:" + mMediaRecorderRecording);
        if (mMediaRecorderRecording) {
            mThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Listeners are removed first so an error raised during stop cannot
                        // re-enter onError and start a second stop.
                        mMediaRecorder.setOnErrorListener(null);
                        mMediaRecorder.setOnInfoListener(null);
                        mWaitStopRecord = true;
                        mMediaRecorder.stop();
                        mWaitStopRecord = false;
                        // Copies the path before releaseMediaRecorder clears mVideoFilename.
                        mCurrentVideoFilename = mVideoFilename;
                        Log.v(TAG, "Setting current video filename: " + mCurrentVideoFilename);
                    } catch (RuntimeException e) {
                        Log.e(TAG, "stop fail", e);
                        if (mVideoFilename != null) {
                            deleteVideoFile(mVideoFilename);
                        }
                        mMediaRecorderRecording = false;

                        releaseMediaRecorder();
                        boolean stopFail = getStopRecordExceptionStatus();
                        if (stopFail) {
                            mMediaRecordViewHelper.mUIHandler.sendEmptyMessage(1);
                        } else {
                            saveStopRecordExceptionStatus(true);
                        }
                        return;
                    }

                    mMediaRecorderRecording = false;
                    releaseMediaRecorder();

                    if (!saveFile) {
                        deleteTempFile(mCurrentVideoFilename);
                    } else {
                        try {
                            // Waits 100 ms before reading the finished file for its thumbnail.
                            Thread.sleep(100);
                        } catch (InterruptedException e1) {
                            e1.printStackTrace();
                        }

                        Bitmap bit = MediaUtil.createVideoThumbnail(mCurrentVideoFilename);
                        try {
                            if (null != mCurrentVideoFilename && null != bit) {
                                Integer i = new Integer(0);
                                // The thumbnail path is the video path with "0" appended, e.g.
                                // ".../01020345.vm" becomes ".../01020345.vm0".
                                String vUrl = mCurrentVideoFilename + i.toString();

                                mCurrentFirstFrameFilename = vUrl;
                                MediaUtil.convertBitmapToPngFile(mCurrentFirstFrameFilename, bit);
                                MediaEntry mediaEntry = mMediaRecordViewHelper.getMediaEntry();
                                if (mediaEntry != null) {
                                    mediaEntry.setFirFrameUrl(mCurrentFirstFrameFilename);
                                }
                            } else {
                                mCurrentFirstFrameFilename = null;
                            }

                            if (null != bit && !bit.isRecycled()) {
                            }

                            // Message 0 is sent even when no bitmap was made, in which case
                            // mCurrentFirstFrameFilename is null; message 2 means writing the PNG
                            // failed.
                            mMediaRecordViewHelper.mUIHandler.sendEmptyMessage(0);
                        } catch (IOException e) {
                            Log.e(TAG, "create bitmap png file fail", e);
                            mMediaRecordViewHelper.mUIHandler.sendEmptyMessage(2);
                        }
                    }
                }
            });
            // 10 is Thread.MAX_PRIORITY.
            mThread.setPriority(10);
            mThread.start();
        }
    }

    /**
     * Builds [hh]mmss plus optional centiseconds, each part zero-padded to two digits. For
     * example, 3,723,450 ms gives hours 1, minutes 2, seconds 3, centiseconds 45, which yields
     * "01020345". For a wall-clock time, hours counts every hour since the epoch.
     */
    private static String millisecondToTimeString(long milliSeconds, boolean displayCentiSeconds) {
        long seconds = milliSeconds / 1000; // round down to compute seconds
        long minutes = seconds / 60;
        long hours = minutes / 60;
        long remainderMinutes = minutes - (hours * 60);
        long remainderSeconds = seconds - (minutes * 60);

        StringBuilder timeStringBuilder = new StringBuilder();

        // Hours
        if (hours > 0) {
            if (hours < 10) {
                timeStringBuilder.append('0');
            }
            timeStringBuilder.append(hours);

        }

        // Minutes
        if (remainderMinutes < 10) {
            timeStringBuilder.append('0');
        }
        timeStringBuilder.append(remainderMinutes);

        // Seconds
        if (remainderSeconds < 10) {
            timeStringBuilder.append('0');
        }
        timeStringBuilder.append(remainderSeconds);

        // Centi seconds
        if (displayCentiSeconds) {
            // Leftover milliseconds divided by 10; for example, 450 ms gives 45.
            long remainderCentiSeconds = (milliSeconds - seconds * 1000) / 10;
            if (remainderCentiSeconds < 10) {
                timeStringBuilder.append('0');
            }
            timeStringBuilder.append(remainderCentiSeconds);
        }

        return timeStringBuilder.toString();

    }

    private String convertOutputFormatToMimeType(int outputFileFormat) {
        if (outputFileFormat == MediaRecorder.OutputFormat.MPEG_4) {
            return "video/mp4";
        }
        return "video/3gpp";
    }

    /**
     * MPEG-4 maps to ".vm" and anything else to ".weaver3gp"; initializeRecorder always passes
     * MPEG_4.
     */
    private String convertOutputFormatToFileExt(int outputFileFormat) {
        if (outputFileFormat == MediaRecorder.OutputFormat.MPEG_4) {
            return ".vm";
        }
        return ".weaver3gp";
    }

    /**
     * A close error is only logged; the field is cleared either way so the next setup starts
     * fresh.
     */
    private void closeVideoFileDescriptor() {
        if (mVideoFileDescriptor != null) {
            try {
                mVideoFileDescriptor.close();
            } catch (IOException e) {
                Log.e(TAG, "Fail to close fd", e);
            }
            mVideoFileDescriptor = null;
        }
    }

    /**
     * Stored in a preference file opened with MODE_MULTI_PROCESS; commit writes synchronously, so
     * the stop thread's next check reads the new value.
     */
    private void saveStopRecordExceptionStatus(boolean stopRecordFailStatus) {
        SharedPreferences preferences = mContext.getSharedPreferences(
                "stop_record_fail_info", Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("stop_record_fail_status", stopRecordFailStatus);
        editor.commit();
    }

    /**
     * Returns false when the flag has never been written.
     */
    public boolean getStopRecordExceptionStatus() {
        SharedPreferences preferences = mContext.getSharedPreferences(
                "stop_record_fail_info", Context.MODE_MULTI_PROCESS);
        boolean result = preferences.getBoolean("stop_record_fail_status", false);
        return result;
    }

    /**
     * Deletes only an existing regular file; exceptions inside the try are ignored.
     */
    public void deleteTempFile(String filename) {
        File file = new File(filename);
        try {
            if (file.isFile()) {
                if (file.exists()) {
                    file.delete();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Tries each quality in order and stops at the first profile 200 lines or taller; at the last
     * index (QUALITY_LOW) it takes whatever it has. A throwing get leaves the previous result in
     * place, so the last profile fetched is returned, or null if every get failed.
     */
    public CamcorderProfile getRecordProfile(int cameraId) {
        CamcorderProfile profile = null;
        for (int i = 0; i < mTryGetProCount; ++i) {
            try {
                profile = CamcorderProfile.get(cameraId, mTryProfile[i]);
            } catch (IllegalArgumentException ex) {
            } catch (Exception ex) {
            }

            if (profile != null && (i >= 3 || profile.videoFrameHeight >= 200)) {
                break;
            }
        }

        return profile;
    }

    /**
     * Returns the listener set by setListener, possibly null.
     */
    public OnRecordInfoListener getTipListener() {
        return mListener;
    }


}
