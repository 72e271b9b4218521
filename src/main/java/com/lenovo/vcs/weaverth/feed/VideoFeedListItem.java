/*
 * A feed list row for video posts that binds a cover image, play button and round progress bar,
 * and routes taps to a media activity. A tap checks for a cached file named by the MD5 of the
 * video URL under weaver/videosms on external storage. If it exists the media action opens in play
 * mode with that path, otherwise in download mode with the network URL. As an ItemListener the row
 * takes progress, finish and failure callbacks from the ItemStore given to setHandler, posts view
 * changes through its handler, and unregisters when it now shows another item or is hidden. In-row
 * playback goes through the shared MediaPlayerHelper and starts once a fresh TextureView's surface
 * is available and the player is prepared.
 */
package com.lenovo.vcs.weaverth.feed;

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vcs.weaverth.entrymodel.MediaEntry;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vcs.weaverth.view.RoundProgressBar;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.model.FeedItem;
import com.lenovo.vctl.weaverth.model.Picture;
import com.lenovo.vctl.weaverth.model.Picture.PICTURE;
import com.lenovo.vctl.weaverth.phone.helper.Md5Util;
import com.lenovo.vctl.weaverth.phone.helper.imageloader.PostProcess.POSTEFFECT;

import java.io.File;
import java.util.List;

public class VideoFeedListItem extends BaseFeedListItemView implements
        TextureView.SurfaceTextureListener, PlayerListener, ItemListener {

    protected RelativeLayout videoContainer;

    protected ImageView coverImage;

    protected View playButton;

    protected RoundProgressBar progressBar;

    protected TextureView textureView;

    /**
     * Must be set through setHandler before bindContent, which reads its downloading items.
     */
    protected ItemStore<FeedItem> downloadSequencer;

    /**
     * Set only when a download finishes while this row is visible; startPlayback hands it to the
     * player.
     */
    protected String localVideoPath;

    /**
     * Bound to the thread that constructs the row; store callbacks arrive on transfer threads and
     * post their view changes here.
     */
    protected Handler handler = new Handler();
    
    /**
     * Told which item the player held before this row starts its own playback.
     */
    private FeedItemListener feedItemListener;

    public VideoFeedListItem(YouyueAbstratActivity activity, int feedType, FeedItemListener fitemlistener) {
        super(activity, feedType);
        type = feedType;
        feedItemListener = fitemlistener;
    }

    /**
     * For lists that stop the playing row through an OnStopCurrentVideoListener: the item that
     * played before is handed to its onStopCurrentVideo.
     */
    public VideoFeedListItem(YouyueAbstratActivity activity, int feedType,
            final OnStopCurrentVideoListener stopListener) {
        // A null stopListener stays null, so togglePlayback skips the notice.
        this(activity, feedType, stopListener == null ? null : new FeedItemListener() {
            @Override
            public void onFeedItemAction(FeedItem feedItem) {
                stopListener.onStopCurrentVideo(feedItem);
            }
        });
    }

    /**
     * Used for taps, and never plays inside the row: the media activity plays or downloads the
     * video.
     */
    private void startPlayOrDownload() {
        String sdCardPath = null;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
                && Logger.isStorageAvailable()) {
            sdCardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        // Same naming rule as onDownloadFinished: the MD5 hex of the video URL plus ".vm" under
        // weaver/videosms.
        String localURLForPlay = sdCardPath + "/weaver/videosms/"
                + Md5Util.md5Hex(feedItem.getVideoUrl(), "UTF8") + ".vm";
        File file = new File(localURLForPlay);
        String shortThumbnailUrl = null;
        List<String> t = feedItem.getPicUrl();
        // The first picture URL serves as the thumbnail; with no pictures the media screen gets
        // null.
        if (t != null && !t.isEmpty()) {
            shortThumbnailUrl = t.get(0);
        }
        if (file.exists()) {
            shareLocalVideo(localURLForPlay, shortThumbnailUrl);
        } else {
            shareVideoUrl(feedItem.getVideoUrl(), shortThumbnailUrl);
        }
    }

    final void onPlayClick() {
        startPlayOrDownload();
    }

    /**
     * Pauses when this item is playing, resumes when it is paused, and otherwise stops whatever
     * else is playing and prepares this row's video.
     */
    final void togglePlayback() {
        Object obj = MediaPlayerHelper.getInstance().getTag();
        // The player's tag is the FeedItem it was given in startPlayback; items are compared by
        // id.
        if (obj != null && feedItem.getId() != ((FeedItem) obj).getId()) {
            // another item is playing: stop it, then start this one below
            MediaPlayerHelper.getInstance().stop();
        } else if (MediaPlayerHelper.getInstance().isPlaying() || MediaPlayerHelper.getInstance().isPaused()) {
            if (MediaPlayerHelper.getInstance().isPlaying()) {
                MediaPlayerHelper.getInstance().pause();
                playButton.setVisibility(View.VISIBLE);
                return;
            } else if (MediaPlayerHelper.getInstance().isPaused()) {
                // A paused item whose surface is gone, or whose row is hidden, is prepared again
                // on a new TextureView instead of resumed.
                if (textureView == null || !textureView.isAvailable() || !isShown())
                    prepareVideoView();
                else {
                    MediaPlayerHelper.getInstance().resume();
                    playButton.setVisibility(View.GONE);
                }
                return;
            } else {
                return;
            }
        }
        // Reached after switching items or when the player is idle; obj is the item the player
        // last held, if any.
        if(feedItemListener!=null && obj != null){
            feedItemListener.onFeedItemAction((FeedItem)obj);
        }
        prepareVideoView();
    }

    /**
     * Registering this row as listener routes onPrepared and onCompletion here; prepare leads to
     * onPrepared, which starts playback only if the row is shown.
     */
    private void startPlayback(SurfaceTexture surface) {

        textureView.setTag(feedItem);
        Surface s = new Surface(surface);

        MediaPlayerHelper.getInstance().setListener(this);
        MediaPlayerHelper.getInstance().setDataSource(this.getContext(), localVideoPath, feedItem);
        MediaPlayerHelper.getInstance().setDisplay(s);
        MediaPlayerHelper.getInstance().prepare();

    }

    /**
     * Drops the cover bitmap; onRecycle loads it again.
     */
    @Override
    public void onExtraBind() {
        Logger.log("recycle", "[VideoFeedListItem]recycle bitmap, mCover:" + coverImage);
        if (coverImage != null) {
            coverImage.setImageBitmap(null);
            coverImage.setImageDrawable(null);
        }
    }

    @Override
    public void onRecycle() {
        Logger.log("recycle", "[VideoFeedListItem]reload bitmap, mCover:" + coverImage);
        getFirstFrame();
    }

    /**
     * Replaces any TextureView with a new one at child index 1 of the container, so each playback
     * gets a new surface.
     */
    public void showAnonFailDialog() {

        if (textureView != null) {
            videoContainer.removeView(textureView);
        }
        textureView = new TextureView(activity);
        videoContainer.addView(textureView, 1);
    }

    public void prepareVideoView() {
        showAnonFailDialog();
        // The listener is set first so that, if the surface is not ready yet,
        // onSurfaceTextureAvailable starts playback later.
        textureView.setSurfaceTextureListener(this);
        if (textureView.isAvailable()) {
            startPlayback(textureView.getSurfaceTexture());
        }

        progressBar.setVisibility(View.GONE);
        playButton.setVisibility(View.GONE);
        textureView.setVisibility(View.VISIBLE);

    }

    @Override
    protected View createItemView() {
        // Inflates into this view itself and returns the same view.
        placeholderView = LayoutInflater.from(activity).inflate(R.layout.feed_item_video, this);
        return placeholderView;
    }

    @Override
    public void bindData(FeedItem data, int position) {
        super.bindData(data, position);
    }


    @Override
    public void onItemAdded(Object data) {
        onDownloadFinished((FeedItem) data);
    }


    /**
     * The store's index argument is the download percentage, 1 to 100.
     */
    @Override
    public void onItemInserted(Object data, int index) {
        onDownloadProgress((FeedItem) data, index);
    }

    protected void shareLocalVideo(String localURLForPlay, String shortThumbnailUrl) {

        Intent intent = new Intent("com.lenovo.vctl.weaverth.action.Chat.media");
        intent.putExtra(MediaEntry.MEDIA_VIEW_TYPE, MediaEntry.Media_VIEW_TYPE_PLAY);
        MediaEntry entry = new MediaEntry();
        entry.setUrl(localURLForPlay);
        entry.setTo(MediaEntry.TYPE_PUBLISH_VIDEO_FEED);
        entry.setFirFrameUrl(shortThumbnailUrl);
        intent.putExtra(MediaEntry.MEDIA_ENTRY, entry);
        // Request code 805 is used for both the play and the download launch.
        activity.startActivityForResult(intent, 805);

    }

    @Override
    protected void bindSubviews() {
        // One listener serves both the container and the play button; the TextureView is created
        // later, in prepareVideoView.
        VideoClickListener clickListener = new VideoClickListener(this);
        coverImage = (ImageView) findViewById(R.id.cover);
        videoContainer = (RelativeLayout) findViewById(R.id.video_container);
        playButton = findViewById(R.id.play);
        videoContainer.setOnClickListener(clickListener);
        playButton.setOnClickListener(clickListener);
        progressBar = (RoundProgressBar) findViewById(R.id.progressbar);

    }

    /**
     * Runs on the transfer thread with the sequencer locked. When this row still shows the
     * finished item and is visible, it posts a runnable that builds the cached path and calls
     * togglePlayback; otherwise it unregisters, which the sequencer allows during the callback.
     */
    public void onDownloadFinished(final FeedItem item) {
        if (feedItem == item && isShown()) {
            if (feedItem != item) {
                Logger.log("VideoFeedListItem",
                        "onFinishedDownload mismatched,FeedItem:" + feedItem.getTid() + ",view:" + this);
            } else if (!isShown()) {
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        progressBar.setVisibility(View.GONE);
                        playButton.setVisibility(View.VISIBLE);

                    }
                });
            } else {
                Logger.log("VideoFeedListItem",
                        "onFinishedDownload to play,FeedItem:" + feedItem.getTid() + ",view:" + this);
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        String sdCardPath = null;
                        if (android.os.Environment.getExternalStorageState().equals(
                                android.os.Environment.MEDIA_MOUNTED)
                                && Logger.isStorageAvailable()) {
                            sdCardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
                        }
                        localVideoPath = sdCardPath + "/weaver/videosms/"
                                + Md5Util.md5Hex(feedItem.getVideoUrl(), "UTF8") + ".vm";

                        togglePlayback();
                    }
                });
            }
        } else {
            // The row was recycled for another item or is off screen, so it stops listening for
            // this URL.
            downloadSequencer.removeListener(item, this);
        }
    }

    /**
     * Unregisters when the row now shows another item or is hidden; otherwise it stores the
     * percentage and shows it, e.g. 55 sets the bar to 55.
     */
    public void onDownloadProgress(FeedItem data, final int index) {
        Log.d("comenon", "return detail item isShown = " + isShown());
        if (feedItem != data || !isShown()) {
            downloadSequencer.removeListener(data, this);
        } else {
            // Kept on the item so a later bindContent can show the same progress.
            feedItem.setProgress(index);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(index);
                }
            });
        }
    }

    @Override
    public void onDownloadFailed(Object data) {
        onDownloadError((FeedItem) data);
    }

    protected void shareVideoUrl(String videoUrl, String shortThumbnailUrl) {

        Intent intent = new Intent("com.lenovo.vctl.weaverth.action.Chat.media");
        intent.putExtra(MediaEntry.MEDIA_VIEW_TYPE, MediaEntry.Media_VIEW_TYPE_DOWNLOAD);
        MediaEntry entry = new MediaEntry();
        entry.setNetUrl(videoUrl);
        entry.setTo(MediaEntry.TYPE_PUBLISH_VIDEO_FEED);
        // The declared size goes with the network URL in download mode.
        entry.setSize(feedItem.getVideoSize());
        entry.setFirFrameUrl(shortThumbnailUrl);
        intent.putExtra(MediaEntry.MEDIA_ENTRY, entry);
        activity.startActivityForResult(intent, 805);

    }

    @Override
    protected void bindContent() {
        getFirstFrame();
        bindPortrait();
        progressBar.setVisibility(View.GONE);
        playButton.setVisibility(View.VISIBLE);
        FeedItem[] downloadingItems = downloadSequencer.toArray();
        for (int i = 0; i < downloadingItems.length; i++) {
            FeedItem item = downloadingItems[i];
            if (feedItem.getId() != item.getId()) {
                continue;
            }
            progressBar.setVisibility(View.VISIBLE);
            feedItem.setProgress(item.getProgress());
            progressBar.setProgress(feedItem.getProgress());
            playButton.setVisibility(View.GONE);
            downloadSequencer.startDownload(feedItem, this);
            break;
        }

    }

    public void onDownloadError(final FeedItem item) {
        // Shows the play button again on failure while this row still shows the item; otherwise it
        // only unregisters.
        if (feedItem == item && isShown()) {
            handler.post(new Runnable() {

                @Override
                public void run() {
                    progressBar.setVisibility(View.GONE);
                    playButton.setVisibility(View.VISIBLE);

                }
            });
        } else {
            downloadSequencer.removeListener(item, this);
        }

    }

    @Override
    public void onPrepared() {
        Log.d("vdtrace1", "onPrepared");
        if (isShown()) {
            MediaPlayerHelper.getInstance().start();
        }
    }

    @Override
    public FeedItem getData() {
        return feedItem;
    }

    /**
     * Prefers the local first-frame image when both it and a local video path are set; otherwise
     * it uses the phone-small version of the first picture URL. downloadImageInterface loads
     * either one when present, CommonUtil otherwise.
     */
    protected void getFirstFrame() {
        coverImage.setImageBitmap(null);

        if (!TextUtils.isEmpty(feedItem.getFirstFrameLocalUrl())
                && !TextUtils.isEmpty(feedItem.getVideoLocalPath())) {

            if (downloadImageInterface == null) {
                CommonUtil.setImageByUrl(feedItem.getFirstFrameLocalUrl(),
                        coverImage.getDrawable(), coverImage, POSTEFFECT.ORIGINAL);
            } else {
                downloadImageInterface.loadImage(activity,
                        feedItem.getFirstFrameLocalUrl(), coverImage,
                        POSTEFFECT.ORIGINAL);
            }

        } else {

            String shortThumbnailUrl = null;
            List<String> t = feedItem.getPicUrl();
            if (t != null && !t.isEmpty()) {
                shortThumbnailUrl = t.get(0);
            }
            if (!TextUtils.isEmpty(shortThumbnailUrl)) {

                if (downloadImageInterface == null) {
                    CommonUtil.setImageByUrl(Picture.getPictureUrl(shortThumbnailUrl,
                            PICTURE.PHONE_SMALL), coverImage.getDrawable(), coverImage,
                            POSTEFFECT.ORIGINAL);
                } else {
                    downloadImageInterface.loadImage(activity, Picture.getPictureUrl(
                            shortThumbnailUrl, PICTURE.PHONE_SMALL), coverImage,
                            POSTEFFECT.ORIGINAL);
                }
            }
        }
    }

    @Override
    public void onCompletion() {
        // Posted because the player callback may not run on the handler's thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                textureView.setVisibility(View.GONE);
                playButton.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        Log.d("vdtrace1", "onSurfaceTextureAvailable");
        startPlayback(surface);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        Log.d("vdtrace1", "onSurfaceTextureDestroyed = " + textureView);
        // Returning false tells TextureView not to release the SurfaceTexture itself.
        return false;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    /**
     * Injects the download store this row registers with; bindContent and the callbacks need it
     * set.
     */
    public void setHandler(ItemStore<FeedItem> handler) {
        this.downloadSequencer = handler;
    }

    /**
     * The list that owns the video rows: it stops the row playing or downloading before another
     * one starts.
     */
    public interface OnStopCurrentVideoListener {
        void onStopCurrentVideo();

        /**
         * The only method of this interface that this class calls, through the FeedItemListener
         * built in the second constructor.
         */
        void onStopCurrentVideo(FeedItem data);

        void onStopCurrentDownload();
    }
}
