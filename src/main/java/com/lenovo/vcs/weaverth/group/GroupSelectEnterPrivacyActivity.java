/*
 * Lets the user pick a yes/no value for group_enter_privacy and returns it to the caller. onCreate
 * reads the current value from the extra of the same name. Tapping yes or no stores 1 or 0 and
 * redraws the check mark, and confirm sends the value back with RESULT_OK. Back closes without
 * setting a result.
 */
package com.lenovo.vcs.weaverth.group;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.bi.WeaverBiRecorder;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;

public class GroupSelectEnterPrivacyActivity extends YouyueAbstratActivity {
	
	private RelativeLayout backLayout;
	private RelativeLayout confirmLayout;
	private TextView enterYesView;
	private TextView enterNoView;
	
	private int enterStatus;
	
	/**
	 * Used when the extra is absent; it matches neither 0 nor 1, so no option is checked, and
	 * confirming without a tap returns -100.
	 */
	private int defaultStatus=-100;
	
	private void initViews(){
		backLayout=(RelativeLayout)findViewById(R.id.rl_back);
		backLayout.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				GroupSelectEnterPrivacyActivity.this.finish();
				
			}});
		confirmLayout=(RelativeLayout)findViewById(R.id.rl_confirm);
		confirmLayout.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				saveAndFinish();
				
			}});
		
		enterYesView=(TextView)findViewById(R.id.tv_group_enter_check_yes);
		enterYesView.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				setEnterStatus(1);
				
			}});
		
		enterNoView=(TextView)findViewById(R.id.tv_group_enter_check_no);
		enterNoView.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				setEnterStatus(0);
				
			}});
	}
	
	final void setEnterStatus(int status){
		enterStatus=status;
		updateCheckIcons();
		
		
	}
	
	/**
	 * Clears both marks, then puts the select icon on the chosen side and records the matching
	 * analytics event. Because onCreate calls it too, the initial value is recorded as well as
	 * each tap.
	 */
	private void updateCheckIcons(){
		Drawable actived=getResources().getDrawable(R.drawable.select_icon);
		enterYesView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		enterNoView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		
		if(enterStatus==1){
			WeaverBiRecorder.getInstance(this).recordSimpleAct(
					"P1123", "E1690", "");
			enterYesView.setCompoundDrawablesWithIntrinsicBounds(null,null,actived,null);
		}else if(enterStatus==0){
			WeaverBiRecorder.getInstance(this).recordSimpleAct(
					"P1123", "E1691", "");
			enterNoView.setCompoundDrawablesWithIntrinsicBounds(null,null,actived,null);
		}
	}
	
	/**
	 * Always returns the current field, so an untouched screen sends back the value it was opened
	 * with.
	 */
	final void saveAndFinish(){
		Intent data=new Intent();
		data.putExtra("group_enter_privacy", enterStatus);
		setResult(RESULT_OK, data);
		this.finish();
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_enter_privacy);
		initViews();
		Intent intent=getIntent();
		if(intent!=null){
			enterStatus=intent.getIntExtra("group_enter_privacy", defaultStatus);
			updateCheckIcons();
		}
	}

}
