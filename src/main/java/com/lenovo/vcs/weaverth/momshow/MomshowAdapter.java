/*
 * Binds ShowInfo records to fixed-size grid cells showing the poster's portrait and shortened
 * name, the show photo, and praise and flower counts. Cell size is computed once at construction
 * from the screen width. Taps on the counts are recorded as analytics events and forwarded to the
 * owning FavorMomshowPage, which sends the praise or flower request and refreshes the list. Taps
 * on the flower-receivers label or the photo open other activities by action string. Cells are
 * recycled through an ItemViewHolder kept in the view tag.
 */
package com.lenovo.vcs.weaverth.momshow;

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
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.bi.WeaverBiRecorder;
import com.lenovo.vcs.weaverth.cache.model.ShowInfo;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vcs.weaverth.util.AvatarDrawableUtil;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vctl.weaverth.model.Gender.GENDER;
import com.lenovo.vctl.weaverth.model.Picture;
import com.lenovo.vctl.weaverth.phone.helper.imageloader.PostProcess.POSTEFFECT;

import java.util.ArrayList;
import java.util.List;

public class MomshowAdapter extends BaseAdapter {
    private YouyueAbstratActivity activity;

    private FavorMomshowPage owner;

    /**
     * This value is fixed at construction, and every new cell gets it, together with the matching
     * height, through its layout params.
     */
    private int itemWidth;

    private int itemHeight;

    private int columnCount = 2;

    /**
     * The number of pixels taken off the screen width before it is split into columns.
     */
    private int horizontalSpacing = 10;

    private List<ShowInfo> items = new ArrayList<ShowInfo>();

    public MomshowAdapter(YouyueAbstratActivity activity, FavorMomshowPage owner) {
        this.activity = activity;
        this.owner = owner;
        // For example, a 1080-pixel-wide screen gives (1080 - 10) / 2 = 535 wide and 535 * 525 /
        // 355 = 791 high, each truncated by integer division.
        itemWidth = computeItemWidth();
        // keep the item's aspect ratio
        itemHeight = itemWidth * 525 / 355;
    }

    /**
     * Splits the full display width, less one horizontal spacing, evenly between the columns.
     */
    private int computeItemWidth() {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return (size.x - horizontalSpacing) / columnCount;
    }

    /**
     * Names longer than six characters keep their first five plus "...", so "abcdefgh" becomes
     * "abcde...". A six-character name stays unchanged, and null becomes an empty string.
     */
    private String abbreviateName(String origin) {
        String name = origin;
        if (name != null) {
            if (name.length() > 6) {
                name = name.substring(0, 5) + "...";
            }
        } else {
            name = "";
        }
        return name;
    }

    /**
     * Records the click event before handing the position to the owner, which looks the item up
     * again through getItem.
     */
    private void onPraiseClick(int position) {
        WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordSimpleAct(
                "P1109", "E1649", "");
        owner.praiseItem(position);
    }

    final void onFlowerClick(int position) {
        WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordSimpleAct(
                "P1109", "E1650", "");
        owner.sendFlower(position);
    }

    /**
     * Starts the receivers screen by action string, passing the poster's user id, the show's
     * object id and a fixed "from" value of 20.
     */
    final void openFlowerReceivers(int position) {
        WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordSimpleAct(
                "P1109", "E1651", "");
        ShowInfo item = items.get(position);
        Intent intent = new Intent("com.lenovo.vcs.weaverth.flower.FlowerRecieveListActivity");
        intent.putExtra("userid", item.getUserId());
        intent.putExtra("objid", item.getObjectId());
        intent.putExtra("from", 20);
        activity.startActivity(intent);
    }

    /**
     * Passes the whole ShowInfo as an extra, so the detail screen gets the item as it was when
     * tapped.
     */
    final void openDetail(int position) {
        ShowInfo item = items.get(position);
        Intent intent = new Intent("com.lenovo.vcs.weaverth.momshow.detail.MomShowDetailActivity");
        intent.putExtra("showInfo", item);
        activity.startActivity(intent);
    }

    /**
     * A null list keeps the current items; otherwise the list is used by reference.
     */
    public void setItems(List<ShowInfo> items) {
        if (items != null) {
            this.items = items;
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ItemViewHolder holder;
        ShowInfo item = items.get(position);

        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.favor_momshow_item, null,
                    false);
            // Layout params are set only on a fresh cell, because recycled cells already carry the
            // fixed size.
            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(itemWidth, itemHeight);
            convertView.setLayoutParams(lp);
            holder = new ItemViewHolder();
            holder.portrait = (ImageView) convertView.findViewById(R.id.iv_portrait);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
            holder.photo = (ImageView) convertView.findViewById(R.id.iv_photo);
            holder.praiseText = (TextView) convertView.findViewById(R.id.tv_praise);
            holder.flowerText = (TextView) convertView.findViewById(R.id.tv_flower);
            holder.flowerRecText = (TextView) convertView.findViewById(R.id.tv_flower_rec);

            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }

        // The receivers label appears only when at least one flower has been received. It is set
        // both ways because cells are reused and may carry the previous item's state.
        if (item.getFlowerCount() > 0) {
            holder.flowerRecText.setVisibility(View.VISIBLE);
        } else {
            holder.flowerRecText.setVisibility(View.GONE);
        }

        // 1 for male, 0 otherwise
        int genderType = 0;
        // Any gender other than male, including null, keeps the default value of 0.
        if (item.getGender() == GENDER.MALE) {
            genderType = 1;
        }
        Drawable d = AvatarDrawableUtil.getPortraitDrawable(activity, genderType,
                POSTEFFECT.ROUNDED);
        CommonUtil.setImageByUrl(
                Picture.getPictureUrl(item.getUserPicUrl(), Picture.PICTURE.PHONE_SMALL), d,
                holder.portrait, POSTEFFECT.ROUNDED);

        // The baby placeholder is shown until the mid-size feed picture loads, and this image gets
        // no rounding.
        d = activity.getResources().getDrawable(R.drawable.baby_default_img);
        CommonUtil.setImageByUrl(
                Picture.getPictureUrl(item.getShowPicUrl(), Picture.PICTURE.PHONE_PIC_FEED_MID), d,
                holder.photo, POSTEFFECT.ORIGINAL);

        holder.nameText.setText(abbreviateName(item.getUsername()));
        // Counts of zero or below show as "0".
        holder.praiseText.setText(item.getPraiseCount() > 0 ? String.valueOf(item.getPraiseCount())
                : "0");
        holder.flowerText.setText(item.getFlowerCount() > 0 ? String.valueOf(item.getFlowerCount())
                : "0");

        // Listeners are set on every bind, not only on inflate, so a recycled cell always acts on
        // its current position.
        holder.flowerText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFlowerClick(position);
            }
        });

        holder.praiseText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPraiseClick(position);
            }
        });

        holder.flowerRecText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFlowerReceivers(position);
            }
        });

        holder.photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDetail(position);
            }
        });

        return convertView;
    }

}
