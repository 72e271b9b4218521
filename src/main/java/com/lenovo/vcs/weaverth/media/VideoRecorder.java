/*
 * Records short camera clips with Android's MediaRecorder and, after stopping, can save a
 * first-frame PNG thumbnail. A caller first supplies the camera, preview surface and camera info
 * through setCamera, and a RecordListener through setListener. tryStartRecording then checks
 * storage and call state, builds and prepares the recorder in initializeRecorder, and starts it,
 * with one retry through startRecording. stopVideoRecording runs the stop, cleanup and thumbnail
 * work on a separate thread and reports results through the callback's message handler. Both
 * synchronized entry points share stopThread, so a start cannot begin while a stop is still
 * running.
 */
package com.lenovo.vcs.weaverth.media;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.util.Log;
import android.view.SurfaceHolder;

import com.lenovo.vcs.weaver.vellalix.VellaLixCallState;
import com.lenovo.vcs.weaver.enginesdk.aidl.model.CallInfo;
import com.lenovo.vcs.weaver.enginesdk.service.SipServiceForPhone;
import com.lenovo.vcs.weaverth.entrymodel.MediaEntry;
import com.lenovo.vctl.weaverth.phone.util.Compatibility;
import com.lenovo.vcs.weaverth.util.StorageUtil;
import com.lenovo.vcs.weaverhelper.R;

import java.io.File;
import java.io.IOException;

/**
 * Used to record video.
 *
 */
public class VideoRecorder implements MediaRecorder.OnErrorListener,
        MediaRecorder.OnInfoListener {
    
    /**
     * Created anew by each initializeRecorder call and set back to null by releaseRecorder, so
     * code using it outside that window must check for null.
     */
    MediaRecorder recorder;

    /**
     * Absolute path of the file being written. It is cleared by releaseRecorder, and by
     * deleteEmptyFile when the file was empty, so it must be copied before release to be kept.
     */
    String outputPath;

    private Camera camera;
    
    private SurfaceHolder surfaceHolder = null;
    
    /**
     * Written by the stop thread and read from other threads, hence volatile; it is true from a
     * successful start until the stop attempt ends.
     */
    volatile boolean recording = false;
    /**
     * Set by the stop thread from outputPath just after a successful stop, before releaseRecorder
     * clears outputPath.
     */
    String lastVideoPath = null;
    /**
     * Thumbnail path derived from lastVideoPath by appending "0", or null when no frame could be
     * read.
     */
    String lastThumbPath = null;
    
    private Context context;
    
    private Camera.CameraInfo cameraInfo;

    // The video maximum duration in milli-seconds.
    private int maxDurationMs = 12000;

    // Number of qualities tried when looking up a profile.
    private int profileCount = 4;
    
    /**
     * Tried in order by getProfile; profileCount must not exceed this array's four entries, or the
     * lookup would index past its end.
     */
    private int[] profileQualities = new int[]{
            CamcorderProfile.QUALITY_QVGA,
            CamcorderProfile.QUALITY_CIF,
            CamcorderProfile.QUALITY_480P,
            CamcorderProfile.QUALITY_LOW,
    };

    /**
     * Last profile found by getProfile; initializeRecorder overwrites its format and codec fields,
     * and possibly its frame rate and bit rate, before use.
     */
    CamcorderProfile profile;

    private RecordListener listener;
    
    /**
     * When non-null, this takes precedence over a generated path as the recorder's output;
     * closeOutputFd closes it and resets it to null.
     */
    private ParcelFileDescriptor outputFd;

    boolean ready = false;

    boolean active = false;

    /**
     * Degrees combined with the camera's sensor orientation to form the orientation hint; -1 skips
     * that calculation and leaves the hint at 0.
     */
    private int displayRotation = 0;
    
    /**
     * Rotation last passed to setOrientationHint, exposed through getOrientationHint.
     */
    private int orientationHint = 0;
    
    /**
     * -1 means no camera is selected; initializeRecorder refuses to run in that state.
     */
    private int cameraId = -1;
    
    /**
     * Thread doing the current or last stop; while it is alive, both tryStartRecording and a
     * second stopVideoRecording return without acting.
     */
    private Thread stopThread = null;
    
    /**
     * Supplies the messageHandler that receives the stop outcome and the MediaEntry that gets the
     * thumbnail path.
     */
    MediaRecordViewHelper2 callback = null;
    
    /**
     * The context is kept for the SharedPreferences that record a failed stop.
     */
    public VideoRecorder(Context context, MediaRecordViewHelper2 callback) {
        this.context = context;
        this.callback = callback;
    }
    
    /**
     * Formats milliseconds as zero-padded digits with no separators: hours (only if nonzero), then
     * minutes and seconds, then hundredths when includeFraction is true. For 3725340 ms (1 h, 2
     * min, 5 s, 340 ms) the result is "01" + "02" + "05" + "34" = "01020534". Hours are not
     * wrapped at 24, so a large input gives a long hour field.
     */
    private static String formatDuration(long durationMillis, boolean includeFraction) {
        long second = 1000;
        long minute = 60 * second;
        long hour = 60 * minute;
        
        long elapsedHours = durationMillis / hour;
        durationMillis %= hour;
        long elapsedMinutes = durationMillis / minute;
        durationMillis %= minute;
        long elapsedSeconds = durationMillis / second;
        durationMillis %= second;

        StringBuilder timeStringBuilder = new StringBuilder();

        // Hours
        if (elapsedHours > 0) {
            if (elapsedHours < 10) {
                timeStringBuilder.append('0');
            }
            timeStringBuilder.append(elapsedHours);
        }

        // Minutes are padded with zero
        if (elapsedMinutes < 10) {
            timeStringBuilder.append('0');
        }
        timeStringBuilder.append(elapsedMinutes);

        // Seconds are padded with zero.
        if (elapsedSeconds < 10) {
            timeStringBuilder.append('0');
        }
        timeStringBuilder.append(elapsedSeconds);

        if (includeFraction) {
            // Dividing the leftover milliseconds by 10 keeps hundredths, always 0 to 99, so two
            // digits suffice.
            durationMillis /= 10;
            if (durationMillis < 10) {
                timeStringBuilder.append('0');
            }
            timeStringBuilder.append(durationMillis);
        }

        return timeStringBuilder.toString();
    }
    
    /**
     * Builds outputPath as <external storage>/weaver/videosms/<name>, where the name is the
     * current epoch time run through formatDuration plus the format's extension. Returns -1 when
     * external storage is not mounted, leaving outputPath untouched, and 0 otherwise.
     */
    private int setupOutputFile(int outputFileFormat) {
        long dateTaken = System.currentTimeMillis();

        String filename = formatDuration(dateTaken, true)
                + getFileExtension(outputFileFormat);
        String mime = getMimeType(outputFileFormat);

        // Try to use EXTERNAL storage in the first place.
        String state = android.os.Environment.getExternalStorageState();
        if (state.equals(android.os.Environment.MEDIA_MOUNTED)) {
            String sdcardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
            if(sdcardPath.contains("/storage/emulated/0")){
                sdcardPath.replace("/storage/emulated/0", "/sdcard");
            }
            File file = new File(sdcardPath+"/weaver");
            // mkdir creates only one level, so the weaver directory is made before videosms inside
            // it.
            if(!file.exists()){
                file.mkdir();
            }
            file = new File(sdcardPath+"/weaver/videosms");
            if(!file.exists()){
                file.mkdir();
            }
            outputPath = file.getAbsolutePath()+"/"+filename;
        } else {
            return -1;
        }
        
           
        return 0;
    }
    
    /**
     * Builds and prepares a new MediaRecorder from the current camera, surface and profile.
     * Returns 1 when prepared and -1 on failure, showing a message when a listener is set;
     * failures after the recorder exists usually release it. needShowMsg is true on the first
     * attempt from tryStartRecording and false on the retry, and only when true does it allow the
     * lowered frame rate and bit rate.
     */
    private int initializeRecorder(boolean needShowMsg) {
        Log.v("MediaRecordHelper", "initializeRecorder");
        // The camera has been released or no camera is selected
        if (camera == null || cameraId == -1) {
            if (listener != null){
                listener.showMessage(R.string.video_record_failed_cam);
            }
            return -1;
        }

        if (surfaceHolder == null) {
            if (listener != null){
                listener.showMessage(R.string.video_record_failed_surface);
            }
            Log.v("MediaRecordHelper", "Surface holder is null. Wait for surface changed.");
            return -1;
        }
        
        closeOutputFd();

        recorder = new MediaRecorder();
        recorder.reset();
        try {
            // MediaRecorder can only take over a camera that this process has unlocked. A failed
            // unlock is logged and setup continues, so the failure would show up at prepare or
            // start.
            camera.unlock();
        } catch (Exception e) {
            Log.w("MediaRecordHelper", "mCameraDevice.unlock() ex:" + e.toString());
        }

        // Camera, audio source and video source must be set before the output format or profile,
        // which is why they come before the profile branch below.
        recorder.setCamera(camera);
        recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
        recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        profile = getProfile(cameraId);
        if(profile == null){
            if (listener != null){
                listener.showMessage(R.string.video_record_failed_avcodec);
            }
            return -1;
        }
        // Forces an MPEG-4 container with H.264 video and AAC audio whatever quality was found;
        // only the resolution and rates come from the device profile.
        profile.fileFormat = MediaRecorder.OutputFormat.MPEG_4;
        profile.videoCodec = MediaRecorder.VideoEncoder.H264;
        profile.audioCodec = MediaRecorder.AudioEncoder.AAC;

        Log.i("ktm", "=================ktm+model=========" + android.os.Build.MODEL);
        // When needShowMsg is true, the frame rate becomes 15 fps and the bit rate 400000 bps,
        // unless the device matches either compatibility check.
        if(needShowMsg && !Compatibility.isLenovoS870E()){
            if(!Compatibility.isLenovoA820e()){
                profile.videoFrameRate = 15;
                profile.videoBitRate = 400000;
            }
        }
        
        Log.d("MediaRecordHelper", "jsmith videoFrameHeight="+profile.videoFrameHeight);
        Log.d("MediaRecordHelper", "String model = android.os.Build.MODEL" + android.os.Build.MODEL);
        // The K860 models' camera id 0 is rejected before any recorder settings are applied.
        if ((Compatibility.isLenovoK860() ||
                Build.MODEL.equalsIgnoreCase("lenovo k860i")) && cameraId == 0){
            Log.e("MediaRecordHelper", "res not available, height = " + profile.videoFrameHeight);
            if (listener != null){
                listener.showMessage(R.string.video_record_failed_resolution);
                releaseRecorder();
                return -1;
            }
        }
        // A profile whose frame height falls outside 200 to 400 is not applied; a fixed 320x240
        // configuration is set field by field instead. For example, a 480-line profile takes this
        // path, while a 240-line one uses setProfile. Exceptions in this branch are swallowed, so
        // a bad setting shows only later, at prepare.
        if(profile.videoFrameHeight > 400 || profile.videoFrameHeight < 200){
            try {
                recorder.setOutputFormat(2);
                recorder.setVideoSize(320, 240);
                recorder.setAudioEncoder(3);
                recorder.setVideoEncoder(2);
                if(needShowMsg && !Compatibility.isLenovoS899t()){
                    recorder.setVideoFrameRate(15);
                    recorder.setVideoEncodingBitRate(400000);
                }
            } catch (IllegalArgumentException e) {
            } catch (Exception e) { 
            }     
        }else{
            recorder.setProfile(profile);
        }
        Log.v("MediaRecordHelper", "============profile h==" + profile.videoFrameHeight + "profile w==" + profile.videoFrameWidth );

        // When this 12000 ms limit is reached, the recorder reports it through onInfo, which
        // forwards it to the listener.
        recorder.setMaxDuration(maxDurationMs);

        if (outputFd != null) {
            recorder.setOutputFile(outputFd.getFileDescriptor());
        } else {
            // With no descriptor, a file path is generated; a missing SD card ends setup here with
            // the recorder released.
            if (setupOutputFile(MediaRecorder.OutputFormat.MPEG_4) == -1) {
                Log.e("MediaRecordHelper", "sdcard not available when record.");
                if (listener != null){
                    listener.showMessage(R.string.video_record_sdcard_not_used);
                }
                releaseRecorder();
                return -1;
            }
            recorder.setOutputFile(outputPath);
        }

        recorder.setPreviewDisplay(surfaceHolder.getSurface());
        try {
            // Caps the file at 3145728 bytes (3 MiB); the recorder reports reaching the cap
            // through onInfo.
            recorder.setMaxFileSize(3145728L);
        } catch (RuntimeException exception) {
            // Failure of setMaxFileSize is ignored.
        }
        
        
        int showOrientation = 0;
        // The hint combines the sensor orientation with displayRotation: front cameras subtract it
        // and back cameras add it. For example, sensor 270 with rotation 90 gives (270 - 90 + 360)
        // % 360 = 180 on a front camera, while sensor 90 with rotation 90 gives 180 on a back
        // camera.
        if (displayRotation != -1 && cameraInfo != null) {
            if (cameraInfo.facing
                    == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                showOrientation = (cameraInfo.orientation - displayRotation + 360) % 360;
            } else {
                showOrientation = (cameraInfo.orientation + displayRotation) % 360;
            }
        }
        Log.v("MediaRecordHelper", "============setOrientationHint===" + showOrientation);
        orientationHint = showOrientation;
        recorder.setOrientationHint(orientationHint);

        try {
            // prepare must follow every setter above; any exception here, including from settings
            // swallowed earlier, releases the recorder and fails the attempt.
            recorder.prepare();
        } catch (Exception e) {
            Log.e("MediaRecordHelper", "prepare failed for " + outputPath, e);
            if (listener != null){
                listener.showMessage(R.string.video_record_failed_prepare);
            }
            releaseRecorder();
            return -1;
        }
        
        // Listeners are attached only after a successful prepare, so failures during setup never
        // reach onError or onInfo.
        recorder.setOnErrorListener(this);
        recorder.setOnInfoListener(this);
        
        return 1;
    }
    
    /**
     * It does not matter if the video already exists. Delete it silently if it does.
     */   
    private void deleteVideo(String filename) {
        Log.v("MediaRecordHelper", "Deleting video " + filename);
        File f = new File(filename);
        
        if (!f.delete()) {
            Log.v("MediaRecordHelper", "Could not delete " + filename);
        }
    }
    
    /**
     * Maps MPEG_4 to video/mp4 and every other format to video/3gpp.
     */
    private String getMimeType(int fileFormat) {
        if (fileFormat == MediaRecorder.OutputFormat.MPEG_4) {
            return "video/mp4";
        } else {
            return "video/3gpp";
        }
    }
    /**
     * Stores whether a stop has failed in a multi-process preference file, so a later stop
     * failure, even in another process, can see it through hasStopFailed. commit writes
     * synchronously on the calling thread.
     */
    private void saveStopFailStatus(boolean hasStopFailed) {
        SharedPreferences sp = context.getSharedPreferences("stop_record_fail_info",
                Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("stop_record_fail_status", hasStopFailed);
        editor.commit();
    }
    
    /**
     * MPEG_4 files get ".vm" and all others ".weaver3gp"; since setupOutputFile is called only
     * with MPEG_4, recordings here end in ".vm".
     */
    private String getFileExtension(int fileFormat) {
        if (fileFormat == MediaRecorder.OutputFormat.MPEG_4) {
            return ".vm";
        } else {
            return ".weaver3gp";
        }
    }
    
    
    /**
     * Do nothing if current path is null.
     */
    private void deleteEmptyFile() {
        if (outputPath == null) {
            return;
        }

        // The video file will be check to find if it is empty.
        File videoFile = new File(outputPath);
        // length() is 0 both for an empty file and for a missing one; for a missing file, delete
        // fails and outputPath is kept.
        long videoLength = videoFile.length();
        if (videoLength == 0) {
            if (videoFile.delete()) {
                Log.v("MediaRecordHelper", "Empty video file deleted: " + outputPath);
                outputPath = null;
            }
        }
    }
    
    /**
     * Release the media recorder.
     */
     final void releaseRecorder() {
        // deleteEmptyFile reads outputPath, so it must run before outputPath is cleared at the
        // end; outputPath is cleared even when no recorder exists.
        Log.v("MediaRecordHelper", "Releasing media recorder.");
        if (recorder != null) {
            deleteEmptyFile();
            recorder.reset();
            recorder.release();
            recorder = null;
        }
        outputPath = null;
    }
    
    /**
     * Retry path used only by tryStartRecording after a failed start. It prepares again without
     * the frame-rate overrides and does not retry a second time.
     */
    private void startRecording() {
        if (initializeRecorder(false) == -1) {
            return;
        }

        if (recorder == null) {
            Log.e("MediaRecordHelper", "Fail to initialize media recorder");
            if (listener != null){
                listener.showMessage(R.string.video_record_failed_init);
            }
            return;
        }

        try {
            recorder.start();
        } catch (RuntimeException ex) {
            Log.e("MediaRecordHelper", "Could not start media recorder. ", ex);
            if (listener != null){
                listener.showMessage(R.string.video_record_failed_start);
            }
            releaseRecorder();
            // lock reclaims the camera that initializeRecorder unlocked for MediaRecorder.
            camera.lock();
            return;
        }

        recording = true;
    }
    
    private void closeOutputFd() {
        if (outputFd != null) {
            try {
                outputFd.close();
            } catch (IOException e) {
                Log.e("MediaRecordHelper", "Fail to close fd", e);
            }
            outputFd = null;
        }
    }
     
    /**
     * Try to get the camcorder profile according certain quality.
     * @param cameraId   The camera Id.
     * @return           The profile got by quality.
     */
    public CamcorderProfile getProfile(int cameraId) {
        CamcorderProfile profile = null;

        // Stops at the first profile whose frame height is at least 200, or at the fourth quality
        // whatever its height. For example, if the first quality gives 144 lines and the second
        // 288, the second is returned. A quality that throws leaves the earlier result in profile,
        // so null comes back only if every lookup fails.
        for (int i = 0; i < profileCount; i++) {
            try {
                profile = CamcorderProfile.get(cameraId, profileQualities[i]);
            } catch (IllegalArgumentException ex) {
                /* Some devices do not support some of the qualities.
                 * So when we get nothing from CamcorderProfile.get(), we will try next quality.
                 */
            }catch (Exception e) {
            }
            if (profile != null) {
                if (i >= 3)
                    break;
                if (profile.videoFrameHeight >= 200)
                    break;
            }

        }

        return profile;
    }
    
    /**
     * Must be called before starting. The values are stored as given; a null camera or surface
     * holder, or an id of -1, makes initializeRecorder fail with a message.
     */
    public void setCamera(Camera camera,SurfaceHolder surfaceHolder,Camera.CameraInfo cameraInfo,int cameraId){
        this.camera = camera;
        this.surfaceHolder = surfaceHolder;
        this.cameraInfo = cameraInfo;
        this.cameraId = cameraId;
    }
    
    public void setListener(RecordListener l){
        listener = l;
    }
    
    /**
     * Deletes only regular files and ignores any exception, so a missing path or a directory is
     * left alone without error.
     */
    public void deleteFile(String path) {
        File file = new File(path);
        try {
            if (file.isFile() && file.exists()) { // 判断是否为文件
                file.delete(); // 删除文件
            } 
        }catch(Exception e) {
        }
    }    
    
    /**
     * Does nothing unless recording is true and no stop thread is alive, so repeated calls while
     * stopping are ignored. The stop runs on a maximum-priority thread, and its outcome goes to
     * callback.messageHandler. Message 0 follows the thumbnail step, 2 means saving the thumbnail
     * failed, and 1 means the stop failed after an earlier stop failure was already stored.
     * Without a thumbnail request, no message is sent.
     */
    public synchronized void stopVideoRecording(final boolean generateThumb){
        Log.v("MediaRecordHelper", "stopVideoRecording:" + recording);
        if(recording && (stopThread == null || !stopThread.isAlive())){
            stopThread = new Thread(new Runnable(){

                @Override
                public void run() {
                    try {
                        // Listeners are cleared first so an error raised while stopping does not
                        // re-enter stopVideoRecording through onError.
                        recorder.setOnErrorListener(null);
                        recorder.setOnInfoListener(null);
                        // stopping is true only while the blocking stop call runs; isStopping
                        // reads it from other threads.
                        stopping = true;
                        recorder.stop();
                        stopping = false;
                        // The path is copied here because releaseRecorder below sets outputPath to
                        // null.
                        lastVideoPath = outputPath;
                        Log.v("MediaRecordHelper", "Setting current video filename: " + lastVideoPath);
                    } catch (RuntimeException e) {
                        Log.e("MediaRecordHelper", "stop fail", e);
                        // A failed stop deletes the output file. The first failure is only stored
                        // in preferences; once one is stored, message 1 is sent instead.
                        if (outputPath != null) {
                            deleteVideo(outputPath);
                        }
                        recording = false;
                        releaseRecorder();
                        if(hasStopFailed()){
                            callback.messageHandler.sendEmptyMessage(1);
                        }
                        else{
                            saveStopFailStatus(true);
                        }
                        return;
                    }
                    recording = false;
                    releaseRecorder();
                    // Without a thumbnail request, the just-recorded file is removed.
                    if(!generateThumb){
                        deleteFile(lastVideoPath);
                    }
                    else{  
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e1) {
                            e1.printStackTrace();
                        }
                        
                        Bitmap frame = MediaUtil.loadVideoFrame(lastVideoPath);
                        try {
                            if(lastVideoPath != null && frame != null) {
                                // The suffix is always "0", so a video at /x/a.vm gets its
                                // thumbnail at /x/a.vm0.
                                Integer Hashcode = new Integer(0);
                                lastThumbPath = lastVideoPath + Hashcode.toString();
                                MediaUtil.saveAsPng(lastThumbPath, frame);
                                MediaEntry mediaMessage = callback.getMediaEntry();
                                if(mediaMessage != null) {
                                    mediaMessage.setFirFrameUrl(lastThumbPath);
                                }
                            }
                            else {
                                lastThumbPath = null;
                            }
                            if (frame != null && !frame.isRecycled()) {
                            }
                            // Message 0 is sent even when no frame could be read; in that case
                            // lastThumbPath is null.
                            callback.messageHandler.sendEmptyMessage(0);
                        } catch (IOException ex) {
                            Log.e("MediaRecordHelper", "create bitmap png file fail", ex);
                            callback.messageHandler.sendEmptyMessage(2);
                        }
                    }
                }
            });
            stopThread.setPriority(Thread.MAX_PRIORITY);
            stopThread.start();
        }
    }
    
    private volatile boolean stopping = false;
    
    public boolean isStopping(){
        return stopping;
    }
    
    public String getLastVideoPath(){
        return lastVideoPath;
    }
    
    public String getLastThumbPath(){
        return lastThumbPath;
    }
    
    public boolean isRecording(){
        return recording;
    }
    
    public int getOrientationHint(){
        return orientationHint;
    }
    
    /**
     * Synchronized with stopVideoRecording; it returns while a stop thread is alive. Storage
     * states 0 and 2 only show the messages logged with them, and any other state continues.
     * Recording is refused while a call is active, incoming or outgoing, and any exception while
     * looking up the call state also aborts after logging.
     */
    public synchronized void tryStartRecording(){
        if (stopThread != null && stopThread.isAlive()) {
            return;
        }
        switch(StorageUtil.getStorageState()){
        case 0:
            Log.e("MediaRecordHelper", "sdcard not available when record.");
            if (listener != null){
                listener.showMessage(R.string.video_record_sdcard_not_used);
            }
            break;
        case 2:
            Log.e("MediaRecordHelper", "sdcard space not enough when record.");
            if (listener != null){
                listener.showMessage(R.string.video_record_sdcard_no_storage);
            }
            break;
        default:
            try {
                CallInfo currentCallInfo = SipServiceForPhone.getInstance().getCurrentCallInfo();
                if (currentCallInfo != null) {
                    VellaLixCallState state = currentCallInfo.getCallState();
                    if (state != null
                            && (state == VellaLixCallState.ES_STATE_ON_CALL_IN_ACTIVE_SESSION
                            || state == VellaLixCallState.ES_STATE_ON_CALL_INCOMMING_CALL 
                            || state == VellaLixCallState.ES_STATE_ON_CALL_CALLING_OUT)) {
                        if (listener != null) {
                            listener.showMessage(R.string.video_record_call_busy);
                        }
                        return;
                    }
                }
            } catch (Exception e) {
                Log.e("MediaRecordHelper", "exception", e);
                return;
            }
            
            if (initializeRecorder(true) == -1) {
                return;
            }

            if (recorder == null) {
                Log.e("MediaRecordHelper", "Fail to initialize media recorder");
                if (listener != null){
                    listener.showMessage(R.string.video_record_failed_init);
                }
                return;
            }

            try {
                recorder.start();
            } catch (RuntimeException ex) {
                // A failed start releases the recorder and rebuilds it once through
                // startRecording, which sets recording itself if it succeeds.
                Log.e("MediaRecordHelper", "Could not start media recorder.retry again ", ex);
                releaseRecorder();
                startRecording();
                return;
            }

            recording = true;
            break;
            
        }
    }
    
    /**
     * Reads the stored stop-failure flag, false when never written; MODE_MULTI_PROCESS makes
     * writes from other processes visible.
     */
    public boolean hasStopFailed(){
        SharedPreferences sp = context.getSharedPreferences("stop_record_fail_info",
                Context.MODE_MULTI_PROCESS);
        return sp.getBoolean("stop_record_fail_status", false);
    }

    /**
     * Only MEDIA_RECORDER_ERROR_UNKNOWN is acted on: it shows a message and stops without a
     * thumbnail, which deletes the file after a successful stop. Other error codes are only
     * logged.
     */
    @Override
    public void onError(MediaRecorder mr, int what, int extra) {
        Log.e("MediaRecordHelper", "MediaRecorder error. what=" + what
                    + ". extra=" + extra);
        if (what == MediaRecorder.MEDIA_RECORDER_ERROR_UNKNOWN) {
            if (listener != null){
                listener.showMessage(R.string.video_record_failed_unknown);
            }
            stopVideoRecording(false);
        }        
    }

    /**
     * Every info event, such as reaching the maximum duration or file size, is passed to the
     * listener unchanged; the recorder is not stopped here.
     */
    @Override
    public void onInfo(MediaRecorder mr, int what, int extra) {
        if(listener != null){
            listener.onRecorderInfo(mr,what,extra);
        }
    }
}
