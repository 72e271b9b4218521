/*
 * Shows one ranked picture post: author, text, age, rank, gap, and the praise, comment, share and
 * flower controls. setData stores a ShowInfo and runs every bind step, and each step fills a view
 * and may attach a small listener that keeps a reference back to this view. Those listeners and
 * their result callbacks share the package-private context, showInfo, praiseView and
 * flowerCountView fields. Comment taps pass login and network checks before reaching the
 * CommentActionListener.
 */
package com.lenovo.vcs.weaverth.momshow.detail;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.format.DateFormat;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.vcs.emoj.expression.ExpressionTextView;
import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.babyshow.main.BabyMainUtils;
import com.lenovo.vcs.weaverth.cache.model.ShowInfo;
import com.lenovo.vcs.weaverth.feed.comment.ui.CommentActionListener;
import com.lenovo.vcs.weaverth.momshow.MomshowControl;
import com.lenovo.vcs.weaverth.score.ScoreManager;
import com.lenovo.vcs.weaverth.util.LoginCheckUtil;
import com.lenovo.vcs.weaverth.util.ToastUtil;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vctl.weaverth.model.Gender;
import com.lenovo.vctl.weaverth.model.Picture;
import com.lenovo.vctl.weaverth.phone.helper.imageloader.PostProcess;

public class MomshowItemView extends RelativeLayout {

    /**
     * Package-private so the listener classes can start activities and dialogs. Several paths cast
     * it to Activity.
     */
    Context context;

    private View rootView;

    private ImageView portraitView;

    private TextView nameView;

    private ExpressionTextView contentView;

    private ImageView picView;

    private TextView rankView;

    private TextView gapView;

    private TextView dateView;
    
    TextView praiseView;

    private TextView commentView;

    private TextView shareView;

    TextView flowerCountView;

    private TextView flowerWatchView;

    /**
     * Set only by setData. Listeners read it at tap time, so a tap sees the latest item.
     */
    ShowInfo showInfo;


    /**
     * Optional. It stays null until setCommentDetailActionListener is called, and comment taps
     * then stop after the checks.
     */
    private CommentActionListener actionListener;


    public MomshowItemView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

	/**
	 * The tap ends if the user is not logged in, or is logged in without network (after a toast).
	 * Only after both checks is the listener notified, with a null argument.
	 */
	final void onCommentClick(View view) {
		if (LoginCheckUtil.getInstance().loginThenStartWithOptions(
				view.getContext(), null, false, 0, true, 0, 0)) {
			if (!CommonUtil.checkNetwork(context)) {
				ToastUtil.showToast(context, getResources().getString(
						R.string.network_disabled));
				return;
			}
		} else {
			return;
		}

		if (actionListener != null) {
			actionListener.onCommentSelected(null);
		}
	}

    private void initViews() {
        rootView = LayoutInflater.from(context).inflate(R.layout.baby_detail_item_pic_iv, this);
        portraitView = (ImageView) rootView.findViewById(R.id.feed_portrait_iv);
        nameView = (TextView) rootView.findViewById(R.id.feed_name_iv);
        contentView = (ExpressionTextView) rootView.findViewById(R.id.feed_content_iv);
        picView = (ImageView) rootView.findViewById(R.id.pic_view_iv);
        rankView = (TextView) rootView.findViewById(R.id.baby_tv_rank_iv);
        gapView = (TextView) rootView.findViewById(R.id.baby_tv_gap_iv);
        dateView = (TextView) rootView.findViewById(R.id.feed_date_iv);
        praiseView = (TextView) rootView.findViewById(R.id.layout_good_iv);
        commentView = (TextView) rootView.findViewById(R.id.feed_comment_iv);
        shareView = (TextView) rootView.findViewById(R.id.layout_share_iv);
        flowerCountView = (TextView) rootView.findViewById(R.id.feed_flower_count_iv);
        flowerWatchView = (TextView) rootView.findViewById(R.id.feed_flower_watch_iv);
    }

	final void onPraiseClick(View view) {
		// The praise request starts only when loginIfNeeded returns true, and its outcome goes to
		// VoteResultCallback.
		if (LoginCheckUtil.getInstance().loginIfNeeded(context)) {

			MomshowControl.getInstance().praiseShow(context, showInfo,
					new VoteResultCallback(this));
		}
	}
	
	private void bindData() {
       // Every step except bindFlower dereferences showInfo, so setData with null throws at this
       // first step.
       adjustPicSize();
        bindName();
        bindContent();
        bindDate();
        bindAvatar();
        bindPicture();
        bindPraise();
        bindRank();
        bindGap();
        bindShare();
        bindComment();
        bindFlower();
    }
	
	private void bindFlower() {
		flowerCountView.setText( showInfo == null ? "" : showInfo.getFlowerCount() + "");
		// The saved total score is passed as the flower type and stays fixed in the listener until
		// the next bind.
		final int flowerType = ScoreManager.getInstance().getSavedTotalScore();
		
		flowerCountView.setOnClickListener(new FlowerClickListener(this, flowerType));
		
		flowerWatchView.setOnClickListener(new FlowerListClickListener(this));
	}
	
	private void bindShare() {
		shareView.setOnClickListener(new ShowClickListener(this));
	}

	private void bindComment() {
		int commCount = showInfo.getCommCount();
		commentView.setText(commCount + "");
		commentView.setOnClickListener(new CommentClickListener(this));
	}

	private void bindPraise() {
		int count = showInfo.getPraiseCount();
		praiseView.setText(count + "");
		praiseView.setOnClickListener(new PraiseClickListener(this));
	}

	private int getImageWidth() {
		// The context must be an Activity, because the window manager comes from a cast.
		DisplayMetrics metrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(metrics);

		// This is two thirds of the screen width: for example, 1080 pixels gives 720. Integer math
		// drops any remainder.
		return metrics.widthPixels * 2 / 3;
	}

	private void bindGap() {
		int gap = showInfo.getPraiseShort();
		String text = context.getString(R.string.babyshow_detal_rankgap, gap);
		SpannableStringBuilder b = new SpannableStringBuilder(text);
		ForegroundColorSpan blue = new ForegroundColorSpan(context
				.getResources().getColor(R.color.babyshow_detail_praise));
		// The span starts where the number first appears and stops before the last character,
		// which stays uncolored. The formatted text must contain the number.
		int start = text.indexOf(String.valueOf(gap));
		int end = text.length() - 1;
		b.setSpan(blue, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		gapView.setText(b);
	}

	private void bindRank() {
		rankView.setText(showInfo.getRank() + "");
	}

	private void bindName() {
		String name = showInfo.getUsername();
		nameView.setText(name);
	}
	
	private void bindContent() {
		String content = showInfo.getContent();
		contentView.setText(content);
	}

	private void bindPicture() {
		String pictureUrl = showInfo.getShowPicUrl();
		String picUrl = Picture.getPictureUrl(pictureUrl,
				Picture.PICTURE.PHONE_PIC_FEED_MID);
		// The image loads from the mid-size URL derived here, while the click listener gets the
		// raw URL from showInfo.
		CommonUtil.setImageByUrl(picUrl, picView.getDrawable(),
				picView, PostProcess.POSTEFFECT.ORIGINAL);
		picView.setOnClickListener(new PictureClickListener(this, pictureUrl));
	}

	private void bindDate() {
		long createTime = showInfo.getCreateAt();
		long now = System.currentTimeMillis();
		long diff = now - createTime;
		if (diff < 60 * 60 * 1000L) {
			long minute = diff / (60 * 1000L);
			// Under a minute shows as 1 minute, and so does a createAt in the future, with its
			// negative diff. 150000 ms gives 2.
			if (minute <= 0)
				minute = 1;
			dateView.setText(minute
					+ getResources().getString(
							R.string.feed_publish_befor_minute));
		} else if (diff < 24 * 60 * 60 * 1000L) {
			// Hours are whole and rounded down: 5.9 hours shows 5.
			long hour = diff / (60 * 60 * 1000L);
			dateView.setText(hour
					+ getResources().getString(R.string.feed_publish_befor_hour));
		} else if (diff < 2 * 24 * 60 * 60 * 1000L) {
			String yestodayDate = CommonUtil.getDateOfYesterday();
			String feedDate = DateFormat.format("yyyy-MM-dd", createTime)
					.toString();
			// Between 24 and 48 hours old, a post whose yyyy-MM-dd date matches yesterday's date
			// is labelled yesterday. Otherwise it shows 2 days.
			if (yestodayDate.equals(feedDate)) {
				dateView.setText(getResources().getString(
						R.string.feed_publish_yestoday));
			} else {
				dateView.setText("2"
						+ getResources().getString(
								R.string.feed_publish_befor_day));
			}
		} else {
			// Days are whole and rounded down: 3.5 days shows 3.
			long day = diff / (24 * 60 * 60 * 1000L);
			dateView.setText(day
					+ getResources().getString(R.string.feed_publish_befor_day));
		}
	}

	private void bindAvatar() {
		int gender = 0;
		// The gender code is 1 only for MALE. Any other value gives 0.
		if (showInfo.getGender() == Gender.GENDER.MALE) {
			gender = 1;
		}
		String userPicUrl = showInfo.getUserPicUrl();
		BabyMainUtils.loadImage(portraitView, gender, userPicUrl);
	}

	public int dpToPx(Context context, float dp) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to the nearest pixel: 70 dp at density 1.5 gives
		// 105.5, then 105.
		return (int) (dp * scale + 0.5f);
	}

	protected void adjustPicSize() {
		int maxWidth = getImageWidth();
		int width = showInfo.getShowPicWidth();
		int height = showInfo.getShowPicHeight();
		// One factor for both sides keeps the aspect ratio and fits the longer side to maxWidth,
		// scaling small pictures up too. With maxWidth 720, 1440x960 becomes 720x480 and 300x600
		// becomes 360x720.
		float scale = Math.min(((float) maxWidth) / width,
				((float) maxWidth) / height);
		// A zero width or height makes the float division give infinity instead of throwing, and
		// the branch below discards that scale.
		float w = scale * width;
		float h = scale * height;
		// unknown picture size: use a fixed square instead
		if ((width == 0) || (height == 0)) {
			android.view.ViewGroup.LayoutParams lp = picView.getLayoutParams();
			// The fallback square is 70 dp rounded to pixels and then doubled: 210 pixels at
			// density 1.5.
			lp.width = dpToPx(context, 70) * 2;
			lp.height = dpToPx(context, 70) * 2;
			picView.setLayoutParams(lp);
		} else {
			android.view.ViewGroup.LayoutParams lp = picView.getLayoutParams();
			lp.width = (int) w;
			lp.height = (int) h;
			picView.setLayoutParams(lp);
		}
	}

	public void setCommentDetailActionListener(CommentActionListener listener) {
		this.actionListener = listener;
	}

	public void setData(ShowInfo showInfo) {
		this.showInfo = showInfo;
		bindData();
	}
	
}
