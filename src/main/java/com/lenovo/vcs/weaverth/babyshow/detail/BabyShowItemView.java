/*
 * Shows one baby show entry as a self-inflating card: the poster's portrait and name, the text, a
 * scaled picture, rank and rank-gap texts, the post's age, praise and comment counts, and a share
 * button. setData stores the BabyshowInfo and runs bindData, which fills each view from it in
 * turn. Nothing is drawn before setData, and every binder assumes info is non-null. The context
 * must be an Activity, because the picture-width lookup and the share action cast it. Praising
 * goes through BabyshowControl and raises the shown count on success, while the comment button
 * hands off to the listener set with setCommentDetailActionListener.
 */
package com.lenovo.vcs.weaverth.babyshow.detail;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.vcs.emoj.expression.ExpressionTextView;
import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.babyshow.data.BabyshowControl;
import com.lenovo.vcs.weaverth.babyshow.data.BabyshowInfo;
import com.lenovo.vcs.weaverth.babyshow.data.BabyshowPraise;
import com.lenovo.vcs.weaverth.babyshow.main.BabyMainUtils;
import com.lenovo.vcs.weaverth.bi.WeaverBiRecorder;
import com.lenovo.vcs.weaverth.feed.comment.ui.CommentActionListener;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vcs.weaverth.photo.PhotoTool;
import com.lenovo.vcs.weaverth.relation.op.ResultCallback;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vcs.weaverth.util.LoginCheckUtil;
import com.lenovo.vcs.weaverth.util.ToastUtil;
import com.lenovo.vctl.weaverth.model.Gender;
import com.lenovo.vctl.weaverth.model.Picture;
import com.lenovo.vctl.weaverth.phone.helper.imageloader.PostProcess;

public class BabyShowItemView extends RelativeLayout {

    Context context;
    BabyshowInfo info;
    private View itemView;
    private ImageView portraitView;
    private TextView nameView;
    private ExpressionTextView contentView;
    private ImageView picView;
    private TextView rankView;
    private TextView gapView;
    private TextView dateView;
    private TextView deleteView;
    TextView goodView;
    private TextView commentView;
    private TextView shareView;
    private RelativeLayout bottomInfo;

    private CommentActionListener detailActionListener;

    public BabyShowItemView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    private void initViews(){
        // Inflates into this view itself, so the card's child views live directly under this
        // RelativeLayout.
        itemView = LayoutInflater.from(context).inflate(R.layout.baby_detail_item_pic, this);
        portraitView = (ImageView) itemView.findViewById(R.id.feed_portrait);
        nameView = (TextView) itemView.findViewById(R.id.feed_name);
        contentView = (ExpressionTextView) itemView.findViewById(R.id.feed_content);
        picView = (ImageView) itemView.findViewById(R.id.pic_view);
        rankView = (TextView) itemView.findViewById(R.id.baby_tv_rank);
        gapView = (TextView) itemView.findViewById(R.id.baby_tv_gap);
        dateView = (TextView) itemView.findViewById(R.id.feed_date);
        deleteView = (TextView) itemView.findViewById(R.id.feed_delete);
        goodView = (TextView) itemView.findViewById(R.id.layout_good);
        commentView = (TextView) itemView.findViewById(R.id.feed_comment);
        shareView = (TextView) itemView.findViewById(R.id.layout_share);
        bottomInfo = (RelativeLayout) itemView.findViewById(R.id.feed_bottom_info);
        // The margins are 24 pixels, not dp, so their size on screen varies with display density.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0,24,0,24);
        bottomInfo.setLayoutParams(params);
    }

    private void bindData() {
        // Sets picView's layout size before bindPicture starts loading into it.
        adjustPicSize();;
        bindUsername();
        bindContent();
        bindDate();
        hideDelete();
        bindPortrait();
        bindPicture();
        bindPraiseCount();
        bindRank();
        bindRankGap();
        bindShareListener();
        bindCommentCount();
    }

    private void bindShareListener() {
        shareView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share helper receives context cast to Activity, so this view must be created
                // with an Activity.
                BabyMainUtils.loadBabyShareImage((Activity)context,info);
            }
        });
    }

    private void bindCommentCount() {
        int count  = info.getCommCount();
        commentView.setText(""+count);

        commentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onCommentClick(v);
                // The analytics event is recorded after the click is handled, whether or not the
                // login and network checks let the action through.
                WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordSimpleAct(
                        "P1068",
                        "E1338", "");
            }
        });
    }

    final void onCommentClick(View view) {
        // Proceeds only when the login check passes. Then a missing network shows a toast and
        // stops; otherwise the listener, if one is set, receives onCommentSelected with null.
        if(LoginCheckUtil.getInstance().loginThenStartWithOptions(view.getContext(), null, false,
                0, true, 0, 0)) {
            if (!CommonUtil.checkNetwork(context)) {
                ToastUtil.showToast(context,
                        getResources().getString(R.string.network_disabled));
                return;
            }
            if (detailActionListener != null) {
                detailActionListener.onCommentSelected(null);
            }
        }
    }

    private void bindPraiseCount() {
        int count  = info.getPraiseCount();
        goodView.setText(""+count);

        goodView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onPraiseClick(v);
                WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordSimpleAct(
                        "P1068",
                        "E1337", "");
            }
        });
    }

    final void onPraiseClick(View view) {
        // Without a login nothing is sent; the result arrives through the callback and goes to
        // handlePraiseResult.
        if (LoginCheckUtil.getInstance().loginIfNeeded(context)) {
            BabyshowControl.getInstance().praiseNet(context,
                    0, info.getObjectId(),new ResultCallback() {

                        @Override
                        public void onResult(boolean result, int errorCode, Object obj) {
                            handlePraiseResult(result, errorCode, (BabyshowPraise) obj);
                        }
                    });
        }
    }

    private void handlePraiseResult(boolean result, int errorCode, BabyshowPraise praise) {
        // Success raises the count locally, in both the view and info, without refetching, so 12
        // becomes 13. Error codes -1 and -2 with result true each show their own message, and any
        // other outcome shows the failure message.
        if (result && errorCode == 0) {
            ToastUtil.showToast(context, context.getResources().getString(R.string.baby_main_vote_ok));
            int count = info.getPraiseCount();
            count = count+1;
            goodView.setText(""+count);
            info.setPraiseCount(count);
        } else if (result && errorCode== -1){
            ToastUtil.showToast(context, context.getResources().getString(R.string.baby_main_vote_time_limited));
        } else if (result && errorCode== -2){
            ToastUtil.showToast(context, context.getResources().getString(R.string.baby_main_praise_del));
        } else {
            ToastUtil.showToast(context, context.getResources().getString(R.string.baby_main_vote_fail));
        }

    }

    private void bindRankGap() {
        int gap = info.getPraiseShort();
        // The value is formatted into a string resource, and the span colours from its first
        // occurrence up to, but not including, the final character.
        String txt = context.getString(R.string.babyshow_detal_rankgap, gap);
        SpannableStringBuilder sp = new SpannableStringBuilder(txt);
        sp.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.babyshow_detail_praise)),
                txt.indexOf(String.valueOf(gap)), txt.length() - 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        gapView.setText(sp);
    }

    private int getImageWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Two thirds of the screen width, so 720 px on a 1080 px display; adjustPicSize uses it as
        // the limit for the picture's longer side.
        return dm.widthPixels*2/3;
    }

    private void bindRank() {
        int rank = info.getRank();
        String txt = context.getString(R.string.babayshow_detail_rank, rank);
        rankView.setText(txt);
    }

    private void bindUsername() {
        String name = info.getUsername();
        nameView.setText(name);
    }

    private void bindContent() {
        String content = info.getContent();
        contentView.setText(content);
    }

    private void hideDelete() {
        deleteView.setVisibility(View.GONE);
    }

    private void bindPicture() {
        final String url = info.getPicUrl();
        CommonUtil.setImageByUrl(Picture
                .getPictureUrl(url, Picture.PICTURE.PHONE_PIC_FEED_MID), picView.getDrawable(), picView,
                PostProcess.POSTEFFECT.ORIGINAL);
        picView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(url)) {
                    PhotoTool.startPhotoShow(context, url);
                }
            }
        });
    }

    private void bindDate() {
        long time = info.getCreateAt();
        long inteval = System.currentTimeMillis() - time;
        // Under an hour shows whole minutes, rounded down but never below 1, so both 30 seconds
        // and 90 seconds show 1.
        if (inteval < (1000 * 60 * 60)) {
            long m = inteval / (1000 * 60);
            if (m <= 0) {
                m = 1;
            }
            dateView.setText(m + getResources().getString(R.string.feed_publish_befor_minute));
        } else if (inteval < (1000 * 60 * 60 * 24)) {
            dateView.setText(inteval / (1000 * 60 * 60) + getResources().getString(R.string.feed_publish_befor_hour));
        } else if (inteval < (1000 * 60 * 60 * 24 * 2)) {
            String yestoday = CommonUtil.getDateOfYesterday();
            String date = DateFormat.format("yyyy-MM-dd", time).toString();
            if (yestoday.equals(date)) {
                dateView.setText(getResources().getString(R.string.feed_publish_yestoday));
            } else {
                dateView.setText("2" + getResources().getString(R.string.feed_publish_befor_day));
            }
        } else {
            // Two days or more shows whole days, so 75 hours gives 3.
            dateView.setText(inteval / (1000 * 60 * 60 * 24) +
                    getResources().getString(R.string.feed_publish_befor_day));
        }
    }

    private void bindPortrait() {
        String url = info.getUserPicUrl();
        // A male gender passes 1 to loadImage; every other value passes 0.
        int resId = info.getGender()== Gender.GENDER.MALE?1:0;
        BabyMainUtils.loadImage(portraitView, resId, url);
    }

    public int dpToPx(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel, so 70 dp at density 3 gives 210.
        return (int)(dp * scale + 0.5f);
    }

    protected void adjustPicSize() {
        int relityW = getImageWidth();

        float imgW = info.getShowPicWidth();
        float imgH = info.getShowPicHeight();

        // Both sides share the smaller factor, so the picture keeps its aspect ratio and its
        // longer side equals the limit. Example: with a limit of 720, a 1440 by 960 picture gives
        // factors 0.5 and 0.75, so 0.5 is used and the view becomes 720 by 480.
        float wScale = relityW/imgW;
        float hScale = relityW/imgH;
        wScale = Math.min(wScale, hScale);
        hScale = Math.min(hScale, wScale);
        imgW = imgW * wScale;
        imgH = imgH * hScale;
        // Unknown picture size: fall back to a fixed square
        if (info.getShowPicWidth()==0 || info.getShowPicHeight()==0) {
            ViewGroup.LayoutParams lp = picView.getLayoutParams();
            lp.width = dpToPx(context, 70)*2;
            lp.height = dpToPx(context, 70)*2;
            picView.setLayoutParams(lp);
        } else {
            ViewGroup.LayoutParams lp = picView.getLayoutParams();
            lp.width = (int) imgW;
            lp.height = (int) imgH;
            picView.setLayoutParams(lp);
        }
    }

    public void setCommentDetailActionListener(CommentActionListener listener){
        this.detailActionListener = listener;
    }

    public void setData(BabyshowInfo info) {
        // info must be set before bindData, since every binder reads it.
        this.info = info;
        bindData();
    }
}
