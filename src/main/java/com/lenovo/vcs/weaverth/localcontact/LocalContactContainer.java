/*
 * Drives a screen that lists contacts for a location and filters them by gender. The location
 * comes from the account's area code or the cached province and city, and it decides whether the
 * list or a no-area layout is shown. Results are paged from RelationControl.searchContacts. start
 * must run first, because it binds the views, seeds the list with RelationControl's filtered
 * contacts and registers two local broadcast receivers; stop unregisters them. Area or location
 * broadcasts, pull-down, gender taps and loadSelfDetail all lead to a first-page reload, and
 * pull-up loads the next page. The gender buttons' selected states are the only record of the
 * current filter.
 */
package com.lenovo.vcs.weaverth.localcontact;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.bi.BiStatistics;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.location.CityLocator;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vcs.weaverth.profile.persion.edit.EditCityActivity;
import com.lenovo.vcs.weaverth.profile.setting.op.MoreGetSelfDetailOp;
import com.lenovo.vcs.weaverth.pulltorefresh.PullToRefreshListener;
import com.lenovo.vcs.weaverth.pulltorefresh.PullToRefreshBase;
import com.lenovo.vcs.weaverth.pulltorefresh.PullToRefreshListView;
import com.lenovo.vcs.weaverth.pulltorefresh.RefreshMode;
import com.lenovo.vcs.weaverth.relation.op.RelationControl;
import com.lenovo.vcs.weaverth.relation.op.ResultCallback;
import com.lenovo.vcs.weaverth.util.LoginCheckUtil;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.model.Response;
import com.lenovo.vctl.weaverth.model.area.AreaManager;
import com.lenovo.vctl.weaverth.model.area.AreaManager.LANGUAGE;
import com.lenovo.vctl.weaverth.phone.cmd.ViewDealer;

import java.util.List;

public class LocalContactContainer {
	
	/**
	 * Gender codes sent to searchContacts; currentGender returns the same literal values.
	 */
	private final int genderMale = 1;
	private final int genderFemale = 0;
	private final int genderAll = -1;
	
	private View rootView;
	private TextView areaText;
	private TextView changeAreaButton;
	private TextView maleButton;
	private TextView femaleButton;
	private TextView allButton;
	private PullToRefreshListView pullToRefreshList;
	private ListView contactList;
	private RelativeLayout noAreaLayout;
	
	private LocalContactAdapter adapter;
	
	private List<ContactCloud> contacts;
	private boolean detailLoaded;
	/**
	 * Location inputs for every search. A non-empty area code takes priority for the label. When
	 * all three are empty there is no location, which blocks loading and shows the no-area layout.
	 */
	String areaCode = "";
	String province = "";
	String city = "";
	/**
	 * Contacts requested per page; loadMore uses the current list size as the offset.
	 */
	private int pageSize = 30;
	
	/**
	 * Created in the constructor but only registered in start and unregistered in stop.
	 */
	private BroadcastReceiver areaChangeReceiver;
	private BroadcastReceiver locationChangeReceiver;

	YouyueAbstratActivity activity;
	
	public LocalContactContainer(YouyueAbstratActivity activity,
            View rootView) {
		this.activity = activity;
		this.rootView = rootView;
		
		// Acts only when the account's area code differs from the stored one, with a null-aware
		// comparison. A repeated broadcast carrying the same code therefore causes no reload.
		areaChangeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
            	AccountServiceImpl accountService = new AccountServiceImpl(LocalContactContainer.this.activity);
        		AccountDetailInfo account = accountService.getCurrentAccount();
        		if (account != null && (areaCode == null ? account.getAreaCode() != null :
        				!areaCode.equals(account.getAreaCode()))) {
        		    areaCode = account.getAreaCode();
        			updateCityLabel();
        			loadContacts();
        		}
            }
        };
        
        // Always copies the cached province and city, even when they are unchanged, and reloads
        // the first page.
        locationChangeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
            	province = CityLocator.getInstance(LocalContactContainer.this.activity)
                        .getCachedProvince();
                city = CityLocator.getInstance(LocalContactContainer.this.activity)
                        .getCachedCity();
                updateCityLabel();
            	loadContacts();
            }
        };
	}
	
	/**
	 * Truncates density times dp; for example, 20 dp at density 1.5 gives 30 px, and at 2.75 gives
	 * 55 px.
	 */
	private int toPx(int dp) {
		float density = activity.getResources().getDisplayMetrics().density;
		return (int) (density * dp);
	}
	
	private void showTip(String tip) {
		TipDialog dialog = new TipDialog(activity, tip);
		dialog.show();
	}
	
	/**
	 * Handles a first-page result. The refresh indicator is completed in every case. On success
	 * the list is replaced, even by an empty result, and the adapter is told to redraw.
	 */
	void onContactsLoaded(boolean success, int code, Response<List<ContactCloud>> response) {
		pullToRefreshList.onRefreshComplete();
		if (success && response != null && response.result != null) {
			contacts = response.result;
			adapter.setContacts(contacts);
			adapter.notifyDataSetChanged();
		} else if (!success && (code == 1000107 || code == 1000108)) {
			// for these failure codes the server message is shown and the filter is reset
			showTip(response.getErrorInfo());
			// Only the button states change here; no reload is issued, so the rows already shown
			// stay.
			selectGender(genderAll);
		}
	}
	
	/**
	 * Appends a later page to the same list the adapter already holds, then notifies it. An empty
	 * page or a failure leaves the list as it was.
	 */
	void onMoreContactsLoaded(boolean success, int code, Response<List<ContactCloud>> response) {
		pullToRefreshList.onRefreshComplete();
		if (success && response != null && response.result != null) {
			if (response.result.size() > 0) {
				contacts.addAll(response.result);
				adapter.setContacts(contacts);
				adapter.notifyDataSetChanged();
			}
		}
	}
	
	/**
	 * Registered through LocalBroadcastManager, so only broadcasts sent within this app's process
	 * reach the receiver.
	 */
	private void registerAreaReceiver() {
        LocalBroadcastManager lclBroadcastManager = LocalBroadcastManager
                .getInstance(activity);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.lenovo.vcs.weaverth.cache.service.CacheShell.areachange");
        lclBroadcastManager.registerReceiver(areaChangeReceiver, filter);
    }
	
	private void registerLocationReceiver() {
        LocalBroadcastManager lclBroadcastManager = LocalBroadcastManager
                .getInstance(activity);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.lenovo.vcs.weaverth.location.change");
        lclBroadcastManager.registerReceiver(locationChangeReceiver, filter);
    }
	
	/**
	 * Binds views from rootView and wires the clicks. Each gender tap records a statistics event
	 * and sets the button selection before reloading, because loadContacts reads the filter back
	 * from the buttons through currentGender.
	 */
	private void initViews() {
		areaText = (TextView) rootView.findViewById(R.id.tv_area);
		changeAreaButton = (TextView) rootView.findViewById(R.id.tv_change_area);
		changeAreaButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				openEditCity();
			}
		});
		
		maleButton = (TextView) rootView.findViewById(R.id.tv_male);
		maleButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				BiStatistics.getInstance(YouyueApplication.getInstance()).recordSimpleAct("P1103", "E1666", "");
				selectGender(genderMale);
				loadContacts();
			}
		});
		
		femaleButton = (TextView) rootView.findViewById(R.id.tv_female);
		femaleButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				BiStatistics.getInstance(YouyueApplication.getInstance()).recordSimpleAct("P1103", "E1667", "");
				selectGender(genderFemale);
				loadContacts();
			}
		});
		
		allButton = (TextView) rootView.findViewById(R.id.tv_all);
		allButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				BiStatistics.getInstance(YouyueApplication.getInstance()).recordSimpleAct("P1103", "E1668", "");
				selectGender(genderAll);
				loadContacts();
			}
		});
		
		noAreaLayout = (RelativeLayout) rootView.findViewById(R.id.rl_no_area);
		
		pullToRefreshList = (PullToRefreshListView) rootView.findViewById(
	                R.id.lv_local_person);
		// BOTH enables pull-down, which calls onRefresh for the first page, and pull-up, which
		// calls onPullUp for the next page.
		pullToRefreshList.setMode(RefreshMode.BOTH);
		pullToRefreshList.setOnRefreshListener(new PullToRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				loadContacts();
			}

			@Override
			public void onPullUp(PullToRefreshBase<ListView> refreshView) {
				loadMore();
			}
		});

		contactList = pullToRefreshList.getRefreshableView();
		// Runs last because start fills the location fields before calling initViews, and the
		// label and visibility depend on them.
		updateCityLabel();
	}
	
	/**
	 * True only when all three values are null or empty; any one non-empty value counts as a
	 * location.
	 */
	private boolean isLocationEmpty() {
		return (areaCode == null || areaCode.isEmpty()) &&
				(province == null || province.isEmpty()) &&
				(city == null || city.isEmpty());
	}
	
	/**
	 * An area code is shown by its Chinese name from AreaManager. Otherwise province and city are
	 * joined by a space: "Guangdong" and "Shenzhen" give "Guangdong Shenzhen", while an empty
	 * province gives " Shenzhen" with a leading space.
	 */
	void updateCityLabel() {
		Logger.debug("LocalContactContainer", "has city:" + (isLocationEmpty() ? "false" : "true"));
		if (isLocationEmpty()) {
			noAreaLayout.setVisibility(View.VISIBLE);
			pullToRefreshList.setVisibility(View.GONE);
		} else {
			noAreaLayout.setVisibility(View.GONE);
			pullToRefreshList.setVisibility(View.VISIBLE);
			if (areaCode != null && !areaCode.isEmpty()) {
				areaText.setText(AreaManager.readArea(areaCode, LANGUAGE.ZH));
			} else {
				areaText.setText(province + " " +city);
			}
		}
	}
	
	/**
	 * Records a statistics event, then opens EditCityActivity through the login check.
	 */
	void openEditCity() {
		BiStatistics.getInstance(YouyueApplication.getInstance()).recordSimpleAct("P1103", "E1665", "");
		Intent intent = new Intent(activity, EditCityActivity.class);
		LoginCheckUtil.getInstance().checkLoginAndStart(activity , intent, R.drawable.login_hint_default , R.string.login_hint_default);
	}
	
	/**
	 * Clears all three buttons before setting one, so at most one is selected. A value other than
	 * 1, 0 or -1 leaves none selected, which currentGender then reads as -1.
	 */
	void selectGender(int gender) {
		maleButton.setSelected(false);
		femaleButton.setSelected(false);
		allButton.setSelected(false);
		if (gender == genderMale) {
			maleButton.setSelected(true);
		} else if (gender == genderFemale) {
			femaleButton.setSelected(true);
		}else if (gender == genderAll) {
			allButton.setSelected(true);
		}
	}
	
	/**
	 * If more than one button were selected, male would win; no selection maps to -1.
	 */
	private int currentGender() {
		if (maleButton.isSelected()) {
			return 1;
		} else if (femaleButton.isSelected()){
			return 0;
		} else {
			return -1;
		}
	}
	
	/**
	 * With no location, only the refresh indicator is stopped. With no contacts yet, it falls back
	 * to a first-page load. Otherwise it asks for pageSize more from the current count, so 30
	 * loaded contacts mean offset 30 for the next 30.
	 */
	void loadMore() {
		if (isLocationEmpty()) {
			pullToRefreshList.onRefreshComplete();
			return;
		}
		
		if (contacts == null || contacts.size() == 0) {
			loadContacts();
		} else {
		    RelationControl.getInstance().searchContacts(areaCode, contacts.size(), pageSize,
		    		province, city, currentGender(),
		    new ResultCallback<Response<List<ContactCloud>>>() {

		        @Override
		        public void onResult(boolean isSuccess,
		                int resultCode, Response<List<ContactCloud>> result) {
		        	onMoreContactsLoaded(isSuccess, resultCode, result);
		        }
		    });
		}
	}
	
	/**
	 * Order matters here. The location fields are set before initViews, which ends with
	 * updateCityLabel, and initViews must come before the footer and adapter because it assigns
	 * contactList. No search is issued; the list starts from RelationControl's filtered contacts.
	 * detailLoaded starts as the login-checked flag, so loadSelfDetail skips its fetch when that
	 * check is already done.
	 */
	public void start() {
		detailLoaded = LoginCheckUtil.getInstance().isLoginChecked();
		AccountServiceImpl accountService = new AccountServiceImpl(activity);
		AccountDetailInfo account = accountService.getCurrentAccount();
		if (account != null) {
			areaCode = account.getAreaCode();
		}
		province = CityLocator.getInstance(activity)
                .getCachedProvince();
		city = CityLocator.getInstance(activity)
                .getCachedCity();
		initViews();
		
		// A blank 20 dp footer adds space below the last row. It is added before setAdapter, which
		// older Android versions require.
		View footer = new View(activity);
		footer.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, toPx(20)));
		contactList.addFooterView(footer);
		
		contacts = RelationControl.getInstance().getFilteredContacts();
		adapter = new LocalContactAdapter(activity);
		adapter.setContacts(contacts);
		contactList.setAdapter(adapter);
		selectGender(genderAll);
		
		registerAreaReceiver();
		registerLocationReceiver();
	}
	
	/**
	 * Both receivers were registered in start, so this must only follow start.
	 */
	public void stop() {

		LocalBroadcastManager lclBroadcastManager = LocalBroadcastManager
                .getInstance(activity);
		lclBroadcastManager.unregisterReceiver(areaChangeReceiver);
		lclBroadcastManager.unregisterReceiver(locationChangeReceiver);
	}
	
	/**
	 * Runs at most once per container, because detailLoaded is set before the operation is
	 * submitted and a second call during the fetch returns early. The callback ignores isSuccess
	 * and rereads the account. Whenever an account exists, it overwrites the area code, even with
	 * null, then refreshes the label and the list.
	 */
	public void loadSelfDetail() {
		if (detailLoaded) {
			return;
		}
		
		detailLoaded = true;
		MoreGetSelfDetailOp op = new MoreGetSelfDetailOp(activity, new ResultCallback<Boolean>() {

            @Override
            public void onResult(final boolean isSuccess, int resultCode, Boolean data) {
            	AccountServiceImpl accountService = new AccountServiceImpl(activity);
        		AccountDetailInfo account = accountService.getCurrentAccount();
        		if (account != null) {
        			areaCode = account.getAreaCode();
        			updateCityLabel();
        			loadContacts();
        		}
            }
        });
        ViewDealer.getVD().submit(op);
	}
	
	/**
	 * Requests the first page, at offset 0, for the current location and gender. With no location
	 * it only completes the refresh so a pull-down does not keep spinning.
	 */
	public void loadContacts() {
		if (isLocationEmpty()) {
			pullToRefreshList.onRefreshComplete();
			return;
		}
		
		RelationControl.getInstance().searchContacts(areaCode, 0, pageSize,
				province, city, currentGender(),
	    new ResultCallback<Response<List<ContactCloud>>>() {
	
	        @Override
	        public void onResult(boolean isSuccess,
	                int resultCode, Response<List<ContactCloud>> result) {
	        	onContactsLoaded(isSuccess, resultCode, result);
	        }
	    });
	
	}
}
