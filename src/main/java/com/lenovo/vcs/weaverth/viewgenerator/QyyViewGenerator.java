/*
 * Builds a home tab for the navigation activity: a looping banner carousel with dot indicators, a
 * row of shortcut tabs, and a strip of top tips of which one is shown per carousel page.
 * createTabLayout must run first to inflate the layout and create the images and dots. init then
 * loads two flags from shared preferences, attaches the adapter and listeners, and registers a
 * broadcast receiver, which ondestroy unregisters. Top buttons, bottom tabs and carousel taps all
 * lead to the same launcher methods, and most of these pass through LoginCheckUtil before starting
 * an activity. The flags isBindedTV and isAddedQY are shared by the tip display, the carousel
 * click handler and the receiver, which reloads them from preferences.
 */
package com.lenovo.vcs.weaverth.viewgenerator;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.babyshow.data.BabyshowControl;
import com.lenovo.vcs.weaverth.bi.WeaverRecorder;
import com.lenovo.vcs.weaverth.main.NavigationActivity;
import com.lenovo.vcs.weaverth.main.ViewGenerator;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vcs.weaverth.main.entry.MediaEntry;
import com.lenovo.vcs.weaverth.phone.ui.util.dialog.LePopItemDialog;
import com.lenovo.vcs.weaverth.profile.bindingtv.BindingTVActivity;
import com.lenovo.vcs.weaverth.relation.ui.chain.LeUpdateRelationReceiver;
import com.lenovo.vcs.weaverth.util.LoginCheckUtil;
import com.lenovo.vcs.weaverth.view.CropImageView;
import com.lenovo.vcs.weaverth.viewgenerator.qyy.ViewPageAdapter;
import com.lenovo.vctl.weaverth.base.util.Log;
import com.lenovo.vctl.weaverth.config.ConfigManager;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;

import java.util.ArrayList;
import java.util.List;

public class QyyViewGenerator implements ViewGenerator, View.OnClickListener,
		ViewPager.OnPageChangeListener {

	public final static String TAG = QyyViewGenerator.class.getSimpleName();

	/**
	 * Carousel pages 1 to 5 are the real pages; pages 0 and 6 are copies of pages 5 and 1 that let
	 * the carousel wrap around.
	 */
	private final static int POSITION_FIFTH = 5;
	private final static int POSITION_FOURTH = 4;
	private final static int POSITION_THIRTH = 3;
	private final static int POSITION_SECOND = 2;
	private final static int POSITION_FIRST = 1;
	private NavigationActivity mActivity = null;
	private ViewPager mViewPager;
	private RelativeLayout rlTopAddQy;
	private RelativeLayout rlTopShare;
	private RelativeLayout rlTopBindTv;
	private RelativeLayout rlTopCall;
	private RelativeLayout rlTopRemind;
	private RelativeLayout rlTopBabyshow;
	private RelativeLayout rlTopBaidugift;
	
	/**
	 * Created and registered in init, and unregistered in ondestroy.
	 */
	StateChangeReceiver mStateChangeReceiver;

	/**
	 * Both flags come from the "firstLogin" preferences. They decide which tip and which click
	 * action pages 3 and 4 use.
	 */
	private boolean isBindedTV = false;
	private boolean isAddedQY = false;

	private RelativeLayout tab_share;
	private RelativeLayout tab_call;
	private RelativeLayout tab_remind;
	private RelativeLayout tab_anon;
	private RelativeLayout tab_addQy;
	private RelativeLayout tab_bindTV;
	private ViewPageAdapter mAdapter;
	private LinearLayout layout_dots;
	private ImageView visitor_label;

	/**
	 * Seven images, in carousel page order. Index 0 repeats index 5 and index 6 repeats index 1,
	 * for the wrap-around.
	 */
	private int[] imgIdArray;
	private CropImageView[] mImageViews;
	/**
	 * Same length as imgIdArray, but only indexes 1 to 5 get a view, so five dots are shown;
	 * indexes 0 and 6 stay null.
	 */
	private ImageView[] dots;
	LePopItemDialog mShareDialog = null;

	/**
	 * Assigned in init. The receiver reads it later, which is safe because the receiver is
	 * registered only after sp is set.
	 */
	private SharedPreferences sp = null;

	/**
	 * Clears every top tip so that updateTopUI can make exactly one visible.
	 */
	private void hideAllTip() {
		rlTopAddQy.setVisibility(View.GONE);
		rlTopShare.setVisibility(View.GONE);
		rlTopCall.setVisibility(View.GONE);
		rlTopBindTv.setVisibility(View.GONE);
		rlTopRemind.setVisibility(View.GONE);
		rlTopBabyshow.setVisibility(View.GONE);
		rlTopBaidugift.setVisibility(View.GONE);
	}
	
	/**
	 * Listens for a TV-binding success and for relation updates, so the page 3 and page 4 tips can
	 * change while the tab is open.
	 */
	private void registerStateChangeReceiver() {
		mStateChangeReceiver = new StateChangeReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("BINDINGTV_RESULT_SUCCESS");
		filter.addAction(LeUpdateRelationReceiver.UPDATE_RELATION);
		mActivity.registerReceiver(mStateChangeReceiver, filter);
	}

	/**
	 * Android's unregisterReceiver throws if the receiver was never registered, so this requires
	 * that init has already run.
	 */
	private void unRegisterStateChangeReceiver() {
		mActivity.unregisterReceiver(mStateChangeReceiver);
	}

	@Override
	public View createTabLayout(NavigationActivity activity) {
		Log.d(TAG, "createTabLayout");
		// Every launcher method below uses this activity, so the other methods must not be called
		// before this one.
		this.mActivity = activity;

		View rootview = LayoutInflater.from(activity).inflate(
				R.layout.activity_navigation_qyy, null, false);

		mViewPager = (ViewPager) rootview.findViewById(R.id.tab_viewpager);
		layout_dots = (LinearLayout) rootview.findViewById(R.id.layout_dots);
		tab_share = (RelativeLayout) rootview.findViewById(R.id.rl_share);
		tab_call = (RelativeLayout) rootview.findViewById(R.id.rl_call);
		tab_remind = (RelativeLayout) rootview.findViewById(R.id.rl_remind);
		tab_anon = (RelativeLayout) rootview.findViewById(R.id.rl_anon);
		tab_addQy = (RelativeLayout) rootview.findViewById(R.id.rl_addQY);
		tab_bindTV = (RelativeLayout) rootview.findViewById(R.id.rl_bindTV);

		rlTopAddQy = (RelativeLayout) rootview
				.findViewById(R.id.layout_top_addQy);
		rlTopShare = (RelativeLayout) rootview
				.findViewById(R.id.layout_top_share);
		rlTopBindTv = (RelativeLayout) rootview
				.findViewById(R.id.layout_top_bindtv);
		rlTopCall = (RelativeLayout) rootview
				.findViewById(R.id.layout_top_call);
		rlTopRemind = (RelativeLayout) rootview
				.findViewById(R.id.layout_top_remind);
		rlTopBabyshow = (RelativeLayout) rootview
				.findViewById(R.id.layout_top_babyshow);

		rootview.findViewById(R.id.btn_addqy).setOnClickListener(this);
		rootview.findViewById(R.id.btn_share).setOnClickListener(this);
		rootview.findViewById(R.id.btn_bindtv).setOnClickListener(this);
		rootview.findViewById(R.id.btn_call).setOnClickListener(this);
		rootview.findViewById(R.id.btn_remind).setOnClickListener(this);
		rootview.findViewById(R.id.btn_babyshow).setOnClickListener(this);
		rlTopBaidugift = (RelativeLayout) rootview.findViewById(R.id.layout_top_baidugift);
		rootview.findViewById(R.id.btn_baidugift).setOnClickListener(this);

		visitor_label = (ImageView) rootview.findViewById(R.id.visitor_icon);

		// Page order is: copy of remind, Baidu gift, baby show, share/add relation, call/bind TV,
		// remind, copy of Baidu gift.
		imgIdArray = new int[] { R.drawable.qyy_remind_bg, R.drawable.qyy_baidu_gift,
				R.drawable.qyy_babyshow_bg, R.drawable.qyy_share_add_bg,
				R.drawable.qyy_call_binding_bg, R.drawable.qyy_remind_bg, R.drawable.qyy_baidu_gift };

		mImageViews = new CropImageView[imgIdArray.length];

		for (int i = 0; i < mImageViews.length; i++) {
			CropImageView imageView = new CropImageView(mActivity);
			imageView.setRatio(0.3F);
			mImageViews[i] = imageView;
			imageView.setImageResource(imgIdArray[i]);

		}
		// The dots loop skips the two copy pages. Dot 1 starts focused to match the
		// setCurrentItem(1) call in init.
		dots = new ImageView[imgIdArray.length];
		for (int i = 1; i < dots.length - 1; i++) {
			ImageView imageView = new ImageView(mActivity);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(10, 10));
			dots[i] = imageView;

			if (i == 1) {
				dots[i].setBackgroundResource(R.drawable.page_indicator_focused);
			} else {
				dots[i].setBackgroundResource(R.drawable.page_indicator_unfocused);
			}

			LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
					new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT));
			// Adds a horizontal gap of 10 on each side of every dot inside layout_dots.
			mParams.leftMargin = 10;
			mParams.rightMargin = 10;
			layout_dots.addView((View) imageView, mParams);
		}

		return rootview;
	}

	@Override
	public void onClick(View v) {

		// Top-tip buttons and bottom tabs reach the same actions but record different event codes.
		// The baby show and Baidu gift buttons record nothing.
		switch (v.getId()) {

		case R.id.btn_addqy:
			onclickBtnMyQy();
			WeaverRecorder.getInstance(YouyueApplication.getYouyueAppContext()).recordAct("P1056", "E1305", "P1018");
			break;
		case R.id.btn_share:
			onClikBtnShare();
			WeaverRecorder.getInstance(YouyueApplication.getYouyueAppContext()).recordAct("P1056", "E1306", "P1055");
			break;
		case R.id.btn_bindtv:
			tabShareImmdBind();
			WeaverRecorder.getInstance(YouyueApplication.getYouyueAppContext()).recordAct("P1056", "E1307", "P1027");
			break;
		case R.id.btn_call:
			onClickBtnCallImmdCall();
			WeaverRecorder.getInstance(YouyueApplication.getYouyueAppContext()).recordAct("P1056", "E1308", "P1058");
			break;
		case R.id.btn_remind:
			onClickBtnRemind();
			WeaverRecorder.getInstance(YouyueApplication.getYouyueAppContext()).recordAct("P1056", "E1309", "P1057");
			break;
		case R.id.btn_babyshow:
			JumpToBabyShow();
			break;
		case R.id.btn_baidugift:
			onClickBtnBaidugift();
			break;
		case R.id.rl_share:
			onClikBtnShare();
			WeaverRecorder.getInstance(YouyueApplication.getYouyueAppContext())
					.recordAct("P1056", "E1297",
							"P1055");
			break;
		case R.id.rl_call:
			onClickBtnCallImmdCall();
			WeaverRecorder.getInstance(YouyueApplication.getYouyueAppContext())
					.recordAct("P1056", "E1298",
							"P1058");
			break;
		case R.id.rl_remind:
			onClickBtnRemind();
			WeaverRecorder.getInstance(YouyueApplication.getYouyueAppContext())
					.recordAct("P1056", "E1302",
							"P1057");
			break;
		case R.id.rl_anon:
			tabTurnToAnon();
			WeaverRecorder.getInstance(YouyueApplication.getYouyueAppContext())
					.recordAct("P1056", "E1310",
							"P1054");
			break;
		case R.id.rl_addQY:
			onclickBtnMyQy();
			WeaverRecorder.getInstance(YouyueApplication.getYouyueAppContext())
					.recordAct("P1056", "E1311",
							"P1018");
			break;
		case R.id.rl_bindTV:
			tabShareImmdBind();
			WeaverRecorder.getInstance(YouyueApplication.getYouyueAppContext())
					.recordAct("P1056", "E1312",
							"P1027");
			break;
		}

	}

	private void tabTurnToAnon() {
		mActivity.selectAnonTab();
	}

	/**
	 * Opens the TV-binding screen through the login check, using the bind-specific login hint.
	 */
	public void tabShareImmdBind() {
		Intent intent = new Intent(mActivity, BindingTVActivity.class);
		LoginCheckUtil.getInstance().checkLoginAndSkip(mActivity, intent,
				R.drawable.login_hint_bind, R.string.login_hint_bind);
	}

	/**
	 * Builds a new two-item dialog on every call. Each item starts its capture flow and then
	 * dismisses the dialog.
	 */
	private void initShareDialog() {
		mShareDialog = new LePopItemDialog(mActivity);
		List<LePopItemDialog.ItemModel> menuList = new ArrayList<LePopItemDialog.ItemModel>();
		LePopItemDialog.ItemModel videohItem = new LePopItemDialog.ItemModel();
		videohItem.name = mActivity.getString(R.string.qyy_home_share_video);
		videohItem.listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toRecordVideo();
				mShareDialog.dismiss();
			}

		};
		menuList.add(videohItem);
		LePopItemDialog.ItemModel picItem = new LePopItemDialog.ItemModel();
		picItem.name = mActivity.getString(R.string.qyy_home_share_pic);
		picItem.listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toTakePhoto();
				mShareDialog.dismiss();
			}
		};
		menuList.add(picItem);
		mShareDialog.build(menuList);
		mShareDialog.show();
	}

	/**
	 * Requests a single photo. Request code 814 marks the result for whoever handles it; this
	 * class's onActivityResult ignores it.
	 */
	protected void toTakePhoto() {
		Intent intent = new Intent("com.lenovo.vcs.weaverth.photo.select");
		intent.putExtra("max_select_num", 1);
		mActivity.startActivityForResult(intent, 814);
	}

	/**
	 * Opens the media screen in record mode, with "publish_video" as the destination. Request code
	 * 815 marks the result.
	 */
	protected void toRecordVideo() {
		Intent mIntent = new Intent("com.lenovo.vctl.weaverth.action.Chat.media");
		mIntent.putExtra(MediaEntry.MEDIA_VIEW_TYPE,
				MediaEntry.Media_VIEW_TYPE_RECORD);
		MediaEntry entr = new MediaEntry();
		entr.setTo("publish_video");
		mIntent.putExtra(MediaEntry.MEDIA_ENTRY, entr);
		mActivity.startActivityForResult(mIntent, 815);
	}

	private void JumpToBabyShow() {
		Intent intent = new Intent("com.lenovo.vcs.weaverth.babyshow.main.BabyMainActivity");
		mActivity.startActivity(intent);
	}

	/**
	 * This overload is given no intent and returns a boolean. The share dialog opens only when it
	 * returns true, which ties sharing to a logged-in state.
	 */
	private void onClikBtnShare() {
		if (LoginCheckUtil.getInstance().checkLoginAndSkip(mActivity, null,
				false, 0, true, 0, 0)) {
			initShareDialog();
		}
	}

	private void onclickBtnMyQy() {
		Intent intent = new Intent("com.lenovo.vcs.weaverth.contacts.possiblefriend.start.NewFriendsActivity");
		LoginCheckUtil.getInstance().checkLoginAndSkip(mActivity, intent,
				R.drawable.login_hint_default, R.string.login_hint_default);
	}

	private void onClickBtnCallAddQy() {
		Intent intent = new Intent("com.lenovo.vcs.weaverth.relation.ui.chain.RelationActivity");
		LoginCheckUtil.getInstance().checkLoginAndSkip(mActivity, intent,
				R.drawable.login_hint_default, R.string.login_hint_default);
	}

	private void onClickBtnCallImmdCall() {
		Intent intent = new Intent("com.lenovo.vcs.weaverth.relation.ui.contact.ContactActivity");
		LoginCheckUtil.getInstance().checkLoginAndSkip(mActivity, intent,
				R.drawable.login_hint_default, R.string.login_hint_default);
	}

	private void onClickBtnRemind() {
		Intent intent = new Intent("com.lenovo.vcs.weaverth.remind.start.RemindListActivity");
		LoginCheckUtil.getInstance().checkLoginAndSkip(mActivity, intent,
				R.drawable.login_hint_reminder, R.string.login_hint_remind);
	}
	
	/**
	 * 得到百度领好礼链接
	 */
	private void onClickBtnBaidugift(){
		// If the config manager is null, nothing happens. Otherwise the page URL is the HTTP
		// domain followed by the "baidu_lottery" config value, and it opens in a web view that
		// asks for a token.
		ConfigManager config = ConfigManager.getInstance(mActivity.getApplicationContext());
		if(config != null){
			String url = config.getConfigValue("baidu_lottery");
			Intent it = new Intent("com.lenovo.vcs.weaverth.dialog.chat.notifaction.NotifyActivity");
			it.putExtra("YunYingURL",ConfigManager.getHttpDomain(mActivity) + url);
			it.putExtra("WebViewTitle", mActivity.getString(R.string.baidu_lottery_title));
			it.putExtra("useToken", true);
			LoginCheckUtil.getInstance().checkLoginAndSkip(mActivity,it,
					R.drawable.login_hint_reminder, R.string.login_hint_default);
		}
	}
	/**
	 * Wrap-around logic that runs only once scrolling settles. With 7 pages, lastReal is 5.
	 * Landing on page 0 jumps to page 5, and landing on page 6 jumps to page 1, both without
	 * animation.
	 */
	@Override
	public void onPageScrollStateChanged(int state) {
		if (ViewPager.SCROLL_STATE_IDLE == state) {
			int curr = mViewPager.getCurrentItem();
			// Relies on the two copy pages at either end of the adapter; a list without them would
			// jump between wrong pages.
			int lastReal = mViewPager.getAdapter().getCount() - 2;
			if (curr == 0) {
				mViewPager.setCurrentItem(lastReal, false);
			}

			else if (curr > lastReal) {
				mViewPager.setCurrentItem(1, false);
			}
		}
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	/**
	 * Also fires on the silent wrap jumps, so the dots and tips are refreshed again for page 1 or
	 * 5. While page 0 or 6 is showing, no dot is focused.
	 */
	@Override
	public void onPageSelected(int position) {
		setDotsBackground(position);
		updateTopUI(position);
	}

	/**
	 * Shows the tip for a page. Copy pages 0 and 6 get the same tips as pages 5 and 1. For
	 * example, page 3 with isAddedQY false shows the add-relation tip instead of share.
	 */
	private void updateTopUI(int position) {
		hideAllTip();
		switch (position) {
		case 0:
			rlTopRemind.setVisibility(View.VISIBLE);
			break;
		case POSITION_FIRST:
			rlTopBaidugift.setVisibility(View.VISIBLE);
			break;
		case POSITION_SECOND:
			rlTopBabyshow.setVisibility(View.VISIBLE);
			break;
		case POSITION_THIRTH:
			if (isAddedQY) {
				rlTopShare.setVisibility(View.VISIBLE);
			} else {
				rlTopAddQy.setVisibility(View.VISIBLE);
			}
			break;
		case POSITION_FOURTH:
			if (isBindedTV) {
				rlTopCall.setVisibility(View.VISIBLE);
			} else {
				rlTopBindTv.setVisibility(View.VISIBLE);
			}
			break;
		case POSITION_FIFTH:
			rlTopRemind.setVisibility(View.VISIBLE);
			break;
		case 6:
			rlTopBaidugift.setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * Must follow createTabLayout. MODE_MULTI_PROCESS makes the preference reads pick up values
	 * written by other processes.
	 */
	@Override
	public void init() {
		Log.d(TAG, "init");
		sp = mActivity.getSharedPreferences("firstLogin",
				Context.MODE_MULTI_PROCESS);
		isBindedTV = sp.getBoolean("bindingtv",
				false);
		isAddedQY = sp
				.getBoolean("hasrelation", false);

		tab_share.setOnClickListener(this);
		tab_call.setOnClickListener(this);
		tab_remind.setOnClickListener(this);
		tab_anon.setOnClickListener(this);
		tab_addQy.setOnClickListener(this);
		tab_bindTV.setOnClickListener(this);

		mAdapter = new ViewPageAdapter(mImageViews);
		mViewPager.setAdapter(mAdapter);
		// The page-change listener is attached later, so this jump does not call onPageSelected;
		// the explicit updateTopUI(1) call fills that gap.
		mViewPager.setCurrentItem(1);
		updateTopUI(1);

		if (LoginCheckUtil.getInstance().isLoginOrNot()) {
			visitor_label.setVisibility(View.GONE);
		} else {
			visitor_label.setVisibility(View.VISIBLE);
		}

		mViewPager.setOnPageChangeListener(this);
		// Carousel taps use the same flag choices as updateTopUI. Positions 0 and 6 match no case,
		// so taps on a copy page do nothing.
		mAdapter.setViewPagerOnItemClickListener(new ViewPageAdapter.ViewPagerOnItemClickListener() {

			@Override
			public void onClick(View v, int pos) {
				switch (pos) {
				case 1:
					onClickBtnBaidugift();
					break;
				case 2:
					JumpToBabyShow();
					break;
				case 3:

					if (isAddedQY) {
						onClikBtnShare();
					} else {
						onclickBtnMyQy();
					}
					break;
				case 4:

					if (isBindedTV) {
						onClickBtnCallImmdCall();
					} else {
						tabShareImmdBind();
					}
					break;
				case 5:
					onClickBtnRemind();
					break;
				}
			}
		});
		// Registered last, after sp and the views are ready, because onReceive uses both.
		registerStateChangeReceiver();
	}

	/**
	 * Focuses only the dot whose index equals the page. For page 0 or 6, every dot stays
	 * unfocused.
	 */
	private void setDotsBackground(int selectItems) {

		for (int i = 1; i < dots.length - 1; i++) {
			if (i == selectItems) {
				dots[i].setBackgroundResource(R.drawable.page_indicator_focused);
			} else {
				dots[i].setBackgroundResource(R.drawable.page_indicator_unfocused);
			}
		}

	}

	@Override
	public void postInit(ViewGenerator vg) {
		Log.d(TAG, "postInit");
		// Starts the baby show controller once the tab has been set up.
		BabyshowControl.getControl().init();
	}

	@Override
	public void selectThisTab() {
		Log.d(TAG, "selectThisTab");
	}

	@Override
	public void leaveThisTab() {
		Log.d(TAG, "leaveThisTab");
	}

	@Override
	public void ondestroy(NavigationActivity ct) {
		unRegisterStateChangeReceiver();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void onNewIntent(Intent intent) {

	}

	/**
	 * Login state can change while the tab is away, so the visitor label is checked again on every
	 * resume.
	 */
	@Override
	public void onResume(boolean isCurrentTab) {
		if (LoginCheckUtil.getInstance().isLoginOrNot()) {
			visitor_label.setVisibility(View.GONE);
		} else {
			visitor_label.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onStop() {

	}

	@Override
	public int isOpAttached(IOperation op) {
		return 0;
	}

	@Override
	public int compareOp(IOperation op1, IOperation op2) {
		return 0;
	}

	@Override
	public String getInterfaceCode() {
		return null;
	}

	/**
	 * Reloads a flag from sp rather than from the intent, so a broadcast changes the tip only if
	 * the preference was written first. The current page's tip is then redrawn.
	 */
	class StateChangeReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			
			// Guards against a broadcast arriving before the carousel has been created.
			if (mViewPager != null) {

				if ("BINDINGTV_RESULT_SUCCESS".equals(action)) {
					isBindedTV = sp.getBoolean(
							"bindingtv", false);
					updateTopUI(mViewPager.getCurrentItem());
				} else if (LeUpdateRelationReceiver.UPDATE_RELATION.equals(action)) {
					isAddedQY = sp.getBoolean(
							"hasrelation", false);
					updateTopUI(mViewPager.getCurrentItem());
				} 
			}
		}
	}
}
