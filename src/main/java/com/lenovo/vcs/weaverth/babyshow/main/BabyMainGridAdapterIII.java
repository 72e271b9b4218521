/*
 * Binds BabyshowInfo items from the inherited items list to cells of baby_main_grid_item_iii.
 * Beyond the first grid's fields, each cell adds a participant count, a numeric rank label and a
 * canvass button. It relies on the superclass's inflater, columnWidth, itemHeight, mode, activity,
 * praise and showPraiseCount, and reports list type 3 through getListType. getView caches views in
 * a BabyMainGridViewHolderIII tag and rebinds every field on each call, resetting visibilities so
 * recycled cells carry nothing over. Both buttons act only after a login check returns true.
 */
package com.lenovo.vcs.weaverth.babyshow.main;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.babyshow.data.BabyshowInfo;
import com.lenovo.vcs.weaverth.bi.WeaverBiRecorder;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vcs.weaverth.util.LoginCheckUtil;
import com.lenovo.vctl.weaverth.model.Gender;
import com.lenovo.vctl.weaverth.model.Picture;

import java.util.ArrayList;
import java.util.List;

/**
 * 龙宝排行表适配器
 * 
 */
public class BabyMainGridAdapterIII extends BabyMainListAdapter {

    /**
     * All arguments pass straight to the superclass, which holds the list, activity and mode used
     * below.
     */
    public BabyMainGridAdapterIII(Activity at, ArrayList<BabyshowInfo> list, int mod) {
        super(at, list, mod);
    }

    
    /**
     * Overrides the superclass hook with 3 for this layout.
     */
    @Override
    protected int getListType() {
        return 3;
    }
    
    @Override
    public View getView(final int position, View convertView, ViewGroup gv) {
        BabyMainGridViewHolderIII holder;
        if (convertView == null) {
            holder = new BabyMainGridViewHolderIII();

            convertView = inflater.inflate(R.layout.baby_main_grid_item_iii, null);
            // The inflated root gets the inherited column width and item height, because inflating
            // with a null parent drops the layout's own params.
            convertView.setLayoutParams(new AbsListView.LayoutParams(columnWidth, itemHeight));
            holder.userName = (TextView) convertView.findViewById(R.id.bm_grid_user_text_iii);
            holder.portrait = (ImageView) convertView.findViewById(R.id.bm_grid_user_portrait_iii);
            holder.babyImage = (ImageView) convertView.findViewById(R.id.bm_grid_user_baby_image_iii);
            holder.praiseLayout = (LinearLayout) convertView.findViewById(R.id.bm_grid_praise_layout_iii);
            holder.praiseCount = (TextView) convertView.findViewById(R.id.bm_grid_praise_count_iii);
            holder.rank = (ImageView) convertView.findViewById(R.id.bm_grid_user_baby_rank_iii);
            holder.rankText = (TextView) convertView.findViewById(R.id.tv_grid_user_baby_rank_iii); 
            holder.userCount = (TextView)convertView.findViewById(R.id.bm_grid_usercount_iii);
            holder.canvass = (TextView)convertView.findViewById(R.id.bm_grid_canvass_iii);
            convertView.setTag(holder);
        } else {
            holder = (BabyMainGridViewHolderIII) convertView.getTag();
        }

        // Indexes the inherited list directly, so the position must be in range.
        BabyshowInfo info = items.get(position);

        final TextView praiseCount = holder.praiseCount;

        BabyMainUtils.loadImage(holder.portrait, info.getGender() == Gender.GENDER.MALE ? 1 : 0,
                info.getUserPicUrl());

        if (!TextUtils.isEmpty(info.getUsername())) {
            String userName = info.getUsername();
            // Names longer than six characters keep their first five plus an ellipsis: "abcdefg"
            // becomes "abcde...", while a six-character name is shown whole.
            if (null != userName && userName.length() > 6) {
                userName = userName.substring(0, 5) + "...";
            }
            holder.userName.setText(userName);
        } else {
            holder.userName.setText("");
        }

        showPraiseCount(praiseCount, info.getPraiseCount());
        
        // The item's praise user count is formatted into the baby_from_user_count string.
        String str = activity.getResources().getString(R.string.baby_from_user_count, info.getPraiseUserCount());
        holder.userCount.setText(str);

        List<String> picList = info.getPicList();

        // Cleared so a recycled cell drops the old picture whether or not this item has a usable
        // first picture.
        holder.babyImage.setImageBitmap(null);
        if (picList != null && picList.size() != 0 && !TextUtils.isEmpty(picList.get(0))) {
            String proloadURL = Picture.getPictureUrl(picList.get(0),
                    Picture.PICTURE.PHONE_PIC_FEED_SMALL);

            CommonUtil.setImageByUrlSimple(proloadURL, holder.babyImage.getDrawable(),
                    holder.babyImage);
        }

        // In mode 3, ranks 1 to 3 show a badge drawable and hide the text label; any other rank
        // hides the badge and shows the number through baby_rank_txt.
        if (mode == 3) {
            int ranking = info.getUserRank();            
            switch (ranking) {
                case 1:
                    holder.rank.setVisibility(View.VISIBLE);
                    holder.rank.setImageResource(R.drawable.baby_rank01);
                    holder.rankText.setVisibility(View.GONE);
                    break;
                case 2:
                    holder.rank.setVisibility(View.VISIBLE);
                    holder.rank.setImageResource(R.drawable.baby_rank02);
                    holder.rankText.setVisibility(View.GONE);
                    break;
                case 3:
                    holder.rank.setVisibility(View.VISIBLE);
                    holder.rank.setImageResource(R.drawable.baby_rank03);
                    holder.rankText.setVisibility(View.GONE);
                    break;
                default:
                    holder.rank.setVisibility(View.GONE);
                    holder.rankText.setVisibility(View.VISIBLE);
                    String rankingTxt = activity.getString(R.string.baby_rank_txt, ranking);
                    holder.rankText.setText(rankingTxt);                   
                    break;
            }          
        } else {
            // Outside mode 3, both rank views are hidden so recycled cells lose any earlier rank.
            holder.rank.setVisibility(View.GONE);
            holder.rankText.setVisibility(View.GONE);
        }
        
        holder.praiseLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordSimpleAct(
                        "P1079", "E1427", "");
                if (LoginCheckUtil
                        .getInstance()
                        .loginThenStartWithOptions(activity, null, false, 0, true, 0, 0)) {
                    // The object id is looked up from items at click time, so it belongs to
                    // whatever item occupies this position when tapped.
                    BabyMainGridAdapterIII.this.praise(position, items.get(position).getObjectId(), praiseCount);
                }
            }
        });
        holder.canvass.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // The share image is loaded only when loginThenStartForResult, given the default
                // hint drawable and string, returns true.
                if (LoginCheckUtil
                        .getInstance()
                        .loginThenStartForResult(activity, null, R.drawable.login_hint_default, R.string.login_hint_default)) {
                    BabyMainUtils.loadBabyShareImage(activity, items.get(position));
                }
            }
        });
        return convertView;
    }
}
