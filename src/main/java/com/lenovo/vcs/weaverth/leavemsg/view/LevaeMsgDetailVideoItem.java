/*
 * Video item for the reply detail screen, built on the shared video item's setup. It inflates its
 * own layout, takes away the parent's click handler and hides mLayout after the shared data
 * binding. It takes the cover from the first network picture URL of the message.
 */
package com.lenovo.vcs.weaverth.leavemsg.view;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.leavemsg.mode.LeaveMessage;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vctl.weaverth.phone.helper.imageloader.PostProcess;

import java.util.List;

public class LevaeMsgDetailVideoItem extends VideoLeaveMsgItemView {

    public LevaeMsgDetailVideoItem(YouyueAbstratActivity context, int type,
                                   OnStopCurrentVideoListener onStopCurrentVideoListener) {
        super(context, type, onStopCurrentVideoListener);
    }


    @Override
    protected View inflateView() {
        // The root is kept in mRootView as well as returned.
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.reply_detail_video_item, this);
        return mRootView;
    }

    @Override
    protected void initSubView() {
        // super runs first so the shared subviews exist, and the later call then replaces any
        // click listener the parent set.
        super.initSubView();
        mParent.setOnClickListener(null);
    }

    @Override
    public void setData(LeaveMessage data, int position) {
        mData = data;
        mPosition = position;
        setCommonData();
        // Hiding mLayout after setCommonData overrides whatever visibility the shared binding gave
        // it.
        mLayout.setVisibility(View.GONE);
    }

    @Override
    protected void getFirstFrame() {
        String netUrl = null;
        // Only the first picture URL is used. A null or empty list, or an empty first URL, leaves
        // the cover image as it was.
        List<String> picUrls = mData.getPicUrl();

        if (picUrls != null && !picUrls.isEmpty()) {
            netUrl = picUrls.get(0);
        }

        if (!TextUtils.isEmpty(netUrl)) {
            // The cover's current drawable is passed along with the URL, and the image is loaded
            // with the ORIGINAL post effect.
            CommonUtil.setImageDrawableByUrl(mContext, netUrl,
                    mCover.getDrawable(), mCover,
                    PostProcess.POSTEFFECT.ORIGINAL, null, null,
                    null);
        }
    }

    private boolean mIsShowProgress = false;

    private int mProgress;

    public static final String FILE_PATH = "/weaver/videosms/";
}
