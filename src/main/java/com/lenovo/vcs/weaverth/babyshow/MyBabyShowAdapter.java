/*
 * Adapter that fills a grid of baby show entries for MyBabyShowActivity, using fixed-size tiles
 * computed once from the screen width. The first position is always an upload tile that opens the
 * activity's photo selector, and every later position shows a photo, rank, praise count and review
 * state. Taps on those tiles share a detail link, open the detail screen for approved entries, or
 * confirm and then ask the activity to delete the entry. The adapter reads whatever list
 * setBabyList last supplied and calls back into the activity for uploads and deletions.
 */
package com.lenovo.vcs.weaverth.babyshow;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.babyshow.data.BabyshowInfo;
import com.lenovo.vcs.weaverth.bi.WeaverRecorder;
import com.lenovo.vcs.weaverth.dialog.ShareUrlWeixinDialog;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vcs.weaverth.util.ConfirmCallback;
import com.lenovo.vcs.weaverth.util.DialogUtil;
import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.config.ConfigManager;
import com.lenovo.vctl.weaverth.model.Picture;
import com.lenovo.vctl.weaverth.phone.helper.imageloader.PostProcess;

import java.util.ArrayList;
import java.util.List;

public class MyBabyShowAdapter extends BaseAdapter {

    /**
     * Column count and gap in pixels, used only in getGridItemWidth: the gap is subtracted once
     * from the screen width before dividing by the column count.
     */
    private int columnNum = 2;

    private int horizontalSpacing = 10;

    private MyBabyShowActivity activity;

    /**
     * Starts empty, so getCount returns 0 before setBabyList is called; setBabyList only swaps in
     * the caller's list reference and does not refresh views itself.
     */
    private List<BabyshowInfo> babyList = new ArrayList<BabyshowInfo>();

    private int gridItemWidth,gridItemHeight;
    
    public MyBabyShowAdapter(MyBabyShowActivity activity) {
        this.activity = activity;  
        // Tile size is fixed here at construction and keeps a 355:525 width-to-height ratio; e.g.
        // a 1080-pixel screen gives (1080 - 10) / 2 = 535 wide and 535 * 525 / 355 = 791 high
        // after integer division.
        gridItemWidth =  getGridItemWidth();
        gridItemHeight = gridItemWidth*525/355;
    }
    
    public void setBabyList(List<BabyshowInfo> list) {
        babyList = list;
    }

    @Override
    public int getCount() {
        return babyList.size();
    }

    @Override
    public Object getItem(int position) {
        return babyList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
    	 final int finalPos = position;
        BabyshowInfo babyInfo = (BabyshowInfo) getItem(position);
        ViewHolder holder;
        
        // New rows get the fixed tile size and a holder caching every child lookup, stored as the
        // tag so recycled rows skip findViewById.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(
                    R.layout.my_babyshow_item, null, false);            
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(gridItemWidth, gridItemHeight);
            convertView.setLayoutParams(params);
            holder = new ViewHolder();
            holder.llShow = (LinearLayout) convertView
                    .findViewById(R.id.ll_show);
            holder.rlUpload = (RelativeLayout) convertView
                    .findViewById(R.id.rl_upload);
            holder.tvRank = (TextView) convertView.findViewById(R.id.tv_rank);
            holder.tvVote = (TextView) convertView.findViewById(R.id.tv_vote);
            holder.ivPhoto = (ImageView) convertView
                    .findViewById(R.id.iv_photo);
            holder.tvPraise = (TextView) convertView
                    .findViewById(R.id.tv_praise);
            holder.rlReviewed = (RelativeLayout) convertView
                    .findViewById(R.id.rl_reviewed);
            holder.rlReviewing = (RelativeLayout) convertView
                    .findViewById(R.id.rl_reviewing);
            holder.tvReviewing = (TextView) convertView
                    .findViewById(R.id.tv_reviewing);
            holder.tvPhotoDisable = (TextView) convertView
                    .findViewById(R.id.tv_photo_disable_layer);
            holder.tvDel = (TextView) convertView.findViewById(R.id.tv_del);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        // Both containers are toggled on every bind because a recycled view may have held the
        // other kind of tile before.
        holder.llShow.setVisibility(position == 0 ?View.GONE:View.VISIBLE);
        holder.rlUpload.setVisibility(position == 0 ?View.VISIBLE:View.GONE);
        
        if (position != 0) {
            // Listeners are reattached on every bind so a recycled view acts on its current
            // position, not the one it was created for.
            holder.tvVote.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onVoteTextViewClicked(finalPos);
                }
            });

            holder.ivPhoto
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onPhotoImageViewClicked(finalPos);
                        }
                    });

            holder.tvDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onDelTextViewClicked(finalPos);
                }
            });
            
            // State 1 means approved: only then is the reviewed layer shown and the disabled
            // overlay hidden; any other state shows the reviewing layer and the overlay.
            boolean reviewed = (babyInfo.getApplyState() == 1);
            holder.rlReviewed.setVisibility(reviewed?View.VISIBLE:View.GONE);
            holder.rlReviewing.setVisibility(reviewed?View.GONE:View.VISIBLE);
            holder.tvPhotoDisable.setVisibility(reviewed?View.GONE:View.VISIBLE);

            // State -1 shows the denial text, with the entry's fail reason on the overlay; states
            // -2 and 0 both show the in-review text.
            if (babyInfo.getApplyState() == -1) {
                holder.tvReviewing.setText(R.string.baby_review_deny);
                holder.tvPhotoDisable.setText(babyInfo.getApplyFailReason());
            } else if (babyInfo.getApplyState() == -2
                    || babyInfo.getApplyState() == 0) {
                holder.tvReviewing
                        .setText(activity.getString(R.string.baby_reviewing));
            }

            holder.tvRank.setText(getRankString(babyInfo.getRank()));
            Drawable def =activity.getResources().getDrawable(R.drawable.baby_default_img);
            // Loads the mid-size feed variant of the picture URL into the photo view, passing the
            // default baby drawable along with it.
            CommonUtil.setImageDrawableByUrl(activity,Picture.getPictureUrl(babyInfo.getPicUrl(),Picture.PICTURE.PHONE_PIC_FEED_MID), 
                def, holder.ivPhoto,PostProcess.POSTEFFECT.ORIGINAL, null, null, null);
           holder.tvPraise.setText(getPraiseString(babyInfo.getPraiseCount()));
        } else {
            // The upload tile only needs its click listener, which hands off to the activity's
            // photo selector.
            holder.rlUpload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onUploadBabyShowClicked();
                }
            });
        }

        return convertView;
    }

    private int getGridItemWidth() {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point sizePoint = new Point();
        display.getSize(sizePoint);
        // Integer division drops any leftover pixel, so tiles may be one pixel short of filling
        // the width.
        return (sizePoint.x - horizontalSpacing) / columnNum;
    }
    
    private void onUploadBabyShowClicked() {
        activity.openPhotoSelector();
    }

    private void onVoteTextViewClicked(int position) {
        // The share link is the configured detail address plus the entry id as a query parameter,
        // e.g. id 42 gives the base followed by "?id=42".
        String url = ConfigManager.getInstance(activity).getConfigForKey(
                ApiAction.BABYSHOW_SHARE_DETAIL)
                + "?id=" + ((BabyshowInfo)getItem(position)).getId();
        ShareUrlWeixinDialog shareUrlWeixinDialog = new ShareUrlWeixinDialog.Builder(
                activity, url)
                .lineContent(
                        activity.getString(R.string.baby_share_detail_wx_cycle))
                .friendTitle(
                        activity.getString(R.string.baby_share_detail_wx_friend_title))
                .friendDes(
                        activity.getString(R.string.baby_share_detail_wx_friend)).build();
        shareUrlWeixinDialog.show();
    }

    private void onPhotoImageViewClicked(int position) {
        // Only approved entries open the detail screen, started by action string with the whole
        // entry as the "BabyshowInfo" extra; taps on entries in any other state do nothing.
        if (((BabyshowInfo)getItem(position)).getApplyState() == 1) {
            Intent intent = new Intent(
                    "com.lenovo.vcs.weaverth.babyshow.detail.BabyShowDetailActivity");
            intent.putExtra("BabyshowInfo", (BabyshowInfo)getItem(position));
            activity.startActivity(intent);
        }
    }
    
    private void onDelTextViewClicked(final int position) {
        // One event is recorded when the dialog opens and another for whichever button is chosen,
        // so each delete attempt logs two events.
        WeaverRecorder.getInstance(YouyueApplication.getYouyueAppContext()).recordAct("P1065","E1403", "");
        DialogUtil.showTwoButtonDialog(activity, R.string.baby_del_confirm,
                R.string.yes, 0, R.string.cancel, 0, new ConfirmCallback() {
                    @Override
                    public void onRightClicked() {
                        WeaverRecorder.getInstance(YouyueApplication.getYouyueAppContext()).recordAct("P1065","E1405", "");
                        // Deletion is left to the activity, by position, and only after
                        // confirmation; the adapter's own list is not touched here.
                        activity.deleteItem(position);
                    }

                    @Override
                    public void onLeftClicked() {
                        WeaverRecorder.getInstance(YouyueApplication.getYouyueAppContext()).recordAct("P1065","E1404", "");
                    }
                });
    }

    private String getRankString(int rank) {
        // Non-positive ranks show nothing: rank 3 is formatted into the rank string, while rank 0
        // gives an empty string.
        return (rank <= 0) ? "" : activity.getString(R.string.baby_curr_rank, rank);
    }

    private String getPraiseString(int praiseCount) {
        // Negative counts are clamped to 0, so a count of -5 is shown as 0 praises.
        int praise = (praiseCount <= 0)?0:praiseCount;
        return activity.getString(R.string.baby_praise, praise);
    }

    /**
     * Holds every child view looked up once in getView, so rebinding a recycled row only sets
     * values and listeners.
     */
    static class ViewHolder {
        LinearLayout llShow;

        RelativeLayout rlUpload;

        TextView tvRank;

        TextView tvVote;

        ImageView ivPhoto;

        TextView tvPraise;

        RelativeLayout rlReviewing;

        RelativeLayout rlReviewed;

        TextView tvReviewing;

        TextView tvPhotoDisable;

        TextView tvDel;
    }
}
