/*
 * A feed row for a shared link with a picture preview. It hides the base content view, puts the
 * item's text in mTransContent, and shows the link area. It loads only the first network picture
 * URL at the PHONE_PIC_FEED_SMALL size, with no local path and no resizing. A tap anywhere on the
 * row calls toCampaignRoleActivity.
 */
package com.lenovo.vcs.weaverth.feed;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.lenovo.vcs.emoj.expression.ExpressionTextView;
import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vctl.weaverth.model.Picture;
import com.lenovo.vctl.weaverth.phone.helper.imageloader.PostProcess;

import java.util.List;

public class PicLinkFeedListItem extends BaseFeedListItemView {
    private ImageView mImageView;
    private ExpressionTextView mTransContent;

    public PicLinkFeedListItem(YouyueAbstratActivity context, int type) {
        super(context,type);
    }

    @Override
    protected View inflateView() {
        return LayoutInflater.from(mContext).inflate(R.layout.feed_item_link_pic, this);
    }

    @Override
    protected void initSubView() {
        mLinkShare = findViewById(R.id.feed_link_share);
        mTransContent = (ExpressionTextView) findViewById(R.id.trans_content);
        // The link area replaces the normal content view in this layout.
        mLinkShare.setVisibility(View.VISIBLE);
        mContent.setVisibility(View.GONE);
        mImageView = (ImageView) findViewById(R.id.truans_video_preview);
        // Gives the preview a solid color wherever no picture is drawn.
        mImageView.setBackgroundColor(mContext.getResources().getColor(R.color.feed_default_first_frame));
        mParent.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
               toCampaignRoleActivity();
            }
        });
    }

    /**
     * Returns the first URL, or null when the list is null or empty.
     */
    private String getPicUrl() {
        List<String> picUrls = mData.getPicUrl();
        String netUrl = null;
        if (picUrls != null && !picUrls.isEmpty()) {
            netUrl = picUrls.get(0);
        }
        return netUrl;
    }

    @Override
    protected void initSubData() {
        // mContent is hidden again on every data bind, not only at view setup.
        mContent.setVisibility(View.GONE);
        mTransContent.setText(mData.getContent());
        handlePortrait();
        getPic();
    }

    /**
     * Does not clear the current drawable; it passes it to CommonUtil as the placeholder. With no
     * URL, the image view is left untouched.
     */
    private void getPic() {
        String netUrl = getPicUrl();
        if (!TextUtils.isEmpty(netUrl)) {
            if (mDownloadImageInterface == null) {
                CommonUtil.setImageDrawableByUrl(mContext,
                                Picture.getPictureUrl(
                                        netUrl,
                                        Picture.PICTURE.PHONE_PIC_FEED_SMALL), mImageView.getDrawable(), mImageView, PostProcess.POSTEFFECT.ORIGINAL, null, null, null);
            } else {
                mDownloadImageInterface.downloadImage(mContext,
                                Picture.getPictureUrl(
                                        netUrl,
                                        Picture.PICTURE.PHONE_PIC_FEED_SMALL), mImageView, PostProcess.POSTEFFECT.ORIGINAL);
            }
        }
    }

}
