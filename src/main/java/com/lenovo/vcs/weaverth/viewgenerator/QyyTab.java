/*
 * A navigation tab showing entry tiles for sharing, contacts, reminders, anonymous mode, new
 * friends and TV binding. createView inflates the layout, stores the activity and caches the
 * tiles. It must come before onShow and setSelected, which use those cached views. onShow attaches
 * click listeners, shows the visitor icon only when logged out and registers a TabStateReceiver,
 * which attach later unregisters. Taps go through onClick, which starts the matching activity,
 * mostly behind a login check, and then records a usage event.
 */
package com.lenovo.vcs.weaverth.viewgenerator;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.babyshow.data.BabyshowControl;
import com.lenovo.vcs.weaverth.bi.WeaverBiRecorder;
import com.lenovo.vcs.weaverth.main.NavigationActivity;
import com.lenovo.vcs.weaverth.main.NavigationTab;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vcs.weaverth.entrymodel.MediaEntry;
import com.lenovo.vcs.weaverth.phone.popup.dialog.MenuDialog;
import com.lenovo.vcs.weaverth.phone.popup.dialog.MenuItem;
import com.lenovo.vcs.weaverth.profile.bindingtv.BindingTVActivity;
import com.lenovo.vcs.weaverth.relation.ui.chain.LeUpdateRelationReceiver;
import com.lenovo.vcs.weaverth.util.ContactConstants;
import com.lenovo.vcs.weaverth.util.LoginCheckUtil;
import com.lenovo.vcs.weaverth.viewgenerator.hometip.TabViewPager;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;

import java.util.ArrayList;
import java.util.List;

public class QyyTab implements View.OnClickListener, NavigationTab {
    public static final String TAG = QyyTab.class.getSimpleName();
    /**
     * Set in onShow before the receiver is registered, so TabStateReceiver reads flags from it
     * only after it exists.
     */
    SharedPreferences prefs = null;
    TabViewPager tabViewPager;

    private RelativeLayout shareLayout;
    private RelativeLayout callLayout;
    private RelativeLayout remindLayout;
    private RelativeLayout anonLayout;
    private RelativeLayout addLayout;
    private RelativeLayout bindLayout;
    private ImageView visitorIcon;
    TabStateReceiver stateReceiver;
    /**
     * TabStateReceiver ignores every broadcast while this is null.
     */
    ViewPager viewPager;
    
    private NavigationActivity activity = null;
    /**
     * Both flags are written by TabStateReceiver from prefs and mirrored into the pager's checked
     * items.
     */
    boolean bindingTvBound = false;
    boolean hasRelation = false;
    
	/**
	 * Together with receiverContext, this lets registration be undone exactly once, on the same
	 * Context that registered it.
	 */
	private boolean receiverRegistered = false;
	private Context receiverContext = null;
    
    /**
     * The flag lets unregisterReceiver skip the call when onShow never registered the receiver.
     * The receiver is unregistered from the screen it was registered on, which a later
     * createView may have replaced in activity.
     */
    private void registerReceiver(){
    	// Repeated onShow calls return here, so at most one receiver is registered at a time.
    	if(receiverRegistered) {
    		return;
    	}
    	stateReceiver = new TabStateReceiver(this);
    	IntentFilter filter = new IntentFilter();
        filter.addAction("BINDINGTV_RESULT_SUCCESS");
        filter.addAction(LeUpdateRelationReceiver.updateRelationAction);
    	activity.registerReceiver(stateReceiver, filter);
    	receiverContext = activity;
    	receiverRegistered = true;
    }
    
    /**
     * Does nothing if the receiver was never registered or is already unregistered. This keeps the
     * unregister call from running twice.
     */
    private void unregisterReceiver() {
    	if(receiverRegistered) {
    		receiverContext.unregisterReceiver(stateReceiver);    		
    		receiverRegistered = false;
    	}
	}

    /**
     * Records one event here, and onClick records a second one afterwards. A single share tap
     * therefore logs E1306 followed by E1297. The share menu opens only when the login check
     * returns true.
     */
    public void onShareClicked() {
    	WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordSimpleAct("P1056",
    			"E1306", "P1055");
    	
    	if (LoginCheckUtil.getInstance().loginThenStartWithOptions(activity, null, false, 0, true, 0, 0)) {
            showShareDialog();
        }
    }

    private void onAnonClicked() {
	      activity.refreshTabs();
    }

    /**
     * Each open* method builds an action intent and hands it to the login check with a hint image
     * and text for logged-out users.
     */
    public void openNewFriends() {
        Intent intent = new Intent("com.lenovo.vcs.weaverth.contacts.possiblefriend.start.NewFriendsActivity");
        LoginCheckUtil.getInstance().loginThenStartForResult(activity, intent, R.drawable.login_hint_default,
                R.string.login_hint_default);
    }

    public void openContacts() {
        Intent intent = new Intent("com.lenovo.vcs.weaverth.relation.ui.contact.ContactActivity");
        LoginCheckUtil.getInstance().loginThenStartForResult(activity, intent, R.drawable.login_hint_default,
                R.string.login_hint_default);
    }

    public void openReminders() {
        Intent intent = new Intent("com.lenovo.vcs.weaverth.remind.start.RemindListActivity");
        LoginCheckUtil.getInstance().loginThenStartForResult(activity, intent, R.drawable.login_hint_reminder,
                R.string.login_hint_remind);
    }

    /**
     * Two-item menu, with video first and photo second. Each item starts its picker and then
     * dismisses the dialog, which is why menuDialog is final: both listeners capture it.
     */
    private void showShareDialog() {
        final MenuDialog menuDialog = new MenuDialog(activity);
        List<MenuItem> menuItems = new ArrayList<MenuItem>();

        MenuItem item = new MenuItem();
        item.text = activity.getString(R.string.qyy_home_share_video);
        item.listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickVideo();
                menuDialog.dismiss();
            }
        };
        menuItems.add(item);
        
        item = new MenuItem();
        item.text = activity.getString(R.string.qyy_home_share_pic);
        item.listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickPhoto();
                menuDialog.dismiss();
            }
        };
        menuItems.add(item);

        menuDialog.setMenuItems(menuItems);
        menuDialog.show();
    }

    @Override
    public View createView(NavigationActivity activity) {
        Logger.info(TAG, "createTabLayout");
        this.activity = activity;

        // A null root means the layout's top-level layout parameters are not applied. The caller
        // places the returned view.
        View tabLayout = LayoutInflater.from(activity).inflate(R.layout.activity_navigation_qyy, null, false);
        
        tabViewPager = (TabViewPager) tabLayout.findViewById(R.id.tabviewpager);
        shareLayout = (RelativeLayout) tabLayout.findViewById(R.id.rl_share);
        callLayout = (RelativeLayout) tabLayout.findViewById(R.id.rl_call);
        remindLayout = (RelativeLayout) tabLayout.findViewById(R.id.rl_remind);
        anonLayout = (RelativeLayout) tabLayout.findViewById(R.id.rl_anon);
        addLayout = (RelativeLayout) tabLayout.findViewById(R.id.rl_addQY);
        bindLayout = (RelativeLayout) tabLayout.findViewById(R.id.rl_bindTV);
        visitorIcon = (ImageView) tabLayout.findViewById(R.id.visitor_icon);

        return tabLayout;
    }

	@Override
	public void onShow() {
		Logger.info(TAG, "init");

        // Opened in multi-process mode so that values written by another process are seen here.
        prefs = activity.getSharedPreferences("firstLogin", Context.MODE_MULTI_PROCESS);

        shareLayout.setOnClickListener(this);
        callLayout.setOnClickListener(this);
        remindLayout.setOnClickListener(this);
        anonLayout.setOnClickListener(this);
        addLayout.setOnClickListener(this);
        bindLayout.setOnClickListener(this);
		if(LoginCheckUtil.getInstance().isLoggedIn()){
			visitorIcon.setVisibility(View.GONE);
		}else{
			visitorIcon.setVisibility(View.VISIBLE);
		}
		// Registered last, after prefs and the views it touches are set.
		registerReceiver();
	}

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    public void openBindingTv() {
        Intent intent = new Intent(activity, BindingTVActivity.class);
        LoginCheckUtil.getInstance().loginThenStartForResult(activity, intent, R.drawable.login_hint_bind, R.string.login_hint_bind);
    }

    /**
     * Asks for a single photo. The result is delivered to the activity under ACTION_SHARE_PHOTE,
     * not to this tab's empty onActivityResult.
     */
    protected void pickPhoto() {
        Intent intent = new Intent("com.lenovo.vcs.weaverth.photo.select");
        intent.putExtra("maxSelectNum", 1);
        activity.startActivityForResult(intent, ContactConstants.ACTION_SHARE_PHOTE);
    }

    protected void pickVideo() {
        Intent intent = new Intent("com.lenovo.vctl.weaverth.action.Chat.media");
        intent.putExtra(MediaEntry.MEDIA_VIEW_TYPE, MediaEntry.Media_VIEW_TYPE_RECORD);
        MediaEntry entry = new MediaEntry();
        // Marks the recorded media as destined for a published video feed, and opens the media
        // screen in record mode.
        entry.setTo(MediaEntry.TYPE_PUBLISH_VIDEO_FEED);
        intent.putExtra(MediaEntry.MEDIA_ENTRY, entry);
        activity.startActivityForResult(intent, ContactConstants.ACTION_SHARE_VIDEO);
    }

	@Override
	public void onHide() {
		Logger.info(TAG, "selectThisTab");
	
	}

	/**
	 * Only unregisters the receiver and ignores the activity argument. The next onShow registers a
	 * new one.
	 */
	@Override
	public void attach(NavigationActivity activity) {
		unregisterReceiver();
	}

	@Override
	public void onNewIntent(Intent newIntent) {
		
	}

	@Override
	public int isSameOperation(IOperation op) {
		return 0;
	}

	@Override
	public int compareOperations(IOperation oldOp, IOperation newOp) {
		return 0;
	}

	/**
	 * Ignores selected and just re-applies the login-based visitor icon state, so the icon tracks
	 * logins made while the tab was away.
	 */
	@Override
	public void setSelected(boolean selected) {
		if(LoginCheckUtil.getInstance().isLoggedIn()){
			visitorIcon.setVisibility(View.GONE);
		}else{
			visitorIcon.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void onClick(View v) {
		// Each case first runs the tile's action and then records an event tied to that tile.
		// Views with other ids are ignored.
		switch (v.getId()) {
			case R.id.rl_share:
	            onShareClicked();
				WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordSimpleAct("P1056",
						"E1297", "P1055");
				break;
			case R.id.rl_call:
	            openContacts();
				WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordSimpleAct("P1056",
						"E1298", "P1058");
				break;
			case R.id.rl_remind:
				openReminders();
				WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordSimpleAct("P1056",
						"E1302", "P1057");
				break;
			case R.id.rl_anon:
				onAnonClicked();
				WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordSimpleAct("P1056",
						"E1310", "P1054");
				break;
			case R.id.rl_addQY:
				openNewFriends();
				WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordSimpleAct("P1056",
						"E1311", "P1018");
				break;
			case R.id.rl_bindTV:
				openBindingTv();
				WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordSimpleAct("P1056",
						"E1312", "P1027");
				break;
			default:
				break;
		}
		
		
	}

	@Override
	public void onDestroy() {
		
	}
	
	/**
	 * Ignores the given tab and only runs BabyshowControl's log initialization.
	 */
	@Override
	public void bindTab(NavigationTab navigationTab) {
		Logger.info(TAG, "postInit");
        BabyshowControl.getInstance().logInit();
	}

	@Override
	public String getName() {
		return null;
	}

	@Override
	public void refresh() {
		Logger.info(TAG, "leaveThisTab");
	}

}
