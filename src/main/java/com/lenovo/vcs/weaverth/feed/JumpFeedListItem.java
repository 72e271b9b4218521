/*
 * Feed row for a jump-type entry that inflates its own layout and shows a link-share area, a
 * preview image, a title and a description. Tapping the row opens a photo-wall PK screen for the
 * posting user. initSubView must run before initSubData, because binding writes into the image
 * view it looks up. Binding draws the portrait, then loads the first picture URL of the feed data
 * into the preview, showing a gender-based rounded placeholder first.
 */
package com.lenovo.vcs.weaverth.feed;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lenovo.vcs.emoj.expression.ExpressionTextView;
import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.cache.model.FeedJumpItem;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vcs.weaverth.util.AvatarDrawableUtil;
import com.lenovo.vctl.weaverth.model.Picture;
import com.lenovo.vctl.weaverth.phone.helper.imageloader.PostProcess;

import java.util.List;

public class JumpFeedListItem extends BaseFeedListItemView {
    
    protected FeedJumpItem mFeedJumpItem;
    
    private ImageView mPic;
    
    private TextView mTitle;
    
    private ExpressionTextView mDes;

    public JumpFeedListItem(YouyueAbstratActivity context, int type) {
        super(context, type);
    }
    
    /**
     * The root is this item and it is attached, so the layout becomes this view's children and the
     * returned view is this item itself.
     */
    protected View inflateView() {
        return LayoutInflater.from(mContext).inflate(R.layout.feed_item_jump, this);
    }
    
    @Override
    protected void initSubView() {
        mLinkShare = findViewById(R.id.feed_link_share);
        mLinkShare.setVisibility(View.VISIBLE);
        mPic = (ImageView) findViewById(R.id.truans_video_preview);
        mTitle = (TextView) findViewById(R.id.trans_title);
        mDes = (ExpressionTextView) findViewById(R.id.trans_des);
        mParent.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                toPkActivity();
                
            }
        });
    }
    
    /**
     * The screen is chosen by action string and receives the feed owner's user id and gender as
     * extras.
     */
    private void toPkActivity() {
        Intent intent = new Intent("com.lenovo.vcs.weaver.contacts.photowall.PhotoWallPKShow");
        intent.putExtra("userid", mData.getUserId());
        intent.putExtra("gender", mData.getGender());
        mContext.startActivity(intent);
    }
    
    /**
     * Only the first URL is used; a null or empty list leaves the preview image as it was.
     */
    private void getPic() {
        List<String> list = mData.getPicUrl();
        if (list != null && !list.isEmpty()) {
            String url = list.get(0);
            if (url == null || url.equals("")) {
                mPic.setImageDrawable(AvatarDrawableUtil.getPortraitDrawable(mContext, mData.getGender(), PostProcess.POSTEFFECT.ROUNDED));
            } else {
                // The placeholder is set before the asynchronous load, so the preview shows
                // something until the download completes.
                mPic.setImageDrawable(AvatarDrawableUtil.getPortraitDrawable(mContext, mData.getGender(), PostProcess.POSTEFFECT.ROUNDED));
                // Without an injected downloader the load falls back to CommonUtil, which is
                // passed the portrait's current drawable as its default. Both paths request the
                // PHONE_SMALL size with rounded post-processing.
                if (mDownloadImageInterface == null) {
                    CommonUtil.setImageDrawableByUrl(mContext, Picture.getPictureUrl(url, Picture.PICTURE.PHONE_SMALL), mPortrait.getDrawable(),
                            mPic, PostProcess.POSTEFFECT.ROUNDED, null, null, null);
                } else {
                    mDownloadImageInterface.downloadImage(mContext, Picture.getPictureUrl(url, Picture.PICTURE.PHONE_SMALL), mPic, PostProcess.POSTEFFECT.ROUNDED);
                }
            }
            
        }
    }

    /**
     * The portrait is bound before the preview; both read from mData.
     */
    @Override
    protected void initSubData() {
        handlePortrait();
        getPic();
    }
}
