/*
 * Adapts the video feed list item to a feed detail screen. It inflates its own layout and removes
 * the click listener on mParent. After the shared data is bound it hides mLayout, and it shows a
 * cover image from the feed's first picture URL.
 */
package com.lenovo.vcs.weaverth.feed.comment.ui;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.feed.VideoFeedListItem;
import com.lenovo.vcs.weaverth.feed.VideoFeedListItem.OnStopCurrentVideoListener;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vctl.weaverth.model.FeedItem;
import com.lenovo.vctl.weaverth.phone.helper.imageloader.PostProcess;

import java.util.List;

public class FeedDetailVideoItem extends VideoFeedListItem {

    private int mProgress;
    private boolean mIsShowProgress;
    public static final String FILE_PATH = "/weaver/videosms/";

    public FeedDetailVideoItem(YouyueAbstratActivity context, int type,
            OnStopCurrentVideoListener onStopCurrentVideoListener) {
        super(context, type, onStopCurrentVideoListener);
    }

    @Override
    public View inflateView() {
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.feed_detail_video_item, this);
        return mRootView;
    }

    /**
     * Runs the base setup first, then clears the click listener on mParent, so tapping that view
     * does nothing here.
     */
    @Override
    protected void initSubView() {
        super.initSubView();
        mParent.setOnClickListener(null);
    }

    @Override
    public void setData(FeedItem data, int position) {
        // Does not call the base setData. It stores the data and position itself, binds them
        // through setCommonData, then hides mLayout.
        mData = data;
        mPosition = position;
        setCommonData();
        mLayout.setVisibility(GONE);
    }

    @Override
    protected void getFirstFrame() {
        // Only the first picture URL is used, with the ORIGINAL effect. A null or empty list, or
        // an empty first URL, leaves mCover as it was.
        List<String> picUrls = mData.getPicUrl();
        String netUrl = null;
        if (picUrls != null && !picUrls.isEmpty()) {
            netUrl = picUrls.get(0);
        }
        if (!TextUtils.isEmpty(netUrl)) {
            CommonUtil.setImageDrawableByUrl(mContext, netUrl, mCover.getDrawable(), mCover,
                    PostProcess.POSTEFFECT.ORIGINAL, null, null, null);
        }
    }
}
