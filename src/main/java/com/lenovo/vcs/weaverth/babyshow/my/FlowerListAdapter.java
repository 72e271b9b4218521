/*
 * Adapts a list of flower records to list rows, each showing the sender's round avatar, name,
 * flower count and send time. Row views are recycled through a FlowerItemHolder stored as the
 * view's tag, so view lookups happen only when a row is first inflated. The list is replaced
 * through setFlowers, and the caller must then call notifyDataSetChanged for the rows to redraw.
 */
package com.lenovo.vcs.weaverth.babyshow.my;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.flower.FlowerItem;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vcs.weaverth.util.AvatarDrawableUtil;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vctl.weaverth.model.Picture.PICTURE;
import com.lenovo.vctl.weaverth.phone.helper.imageloader.PostProcess.POSTEFFECT;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class FlowerListAdapter extends BaseAdapter {
    private List<FlowerItem> flowers;
    private YouyueAbstratActivity activity;

    public FlowerListAdapter(YouyueAbstratActivity activity) {
        flowers = new ArrayList<FlowerItem>();
        this.activity = activity;
    }
    
    /**
     * The time is taken as milliseconds since the epoch, as the Date constructor expects, and
     * formatted as year-month-day with 24-hour hour and minute in the device's default time zone
     * and locale.
     */
    public String formatTime(long time) {
        String timeStr = "";
        Date date = new Date(time);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm",
                Locale.getDefault());
        timeStr = dateFormat.format(date);

        return timeStr;
    }

    public void setFlowers(List<FlowerItem> flowers) {
        // A null list is ignored and the old list kept, so getCount and getView always have a list
        // to read.
        if (flowers != null) {
            this.flowers = flowers;
        }
    }

    @Override
    public int getCount() {
        return flowers.size();
    }

    @Override
    public Object getItem(int position) {
        return flowers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FlowerItemHolder itemHolder = null;
        // The item is read before the branch because both new and recycled rows are filled from
        // it.
        FlowerItem item = flowers.get(position);

        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.send_flower_list_item,
                    null, false);
            itemHolder = new FlowerItemHolder();
            itemHolder.portraitView = (ImageView) convertView
                    .findViewById(R.id.iv_portrait);
            itemHolder.nameView = (TextView) convertView
                    .findViewById(R.id.tv_name);
            itemHolder.timeView = (TextView) convertView
                    .findViewById(R.id.tv_time);

            itemHolder.flowerView = (TextView) convertView
                    .findViewById(R.id.tv_flower);

            convertView.setTag(itemHolder);

        } else {
            itemHolder = (FlowerItemHolder) convertView.getTag();
        }

        // The gender-based portrait drawable is passed as the fallback image for the avatar URL.
        Drawable defaultAvatarUrl = AvatarDrawableUtil.getPortraitDrawable(activity,
                item.getContactCloud().getGender(), POSTEFFECT.ROUNDED);
        CommonUtil.setImageByUrl(
                item.getContactCloud().getSuitablePicture(PICTURE.PHONE_SMALL),
                defaultAvatarUrl, itemHolder.portraitView, POSTEFFECT.ROUNDED);
        itemHolder.nameView.setText(item.getContactCloud().getUserName());

        // The count gets a plus sign in front, so a count of 3 shows as "+3".
        itemHolder.flowerView.setText("+" + item.getCount());
        itemHolder.timeView.setText(formatTime(item.getSendTime()));

        return convertView;
    }
}
