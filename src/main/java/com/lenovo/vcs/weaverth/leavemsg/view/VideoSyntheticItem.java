/*
 * Shows a video leave message that is being composed or sent, as a row with a first-frame preview
 * and a status line. The message selects one of three states: failed with resend and delete
 * buttons, uploading with an upload bar, or compositing with a round progress bar. The owner can
 * push new progress through the two update methods without binding the data again. Resend and
 * delete clicks go to the LeaveMsgActionListener, which must be set before either button can be
 * tapped.
 */
package com.lenovo.vcs.weaverth.leavemsg.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.feed.DownloadImageInterface;
import com.lenovo.vcs.weaverth.leavemsg.base.LeaveMsgActionListener;
import com.lenovo.vcs.weaverth.leavemsg.mode.LeaveMessage;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vcs.weaverth.view.RoundProgressBar;
import com.lenovo.vctl.weaverth.phone.activity.AbstractActivity;
import com.lenovo.vctl.weaverth.phone.helper.imageloader.PostProcess;

/**
 * 视频合成进度界面
 * 
 */
public class VideoSyntheticItem extends RelativeLayout {

    private Context mContext;

    private View mRootView;

    private TextView mTextView;

    private RoundProgressBar mSyntheticProgress;

    private ProgressBar mDefaultProgress;

    private ProgressBar mUploadProgress;

    private ImageView mPreview;

    private View mResend;

    private View mDelete;

    /**
     * Returned by getPosition and passed along with a delete request.
     */
    private int mPosition;

    /**
     * Called without a null check from both click handlers, so setVideoResendListener must come
     * before any click.
     */
    private LeaveMsgActionListener mResendListener;
    
    private LeaveMessage mData;

    protected DownloadImageInterface mDownloadImageInterface;

    public void setDownloadImageInterface(DownloadImageInterface downloadImageInterface) {
        mDownloadImageInterface = downloadImageInterface;
    }

    public VideoSyntheticItem(Context context) {
        super(context);
        mContext = context;
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.video_synthetic, this);
        mTextView = (TextView) mRootView.findViewById(R.id.tv_tip);
        mSyntheticProgress = (RoundProgressBar) mRootView.findViewById(R.id.synthetic_progress);
        mDefaultProgress = (ProgressBar) mRootView.findViewById(R.id.default_progress);
        mUploadProgress = (ProgressBar) mRootView.findViewById(R.id.upload_progress);
        mPreview = (ImageView) mRootView.findViewById(R.id.preview);
        mResend = mRootView.findViewById(R.id.resend);
        mDelete = mRootView.findViewById(R.id.rl_delete);
        
        final View imgDelete = mRootView.findViewById(R.id.delete);
        // Sets the normal background at start so the icon has a known state before the first
        // touch.
        imgDelete.setBackgroundResource(R.drawable.video_synthetic_normal);
        mDelete.setOnTouchListener(new OnTouchListener() {
            
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Swaps the delete icon's background on press and release as manual pressed-state
                // feedback.
                if(event.getAction()==MotionEvent.ACTION_DOWN){
                    imgDelete.setBackgroundResource(R.drawable.video_synthetic_press);
                } else if(event.getAction()==MotionEvent.ACTION_UP){
                    imgDelete.setBackgroundResource(R.drawable.video_synthetic_normal);
                }
                // Returning false leaves the event unconsumed, so the click listener below still
                // fires.
                return false;
            }
        });
        mDelete.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mResendListener.deleteVideoFeed(mData, true, mPosition);
                // Resets the icon after the delete call in case no ACTION_UP arrived to restore
                // it.
                imgDelete.setBackgroundResource(R.drawable.video_synthetic_normal);
            }
        });

        mResend.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mResendListener.resendVideoFeed(mData);
            }
        });
    }

    public void setVideoResendListener(LeaveMsgActionListener resendListener) {
        mResendListener = resendListener;
    }

    public int getPosition() {
        return mPosition;
    }

    public void setData(LeaveMessage data, int position) {
        mData = data;
        // An isSuccess value of exactly 1 selects the failed layout; each branch sets visibility
        // on all controls it touches, so a reused row doesn't keep the previous state's buttons.
        if(mData.isSuccess() == 1) {
            mTextView.setText(R.string.video_send_failed);
            mResend.setVisibility(View.VISIBLE);
            mDelete.setVisibility(View.VISIBLE);
            
            mDefaultProgress.setVisibility(View.GONE);
            mUploadProgress.setVisibility(View.GONE);
            mSyntheticProgress.setVisibility(View.GONE);
        } else if (mData.isUploadVideo()) {
            mTextView.setText(R.string.video_sending);
            // The default spinner is shown alongside the upload bar while sending.
            mDefaultProgress.setVisibility(View.VISIBLE);
            mSyntheticProgress.setVisibility(View.GONE);
            mUploadProgress.setProgress(data.getProgress());
            mUploadProgress.setVisibility(View.VISIBLE);
            mResend.setVisibility(View.GONE);
            mDelete.setVisibility(View.GONE);
        } else {
            mTextView.setText(R.string.video_synthetic);
            mDefaultProgress.setVisibility(View.GONE);
            mUploadProgress.setVisibility(View.GONE);
            mSyntheticProgress.setVisibility(View.VISIBLE);
            mSyntheticProgress.setProgress(data.getSyntheticProgress());
            mResend.setVisibility(View.GONE);
            mDelete.setVisibility(View.GONE);
        }
        // Loads the preview for every state.
        showFirstFrame(data);
    }

    public void showFirstFrame(LeaveMessage data) {
        // Casts mContext to AbstractActivity, so the view must be built with such an activity or
        // this throws a ClassCastException.
        CommonUtil.setImageDrawableByUrl((AbstractActivity) mContext, data.getFirstFrameLocalUrl(),
                mPreview.getDrawable(), mPreview, PostProcess.POSTEFFECT.ORIGINAL,null,null,null);
    }

    public void updateSyntheticProgress(int progress) {
        mSyntheticProgress.setProgress(progress);
        // Forces a redraw after each value change.
        mSyntheticProgress.invalidate();
    }

    public void updateUploadProgress(int progress) {
        // Makes the bar visible first, so an update shows it even if the row was bound in another
        // state.
        mUploadProgress.setVisibility(View.VISIBLE);
        mUploadProgress.setProgress(progress);
        mUploadProgress.invalidate();
    }
}
