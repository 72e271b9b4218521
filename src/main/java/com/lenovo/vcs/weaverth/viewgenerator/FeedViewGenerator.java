/*
 * Runs a navigation tab holding a two-page pager: page 0 is reached through the anon button, page
 * 1 through the sm button, with a slider drawn under the selected button. createView inflates the
 * root layout, and onShow then finds every other view inside it, so createView must run first.
 * onShow also sets the red dots from shared preferences and registers two broadcast receivers,
 * which attach releases along with the page helpers. initAnonPager and initSMPager build a helper
 * for each page from a page view. Menu clicks, activity results and feed reloads go to the helper
 * of the page now shown. The launch intent and new intents can switch the page and open that
 * page's menu through their extras.
 */
package com.lenovo.vcs.weaverth.viewgenerator;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.anon.AnonListUIHelper;
import com.lenovo.vcs.weaverth.anon.FeedViewPager;
import com.lenovo.vcs.weaverth.anon.FeedViewPagerAdapter;
import com.lenovo.vcs.weaverth.anon.LoginChangeReceiver;
import com.lenovo.vcs.weaverth.anon.widget.SliderViewOnDraw;
import com.lenovo.vcs.weaverth.bi.WeaverInterfaceRecorder;
import com.lenovo.vcs.weaverth.bi.WeaverRecorder;
import com.lenovo.vcs.weaverth.feed.ui.FeedListUIHelper;
import com.lenovo.vcs.weaverth.main.NavigationActivity;
import com.lenovo.vcs.weaverth.main.NavigationTab;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vcs.weaverth.phone.ui.util.toast.AnimatorToast;
import com.lenovo.vcs.weaverth.util.LoginCheckUtil;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;

public class FeedViewGenerator implements NavigationTab {

	public static final String tag = "FeedViewGenerator";
	
	/**
	 * Pager item indices; they are compared with mViewPager.getCurrentItem(), and the same 0 or 1
	 * is the suffix of the "FeedViewPager" page-view names that are recorded.
	 */
	public static final int FEED_ANON_PAGE = 0;
	public static final int FEED_SM_PAGE = 1;
	
	private NavigationActivity mActivity = null;
	private View mRootView = null;

	private View mAnonBtn = null;
	private View mSmBtn = null;
	private SliderViewOnDraw mSliderViewOnDraw = null;
	
	private FeedViewPager mViewPager = null;
	private FeedViewPagerAdapter mPagerAdapter = null;
	
	/**
	 * Red-dot views, shown or hidden from counts and flags stored in shared preferences.
	 */
	private View mSmNewFeed = null;
	private View mSmNewComment = null;
	private View mAnonNewComment = null;
	
	/**
	 * Both helpers stay null until initSMPager or initAnonPager gets a non-null page view.
	 * jumpToAnoOrSmPage with "show_menu", refreshAfterLogin and selectFeedTabAndShowMenuDialog use
	 * them without a null check, so they need the helper to exist.
	 */
	private FeedListUIHelper mFeedListUIHelper = null;
	private AnonListUIHelper mAnonListUIHelper = null;
	private LoginChangeReceiver mLoginReceiver = null;
	
	@Override
	public View createView(NavigationActivity activity) {
		mActivity = activity;
		Log.d(tag, "createTabLayout");

		// Inflated with no parent and not attached; the caller places the returned view.
		mRootView = LayoutInflater.from(activity).inflate(R.layout.activity_feed_main, null, false);
		return mRootView;
	}

	@Override
	public void onShow() {
		Log.d(tag, "init");		

		// initBtn comes before initViewPager because initViewPager applies the launch intent,
		// which selects a button and moves the slider. initFeedRedDot comes before the three
		// update calls, which set visibility on those views without null checks.
		initBtn();
		initViewPager();		
		initMenuBtn();
		initFeedRedDot();
		updateSmNewFeedBySp();
		updateSmNewCommentBySp();
		updateAnonNewCommentBySp();
		registerSmNewFeedAndCommentReceiver();
		registerLoginReceiver();
		
	}
	
	@Override
	public void bindTab(NavigationTab vg) {
		Log.d(tag, "postInit");
		
	}

	@Override
	public void onHide() {
		Log.d(tag, "selectThisTab");
		// After 200 ms on the main thread, the buttons and slider are re-synced to the current
		// page without animation. As a side effect, page-view leave and enter events are also
		// recorded.
		Handler handler = new Handler(mActivity.getMainLooper()); 
		handler.postDelayed(new Runnable(){

				@Override
				public void run() {
					setSliderStatusbyViewPager(false);				
				}
	        	
        }, 200);
	}

	@Override
	public void refresh() {
		Log.d(tag, "leaveThisTab");
		// Records leaving both pager pages, whichever one is shown.
		WeaverInterfaceRecorder.getInstance().recordLeavePageView("FeedViewPager0");
		WeaverInterfaceRecorder.getInstance().recordLeavePageView("FeedViewPager1");
	}

	@Override
	public void attach(NavigationActivity activity) {
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered, so this must follow onShow and run at most once per registration.
		if (mFeedListUIHelper!=null) {
			mFeedListUIHelper.dataHelper.destroy();
			mFeedListUIHelper.unregisterNetworkChangeReceiver();
		}
		if (mAnonListUIHelper!=null) {
			mAnonListUIHelper.release();
		}
		unRegisterSmNewFeedAndCommentReceiver();
		unRegisterLoginReceiver();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(tag, "onActivityResult requestCode:" + requestCode + " resultCode:" + resultCode);
		// Only item 0 goes to the anon helper; every other item goes to the sm helper. Nothing
		// happens while the chosen helper is null.
		if(mViewPager.getCurrentItem()==FEED_ANON_PAGE){
			if (mAnonListUIHelper!=null) {
				mAnonListUIHelper.onActivityResult(requestCode, resultCode, data);
			}
		}else{
			if (mFeedListUIHelper!=null) {
				mFeedListUIHelper.onActivityResult(requestCode, resultCode, data);
			}
		}
	}
	
	@Override
	public void onNewIntent(Intent intent) {
		// The page switch runs first, so the reload below acts on the page the intent just
		// selected.
		jumpToAnoOrSmPage(intent);
		refreshAfterLogin(intent);
	}
	
	private void refreshAfterLogin(Intent intent) {
		int action = intent.getIntExtra("action", -1);
		// action 26: refresh the current page after login
		if(action != -1 && action == 26){
			// Only the visible page reloads; an item that is neither 0 nor 1 reloads nothing.
			int page = mViewPager.getCurrentItem();			
			if(page == FEED_ANON_PAGE){
				mAnonListUIHelper.dataHelper.loadFeeds();
			}else if(page == FEED_SM_PAGE){
				mFeedListUIHelper.dataHelper.loadFeeds();
			}
		}
	}
	
	/**
	 * Called by LoginChangeReceiver when a login finishes: the visible page reloads its feeds.
	 */
	public void refreshGroupView() {
		// Unlike refreshAfterLogin, this checks the helpers for null, and any item other than 0
		// reloads the sm helper.
		if (mViewPager.getCurrentItem() == FEED_ANON_PAGE) {
			if (mAnonListUIHelper != null) {
				mAnonListUIHelper.dataHelper.loadFeeds();
			}
		} else if (mFeedListUIHelper != null) {
			mFeedListUIHelper.dataHelper.loadFeeds();
		}
	}

	private void jumpToAnoOrSmPage(Intent intent) {
		// Example: change_page=true, warn_photo=1, show_menu=true selects the sm button without
		// animation, moves the pager to item 1 and toggles the sm menu. A missing "warn_photo"
		// means page 0, and values other than 0 or 1 do nothing.
		boolean changePage = intent.getBooleanExtra("change_page", false);
		if(changePage){
			int page = intent.getIntExtra("warn_photo", 0);
			boolean isShowMenu = intent.getBooleanExtra("show_menu", false);
			if(page == FEED_SM_PAGE){
				// The button and slider are set without animation before the pager moves. If the
				// pager then reports a page change, onPageSelected selects the button again with
				// animation.
				setSmBtnSelect(false);
				setSMPagerShow();
				if(isShowMenu){
					mFeedListUIHelper.toggleRayMenu();
				}
			}else if(page == FEED_ANON_PAGE){ //0 -- 首页匿名页面
				setAnonBtnSelect(false);
				setAnonPagerShow();
				if(isShowMenu){
					mAnonListUIHelper.toggleRayMenu();
				}
			}
		}
	}
	
	@Override
	public void setSelected(boolean isCurrentTab) {
		// Records entering the page named after the current item; for example, item 1 gives
		// "FeedViewPager1". isCurrentTab is not read.
		WeaverInterfaceRecorder.getInstance().recordEnterPageView("FeedViewPager" + mViewPager.getCurrentItem());
	}

	@Override
	public int isSameOperation(IOperation op) {
		return 0;
	}

	@Override
	public int compareOperations(IOperation op1,IOperation op2){
		return 0;		
	}

	@Override
	public String getName() {
		return null;
	}


	@Override
	public void onDestroy() {
		// Cancels pending animated toasts and records leaving both pages.
		AnimatorToast.cancelAllAnimatorToast();
		WeaverInterfaceRecorder.getInstance().recordLeavePageView("FeedViewPager0");
		WeaverInterfaceRecorder.getInstance().recordLeavePageView("FeedViewPager1");
	}
	
	private void initBtn() {
		mAnonBtn = mRootView.findViewById(R.id.feed_anon_btn);

		mRootView.findViewById(R.id.feed_anon_btn_layout).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setAnonBtnSelect(true);
				setAnonPagerShow();
			}

		});
		
		mSmBtn = mRootView.findViewById(R.id.feed_sm_btn);

		mRootView.findViewById(R.id.feed_sm_btn_layout).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The intent carries page 1 in "warn_photo", the extra that jumpToAnoOrSmPage
				// reads. The local switch to the sm page happens only when the login check returns
				// true.
				Intent intent = new Intent("com.lenovo.vcs.weaverth.main.NavigationActivity");
				intent.putExtra("warn_photo", 1);
				intent.putExtra("target_tab", 1);
				boolean isSkip = LoginCheckUtil.getInstance().loginThenStartWithOptions(mActivity, intent, false, 0, 
						true, R.drawable.login_hint_share, R.string.login_hint_share);
				if(isSkip){
					setSmBtnSelect(true);
					setSMPagerShow();
				}
			}

		});
		
		mSliderViewOnDraw = (SliderViewOnDraw) mRootView.findViewById(R.id.feed_slider);
	}
	
	private void initMenuBtn() {
		mRootView.findViewById(R.id.menu).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Forwards to the helper of the visible page; clicks do nothing until that helper
				// exists.
				if (mViewPager.getCurrentItem()==FEED_ANON_PAGE) {
					if (mAnonListUIHelper!=null) {
						mAnonListUIHelper.onMenuButtonClick();
					}
				}else{
					if (mFeedListUIHelper!=null) {
						mFeedListUIHelper.onMenuButtonClick();
					}
				}
			}
		});
		
	}
	
	private void initFeedRedDot() {
		mSmNewFeed = mRootView.findViewById(R.id.new_feed);
		mSmNewComment = mRootView.findViewById(R.id.new_comment);
		mAnonNewComment = mRootView.findViewById(R.id.anon_new_comment);
	}
	
	private void initViewPager() {
		// The cast needs the layout's feed_view_pager view to be a FeedViewPager.
		mViewPager = (FeedViewPager) mRootView.findViewById(R.id.feed_view_pager);
		
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {
				
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}

			@Override
			public void onPageSelected(int position) {
				// On a real page change the button and slider animate. The helper's boolean result
				// then decides whether the stored comment count is broadcast again.
				switch (position) {
				case FEED_ANON_PAGE: {
					//anon feed list ui
					setAnonBtnSelect(true);					
					if(mAnonListUIHelper!=null && mAnonListUIHelper.refreshOnFirstShow()){
						showAnonNewComment();
					}
					break;
				}
				case FEED_SM_PAGE: {					
					setSmBtnSelect(true);					
					if(mFeedListUIHelper!=null && mFeedListUIHelper.selectThisTab()){
						showSmNewComment();
					}
					break;
				}
				default : {	
					break;
				}
				}
			}
		});
		
		// The launch intent is applied after setAdapter so that setCurrentItem has pages to move
		// to.
		mPagerAdapter = new FeedViewPagerAdapter(this);
		mViewPager.setAdapter(mPagerAdapter);
		jumpToAnoOrSmPage(mActivity.getIntent());
	}
	
	public void initAnonPager(View parentView) {
		// Skipped when no page view is given or createView has not run.
		if (null == parentView || null == mRootView) {
			return;
		}
		mAnonListUIHelper = new AnonListUIHelper(mActivity, parentView, 0);
		// onPageSelected does not fire for a page that is already current, so the first-show
		// refresh and the comment broadcast are done here.
		if(mViewPager.getCurrentItem()==FEED_ANON_PAGE){
			mAnonListUIHelper.refreshOnFirstShow();
			showAnonNewComment();
		}
	}
	
	public void initSMPager(View parentView) {
		if (null == parentView || null == mRootView) {
			return;
		}
		
		mFeedListUIHelper = new FeedListUIHelper(mActivity, parentView);
		// Same first-show handling as initAnonPager, for the sm page.
		if(mViewPager.getCurrentItem()==FEED_SM_PAGE){
			mFeedListUIHelper.selectThisTab();
			showSmNewComment();
		}
	}
	
	private void setAnonBtnSelect(boolean needAnima) {
		// Records the click, the leaving of page 1 and, at the end, the entering of page 0. When
		// the slider exists, mAnonBtn must be non-null because its parent is the slider's target.
		WeaverRecorder.getInstance(YouyueApplication.getYouyueAppContext()).recordAct("E1286", "E1289", "P1054");//[匿名/私聊通用] 点击匿名tab   
		WeaverInterfaceRecorder.getInstance().recordLeavePageView("FeedViewPager1");	
		// slider animation type: 0 animated, 2 without animation
		int animationType = 0;
		if(!needAnima){
			animationType = 2;
		}
		if(mAnonBtn!=null){
			mAnonBtn.setSelected(true);
		}
		if(mSmBtn!=null){
			mSmBtn.setSelected(false);
		}
		if(mSliderViewOnDraw!=null){
			mSliderViewOnDraw.moveToDestin((View) mAnonBtn.getParent(), animationType, R.color.feed_slider_color);
		}	
		WeaverInterfaceRecorder.getInstance().recordEnterPageView("FeedViewPager0");
	}
	
	private void setSmBtnSelect(boolean needAnima) {
		// Mirror of setAnonBtnSelect: records leaving page 0 and entering page 1, and needs mSmBtn
		// whenever the slider exists.
		WeaverRecorder.getInstance(YouyueApplication.getYouyueAppContext()).recordAct("E1286", "E1290", "P1055");//[匿名/私聊通用] 点击陌生人tab    
		WeaverInterfaceRecorder.getInstance().recordLeavePageView("FeedViewPager0");
		// slider animation type: 0 animated, 2 without animation
		int animationType = 0;
		if(!needAnima){
			animationType = 2;
		}
		
		if(mSmBtn!=null){
			mSmBtn.setSelected(true);
		}
		if(mAnonBtn!=null){
			mAnonBtn.setSelected(false);
		}
		if(mSliderViewOnDraw!=null){
			mSliderViewOnDraw.moveToDestin((View) mSmBtn.getParent(), animationType, R.color.feed_slider_color);
		}
		WeaverInterfaceRecorder.getInstance().recordEnterPageView("FeedViewPager1");
	}
	
	private void setSliderStatusbyViewPager(boolean needAnima) {
		// Any item other than 0 is treated as the sm page.
		if(mViewPager.getCurrentItem()==FEED_ANON_PAGE){			
			setAnonBtnSelect(needAnima);
		}else{			
			setSmBtnSelect(needAnima);
		}
	}
	
	private void setAnonPagerShow() {
		if (null != mViewPager) {
			mViewPager.setCurrentItem(FEED_ANON_PAGE);
		}
	}
	
	private void setSMPagerShow() {
		if (null != mViewPager) {
			mViewPager.setCurrentItem(FEED_SM_PAGE);
		}
	}
	
	public View getRootView(){
		return mRootView;
	}
	
	public NavigationActivity getNavigationActivity() {
		return mActivity;
	}
	
	private SmNewFeedAndCommentReceiver mSmNewFeedAndCommentReceiver;
	/**
	 * A missing "feed_has_new_feed" key counts as false and hides the dot.
	 */
	private void updateSmNewFeedBySp() {
		SharedPreferences sp = YouyueApplication.getYouyueAppContext()
				.getSharedPreferences("feed_preference",
						Context.MODE_PRIVATE);
		boolean hasNewFeed = sp.getBoolean("feed_has_new_feed", false);
		if (hasNewFeed) {
			mSmNewFeed.setVisibility(View.VISIBLE);
		} 
		else {
			mSmNewFeed.setVisibility(View.GONE);
		}
	}

	private void updateSmNewCommentBySp() {
		final SharedPreferences sp = YouyueApplication.getYouyueAppContext()
				.getSharedPreferences("newcomment2",
						Context.MODE_PRIVATE);
		final int count = sp.getInt("count",
				0);
		// For example, a stored count of 3 shows the dot, while 0, a negative value or a missing
		// key hides it.
		mSmNewComment.setVisibility(count <= 0 ? View.GONE : View.VISIBLE);
	}

	private void showSmNewComment() {
		final SharedPreferences sp = YouyueApplication.getYouyueAppContext()
				.getSharedPreferences("newcomment2",
						Context.MODE_PRIVATE);
		final int count = sp.getInt("count",
				0);
		// The stored count is sent again on the comment push action with type 2 and needupdate 0;
		// a count of 0 sends nothing. Type 2 matches the "newcomment2" preferences read here.
		if (count > 0) {
			Intent intent = new Intent();
			intent.setAction("com.lenovo.vcs.weaverth.contacts.push.comment");
			intent.putExtra("type",
					2);
			intent.putExtra("count", count);
			intent.putExtra("needupdate", 0);			
			YouyueApplication.getYouyueAppContext().sendBroadcast(intent);

		}
	}
	
	private void updateAnonNewCommentBySp() {
		final SharedPreferences sp = YouyueApplication.getYouyueAppContext()
				.getSharedPreferences("newcomment7",
						Context.MODE_PRIVATE);
		final int count = sp.getInt("count",
				0);
		mAnonNewComment.setVisibility(count <= 0 ? View.GONE : View.VISIBLE);
	}

	private void showAnonNewComment() {
		final SharedPreferences sp = YouyueApplication.getYouyueAppContext()
				.getSharedPreferences("newcomment7",
						Context.MODE_PRIVATE);
		final int count = sp.getInt("count",
				0);
		// Same as showSmNewComment, but with type 7 and the "newcomment7" preferences.
		if (count > 0) {
			Intent intent = new Intent();
			intent.setAction("com.lenovo.vcs.weaverth.contacts.push.comment");
			intent.putExtra("type",
					7);
			intent.putExtra("count", count);
			intent.putExtra("needupdate", 0);
			YouyueApplication.getYouyueAppContext().sendBroadcast(intent);
		}
	}

	class SmNewFeedAndCommentReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if("com.lenovo.vctl.weaverth.action.newcommentchanged".equals(action)) {
				// Type 2 refreshes the sm comment dot. Any other type, including a missing extra
				// read as -1, refreshes the anon dot.
				int type = intent.getIntExtra("type", -1);
				if (type == 2) {
					updateSmNewCommentBySp();
				}
				else {
					updateAnonNewCommentBySp();
				}
			} 
			else if ("com.lenovo.vctl.weaverth.action.has.new.feed".equals(action)) {
				// The new-feed action only refreshes the sm new-feed dot.
				updateSmNewFeedBySp();
			}
		}

	}
	
	private void registerSmNewFeedAndCommentReceiver() {
		// A new receiver object is made on each call, replacing the field, so unregistering only
		// reaches the last one.
		mSmNewFeedAndCommentReceiver = new SmNewFeedAndCommentReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.lenovo.vctl.weaverth.action.newcommentchanged");
		filter.addAction("com.lenovo.vctl.weaverth.action.has.new.feed");
		mActivity.registerReceiver(mSmNewFeedAndCommentReceiver, filter);
	}
	
	private void unRegisterSmNewFeedAndCommentReceiver() {
		mActivity.unregisterReceiver(mSmNewFeedAndCommentReceiver);
	}
	
	public void selectFeedTabAndShowMenuDialog() {
		// Same steps as an intent with page 1 and "show_menu", but mFeedListUIHelper must already
		// exist.
		setSmBtnSelect(false);
		setSMPagerShow();
		mFeedListUIHelper.toggleRayMenu();		
	}
	
	private void registerLoginReceiver(){
		// The login receiver is created once, given this generator, and reused across
		// registrations.
		if(mLoginReceiver == null){
			mLoginReceiver = new LoginChangeReceiver(this);
		}
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.lenovo.vcs.processlogout");
		filter.addAction("com.lenovo.vcs.phone.weaverth.login.finish");
		mActivity.registerReceiver(mLoginReceiver, filter);
	}
	
	private void unRegisterLoginReceiver(){
		mActivity.unregisterReceiver(mLoginReceiver);
	}
	 
	/**
	 * Has no effect before initViewPager has set mViewPager.
	 */
	public void setFeedViewPagerScrollEnable(boolean flag){
		if(mViewPager != null){
			mViewPager.setScrollEnable(flag);
		}
	}
	
	/**
	 * Both select methods move the slider without animation; a real page change still triggers the
	 * animated selection in onPageSelected.
	 */
	public void selectAnonTab(){
		setAnonBtnSelect(false);
		setAnonPagerShow();
	}
	
	public void selectFeedTab(){
		setSmBtnSelect(false);
		setSMPagerShow();
    }

	/**
	 * Unread message count from MessageManager; this feed tab has no message page to show it on.
	 */
	public void setUnreadCount(int count) {
	}
}
