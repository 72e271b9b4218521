/*
 * Builds and drives the call-history tab of the navigation activity. createTabLayout inflates the
 * history list, wraps it in a UI helper, registers that helper with the shared data helper and
 * stores the activity. selectThisTab, onResume (only when the tab is current) and postInit then
 * reload history through the data helper, and they skip that work until the activity is stored.
 * isOpAttached tells the operation dispatcher which history operations belong to this tab.
 */
package com.lenovo.vcs.weaverth.dialog;

import android.content.Intent;
import android.view.View;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.dialog.history.HistoryListViewDataHelper;
import com.lenovo.vcs.weaverth.dialog.history.HistoryListViewUIHelper;
import com.lenovo.vcs.weaverth.dialog.history.op.ClearMissCallOp;
import com.lenovo.vcs.weaverth.dialog.history.op.InsertHistoryListDBOp;
import com.lenovo.vcs.weaverth.dialog.history.op.RefreshHistoryListDBOp;
import com.lenovo.vcs.weaverth.dialog.history.op.RefreshHistoryListOp;
import com.lenovo.vcs.weaverth.dialog.history.op.UpdateHistoryListDBOp;
import com.lenovo.vcs.weaverth.main.NavigationActivity;
import com.lenovo.vcs.weaverth.main.ViewGenerator;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vctl.weaverth.base.util.Log;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;
import com.lenovo.vctl.weaverth.phone.cmd.ViewDealer;

import java.util.Arrays;

public class DialogViewGenerator implements ViewGenerator{
	public static final String TAG = "DialogViewGenerator";
	private HistoryListViewUIHelper hlv = null;
	private NavigationActivity mactivity = null;

	@Override
	public View createTabLayout(final NavigationActivity activity) {
		Log.w(TAG, "createTabLayout");
		mactivity = activity;
		View v = activity.getLayoutInflater().inflate(R.layout.dialog_history_list, null);
		hlv = new HistoryListViewUIHelper(activity);
		hlv.initView(v);
		// Only this call passes a context; the other methods use the no-argument getInstance and
		// skip their work when it returns null.
		HistoryListViewDataHelper hld = HistoryListViewDataHelper.getInstance(activity.getApplicationContext());
		if(null != hld){
			hld.setUiHelper(hlv);
		}
		
		return v;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.w(TAG, "onActivityResult");
	}

	@Override
	public String getInterfaceCode() {
		return "P0039";
	}

	@Override
	public int compareOp(IOperation opid1, IOperation opid2) {
		return 0;
	}

	@Override
	public int isOpAttached(IOperation op) {
		// Matches exact class names, so a subclass of a listed op is not counted; e.g. a
		// RefreshHistoryListOp gives 1, a ClearMissCallOp gives 0.
		return Arrays.asList(attachedOpNames).indexOf(op.getClass().getName()) != -1 ? 1 : 0;
	}

	private static final String[] attachedOpNames = new String[] {
		    RefreshHistoryListOp.class.getName(),
		    RefreshHistoryListDBOp.class.getName(),
		    UpdateHistoryListDBOp.class.getName(),
		    InsertHistoryListDBOp.class.getName()
	};

	@Override
	public void init() {
		Log.w(TAG, "onActivityResult");
	}

	@Override
	public void ondestroy(NavigationActivity activity) {
		Log.w(TAG, "ondestroy");
		HistoryListViewDataHelper hd = HistoryListViewDataHelper.getInstance();
		if(null != hd) hd.onDestory();
	}

	@Override
	public void selectThisTab() {
		Log.w(TAG, "selectThisTab");
		HistoryListViewDataHelper hld = HistoryListViewDataHelper.getInstance();
		if(null != hld && null != mactivity){
			// The data helper gets the negated network-check result before the list is refreshed.
			hld.netGoSetting(!CommonUtil.checkNetworkForYellowBar(mactivity));
			hld.updateHistoryListR();
		}
		// Queued on the ViewDealer on every selection, outside the data-helper check above.
		ClearMissCallOp op = new ClearMissCallOp(mactivity);
		ViewDealer.getVD().submit(op);		
	}

	@Override
	public void onNewIntent(Intent intent) {
		Log.w(TAG, "onNewIntent");
	}

	@Override
	public void leaveThisTab() {
		Log.w(TAG, "leaveThisTab");
	}

	@Override
	public void onResume(boolean onCurrent) {
		Log.w(TAG, "onResume");
		if(onCurrent){
			HistoryListViewDataHelper hld = HistoryListViewDataHelper.getInstance();
			if(null != hld && null != mactivity){
				hld.netGoSetting(!CommonUtil.checkNetworkForYellowBar(mactivity));
				hld.updateHistoryListR();				
			}
		}
	}
	
	@Override
	public void postInit(ViewGenerator vg) {
		HistoryListViewDataHelper hld = HistoryListViewDataHelper.getInstance();
		if(null != hld && null != mactivity){
			// Unlike the select and resume paths, this loads history with the activity before
			// applying the network setting.
			hld.refreshHistory(mactivity);
			hld.netGoSetting(!CommonUtil.checkNetworkForYellowBar(mactivity));
		}
	}
}
