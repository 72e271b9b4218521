/*
 * Binds one BabyshowInfo record to a detail card that inflates its layout into this RelativeLayout
 * when constructed. setData stores the record, then initData fills each child view and installs
 * every click handler, so clicks do nothing until setData has run once. The context is cast to
 * Activity, and to YouyueAbstratActivity for the baby picture, so it must be one. Praise, comment
 * and share clicks each log a BI event through WeaverRecorder. Praise goes through
 * BabyshowControl, comment goes to the CommentDetailActionListener, and share opens a WeChat
 * dialog. Time, rank and image size are derived from the record's fields.
 */
package com.lenovo.vcs.weaverth.babyshow.detail;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.babyshow.data.BabyshowControl;
import com.lenovo.vcs.weaverth.babyshow.data.BabyshowInfo;
import com.lenovo.vcs.weaverth.babyshow.data.BabyshowPraise;
import com.lenovo.vcs.weaverth.babyshow.main.BabyMainUtils;
import com.lenovo.vcs.weaverth.bi.WeaverRecorder;
import com.lenovo.vcs.weaverth.dialog.ShareUrlWeixinDialog;
import com.lenovo.vcs.weaverth.feed.comment.ui.CommentDetailActionListener;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vcs.weaverth.phone.ui.util.toast.AnimatorToast;
import com.lenovo.vcs.weaverth.photo.LePhotoTool;
import com.lenovo.vcs.weaverth.relation.op.ResultCallback;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vcs.weaverth.util.LoginCheckUtil;
import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.config.ConfigManager;
import com.lenovo.vctl.weaverth.model.Gender;
import com.lenovo.vctl.weaverth.model.Picture;
import com.lenovo.vctl.weaverth.phone.helper.imageloader.PostProcess;

public class BabyShowDetailPicView extends RelativeLayout {
    /**
     * Millisecond spans used by updateDateUI: ONE_DAY is 86,400,000, which still fits in int
     * arithmetic before widening to long.
     */
    public static final long ONE_DAY = 1000 * 3600 * 24;
    public static final long TWO_DAY = ONE_DAY * 2;
    public static final long ONE_HOUR = 1000 * 60 * 60;

    private Context mContext;
    private View mRootView;
    private BabyshowInfo mbInfo;

    private ImageView mIvPhoto;
    private TextView mTvName;
    private TextView mTvContent;
    private ImageView mIvPicBaby;
    private TextView mTvRank;
    private TextView mTvRankGap;
    private TextView mTvDate;
    private TextView mTvDelete;
    private TextView mTvPraise;
    private TextView mTvComment;
    private TextView mTvShare;
    /**
     * May stay null; handleComment only calls it when set.
     */
    private CommentDetailActionListener mLisnter;
    private RelativeLayout feed_bottom_info;

    /**
     * Calling this again rebinds every view and replaces each click listener with one that reads
     * the new record.
     */
    public void setData(BabyshowInfo info) {
        mbInfo = info;
        initData();
    }

    public BabyShowDetailPicView(Context context) {
        super(context);
        this.mContext = context;
        initView();
    }

    private void initView() {
        // With a non-null root the inflated children are attached to this view, and the returned
        // mRootView is this view itself.
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.baby_detail_item_pic,
                this);
        mIvPhoto = (ImageView) mRootView.findViewById(R.id.feed_portrait);
        mTvName = (TextView) mRootView.findViewById(R.id.feed_name);
        mTvContent = (TextView) mRootView.findViewById(R.id.feed_content);
        mIvPicBaby = (ImageView) mRootView.findViewById(R.id.pic_view);

        mTvRank = (TextView) mRootView.findViewById(R.id.baby_tv_rank);
        mTvRankGap = (TextView) mRootView.findViewById(R.id.baby_tv_gap);
        mTvDate = (TextView) mRootView.findViewById(R.id.feed_date);
        mTvDelete = (TextView) mRootView.findViewById(R.id.feed_delete);
        mTvPraise = (TextView) mRootView.findViewById(R.id.layout_good);
        mTvComment = (TextView) mRootView.findViewById(R.id.feed_comment);
        mTvShare = (TextView) mRootView.findViewById(R.id.layout_share);
        feed_bottom_info = (RelativeLayout) mRootView.findViewById(R.id.feed_bottom_info);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Margins are raw pixels (24 above and below), not density-scaled.
        params.setMargins(0, 24, 0, 24);
        feed_bottom_info.setLayoutParams(params);
    }

    private void initData() {
        // Runs first so the picture view has its final size before updateBabyPicUI starts loading
        // the image into it.
        adjustScreen();
        updateNameUI();
        updateContentUI();
        updateDateUI();
        updateDeleteUI();
        updateUserPhotoUI();
        updateBabyPicUI();
        updatePraies();
        updateRankUI();
        updateRankGapUI();
        updateShareUI();
        updateCommentUI();
    }
    
    private void shareToWxUrl(){
        // The share link is the configured detail URL with the record id appended as the id query
        // parameter.
        final String url = ConfigManager.getInstance(mContext).getConfigForKey(
                ApiAction.BABYSHOW_SHARE_DETAIL) + "?id=" + mbInfo.getId();
        final String lineTitle = mContext.getString(R.string.babyshow_sharewx_line_title);
        // The timeline share is built with a null description; only the friend share gets one.
        final String lineDes = null;
        final String friendTitle = mContext.getString(R.string.babyshow_sharewx_friend_title);
        final String friendDes = mContext.getString(R.string.babyshow_sharewx_friend_des);
        //跳出选择对话框
        ShareUrlWeixinDialog dialog = new ShareUrlWeixinDialog.Builder((Activity) mContext, url)
                .lineTitle(lineTitle).lineDes(lineDes).friendTitle(friendTitle)
                .friendDes(friendDes).build();
        // Logs a different BI event for each share target, after the user picks it in the dialog.
        dialog.setBIShareToWxLisnter(new ShareUrlWeixinDialog.BIShareToWxLisnter() {
            
            @Override
            public void shareToTimeLine() {
                //baby详情分享朋友圈BI统计
                WeaverRecorder.getInstance(YouyueApplication.getYouyueAppContext()).recordAct("P1068", "E1343", "");
            }
            
            @Override
            public void shareToFriend() {
                //baby详情分享给朋友BI统计
                WeaverRecorder.getInstance(YouyueApplication.getYouyueAppContext()).recordAct("P1068", "E1344", "");
            }
        });
        dialog.show();
    }
    //babyshow详情页面分享至微信
    private void updateShareUI() {
        mTvShare.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
               //执行分享
               shareToWxUrl();
            }
        });
    }

    private void updateCommentUI() {
        // Shows 0 when the record has no comment list.
        int count = 0;
        if (mbInfo.getCommentList() != null) {
            count = mbInfo.getCommentList().size();
        }
        mTvComment.setText(count + "");
        mTvComment.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                handleComment(v);
                //babyshow详情页面点击评论的BI统计
                WeaverRecorder.getInstance(YouyueApplication.getYouyueAppContext()).recordAct("P1068", "E1338", "");
            }
        });
    }

    public void setCommentDetailActionListener(CommentDetailActionListener listener) {
        this.mLisnter = listener;
    }

    /**
     * Opens the comment input only when the user is logged in, the network is up and a listener is
     * set; a failed network check shows a 2-second toast.
     */
    private void handleComment(View v) {

        // On false the user is not logged in and nothing else happens here.
        if (!LoginCheckUtil.getInstance().loginThenStartWithOptions(v.getContext(), null, false,
                0, true, 0, 0)) {
            return;
        }

        if (!CommonUtil.checkNetwork(mContext)) {
            AnimatorToast.makeText(mContext,
                    getResources().getString(R.string.network_disabled), 2000).show();
            return;
        } else {
            if (mLisnter != null) {
                mLisnter.showShoftInput(null);
            }
        }
    }

    /**
     * Sends a praise for the record's object id and reports the outcome through a toast.
     */
    private void handlePraise(View view) {
        if (!LoginCheckUtil.getInstance().loginIfNeeded(mContext)) {
            return;
        }
        BabyshowControl.getInstance().praiseNet(mContext, 0, mbInfo.getObjectId(),
                new ResultCallback<BabyshowPraise>() {
                    @Override
                    public void onResult(boolean type, int result, BabyshowPraise data) {
                    	// On success the count is raised locally rather than refetched: a record
                    	// showing 5 shows 6 and stores 6 back in mbInfo.
                    	if (type && result == 0) {
                            AnimatorToast.makeText(
                                    mContext,
                                    mContext.getResources().getString(
                                            R.string.baby_main_praise_ok), 2000).show();

                            int count = mbInfo.getPraiseCount();
                            count++;
                            mTvPraise.setText(count + "");
                            mbInfo.setPraiseCount(count);
                        }else if(type && result == -1){
                         	 AnimatorToast.makeText(
                                      mContext,
                                      mContext.getResources().getString(
                                              R.string.baby_main_praise_time_limited), 2000).show();
                         }else if(type && result == -2){
                              	 AnimatorToast.makeText(
                                           mContext,
                                           mContext.getResources().getString(
                                                   R.string.baby_main_praise_del), 2000).show();
                         }else {
                            AnimatorToast.makeText(mContext,
                                    mContext.getResources()
                                            .getString(R.string.baby_main_praise_fail), 2000).show();
                        }
                    }
                });
    }

    private void updatePraies() {
        // Only sets the initial text; the click path reads mbInfo again, so the displayed count
        // keeps following later successful praises.
        final int count = mbInfo.getPraiseCount();

        mTvPraise.setText(count + "");
        mTvPraise.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                handlePraise(v);
               //babyshow详情页面点赞的BI统计
                WeaverRecorder.getInstance(YouyueApplication.getYouyueAppContext()).recordAct("P1068", "E1337", "");
            }
        });
    }

    private void updateRankGapUI() {
        int gap = mbInfo.getPraiseShort();
        // The praise gap is formatted into a localized template before colouring.
        String content = mContext.getString(R.string.babyshow_detal_rankgap, gap);

        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        CharacterStyle characterStyle = new ForegroundColorSpan(mContext.getResources().getColor(
                R.color.babyshow_detail_praise));
        // The colour starts at the first occurrence of the gap's digits and ends one character
        // before the end, so the last character keeps the default colour. For example, in "abc 7
        // xyz" the span covers indices 4 to 8 exclusive, colouring "7 xy".
        builder.setSpan(characterStyle, content.indexOf(String.valueOf(gap)), content.length() - 1,
                SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvRankGap.setText(builder);
    }

    private void updateRankUI() {
        int count = mbInfo.getRank();
        String content = mContext.getString(R.string.babayshow_detail_rank, count);
        mTvRank.setText(content);
    }

    private void updateNameUI() {
        String name = mbInfo.getUsername();

        mTvName.setText(name);
    }

    private void updateContentUI() {
        String content = mbInfo.getContent();

        mTvContent.setText(content);
    }

    private void updateDeleteUI() {
        // The delete action is always hidden in this view.
        mTvDelete.setVisibility(View.GONE);

    }

    private void updateBabyPicUI() {

        final String url = mbInfo.getPicUrl();

        // Loads the mid-size feed variant of the picture, passing the view's current drawable
        // along to the loader.
        CommonUtil.setImageDrawableByUrl((YouyueAbstratActivity) mContext,
                Picture.getPictureUrl(url, Picture.PICTURE.PHONE_PIC_FEED_MID),
                mIvPicBaby.getDrawable(), mIvPicBaby, PostProcess.POSTEFFECT.ORIGINAL, null, null, null);

        mIvPicBaby.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The full-screen viewer gets the unmodified URL, and it opens only when the URL
                // is non-empty.
                if (!TextUtils.isEmpty(url)) {
                    LePhotoTool.startPhotoShow(mContext, url);
                }
            }
        });
    }

    /**
     * Shows how long ago the record was created, using the largest unit that fits.
     */
    private void updateDateUI() {
        long create = mbInfo.getCreateAt();
        long current = System.currentTimeMillis();
        long delta = current - create;
        long time;
        if (delta < ONE_HOUR) {
            time = delta / (1000 * 60);
            // Anything under a minute shows 1 minute: 30 s gives 0 and becomes 1. A creation time
            // in the future also lands here and shows 1.
            time = time > 0 ? time : 1;
            mTvDate.setText(time + getResources().getString(R.string.feed_publish_befor_minute));

        } else if (delta < ONE_DAY) {
            // Hours are truncated, so 90 minutes shows 1 hour.
            time = delta / ONE_HOUR;
            mTvDate.setText(time + getResources().getString(R.string.feed_publish_befor_hour));

        } else if (delta < TWO_DAY) {
            // Between 24 and 48 hours, the calendar date decides: "yesterday" if the creation date
            // string equals yesterday's, otherwise 2 days.
            if (CommonUtil.getDateOfYesterday().equals(
                    DateFormat.format("yyyy-MM-dd", create).toString())) {
                mTvDate.setText(getResources().getString(R.string.feed_publish_yestoday));
            } else {
                mTvDate.setText("2" + getResources().getString(R.string.feed_publish_befor_day));
            }
        } else {
            // Whole days, truncated: 75 hours shows 3.
            time = delta / ONE_DAY;
            mTvDate.setText(time + getResources().getString(R.string.feed_publish_befor_day));
        }

    }

    /**
     * Scales the picture view to fit a square whose side is getImageWidth, keeping the record's
     * aspect ratio. It may scale a small picture up.
     */
    protected void adjustScreen() {
        int mImageWidth = getImageWidth();

        float ratioW = mImageWidth / (float) mbInfo.getShowPicWidth();
        float ratioH = mImageWidth / (float) mbInfo.getShowPicHeight();
        // The smaller ratio makes the longer side hit the limit. With a 720 px limit and a
        // 1000x500 picture, ratioW is 0.72 and ratioH is 1.44, giving 720x360.
        float ratio = Math.min(ratioW, ratioH);
        float screenW = ratio * mbInfo.getShowPicWidth();
        // A zero dimension gives an infinite ratio that min discards, so that side becomes 0; if
        // both are zero the product is NaN, which casts to 0.
        float screenH = ratio * mbInfo.getShowPicHeight();
        
        ViewGroup.LayoutParams layoutParams = mIvPicBaby.getLayoutParams();
        layoutParams.width = (int) screenW;
        layoutParams.height = (int) screenH;
        mIvPicBaby.setLayoutParams(layoutParams);
    }

    // 图片最大宽度为屏幕宽度的2/3
    private int getImageWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Integer arithmetic truncates: a 1080 px wide screen gives 720.
        return dm.widthPixels * 2 / 3;
    }

    private void updateUserPhotoUI() {
        // Passes 1 for a male user and 0 otherwise, together with the user's picture URL.
        BabyMainUtils.loadImage(mIvPhoto,
                mbInfo.getGender() == Gender.GENDER.MALE ? 1 : 0, mbInfo.getUserPicUrl());
    }

}
