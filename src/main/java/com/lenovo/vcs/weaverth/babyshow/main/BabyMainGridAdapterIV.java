/*
 * Binds BabyshowInfo items from the inherited items list to cells of baby_main_grid_item_iv. Each
 * cell carries the ranking grid's fields plus a flower count and a flower list link. getView
 * caches views in a BabyMainGridViewHolderIV tag and rebinds each field on every call, and reports
 * list type 4 through getListType. The praise, canvass, flower and flower-list listeners all
 * capture the item bound in that call. Praise, canvass and flower sending run only after a login
 * check returns true, while the flower list hands its intent to loginThenStart.
 */
package com.lenovo.vcs.weaverth.babyshow.main;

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
import com.lenovo.vcs.weaverth.babyshow.data.BabyshowInfo;
import com.lenovo.vcs.weaverth.bi.WeaverBiRecorder;
import com.lenovo.vcs.weaverth.flower.FlowerManager;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vcs.weaverth.phone.popup.dialog.OnItemSelectedListener;
import com.lenovo.vcs.weaverth.relation.op.ResultCallback;
import com.lenovo.vcs.weaverth.score.ScoreManager;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vcs.weaverth.util.LoginCheckUtil;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.model.Gender;
import com.lenovo.vctl.weaverth.model.Picture;

import java.util.ArrayList;
import java.util.List;

public class BabyMainGridAdapterIV extends BabyMainListAdapter {

    public BabyMainGridAdapterIV(Activity at, ArrayList<BabyshowInfo> list, int mod) {
        super(at, list, mod);
    }

    
    /**
     * Overrides the superclass hook with 4 for this layout.
     */
    @Override
    protected int getListType() {
        return 4;
    }
    
    @Override
    public View getView(final int position, View convertView, ViewGroup gv) {
        BabyMainGridViewHolderIV holder;
        if (convertView == null) {
            holder = new BabyMainGridViewHolderIV();

            convertView = inflater.inflate(R.layout.baby_main_grid_item_iv, null);
            // Sizes the cell from the inherited column width and item height, needed because
            // inflating with a null parent drops the layout's own params.
            convertView.setLayoutParams(new AbsListView.LayoutParams(columnWidth, itemHeight));
            holder.userName = (TextView) convertView.findViewById(R.id.bm_grid_user_text_iv);
            holder.portrait = (ImageView) convertView.findViewById(R.id.bm_grid_user_portrait_iv);
            holder.babyImage = (ImageView) convertView.findViewById(R.id.bm_grid_user_baby_image_iv);
            holder.praiseLayout = (LinearLayout) convertView.findViewById(R.id.bm_grid_praise_layout_iv);
            holder.praiseCount = (TextView) convertView.findViewById(R.id.bm_grid_praise_count_iv);
            holder.rank = (ImageView) convertView.findViewById(R.id.bm_grid_user_baby_rank_iv);
            holder.rankText = (TextView) convertView.findViewById(R.id.tv_grid_user_baby_rank_iv); 
            holder.userCount = (TextView)convertView.findViewById(R.id.bm_grid_usercount_iv);
            holder.canvass = (TextView)convertView.findViewById(R.id.bm_grid_canvass_iv);
            // The two flower views exist only in this holder type and are bound near the end of
            // getView.
            holder.flowerCount = (TextView)convertView.findViewById(R.id.bm_grid_flowercount_iv);
            holder.flowerList = (TextView)convertView.findViewById(R.id.bm_grid_flowerlist_iv);
            convertView.setTag(holder);
        } else {
            holder = (BabyMainGridViewHolderIV) convertView.getTag();
        }

        // The listeners below capture this object itself, so a click acts on the item bound here
        // even if the list changes before the tap.
        BabyshowInfo info = items.get(position);

        final TextView praiseCount = holder.praiseCount;

        BabyMainUtils.loadImage(holder.portrait, info.getGender() == Gender.GENDER.MALE ? 1 : 0,
                info.getUserPicUrl());

        if (!TextUtils.isEmpty(info.getUsername())) {
            String userName = info.getUsername();
            // Longer than six characters keeps five plus an ellipsis: "abcdefg" becomes
            // "abcde...".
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

        // Cleared so a recycled cell never shows an earlier item's picture.
        holder.babyImage.setImageBitmap(null);
        if (picList != null && picList.size() != 0 && !TextUtils.isEmpty(picList.get(0))) {
            String proloadURL = Picture.getPictureUrl(picList.get(0),
                    Picture.PICTURE.PHONE_PIC_FEED_SMALL);

            CommonUtil.setImageByUrlSimple(proloadURL, holder.babyImage.getDrawable(),
                    holder.babyImage);
        }

        // In mode 3, ranks 1 to 3 show a badge and hide the label; any other rank shows the number
        // through baby_rank_txt. Other modes hide both.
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
                    // Uses the captured item's object id, so the request targets the item bound in
                    // this call.
                    praise(position, info.getObjectId(), praiseCount);
                }
            }
        });
        holder.canvass.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if (LoginCheckUtil
                        .getInstance()
                        .loginThenStartForResult(activity, null, R.drawable.login_hint_default, R.string.login_hint_default)) {
                    // Runs only when loginThenStartForResult returns true.
                    BabyMainUtils.loadBabyShareImage(activity, info);
                }
            }
        });
        
        // Written as a decimal string from the item, for example 7 becomes "7".
        holder.flowerCount.setText("" + info.getFlowerCount());
        final TextView flowerCount = holder.flowerCount;
        // The saved total score is read at bind time, so the flower dialog receives the value as
        // of the last bind, not the click.
        final int ownerFlowerScore = ScoreManager.getInstance().getSavedTotalScore();
        holder.flowerCount.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if (LoginCheckUtil
                        .getInstance()
                        .loginIfNeeded(activity)) {
                    // The selected index from the delivery dialog is forwarded with 4 and the
                    // captured item to sendNormalFlower.
                    FlowerManager.deliverFlower(activity, ownerFlowerScore, new OnItemSelectedListener() {
                        @Override
                        public void onSelected(int index) {
                            FlowerManager.getInstance().sendNormalFlower(activity, 4, index, info, new ResultCallback<String>() {
                                @Override
                                public void onResult(boolean success, int resultCode,
                                        String msg) {
                                    // On success the text is re-read from the item rather than
                                    // incremented here, so it shows whatever flower count the item
                                    // holds when the callback runs.
                                    if(success) {
                                        flowerCount.setText("" + info.getFlowerCount());
                                    }
                                }
                            });
                        }
                    });
                }
            }
        });
        
        holder.flowerList.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                
                Logger.info("BabyMainGridAdapterIII", "flowerList");
                
                // The target screen is chosen by action string and receives the item's user id,
                // object id and a from value of 4.
                Intent intent = new Intent("com.lenovo.vcs.weaverth.flower.FlowerRecieveListActivity");
                intent.putExtra("userid", info.getUserId());
                intent.putExtra("objid", info.getObjectId());
                intent.putExtra("from", 4);
                // The intent is handed to loginThenStart, so no login result is checked in this
                // listener.
                LoginCheckUtil.getInstance().loginThenStart(activity, intent);
            }
        });
        return convertView;
    }
}
