/*
 * Lays out show items in a two-column grid, sizing each cell from the screen width and binding the
 * avatar, show photo, shortened name and praise and flower counts through a ShowItemHolder kept in
 * the cell's tag. Taps on the praise and flower counts go back to the owning FavorPage, which
 * makes the requests. Taps on the photo and on the flower-received label open other screens by
 * intent action, passing the show's ids or the show itself as extras. The list changes only
 * through setShows, and the caller must then call notifyDataSetChanged.
 */
package com.lenovo.vcs.weaverth.babyshow.my;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.cache.model.ShowInfo;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vcs.weaverth.util.AvatarDrawableUtil;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vctl.weaverth.model.Gender.GENDER;
import com.lenovo.vctl.weaverth.model.Picture;
import com.lenovo.vctl.weaverth.model.Picture.PICTURE;
import com.lenovo.vctl.weaverth.phone.helper.imageloader.PostProcess.POSTEFFECT;

import java.util.ArrayList;
import java.util.List;

public class ShowGridAdapter extends BaseAdapter {
    /**
     * Spacing is in pixels, because it is subtracted straight from the display width in pixels.
     */
    private int columnCount = 2;
    private int spacing = 10;
    /**
     * Both sizes are set once in the constructor, so a later change of screen width or orientation
     * does not resize the cells.
     */
    private int itemWidth;
    private int itemHeight;
    
    private List<ShowInfo> shows;
    private YouyueAbstratActivity activity;
    private FavorPage favorPage;

    public ShowGridAdapter(YouyueAbstratActivity activity, FavorPage favorPage) {
        shows = new ArrayList<ShowInfo>();
        this.activity = activity;
        this.favorPage = favorPage;
        
        // On a display 1080 pixels wide the width is (1080 - 10) / 2 = 535, and the height below
        // is 535 * 525 / 355 = 791 after integer division.
        itemWidth = computeItemWidth();
        // Item height follows a fixed 355:525 width-to-height ratio
        itemHeight = itemWidth * 525 / 355;
    }
    
    private int computeItemWidth() {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        
        display.getSize(size);
        
        // Integer division drops any odd remainder pixel.
        return (size.x - spacing) / columnCount;
    }
    
    /**
     * Names longer than six characters are cut to their first five plus "...", so "abcdefgh"
     * becomes "abcde..."; a six-character name is kept whole, and null gives an empty string.
     */
    private String shortenName(String name) {
        String result = "";
        if (name != null) {
            int len = name.length();
            if (len > 6) {
                result = name.substring(0, 5) + "...";
            } else {
                result = name;
            }
        }

        return result;
    }
    
    private void praiseItem(final int position) {
        favorPage.praiseItem(position);
    }
    
    final void sendFlower(final int position) {
        favorPage.sendFlower(position);
    }
    
    final void openFlowerReceivers(int position) {
        ShowInfo show = shows.get(position);
        // The target screen is found by intent action; the extras carry the show's user id and
        // object id, plus a from value of 4.
        Intent intent = new Intent("com.lenovo.vcs.weaverth.flower.FlowerRecieveListActivity");
        intent.putExtra("userid", show.getUserId());
        intent.putExtra("objid", show.getObjectId());
        intent.putExtra("from", 4);
        activity.startActivity(intent);
    }
    
    final void openDetail(int position) {
        ShowInfo show = shows.get(position);
        Intent intent = new Intent("com.lenovo.vcs.weaverth.babyshow.detail.BabyShowDetailActivityIV");
        // The whole ShowInfo is sent as one extra, which putExtra accepts only because the type is
        // Serializable or Parcelable.
        intent.putExtra("BabyshowInfo", show);
        activity.startActivity(intent);
    }
    
    public void setShows(List<ShowInfo> shows) {
        // Null is ignored, so getCount and getView always have a list to read.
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
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ShowItemHolder showHolder = null;
        ShowInfo show = shows.get(position);
        
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.favor_momshow_item, null, false);
            // The cell size is set only when the cell is inflated; recycled cells keep it.
            convertView.setLayoutParams(new AbsListView.LayoutParams(
                    itemWidth, itemHeight));
            showHolder = new ShowItemHolder();
            showHolder.portraitView = (ImageView) convertView.findViewById(R.id.iv_portrait);
            showHolder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            showHolder.photoView = (ImageView) convertView.findViewById(R.id.iv_photo);
            showHolder.praiseView = (TextView) convertView.findViewById(R.id.tv_praise);
            showHolder.flowerView = (TextView) convertView.findViewById(R.id.tv_flower);
            showHolder.flowerRecView = (TextView) convertView.findViewById(R.id.tv_flower_rec);
            convertView.setTag(showHolder);
            
        } else {
            showHolder = (ShowItemHolder) convertView.getTag();
        }
        
        // The flower-received label appears only when the show has at least one flower.
        showHolder.flowerRecView.setVisibility(
                show.getFlowerCount() > 0 ? View.VISIBLE : View.GONE);

        Drawable defaultAvatarUrl = AvatarDrawableUtil.getPortraitDrawable(activity,
                show.getGender() == GENDER.MALE ? 1 : 0, POSTEFFECT.ROUNDED);
        CommonUtil.setImageByUrl(Picture.getPictureUrl(show.getUserPicUrl(),
                PICTURE.PHONE_SMALL), defaultAvatarUrl,
                showHolder.portraitView, POSTEFFECT.ROUNDED);
        
        Drawable bacckgroundDrawable = activity.getResources().getDrawable(R.drawable.baby_default_img);
        CommonUtil.setImageByUrl(Picture.getPictureUrl(show.getShowPicUrl(),
                PICTURE.PHONE_PIC_FEED_MID), bacckgroundDrawable,
                showHolder.photoView, POSTEFFECT.ORIGINAL);
        showHolder.nameView.setText(shortenName(show.getUsername()));
        // Counts of zero or below are shown as "0", so a negative count is never displayed.
        showHolder.praiseView.setText(show.getPraiseCount() > 0
                ? String.valueOf(show.getPraiseCount()) : "0");
        showHolder.flowerView.setText(show.getFlowerCount() > 0
                ? String.valueOf(show.getFlowerCount()) : "0");
        // Listeners are set again on every bind, because a recycled cell would otherwise still act
        // on the position it was first bound to.
        showHolder.flowerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                sendFlower(position);
            }
        });
        showHolder.praiseView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                praiseItem(position);
            }
        });
        showHolder.flowerRecView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                openFlowerReceivers(position);
            }
        });
        showHolder.photoView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                openDetail(position);
            }
        });
        
        return convertView;
    }
}
