/*
 * Shows a two-button select dialog from string resource ids and forwards each button press to a
 * ConfirmCallback after closing the dialog.
 */
package com.lenovo.vcs.weaverth.util;

import android.content.Context;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.phone.popup.dialog.DialogButtonListener;
import com.lenovo.vcs.weaverth.phone.popup.dialog.SelectDialog;
import com.lenovo.vctl.weaverth.common.log.Logger;

public class DialogUtil {
	static public String TAG = "DialogUtil2";

	static public void showTwoButtonDialog(Context activity, int titleTextId, int okTextId,
			int okStyle, int cancleTextId, int cancleStyle, final ConfirmCallback callback) {
		Logger.debug(
				TAG,
				"showTwoButtonDialogNew activity = " + activity + ", titleTextId= " + titleTextId
						+ ",okTextId=" + okTextId + ",cancleTextId=" + cancleTextId);
		final SelectDialog dialog = new SelectDialog(activity);
		// The app name goes first, then the titleTextId text, then the cancel and ok texts; every
		// id is resolved with getString before the dialog shows.
		dialog.showTwoButtons(activity.getString(R.string.weaver_app_name),
				activity.getString(titleTextId), activity.getString(cancleTextId),
				activity.getString(okTextId), new DialogButtonListener() {

					@Override
					public void OnLeftClicked() {
						// Dismissing first means the dialog is closed even if the callback throws.
						dialog.dismiss();
						callback.onLeftClicked();

					}

					@Override
					public void OnRightClicked() {
						dialog.dismiss();
						callback.onRightClicked();
					}
				});
		dialog.show();
	}

}
