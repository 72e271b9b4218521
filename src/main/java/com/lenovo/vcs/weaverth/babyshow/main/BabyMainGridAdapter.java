/*
 * Binds BabyshowInfo items to two-column grid cells whose size comes from the screen width. Each
 * cell shows the poster's portrait and name, a praise count, the first picture, a rank badge in
 * mode 1 and the publish time. getView inflates baby_main_grid_item only when no view is recycled,
 * caches its children in a BabyMainGridViewHolder tag, and rebinds every field on each call.
 * Tapping a cell's praise area records an event and runs a login check; only when that check
 * returns true does praise send the request, then update the item and the shown count on success.
 */
package com.lenovo.vcs.weaverth.babyshow.main;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.babyshow.data.BabyshowControl;
import com.lenovo.vcs.weaverth.babyshow.data.BabyshowInfo;
import com.lenovo.vcs.weaverth.babyshow.data.BabyshowPraise;
import com.lenovo.vcs.weaverth.bi.WeaverBiRecorder;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vcs.weaverth.relation.op.ResultCallback;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vcs.weaverth.util.LoginCheckUtil;
import com.lenovo.vcs.weaverth.util.ToastUtil;
import com.lenovo.vctl.weaverth.model.Gender;
import com.lenovo.vctl.weaverth.model.Picture;

import java.util.ArrayList;
import java.util.List;

public class BabyMainGridAdapter extends BaseAdapter {
    private static final int maxMemoryKb = (int) (Runtime.getRuntime().maxMemory() / 1024);

    /**
     * Held by reference and read on every getCount and getView call. A null list makes getCount
     * return 0, but getView and praise index it directly, so they expect a non-null list and an
     * in-range position.
     */
    ArrayList<BabyshowInfo> infoList = null;

    private LayoutInflater inflater;

    Activity activity;

    /**
     * Only the value 1 shows the rank badge in getView; any other value hides it on every cell.
     */
    private int mode = 0;

    /**
     * Fixed once in the constructor; every inflated cell receives this width and height as its
     * layout params.
     */
    private int itemWidth = 0;
    private int itemHeight = 0;

    /**
     * Pixels subtracted from the screen width before it is split into two columns.
     */
    private final int horizontalPadding = 10;

    public BabyMainGridAdapter(Activity at, ArrayList<BabyshowInfo> list, int mod) {
        mode = mod;
        this.activity = at;
        this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.infoList = list;
        // activity must be assigned before this call, because computeItemWidth reads the window
        // manager from it.
        this.itemWidth = computeItemWidth();
        // Height is scaled from the width, for example a 355 px wide cell gets (int) (355 *
        // 1.4788733) = 525 px.
        this.itemHeight = (int) (itemWidth * 1.4788733f);
    }

    /**
     * Takes the default display's pixel width, subtracts horizontalPadding and halves it with
     * integer division, so a 720 px screen gives (720 - 10) / 2 = 355.
     */
    private int computeItemWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

        int screenWidth = dm.widthPixels - horizontalPadding;

        return screenWidth / 2;
    }

    public int getCount() {
        return infoList == null ? 0 : infoList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup gv) {
        BabyMainGridViewHolder holder;
        if (convertView == null) {
            holder = new BabyMainGridViewHolder();

            // Inflating with a null parent drops the layout's root params, so the next line sets
            // the cell size explicitly.
            convertView = inflater.inflate(R.layout.baby_main_grid_item, null);
            convertView.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemHeight));
            holder.userName = (TextView) convertView.findViewById(R.id.bm_grid_user_text);
            holder.portrait = (ImageView) convertView.findViewById(R.id.bm_grid_user_portrait);
            holder.babyImage = (ImageView) convertView.findViewById(R.id.bm_grid_user_baby_image);

            holder.praiseLayout = convertView.findViewById(R.id.bm_grid_praise_layout);
            holder.praiseCount = (TextView) convertView.findViewById(R.id.bm_grid_praise_count);
            holder.time = (TextView) convertView.findViewById(R.id.bm_grid_time);
            holder.rank = (ImageView) convertView.findViewById(R.id.bm_grid_user_baby_rank);

            // The tag carries the holder, so a recycled convertView skips every findViewById and
            // is only rebound.
            convertView.setTag(holder);
        } else {
            holder = (BabyMainGridViewHolder) convertView.getTag();
        }

        BabyshowInfo info = infoList.get(position);

        // Copied into a final local so the click listener below can capture this cell's count
        // view.
        final TextView praiseCount = holder.praiseCount;

        // Passes 1 for a male poster and 0 otherwise, along with the poster's picture URL.
        BabyMainUtils.loadImage(holder.portrait, info.getGender() == Gender.GENDER.MALE ? 1 : 0,
                info.getUserPicUrl());

        // With an empty username the text is cleared, so a recycled cell shows no stale name.
        if (!TextUtils.isEmpty(info.getUsername())) {
            // The name is placed into the baby_main_xx_baby format, then the name part is
            // highlighted within the result.
            String username = String.format(activity.getResources().getString(
                    R.string.baby_main_xx_baby), info.getUsername());
            holder.userName.setText(BabyMainUtils.highlightText(activity, username,
                    info.getUsername()));
        } else {
            holder.userName.setText("");
        }

        setPraiseCount(praiseCount, info.getPraiseCount());

        List<String> picList = info.getPicList();

        // Cleared first so a recycled cell shows nothing rather than the previous item's picture
        // while loading, or when this item has no usable first picture.
        holder.babyImage.setImageBitmap(null);
        if (picList != null && picList.size() != 0 && !TextUtils.isEmpty(picList.get(0))) {
            String proloadURL = Picture.getPictureUrl(picList.get(0),
                    Picture.PICTURE.PHONE_PIC_FEED_SMALL);

            CommonUtil.setImageByUrlSimple(proloadURL, holder.babyImage.getDrawable(),
                    holder.babyImage);

        }

        // Every branch sets the badge's visibility, so a recycled cell never keeps a badge from an
        // earlier item; ranks 1 to 3 get their own drawable and any other rank is hidden.
        if (mode == 1) {
            holder.rank.setVisibility(View.VISIBLE);
            switch (info.getRank()) {
                case 1:
                    holder.rank.setImageResource(R.drawable.baby_rank01);
                    break;
                case 2:
                    holder.rank.setImageResource(R.drawable.baby_rank02);
                    break;
                case 3:
                    holder.rank.setImageResource(R.drawable.baby_rank03);
                    break;
                default:
                    holder.rank.setVisibility(View.GONE);
                    break;
            }

        } else {
            holder.rank.setVisibility(View.GONE);
        }
        BabyMainUtils.setPublishTime(activity, holder.time, info.getCreateAt());

        // Reassigned on every bind so the listener captures this call's position and count view
        // instead of a recycled cell's old ones.
        holder.praiseLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordSimpleAct(
                        "P1079", "E1427", "");
                if (LoginCheckUtil
                        .getInstance()
                        .loginThenStartWithOptions(activity, null, false, 0, true, 0, 0)) {
                    // The object id is read from the list at click time, not bind time, so it
                    // belongs to whatever item sits at this position when tapped.
                    praise(position, infoList.get(position).getObjectId(), praiseCount);
                }
            }
        });

        return convertView;
    }

    /**
     * The item is taken before the request; the reply raises that item's current count by one,
     * whatever its position is by then.
     */
    final void praise(final int position, final long showId, TextView view) {
        final BabyshowInfo info = infoList.get(position);

        BabyshowControl.getInstance().praiseNet(activity, 1, showId,
                new ResultCallback<BabyshowPraise>() {

                    @Override
                    public void onResult(boolean success, int resultCode,
                            BabyshowPraise praiseinfo) {
                        // A success flag with result code 0 counts the praise; codes -1 and -2
                        // show the time-limited and deleted messages, and every other outcome
                        // shows the failure message.
                        if (success && resultCode == 0) {
                            // success
                            ToastUtil.showToast(activity, activity.getResources().getString(
                                    R.string.baby_main_praise_ok));
                            // The item is updated before the view, so a later getView for this
                            // position also shows the raised count.
                            info.setPraiseCount(info.getPraiseCount() + 1);
                            setPraiseCount(view, info.getPraiseCount());
                        } else if (success
                                && resultCode == -1) {
                            ToastUtil.showToast(activity, activity.getResources().getString(
                                    R.string.baby_main_praise_time_limited));
                        } else if (success
                                && resultCode == -2) {
                            ToastUtil.showToast(activity, activity.getResources().getString(
                                    R.string.baby_main_praise_del));
                        } else {
                            ToastUtil.showToast(activity, activity.getResources().getString(
                                    R.string.baby_main_praise_fail));
                        }
                    }
                });
    }

    /**
     * Shows the count as a decimal string, for example 12 becomes "12".
     */
    final void setPraiseCount(TextView view, int count) {
        view.setText(count + "");
    }

}
