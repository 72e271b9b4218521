/*
 * Lets the user choose how often a reminder repeats and returns the choice. The caller's "repeat"
 * extra sets the starting value and defaults to 1 (no repeat). Each of the five rows sets a single
 * flag value, and setRepeatValue hides every check icon before showing the one for the new value.
 * Leaving through the back row or the system back button stores the current value as the "repeat"
 * result with RESULT_OK, so a result comes back even when nothing was changed.
 */
package com.lenovo.vcs.weaverth.remind;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;

public class RemindRepeatActivity extends YouyueAbstratActivity {

	private RelativeLayout rlBack;
	
	private RelativeLayout rlRepeatNo;
	private ImageView ivRepeatNoSel;
	
	private RelativeLayout rlRepeatDay;
	private ImageView ivRepeatDaySel;
	
	private RelativeLayout rlRepeatWeek;
	private ImageView ivRepeatWeekSel;
	
	private RelativeLayout rlRepeatMonth;
	private ImageView ivRepeatMonthSel;
	
	private RelativeLayout rlRepeatYear;
	private ImageView ivRepeatYearSel;
	
	// repeat flags: 1 none, 2 daily, 4 weekly, 8 monthly, 16 yearly
	private int repeatValue = 0x0001;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_remind_repeat);
		
		initView();
		
		Intent intent = getIntent();
		if(intent != null){
			// A value other than the five flags shows no check icon. It is still returned
			// unchanged if the user leaves without picking a row.
			repeatValue = intent.getIntExtra("repeat", 0x0001);
			setRepeatSelIconVisible();
		}
	}
	
	@Override
	public void onBackPressed() {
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
		
		rlRepeatNo = (RelativeLayout) findViewById(R.id.rl_repeat_no);
		rlRepeatNo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onRepeatNoLayoutClicked();
			}
		});
		ivRepeatNoSel = (ImageView) findViewById(R.id.iv_repeat_no_sel);
		
		rlRepeatDay = (RelativeLayout) findViewById(R.id.rl_repeat_day);
		rlRepeatDay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onRepeatDayLayoutClicked();
			}
		});
		ivRepeatDaySel = (ImageView) findViewById(R.id.iv_repeat_day_sel);
		
		rlRepeatWeek = (RelativeLayout) findViewById(R.id.rl_repeat_week);
		rlRepeatWeek.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onRepeatWeekLayoutClicked();
			}
		});
		ivRepeatWeekSel = (ImageView) findViewById(R.id.iv_repeat_week_sel);
		
		rlRepeatMonth = (RelativeLayout) findViewById(R.id.rl_repeat_month);
		rlRepeatMonth.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onRepeatMonthLayoutClicked();
			}
		});
		ivRepeatMonthSel = (ImageView) findViewById(R.id.iv_repeat_month_sel);
		
		rlRepeatYear = (RelativeLayout) findViewById(R.id.rl_repeat_year);
		rlRepeatYear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onRepeatYearLayoutClicked();
			}
		});
		ivRepeatYearSel = (ImageView) findViewById(R.id.iv_repeat_year_sel);
	}
	
	private void onRepeatNoLayoutClicked(){
		this.setRepeatValue(1);
	}
	
	private void onRepeatDayLayoutClicked(){
		this.setRepeatValue(2);
	}
	
	private void onRepeatWeekLayoutClicked(){
		this.setRepeatValue(4);
	}
	
	private void onRepeatMonthLayoutClicked(){
		this.setRepeatValue(8);
	}
	
	private void onRepeatYearLayoutClicked(){
		this.setRepeatValue(16);
	}
	
	/**
	 * Picking the value already selected does nothing. Otherwise every icon is cleared before the
	 * new one is shown, so exactly one is visible afterwards; for example, moving from weekly (4)
	 * to yearly (16) hides all five icons and then shows only the yearly one.
	 */
	private void setRepeatValue(int currValue){
		if(currValue!=repeatValue){
			ivRepeatNoSel.setVisibility(View.GONE);//only one can be visible
			ivRepeatDaySel.setVisibility(View.GONE);
			ivRepeatWeekSel.setVisibility(View.GONE);
			ivRepeatMonthSel.setVisibility(View.GONE);
			ivRepeatYearSel.setVisibility(View.GONE);
			
			repeatValue = currValue;
			setRepeatSelIconVisible();
		}
	}
	
	private void setRepeatSelIconVisible(){
		// Values are compared exactly, so a combined value such as 6 (daily plus weekly) shows no
		// icon.
		if(repeatValue==1){
			ivRepeatNoSel.setVisibility(View.VISIBLE);
		}else if(repeatValue==2){
			ivRepeatDaySel.setVisibility(View.VISIBLE);
		}else if(repeatValue==4){
			ivRepeatWeekSel.setVisibility(View.VISIBLE);
		}else if(repeatValue==8){
			ivRepeatMonthSel.setVisibility(View.VISIBLE);
		}else if(repeatValue==16){
			ivRepeatYearSel.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Called before finish in both exit paths, because a result set after finishing is not
	 * delivered.
	 */
	private void onActivityFinish(){
		Intent intent = new Intent();
		intent.putExtra("repeat", repeatValue);
		setResult(Activity.RESULT_OK, intent);
	}
	
}
