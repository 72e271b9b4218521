/*
 * Gender picker dialog with a male row, a female row and a confirm button; the back key is
 * ignored. In each row, child 0 holds the selected state and child 1 is a marker made visible only
 * on the chosen row. Male starts selected. Confirm dismisses the dialog, then reports 1 for male
 * or 0 for female through SexSelectListener.
 */
package com.lenovo.vcs.weaverth.dialogue.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.phone.popup.ShareSuccessDialog;

public class AnonSexDialog extends ShareSuccessDialog {

	public AnonSexDialog(Activity context, SexSelectListener lis) {
		super(context);
		listener = lis;
		initWindow();
		
		addContentWithDismiss(rootLayout, false);
	}
	
	@Override
	public void onBackPressed() {
	}

	private void initWindow() {
		rootLayout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.chat_anon_sex_dialog, null);
		
		// Each row layout must have at least two children: the selectable view at index 0 and the
		// marker at index 1.
		maleLayout = (ViewGroup)rootLayout.findViewById(R.id.pop_select_dialog_male_layout);
		// Preselecting male means confirming without touching either row still reports 1.
		maleLayout.getChildAt(0).setSelected(true);
		maleLayout.getChildAt(1).setVisibility(View.VISIBLE);
		maleLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				maleLayout.getChildAt(0).setSelected(true);
				maleLayout.getChildAt(1).setVisibility(View.VISIBLE);
				
				// femaleLayout is assigned later in initWindow, but this runs only on a click,
				// after setup is done.
				femaleLayout.getChildAt(0).setSelected(false);
				femaleLayout.getChildAt(1).setVisibility(View.INVISIBLE);
			}
		});
		
		femaleLayout = (ViewGroup)rootLayout.findViewById(R.id.pop_select_dialog_female_layout);
		femaleLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				maleLayout.getChildAt(0).setSelected(false);
				maleLayout.getChildAt(1).setVisibility(View.INVISIBLE);
				
				femaleLayout.getChildAt(0).setSelected(true);
				femaleLayout.getChildAt(1).setVisibility(View.VISIBLE);
			}
		});
		
		yesButton = (Button)rootLayout.findViewById(R.id.btn_yes);
		yesButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dismiss();
				
				// The dialog is dismissed even when no listener is set.
				if(listener == null) return;
				
				// The row handlers keep exactly one row selected, so one of the two branches runs
				// on each confirm.
				if(maleLayout.getChildAt(0).isSelected())
					listener.onSexSelected(1);
				else if(femaleLayout.getChildAt(0).isSelected())
					listener.onSexSelected(0);
			}
		});
	}
	
	private RelativeLayout rootLayout;
	ViewGroup maleLayout = null;
	ViewGroup femaleLayout = null;
	private Button yesButton;
	SexSelectListener listener = null;
}
