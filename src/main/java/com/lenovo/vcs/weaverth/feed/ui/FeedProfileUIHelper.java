/*
 * Runs a profile screen that lists one contact's feed in a pull-to-refresh list. The constructor
 * reads the contact from the activity's "detail" extra and decides whether the profile is the
 * signed-in user's own. It then builds the list header, adapter and AnonymousFeedDataHelper, and
 * starts the first load. Pulling down calls dataHelper.loadFeeds, and reaching the last item calls
 * refreshFeeds. saveLastUpdateTime stores the time that getLastUpdateText later shows as the
 * pull-down label. After release, dataHelper is null, so no listener that uses it may fire
 * afterwards.
 */
package com.lenovo.vcs.weaverth.feed.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.bi.WeaverBiRecorder;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.feed.FeedActionListener;
import com.lenovo.vcs.weaverth.feed.FeedCommentDialog;
import com.lenovo.vcs.weaverth.feed.FeedUiHelper;
import com.lenovo.vcs.weaverth.feed.MediaPlayerHelper;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vcs.weaverth.pulltorefresh.OnLastItemVisibleListener;
import com.lenovo.vcs.weaverth.pulltorefresh.OnRefreshListener;
import com.lenovo.vcs.weaverth.pulltorefresh.PullToRefreshBase;
import com.lenovo.vcs.weaverth.pulltorefresh.PullToRefreshListView;
import com.lenovo.vcs.weaverth.util.AvatarDrawableUtil;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vcs.weaverth.util.ConfirmCallback;
import com.lenovo.vcs.weaverth.util.DialogUtil;
import com.lenovo.vcs.weaverth.util.LoginCheckUtil;
import com.lenovo.vcs.weaverth.util.ToastUtil;
import com.lenovo.vcs.weaverth.view.messagedialog.AnimMsgDialog;
import com.lenovo.vcs.weaverth.view.messagedialog.MsgAnimAction;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.model.FeedComment;
import com.lenovo.vctl.weaverth.model.FeedItem;
import com.lenovo.vctl.weaverth.phone.helper.imageloader.PostProcess.POSTEFFECT;

import java.util.List;

public class FeedProfileUIHelper extends FeedUiHelper implements View.OnClickListener, FeedActionListener, MsgAnimAction {

	/**
	 * The profile owner. The constructor dereferences it to build the data helper, so a missing
	 * "detail" extra ends construction with a NullPointerException.
	 */
	ContactCloud contactInfo;
	/**
	 * Controls the bottom menu, the header title wording and where a portrait click leads.
	 */
	boolean isOwnProfile;
	private View loadingView2;
	private View feedContainer;

	private RelativeLayout titleBar;
	/**
	 * Holds the item shown in the delete dialog. Each onItemAction overwrites it, so the confirm
	 * button deletes whichever item was set last.
	 */
	FeedItem pendingFeed;
	protected FeedCommentDialog feedOperator;
	private boolean released;
	private AnimMsgDialog toastDialog;
	
    public FeedProfileUIHelper(YouyueAbstratActivity activity, View layout) {
        this.activity = activity;
        rootView = layout;
        feedContainer = rootView.findViewById(R.id.feed_container);
        contactInfo = ((ContactCloud) activity.getIntent().getParcelableExtra(
                "detail"));
        titleBar = (RelativeLayout) rootView.findViewById(R.id.titlebar);
        if(titleBar != null)
        	titleBar.setVisibility(View.GONE);
        AccountDetailInfo account = new AccountServiceImpl(activity)
                .getCurrentAccount();
        // True only when the account, its user id and the contact are all non-null and the user id
        // equals the contact's account id. A signed-out viewer therefore always sees the
        // other-user layout.
        isOwnProfile = account != null && contactInfo != null
                && account.getUserId() != null
                && account.getUserId().equals(contactInfo.getAccountId());
        
        refreshListView = (PullToRefreshListView) rootView
                .findViewById(R.id.pull_refresh_list);

        // Must come after refreshListView and isOwnProfile are set, because the header is added to
        // that list and its title depends on the flag.
        addProfileHeader();
        
        refreshListView.setHeaderBgColor(activity.getResources().getColor(R.color.pulldown_backbg));
        toastDialog = (AnimMsgDialog)layout.findViewById(R.id.toast_dialog);
        toastDialog.setMsgAnimAction(this);

        // The footer view passed to the adapter. Its discuss_more row becomes tipView, which
        // hideTipView(0) hides.
        loadingView2 = LayoutInflater.from(activity).inflate(
                R.layout.vw_generic_loading, null);
        tipView = loadingView2.findViewById(R.id.discuss_more);
        tipView.setOnClickListener(this);

        FeedProfileAdapter adapter = new FeedProfileAdapter(activity,
                loadingView2, 0);
        this.adapter = adapter;
        if (isOwnProfile) {
            rootView.findViewById(R.id.layout_bottom_menu).setVisibility(View.VISIBLE);
            initMenuButton();
        } else {
        	rootView.findViewById(R.id.layout_bottom_menu).setVisibility(View.GONE);
        }

        loadingView = rootView.findViewById(R.id.load_fail);
        loadingView.setOnClickListener(this);

        handler = new Handler();

        // Needs the adapter and the contact's account id. It has to exist before the adapter's
        // download listener is set below.
        dataHelper = new AnonymousFeedDataHelper(this, activity, adapter,
                contactInfo.getAccountId());

        adapter.setActionListener(this);
        adapter.setDownloadListener(dataHelper);

        refreshListView.setAdapter(adapter);
        refreshListView.setOnRefreshListener(new OnRefreshListener<ListView>() {

            // Refreshes the "last updated" label from the saved preference before starting a fresh
            // load.
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
                        getLastUpdateText());
                dataHelper.loadFeeds();
            }
        });
        refreshListView
                .setOnLastItemVisibleListener(new OnLastItemVisibleListener() {
                    // Fetches more feeds once the list bottom shows, as the log line says.
                    public void onLastItemVisible() {
                        dataHelper.refreshFeeds();
                        Log.d("feeddebug", "get more...");
                    }
                });
        // Runs last, so the adapter and both listeners are in place before any data arrives.
        checkNetworkAndRefresh();
    }
	
	
	private void bindTitleBar(View view){
		view.findViewById(R.id.title_bar).setBackgroundColor(activity.getResources().getColor(R.color.transparent));
		view.findViewById(R.id.title_back).setOnClickListener(this);
		TextView tv = (TextView)view.findViewById(R.id.title_mid);
		// Fills the profile_feed_title format with either the "mine" string or the contact's
		// display name.
		tv.setText(String.format(activity.getString(R.string.profile_feed_title),
                isOwnProfile ? activity.getString(R.string.feed_profile_mine) : contactInfo.getShowName()));
	}
    private void checkNetworkAndRefresh() {
        // When offline, only a toast is shown and the spinner is stopped. The list and load_fail
        // views keep their current visibility.
        if (!CommonUtil.checkNetwork(activity)) {
            showNetworkDisabled();
            refreshListView.onRefreshComplete();
        } else {
            // setRefreshing only shows the spinner; the load is started here.
            refreshListView.setRefreshing(false);
            loadingView.setVisibility(View.GONE);
            refreshListView.setVisibility(View.VISIBLE);
            dataHelper.loadFeeds();
        }
    }

    private void addProfileHeader() {
        // Added as a list header, so it scrolls with the feeds.
        View header = LayoutInflater.from(activity).inflate(
                R.layout.profile_feed_header, null);
        refreshListView.addHeaderView(header);
        ImageView portrait = (ImageView) header.findViewById(R.id.portrait);
        bindTitleBar(header);
        // A gender-based placeholder is set first, and its drawable is then passed to
        // setImageByUrl for the contact's picture.
        portrait.setImageDrawable(AvatarDrawableUtil.getPortraitDrawableByFlag(activity,
                contactInfo.getGender(), true, POSTEFFECT.ROUNDED));
        CommonUtil.setImageByUrl(contactInfo.getPictrueUrl(),
                portrait.getDrawable(), portrait, POSTEFFECT.ROUNDED);
        portrait.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Your own portrait opens account details. Another user's portrait opens contact
                // info with the contact and phone number, and only that case is recorded as a
                // statistics event.
                if (isOwnProfile) {
                    activity.startActivity(new Intent(
                            "com.lenovo.vcs.weaverth.profile.start.AccountDetailActivity"));
                } else {
                    Intent intent = new Intent(
                            "com.lenovo.vcs.weaverth.contacts.contactlist.start.ContactInfoActivity");
                    intent.putExtra("contact", contactInfo);
                    intent.putExtra("mobile_no", contactInfo.getPhoneNum());
                	activity.startActivity(intent);
                	WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordSimpleAct(getFeedType(), "E1214", "");
                }
            }
        });
    }

    @Override
    protected void initMenuButton() {
        rootView.findViewById(R.id.menu_btn_publish).setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        startPublishFeed();
                    }
                });
    }

    @Override
    public void hideTipView(int errorId) {
        // Only error id 0 is handled; any other id leaves the tip view as it is.
        switch (errorId) {
            case 0:
                tipView.setVisibility(View.GONE);
                break;

        }
    }

    public void handlePicResult(Intent data) {
    }

    @Override
    public void onItemAction(FeedItem item) {
        // Stored in a field so the confirm callback can read the item after the dialog returns.
        pendingFeed = item;
        DialogUtil.showTwoButtonDialog(activity, R.string.feed_delete_confirm, R.string.yes, 0,
                R.string.cancel, 0, new ConfirmCallback() {
                    public void onRightClicked() {
                        dataHelper.deleteFeed(pendingFeed.getId(), pendingFeed.getObjectId());
                    }

                    public void onLeftClicked() {

                    }
                });

    }

    @Override
    public void onCommentAdded(final FeedItem item, final FeedComment comment) {
        // The comment input is bound only when the login check returns true.
        if (LoginCheckUtil.getInstance().loginThenStartWithOptions(activity,
                CommonUtil.getIntentToNavActivity(0,
                        false, 26), false, 0, true,
                R.drawable.login_hint_default, R.string.login_hint_default)) {
            feedOperator.bindInputTarget(item, comment, true);
        }
    }

    @Override
    public void onCommentsLoaded(FeedItem item, List<FeedComment> comments) {

    }

    @Override
    public void onLoadFailed(String desc) {
    	ToastUtil.showToast(activity, desc);
    }

    @Override
    protected String getIntentAction(int action) {
        // Action codes 2 and 3 map to the picture and video publish activities; every other code
        // returns null.
        switch (action) {
            case 2:
                return "com.lenovo.vcs.weaverth.feed.ui.PublishPicFeedActivity";
            case 3:
                return "com.lenovo.vcs.weaverth.feed.ui.PublishFeedVideoActivity";
        }
        return null;
    }

    public void startPublishFeed() {
        Intent act = new Intent(
                "com.lenovo.vcs.weaverth.feed.ui.PublishFeedActivity");
        // Request code 1001 is delivered to the hosting activity's onActivityResult.
        activity.startActivityForResult(act, 1001);
    }

    @Override
    protected int getMenuItemType(int pos) {
    	// Positions 0 and 1 map to types 0 and 1; any other position falls back to 0.
    	int type = 0;
        switch (pos) {
            case 0: {
                type = 0;
                break;
            }
            case 1: {
                type = 1;
                break;
            }
		}
        return type;
    }

    public String getLastUpdateText() {
        // Reads the time saved by saveLastUpdateTime, or 0 if nothing has been saved yet, and has
        // CommonUtil format it.
        return CommonUtil.handleUpdateTime(YouyueApplication.getInstance()
                .getSharedPreferences("feed_preference", 0)
                .getLong("feed_update_date", 0));
    }

    public void release() {
        // Resets the shared media player and destroys the data helper. Pull-down, last-item and
        // retry clicks all use dataHelper, so they must not fire after this.
        released = true;
        MediaPlayerHelper.getInstance().reset();
        if (dataHelper != null) {
            dataHelper.destroy();
        }

        dataHelper = null;
    }

	@Override
	public void onCloseStart() {}

	@Override
	public void onShowStart() {}

	@Override
	public void onCloseEnd() {}

	@Override
	public void onShowEnd() {
		// Cancels any ToastUtil toast once the animated message dialog has finished appearing.
		ToastUtil.cancelToast();
	}


	@Override
	protected int getFeedCategory() {
		return 6;
	}

	/**
	 * 统计上报用的页面编号
	 */
	@Override
	public String getFeedType() {
		return "P1039";
	}


	@Override
	protected void onPhotoMenuClicked() {
		WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordSimpleAct(getFeedType(), "E1225", "P1043");
	}


	@Override
	protected void onVideoMenuClicked() {
		WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordSimpleAct(getFeedType(), "E1239", "P1047");
	}
	@Override
	protected void onAnonMenuClicked() {
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Retries the same way as the online branch of checkNetworkAndRefresh, but without
		// checking the network first.
		case R.id.load_fail:
			refreshListView.setRefreshing(false);
			loadingView.setVisibility(View.GONE);
			refreshListView.setVisibility(View.VISIBLE);
			dataHelper.loadFeeds();
			break;
		case R.id.title_back:
			// The statistics event is recorded before the activity is finished.
			WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordSimpleAct("P1039", "E1213", "");
			activity.finish();
			break;
		}
	}
	
	@Override
	public void saveLastUpdateTime() {
		// Stops the spinner and saves the current time under feed_update_date in feed_preference,
		// the key getLastUpdateText reads. apply writes the value in the background.
		refreshListView.onRefreshComplete();
		long current = System.currentTimeMillis();
		SharedPreferences preferences = YouyueApplication.getInstance()
				.getSharedPreferences("feed_preference",
						Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putLong("feed_update_date", current);
		editor.apply();
	}


	@Override
	public void showListView() {
		loadingView.setVisibility(View.VISIBLE);
	}


	@Override
	public void showNetworkDisabled() {
		// Only shows a toast; checkNetworkAndRefresh stops the spinner itself.
		ToastUtil.showToast(activity, activity.getResources().getString(R.string.network_disabled));
	}
}
