/*
 * Builds and shows the push alert dialog from the title, message, button labels and fbid captured
 * at construction. DisplayRouter posts it to a handler, so the dialog is created on that handler's
 * thread.
 */
package com.lenovo.lsf.push.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.WindowManager;

final class AlertDialogRunnable implements Runnable {
	final Context context;
	final String title;
	final String message;
	final String negativeText;
	final String fbid;
	final String positiveText;
	final Intent intent;

	AlertDialogRunnable(Context context, String title, String message, String negativeText, String fbid, String positiveText, Intent intent) {
		this.context = context;
		this.title = title;
		this.message = message;
		this.negativeText = negativeText;
		this.fbid = fbid;
		this.positiveText = positiveText;
		this.intent = intent;
	}

	@Override
	public void run() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		builder.setTitle(title);
		builder.setIcon(android.R.drawable.ic_dialog_info);
		builder.setMessage(message);
		// The negative button and cancel both pass a null intent to handleAlertClick, so
		// dismissing clears the notification instead of downloading.
		builder.setNegativeButton(negativeText, new AlertNegativeListener(this));
		builder.setOnCancelListener(new AlertCancelListener(this));
		builder.setPositiveButton(positiveText, new AlertPositiveListener(this));

		AlertDialog dialog = builder.create();
		// Sets the window to the system alert type so it can be shown from an application context.
		// This has to be done before show().
		dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		dialog.show();
	}
}
