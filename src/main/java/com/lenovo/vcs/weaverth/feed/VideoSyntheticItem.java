/*
 * A feed row for a video whose send failed, that is uploading, or that is still in synthetic
 * processing. bindData picks one of these three states from the FeedItem, sets the matching text
 * and progress widgets, then loads the first frame into the preview. Resend and delete clicks go
 * to the FeedActionListener2 given to setVideoResendListener, which has to be set before those
 * controls are tapped. recycleBitmap clears the preview, and reloadBitmap loads the first frame
 * again from the last bound item.
 */
package com.lenovo.vcs.weaverth.feed;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vcs.weaverth.view.RoundProgressBar;
import com.lenovo.vctl.weaverth.model.FeedItem;
import com.lenovo.vctl.weaverth.phone.helper.imageloader.PostProcess;

public class VideoSyntheticItem extends RelativeLayout {
    private Context context;
    private View rootView;
    private TextView tipView;
    private RoundProgressBar syncProgress;
    private ProgressBar defaultProgress;
    private ProgressBar uploadProgress;
    private ImageView previewImage;
    private View resendView;
    private View deleteView;
    protected ImageLoaderCallback imageDownloadListener;
    /**
     * Set by bindData; the delete callback and getPosition both report
     * that value.
     */
    int position;
    /**
     * Set by setVideoResendListener. The resend and delete click handlers call it directly.
     */
    FeedActionListener2 videoResendListener;
    /**
     * The item from the last bindData call. It stays null until bindData runs, which reloadBitmap
     * checks.
     */
    FeedItem feedItem;

    public VideoSyntheticItem(Context context){
        super(context);
        this.context = context;
        // Inflating with this view as the root attaches the layout under this RelativeLayout and
        // returns this view, so rootView is this.
        rootView = LayoutInflater.from(this.context).inflate(R.layout.video_synthetic, this);
        // Must follow the inflate, because init looks up children of the inflated layout.
        init();
    }

    public void recycleBitmap() {
        Log.d("recycle","[VideoSyntheticItem]recycle bitmap, mPreview:" + previewImage);
        if(null != previewImage){
            // Clearing both the bitmap and the drawable leaves the preview holding no image.
            previewImage.setImageBitmap(null);
            previewImage.setImageDrawable(null);
        }
    }

    public void loadFirstFrame(FeedItem mData) {
            // Passes the preview's current drawable together with the local first-frame path,
            // asking for the ORIGINAL post effect.
            CommonUtil.setImageByUrl(mData.getFirstFrameLocalUrl(), previewImage.getDrawable(), previewImage, PostProcess.POSTEFFECT.ORIGINAL);
    }

    public void bindData(FeedItem feedItem,int position){
        this.feedItem = feedItem;
        this.position = position;
        // The failure check comes first, so an item with isSuccess() equal to 1 shows the failed
        // state even if isUploadVideo() is also true.
        if (this.feedItem.isSuccess() == 1) {
            tipView.setText(R.string.video_send_failed);
            resendView.setVisibility(VISIBLE);
            deleteView.setVisibility(VISIBLE);
            defaultProgress.setVisibility(GONE);
            uploadProgress.setVisibility(GONE);
            syncProgress.setVisibility(GONE);
        } else if (this.feedItem.isUploadVideo()) {
            tipView.setText(R.string.video_sending);
            // In the upload state, both the default bar and the upload bar are shown, and the
            // upload bar takes getProgress().
            defaultProgress.setVisibility(VISIBLE);
            syncProgress.setVisibility(GONE);
            uploadProgress.setProgress(feedItem.getProgress());
            uploadProgress.setVisibility(VISIBLE);
            resendView.setVisibility(GONE);
            deleteView.setVisibility(GONE);
        } else {
            tipView.setText(R.string.video_synthetic);
            defaultProgress.setVisibility(GONE);
            uploadProgress.setVisibility(GONE);
            syncProgress.setVisibility(VISIBLE);
            // The round bar takes getSyntheticProgress(), not the getProgress() value used by the
            // upload bar.
            syncProgress.setProgress(feedItem.getSyntheticProgress());
            resendView.setVisibility(GONE);
            deleteView.setVisibility(GONE);
        }

        // The first frame is loaded in all three states.
        loadFirstFrame(feedItem);
    }

    public void reloadBitmap(){
        Log.d("recycle","[VideoSyntheticItem]reload bitmap, mData:" + feedItem);
        if(null!= feedItem){
            // Reloads from the last bound item, using the same loader call as bindData.
            loadFirstFrame(feedItem);
        }
    }

    public int getPosition(){
        return position;
    }


    public void setDownloadImageInterface(ImageLoaderCallback listener) {
        imageDownloadListener = listener;
    }

    private void init(){
        tipView = (TextView)rootView.findViewById(R.id.tv_tip);

        syncProgress = (RoundProgressBar)rootView.findViewById(R.id.synthetic_progress);
        defaultProgress = (ProgressBar)rootView.findViewById(R.id.default_progress);
        uploadProgress = (ProgressBar)rootView.findViewById(R.id.upload_progress);

        previewImage = (ImageView)rootView.findViewById(R.id.preview);

        resendView = rootView.findViewById(R.id.resend);
        deleteView = rootView.findViewById(R.id.rl_delete);
        // The inner delete view only changes background on press. Touches and clicks are handled
        // on the outer rl_delete view.
        final View view = rootView.findViewById(R.id.delete);
        view.setBackgroundResource(R.drawable.video_synthetic_normal);

        deleteView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    view.setBackgroundResource(R.drawable.video_synthetic_press);
                }
                else if (event.getAction() == MotionEvent.ACTION_UP) {
                    view.setBackgroundResource(R.drawable.video_synthetic_normal);
                }
                // Returning false leaves the event unconsumed, so the click listener below still
                // gets the tap after the press highlight.
                return false;
            }
        });

        deleteView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reads position and feedItem when clicked, so it reports the values from the most
                // recent bindData.
                videoResendListener.deleteFailedFeed(position, feedItem);
                // Puts the normal background back after the click.
                view.setBackgroundResource(R.drawable.video_synthetic_normal);
            }
        });

        resendView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the item from the last bindData to the listener for resending.
                videoResendListener.onVideoResend(feedItem);
            }
        });
    }

    public void setVideoResendListener(FeedActionListener2 resendListener) {
        videoResendListener = resendListener;
    }
}
