/*
 * Builds and drives the discover tab of the navigation screen. createTabLayout inflates the
 * layout, stores the activity, creates the DiscoverViewHelper singleton, and clears the
 * notification center when the launching intent came from it. The callbacks for tab selection,
 * leaving, resume, new intents, activity results and destroy are forwarded to that singleton when
 * it exists and dropped otherwise. The static list of operation class names decides which
 * operations isOpAttached reports as belonging to this tab.
 */
package com.lenovo.vcs.weaverth.contacts.discover;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.bi.NotificationCenter;
import com.lenovo.vcs.weaverth.dialog.selfshow.SelfshowGetServerListOp;
import com.lenovo.vcs.weaverth.feed.op.DeleteFeedOp;
import com.lenovo.vcs.weaverth.feed.op.DoPraiseOP;
import com.lenovo.vcs.weaverth.feed.op.DownLoadVideoFeedOp;
import com.lenovo.vcs.weaverth.feed.op.GetFeedListOp;
import com.lenovo.vcs.weaverth.feed.op.GetFeedsFromDB;
import com.lenovo.vcs.weaverth.feed.op.PublishFeedTextOp;
import com.lenovo.vcs.weaverth.feed.op.PublishVideoFeedOp;
import com.lenovo.vcs.weaverth.feed.op.ShareFriendFeedOp;
import com.lenovo.vcs.weaverth.main.NavigationActivity;
import com.lenovo.vcs.weaverth.main.ViewGenerator;
import com.lenovo.vctl.weaverth.base.util.Log;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;

import java.util.Arrays;

public class DiscoverViewGenerator implements ViewGenerator {
    private final static String TAG = "DiscoverViewGenerator";

    /**
     * Names are compared exactly as fully qualified class names, so a subclass of one of these
     * operations does not count as attached.
     */
    private static final String[] attachedOpNames = new String[] {
            /** ======= Begin feed modules ======= */
        DeleteFeedOp.class.getName(),
        DoPraiseOP.class.getName(), 
        DownLoadVideoFeedOp.class.getName(),
        GetFeedListOp.class.getName(), 
        GetFeedsFromDB.class.getName(),
        PublishFeedTextOp.class.getName(), 
        PublishVideoFeedOp.class.getName(),
        ShareFriendFeedOp.class.getName(),
        /** ======= End feed modules ======= */
	    SelfshowGetServerListOp.class.getName(),
        };
    
    /**
     * Set only by createTabLayout. onResume and cleanNotification dereference it, so
     * createTabLayout must run before either of them.
     */
    private NavigationActivity activity;
    @Override
    public View createTabLayout(NavigationActivity activity) {
        View view = activity.getLayoutInflater().inflate(R.layout.discover_main, null);
        this.activity = activity;
        // Creates the helper that every other callback fetches through getInstance.
        DiscoverViewHelper.newInstance(activity, view);
        // Must come after this.activity is assigned, because cleanNotification reads it.
        cleanNotification();
        
        return view;

    }
    
    @Override
    public void init() {
        
    }

    @Override
    public void selectThisTab() {
        DiscoverViewHelper h = DiscoverViewHelper.getInstance();
        if (h != null) {
            // Tab 111 is forced only when the helper reports -1; any other current tab is kept
            // when the tab is reselected.
            if (h.getCurrentTab() == -1) {
                h.switchTab(111);
            }
        }
    }

    @Override
    public void ondestroy(NavigationActivity activity) {
        DiscoverViewHelper h = DiscoverViewHelper.getInstance();
        if (h != null) {
            h.onDestroy(activity);
        }
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that arrive without a data intent are not forwarded.
        if (null != data && DiscoverViewHelper.getInstance() != null) {
            DiscoverViewHelper.getInstance().onActivityResult(requestCode, resultCode, data);
        }
    }
    
    @Override
    public void onNewIntent(Intent intent) {
        DiscoverViewHelper h = DiscoverViewHelper.getInstance();
        if (h != null) {
            h.onNewIntent(intent);
        }
    }

	@Override
    public void leaveThisTab() {
        DiscoverViewHelper h = DiscoverViewHelper.getInstance();
        if (h != null) {
        	h.onLeaveThisTab();
        }
    }

    @Override
    public void onResume(boolean isCurrentTab) {
        // Hides the soft keyboard on every resume, whether or not this tab is current, before the
        // city is refreshed.
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
        }

        DiscoverViewHelper h = DiscoverViewHelper.getInstance();
        if (h != null) {
        	h.refreshPositionCity();
        }

    }

    @Override
    public void postInit(ViewGenerator vg) {

    }

    @Override
    public int isOpAttached(IOperation op) {
        // Returns 1 when op's class name is in attachedOpNames and 0 otherwise. op must not be
        // null.
        if (Arrays.asList(attachedOpNames).indexOf((op.getClass().getName())) != -1) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public int compareOp(IOperation op1, IOperation op2) {
        // No ordering is imposed: 0 comes back for every pair of operations.
        DiscoverViewHelper h = DiscoverViewHelper.getInstance();
        if (h != null) {
            h.getCurrentTab();
        }

        return 0;
    }

    @Override
    public String getInterfaceCode() {
        DiscoverViewHelper h = DiscoverViewHelper.getInstance();
        // Without a helper there is no code. Tab 112 reports "P0049", and any other tab, including
        // -1, reports "P0029".
        if (h == null) {
            return null;
        }else if (h.getCurrentTab() == 112) {
            return "P0049";
        } else {
            return "P0029";
        }
    }
    
    private void cleanNotification() {
        Intent intent = activity.getIntent();
        Log.d(TAG, "cleanNotification intent = " + intent);
        if (intent != null) {
            // Only an intent whose boolean extra from_noti_center is true clears the notification
            // center; a missing extra defaults to false.
            boolean isFromNoti = intent.getBooleanExtra("from_noti_center", false);
            if (isFromNoti) {
                Log.d(TAG, "cleanNotification");
                NotificationCenter.getInstance(activity).clearNotification();
            }
        }
    }
}
