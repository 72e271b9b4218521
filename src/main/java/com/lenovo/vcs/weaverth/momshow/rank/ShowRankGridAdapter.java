/*
 * Binds each ranking grid cell. A new cell is inflated, sized to itemWidth by itemHeight, and its
 * child views are saved in a ShowRankViewHolder kept as the view tag. Every call then binds one
 * ShowInfo: portrait, short name, praise and user counts, first picture, rank badge, flower count
 * and two tap handlers. The first three positions get medal images, and the rest get a text rank
 * built from getRank. Both taps go through LoginCheckUtil before sharing or opening the flower
 * list.
 */
package com.lenovo.vcs.weaverth.momshow.rank;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.babyshow.main.BabyMainUtils;
import com.lenovo.vcs.weaverth.bi.WeaverBiRecorder;
import com.lenovo.vcs.weaverth.cache.model.ShowInfo;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vcs.weaverth.util.LoginCheckUtil;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.model.Gender.GENDER;
import com.lenovo.vctl.weaverth.model.Picture;
import com.lenovo.vctl.weaverth.model.Picture.PICTURE;

import java.util.List;

public class ShowRankGridAdapter extends ShowRankBaseAdapter {

    private int rankStart = 1;

    public ShowRankGridAdapter(Activity activity, List<ShowInfo> dataList) {
        super(activity, dataList);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ShowRankViewHolder holder = null;

        // Only a cell that is not recycled is inflated. It gets AbsListView params so the grid
        // uses the fixed cell size.
        if (convertView == null) {
            holder = new ShowRankViewHolder();

            convertView = inflater.inflate(R.layout.momshow_rank_grid_item, null);
            AbsListView.LayoutParams param = new AbsListView.LayoutParams(this.itemWidth, this.itemHeight);
            convertView.setLayoutParams(param);
            holder.nameText = (TextView) convertView.findViewById(R.id.mom_grid_user_text);
            holder.portraitImage = (ImageView) convertView.findViewById(R.id.mom_grid_user_portrait);
            holder.pictureImage = (ImageView) convertView.findViewById(R.id.mom_grid_user_image);
            holder.praiseLayout = (LinearLayout) convertView.findViewById(R.id.mom_grid_praise_layout);
            holder.praiseCount = (TextView) convertView.findViewById(R.id.mom_grid_praise_count);
            holder.rankImage = (ImageView) convertView.findViewById(R.id.mom_grid_user_rank);
            holder.rankText = (TextView) convertView.findViewById(R.id.mom_grid_user_rank_tv);
            holder.userCountText = (TextView) convertView.findViewById(R.id.mom_grid_usercount);
            holder.canvassText = (TextView) convertView.findViewById(R.id.mom_grid_canvass);
            holder.flowerCountText = (TextView) convertView.findViewById(R.id.mom_grid_flowercount);
            holder.flowerListText = (TextView) convertView.findViewById(R.id.mom_grid_flowerlist);
            convertView.setTag(holder);
        } else {
            // A recycled cell reuses its holder. Every view below must be rebound, or data from
            // the last row would show.
            holder = (ShowRankViewHolder) convertView.getTag();
        }
        // Indexes dataList directly, since getItem returns null.
        final ShowInfo info = dataList.get(position);
        TextView praiseCount = holder.praiseCount;

        // Passes 1 for male users and 0 otherwise, together with the portrait URL.
        BabyMainUtils.loadImage(holder.portraitImage,
                (info.getGender() == GENDER.MALE) ? 1 : 0,
                info.getUserPicUrl());

        // For an empty name the text view is cleared so a recycled row shows no stale name.
        if (!TextUtils.isEmpty(info.getUsername())) {
            String userName = info.getUsername();
            // Names longer than 6 characters keep their first 5 plus "...". For example,
            // "Jennifer" (8) becomes "Jenni...", and a 6-character name stays whole.
            if (userName != null && userName.length() > 6) {
                userName = userName.substring(0, 5) + "...";
            }
            holder.nameText.setText(userName);
        } else {
            holder.nameText.setText("");
        }

        this.setCountText(praiseCount, info.getPraiseCount());
        // Fills the string resource with the number of praising users.
        String userCountString = this.activity.getResources().getString(R.string.baby_from_user_count,
                info.getPraiseUserCount());
        holder.userCountText.setText(userCountString);

        List<String> list = info.getPicList();
        // Clears the picture first, so a recycled cell shows none when there is no picture. The
        // cleared drawable is then passed to the loader.
        holder.pictureImage.setImageBitmap(null);
        if (list != null && list.size() != 0 && !TextUtils.isEmpty(list.get(0))) {
            // Only the first picture is used, at the small feed size.
            String imageUrl = Picture.getPictureUrl(list.get(0), PICTURE.PHONE_PIC_FEED_SMALL);
            CommonUtil.setImageByUrlSimple(imageUrl, holder.pictureImage.getDrawable(), holder.pictureImage);
        }
        int rank = info.getRank();

        // The badge goes by list position, not by getRank. Positions 0 to 2 get medals 01 to 03.
        // Position 4 shows text built from info.getRank(). Each branch sets both views'
        // visibility, so a recycled cell never shows both.
        switch (position + 1) {
        case 1:
            holder.rankImage.setVisibility(View.VISIBLE);
            holder.rankImage.setImageResource(R.drawable.baby_rank01);
            holder.rankText.setVisibility(View.GONE);
            break;
        case 2:
            holder.rankImage.setVisibility(View.VISIBLE);
            holder.rankImage.setImageResource(R.drawable.baby_rank02);
            holder.rankText.setVisibility(View.GONE);
            break;
        case 3:
            holder.rankImage.setVisibility(View.VISIBLE);
            holder.rankImage.setImageResource(R.drawable.baby_rank03);
            holder.rankText.setVisibility(View.GONE);
            break;
        default:
            holder.rankImage.setVisibility(View.GONE);
            holder.rankText.setVisibility(View.VISIBLE);

            String rankInfo = activity.getString(R.string.baby_rank_txt, rank);
            holder.rankText.setText(rankInfo);
            break;
        }

        // The listener is set again on each bind, so it holds the current row's info.
        holder.canvassText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares only when the login check returns true.
                if (LoginCheckUtil.getInstance().loginThenStartForResult(activity, null, R.drawable.login_hint_default, R.string.login_hint_default)) {  
                    BabyMainUtils.loadMomShareImage(activity, info);
                }
            }
        });

        // Joining with "" avoids the resource-id overload of setText.
        holder.flowerCountText.setText("" + info.getFlowerCount());
        holder.flowerListText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Logger.debug("MomshowGridBaseAdapter", "flowerList");
                // Logs fixed BI event codes before leaving.
                WeaverBiRecorder.getInstance(activity).recordSimpleAct("P1107", "E1651", "");
                // Opens the screen by action string, passing userid, objid and from=20. The login
                // check decides whether it starts.
                Intent intent = new Intent("com.lenovo.vcs.weaverth.flower.FlowerRecieveListActivity");
                intent.putExtra("userid", info.getUserId());
                intent.putExtra("objid", info.getObjectId());
                intent.putExtra("from", 20);
                LoginCheckUtil.getInstance().loginThenStart(activity, intent);
            }
        });

        return convertView;
    }

}
