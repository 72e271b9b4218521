/*
 * Routes broadcasts by action: a connectivity change toggles the history helper's network setting
 * and can trigger a network refresh, a history update is written through a database op queued on
 * ViewDealer, and the alias, single-delete and clear-all actions change the helper's in-memory
 * list. Each branch fetches the HistoryListViewDataHelper singleton itself and only logs an error
 * when it is null.
 */
package com.lenovo.vcs.weaverth.dialog.history;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lenovo.vcs.weaverth.dialog.history.op.UpdateHistoryListDBOp;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vctl.weaverth.base.util.Log;
import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.model.HistoryInfo;
import com.lenovo.vctl.weaverth.phone.cmd.ViewDealer;

public class HistoryListReceiver extends BroadcastReceiver {

	public static final String TAG = "HistoryListReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction() != null) {
			if (intent.getAction().equals(
					android.net.ConnectivityManager.CONNECTIVITY_ACTION)) {
				HistoryListViewDataHelper hld = HistoryListViewDataHelper
						.getInstance();
				// When checkNetworkForYellowBar returns true, the helper gets netGoSetting(false);
				// otherwise it gets netGoSetting(true) and a network refresh with the application
				// context. Either step runs only when the helper has an account.
				if (CommonUtil.checkNetworkForYellowBar(context)) {
					if (hld != null && hld.getAccount() != null) {
						hld.netGoSetting(false);
					}
				} else {
					if (hld != null && hld.getAccount() != null) {
						hld.netGoSetting(true);
						hld.refreshHistoryNet(context.getApplicationContext());
					}
				}
			} else if (intent.getAction().equals(
					"com.lenovo.vctl.weaverth.phone.history.update")) {
				Log.w(TAG, "receive update item");
				// The HistoryInfo under extra "KEY" is wrapped in an op and submitted to
				// ViewDealer, not applied inside onReceive.
				HistoryInfo info = intent.getParcelableExtra("KEY");
				UpdateHistoryListDBOp op = new UpdateHistoryListDBOp(context,
						info);
				ViewDealer.getVD().submit(op);
			} else if (intent.getAction().equals(
					"com.lenovo.vcs.weaverth.phone.cache.update.singleitem")) {
				// Passes the updated ContactCloud so the helper can refresh aliases in its list.
				ContactCloud cc = intent
						.getParcelableExtra("com.lenovo.vctl.phone.cache.key.singleitem");
				HistoryListViewDataHelper hld = HistoryListViewDataHelper
						.getInstance();
				if (hld != null) {
					hld.updateAliasInLst(cc);
				} else {
					Log.e(TAG, "hd = null");
				}

			} else if (intent.getAction().equals(
					"com.lenovo.vctl.weaverth.phone.history.deletesingle")) {
				// The contact id is read from the lowercase extra "key", which is not the "KEY"
				// used by the update action.
				String mContactId = intent.getStringExtra("key");

				HistoryListViewDataHelper hd = HistoryListViewDataHelper
						.getInstance();
				if (hd != null) {
					hd.deleteInLst(mContactId);
				} else {
					Log.e(TAG, "hd = null");
				}
			} else if (intent.getAction().equals(
					"com.lenovo.vcs.dialog.chat.clearMsg")) {
				HistoryListViewDataHelper hd = HistoryListViewDataHelper
						.getInstance();
				if (hd != null) {
					hd.deleteAllList();
				} else {
					Log.e(TAG, "hd = null");
				}
			}
		}
	}
}
