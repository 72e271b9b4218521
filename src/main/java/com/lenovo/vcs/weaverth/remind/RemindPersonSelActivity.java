/*
 * Lets the user pick one of two people, father or mother, and returns that choice to the caller.
 * The incoming "person" extra is compared with the two labels to preselect a row, and lastSel then
 * tracks which check icon is visible. The system back button and the back row both run
 * onActivityFinish before finishing. It sends the chosen label's text back under the same "person"
 * key with RESULT_OK.
 */
package com.lenovo.vcs.weaverth.remind;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;

public class RemindPersonSelActivity extends YouyueAbstratActivity {

	private RelativeLayout rlBack;
	
	private RelativeLayout rlFather;
	private TextView tvFather;
	private ImageView ivFatherSel;
	
	private RelativeLayout rlMother;
	private TextView tvMother;
	private ImageView ivMotherSel;
	
	/**
	 * Null until a row is chosen or preselected; it is the only record of the current choice.
	 */
	private ImageView lastSel = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_remind_person_sel);
		
		initView();
		
		Intent intent = getIntent();
		if(intent != null){
			String person = intent.getStringExtra("person");
			if(person != null){
				// An extra that matches neither label leaves nothing selected.
				if(person.equals(tvFather.getText())){
					ivFatherSel.setVisibility(View.VISIBLE);
					lastSel = ivFatherSel;
				}else if(person.equals(tvMother.getText())){
					ivMotherSel.setVisibility(View.VISIBLE);
					lastSel = ivMotherSel;
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Called before super so the result is set before the activity finishes.
		this.onActivityFinish();
		super.onBackPressed();
	}

	private void initView() {
		rlBack=(RelativeLayout)findViewById(R.id.rl_back);
		rlBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onActivityFinish();
				finish();
			}
		});
		
		rlFather = (RelativeLayout) findViewById(R.id.rl_father);
		rlFather.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onFatherLayoutClicked();
			}
		});
		tvFather = (TextView) findViewById(R.id.tv_father);
		ivFatherSel = (ImageView) findViewById(R.id.iv_father_sel);
		
		rlMother = (RelativeLayout) findViewById(R.id.rl_mother);
		rlMother.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onMotherLayoutClicked();
			}
		});
		tvMother = (TextView) findViewById(R.id.tv_mother);
		ivMotherSel = (ImageView) findViewById(R.id.iv_mother_sel);
	}
	
	private void onFatherLayoutClicked(){
		this.setCurrSel(ivFatherSel);
	}
	
	private void onMotherLayoutClicked(){
		this.setCurrSel(ivMotherSel);
	}
	
	private void setCurrSel(ImageView currSel){
		// The old icon is hidden first, so at most one check mark is visible. Clicking the
		// selected row again just keeps it shown.
		if(lastSel!=null && lastSel!=currSel){
			lastSel.setVisibility(View.GONE);
		}
		
		lastSel = currSel;
		lastSel.setVisibility(View.VISIBLE);
	}
	
	private void onActivityFinish(){
		// With nothing picked, no result is set and the caller gets the default canceled result.
		if(lastSel!=null){
			Intent intent = new Intent();
			String person = "";
			if(lastSel==ivFatherSel){
				person = tvFather.getText().toString();
			}else if(lastSel==ivMotherSel){
				person = tvMother.getText().toString();
			}
			intent.putExtra("person", person);
			setResult(Activity.RESULT_OK, intent);
		}
	}
	
}
