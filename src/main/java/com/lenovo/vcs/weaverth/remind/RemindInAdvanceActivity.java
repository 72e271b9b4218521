/*
 * Lets the user toggle five in-advance reminder options, each one bit of selValue from 0x01 to
 * 0x10. Each option row flips its bit and shows or hides its check image to match. The starting
 * mask comes from the "in_advance" extra sent by RemindDetailActivity. Leaving through back or the
 * back row is refused with a toast while no bit is set; otherwise the mask is returned under
 * "in_advance" with RESULT_OK.
 */
package com.lenovo.vcs.weaverth.remind;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vctl.weaverth.phone.util.ToastUtil;

public class RemindInAdvanceActivity extends YouyueAbstratActivity {
	private RelativeLayout rlBack;
	private RelativeLayout rlOnTime;
	private ImageView ivOnTimeSel;
	private RelativeLayout rlPreOneHour;
	private ImageView ivPreOneHourSel;
	private RelativeLayout rlPreTwelveHour;
	private ImageView ivPreTwelveHourSel;
	private RelativeLayout rlPreOneDay;
	private ImageView ivPreOneDaySel;
	private RelativeLayout rlPreOneWeek;
	private ImageView ivPreOneWeekSel;
	
	/**
	 * Current selection mask; only the low five bits are toggled or shown here, but any bits
	 * received in the extra are sent back unchanged.
	 */
	private int selValue = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_remind_in_advance);
		
		initView();
		
		Intent intent = getIntent();
		if (intent != null) {
			// Defaults to 0 when the extra is absent, leaving every check image in its layout
			// state.
			selValue = intent.getIntExtra("in_advance", 0);
			
			// Only images for set bits are made visible here; images for clear bits are not
			// touched.
			if ((selValue & 0x01) != 0) {
				ivOnTimeSel.setVisibility(View.VISIBLE);
			}
			
			if ((selValue & 0x02) != 0) {
				ivPreOneHourSel.setVisibility(View.VISIBLE);
			}
			
			if ((selValue & 0x04) != 0) {
				ivPreTwelveHourSel.setVisibility(View.VISIBLE);
			}
			
			if ((selValue & 0x08) != 0) {
				ivPreOneDaySel.setVisibility(View.VISIBLE);
			}
			
			if ((selValue & 0x10) != 0) {
				ivPreOneWeekSel.setVisibility(View.VISIBLE);
			}
		}
	}
	
	@Override
	public void onBackPressed() {
		// When no option is selected the back press is swallowed, so the user must pick at least
		// one before leaving.
		if (onActivityFinish()) {
			super.onBackPressed();
		}
	}
	
	private void initView() {
		rlBack = (RelativeLayout) findViewById(R.id.rl_back);
		rlBack.setOnClickListener(new RelativeLayout.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onActivityFinish()) {
					finish();
				}
			}
		});
		
		rlOnTime = (RelativeLayout) findViewById(R.id.rl_on_time);
		rlOnTime.setOnClickListener(new RelativeLayout.OnClickListener() {
			@Override
			public void onClick(View v) {
				onOnTimeLayoutClicked();
			}
		});
		ivOnTimeSel = (ImageView) findViewById(R.id.iv_on_time_sel);
		
		rlPreOneHour = (RelativeLayout) findViewById(R.id.rl_pre_one_hour);
		rlPreOneHour.setOnClickListener(new RelativeLayout.OnClickListener() {
			@Override
			public void onClick(View v) {
				onPreOneHourLayoutClicked();
			}
		});
		ivPreOneHourSel = (ImageView) findViewById(R.id.iv_pre_one_hour_sel);
		
		rlPreTwelveHour = (RelativeLayout) findViewById(R.id.rl_pre_twelve_hour);
		rlPreTwelveHour.setOnClickListener(new RelativeLayout.OnClickListener() {
			@Override
			public void onClick(View v) {
				onPreTwelveHourLayoutClicked();
			}
		});
		ivPreTwelveHourSel = (ImageView) findViewById(R.id.iv_pre_twelve_hour_sel);
		
		rlPreOneDay = (RelativeLayout) findViewById(R.id.rl_pre_one_day);
		rlPreOneDay.setOnClickListener(new RelativeLayout.OnClickListener() {
			@Override
			public void onClick(View v) {
				onPreOneDayLayoutClicked();
			}
		});
		ivPreOneDaySel = (ImageView) findViewById(R.id.iv_pre_one_day_sel);
		
		rlPreOneWeek = (RelativeLayout) findViewById(R.id.rl_pre_one_week);
		rlPreOneWeek.setOnClickListener(new RelativeLayout.OnClickListener() {
			@Override
			public void onClick(View v) {
				onPreOneWeekLayoutClicked();
			}
		});
		ivPreOneWeekSel = (ImageView) findViewById(R.id.iv_pre_one_week_sel);
	}
	
	/**
	 * Each toggle handler flips one bit and its check image together, keeping them in sync. For
	 * example, with selValue 0x05 a tap on the one-hour row sets it to 0x07, and a second tap
	 * returns it to 0x05.
	 */
	private void onOnTimeLayoutClicked() {
		if ((selValue & 0x01) != 0) {
			ivOnTimeSel.setVisibility(View.GONE);
			selValue &= ~0x01;
		} else {
			ivOnTimeSel.setVisibility(View.VISIBLE);
			selValue |= 0x01;
		}
	}
	
	private void onPreOneHourLayoutClicked() {
		if ((selValue & 0x02) != 0) {
			ivPreOneHourSel.setVisibility(View.GONE);
			selValue &= ~0x02;
		} else {
			ivPreOneHourSel.setVisibility(View.VISIBLE);
			selValue |= 0x02;
		}
	}
	
	private void onPreTwelveHourLayoutClicked() {
		if ((selValue & 0x04) != 0) {
			ivPreTwelveHourSel.setVisibility(View.GONE);
			selValue &= ~0x04;
		} else {
			ivPreTwelveHourSel.setVisibility(View.VISIBLE);
			selValue |= 0x04;
		}
	}
	
	private void onPreOneDayLayoutClicked() {
		if ((selValue & 0x08) != 0) {
			ivPreOneDaySel.setVisibility(View.GONE);
			selValue &= ~0x08;
		} else {
			ivPreOneDaySel.setVisibility(View.VISIBLE);
			selValue |= 0x08;
		}
	}
	
	private void onPreOneWeekLayoutClicked() {
		if ((selValue & 0x10) != 0) {
			ivPreOneWeekSel.setVisibility(View.GONE);
			selValue &= ~0x10;
		} else {
			ivPreOneWeekSel.setVisibility(View.VISIBLE);
			selValue |= 0x10;
		}
	}
	
	/**
	 * The result is only set for a nonzero mask, so RemindDetailActivity never receives RESULT_OK
	 * with an empty selection from this screen.
	 */
	private boolean onActivityFinish() {
		boolean result = false;
		if (selValue == 0) {
			ToastUtil.showMessage(this, getString(R.string.remind_sel_in_advance));
		} else {
			result = true;
			
			Intent intent = new Intent();
			intent.putExtra("in_advance", selValue);
			setResult(RESULT_OK, intent);
		}
		
		return result;
	}
}
