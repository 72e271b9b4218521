/*
 * Shows one baby-show entry: the constructor inflates a fixed layout, then setData stores a
 * ShowInfo and fills each view from it, attaching one click listener per action. The listener
 * classes in this package keep a reference back to this view. They read its package-private
 * showInfo and context, and rewrite praiseView or flowerCountView when a network result arrives.
 * setData must run before any click, because the listeners read showInfo. The context is cast to
 * Activity for screen metrics and sharing.
 */
package com.lenovo.vcs.weaverth.babyshow.detail;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.format.DateFormat;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.vcs.emoj.expression.ExpressionTextView;
import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.babyshow.data.BabyshowControl;
import com.lenovo.vcs.weaverth.babyshow.main.BabyMainUtils;
import com.lenovo.vcs.weaverth.cache.model.ShowInfo;
import com.lenovo.vcs.weaverth.feed.comment.ui.CommentActionListener;
import com.lenovo.vcs.weaverth.score.ScoreManager;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vcs.weaverth.util.LoginCheckUtil;
import com.lenovo.vcs.weaverth.util.ToastUtil;
import com.lenovo.vctl.weaverth.model.Gender;
import com.lenovo.vctl.weaverth.model.Picture;
import com.lenovo.vctl.weaverth.phone.helper.imageloader.PostProcess;

public class BabyDetailItemView extends RelativeLayout {
	    
	    /**
	     * Package-private so the listener classes can read it. It stays null until setData, and a
	     * successful praise writes the new count back into it.
	     */
	    ShowInfo showInfo;
		/**
		 * getImageWidth and the share listener cast this to Activity, so the view has to be built
		 * with an Activity context.
		 */
		Context context;
	
	    private View rootView;
	
	    private ImageView portraitView;
	    private TextView nameView, rankView;
	    
	    private TextView gapView;
	    
	    private ExpressionTextView contentView;
	    private ImageView picView;
	    private TextView dateView;
	    
	    /**
	     * Package-private because PraiseResultListener rewrites its text after a successful vote.
	     */
	    TextView praiseView;
	    private TextView commentView,shareView;
	    
	    /**
	     * Package-private because FlowerResultListener refreshes it after a flower is sent.
	     */
	    TextView flowerCountView;
	    
	    private TextView flowerWatchView;
	    
	    /**
	     * Set from outside; onCommentClick skips notifying while it is null.
	     */
	    private CommentActionListener commentListener;
	    
	    public BabyDetailItemView(final Context context) {
	        super(context);
	        
	        this.context = context;
	        
	        initViews();
	    }

	    /**
	     * Three gates in order: the login helper must return true, then the network must be up
	     * (otherwise a toast is shown), and only then is the listener told, with a null selection.
	     */
	    final void onCommentClick(View view) {
	    	if (LoginCheckUtil.getInstance().loginThenStartWithOptions(view.getContext(), null, false, 0, true, 0, 0)) {
	    		if (!CommonUtil.checkNetwork(context)) {
	    			ToastUtil.showToast(context, getResources().getString(R.string.network_disabled));
	    		} else if (commentListener != null) {
	    			commentListener.onCommentSelected(null);
	    		}
	    	}
	    }
	
	    private void initViews() {
	    	// Inflating with this as the root attaches the layout to this RelativeLayout, so the
	    	// lookups below search inside it.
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
	        shareView = (TextView)rootView.findViewById(R.id.layout_share_iv);
	        
	        flowerCountView = (TextView)rootView.findViewById(R.id.feed_flower_count_iv);
	        
	        flowerWatchView = (TextView)rootView.findViewById(R.id.feed_flower_watch_iv);
	        
	    }

	    /**
	     * Does nothing when logged out. The reply goes to PraiseResultListener, which updates
	     * praiseView and showInfo.
	     */
	    final void onPraiseClick(View view) {
	    	if (LoginCheckUtil.getInstance().isLoggedIn()) {
	    		BabyshowControl.getInstance().praiseNet(context, 0, showInfo.getObjectId(), new PraiseResultListener(this));
	    	}
	    }
	 
	    private void bindData() {
	        
	        // Sizes the picture view before bindPicture requests the image into it.
	        adjustPicSize();
	        
	        bindUsername();
	        
	        bindContent();
	        
	        bindDate();
	        
	        bindPortrait();
	        
	        bindPicture();
	        
	        bindPraise();
	        
	        bindRank();
	        
	        bindRankGap();
	        
	        bindShare();
	        
	        bindComment();
	        
	        bindFlowerCount();
	        
	    }
	    
	    private void bindFlowerCount() {
	    	
	    	// Shows an empty string when showInfo is null.
	    	flowerCountView.setText(showInfo==null?"":""+showInfo.getFlowerCount());
	    	
	    	// The score is read once, at bind time, so a later click sends the value saved then
	    	// rather than the value current at click time.
	    	int score = ScoreManager.getInstance().getSavedTotalScore();
	    	
	    	flowerCountView.setOnClickListener(new FlowerClickListener(this, score));
	    	
	    	flowerWatchView.setOnClickListener(new FlowerListClickListener(this));
	    }
	    
	    private void bindShare() {
	    	
	    	shareView.setOnClickListener(new ShowDetailClickListener(this));
			
	    }
	    
	    private void bindComment() {
	    	
	    	int count = showInfo.getCommCount();
	    	
	    	commentView.setText(""+count);
	    	commentView.setOnClickListener(new CommentClickListener(this));
	    	
		}
	    
	    private void bindPraise() {
	    	
	    	int count = showInfo.getPraiseCount();
	    	
	    	praiseView.setText(""+count);
	    	praiseView.setOnClickListener(new PraiseClickListener(this));
	    	
		}

		/**
		 * Two thirds of the display width in pixels; a 1080 px wide screen gives 720.
		 */
		private int getImageWidth() {
	    	DisplayMetrics dm = new DisplayMetrics();
			((Activity) context).getWindowManager().getDefaultDisplay()
					.getMetrics(dm);
			
	    	return dm.widthPixels  * 2/3;
		}

		private void bindRankGap() {
	    	
	    	int count = showInfo.getPraiseShort();
	    	
	    	// The praise shortfall is formatted into the string resource, and the span below
	    	// colors it.
	    	String nameTxt = context.getString(R.string.babyshow_detal_rankgap, count);

	    	SpannableStringBuilder style = new SpannableStringBuilder(nameTxt);  
	    	
	    	// highlight from the number up to, but not including, the last character
	    	style.setSpan(  
	    	        new ForegroundColorSpan(context.getResources().getColor(  
	    	                R.color.babyshow_detail_praise)),  
	    	                nameTxt.indexOf(String.valueOf(count)) ,  
	    	                nameTxt.length() - 1,  
	    	                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE  
	    	                );  
			
	    	gapView.setText(style);
		}
		
		private void bindRank() {
			rankView.setText(""+showInfo.getRank());
		}
	
	    private void bindUsername(){
	    	
	    	String name = showInfo.getUsername();
	    	
	    	nameView.setText(name);
	    }
	    
	    private void bindContent() {
	    	    	
	    	String text = showInfo.getContent();
			contentView.setText(text);
		}
	    
	    private void bindPicture(){
	    	
	    	String photoUrl = showInfo.getShowPicUrl();
	    	
	    	CommonUtil.setImageByUrl(Picture.getPictureUrl(photoUrl, Picture.PICTURE.PHONE_PIC_FEED_MID),
	    			picView.getDrawable(),
	    			picView, PostProcess.POSTEFFECT.ORIGINAL);
	    	
	    	picView.setOnClickListener(new PhotoClickListener(this, photoUrl));
	    }
	    
	    private void bindDate(){
	    	long time = showInfo.getCreateAt();

			// Age of the entry in milliseconds.
			long restime = System.currentTimeMillis() - time;
			
			// Under one hour, the age is shown in whole minutes, rounded down and at least 1: 30
			// seconds gives 0, which is raised to 1. An age of 90 minutes goes to the hour branch
			// instead and shows 1.
			if (restime < 1000 * 60 * 60) {

				restime = restime / 60 / 1000;
					
				if(restime <= 0)
					restime = 1;		
				
				dateView.setText(restime + getResources().getString(R.string.feed_publish_befor_minute));

			} else if (restime < 1000 * 60 * 60 * 24) {

				restime = restime / 60 / 60 / 1000;
				dateView.setText(restime + getResources().getString(R.string.feed_publish_befor_hour));

			} else if( restime < 1000 * 60 * 60 * 48) {

				
				// Between 24 and 48 hours the calendar date decides: if it matches yesterday's
				// date string the yesterday label is shown, otherwise a fixed 2 days.
				String yestoday = CommonUtil.getDateOfYesterday();
					
				String wayDate = DateFormat.format("yyyy-MM-dd", time).toString();
					
				if(yestoday.equals(wayDate)) {
					dateView.setText(getResources().getString(R.string.feed_publish_yestoday));
				} else {
					dateView.setText("2" + getResources().getString(R.string.feed_publish_befor_day));
				}
			} else {

				// From 48 hours on, whole days rounded down; 73 hours gives 3.
				restime = restime / 24 / 60 / 60 / 1000;
			    dateView.setText(restime + getResources().getString(R.string.feed_publish_befor_day));
			}
			
	    }
	    
	
	    
	    private void bindPortrait() {
	    	
	        // MALE maps to 1 and every other gender to 0 before the value is passed to loadImage.
	        int sex = (showInfo.getGender()==Gender.GENDER.MALE)?1:0;
	        
	        BabyMainUtils.loadImage(portraitView, sex, showInfo.getUserPicUrl());
	    }
	
	    /**
	     * Rounds to the nearest pixel: 70 dp at density 2.0 gives 140.5, cast to 140.
	     */
	    public int dp2px(Context context, float dp) {
	        float scale = context.getResources().getDisplayMetrics().density;
	        return (int) (dp * scale + 0.5f);
	    }
	
	    protected void adjustPicSize() {
	    	
	    	int screenWidth = getImageWidth();
	    	
	    	int picWidth = showInfo.getShowPicWidth();
	    	int picHeight = showInfo.getShowPicHeight();

	        // Scales the picture so that its longer side equals the target width, keeping the
	        // aspect ratio. With a 720 target, 1000x500 gives min(0.72, 1.44) = 0.72, so 720x360.
	        float imgScale = Math.min((float) screenWidth / picWidth, (float) screenWidth / picHeight);
	        float newWidth = picWidth * imgScale;
	        float newHeight = picHeight * imgScale;
	        
	    	
	        // A zero dimension makes the float division above give infinity instead of throwing.
	        // Those values are ignored here, and the view gets a fixed square of twice 70 dp.
	        if (picWidth == 0 || picHeight == 0) {
	            ViewGroup.LayoutParams params = picView.getLayoutParams();
	            params.width = dp2px(context, 70) * 2;
	            params.height = dp2px(context, 70) * 2;
	            picView.setLayoutParams(params);
	        } else {

	            ViewGroup.LayoutParams params = picView.getLayoutParams();
	            params.width = (int) newWidth;
	            params.height = (int) newHeight;
	            
	            picView.setLayoutParams(params);
	        }

	    }
	    
	    public void setCommentDetailActionListener(final CommentActionListener commentListener) {
	        this.commentListener = commentListener;
	    }

		/**
		 * Replaces the bound item and rebinds every view. Each call creates fresh listeners, so
		 * the captured URL and score match the new item.
		 */
		public void setData(ShowInfo showInfo) {
			this.showInfo = showInfo;
			
			bindData();
		}

		
}
