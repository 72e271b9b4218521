/*
 * Wraps an Android MediaPlayer that draws onto a SurfaceView and mirrors its position in a
 * ProgressBar. Each time the surface is created, a new player is built, given the stored source
 * and prepared, and it is released when the surface is destroyed, so setSource has to be called
 * before the surface appears. A 20 ms timer posts ticks to a handler while the running flag is
 * set, and the handler turns the player position into bar progress. Play, pause, stop and
 * completion flip that flag. The class also builds result intents, saves the last recording and
 * starts uploads from a media entry, sending playback and upload events to a MediaPlayCallback.
 */
package com.lenovo.vcs.weaverth.media;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ProgressBar;

import com.lenovo.vcs.weaverth.entrymodel.MediaEntry;
import com.lenovo.vcs.weaverth.media.op.MediaUploadOp4Ohter;
import com.lenovo.vctl.weaverth.account.TransferCallback;
import com.lenovo.vctl.weaverth.account.VideoMessageService;
import com.lenovo.vctl.weaverth.model.VideoFileInfo;
import com.lenovo.vctl.weaverth.phone.cmd.ViewDealer;

import java.io.File;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The Class MediaPlayHelper.
 */
public class MediaPlayHelper implements MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, SurfaceHolder.Callback {

    /**
     * Video frame size read in onPrepared; if either is zero, playback does not start
     * automatically.
     */
    private int videoWidth;

    private int videoHeight;

    /**
     * Null until surfaceCreated and again after surfaceDestroyed or release; play and
     * prepareSource use it without a null check, so they must run while a surface exists.
     */
    public MediaPlayer mediaPlayer;

    MediaPlayCallback callback;

    private SurfaceHolder surfaceHolder;

    private Timer timer = new Timer();

    private Context context;

    private String dataSource = null;

    /**
     * Gates the timer ticks: progressTask posts progress updates only while this is true.
     */
    boolean running = false; // 播放标志

    /**
     * Highest progress shown since the last reset; tick updates never lower it, and only non-tick
     * messages overwrite it.
     */
    int lastProgress = 0; // 当前进度

    /**
     * Set when the surface goes away so that onPrepared will not start playback.
     */
    private boolean destroyed = false;

    private int duration = 0;

    /**
     * Only MODE_MEDIA_PLAY makes onPrepared start playback automatically.
     */
    private int playMode = MediaConstants.MODE_MEDIA_PREVIEW;

    /**
     * Runs on the Timer's background thread, so it only posts a message and leaves view work to
     * the handler.
     */
    TimerTask progressTask = new TimerTask() {

        @Override
        public void run() {
            if (running) {
                handler.sendEmptyMessage(1);
            }
        }
    };

    ProgressBar progressBar;

    /**
     * Treats what 1 as a timer tick and any other what as an absolute progress value: 0 resets the
     * bar on start, and 10000 on completion is clamped by ProgressBar to its maximum.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (mediaPlayer != null && progressBar != null) {
                int position = mediaPlayer.getCurrentPosition();
                int duration = mediaPlayer.getDuration();
                // Example: position 3000 ms, duration 10000 ms and bar max 100 give 3000*100/10000
                // = 30; multiplying before dividing keeps integer precision. The local duration
                // hides the field of the same name.
                if (duration > 0 && msg.what == 1) {
                    int localProgress = (position * progressBar.getMax())
                            / duration;
                    lastProgress = localProgress > lastProgress ? localProgress
                            : lastProgress;
                    progressBar.setProgress(lastProgress);
                    progressBar.invalidate();
                } else {
                    // Also reached by a tick while the duration is not yet positive, in which case
                    // the bar is set to 1.
                    lastProgress = msg.what;
                    progressBar.setProgress(lastProgress);
                    progressBar.invalidate();
                }
            }
        }

    };

    /**
     * Ticks start at once and repeat every 20 ms until release cancels the timer; a cancelled
     * Timer cannot be rescheduled, so a helper cannot be reused after release.
     */
    public MediaPlayHelper(Context context, SurfaceView mSurfaceView,
            ProgressBar progressBar) {
        this.context = context;
        this.progressBar = progressBar;
        surfaceHolder = mSurfaceView.getHolder();
        // Registering here lets surfaceCreated and surfaceDestroyed drive the player lifecycle.
        surfaceHolder.addCallback(this);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        timer.schedule(progressTask, 0, 20);
    }

    /**
     * Drops running first so ticks stop updating, then releases the player and clears the field so
     * later calls see no player.
     */
    private void releasePlayer() {
        if (mediaPlayer != null) {
            running = false;
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Before playback starts, broadcasts the music service command action with command pause, so a
     * music player that listens for it pauses its own audio.
     */
    private void sendPauseBroadcast() {
        Intent intent = new Intent("com.android.music.musicservicecommand");
        intent.putExtra("command", "pause");
        context.sendBroadcast(intent);
    }

    /**
     * Packs the entry into a result intent. timlen is the duration in whole seconds, raised to at
     * least 2 while a player exists and 0 otherwise; for example, 1500 ms gives 1, then 2. size
     * stays 0 when the URL is empty or the file is missing.
     */
    public Intent createResultIntent(MediaEntry me) {
        int timelen = 0;

        if (mediaPlayer != null) {
            timelen = mediaPlayer.getDuration() / 1000;
            if (timelen < 2) {
                timelen = 2;
            }
        }
        long size = 0;
        if (me.getUrl() != null && !"".equals(me.getUrl())) {
            File f = new File(me.getUrl());
            if (f.exists()) {
                size = f.length();
            }
        }

        final Intent data = new Intent();
        data.putExtra("to", me.getTo());
        data.putExtra("from", me.getFrom());
        data.putExtra("size", size);
        data.putExtra("timlen", timelen);
        data.putExtra("imageUrl", me.getFirFrameUrl());
        data.putExtra("mediaUrl", me.getUrl());
        data.putExtra("orientation", me.getOrientation());
        data.putExtra("videoEditId", me.getVideoEditId());
        // Server-side URLs are added only when the entry has a server media URL.
        if (me.getServerUrl() != null) {
            data.putExtra("serverImageUrl", me.getServerFirstFrameUrl());
            data.putExtra("serverMediaUrl", me.getServerUrl());
        }
        return data;
    }

    /**
     * Needs a prepared player from surfaceCreated. Message 0 resets lastProgress to 0, so after a
     * pause the bar starts at zero until the next tick lifts it back to the current position.
     */
    public void play() {
        running = true;
        sendPauseBroadcast();
        mediaPlayer.start();
        handler.sendEmptyMessage(0);
    }

    public void setCallback(MediaPlayCallback callback) {
        this.callback = callback;
    }

    /**
     * Deletes only an existing regular file; the delete result and any exception are ignored.
     */
    public void deleteFile(String url) {
        File file = new File(url);
        try {
            if (file.isFile() && file.exists()) {
                file.delete();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Only stores the path and mode; prepareSource, which surfaceCreated calls, reads them.
     */
    public void setSource(String path, int playMode) {
        this.playMode = playMode;
        dataSource = path;
    }

    /** 上传文件 */
    public void uploadMedia(byte[] data, MediaEntry me) {
        Log.w("MediaPlayHelperzczctest", "uploadMedia");
        // Duration and size follow the same rules as in createResultIntent: whole seconds with a
        // floor of 2 when a player exists, and size 0 for a missing file.
        int timelen = 0;
        if (mediaPlayer != null) {
            timelen = mediaPlayer.getDuration() / 1000;
            if (timelen < 2) {
                timelen = 2;
            }
        }

        long size = 0;
        if (me.getUrl() != null && !"".equals(me.getUrl())) {
            File f = new File(me.getUrl());
            if (f.exists()) {
                size = f.length();
            }
        }
        // The file name is the last path segment with as many trailing characters removed as ".vm"
        // has, without checking the suffix: /x/clip.vm becomes clip. getUrl must be non-null here.
        String[] s = me.getUrl().split("/");
        String fileName = s[s.length - 1];

        String temp = ".vm";
        int tempLen = temp.length();
        fileName = fileName.substring(0, fileName.length() - tempLen);
        VideoFileInfo videoFileInfo = new VideoFileInfo("", fileName, me.getTo());

        videoFileInfo.setFirstFrameLocalUrl(me.getFirFrameUrl());
        videoFileInfo.setTotalSize(size);
        videoFileInfo.setTime(timelen);
        videoFileInfo.setAngle(me.getOrientation());
        videoFileInfo.setType(me.getVideoUsed());
        videoFileInfo.setSpec(me.getVideoEditId());
        if (me.getServerUrl() != null) {
            videoFileInfo.setServerFirstFrameUrl(me.getServerFirstFrameUrl());
            videoFileInfo.setServerUrl(me.getServerUrl());
        }
        videoFileInfo.setSpec(me.getVideoEditId());
        // Transfer progress is forwarded to callback, which must already be set because it is
        // called without a null check.
        videoFileInfo.registerUiListener(new TransferCallback() {

            @Override
            public void notifyStatus(String peer, String entry, int percentage) {

                Log.w("MediaPlayHelperzczctest",
                        "uploadMedia fileState percentage:" + percentage);
                // Values 2 to 99 and exactly 100 are forwarded; 0, 1 and anything outside 0 to 100
                // are dropped.
                if (percentage > 1 && percentage < 100) {
                    callback.onProgress(percentage);
                } else if (percentage == 100) {
                    callback.onProgress(100);
                }
            }

            // Transfer messages are only logged; the callback is not told about them.
            @Override
            public void notifyMessage(String peer, String entry, String message) {

                Log.w("MediaPlayHelper", "handleFinish uploadMedia");
                if (message != null) {
                    Log.w("MediaPlayHelper", "handleFinish uploadMedia reason:"
                            + message);
                }
            }

        });

        // The operation receives the same callback as well as the file description, then is
        // submitted for execution.
        MediaUploadOp4Ohter mediaUploadOp = new MediaUploadOp4Ohter(context,
                videoFileInfo, callback);
        ViewDealer.getVD().submit(mediaUploadOp);

    }

    /**
     * Keeps the player object; a stopped MediaPlayer must be prepared again before it can restart.
     */
    public void stop() {
        if (mediaPlayer != null) {
            running = false;
            mediaPlayer.stop();
        }
    }

    /**
     * False when no player exists, such as before the surface is created or after release.
     */
    public boolean isPlaying() {
        return mediaPlayer != null ? mediaPlayer.isPlaying() : false;
    }

    /**
     * Prepares synchronously on the calling thread. A null source does nothing, and failures are
     * only printed, leaving duration unchanged.
     */
    public void prepareSource() {
        try {
            if (dataSource != null) {
                mediaPlayer.reset();
                mediaPlayer.setDataSource(dataSource);
                mediaPlayer.prepare();
                duration = mediaPlayer.getDuration();
            }
        } catch (IllegalArgumentException e1) {
            e1.printStackTrace();
        } catch (IllegalStateException e1) {
            e1.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Clearing running freezes the bar at its current value while paused.
     */
    public void pause() {
        if (mediaPlayer != null) {
            running = false;
            mediaPlayer.pause();
        }

    }

    /**
     * Nulling progressBar makes any queued handler message a no-op. The timer and task are
     * cancelled before the player is stopped and released.
     */
    public void release() {
        progressBar = null;
        destroyed = false;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (progressTask != null) {
            progressTask.cancel();
            progressTask = null;
        }
        if (mediaPlayer != null) {
            running = false;
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * bufferingProgress goes straight into the secondary progress; the played share is computed
     * only for the log line.
     */
    @Override
    public void onBufferingUpdate(MediaPlayer arg0, int bufferingProgress) {
        progressBar.setSecondaryProgress(bufferingProgress);
        int currentProgress = progressBar.getMax()
                * mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration();
        Log.e(currentProgress + "% play", bufferingProgress + "% buffer");
    }

    /**
     * Message 10000 fills the bar, because ProgressBar clamps it to its maximum, before the
     * callback hears of completion.
     */
    @Override
    public void onCompletion(MediaPlayer arg0) {
        running = false;
        handler.sendEmptyMessage(10000);
        if (callback != null) {
            callback.onCompleted(arg0);
        }

        Log.e("onCompletion", " on Completion");

    }

    /**
     * Starts playback only when the media has a non-zero video size, the mode is MODE_MEDIA_PLAY
     * and destroyed is false; otherwise the player stays prepared and waits for play.
     */
    @Override
    public void onPrepared(MediaPlayer arg0) {

        videoWidth = mediaPlayer.getVideoWidth();
        videoHeight = mediaPlayer.getVideoHeight();

        if (videoHeight != 0 && videoWidth != 0) {
            if (playMode == MediaConstants.MODE_MEDIA_PLAY && !destroyed) {
                running = true;
                sendPauseBroadcast();
                arg0.start();
                if (callback != null) {
                    callback.onPlayStarted();
                }
                handler.sendEmptyMessage(0);
            }
        }
        Log.e("onPrepared", "on Prepared");
    }

    @Override
    public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {
        Log.e("MediaPlayHelper", " surface  Changed");
    }

    /**
     * Each new surface gets a fresh player bound to it, with this object as its buffering,
     * prepared and completion listener; any failure is only logged.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            Log.d("MediaPlayHelper", "surfaceCreated");
            releasePlayer();
            this.surfaceHolder = holder;
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setDisplay(surfaceHolder);
            prepareSource();
        } catch (Exception e) {
            Log.e("MediaPlayHelper", "mediaPlayer error");

        }

        Log.e("MediaPlayHelper", "surface created");
    }

    /**
     * destroyed is cleared only by release, not by surfaceCreated, so after one surface loss
     * onPrepared no longer auto-starts playback on this helper.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder arg0) {
        Log.e("MediaPlayHelper", "surfaceDestroyed");
        running = false;
        destroyed = true;
        releasePlayer();
    }

    /**
     * Loads the stored last upload before checking me, so that load happens even for a null entry.
     * It then saves a VideoFileInfo with the entry's path, angle, first-frame path, duration and
     * size as the new last upload.
     */
    public void saveLastRecord(MediaEntry me) {
        VideoMessageService videoMsgService = new VideoMessageService(context,
                null);
        videoMsgService.loadLastUploadVideo();

        if (me == null) {
            return;
        }

        VideoFileInfo videoFileInfo = new VideoFileInfo(me.getUrl());
        Log.d("MediaPlayHelper", "videoFileInfo=" + videoFileInfo);
        if (videoFileInfo == null || me == null) {
            return;
        }

        int timelen = 0;
        if (mediaPlayer != null) {
            timelen = mediaPlayer.getDuration() / 1000;
            if (timelen < 2) {
                timelen = 2;
            }
        }

        long size = 0;
        if (me.getUrl() != null && !"".equals(me.getUrl())) {
            File f = new File(me.getUrl());
            if (f.exists()) {
                size = f.length();
            }
        }

        // 当前录像的信息
        videoFileInfo.setFileName(me.getUrl());
        videoFileInfo.setAngle(me.getOrientation());

        // 第一帧图片的本地路径
        videoFileInfo.setFirstFrameLocalUrl(me.getFirFrameUrl());
        videoFileInfo.setTime(timelen);
        videoFileInfo.setTotalSize(size);

        videoMsgService.saveLastUploadVideo(videoFileInfo);

        Log.d("MediaPlayHelper",
                "setLastRecordInfo: mLastFirFrameUrl = "
                        + videoFileInfo.getFirstFrameLocalUrl()
                        + ", mLastUrl = " + videoFileInfo.getLocalUrl()
                        + ",mLastRecordOrientation = " + videoFileInfo.getAngle());

    }

}
