/*
 * A feed list row that shows one picture, sized to fit inside a square whose side is
 * feed_pic_max_height. The picture comes from the item's local first-frame path when there is one,
 * and otherwise from the first network URL. The click handler and getPic make the same
 * local-or-network choice. A tap opens GalleryActivity when a JumpToGallleryListener is set, and
 * otherwise opens a single photo view. initSubData sizes the view before starting the image load,
 * and it sets the baby-show flag on each bind.
 */
package com.lenovo.vcs.weaverth.feed;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.bi.WeaverRecorder;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vcs.weaverth.photo.LePhotoTool;
import com.lenovo.vcs.weaverth.photo.gallery.GalleryActivity;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vctl.weaverth.base.util.Util;
import com.lenovo.vctl.weaverth.model.FeedItem;
import com.lenovo.vctl.weaverth.model.Picture;
import com.lenovo.vctl.weaverth.phone.helper.imageloader.PostProcess;

import java.util.ArrayList;
import java.util.List;

public class PicFeedListItem extends BaseFeedListItemView {
    protected ImageView mImageView;
    /**
     * When this is null, a tap shows only this row's picture instead of the gallery.
     */
    protected JumpToGallleryListener mJumpToGallleryListener;
    /**
     * Shown only for items with a nonzero show id.
     */
    protected ImageView babyshowFlag;

    public PicFeedListItem(YouyueAbstratActivity context,int type) {
        super(context,type);
    }

    @Override
    protected View inflateView() {
        return LayoutInflater.from(mContext).inflate(R.layout.feed_item_pic, this);
    }
    
    public void setJumpToGalleryListener(JumpToGallleryListener jumpToGallleryListener) {
        mJumpToGallleryListener = jumpToGallleryListener;
    }


    @Override
    protected void initSubView() {
        mImageView = (ImageView) findViewById(R.id.pic_view);
        babyshowFlag = (ImageView) findViewById(R.id.feed_babyshow_flag);
        // A tap first records a usage event, then starts GalleryActivity for a result with request
        // code 816, passing the list the listener builds for this row's position.
        mImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mJumpToGallleryListener != null) {
                    WeaverRecorder.getInstance(mContext.getApplicationContext()).recordAct("", "PHONE",
                            "P1054", "E1378", "", "", "", true);
                    //enter gallery
                    Intent intent = new Intent(mContext, GalleryActivity.class);
                    intent.putParcelableArrayListExtra("list_photoinfo",
                            mJumpToGallleryListener.getDataForGallery(mPosition));
                    mContext.startActivityForResult(intent, 816);
                } else {
                    // With no listener, the local first frame is preferred, and the first network
                    // URL is the fallback; getPicUrl may return null.
                    String localPath = mData.getFirstFrameLocalUrl();
                    if (!TextUtils.isEmpty(localPath)) {
                        LePhotoTool.startPhotoShow(mContext, localPath);
                    } else {
                        LePhotoTool.startPhotoShow(mContext, getPicUrl());
                    }
                }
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
    

    /**
     * Scales the picture by the smaller of the two factors so that neither side passes the
     * maximum, and small pictures are scaled up. With a max of 600 and a 1200x800 picture, r1=0.5
     * and r2=0.75, so r=0.5 and the view is 600x400. With a 300x200 picture, r=2, which also gives
     * 600x400. With no ratio string, the layout params are left as they were.
     */
    protected void adjustScreen() {
        int mMaxHeight = mContext.getResources().getDimensionPixelOffset(R.dimen.feed_pic_max_height);
        if(!TextUtils.isEmpty(mData.getRatio())){
            // The width and height read below come from mData after splitRatio has been passed it.
            Util.splitRatio(mData.getRatio(), mData);
            float r1 = (float) mMaxHeight / mData.getWidth();
            float r2 = (float) mMaxHeight / mData.getHeight();
            float r = Math.min(r1, r2);
            float w = r * mData.getWidth();
            float h = r * mData.getHeight();
            ViewGroup.LayoutParams lp = mImageView.getLayoutParams();
            lp.width = (int) w;
            lp.height = (int) h;
            mImageView.setLayoutParams(lp);
        }
    }

    @Override
    protected void initSubData() {
        // Sizing comes before the image request, so the view already has its final bounds when
        // loading starts.
        adjustScreen();
        handlePortrait();
        getPic();
        initBabyshowFlag();
    }
    
    private void initBabyshowFlag() {
        if(babyshowFlag != null) {
            babyshowFlag.setVisibility(View.GONE);
            if (mData.getShowId() != 0) {
                babyshowFlag.setVisibility(View.VISIBLE);
            } else{
                babyshowFlag.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Loads the local first frame if its path is non-empty, else the first network URL. When
     * mDownloadImageInterface is set, loading goes through it; otherwise it goes through
     * CommonUtil. When both sources are empty, the view stays blank.
     */
    protected void getPic() {
        String localPath = mData.getFirstFrameLocalUrl();
        // Clears the previous picture so it is not shown under the new item, so the placeholder
        // drawable passed below is null.
        mImageView.setImageDrawable(null);
        if (!TextUtils.isEmpty(localPath)) {
            if (mDownloadImageInterface == null) {
                CommonUtil.setImageDrawableByUrl(mContext,
                        generateUrl(localPath), mImageView.getDrawable(), mImageView, PostProcess.POSTEFFECT.ORIGINAL, null, null, null);
            } else {
                mDownloadImageInterface.downloadImage(mContext, generateUrl(localPath), mImageView, PostProcess.POSTEFFECT.ORIGINAL);
            }
        } else {
            String netUrl = getPicUrl();
            if (!TextUtils.isEmpty(netUrl)) {
                if (mDownloadImageInterface == null) {
                    CommonUtil.setImageDrawableByUrl(mContext,
                            generateUrl(netUrl), mImageView.getDrawable(), mImageView, PostProcess.POSTEFFECT.ORIGINAL, null, null, null);
                } else {
                    mDownloadImageInterface.downloadImage(mContext, generateUrl(netUrl), mImageView, PostProcess.POSTEFFECT.ORIGINAL);
                }
            }
        }
    }

    /**
     * Maps a path or URL to its PHONE_PIC_FEED_SMALL variant; it is applied to local paths as well
     * as network URLs.
     */
    protected String generateUrl(String netUrl) {
        return Picture
                .getPictureUrl(
                        netUrl,
                        Picture.PICTURE.PHONE_PIC_FEED_SMALL);
    }
    
    /**
     * Supplies the list of feed items the gallery should show for the row at a given position.
     */
    public interface JumpToGallleryListener {
        ArrayList<FeedItem> getDataForGallery(int position);
    }

}
