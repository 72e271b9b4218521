/*
 * Shows a text message in a dialog based on ShareSuccessDialog, with an OK button that dismisses
 * it. The constructor inflates the tip layout and fills in the text before passing the view to
 * addContentWithDismiss, so initViews must run first.
 */
package com.lenovo.vcs.weaverth.localcontact;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.phone.popup.ShareSuccessDialog;

public class TipDialog extends ShareSuccessDialog {
	
	private View view;
	private TextView contentText;
	private TextView okButton;
	
	public TipDialog(Context context, String tip) {
		super(context);
		
		initViews(tip);
		addContentWithDismiss(view, false);
	}
	
	@SuppressLint("InflateParams")
	private void initViews(String tip) {
		view = LayoutInflater.from(getContext()).inflate(R.layout.tip_dialog, null, false);
		contentText = (TextView) view.findViewById(R.id.tv_content);
		okButton = (TextView) view.findViewById(R.id.tv_ok);
		okButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		// A null tip leaves the layout's own text in place.
		if (tip != null) {
			contentText.setText(tip);
		}
	}
}
