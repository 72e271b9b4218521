/*
 * Modal reminder dialog with a single confirm button. The back key is ignored, and tapping the
 * button dismisses the dialog and then calls RemindDialogListener.onConfirm() if a listener was
 * given.
 */
package com.lenovo.vcs.weaverth.dialogue.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.phone.popup.ShareSuccessDialog;

public class AnonRemindDialog extends ShareSuccessDialog {
	
	RemindDialogListener listener = null;

	public AnonRemindDialog(Activity context, RemindDialogListener lis) {
		super(context);
		listener = lis;
		// Must run before addContentWithDismiss, because it is what creates rootLayout.
		initViews();
		
		addContentWithDismiss(rootLayout, false);
	}
	
	/**
	 * Left empty so the back key cannot close the dialog; only the confirm button does.
	 */
	@Override
	public void onBackPressed() {
	}

	private void initViews() {
		rootLayout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.chat_anon_remind_dialog, null);
		
		yesButton = (Button)rootLayout.findViewById(R.id.btn_yes);
		yesButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dismiss();
				
				// Dismissal has already happened, so a null listener just closes the dialog
				// silently.
				if(listener != null)
					listener.onConfirm();
			}
		});
	}
	
	private RelativeLayout rootLayout;
	private Button yesButton;
}
