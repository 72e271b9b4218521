/*
 * Lays out a profile's feed as rows, each with a date label, a preview image, a play icon and
 * text, plus one footer row when a footer view is given. getView routes each position: the index
 * equal to the item count gets the footer, and type 9 items get a VideoSyntheticItem that binds
 * itself. All other items reuse or inflate a feed_profile_item row, whose FeedItemViewHolder tag
 * is filled by bindDateHeader and then by bindMedia or loadVideoThumb. Those two load images
 * through imageDownloader when it is set, otherwise straight through CommonUtil.setImageByUrl. Row
 * taps reach openCommentDetail through the shared ItemClickListener.
 */
package com.lenovo.vcs.weaverth.feed.ui;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lenovo.vcs.emoj.expression.ExpressionTextView;
import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.feed.BaseFeedAdapter;
import com.lenovo.vcs.weaverth.feed.FeedActionListener;
import com.lenovo.vcs.weaverth.feed.FeedActionListener2;
import com.lenovo.vcs.weaverth.feed.ImageLoaderCallback;
import com.lenovo.vcs.weaverth.feed.VideoSyntheticItem;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.model.FeedItem;
import com.lenovo.vctl.weaverth.model.Picture;
import com.lenovo.vctl.weaverth.model.Picture.PICTURE;
import com.lenovo.vctl.weaverth.phone.helper.imageloader.PostProcess;

import java.util.List;

public class FeedProfileAdapter extends BaseFeedAdapter implements ImageLoaderCallback {

    private static final int maxMemoryKb = (int) (Runtime.getRuntime().maxMemory() / 1024);

    /**
     * bindMedia and loadVideoThumb use this loader when it is non-null and fall back to
     * CommonUtil.setImageByUrl otherwise.
     */
    protected ImageLoaderCallback imageDownloader;

    /**
     * Handed to each VideoSyntheticItem row in getView.
     */
    private FeedActionListener2 videoResendListener;

    private Context context;

    /**
     * Row shown after the last item; when it is null, getCount adds no extra row.
     */
    private View footerView;

    /**
     * Set by updateItemStatus; when above zero, getItemViewType treats position 0 as a type 8
     * header and shifts every other position down by one.
     */
    private int headerCount;

    private String headerText;

    private int itemWidth;

    private int pageNumber = 1;

    private FeedActionListener callback;

    /**
     * One listener shared by all inflated rows; it finds its item through the row's
     * FeedItemViewHolder tag.
     */
    private ItemClickListener itemClickListener = new ItemClickListener(this);

    public FeedProfileAdapter(Context context, View footerView, int itemWidth) {
        this.context = context;
        this.footerView = footerView;
        this.itemWidth = itemWidth;
    }

    /**
     * Starts the comment detail screen with the item and its position, using request code 806 so
     * the result returns to the activity. Nothing opens for an item whose isSuccess is 1, whose id
     * is -1, or whose tid is empty. The context must be a YouyueAbstratActivity, or the cast
     * throws.
     */
    void openCommentDetail(final FeedItem item, int positon) {
        if (item.isSuccess() == 1 || item.getId() == -1L) {
            return;
        }
        if (TextUtils.isEmpty(item.getTid())) {
            return;
        }
        Intent intent = new Intent("com.lenovo.vcs.weaverth.feed.unread.CommentDetailActivity");
        intent.putExtra("from", 0);
        intent.putExtra("feed_item", item);
        intent.putExtra("feed_position", positon);
        ((YouyueAbstratActivity) context).startActivityForResult(intent, 806);
    }

    /**
     * Shows the date label only on the first row of each day. Position 0 always shows it, and any
     * other row shows it only when its yyyy-MM-dd day differs from the previous item's. Other rows
     * set the label INVISIBLE rather than GONE, so the row keeps its layout space.
     */
    private void bindDateHeader(FeedItem item, int position, FeedItemViewHolder holder) {
        long time = item.getCreateAt();
        String prePublishDay = null;

        // A create time of 0 or -1 is treated as now, so the item is dated today.
        if (time == 0 || time == -1) {
            time = System.currentTimeMillis();
        }

        String publishDay = DateFormat.format("yyyy-MM-dd", time).toString();
        String today = DateFormat.format("yyyy-MM-dd", System.currentTimeMillis()).toString();

        boolean needHowTime = false;
        if (position == 0) {
            needHowTime = true;
        } else {
            prePublishDay = DateFormat.format("yyyy-MM-dd", feedItems.get(position - 1).getCreateAt()).toString();
            if (!prePublishDay.equals(publishDay)) {
                needHowTime = true;
            }
        }
        Logger.log("FeedProfileAdapter", "position = " + position + " needHowTime = " + needHowTime + " prePublishDay = "
                + prePublishDay + " publishDay = " + publishDay);
        if (needHowTime) {
            holder.dateView.setVisibility(View.VISIBLE);
            if (today.equals(publishDay)) {
                holder.dateView.setText(context.getResources().getString(R.string.today));
            } else if (CommonUtil.getDateOfYesterday().equals(publishDay)) {
                holder.dateView.setText(context.getResources().getString(R.string.feed_publish_yestoday));
            } else {
                // Example: for 5 March the text is "05" + "03" + the month suffix. The span from
                // index 2 to the end sizes the month part at feed_profile_day in dp, while the day
                // digits keep the view's own size.
                String sMonth = DateFormat.format("MM", time).toString();
                String sDay = DateFormat.format("dd", time).toString();
                SpannableString ss = new SpannableString(sDay + sMonth
                        + context.getResources().getString(R.string.feed_publish_month));
                AbsoluteSizeSpan span = new AbsoluteSizeSpan(context.getResources().getDimensionPixelOffset(
                        R.dimen.feed_profile_day), true);
                ss.setSpan(span, sDay.length(), ss.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.dateView.setText(ss);
            }
        } else {
            holder.dateView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Returns the first picture URL, or null when the list is null or empty.
     */
    private String getFirstPicUrl(FeedItem item) {
        List<String> picUrls = item.getPicUrl();
        if (picUrls != null && !picUrls.isEmpty()) {
            return picUrls.get(0);
        }
        return null;
    }

    private void loadVideoThumb(FeedItem item, FeedItemViewHolder holder) {
        String firstFrameLocalUrl = item.getFirstFrameLocalUrl();
        // Clearing first stops a recycled row from showing the previous item's picture while the
        // new one loads.
        holder.previewView.setImageDrawable(null);
        // Uses the local first-frame path at PHONE_PIC_WALL_SMALL size when it is set, otherwise
        // the first picture URL at PHONE_PIC_FEED_SMALL. When neither is set, the preview stays
        // empty.
        if (!TextUtils.isEmpty(firstFrameLocalUrl)) {
            if (imageDownloader == null) {
                CommonUtil.setImageByUrl(Picture.getPictureUrl(firstFrameLocalUrl, PICTURE.PHONE_PIC_WALL_SMALL),
                        holder.previewView.getDrawable(), holder.previewView, PostProcess.POSTEFFECT.ORIGINAL);
            } else {
                imageDownloader.loadImage((YouyueAbstratActivity) context,
                        Picture.getPictureUrl(firstFrameLocalUrl, PICTURE.PHONE_PIC_WALL_SMALL), holder.previewView,
                        PostProcess.POSTEFFECT.ORIGINAL);
            }
        } else {
            String firstPicUrl = this.getFirstPicUrl(item);
            if (!TextUtils.isEmpty(firstPicUrl)) {
                if (imageDownloader == null) {
                    CommonUtil.setImageByUrl(Picture.getPictureUrl(firstPicUrl, PICTURE.PHONE_PIC_FEED_SMALL),
                            holder.previewView.getDrawable(), holder.previewView, PostProcess.POSTEFFECT.ORIGINAL);
                } else {
                    imageDownloader.loadImage((YouyueAbstratActivity) context,
                            Picture.getPictureUrl(firstPicUrl, PICTURE.PHONE_PIC_FEED_SMALL),
                            holder.previewView, PostProcess.POSTEFFECT.ORIGINAL);
                }
            }
        }
    }

    @Override
    public void updateItemStatus(int type, String text) {
        // Only stores the values; nothing is redrawn here.
        this.headerCount = type;
        this.headerText = text;
    }

    @Override
    public void setActionListener(FeedActionListener listener) {
        this.callback = listener;
    }

    @Override
    public void setDownloadListener(FeedActionListener2 listener) {
        this.videoResendListener = listener;
    }

    @Override
    public void loadImage(YouyueAbstratActivity activity, String url, ImageView imgView,
            PostProcess.POSTEFFECT effect) {
        // The ImageLoaderCallback handed to VideoSyntheticItem rows. It loads straight through
        // CommonUtil, passing the view's current drawable.
        CommonUtil.setImageByUrl(url, imgView.getDrawable(), imgView, effect);
    }

    @Override
    public void bindItem(FeedItem feedItem) {

    }

    protected void bindMedia(FeedItem item, FeedItemViewHolder holder) {

        // Uses the local first-frame image as is, but only when both it and the local video path
        // are set. Otherwise it loads the first picture URL at PHONE_SMALL size.
        if (!TextUtils.isEmpty(item.getFirstFrameLocalUrl()) && !TextUtils.isEmpty(item.getVideoLocalPath())) {
            if (imageDownloader == null) {
                CommonUtil.setImageByUrl(item.getFirstFrameLocalUrl(), holder.previewView.getDrawable(),
                        holder.previewView, PostProcess.POSTEFFECT.ORIGINAL);
            } else {
                imageDownloader.loadImage((YouyueAbstratActivity) context, item.getFirstFrameLocalUrl(),
                        holder.previewView, PostProcess.POSTEFFECT.ORIGINAL);
            }
        } else {
            List<String> picUrls = item.getPicUrl();

            String originPath = null;
            if (picUrls != null && !picUrls.isEmpty()) {
                originPath = picUrls.get(0);
            }

            if (!TextUtils.isEmpty(originPath)) {
                if (imageDownloader == null) {
                    CommonUtil.setImageByUrl(Picture.getPictureUrl(originPath, PICTURE.PHONE_SMALL),
                            holder.previewView.getDrawable(), holder.previewView, PostProcess.POSTEFFECT.ORIGINAL);
                } else {
                    imageDownloader.loadImage((YouyueAbstratActivity) context,
                            Picture.getPictureUrl(originPath, PICTURE.PHONE_SMALL), holder.previewView,
                            PostProcess.POSTEFFECT.ORIGINAL);
                }
            }
        }
    }

    @Override
    public int getCount() {

        // Example: 40 items and a footer give 41 rows, and position 40 is the footer.
        if (footerView != null) {
            return feedItems.size() + 1;
        } else {
            return feedItems.size();
        }
    }

    @Override
    public Object getItem(int location) {
        return feedItems.get(location);
    }

    @Override
    public long getItemId(int position) {
        // Ids follow position, not the item, so they change when items are inserted.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return super.getViewTypeCount();
    }

    @Override
    public int getItemViewType(int position) {

        // Example with headerCount 1 and 3 items: position 0 gives 8, positions 1 to 3 give the
        // types of items 0 to 2, and position 4 gives -1. -1 equals Adapter.IGNORE_ITEM_VIEW_TYPE,
        // so the list does not recycle that row.
        int count = feedItems.size();
        if (headerCount > 0) {
            count++;
            if (position == 0) {
                return 8;
            }
            position--;
            count--;
        }
        if (position >= count) {
            return -1;
        }
        return feedItems.get(position).getType();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Returns null when there is no list or the position is negative.
        if (feedItems == null || position < 0) {
            return null;
        }
        int count = feedItems.size();
        // This position is the extra footer row that getCount adds. Example: with 25 items the
        // footer is GONE, and with 40 or more it is VISIBLE.
        if (position == count) {
            // The footer is only shown once a full page has been loaded
            if (count < 40) {
                footerView.setVisibility(View.GONE);
            } else {
                footerView.setVisibility(View.VISIBLE);
            }
            return footerView;
        }
        FeedItem item = feedItems.get(position);
        // If the incoming view is of another kind, it is replaced. The callback, tag, data and
        // resend listener are set on every bind because the view may be recycled.
        if (item.getType() == 9) {
            if (convertView != null && convertView instanceof VideoSyntheticItem) {
                convertView = convertView;
            } else {
                convertView = new VideoSyntheticItem(context);
            }
            ((VideoSyntheticItem) convertView).setDownloadImageInterface(this);
            convertView.setTag(item);
            ((VideoSyntheticItem) convertView).bindData(item, position);
            ((VideoSyntheticItem) convertView).setVideoResendListener(videoResendListener);
            return convertView;
        }
        FeedItemViewHolder viewHolder = null;
        // Footer and VideoSyntheticItem views carry no FeedItemViewHolder tag, so a fresh row is
        // inflated for them. Any other incoming view is taken to carry one.
        if (convertView == null || convertView == footerView || convertView instanceof VideoSyntheticItem) {
            convertView = LayoutInflater.from(context).inflate(R.layout.feed_profile_item, null);
            viewHolder = new FeedItemViewHolder();
            viewHolder.dateView = (TextView) convertView.findViewById(R.id.date);
            viewHolder.previewView = (ImageView) convertView.findViewById(R.id.preview);
            viewHolder.contentView = (ExpressionTextView) convertView.findViewById(R.id.content);
            viewHolder.playView = (ImageView) convertView.findViewById(R.id.play);
            convertView.setOnClickListener(itemClickListener);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (FeedItemViewHolder) convertView.getTag();
        }
        // Updated on every bind so the shared click listener acts on what the row now shows.
        viewHolder.position = position;
        viewHolder.item = item;
        bindDateHeader(item, position, viewHolder);
        // Type 3 uses bindMedia with the play icon shown, and type 2 uses loadVideoThumb with it
        // hidden. Any other type skips both.
        if (item.getType() == 3) {
            bindMedia(item, viewHolder);
            viewHolder.playView.setVisibility(View.VISIBLE);
        } else if (item.getType() == 2) {
            loadVideoThumb(item, viewHolder);
            viewHolder.playView.setVisibility(View.GONE);
        }
        viewHolder.contentView.setText(item.getContent());
        return convertView;
    }
}
