/*
 * Shows mom-show entries as a swipeable stack of cards in a MoveViewGroup, where the user can
 * praise or ignore the top card, open its detail page, or go to the rank, own-list and rule pages.
 * onCreate builds the views and then calls initData, which puts any ShowInfo passed in the intent
 * first and fetches the first page from MomshowControl. All paths share showList, currentIndex and
 * currentInfo: currentIndex points at the top card, and currentInfo is the last loaded entry,
 * whose id is the cursor for the next page. After each completed swipe the container calls
 * onSwipeComplete, and loadNextCard either adds a card or fetches more.
 */
package com.lenovo.vcs.weaverth.momshow;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.babyshow.data.BabyshowControl;
import com.lenovo.vcs.weaverth.babyshow.praise.preferences.PreferencesHelper;
import com.lenovo.vcs.weaverth.babyshow.praise.widget.MoveGroupListener;
import com.lenovo.vcs.weaverth.babyshow.praise.widget.MoveRelativeLayout;
import com.lenovo.vcs.weaverth.babyshow.praise.widget.MoveViewGroup;
import com.lenovo.vcs.weaverth.bi.WeaverBiRecorder;
import com.lenovo.vcs.weaverth.cache.model.ShowInfo;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vcs.weaverth.noti.NotifyActivity;
import com.lenovo.vcs.weaverth.phone.popup.dialog.DialogButtonListener;
import com.lenovo.vcs.weaverth.phone.popup.dialog.SelectDialog;
import com.lenovo.vcs.weaverth.relation.op.ResultCallback;
import com.lenovo.vcs.weaverth.util.LoginCheckUtil;
import com.lenovo.vcs.weaverth.util.ToastUtil;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.config.ConfigManager;

import java.util.ArrayList;
import java.util.List;

/**
 * mom晒浏览
 */
public class MomshowBrowseActivity extends YouyueAbstratActivity implements View.OnClickListener, MoveGroupListener {
	private static final String TAG = "MomshowBrowseActivity";
	
	/**
	 * Holds the visible cards. isTouchInsideContainer treats the last child as the card on top.
	 */
	MoveViewGroup itemContainer = null; // momshow条目容器
    private ImageView bgImage = null;
    
    View noBabyView = null;
    private ViewGroup loadingLayout = null; // 加载界面

	/**
	 * Entries in display order. updateData replaces the whole list, so an index into it is only
	 * valid until the next page arrives.
	 */
	private List<ShowInfo> showList = new ArrayList<ShowInfo>(); // momshow数据列表
    /**
     * Index in showList of the top card. Each completed swipe increments it, and updateData resets
     * it to 0; each showList access through it is checked against showList.size() first.
     */
    private int currentIndex = 0;
    
    /**
     * When this is null there is nothing to page from, so loadMoreData shows the empty view
     * instead of fetching.
     */
    private ShowInfo currentInfo; // 列表最后一条ShowInfo,用于加载更多
    /**
     * Cleared when the praise or ignore button starts a swipe and set again in onSwipeComplete, so
     * button presses during a running swipe are dropped.
     */
    private boolean actionAllowed = true;
	private int pendingCount = 0;
    /**
     * Set once the first ACTION_DOWN on the top card passes the login check. Nothing clears it, so
     * later touches skip the check.
     */
    private boolean touchConsumed = false;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_momshow_browse);
        
        // The views must exist before initData, which adds items to itemContainer and toggles the
        // loading layout.
        initViews();
        initData();
	}
    
    /** 初始化组件 */
    private void initViews() {
		PreferencesHelper.getInstance().init(this);
		
        itemContainer = (MoveViewGroup) findViewById(R.id.mb_item_container);
        itemContainer.setCallBackListener(this);
		itemContainer.setDecorate(false);//设置容器是否是装饰容器
       
		findViewById(R.id.mb_title_layout).setOnClickListener(this);
		findViewById(R.id.mb_ignore).setOnClickListener(this);
		findViewById(R.id.mb_praise).setOnClickListener(this);
		findViewById(R.id.mb_detail).setOnClickListener(this);
		findViewById(R.id.tv_baby_canvass).setOnClickListener(this);
		findViewById(R.id.mb_tv_ranklist).setOnClickListener(this);
		findViewById(R.id.mb_tv_mylist).setOnClickListener(this);
		findViewById(R.id.mb_tv_regular).setOnClickListener(this);
		
		loadingLayout = (ViewGroup) findViewById(R.id.mb_loading_layout);
		noBabyView = findViewById(R.id.mb_no_baby);
		
		// The screen starts in the loading state until the first fetch answers.
		noBabyView.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.VISIBLE);
    }
	
	/** 初始化数据 */
	private void initData() {
		Logger.debug(TAG, "init data");
		actionAllowed = true;
		
		//传入的ShowInfo放到首位
		ShowInfo mIconShowData = getIntent().getParcelableExtra("info");
		if (mIconShowData != null) {
			showList.remove(mIconShowData);
			showList.add(0, mIconShowData);//第一个加入top
			
			// Fresh details are fetched in the background. The card is bound now with the intent's
			// data and rebound when the refresh lands.
			refreshFirstData(mIconShowData);//刷新
		}
		
		if (!showList.isEmpty()) {//记录最后一条
			currentInfo = showList.get(showList.size() - 1);
		}

		// Stops at the first item the container refuses. With only the passed entry, at most one
		// card is added.
		for (int i = 0; i < showList.size(); i++) {
			boolean ret = itemContainer.addItem(showList.get(i));
			if (!ret) {
                Logger.debug(TAG, "break i: " + i);
				break;
			}
		}
        
		Logger.debug(TAG, "init data = " + showList);
		
		showLoading();
		
		// Offset 0 asks for the first page; loadMoreData later passes currentInfo's id instead.
		MomshowControl.getInstance().getBrowseNetList(this, 0, new ResultCallback() {
			public void onRefreshResult(boolean result, int statusCode, List<ShowInfo> netList) {
				Logger.debug(TAG, "refresh result = " + result + ", data size = "
						+ (netList == null ? -1 : netList.size()));
				// There are three outcomes. A non-empty page replaces the stack; a successful
				// empty page shows the no-baby view and keeps any passed card; a failure only
				// hides the loader and shows a toast.
				if (result && netList != null && !netList.isEmpty()) {
					// Cancels any drag in progress on the old card, because updateData is about to
					// remove all card views.
					itemContainer.onTouchCancel();//取消本次容器图片的滑动
					// The passed entry moves to the front of the page, and an equal copy is
					// removed first so it is not shown twice.
					if (mIconShowData != null) {//传入的数据插入首位
						if (netList.contains(mIconShowData)) {
							netList.remove(mIconShowData);
						}
						netList.add(0, mIconShowData);
					}
					updateData(netList);
				} else if(result) {
					noBabyView.setVisibility(View.VISIBLE);
					hideLoading();
				} else {
					hideLoading();
					ToastUtil.showToast(MomshowBrowseActivity.this, "\u7f51\u7edc\u9519\u8bef");
				}
				Logger.debug(TAG, "getBrowseNetList finish");
			}

			@Override
			public void onResult(boolean result, int statusCode, Object data) {
				onRefreshResult(result, statusCode, (List<ShowInfo>) data);
			}
		});
	}
	
	void refreshFirstData(final ShowInfo mIconShowData) {
		// An entry without a positive id cannot be looked up, so an error toast is shown and
		// finish() is called. initData still goes on to start the page fetch.
		if (mIconShowData != null && mIconShowData.getId() > 0) {
			BabyshowControl control = BabyshowControl.getInstance();
			control.getShowDetail(this, 2, mIconShowData.getId(), new ResultCallback() {
				public void onRefreshFirstResult(boolean result, int statusCode, ShowInfo refreshShowData) {
					if (result) {
						// The refreshed data is applied through the passed object, the same
						// instance held first in showList and bound to the first card, and that
						// card is then rebound.
						mIconShowData.update(refreshShowData);//用刷新后的数据更新
						itemContainer.rebindFirstItem();//重新绑定第一项
					} else {
						Toast.makeText(MomshowBrowseActivity.this, "\u83b7\u53d6\u6570\u636e\u5931\u8d25", Toast.LENGTH_LONG).show();
					}
				}

				@Override
				public void onResult(boolean result, int statusCode, Object data) {
					onRefreshFirstResult(result, statusCode, (ShowInfo) data);
				}
			});
		} else {
			Logger.error(TAG, "refreshFirstData error " + mIconShowData);
			Toast.makeText(this, "\u6570\u636e\u9519\u8bef", Toast.LENGTH_LONG).show();
			finish();
		}
	}

	private void updateData(final List<ShowInfo> netList) {
		Logger.debug(TAG, "updateData size = " + (netList == null ? -1 : netList.size()));
		// The loader is hidden whatever arrives. A null or empty page also clears currentInfo, so
		// loadMoreData stops fetching.
		hideLoading();
		if (netList == null || netList.isEmpty()) {
			showNoBabyView();
			currentInfo = null;
			return;
		}

		// The new page replaces the old list instead of being appended, and the stack is rebuilt
		// from index 0. For example, a 10-entry page sets currentInfo to entry 9 and adds cards
		// from 0 until the container refuses one.
		showList.clear();
		showList.addAll(netList);
		currentInfo = showList.get(showList.size() - 1);
		
		currentIndex = 0;
		itemContainer.removeAllViews();

		for (int i = currentIndex; i < showList.size(); i++) {
			if (! itemContainer.addItem(showList.get(i)))
				break;
		}
	};
	
	/** 移除完成后加载下一张 */
	@Override
	public void onSwipeComplete() {
		Logger.debug(TAG, "--onRemoveFinish--");
		actionAllowed = true;
		loadNextCard();
	}
	
    /**
     * The container callbacks map to actions: down opens the current entry's detail, up praises
     * it, and cancel ignores it, each only while currentIndex is inside showList.
     */
    @Override
	public void onTouchDown() {
    	Logger.debug(TAG, "--onClickPic--");
    	if(currentIndex < showList.size()){
    		openPhotoDetail();
    	}
	}
    
    @Override
	public void onTouchUp() {
    	Logger.debug(TAG, "--onClickPraise--");
    	if(currentIndex < showList.size()){
    		handlePraise(showList.get(currentIndex));
    	}
	}

    @Override
	public void onTouchCancel() {
    	Logger.debug(TAG, "--onClickNeglect--");
    	if(currentIndex < showList.size()){
    		handleNeglect(showList.get(currentIndex));
    	}
	}
    
    @Override
	public void onTouchMove(float x, float y) {
    	Logger.debug(TAG, "--overPraiseSide--");
    	// The praise hint dialog appears only when consumeFirstFlag returns true for "praise".
    	// Otherwise the move is not forwarded to the container from here.
    	if(MomshowControl.getInstance().consumeFirstFlag("praise")){//仅首次提示
        	itemContainer.onTouchMove(x, y);
        	showPraiseDialog(x, y);
    	}
	}
    
    
    @Override
	public void onTouchFling(float x, float y) {
    	Logger.debug(TAG, "--overNeglectSide--");
    	// The same gate applies to the "ignore" hint dialog.
    	if(MomshowControl.getInstance().consumeFirstFlag("ignore")){
            itemContainer.onTouchMove(x, y);
            showNeglectDialog(x, y);
    	}
	}

	/** 加载下一张图片 */
	private void loadNextCard() {
		Logger.debug(TAG, "--onContainerRemoveFinish--");
		// len is the index of the card to add, taken before the increment. With currentIndex 2 and
		// 10 entries, entry 5 is added and currentIndex becomes 3. With 5 entries, 5 > 4, so
		// loadMoreData runs instead.
		int len = currentIndex + 3;
		currentIndex++;
		if(len > showList.size() - 1){
			loadMoreData();
		} else {
			itemContainer.addItem(showList.get(len));
		}
	}

	/** 通知刷新新的数据 */
	private void loadMoreData() {
		Logger.debug(TAG, "--toLoadMoreNewData--");
        
		// More data is fetched only once every card has been swiped away. Until then this does
		// nothing, so the remaining cards drain first.
		if (itemContainer.getChildCount() == 0) {
            if (null == currentInfo) {
			    showNoBabyView();
            } else {
                showLoading();

                Logger.debug(TAG, "--getNewNetData2Add--");
                // The page after the last loaded entry is requested by that entry's id. updateData
                // then replaces showList and restarts at index 0.
                MomshowControl.getInstance().getBrowseNetList(this, currentInfo.getId(), new ResultCallback() {

                    public void onListResult(boolean result, int statusCode, List<ShowInfo> showInfos) {
                        if (result) {
							updateData(showInfos);
                        } else {
                            hideLoading();
                            ToastUtil.showToast(MomshowBrowseActivity.this, "\u7f51\u7edc\u9519\u8bef");
                        }
                    }

                    @Override
                    public void onResult(boolean result, int statusCode, Object data) {
                        onListResult(result, statusCode, (List<ShowInfo>) data);
                    }
                });
            }
        }
	}

    /** 处理点赞 */
    private void handlePraise(ShowInfo baby) {
    	Logger.debug(TAG, "handlePraise : " + baby);
        MomshowControl.getInstance().praiseShow(this, baby, new ResultCallback() {
            public void onPraiseResult(boolean result, int status, ShowInfo showInfo) {
                // Success needs no UI here. On failure, statuses 304, 901 and 903 each pick their
                // own string resource, and any other status keeps the default text.
                if (!result) {
                	String str = "\u7f51\u7edc\u9519\u8bef";
                	if (status == 304) {
    		    		str = MomshowBrowseActivity.this.getResources().getString(R.string.baby_main_vote_time_limited);
                	} else if (status == 901) {
                		str = MomshowBrowseActivity.this.getResources().getString(R.string.baby_main_praise_del);
                	} else if (status == 903) {
                		str = MomshowBrowseActivity.this.getResources().getString(R.string.mom_praise_outofdate);
                	}
                	ToastUtil.showToast(MomshowBrowseActivity.this, str);
                }
            }

            @Override
            public void onResult(boolean result, int status, Object data) {
                onPraiseResult(result, status, (ShowInfo) data);
            }

        });
    }
    
    /** 处理忽略 */
    private void handleNeglect(ShowInfo baby) {
    	Logger.debug(TAG, "handlePraise : " + baby);
    	// No callback is passed for an ignore, so a failure is not reported on this screen.
    	MomshowControl.getInstance().ignoreShow(this, baby);
    }

	/** 判断是否触屏范围内 */
	private boolean isTouchInsideContainer(MotionEvent event) {
		boolean touchInside = false;

		int count = itemContainer.getChildCount();
		if (count == 0) {
			return false;
		}
		MoveRelativeLayout lay = (MoveRelativeLayout) itemContainer.getChildAt(count-1);
		int[] titleLoc = new int[2];
		// The card's bounds are taken in screen coordinates and compared with the event's getX and
		// getY.
		lay.getLocationOnScreen(titleLoc);
		int left = titleLoc[0];
		int top = titleLoc[1];
		int right = left + lay.getWidth();
		int bottom = top + lay.getHeight();

		if (event.getX() < left || event.getX() > right
				|| event.getY() < top || event.getY() > bottom) {
			touchInside = false;
		} else {
			touchInside = true;
		}

		return touchInside;
	}

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
    	boolean ret = false;
    	
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Only the first ACTION_DOWN on the top card runs the login check. If the check
			// returns false, returning true swallows the event, so the card never sees the touch.
			if (!touchConsumed) {
				if (isTouchInsideContainer(ev)) {
					if (!LoginCheckUtil.getInstance().loginThenStartWithOptions(this, null, false, 0, true, 0, 0)) {
						return true;
					}
					touchConsumed = true;
				}
			}
			break;
		}

        ret = super.dispatchTouchEvent(ev);
		
        return ret;
    }

    /**
     * The left button dismisses the dialog and calls onTouchFling on the container with the saved
     * coordinates. The right button dismisses it and calls onTouchUp.
     */
    public void showNeglectDialog(final float x, final float y){
		SelectDialog chooseDialog = new SelectDialog(this);
		chooseDialog.showTwoButtons(getString(R.string.weaver_app_name), getString(R.string.baby_praise_left), getString(R.string.baby_praise_cancel), getString(R.string.baby_praise_ok),
	            new DialogButtonListener() {
	                @Override
	                public void OnLeftClicked() {
	                	chooseDialog.dismiss();
	                	itemContainer.onTouchFling(x, y);
	                }
	                @Override
	                public void OnRightClicked() {
	                	chooseDialog.dismiss();
	                	itemContainer.onTouchUp();
	                }
	            });
	        chooseDialog.show();
    }
    
    /**
     * Same layout as the ignore hint, but with the praise message, and the right button calls
     * onTouchDown on the container.
     */
    public void showPraiseDialog(final float x, final float y){
		SelectDialog chooseDialog = new SelectDialog(this);
		chooseDialog.showTwoButtons(getString(R.string.weaver_app_name), getString(R.string.baby_praise_right), getString(R.string.baby_praise_cancel), getString(R.string.baby_praise_ok),
	            new DialogButtonListener() {
	                @Override
	                public void OnLeftClicked() {
	                	chooseDialog.dismiss();
	                	itemContainer.onTouchFling(x, y);
	                }
	                @Override
	                public void OnRightClicked() {
	                	chooseDialog.dismiss();
	                	itemContainer.onTouchDown();
	                }
	            });
	        chooseDialog.show();
    }
    
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
		case R.id.mb_title_layout:
            finish();
			break;
        case R.id.mb_ignore:
        	onIgnoreButtonClicked();
            break;
        case R.id.mb_detail:
        	openPhotoDetail();
            break;
        case R.id.tv_baby_canvass:
        	onCanvassClicked();
        	break;
        case R.id.mb_praise:
        	onPraiseButtonClicked();
            break;
        case R.id.mb_tv_ranklist:
        	// Each page opens by intent action string, and each navigation records a BI event with
        	// its own code triple.
        	Intent intent4 = new Intent("com.lenovo.vcs.weaverth.momshow.rank.MomRankActivity");
        	startActivity(intent4);
			WeaverBiRecorder.getInstance(MomshowBrowseActivity.this).recordSimpleAct("P1106", "E1644", "P1107");
            break;
        case R.id.mb_tv_mylist:
        	Intent intent3 = new Intent("com.lenovo.vcs.weaverth.momshow.start.MomMyActivity");
        	// The own-list page opens through the login check instead of startActivity.
        	LoginCheckUtil.getInstance().loginThenStart(this, intent3);
			WeaverBiRecorder.getInstance(MomshowBrowseActivity.this).recordSimpleAct("P1106", "E1645", "P1108");
         	break;
        case R.id.mb_tv_regular:
        	String url = ConfigManager.getInstance(this).getConfig("hot_show_rule");
        	// The rules page opens only when the hot_show_rule config holds a non-empty URL. The
        	// BI event below is recorded either way.
        	if (null != url && !url.isEmpty()) {
	        	Intent intent = new Intent("com.lenovo.vcs.weaverth.dialog.chat.notifaction.NotifyActivity");
            	intent.putExtra(NotifyActivity.URL_EXTRA, url);
            	intent.putExtra("useToken", false);
            	intent.putExtra(NotifyActivity.TITLE_EXTRA, "\u6d3b\u52a8\u89c4\u5219");
				startActivity(intent);
        	}
			WeaverBiRecorder.getInstance(MomshowBrowseActivity.this).recordSimpleAct("P1106", "E1646", "P1111");
            break;
        default:
        	
            break;
        }
    }
    
    final void hideLoading() {
		loadingLayout.setVisibility(View.GONE);
	}
    
    private void openPhotoDetail(){
    	// The detail page receives the current entry under the extra "mom_showinfo".
    	if(currentIndex < showList.size()){
    		Intent intent = new Intent("com.lenovo.vcs.weaverth.momshow.MomPhotoActivity");
    		intent.putExtra("mom_showinfo", showList.get(currentIndex));
    		startActivity(intent);
			WeaverBiRecorder.getInstance(MomshowBrowseActivity.this)
					.recordSimpleAct("P1106", "E1647", "P1112");
    	}
    }
    
    private void onCanvassClicked(){
    	// Only the login check runs here; its boolean result leads to no further step.
    	if(LoginCheckUtil.getInstance().loginThenStartForResult(this, null, R.drawable.login_hint_default, R.string.login_hint_default)){
    	}
    }
    
    private void onPraiseButtonClicked(){
		WeaverBiRecorder.getInstance(YouyueApplication.getAppContext())
				.recordSimpleAct("P1106", "E1649", "");
    	
    	// The press does nothing when there are no cards, when the login check fails, or while a
    	// swipe is still running. Otherwise the top card is swiped and the praise is sent at once,
    	// without waiting for the animation.
    	if(itemContainer.getChildCount() != 0){
			if (LoginCheckUtil.getInstance().loginThenStartWithOptions(this, null, false, 0, true, 0, 0) && actionAllowed) {
		    	if(currentIndex < showList.size()){
		    		actionAllowed = false;
		    		itemContainer.onTouchDown();//图片执行滑动
		    		handlePraise(showList.get(currentIndex));
		    	}
			}
    	}
    }
    
    private void onIgnoreButtonClicked(){
		WeaverBiRecorder.getInstance(YouyueApplication.getAppContext())
				.recordSimpleAct("P1106", "E1648", "");
    	if(itemContainer.getChildCount() != 0){
			if (LoginCheckUtil.getInstance().loginThenStartWithOptions(this, null, false, 0, true, 0, 0) && actionAllowed) {
		    	if(currentIndex < showList.size()){
		    		actionAllowed = false;
		            // The ignore button swipes the card through onTouchUp, where the praise button
		            // uses onTouchDown.
		            itemContainer.onTouchUp();
		    		handleNeglect(showList.get(currentIndex));
		    	}
			}
    	}
    }
    
    private void showLoading() {
    	loadingLayout.setVisibility(View.VISIBLE);
    	// The loading layout's first child must be an ImageView whose drawable is an
    	// AnimationDrawable, or these casts throw.
    	ImageView view = (ImageView) loadingLayout.getChildAt(0);
    	((AnimationDrawable) view.getDrawable()).start();
    }
    
    private void showNoBabyView() {
    	noBabyView.setVisibility(View.VISIBLE);
    }
}
