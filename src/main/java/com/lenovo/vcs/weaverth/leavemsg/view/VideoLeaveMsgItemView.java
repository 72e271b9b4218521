/*
 * Binds a video leave message into a list row. The row shows a square cover image, and a round
 * progress bar while a download is running. Tapping the cover or the play button opens a media
 * activity, which either plays the cached file from external storage or downloads the video first.
 * The row also listens to VideoDownloadHandler. When a download finishes, it plays the video
 * inline on a fresh TextureView through the shared MediaPlayerHelper singleton, whose listener is
 * set to this view. The download callbacks act only when the message is this row's bound data and
 * the row is shown; otherwise the view unregisters itself. All UI changes made from callbacks are
 * posted to mHandler, and setHandler must be called before notifyDataChanged.
 */
package com.lenovo.vcs.weaverth.leavemsg.view;

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.feed.MediaPlayerHelper;
import com.lenovo.vcs.weaverth.feed.PlayerListener;
import com.lenovo.vcs.weaverth.feed.VideoDownloadHandler;
import com.lenovo.vcs.weaverth.leavemsg.base.BaseLeaveMsgListItemView;
import com.lenovo.vcs.weaverth.leavemsg.mode.LeaveMessage;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vcs.weaverth.entrymodel.MediaEntry;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vcs.weaverth.util.ContactConstants;
import com.lenovo.vcs.weaverth.view.RoundProgressBar;
import com.lenovo.vctl.weaverth.base.util.Log;
import com.lenovo.vctl.weaverth.model.Picture;
import com.lenovo.vctl.weaverth.phone.helper.MD5;
import com.lenovo.vctl.weaverth.phone.helper.imageloader.PostProcess;

import java.io.File;
import java.util.List;

/**
 * Acts as its own player listener, surface listener and download progress listener, so these
 * callbacks all reach the same row and read mData.
 */
public class VideoLeaveMsgItemView extends BaseLeaveMsgListItemView implements PlayerListener,
        TextureView.SurfaceTextureListener, VideoDownloadHandler.ProgressChangedListener<LeaveMessage> {

    protected View mRootView;

    protected TextureView mVideoView;

    protected ImageView mCover;

    protected View mPlay;

    /**
     * Created on the thread that builds the view, so posted Runnables run there.
     */
    protected Handler mHandler = new Handler();

    protected RoundProgressBar mProgressBar;

    protected RelativeLayout mContainer;

    /**
     * Dereferenced without a null check in notifyDataChanged and the download paths, so it must be
     * set first.
     */
    protected VideoDownloadHandler<LeaveMessage> downloadHandler;

    /**
     * Assigned only when a download finishes, and read by initMedia as the player's data source,
     * so inline playback needs onFinishedDownload to run first.
     */
    protected String mPath;

    private static final String TAG = "VideoFeedListItem";

    /**
     * Appended to the external storage root; the cached file inside is named by the MD5 of the
     * video URL plus ".vm".
     */
    public static final String FILE_PATH = "/weaver/videosms/";

    /**
     * Implemented by the owner, so this row can ask it to stop another row's playback or download
     * before its own starts.
     */
    public interface OnStopCurrentVideoListener {
        public void onStopCurrentVideo();

        public void onStopCurrentVideo(LeaveMessage currentFeed);

        public void onStopCurrentDownload();

        public void resumePlay(LeaveMessage currentFeed);
    }

    private OnStopCurrentVideoListener mOnStopCurrentVideoListener;

    public VideoLeaveMsgItemView(YouyueAbstratActivity context, int type,
            OnStopCurrentVideoListener onStopCurrentVideoListener) {
        super(context, type);
        mType = type;
        // May be null; every call site checks for null before using it.
        mOnStopCurrentVideoListener = onStopCurrentVideoListener;
    }

    @Override
    public LeaveMessage getData() {
        return mData;
    }

    @Override
    public void setData(LeaveMessage data, int position) {
        super.setData(data, position);
    }

    @Override
    protected View inflateView() {
        // Passing this as the root attaches the layout's children to this view, and the call
        // returns that root, so mRootView refers to this view.
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.leavemsg_item_video, this);
        return mRootView;
    }

    public void setHandler(VideoDownloadHandler<LeaveMessage> handler) {
        downloadHandler = handler;
    }

    @Override
    protected void initSubView() {
        // One listener serves the container and the play button, and both ids route to playVideo.
        View.OnClickListener mClickListener = new MyOnClickListener();
        mCover = (ImageView) findViewById(R.id.cover);
        mContainer = (RelativeLayout) findViewById(R.id.video_container);
        mPlay = findViewById(R.id.play);
        mContainer.setOnClickListener(mClickListener);
        mPlay.setOnClickListener(mClickListener);
        mProgressBar = (RoundProgressBar) findViewById(R.id.progressbar);
    }

    public class MyOnClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.play:
                case R.id.video_container:
                    playVideo();
                    break;

                default:
                    break;
            }
        }

    }

    /**
     * Makes the container a square as wide as the screen minus 95dp; e.g. 1080 px at density 3
     * gives 1080 − 285 = 795 px on both sides. The container must sit in a LinearLayout, or the
     * cast of its layout params fails.
     */
    protected void adjustScreen() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int mViewWidth = dm.widthPixels;
        float density = dm.density;
        float mOffsetX = 45 * density + 50 * density;

        int displayWidth = (int) (mViewWidth - mOffsetX);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mContainer
                .getLayoutParams();
        layoutParams.width = displayWidth;
        layoutParams.height = displayWidth;
        mContainer.setLayoutParams(layoutParams);
    }

    @Override
    protected void notifyDataChanged() {
        // Resets the row to the idle look (progress hidden, play visible) before checking for a
        // running download, because recycled rows keep the previous item's state.
        adjustScreen();
        getFirstFrame();
        handlePortrait();
        mProgressBar.setVisibility(View.GONE);
        mPlay.setVisibility(View.VISIBLE);
        LeaveMessage[] items = downloadHandler.getDownloadingItems();
        for (LeaveMessage it : items) {
            // Matches by id rather than by reference, since the handler's items may be different
            // objects for the same message; the stored progress is copied over and startDownload
            // is called again with this view as listener.
            if (mData.getId() == it.getId()) {
                mProgressBar.setVisibility(View.VISIBLE);
                mData.setProgress(it.getProgress());
                mProgressBar.setProgress(mData.getProgress());
                mPlay.setVisibility(View.GONE);
                downloadHandler.startDownload(mData, this);
                break;
            }


        }

    }

    /**
     * Falls back to the first network picture at PHONE_SMALL size when either the local first
     * frame or the local video path is empty; if the picture list is null or empty, the cover is
     * left unchanged. mDownloadImageInterface, when set, takes over loading in both branches.
     */
    protected void getFirstFrame() {
        if (TextUtils.isEmpty(mData.getFirstFrameLocalUrl())
                || TextUtils.isEmpty(mData.getVideoLocalPath())) {
            String netUrl = null;
            List<String> picUrls = mData.getPicUrl();
            if (picUrls != null && !picUrls.isEmpty()) {
                netUrl = picUrls.get(0);
            }
            if (!TextUtils.isEmpty(netUrl)) {
                if (mDownloadImageInterface == null) {
                    CommonUtil.setImageDrawableByUrl(mContext,
                            Picture.getPictureUrl(netUrl, Picture.PICTURE.PHONE_SMALL),
                            mCover.getDrawable(), mCover,
                            PostProcess.POSTEFFECT.ORIGINAL,null, null, null);
                } else {
                    mDownloadImageInterface.downloadImage(mContext,
                            Picture.getPictureUrl(netUrl, Picture.PICTURE.PHONE_SMALL), mCover,
                            PostProcess.POSTEFFECT.ORIGINAL);
                }
            }
        } else {
            if (mDownloadImageInterface == null) {
                CommonUtil.setImageDrawableByUrl(mContext, mData.getFirstFrameLocalUrl(),
                        mCover.getDrawable(), mCover, PostProcess.POSTEFFECT.ORIGINAL,null, null, null);
            } else {
                mDownloadImageInterface.downloadImage(mContext, mData.getFirstFrameLocalUrl(),
                        mCover, PostProcess.POSTEFFECT.ORIGINAL);
            }
        }
    }

    private void handleDownloadVideo() {
        // Stops any playing video before the download starts.
        if (mOnStopCurrentVideoListener != null) {
            mOnStopCurrentVideoListener.onStopCurrentVideo();
        }
        // onStartDownload runs for every return value except 4, which skips the immediate
        // progress-bar update.
        if (downloadHandler.startDownload(mData, this) != 4) {
            onStartDownload(mData);
        }
    }

    /**
     * Acts only when Build.MODEL is one of two specific devices, and returns false elsewhere
     * without doing anything. The first-frame path is external storage + "/weaver/" + first
     * character of the MD5 + "/" + the MD5; without pictures it stays "defaultpath".
     */
    private boolean playLocalVideo(String localUrl) {
        boolean play = false;
        if (ContactConstants.DEVICE_I9100.equals(Build.MODEL) || ContactConstants.DEVICE_S7572.equals(Build.MODEL)) {
            Intent intent = new Intent("com.lenovo.vctl.weaverth.action.Chat.media");
            intent.putExtra(MediaEntry.MEDIA_VIEW_TYPE, MediaEntry.Media_VIEW_TYPE_PLAY);
            MediaEntry entr = new MediaEntry();
            entr.setUrl(localUrl);
            entr.setTo("publish_video");
            String urls = "defaultpath";
            List<String> listPic = mData.getPicUrl();
            if (listPic != null && !listPic.isEmpty()) {
                urls = listPic.get(0);
                // The MD5 is of the first picture URL, so the same picture always maps to the same
                // cached file path.
                String result = MD5.enCode(urls, "UTF8");
                String firPath = String.valueOf(result.toCharArray()[0]);
                File sdcardDir = Environment.getExternalStorageDirectory();
                String path = sdcardDir.getAbsolutePath() + "/weaver" + "/" + firPath + "/"
                        + result;
                urls = path;
            }
            entr.setFirFrameUrl(urls);
            intent.putExtra(MediaEntry.MEDIA_ENTRY, entr);
            mContext.startActivity(intent);
            play = true;
        }
        return play;
    }

    /**
     * Same model gate as the single-argument playLocalVideo; starts the media activity in download
     * mode with the network URL, the video size and the first network picture (null when none).
     */
    private boolean downloadAndPlayVideo(String url) {
        boolean play = false;
        if (ContactConstants.DEVICE_I9100.equals(Build.MODEL) || ContactConstants.DEVICE_S7572.equals(Build.MODEL)) {
            Intent intent = new Intent("com.lenovo.vctl.weaverth.action.Chat.media");
            intent.putExtra(MediaEntry.MEDIA_VIEW_TYPE, MediaEntry.Media_VIEW_TYPE_DOWNLOAD);
            MediaEntry entr = new MediaEntry();
            entr.setNetUrl(url);
            entr.setTo("publish_video");
            entr.setSize(mData.getVideoSize());
            String firstFrameUrl = null;
            List<String> listPic = mData.getPicUrl();
            if (listPic != null && !listPic.isEmpty()) {
                firstFrameUrl = listPic.get(0);
            }
            entr.setFirFrameUrl(firstFrameUrl);
            intent.putExtra(MediaEntry.MEDIA_ENTRY, entr);
            mContext.startActivity(intent);
            play = true;
        }
        return play;
    }

    /**
     * Unlike the model-gated variant, this one always launches and uses startActivityForResult
     * with request code 805, so the calling activity receives the result.
     */
    private void playLocalVideo(String localUrl, String firstUrl) {
        Intent intent = new Intent("com.lenovo.vctl.weaverth.action.Chat.media");
        intent.putExtra(MediaEntry.MEDIA_VIEW_TYPE, MediaEntry.Media_VIEW_TYPE_PLAY);
        MediaEntry entr = new MediaEntry();
        entr.setUrl(localUrl);
        entr.setTo("publish_video");
        entr.setFirFrameUrl(firstUrl);
        intent.putExtra(MediaEntry.MEDIA_ENTRY, entr);
        mContext.startActivityForResult(intent, 805);
    }

    /**
     * Rebuilds the cache path the same way onFinishedDownload does; whether that file exists
     * decides between playing it locally and handing the network URL to the media activity for
     * download.
     */
    private void playVideo() {
        String path = null;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
                && Log.isSDCardReady()) {
            File sdcardDir = Environment.getExternalStorageDirectory();
            path = sdcardDir.getAbsolutePath();
        }
        path += FILE_PATH + MD5.enCode(mData.getVideoUrl(), "UTF8") + ".vm";
        File file = new File(path);
        String firstFrameUrl = null;
        List<String> listPic = mData.getPicUrl();
        if (listPic != null && !listPic.isEmpty()) {
            firstFrameUrl = listPic.get(0);
        }
        if (file.exists()) {
            playLocalVideo(path, firstFrameUrl);
        } else {
            downloadAndPlayVideo(mData.getVideoUrl(), firstFrameUrl);
        }
    }

    /**
     * Both branches of playVideo end in one of these two launchers; the size lets the media
     * activity work with the download before it starts.
     */
    protected void downloadAndPlayVideo(String url, String firstFrameUrl) {
        Intent intent = new Intent("com.lenovo.vctl.weaverth.action.Chat.media");
        intent.putExtra(MediaEntry.MEDIA_VIEW_TYPE, MediaEntry.Media_VIEW_TYPE_DOWNLOAD);
        MediaEntry entr = new MediaEntry();
        entr.setNetUrl(url);
        entr.setTo("publish_video");
        entr.setSize(mData.getVideoSize());
        entr.setFirFrameUrl(firstFrameUrl);
        intent.putExtra(MediaEntry.MEDIA_ENTRY, entr);
        mContext.startActivityForResult(intent, 805);
    }

    /**
     * Replaces the TextureView on every call so playback gets a new surface. Index 1 keeps it
     * right after the container's first child in drawing order.
     */
    public void resetTextureView() {
        if (mVideoView != null) {
            mContainer.removeView(mVideoView);
        }
        mVideoView = new TextureView(mContext);
        mContainer.addView(mVideoView, 1);
    }

    /**
     * Initializes media at once if the new surface is already available; otherwise
     * onSurfaceTextureAvailable does it later, so initMedia runs through one path or the other.
     */
    public void playNewVideo() {
        resetTextureView();
        mVideoView.setSurfaceTextureListener(this);
        if (mVideoView.isAvailable()) {
            initMedia(mVideoView.getSurfaceTexture());
        }
        mProgressBar.setVisibility(View.GONE);
        mPlay.setVisibility(View.GONE);
        mVideoView.setVisibility(View.VISIBLE);
    }

    /**
     * Tagging the view and the listener swap make this row the target of later player callbacks;
     * prepare leads to onPrepared, which starts playback.
     */
    private void initMedia(SurfaceTexture texture) {
        mVideoView.setTag(mData);
        Surface surface = new Surface(texture);
        MediaPlayerHelper.getInstance().setListener(this);
        MediaPlayerHelper.getInstance().setDataSource(getContext(), mPath, mData);
        MediaPlayerHelper.getInstance().setDisplay(surface);
        MediaPlayerHelper.getInstance().prepare();
    }

    /**
     * Chooses among four cases. If the player holds another message, it only stops that one. If it
     * is playing this message, it pauses and shows the play button. If it is paused, it resumes on
     * a live, shown surface or starts over otherwise. In any other state, it asks the owner to
     * stop the tagged message and starts new playback.
     */
    private void handlePlayVideo() {
        Object tag = MediaPlayerHelper.getInstance().getTag();
        if (tag != null && mData.getId() != ((LeaveMessage) tag).getId()) {
            MediaPlayerHelper.getInstance().stop();
        } else if (MediaPlayerHelper.getInstance().isPlaying()
                || MediaPlayerHelper.getInstance().isPaused()) {
            if (MediaPlayerHelper.getInstance().isPlaying()) {
                MediaPlayerHelper.getInstance().pause();
                mPlay.setVisibility(View.VISIBLE);
            } else if (MediaPlayerHelper.getInstance().isPaused()) {
                if (mVideoView != null && mVideoView.isAvailable() && this.isShown()) {
                    MediaPlayerHelper.getInstance().resume();
                    mPlay.setVisibility(View.GONE);
                } else {
                    playNewVideo();
                }
            }
            // Reached after pause, resume or restart, so the fresh-start path below never runs for
            // the message that is already loaded.
            return;
        }
        if (mOnStopCurrentVideoListener != null && tag != null) {
            mOnStopCurrentVideoListener.onStopCurrentVideo((LeaveMessage) tag);
        }
        playNewVideo();
    }

    @Override
    public void onPrepared() {
        android.util.Log.d("devtag1", "onPrepared");
        // A hidden row only prepares and does not start, so a scrolled-away item stays silent.
        if (this.isShown()) {
            MediaPlayerHelper.getInstance().start();
        }
    }

    @Override
    public void onCompletion() {
        // Posted, because player callbacks may arrive off the UI thread; the row then returns to
        // its idle look with the play button.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mVideoView.setVisibility(View.GONE);
                mPlay.setVisibility(View.VISIBLE);
                mProgressBar.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        android.util.Log.d("devtag1", "onSurfaceTextureAvailable");
        initMedia(surface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        android.util.Log.d("devtag1", "onSurfaceTextureDestroyed = " + mVideoView);
        // Returning false leaves releasing the SurfaceTexture to this listener, so the TextureView
        // does not release it itself.
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    @Override
    public void onStartDownload(LeaveMessage message) {
        // Compares by reference to the bound message. A recycled or hidden row removes itself from
        // the handler instead, so it stops receiving another item's callbacks.
        if (mData == message && this.isShown()) {
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    mProgressBar.setVisibility(View.VISIBLE);
                    mProgressBar.setProgress(0);
                    mPlay.setVisibility(View.GONE);
                }
            });
        } else {
            downloadHandler.removeListener(message, this);
        }
    }

    @Override
    public void onFinishedDownload(LeaveMessage message) {
        // Same check as the other download callbacks: the bound message and the view shown.
        if (mData == message && this.isShown()) {
            if (mData != message) {
                Log.d(TAG, "onFinishedDownload mismatched,FeedItem:" + mData.getTid()
                        + ",view:" + this);
                return;
            }
            if (!this.isShown()) {
                mHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        mProgressBar.setVisibility(View.GONE);
                        mPlay.setVisibility(View.VISIBLE);
                    }
                });
            } else {
                Log.d(TAG, "onFinishedDownload to play,FeedItem:" + mData.getTid() + ",view:"
                        + this);
                mHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        String path = null;
                        if (Environment.getExternalStorageState()
                                .equals(Environment.MEDIA_MOUNTED) && Log.isSDCardReady()) {
                            File sdcardDir = Environment.getExternalStorageDirectory();
                            path = sdcardDir.getAbsolutePath();
                        }
                        // Builds the same cache path that playVideo checks, so the finished file
                        // becomes the inline data source.
                        mPath = path + FILE_PATH + MD5.enCode(mData.getVideoUrl(), "UTF8") + ".vm";
                        // Runs inside the posted Runnable, so the player and TextureView are set
                        // up on the UI thread.
                        handlePlayVideo();
                    }
                });
            }

        } else {
            downloadHandler.removeListener(message, this);
        }
    }

    @Override
    public void onProgressChanged(LeaveMessage message, final int percentage) {
        android.util.Log.d("comenon", "return detail item isShown = " + this.isShown());
        if (mData == message && this.isShown()) {
            // Stored on the message so that a later notifyDataChanged or rebind can restore the
            // bar to this percentage.
            mData.setProgress(percentage);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mProgressBar.setVisibility(View.VISIBLE);
                    mProgressBar.setProgress(percentage);
                }
            });

        } else {
            downloadHandler.removeListener(message, this);
        }
    }

    @Override
    public void onDownloadFailed(LeaveMessage message) {
        // On failure the progress bar hides and the play button returns, so another tap can retry.
        if (mData == message && this.isShown()) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mProgressBar.setVisibility(View.GONE);
                    mPlay.setVisibility(View.VISIBLE);
                }
            });
        } else {
            downloadHandler.removeListener(message, this);
        }

    }

}
