/*
 * Backs a two-column grid of the current user's baby shows, sizing each cell from the screen width
 * and binding each item to a cached set of child views. Position 0 is always drawn as an upload
 * entry. Every later position shows a photo, a rank, praise and flower counts, and a review state
 * that decides which taps respond. The item list is the one MyShowController hands over through
 * setShows. Photo selection, deleting and giving flowers go back to that controller, while the
 * detail, vote and flower-receiver screens are started directly from the activity.
 */
package com.lenovo.vcs.weaverth.babyshow.my;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.babyshow.data.BabyshowInfo;
import com.lenovo.vcs.weaverth.babyshow.main.BabyMainUtils;
import com.lenovo.vcs.weaverth.cache.model.ShowInfo;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vcs.weaverth.util.ConfirmCallback;
import com.lenovo.vcs.weaverth.util.DialogUtil;
import com.lenovo.vctl.weaverth.model.Picture;
import com.lenovo.vctl.weaverth.model.Picture.PICTURE;
import com.lenovo.vctl.weaverth.phone.helper.imageloader.PostProcess.POSTEFFECT;

import java.util.ArrayList;
import java.util.List;

public class MyShowAdapter extends BaseAdapter {

    private YouyueAbstratActivity activity;

    /**
     * Cells per row; the screen width, less spacing, is split evenly among them.
     */
    private int columnCount = 2;

    /**
     * Pixels taken off the screen width once, not once per column, before the width is divided
     * into cells.
     */
    private int spacing = 10;

    /**
     * Fixed cell size in pixels, worked out once in the constructor and applied to each newly
     * inflated cell.
     */
    private int itemWidth, itemHeight;

    /**
     * Replaced by reference in setShows, so after that call it is the same list the controller
     * fills; an empty list gives a grid with no cells.
     */
    private List<ShowInfo> shows = new ArrayList<ShowInfo>();

    MyShowController controller;

    public MyShowAdapter(YouyueAbstratActivity activity, MyShowController controller) {
        super();
        this.activity = activity;
        this.controller = controller;
        // The width comes first because the height is derived from it; on a 1080-pixel-wide screen
        // the width is (1080 - 10) / 2 = 535 and the height is 535 * 525 / 355 = 791 after integer
        // division.
        itemWidth = computeItemWidth();
        // Keep the 355:525 item aspect ratio.
        itemHeight = itemWidth * 525 / 355;

    }

    /**
     * Reads the default display's size in pixels and divides the width left after spacing by the
     * column count, dropping any remainder.
     */
    private int computeItemWidth() {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point p = new Point();
        display.getSize(p);
        return (p.x - spacing) / columnCount;
    }

    /**
     * Opens the baby detail screen for the item at this position, cast to BabyshowInfo; it is
     * bound only to cells from position 1 on.
     */
    private void openBabyshowPage(int position) {
        BabyshowInfo info = (BabyshowInfo) getItem(position);
        BabyMainUtils.gotoBabyDetail(activity, info, 4);
    }

    final void selectPhoto() {
        controller.openPhotoSelect();
    }

    /**
     * Starts the detail screen by its intent action and passes the whole item as an extra; the
     * photo tap calls this only for approved items.
     */
    final void openShowDetail(int position) {
        ShowInfo si = shows.get(position);
        Intent intent = new Intent("com.lenovo.vcs.weaverth.babyshow.detail.BabyShowDetailActivityIV");
        intent.putExtra("BabyshowInfo", si);
        activity.startActivity(intent);

    }

    /**
     * Asks for confirmation first; only the right-button callback reaches the controller's
     * deleteShow, and the left-button callback does nothing.
     */
    final void confirmDelete(final int position) {
        DialogUtil.showTwoButtonDialog(activity, R.string.mom_del_confirm, R.string.yes, 0, R.string.cancel, 0,
                new ConfirmCallback() {
                    @Override
                    public void onRightClicked() {
                        controller.deleteShow(position);
                    }

                    @Override
                    public void onLeftClicked() {
                    }

                });
    }

    final void onFlowerClick(final int position) {
        controller.giveFlower(position);
    }

    /**
     * Starts the flower-receiver list for this item, identified by its user id and object id.
     */
    final void openFlowerReceivers(int position) {
        ShowInfo si = shows.get(position);
        Intent intent = new Intent("com.lenovo.vcs.weaverth.flower.FlowerRecieveListActivity");
        intent.putExtra("userid", si.getUserId());
        intent.putExtra("objid", si.getObjectId());
        intent.putExtra("from", 4);
        activity.startActivity(intent);
    }

    /**
     * A rank of zero or below gives an empty string, which blanks the rank text; a positive rank
     * is filled into the mom_curr_rank format string.
     */
    private String formatRank(int rank) {
        if (rank <= 0) {
            return "";
        }
        return activity.getString(R.string.mom_curr_rank, rank);
    }

    /**
     * A null argument is ignored and the old list is kept. The reference is stored, not copied, so
     * later changes the caller makes to that list show up after notifyDataSetChanged.
     */
    public void setShows(List<ShowInfo> shows) {
        if (shows != null) {
            this.shows = shows;
        }
    }

    @Override
    public int getCount() {
        return shows.size();
    }

    @Override
    public Object getItem(int position) {
        return shows.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an item's id changes whenever items shift, for example when
        // the placeholder is inserted at 0.
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ShowInfo si = shows.get(position);
        ViewHolder holder = null;
        // A new cell is inflated without a parent and given the fixed cell size as AbsListView
        // layout parameters. Its child views are looked up once and stored as a ViewHolder tag,
        // which a recycled cell returns in the else branch.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.my_momshow_item, null, false);
            convertView.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemHeight));
            holder = new ViewHolder();
            holder.showLayout = (LinearLayout) convertView.findViewById(R.id.ll_show);
            holder.uploadLayout = (RelativeLayout) convertView.findViewById(R.id.rl_upload);
            holder.rankText = (TextView) convertView.findViewById(R.id.tv_rank);
            holder.voteText = (TextView) convertView.findViewById(R.id.tv_vote);
            holder.photoView = (ImageView) convertView.findViewById(R.id.iv_photo);
            holder.praiseText = (TextView) convertView.findViewById(R.id.tv_praise);
            holder.reviewedLayout = (RelativeLayout) convertView.findViewById(R.id.rl_reviewed);
            holder.reviewingLayout = (RelativeLayout) convertView.findViewById(R.id.rl_reviewing);
            holder.reviewingText = (TextView) convertView.findViewById(R.id.tv_reviewing);
            holder.disableLayerText = (TextView) convertView.findViewById(R.id.tv_photo_disable_layer);
            holder.deleteView = (ImageView) convertView.findViewById(R.id.iv_del);
            holder.flowerText = (TextView) convertView.findViewById(R.id.tv_flower);
            holder.flowerRecText = (TextView) convertView.findViewById(R.id.tv_flower_rec);
            holder.praiseUserCountText = (TextView) convertView.findViewById(R.id.tv_praise_user_count);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();

        }

        // The first position is the upload entry whatever item is stored there: only the upload
        // layout is shown, and a tap leads to photo selection.
        if (position == 0) {
            holder.showLayout.setVisibility(View.GONE);
            holder.uploadLayout.setVisibility(View.VISIBLE);
            holder.uploadLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    selectPhoto();
                }
            });
        } else {
            holder.showLayout.setVisibility(View.VISIBLE);
            holder.uploadLayout.setVisibility(View.GONE);
            // Apply state 1 counts as approved; every other value gives the item its not-approved
            // look.
            final boolean applied = si.getApplyState() == 1 ? true : false;

            // Listeners are set again on each bind because a recycled cell may have belonged to
            // another position; each one captures this bind's position and approval flag.
            holder.voteText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    openBabyshowPage(position);
                }
            });
            holder.photoView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    if (applied) {
                        openShowDetail(position);
                    }
                }
            });
            holder.deleteView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    confirmDelete(position);
                }
            });
            holder.flowerText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    if (applied) {
                        onFlowerClick(position);
                    }
                }
            });
            holder.flowerRecText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    if (applied) {
                        openFlowerReceivers(position);
                    }
                }
            });
            // Approved items show the reviewed layout. Other items show the reviewing layout and
            // the disable layer over the photo, and their flower button is disabled.
            holder.reviewedLayout.setVisibility(applied ? View.VISIBLE : View.GONE);
            holder.reviewingLayout.setVisibility(applied ? View.GONE : View.VISIBLE);
            holder.disableLayerText.setVisibility(applied ? View.GONE : View.VISIBLE);
            holder.flowerRecText.setVisibility(si.getFlowerCount() > 0 ? View.VISIBLE : View.GONE);
            holder.flowerText.setEnabled(applied);

            // State -1 shows the denial text, with the fail reason on the layer; states -2 and 0
            // show the reviewing text with an empty layer. For state 1 the layout holding these
            // texts is hidden, so they are left as they were.
            if (si.getApplyState() == -1) {
                holder.reviewingText.setText(R.string.mom_review_deny);
                holder.disableLayerText.setText(si.getApplyFailReason());
            } else if (si.getApplyState() == -2 || si.getApplyState() == 0) {
                holder.reviewingText.setText(activity.getString(R.string.mom_reviewing));
                holder.disableLayerText.setText("");
            }
            holder.rankText.setText(formatRank(si.getRank()));
            // The default drawable is shown until the mid-size feed picture for the item's URL is
            // loaded into the photo view.
            Drawable defaultPic = activity.getResources().getDrawable(R.drawable.baby_default_img);
            CommonUtil.setImageByUrl(Picture.getPictureUrl(si.getShowPicUrl(), PICTURE.PHONE_PIC_FEED_MID),
                    defaultPic, holder.photoView, POSTEFFECT.ORIGINAL);

            // Counts of zero or below are shown as 0.
            holder.praiseText.setText(si.getPraiseCount() > 0 ? String.valueOf(si.getPraiseCount()) : "0");
            holder.flowerText.setText(si.getFlowerCount() > 0 ? String.valueOf(si.getFlowerCount()) : "0");

            // The praising-user line is hidden when the count is zero or below; otherwise the
            // count is filled into the format string and partly coloured orange.
            if (si.getPraiseUserCount() > 0) {
                String count = String.valueOf(si.getPraiseUserCount());
                String total = activity.getString(R.string.mom_praise_user_count, count);
                SpannableString str = new SpannableString(total);
                ForegroundColorSpan color = new ForegroundColorSpan(Color.rgb(0xff, 0x8e, 0x16));
                // The span starts at index 2 and covers count.length() characters, so the format
                // string must place the number right after two leading characters; for a count of
                // 12 it colours indices 2 and 3.
                str.setSpan(color, 2, count.length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.praiseUserCountText.setText(str);
                holder.praiseUserCountText.setVisibility(View.VISIBLE);
            } else {
                holder.praiseUserCountText.setVisibility(View.GONE);
            }
        }
        return convertView;
    }
}
