/*
 * Edits one reminder and saves it through RemindManager. The reminder is either new or an existing
 * AlertInfo passed in the "alert_info" extra. Screen state lives in the TextViews and in three
 * fields: remindDate, the preRemindValue bitmask and the single-flag repeatValue. The show methods
 * render those fields, and saving copies them into a fresh AlertInfo. Person, event, in-advance
 * and repeat are edited in child activities started for result and written back in
 * onActivityResult, while date and time come from a DatetimePicker dialog.
 */
package com.lenovo.vcs.weaverth.remind;

import android.app.ActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.bi.WeaverRecorder;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vcs.weaverth.remind.data.RemindManager;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.model.AlertInfo;
import com.lenovo.vctl.weaverth.phone.cmd.youyueservice.YouyueRequestListener;
import com.lenovo.vctl.weaverth.phone.cmd.youyueservice.request.IYouyuerequest;
import com.lenovo.vctl.weaverth.phone.util.ToastUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class RemindDetailActivity extends YouyueAbstratActivity {
	private RelativeLayout rlBack;
	private RelativeLayout rlSave;
	private RelativeLayout rlPerson;
	private TextView tvPerson;
	private RelativeLayout rlEvent;
	private TextView tvEvent;
	private RelativeLayout rlDatetime;
	private TextView tvDatetime;
	private RelativeLayout rlInAdvance;
	private TextView tvInAdvance;
	private RelativeLayout rlRepeat;
	private TextView tvRepeat;
	private EditText etComment;
	
	/**
	 * Shared by showAlertInfo for display and onDatetimeSelFinish for parsing, so it must keep
	 * matching the "%04d-%02d-%02d %02d:%02d" string built there, or parsing fails and remindDate
	 * silently stays unchanged.
	 */
	private String dateFormat = "yyyy-MM-dd HH:mm";
	
	/**
	 * Reminder start in epoch milliseconds; onCreate sets it to the current time before any
	 * existing alert overwrites it.
	 */
	private long remindDate = 0;
	/**
	 * Bitmask of in-advance choices: getPreRemindString shows one label per set bit, so the
	 * default 1 renders only the remind_on_time string.
	 */
	private int preRemindValue = 1; 
	/**
	 * Holds exactly one flag, since getRepeatString matches single values 0x01 to 0x10 and shows
	 * an empty string for anything else, including combined bits.
	 */
	private int repeatValue = 1;
	
	/**
	 * Null while creating a new reminder, otherwise the alert being edited; onSaveLayoutClicked
	 * uses this to choose between insert and update.
	 */
	private AlertInfo alertInfo = null;
	
	/**
	 * Each request code is passed to startActivityForResult by its click handler, and
	 * onActivityResult uses it to choose which field the returned data fills.
	 */
	private int reqCodePerson = 0; 
	private int reqCodeEvent = 1;
	private int reqCodePreRemind = 2;
	private int reqCodeRepeat = 3;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_remind_detail);
		
		// Must run before any show method, because those write into the view fields that initView
		// assigns.
		initView();
		
		remindDate = System.currentTimeMillis();
		Intent intent = getIntent();
		if (intent != null) {
			alertInfo = intent.getParcelableExtra("alert_info");
			if (alertInfo != null) {
				List<AlertInfo> cacheList = RemindManager.getInstance()
						.getRemindListCacheSyn();
				// An alert passed in but no longer in the RemindManager cache is not shown; the
				// screen closes instead.
				if (alertExist(alertInfo.getId(), cacheList)) {
					showAlerInfo(alertInfo);
				} else {
					onActivityFinish();
				}
			} else {
				showDefaultUI();
			}
		} else {
			showDefaultUI();
		}
	}
	
	/**
	 * Linear scan by id; a null list, or one without the id, yields false.
	 */
	private boolean alertExist(long id, List<AlertInfo> alertList) {
		boolean result = false;
		if (alertList != null) {
			for (int i = 0; i < alertList.size(); i++) {
				if (alertList.get(i).getId() == id) {
					result = true;
					break;
				}
			}
		}
		return result;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled results and results without data are ignored, so the field keeps its previous
		// value.
		if (resultCode == RESULT_OK) {
			if ((requestCode == reqCodePerson) && (data != null)) {
				String str = data.getStringExtra("person");
				tvPerson.setText(str);
			} else if ((requestCode == reqCodeEvent) && (data != null)) {
				String str = data.getStringExtra("event");
				tvEvent.setText(str);
			} else if ((requestCode == reqCodePreRemind) && (data != null)) {
				// Read with default 0, in which case getPreRemindString returns an empty label;
				// RemindInAdvanceActivity only sends RESULT_OK with a nonzero mask.
				preRemindValue = data.getIntExtra("in_advance", 0);
				tvInAdvance.setText(getPreRemindString());
			} else if ((requestCode == reqCodeRepeat) && (data != null)) {
				repeatValue = data.getIntExtra("repeat", 1);
				tvRepeat.setText(getRepeatString());
			}
		}
	}
	
	@Override
	public void onBackPressed() {
		onActivityFinish();
	}
	
	/**
	 * Finish current Activity, if it's the last Activity, jump to NavigationActivity
	 */
	private void onActivityFinish() {
		ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		// Reads the activity count of the topmost running task; if this screen is the only one
		// left, finishing would leave nothing behind it, so the action intent below is started
		// after finish.
		int activityNum = am.getRunningTasks(1).get(0).numActivities;
		if (activityNum > 1) {
			finish();
		} else {
			finish();
			
			Intent intent = new Intent("com.lenovo.vcs.weaverth.main.NavigationActivity");
			startActivity(intent);
		}
	}
	
	private void initView() {
		rlBack = (RelativeLayout) findViewById(R.id.rl_back);
		rlBack.setOnClickListener(new RelativeLayout.OnClickListener() {
			@Override
			public void onClick(View v) {
				onActivityFinish();
			}
		});
		
		rlSave = (RelativeLayout) findViewById(R.id.rl_save);
		rlSave.setOnClickListener(new RelativeLayout.OnClickListener() {
			@Override
			public void onClick(View v) {
				onSaveLayoutClicked();
			}
		});
		
		rlPerson = (RelativeLayout) findViewById(R.id.rl_person);
		rlPerson.setOnClickListener(new RelativeLayout.OnClickListener() {
			@Override
			public void onClick(View v) {
				onPersonLayoutClicked();
			}
		});
		tvPerson = (TextView) findViewById(R.id.tv_person);
		
		rlEvent = (RelativeLayout) findViewById(R.id.rl_event);
		rlEvent.setOnClickListener(new RelativeLayout.OnClickListener() {
			@Override
			public void onClick(View v) {
				onEventLayoutClicked();
			}
		});
		tvEvent = (TextView) findViewById(R.id.tv_event);
		
		rlDatetime = (RelativeLayout) findViewById(R.id.rl_datetime);
		rlDatetime.setOnClickListener(new RelativeLayout.OnClickListener() {
			@Override
			public void onClick(View v) {
				onDatetimeLayoutClicked();
			}
		});
		tvDatetime = (TextView) findViewById(R.id.tv_datetime);
		
		rlInAdvance = (RelativeLayout) findViewById(R.id.rl_in_advance);
		rlInAdvance.setOnClickListener(new RelativeLayout.OnClickListener() {
			@Override
			public void onClick(View v) {
				onInAdvanceLayoutClicked();
			}
		});
		tvInAdvance = (TextView) findViewById(R.id.tv_in_advance);
		
		rlRepeat = (RelativeLayout) findViewById(R.id.rl_repeat);
		rlRepeat.setOnClickListener(new RelativeLayout.OnClickListener() {
			@Override
			public void onClick(View v) {
				onRepeatLayoutClicked();
			}
		});
		tvRepeat = (TextView) findViewById(R.id.tv_repeat);
		
		etComment = (EditText) findViewById(R.id.et_comment);
	}
	
	/**
	 * Uses the preset person and event strings, an empty comment, and the current field values, so
	 * a new reminder starts at the current time with in-advance 1 and repeat 1.
	 */
	private void showDefaultUI() {
		showAlertInfo(getString(R.string.remind_mother), 
				getString(R.string.remind_common_chat), "");
	}
	
	private void showAlerInfo(AlertInfo alertInfo) {
		if (alertInfo != null) {
			// The fields are copied first because showAlertInfo renders the date, in-advance and
			// repeat labels from the fields, not from its arguments.
			remindDate = alertInfo.getAlertStart();
			preRemindValue = alertInfo.getAlertEarly();
			repeatValue = alertInfo.getAlertPeriod();
			showAlertInfo(alertInfo.getAlertFriend(), 
					alertInfo.getAlertTitle(), alertInfo.getAlertRemark());
		}
	}
	
	private void showAlertInfo(String person, String event, String comment) {
		tvPerson.setText(person);
		tvEvent.setText(event);
		
		SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.getDefault());
		tvDatetime.setText(sdf.format(new Date(remindDate)));
		
		tvInAdvance.setText(getPreRemindString());
		
		tvRepeat.setText(getRepeatString());
		
		etComment.setText(comment);
	}
	
	private void onSaveLayoutClicked() {
		WeaverRecorder.getInstance(YouyueApplication.getYouyueAppContext())
				.recordAct("P1061", "E1309", "");
		
		// With no current account nothing is saved and no message is shown.
		AccountDetailInfo account = new AccountServiceImpl(this).getCurrentAccount();
		if (account != null) {
			// Blocks repeated taps while the request is pending; saveRemindCallback re-enables the
			// row when the request finishes.
			rlSave.setEnabled(false);
			AlertInfo newAlertInfo = new AlertInfo();
			newAlertInfo.setAlertFriend(tvPerson.getText().toString());
			newAlertInfo.setAlertTitle(tvEvent.getText().toString());
			newAlertInfo.setAlertStart(remindDate);
			newAlertInfo.setAlertEarly(preRemindValue);
			newAlertInfo.setAlertPeriod(repeatValue);
			newAlertInfo.setAlertRemark(etComment.getText().toString());
			newAlertInfo.setMasterId(account.getUserId());
			
			if (alertInfo != null) {
				// Updating keeps the original creation time and id so the stored alert is replaced
				// rather than duplicated; a new alert instead gets the current time as its
				// creation time.
				newAlertInfo.setCreateAt(alertInfo.getCreateAt());
				newAlertInfo.setId(alertInfo.getId());
				RemindManager.getInstance().updateRemind(newAlertInfo, 
						new YouyueRequestListener() {
							@Override
							public void onRequestFinshed(IYouyuerequest req) {
								updateRemindCallback(req);
							}
				});
			} else {
				newAlertInfo.setCreateAt(System.currentTimeMillis());
				RemindManager.getInstance().insertRemind(newAlertInfo, 
						new YouyueRequestListener() {
							@Override
							public void onRequestFinshed(IYouyuerequest req) {
								insertRemindCallback(req);
							}
				});
			}
		}
	}
	
	private void insertRemindCallback(IYouyuerequest req) {
		saveRemindCallback(req);
	}
	
	private void updateRemindCallback(IYouyuerequest req) {
		saveRemindCallback(req);
	}
	
	/**
	 * Insert and update share this handling. On success the screen is closed with a plain finish,
	 * not onActivityFinish. A null request only re-enables the save row.
	 */
	private void saveRemindCallback(IYouyuerequest req) {
		rlSave.setEnabled(true);
		
		if (req != null) {
			if (req.isSuccess() == true) {
				finish();
			} else {
				ToastUtil.showMessage(this, getString(R.string.remind_save_failed));
			}
		}
	}
	
	private void onPersonLayoutClicked() {
		Intent intent = new Intent(this, RemindPersonSelActivity.class);
		intent.putExtra("person", tvPerson.getText().toString());
		startActivityForResult(intent, reqCodePerson);
	}
	
	private void onEventLayoutClicked() {
		Intent intent = new Intent(this, RemindEventActivity.class);
		intent.putExtra("event", tvEvent.getText().toString());
		startActivityForResult(intent, reqCodeEvent);
	}
	
	private void onDatetimeLayoutClicked() {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(remindDate);
		
		int year = calendar.get(Calendar.YEAR);
		// Calendar months are zero-based, so 1 is added to hand the picker a month from 1 to 12.
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		DatetimePicker dialog = new DatetimePicker(this,
				new DatetimePicker.OnDatetimeListener(){
					@Override
					public void onDateSet(String year, String monthOfYear, String dayOfMonth, String hour, String minute) {
						onDatetimeSelFinish(year, monthOfYear, dayOfMonth, hour, minute);
					}
		}, R.style.RoundCornerstyle, year, month, day, hour, minute);
		dialog.show();
	}
	
	private void onDatetimeSelFinish(String year, String monthOfYear, String dayOfMonth, String hour, String minute) {
		String tmp = null;
		try {
			// Zero-pads the picker strings to the dateFormat layout, for example hour "9" and
			// minute "5" become "09:05". A non-numeric part skips both the label update and the
			// remindDate update.
			tmp = String.format(Locale.getDefault(), "%04d-%02d-%02d %02d:%02d", 
					Integer.parseInt(year),
					Integer.parseInt(monthOfYear),
					Integer.parseInt(dayOfMonth),
					Integer.parseInt(hour),
					Integer.parseInt(minute));
			tvDatetime.setText(tmp);
		} catch (NumberFormatException e) {
			//ignore
		}
		
		if (tmp != null) {
			try {
				SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.getDefault());
				// Parsed in the default time zone, matching how showAlertInfo formats remindDate,
				// so the label and the stored millis agree.
				remindDate = sdf.parse(tmp).getTime();
			} catch (ParseException e) {
				//ignore
			}
		}
	}
	
	private void onInAdvanceLayoutClicked() {
		Intent intent = new Intent(this, RemindInAdvanceActivity.class);
		intent.putExtra("in_advance", preRemindValue);
		startActivityForResult(intent, reqCodePreRemind);
	}
	
	private void onRepeatLayoutClicked() {
		Intent intent = new Intent(this, RemindRepeatActivity.class);
		intent.putExtra("repeat", repeatValue);
		startActivityForResult(intent, reqCodeRepeat);
	}
	
	/**
	 * Adds one label per set bit in a fixed order, each followed by a space. For example, 0x03
	 * gives the remind_on_time string, a space, the remind_pre_1_hour string and a trailing space,
	 * while 0 gives an empty string.
	 */
	private String getPreRemindString() {
		String result = "";
		if ((preRemindValue & 0x01) != 0) {
			result += (getString(R.string.remind_on_time) + " ");
		}
		
		if ((preRemindValue & 0x02) != 0) {
			result += (getString(R.string.remind_pre_1_hour) + " ");
		}
		
		if ((preRemindValue & 0x04) != 0) {
			result += (getString(R.string.remind_pre_12_hour) + " ");
		}
		
		if ((preRemindValue & 0x08) != 0) {
			result += (getString(R.string.remind_pre_1_day) + " ");
		}
		
		if ((preRemindValue & 0x10) != 0) {
			result += (getString(R.string.remind_pre_1_week) + " ");
		}
		
		return result;
	}
	
	/**
	 * Exact comparison, so a value with several bits set, or 0, yields an empty string.
	 */
	private String getRepeatString() {
		String result = "";
		if (repeatValue == 0x01) {
			result = getString(R.string.remind_repeat_no);
		} else if (repeatValue == 0x02) {
			result = getString(R.string.remind_repeat_day);
		} else if (repeatValue == 0x04) {
			result = getString(R.string.remind_repeat_week);
		} else if (repeatValue == 0x08) {
			result = getString(R.string.remind_repeat_month);
		} else if (repeatValue == 0x10) {
			result = getString(R.string.remind_repeat_year);
		}
		
		return result;
	}
}
