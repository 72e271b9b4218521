/*
 * Controls a playback screen for one media entry inside an activity. It inflates the play layout
 * into a given container, wires its views and drives a MediaPlayHelper bound to the layout's
 * SurfaceView and ProgressBar. getInstance keeps a single static object, replaced whenever a
 * different activity asks, and enter must run before any click or callback because it sets the
 * entry, mode and helper. Taps on the surface or the play button toggle play and pause. The send
 * button either finishes the activity with a result intent or confirms deletion, and back either
 * confirms or finishes. Helper callbacks show or hide the play icon, and completion is handled
 * after a 300 ms delay.
 */
package com.lenovo.vcs.weaverth.media;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.entrymodel.MediaEntry;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.phone.activity.AbstractActivity;

import java.io.ByteArrayOutputStream;

public class MediaPlayViewHelper2 implements View.OnClickListener, MediaPlayCallback {

    /**
     * Shared object returned by getInstance; view listeners are set to it, not to this.
     */
    private static MediaPlayViewHelper2 instance = null;

    /**
     * Static, so it is shared by every instance and replaced by each constructor call with a
     * non-null activity.
     */
    static AbstractActivity activity = null;

    public RelativeLayout toolbarLayout;

    public Button sendButton;

    public RelativeLayout backLayout;

    public RelativeLayout playButtonLayout;

    public RelativeLayout playIconLayout;

    public SurfaceView surfaceView;

    public ProgressBar progressBar;

    MediaEntry entry = null;

    private ViewGroup parentContainer = null;

    private RelativeLayout playView = null;

    private Bitmap firstFrame = null;

    BitmapDrawable frameDrawable = null;

    private String sender = null;

    private String receiver = null;

    /**
     * Runs 300 ms after completion. It rechecks isPlaying so a replay started in that time keeps
     * its UI; otherwise it shows the play icon and hides and zeroes the bar.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (playIconLayout != null && mediaPlayHelper != null && !mediaPlayHelper.isPlaying()) {
                playIconLayout.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
                progressBar.setProgress(0);
            }
        }
    };

    /**
     * Stored by enter; findViews reads it for the send button and onClick reads it for back
     * handling.
     */
    private int mode = MediaConstants.MODE_MEDIA_PREVIEW;

    /**
     * When true, the send button becomes a delete button whatever the mode.
     */
    private boolean deleteMode = false;

    MediaPlayHelper mediaPlayHelper = null;

    private Drawable background = null;

    private RelativeLayout editView = null;

    private LayoutInflater inflater;

    public MediaPlayViewHelper2(AbstractActivity _activity) {
        if (_activity != null) {
            activity = _activity;
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
    }

    /**
     * Reuses the existing object only when the same activity reference asks again; any other
     * activity gets a new one, and the old object is dropped without release being called.
     */
    public static synchronized MediaPlayViewHelper2 getInstance(
            AbstractActivity _activity) {
        if (instance != null && activity == _activity) {
            Logger.d("MediaPlayViewHelper", "pvh is exist");
        } else {
            instance = null;
            Logger.d("MediaPlayViewHelper", "new MediaPlayViewHelper");
            instance = new MediaPlayViewHelper2(_activity);
        }
        return instance;
    }

    /**
     * Decodes the frame from the video URL itself and shows it as the view background; the surface
     * is resized even when no frame could be loaded.
     */
    private void showFirstFrame(View p) {
        if (entry != null && entry.getUrl() != null) {
            firstFrame = MediaUtil.loadVideoFrame(entry.getUrl());
            if (firstFrame != null) {
                frameDrawable = new BitmapDrawable(activity.getResources(),
                        firstFrame);
                if (frameDrawable != null) {
                    p.setBackgroundDrawable(frameDrawable);
                }
            }
            adjustSurfaceSize();
        }
    }

    /**
     * Sets the surface height to the screen width times the long-to-short side ratio; for example,
     * a 320x240 frame on a 1080 px wide screen gives 1080*1.333 = 1440. Without a frame the
     * 320x240 default is used.
     */
    private void adjustSurfaceSize() {

        ViewGroup.LayoutParams l = surfaceView.getLayoutParams();
        int w = 320;
        int h = 240;
        if (firstFrame != null) {
            w = firstFrame.getWidth();
            h = firstFrame.getHeight();
        }
        WindowManager wm = activity.getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();

        Resources resources = activity.getApplicationContext().getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        int density = (int) dm.density;

        float rate = w > h ? (float) w / (float) h : (float) h / (float) w;
        int sfh = (int) (width * rate);
        if (sfh > 0) {
            l.height = sfh;
            surfaceView.setLayoutParams(l);
        }
        // Raising the toolbar keeps the resized surface from covering it; toolbarLayout must
        // already be found, which findViews does before showFirstFrame.
        toolbarLayout.bringToFront();

    }

    /**
     * Finishes with result code 1 and the helper's result intent; with no helper, nothing happens.
     */
    private void finishWithResult() {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        if (firstFrame != null) {
            firstFrame.compress(Bitmap.CompressFormat.PNG, 100, baos);
        }
        if (mediaPlayHelper != null) {
            final Intent data = new Intent();
            Intent intent = mediaPlayHelper.createResultIntent(entry);
            activity.setResult(1, intent);
            activity.finish();
        }
    }

    /**
     * Inflated once and cached until release clears it, so an enter after release builds a fresh
     * layout.
     */
    public RelativeLayout getPlayView() {
        if (playView == null) {
            Logger.info("MediaPlayViewHelper", "getPlayView init");

            playView = (RelativeLayout) inflater.inflate(
                    R.layout.dialog_media_play_root, null);
        }
        return playView;
    }

    @Override
    public void onProgress(int progress) {

    }

    /**
     * The icon and bar reset runs 300 ms later in handler, after MediaPlayHelper has already
     * filled the bar on completion; release cancels it if it is still pending.
     */
    @Override
    public void onCompleted(MediaPlayer mp) {
        handler.sendEmptyMessageDelayed(0, 300);
    }

    /**
     * A null entry or parent only logs and returns, leaving the previous state. Entry and mode
     * must be set before findViews reads them, and findViews must run before the helper is built
     * because the helper needs surfaceView and progressBar.
     */
    public void enter(MediaEntry me, ViewGroup parent, int mode,
            boolean deleteMode) {
        if (me == null || parent == null) {
            Logger.d("MediaPlayViewHelper", "enter failed me:" + me
                    + " _root:" + parent);
            return;
        }
        this.entry = me;
        this.mode = mode;
        this.deleteMode = deleteMode;
        this.background = null;
        this.parentContainer = parent;
        this.sender = me.getFrom();
        this.receiver = me.getTo();
        parent.removeAllViews();
        parent.addView(getPlayView());
        findViews();

        // A new helper is made on each enter; any earlier helper is not released here.
        mediaPlayHelper = new MediaPlayHelper(activity, surfaceView, progressBar);
        mediaPlayHelper.setCallback(this);
        // Storing the source here lets the helper's surfaceCreated prepare it.
        mediaPlayHelper.setSource(this.entry.getUrl(), this.mode);

        // In play mode the first-frame background is removed and the bar shown, since the helper
        // starts playback by itself once prepared.
        if (this.mode == MediaConstants.MODE_MEDIA_PLAY) {
            playIconLayout.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            surfaceView.setBackgroundDrawable(null);
        }
    }

    @Override
    public void onUploadFinished(boolean result, String errorCode) {
    }

    /**
     * Views are looked up in the cached play view; listeners go to the static instance, so clicks
     * reach the object last returned by getInstance.
     */
    public void findViews() {
        this.toolbarLayout = (RelativeLayout) getPlayView().findViewById(
                R.id.rl_mediatoolbar);
        this.sendButton = (Button) getPlayView().findViewById(R.id.btn_Send);
        this.backLayout = (RelativeLayout) getPlayView().findViewById(R.id.rl_back);
        // Preview without delete shows send, delete mode shows the button as delete in any mode,
        // and otherwise it is hidden. For example, play mode with deleteMode true still shows a
        // delete button.
        if (MediaConstants.MODE_MEDIA_PREVIEW == this.mode && !deleteMode) {
            sendButton.setVisibility(View.VISIBLE);
        } else if (deleteMode) {
            sendButton.setText(R.string.feed_delete);
            sendButton.setVisibility(View.VISIBLE);
        } else {
            sendButton.setVisibility(View.GONE);
        }
        this.progressBar = (ProgressBar) getPlayView().findViewById(
                R.id.progress);
        progressBar.setVisibility(View.INVISIBLE);
        this.surfaceView = (SurfaceView) getPlayView().findViewById(
                R.id.sfv_mediaplay);
        editView = (RelativeLayout) getPlayView().findViewById(R.id.sfv_edit_view);

        // Only the presence of a first-frame URL is checked; the frame shown is decoded from the
        // video URL.
        if (entry.getFirFrameUrl() != null) {
            showFirstFrame(surfaceView);
        }

        surfaceView.setOnClickListener(instance);
        sendButton.setOnClickListener(instance);
        backLayout.setOnClickListener(instance);

        this.playButtonLayout = (RelativeLayout) getPlayView().findViewById(
                R.id.btn_mediaplaybutton);

        playButtonLayout.setOnClickListener(instance);
        this.playIconLayout = (RelativeLayout) getPlayView().findViewById(
                R.id.btn_mediaplaybuttonIcon);

    }

    /**
     * Pauses only active playback and hides and zeroes the bar; the play icon is left as it is.
     */
    public void reset() {
        if (mediaPlayHelper != null && mediaPlayHelper.isPlaying()) {
            mediaPlayHelper.pause();
        }
        if (progressBar != null) {
            progressBar.setVisibility(View.INVISIBLE);
            progressBar.setProgress(0);
        }
    }

    /**
     * Called by the helper when playback starts automatically in play mode; it hides the icon and
     * removes the first-frame background.
     */
    @Override
    public void onPlayStarted() {
        if (playIconLayout != null) {
            playIconLayout.setVisibility(View.GONE);
        }
        if (surfaceView != null) {
            surfaceView.setBackgroundDrawable(null);
        }

        if (playButtonLayout != null) {
        }
    }

    /**
     * Shows the play icon again and restores the first frame over the surface, which also re-runs
     * the surface size adjustment.
     */
    public void onPlayPaused() {
        if (playIconLayout != null) {
            playIconLayout.setVisibility(View.VISIBLE);
        }
        if (surfaceView != null) {
            showFirstFrame(surfaceView);
        }
    }

    /**
     * Cancels the pending completion message first so it cannot touch views after teardown, then
     * releases the helper and drops the layout so getPlayView inflates it again.
     */
    public void release() {
        handler.removeMessages(0);
        if (mediaPlayHelper != null) {
            mediaPlayHelper.release();
            mediaPlayHelper = null;
        }
        if (playView != null) {
            playView.removeAllViews();
            playView = null;
        }
        if (parentContainer != null) {
            parentContainer = null;
        }
    }

    /**
     * Requires enter to have run, since the log line and the toggles use mediaPlayHelper without a
     * null check.
     */
    @Override
    public void onClick(View v) {

        Logger.d("MediaPlayViewHelper", "onClick V.ID:" + v.getId()
                + " mph.isPlaying():" + mediaPlayHelper.isPlaying());

        // Play button and surface taps share the same toggle; the background frame is cleared in
        // both cases before playing or pausing.
        if (v.getId() == R.id.btn_mediaplaybutton) {
            surfaceView.setBackgroundDrawable(null);

            if (mediaPlayHelper.isPlaying()) {
                mediaPlayHelper.pause();

                playIconLayout.setVisibility(View.VISIBLE);

            } else {
                mediaPlayHelper.play();

                progressBar.setVisibility(View.VISIBLE);
                playIconLayout.setVisibility(View.INVISIBLE);
            }
        } else if (v.getId() == R.id.btn_Send) {
            // Network type 0 only shows a tip, and type 1 shows a two-button dialog with empty
            // handlers, only while the activity is alive; neither one sends. Any other type
            // finishes with the result intent.
            if (!deleteMode) {
                int networkType = CommonUtil.checkNetworkType(activity);

                if (networkType == 0) {
                    CommonUtil.showTipDialog(
                            R.string.video_upload_network_2G, null, activity);
                } else if (networkType == 1) {
                    if (activity.isAlive()) {
                        MediaUtil
                                .showTwoButtonDialog(
                                        activity,
                                        R.string.video_upload_network_3G,
                                        0, new DialogCallback() {

                                            @Override
                                            public void onConfirm() {
                                            }

                                            @Override
                                            public void onCancel() {
                                            }
                                        });
                    }
                } else {
                    finishWithResult();
                }

            } else {

                // In delete mode, confirming deletes the entry's file and finishes with result
                // code 805 and delete_data 1; cancel changes nothing.
                MediaUtil.showTwoButtonDialog(activity,
                        R.string.video_delete_confirm, 0,
                        new DialogCallback() {

                            @Override
                            public void onConfirm() {
                                mediaPlayHelper.deleteFile(entry.getUrl());
                                Intent data = new Intent();
                                data.putExtra("delete_data", 1);
                                activity.setResult(805, data);

                                activity.finish();
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
            }
        } else if (v.getId() == R.id.rl_back) {
            // Record mode asks before finishing and play mode finishes at once; in any other mode,
            // back does nothing.
            if (mode == MediaConstants.Media_VIEW_TYPE_RECORD) {
                MediaUtil.showTwoButtonDialog(activity,
                        R.string.video_record_back_press_indi, 0,
                        new DialogCallback() {

                            @Override
                            public void onConfirm() {
                                activity.finish();
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
            } else if (mode == MediaConstants.MODE_MEDIA_PLAY) {
                activity.finish();
            }
        }

        // This is a separate if, not part of the chain above, but the ids differ so at most one
        // branch runs per tap.
        if (v.getId() == R.id.sfv_mediaplay) {
            surfaceView.setBackgroundDrawable(null);

            if (mediaPlayHelper.isPlaying()) {
                mediaPlayHelper.pause();
                playIconLayout.setVisibility(View.VISIBLE);
            } else {
                mediaPlayHelper.play();
                progressBar.setVisibility(View.VISIBLE);
                playIconLayout.setVisibility(View.INVISIBLE);
            }
        }

    }

}
