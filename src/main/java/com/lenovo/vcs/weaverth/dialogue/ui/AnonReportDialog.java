/*
 * Dialog offering three report reasons. Tapping an option dismisses the dialog, marks that option
 * selected and the other two unselected, then calls the matching ReportSelectListener method if a
 * listener is set. Unlike the other dialogs here, the back key also dismisses it.
 */
package com.lenovo.vcs.weaverth.dialogue.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.phone.popup.ShareSuccessDialog;

public class AnonReportDialog extends ShareSuccessDialog {

	public AnonReportDialog(Activity context, ReportSelectListener lis) {
		super(context);
		listener = lis;
		// Fills rootLayout, so it has to precede adding that layout as content.
		initWindow();
		
		addContentWithDismiss(rootLayout, true);
	}
	
	@Override
	public void onBackPressed() {
		// Closes without calling the listener, so backing out reports no reason.
		dismiss();
	}

	private void initWindow() {
		rootLayout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.chat_anon_report_dialog, null);
		
		harassView = rootLayout.findViewById(R.id.pop_select_dialog_harass);
		harassView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dismiss();

				// The three setSelected calls in each handler keep exactly one option shown as
				// selected.
				harassView.setSelected(true);
				eroticismView.setSelected(false);
				insultView.setSelected(false);
				
				if(listener != null) {
					listener.onHarass();
				}
			}
		});
		
		eroticismView = rootLayout.findViewById(R.id.pop_select_dialog_eroticism);
		eroticismView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dismiss();
				
				harassView.setSelected(false);
				eroticismView.setSelected(true);
				insultView.setSelected(false);
				
				if(listener != null) {
					listener.onEroticism();
				}
			}
		});
		
		insultView = rootLayout.findViewById(R.id.pop_select_dialog_insult);
		insultView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dismiss();
				
				harassView.setSelected(false);
				eroticismView.setSelected(false);
				insultView.setSelected(true);
				
				if(listener != null) {
					listener.onInsult();
				}
			}
		});
	}
	
	private RelativeLayout rootLayout;
	View harassView = null;
	View eroticismView = null;
	View insultView = null;
	/**
	 * Set in the constructor; each handler checks it for null before calling it.
	 */
	ReportSelectListener listener = null;
}
