/*
 * Binds a list of FlowerItem records to list rows, each showing the sender's portrait, name, send
 * time and a "+count" flower label. Rows are inflated once and reused through a
 * FlowerItemViewHolder stored in the view's tag. FlowerListPage supplies the list and triggers
 * redraws.
 */
package com.lenovo.vcs.weaverth.momshow;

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

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class FlowerListAdapter extends BaseAdapter {
    private YouyueAbstratActivity activity;

    private List<FlowerItem> items = new ArrayList<FlowerItem>();

    public FlowerListAdapter(YouyueAbstratActivity activity) {
        this.activity = activity;
    }

    /**
     * Builds a new formatter on each call with the pattern year-month-day hour(0-23):minute, using
     * the device's default locale and time zone. The argument is milliseconds since the epoch.
     */
    public String formatTime(long time) {
        Date date = new Date(time);
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        return format.format(date);
    }

    /**
     * A null list is ignored so the previous items stay shown. A non-null list is kept by
     * reference, so later changes to it appear after notifyDataSetChanged.
     */
    public void setItems(List<FlowerItem> items) {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        FlowerItemViewHolder holder;
        FlowerItem item = items.get(position);

        // Only a fresh row is inflated and searched for its child views; a recycled row brings its
        // holder in its tag.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.send_flower_list_item, null,
                    false);
            holder = new FlowerItemViewHolder();
            holder.portrait = (ImageView) convertView.findViewById(R.id.iv_portrait);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
            holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
            holder.flowerText = (TextView) convertView.findViewById(R.id.tv_flower);

            convertView.setTag(holder);
        } else {
            holder = (FlowerItemViewHolder) convertView.getTag();
        }

        // The gender-based default portrait is shown until, or instead of, the contact's small
        // picture loaded from its URL, both rounded.
        Drawable d = AvatarDrawableUtil.getPortraitDrawable(activity, item.getContactCloud()
                .getGender(), POSTEFFECT.ROUNDED);
        CommonUtil.setImageByUrl(
                item.getContactCloud().getSuitablePicture(PICTURE.PHONE_SMALL), d,
                holder.portrait, POSTEFFECT.ROUNDED);

        holder.nameText.setText(item.getContactCloud().getUserName());
        // For example, a count of 3 shows as "+3".
        holder.flowerText.setText("+" + item.getCount());
        holder.timeText.setText(formatTime(item.getSendTime()));

        return convertView;
    }

}
