/*
 * Builds and immediately shows a loading dialog whose layout shows a caller-supplied hint text;
 * the caller owns the returned dialog and must dismiss it.
 */
package com.lenovo.vcs.weaverth.phone.ui.surprise.shop.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;

public class SpDialogUtils {
	
	/**
	 * 创建加载对话框
	 * 使用时需要调用  dlg.dismiss();
	 * @param messageHint
	 * @return Dialog
	 */
	public static Dialog getLoadingDialog(Context context, String messageHint) {
		View view = LayoutInflater.from(context).inflate(R.layout.login_loading, null);
		TextView loadingText = (TextView) view.findViewById(R.id.progressbar_tip);
		loadingText.setText(messageHint);
		Dialog dialog = new Dialog(context, R.style.LoginRoundCornerstyle) {
			@Override
			public void onBackPressed() {
				this.cancel();
			}
		};
		dialog.setContentView(view);
		// The dialog is not cancelable, but the overridden onBackPressed calls cancel directly, so
		// the back key still closes it.
		dialog.setCancelable(false);
		dialog.show();
		return dialog;
	}
	
	
}
