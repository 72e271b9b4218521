/*
 * Lets the user set a group's anonymous flag and returns the choice to the caller. onCreate reads
 * the current value from the group_anon_status extra. Tapping yes or no stores 1 or 0 and redraws
 * the check mark, and confirm returns the value with RESULT_OK. Back closes without setting a
 * result.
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

public class GroupSelectAnonPrivacyActivity extends YouyueAbstratActivity {
	
	private RelativeLayout backLayout;
	private RelativeLayout confirmLayout;
	private TextView anonYesView;
	private TextView anonNoView;
	
	private int anonStatus;
	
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
				GroupSelectAnonPrivacyActivity.this.finish();
				
			}});
		confirmLayout=(RelativeLayout)findViewById(R.id.rl_confirm);
		confirmLayout.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				saveAndFinish();
				
			}});
		
		anonYesView=(TextView)findViewById(R.id.tv_group_anon_yes);
		anonYesView.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				setAnonStatus(1);
				
			}});
		
		anonNoView=(TextView)findViewById(R.id.tv_group_anon_no);
		anonNoView.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				setAnonStatus(0);
				
			}});
		
	}
	
	final void setAnonStatus(int status){
		anonStatus=status;
		
		updateCheckIcons();
		
	}
	
	/**
	 * Clears both marks, then puts the select icon on the chosen side and records the matching
	 * analytics event. Because onCreate calls it too, the initial value is recorded as well as
	 * each tap.
	 */
	private void updateCheckIcons(){
		Drawable actived=getResources().getDrawable(R.drawable.select_icon);
		anonYesView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		anonNoView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		
		if(anonStatus==1){
			WeaverBiRecorder.getInstance(this).recordSimpleAct(
					"P1120", "E1687", "");
			anonYesView.setCompoundDrawablesWithIntrinsicBounds(null,null,actived,null);
		}else if(anonStatus==0){
			WeaverBiRecorder.getInstance(this).recordSimpleAct(
					"P1120", "E1686", "");
			anonNoView.setCompoundDrawablesWithIntrinsicBounds(null,null,actived,null);
		}
	}
	
	/**
	 * Always returns the current field, so an untouched screen sends back the value it was opened
	 * with.
	 */
	final void saveAndFinish(){
		Intent data=new Intent();
		data.putExtra("group_anon_status", anonStatus);
		setResult(RESULT_OK, data);
		this.finish();
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_anon_privacy);
		initViews();
		Intent intent=getIntent();
		if(intent!=null){
			anonStatus=intent.getIntExtra("group_anon_status", defaultStatus);
			updateCheckIcons();
		}
	}

}
