package com.lenovo.vcs.weaverth.momshow;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.cache.model.ShowInfo;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vctl.weaverth.model.Picture;
import com.lenovo.vctl.weaverth.phone.helper.imageloader.PostProcess.POSTEFFECT;

import java.util.ArrayList;
import java.util.List;

/**
 * One row per show of a user on the photo screen: the picture and its praise and flower counts.
 */
public class MomshowAdapter2 extends BaseAdapter {
    private YouyueAbstratActivity activity;

    private List<ShowInfo> shows = new ArrayList<ShowInfo>();

    public MomshowAdapter2(YouyueAbstratActivity activity) {
        this.activity = activity;
    }

    /**
     * The list is kept as given, not copied, and nothing is redrawn here; null becomes an empty
     * list so getCount never fails.
     */
    public void setShowList(List<ShowInfo> shows) {
        this.shows = shows == null ? new ArrayList<ShowInfo>() : shows;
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
        // Ids are positions, so the same show gets another id once the list changes.
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder holder;
        if (convertView == null) {
            // Rows are inflated with no parent (hence the suppressed lint warning); the holder
            // kept in the tag spares recycled rows the findViewById calls.
            convertView = activity.getLayoutInflater().inflate(R.layout.favor_momshow_item, null,
                    false);
            holder = new ItemViewHolder();
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
            holder.photo = (ImageView) convertView.findViewById(R.id.iv_photo);
            holder.praiseText = (TextView) convertView.findViewById(R.id.tv_praise);
            holder.flowerText = (TextView) convertView.findViewById(R.id.tv_flower);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }
        ShowInfo item = shows.get(position);
        // Every field is set on each bind because a recycled row still carries the previous item's
        // values.
        CommonUtil.setImageByUrl(
                Picture.getPictureUrl(item.getShowPicUrl(), Picture.PICTURE.PHONE_PIC_FEED_MID),
                activity.getResources().getDrawable(R.drawable.baby_default_img), holder.photo,
                POSTEFFECT.ORIGINAL);
        holder.nameText.setText(item.getContent());
        // Negative counts show as 0, e.g. -1 shows "0".
        holder.praiseText.setText(String.valueOf(Math.max(item.getPraiseCount(), 0)));
        holder.flowerText.setText(String.valueOf(Math.max(item.getFlowerCount(), 0)));
        return convertView;
    }
}
