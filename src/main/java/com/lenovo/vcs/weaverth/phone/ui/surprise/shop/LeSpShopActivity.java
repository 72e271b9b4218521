/*
 * A shop screen that loads groups through ops submitted to ViewDealer and receives them in
 * updateUI, which fills mLeSpGroupList, the list shared with the list adapter. onCreate registers
 * download-status and network receivers, loads the account and requests the first 100 items as a
 * refresh. Scrolling to the end of a list of 100 or more rows then requests 20 more, starting at
 * the current size. Once data arrives, one ContentObserver is registered on each group's download
 * URI and forwards changes to the progress handler. onDestroy undoes the registrations, clears the
 * shared download maps and drops the row images.
 */
package com.lenovo.vcs.weaverth.phone.ui.surprise.shop;

import android.app.Dialog;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vcs.weaverth.phone.service.download.DownloadDBContent;
import com.lenovo.vctl.weaverth.base.util.Log;
import com.lenovo.vcs.weaverth.phone.ui.surprise.menu.LeSpMenuManager;
import com.lenovo.vcs.weaverth.phone.ui.surprise.shop.data.LeSpProgressHandler;
import com.lenovo.vcs.weaverth.phone.ui.surprise.shop.data.LeSpShopDataManager;
import com.lenovo.vcs.weaverth.phone.ui.surprise.shop.list.LeShopListAdapter;
import com.lenovo.vcs.weaverth.phone.ui.surprise.shop.op.GetSurpriseGroupCacheOp;
import com.lenovo.vcs.weaverth.phone.ui.surprise.shop.receive.NetworkChangeReceiver;
import com.lenovo.vcs.weaverth.phone.ui.surprise.shop.receive.ProgressStatusReceiver;
import com.lenovo.vcs.weaverth.phone.ui.surprise.shop.utils.SharedPreferencesHelperUtil;
import com.lenovo.vcs.weaverth.phone.ui.surprise.shop.utils.SpDialogUtils;
import com.lenovo.vcs.weaverth.phone.ui.surprise.shop.utils.SpShopConstant;
import com.lenovo.vcs.weaverth.phone.ui.util.toast.AnimatorToast;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vcs.weaverth.util.PhoneAccountUtil2;
import com.lenovo.vctl.weaverth.model.AccountInfo;
import com.lenovo.vctl.weaverth.model.SurpriseGroup;
import com.lenovo.vctl.weaverth.phone.cmd.ViewDealer;

import java.util.ArrayList;
import java.util.List;

/**
 *Desc: Surprise商店界面
 */
public class LeSpShopActivity extends YouyueAbstratActivity {
	
	private static final String TAG = LeSpShopActivity.class.getSimpleName();
	public ListView mListView = null;
	public LeShopListAdapter mLeShopListAdapter = null;
	//处理进度的handler
	public LeSpProgressHandler mLeSpProgressHandler = null;
	private AccountInfo account = null;
	//获取的所有数据集合
	public List<SurpriseGroup> mLeSpGroupList = new ArrayList<SurpriseGroup>();
	/**
	 * A single instance is registered for every group URI.
	 */
	private ProgressObserver observer = null;
	
	private ProgressStatusReceiver mProgressStatusReceiver = null;
	private NetworkChangeReceiver mNetworkChangeReceiver = null;
	View netGoSettingContent = null;				
	View netGoSettingView = null;
	private Dialog loadingDialog = null;
	//分页请求是否正在进行
	private boolean mIsPageLoading = false;
	
	/**
	 * 注册数据库内容变化监听对象
	 */
	private void registerProgressDataContentObserver() {
		if (observer == null) {
			observer = new ProgressObserver(new Handler());
		}
		
		// One registration per group, each also covering descendant URIs. Because all of them
		// share one observer, the single unregister call in onDestroy removes them all.
		for (int i = 0; i < mLeSpGroupList.size(); i++) {
			getContentResolver().registerContentObserver(
					Uri.withAppendedPath(DownloadDBContent.DOWNLOADS.CONTENT_URI, mLeSpGroupList.get(i).getGroupCode()), true, observer);
		}
	}
	
	/**
	 * 注册下载失败、下载成功广播监听
	 */
	private void registerProgressStatusReceiver() {
		if (mProgressStatusReceiver == null) {
			mProgressStatusReceiver = new ProgressStatusReceiver(this);
		}
		IntentFilter filter = new IntentFilter();
		filter.addAction(ProgressStatusReceiver.SP_DOWNLOAD_FAIL);
		filter.addAction(ProgressStatusReceiver.SP_DOWNLOAD_SUCCESS);
		registerReceiver(mProgressStatusReceiver, filter);
	}
	
	private void unRegisterProgressStatusReceiver() {
		unregisterReceiver(mProgressStatusReceiver);
	}
	
	/**
	 * 注册网络变化广播监听  
	 */
	private void registerNetworkChangeReceiver() {
		if (mNetworkChangeReceiver == null) {
			mNetworkChangeReceiver = new NetworkChangeReceiver(this);
		}
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(mNetworkChangeReceiver, filter);
	}
	
	private void unRegisterNetworkChangeReceiver() {
		unregisterReceiver(mNetworkChangeReceiver);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Screen size is initialised before the layout is set and the list rows are built.
		SpShopConstant.initScreenInches(this);
		//注册下载状态广播
		registerProgressStatusReceiver();
		//注册网络变化广播
		registerNetworkChangeReceiver();
		
		setContentView(R.layout.sp_shop_view);
		// finish() does not stop onCreate, so the steps below run even when no account was found.
		initData();
		//初始化HD
		initHD();
		
		initTitleUI();
		initNetToSetting();
		
		initList();
		// start 0 with count 100 is the only combination that startGetSurpriseGroupOpNetWorkData
		// treats as a refresh.
		startGetSurpriseGroupOpNetWorkData(0,100);
	}

    @Override
    protected void onDestroy() {
        //注销进度监听
        if (observer != null) {
            getContentResolver().unregisterContentObserver(observer);
        }
        //注销下载状态广播
        unRegisterProgressStatusReceiver();
        // 注销网络变化广播
        unRegisterNetworkChangeReceiver();
        //使壁纸菜单上的新包标志消失
        LeSpMenuManager mm = LeSpMenuManager.getInstance(this);
        mm.setShopBtnUnNew();
        super.onDestroy();
        //移除所有下载消息
        mLeSpProgressHandler.removeAllProgressMessage();
        //清空下载成功、失败Map
        LeSpShopDataManager.getInstance().getDownLoadFailMap().clear();
        LeSpShopDataManager.getInstance().getDownLoadSuccessMap().clear();
        
        //清理图片
        destoryImage();
    }

    private void initData() {
		account = new PhoneAccountUtil2(getApplicationContext()).getAccount();
		if (account == null) {
			this.finish();
		} else {
			// The data manager is a singleton, so its fail and success maps are cleared here,
			// along with the list, before the first request.
			mLeSpGroupList.clear();
			LeSpShopDataManager.getInstance().getDownLoadFailMap().clear();
			LeSpShopDataManager.getInstance().getDownLoadSuccessMap().clear();
			SharedPreferencesHelperUtil.getInstance().init(this);
		}
	}
    
    /**
     * 最上面的返回按钮
     */
    private void initTitleUI() {
    	findViewById(R.id.sp_shop_rl_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LeSpShopActivity.this.finish();
			}
		});
    }
    
    private void initNetToSetting() {
    	netGoSettingContent = findViewById(R.id.sp_shop_net_gosetting);
		netGoSettingView  = netGoSettingContent.findViewById(R.id.gotoSetting);
		setNetToSettingShowOrNot();
    }

	public void setNetToSettingShowOrNot() {
		// The yellow bar and its settings link are shown only when the network check fails.
		if (!CommonUtil.checkNetworkForYellowBar(this)) {
			netGoSettingContent.setVisibility(View.VISIBLE);
			netGoSettingView.setVisibility(View.VISIBLE);
		} else {
			netGoSettingContent.setVisibility(View.GONE);
			netGoSettingView.setVisibility(View.GONE);
		}
	}

	private void initHD() {
		mLeSpProgressHandler = new LeSpProgressHandler(this);
	}
	
	private void initList(){
		mListView = (ListView) findViewById(R.id.sp_shop_list);
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				Log.d(TAG, "---ReceivePageList--onScroll------");
				if(mLeShopListAdapter != null){
					int lastPosition = mLeShopListAdapter.getCount();
					Log.d(TAG, "lastPosition: " + lastPosition);
					Log.d(TAG, "firstVisibleItem: " + firstVisibleItem);
					Log.d(TAG, "visibleItemCount: " + visibleItemCount);
					// Paging is considered only when the adapter reports 100 or more rows.
					if(lastPosition >= 100){
						//当前最后位置，也就是 f + c
						int currentLastPosition = firstVisibleItem + visibleItemCount; 
						Log.d(TAG, "currentLastPosition: " + currentLastPosition);
						// Paging triggers when the last visible position reaches the count. For
						// example, first 95 with 5 visible against a count of 100 gives 100 ==
						// 100, which requests 20 rows from mLeSpGroupList.size() and shows the
						// footer.
						if(lastPosition == currentLastPosition && !mIsPageLoading){
							synchronized (mLeSpGroupList) {
								mIsPageLoading = true;
								startGetSurpriseGroupOpNetWorkData(mLeSpGroupList.size(), 20);
								showPageAdd();
							}
						}
					}
				}
			}
		});
		mLeShopListAdapter = new LeShopListAdapter(this, mLeSpGroupList);
		mListView.setAdapter(mLeShopListAdapter);
	}

	/**
	 * 刷新UI
	 */
	public void updateUI(String url, List<SurpriseGroup> leSpGroupList, boolean isRefresh) {
		Log.d(TAG, "----updateUI----");
		Log.d(TAG, "url: " + url);
		// The dialog and the paging flag are reset before the data is checked, so a failed page
		// allows another request on the next scroll.
		dismissLoading();
		mIsPageLoading = false;
		
		// A null list means the request failed. An empty list leaves the data and the adapter
		// untouched.
		if (leSpGroupList == null) {
			// 数据为空，提示网络异常
			showNetExceptionToast();
		} else
		//不为空时，创建数据
		if (leSpGroupList.size() != 0) {
			if (isRefresh) {
				mLeSpGroupList.clear();
				mLeSpGroupList.addAll(leSpGroupList);
			} else {
				for (SurpriseGroup leSpGroup : leSpGroupList) {
					mLeSpGroupList.add(leSpGroup);
				}
			}
			
			//注册监听
			registerProgressDataContentObserver();
		
			//给adapter url字段
			if(mLeShopListAdapter != null && !TextUtils.isEmpty(url)){
				mLeShopListAdapter.setPicUrl(url);
			}
			if(mLeShopListAdapter != null){
				mLeShopListAdapter.notifyDataSetChanged();
			}
		} 
	}

	/**
	 * @param start
	 *            开始
	 * @param count
	 *            个数
	 */
	private void startGetSurpriseGroupOpNetWorkData(final int start, final int count) {
		showLoading();
		boolean isRefresh = false;
		// Paging calls use a count of 20, so they always append rather than replace.
		if(start == 0 && count == 100){
			isRefresh = true;
		}
		final boolean isRefreshTmp = isRefresh;
		// The op carries this activity, the account, the range and the refresh flag, and runs on
		// ViewDealer's queue.
		GetSurpriseGroupCacheOp op = new GetSurpriseGroupCacheOp(this, account, start, count, isRefreshTmp);
		ViewDealer.getVD().submit(op);
	}
	
	/**
     * show loading dialog
     */
    private void showLoading() {
        if (!isAlive()) {
            return;
        }
        // Each call replaces the reference to any earlier dialog; dismissLoading acts only on the
        // latest one.
        loadingDialog = SpDialogUtils.getLoadingDialog(this, getResources()
                .getString(R.string.sp_loading));
        loadingDialog.setCanceledOnTouchOutside(false);
    }
    
    /**
     * dismiss loading dialog
     */
    private void dismissLoading() {
        if (!isAlive()) {
            return;
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
	
    private void destoryImage(){
    	// Only rows currently attached to the ListView are cleared. Each row loses its banner
    	// image if it has one; otherwise, every image in its grid is cleared.
    	for (int i = 0; i < mListView.getChildCount(); i++) {
    		View viewContent = mListView.getChildAt(i);
    		View tempImage = viewContent.findViewById(R.id.sp_shop_banner);
    		if(tempImage != null){
    			ImageView tempImageView = (ImageView) tempImage;
    			tempImageView.setBackgroundDrawable(null);
				tempImageView.setImageDrawable(null);
    		}else{
    			GridView gridView = (GridView)viewContent.findViewById(R.id.sp_shop_list_grid);
    			for (int j = 0; j < gridView.getChildCount(); j++) {
    				View view = gridView.getChildAt(j);
    				 if(view != null){
                     	ImageView imageViewRec = (ImageView)view.findViewById(R.id.sp_shop_grid_image);
                     	if(imageViewRec != null){
                     		imageViewRec.setImageDrawable(null);
                     		imageViewRec.setBackgroundDrawable(null);
                     	}
                     }
				}
    		}
		}
	}
	
    private void endPageAdd(){
    	if (mLeShopListAdapter != null) {
    		mLeShopListAdapter.setFootViewVisibility(View.GONE);
		}
    }
    
    private void showPageAdd(){
    	if (mLeShopListAdapter != null) {
    		mLeShopListAdapter.setFootViewVisibility(View.VISIBLE);
		}
    }
    
    public void showNetExceptionToast() {
        AnimatorToast.makeText(this,
                getResources().getString(R.string.network_disabled),
                2750).show();
    }
    
	private class ProgressObserver extends ContentObserver {
		public ProgressObserver(Handler handler) {
			super(handler);
		}
		@Override
		public void onChange(boolean selfChange) {
			Log.d(TAG, "------onChange----");
			// Every change under any registered group URI becomes one message to the progress
			// handler; selfChange is ignored.
			mLeSpProgressHandler.sendProgressMessage(16755387);
		}
	}	
	
}
