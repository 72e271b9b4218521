/*
 * Shows a dialog with five cyclic wheels for year (1900 to 2050), month, day, hour and minute. The
 * constructor builds each wheel, selects the starting value and attaches a listener. Each listener
 * stores the wheel's text in a string field and redraws the title. The year and month listeners
 * also resize the day wheel to fit the chosen month. The OK button closes the dialog and passes
 * the five strings to the callback.
 */
package com.lenovo.vcs.weaverth.remind;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.profile.setting.birsday.InfiniteItems;
import com.lenovo.vcs.weaverth.profile.setting.birsday.mylist.MyListAdapter;
import com.lenovo.vcs.weaverth.profile.setting.birsday.mylist.MyListChangedListener;
import com.lenovo.vcs.weaverth.profile.setting.birsday.mylist.MyListView;
import com.lenovo.vcs.weaverth.profile.setting.birsday.mylist.NumericListAdapter;

import java.util.ArrayList;
import java.util.List;

public class DatetimePicker extends Dialog {
	/**
	 * Wheel positions are offsets from this year: 1980 is index 80.
	 */
	private final int START_YEAR = 1900;
    private final int END_YEAR = 2050;
	private TextView mTitle;
	private View mButtonOK;
	/**
	 * Current selection as text, parsed back with Integer.parseInt in changeDayForYM, so the
	 * values must be plain digits.
	 */
	private String mYear, mMonth, mDay, mHour, mMinute;
	private MyListView listdateYear, listdateMonth, listdateDay, listdateHour,
			listdateMinute;
	private Context mContext;
	private OnDatetimeListener mCallBack;

	public interface OnDatetimeListener {
		void onDateSet(String year, String month, String day, String hour,
				String minute);
	}

	/**
	 * The layout is inflated with a null root and then set as the dialog's content. Each wheel's
	 * starting index is its value minus the first value of its adapter.
	 */
	@SuppressLint("InflateParams")
	public DatetimePicker(Context context, OnDatetimeListener callBack,
			int theme, int year, int month, int day, int hour, int minute) {
		super(context, theme);
		mContext = context;
		mCallBack = callBack;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View mView = inflater.inflate(
				R.layout.datetime_picker_dialog, null);
		mButtonOK = mView.findViewById(R.id.date_ok);
		mButtonOK.setOnClickListener(buttonOnclickListener);
		mTitle = (TextView) mView.findViewById(R.id.date_dialog_title);

		// 年
		listdateYear = (MyListView) mView.findViewById(R.id.iflv_year);
		listdateYear.setFontSize(14, 25);
		listdateYear.setAdapter(new NumericListAdapter(
				 START_YEAR, END_YEAR));
		listdateYear.setCyclic(true);
		listdateYear.setCurrentItem(year - START_YEAR);
		listdateYear.setChangingListeners(new MyListChangedListener() {
			@Override
			public void onChanged(MyListView wheel, int oldValue, int newValue) {
				mYear = wheel.getTextItem(newValue);
				changeDayForYM();
				setTitle();
			}
		});

		// 月
		listdateMonth = (MyListView) mView.findViewById(R.id.iflv_month);
		listdateMonth.setFontSize(14, 25);
		listdateMonth.setAdapter(new NumericListAdapter(1, 12));
		listdateMonth.setCyclic(true);
		// Months start at 1, so month 3 is index 2.
		listdateMonth.setCurrentItem(month - 1);
		listdateMonth.setChangingListeners(new MyListChangedListener() {

			@Override
			public void onChanged(MyListView wheel, int oldValue, int newValue) {
				mMonth = wheel.getTextItem(newValue);
				changeDayForYM();
				setTitle();
			}
		});

		// 天
		listdateDay = (MyListView) mView.findViewById(R.id.iflv_day);
		listdateDay.setFontSize(14, 25);
		// getDayCount returns days plus one, so maxday - 1 is the last day. For 1980 and month 2
		// that is 30, giving a wheel of 1 to 29.
		int maxday = getDayCount(year, month);
		listdateDay.setAdapter(new NumericListAdapter(1, maxday - 1));
		listdateDay.setCyclic(true);
		listdateDay.setCurrentItem(day - 1);
		listdateDay.setChangingListeners(new MyListChangedListener() {
			@Override
			public void onChanged(MyListView wheel, int oldValue, int newValue) {
				mDay = wheel.getTextItem(newValue);
				setTitle();
			}
		});

		// 时
		listdateHour = (MyListView) mView.findViewById(R.id.iflv_hour);
		listdateHour.setFontSize(14, 25);
		listdateHour.setAdapter(new NumericListAdapter(0, 23));
		listdateHour.setCyclic(true);
		// Hours start at 0, so the index equals the hour.
		listdateHour.setCurrentItem(hour);
		listdateHour.setChangingListeners(new MyListChangedListener() {
			@Override
			public void onChanged(MyListView wheel, int oldValue, int newValue) {
				mHour = wheel.getTextItem(newValue);
				setTitle();
			}
		});

		listdateMinute = (MyListView) mView.findViewById(R.id.iflv_minute);
		listdateMinute.setFontSize(14, 25);
		listdateMinute.setAdapter(new NumericListAdapter(0, 59));
		listdateMinute.setCyclic(true);
		listdateMinute.setCurrentItem(minute);
		listdateMinute.setChangingListeners(new MyListChangedListener() {

			@Override
			public void onChanged(MyListView wheel, int oldValue, int newValue) {
				mMinute = wheel.getTextItem(newValue);
				setTitle();
			}
		});

		setContentView(mView);
		// The fields are filled from the arguments rather than read from the wheels. The title and
		// callback therefore show the passed values until a wheel changes.
		mYear = "" + year;
		mMonth = "" + month;
		mDay = "" + day;
		mHour = "" + hour;
		mMinute = "" + minute;

		// mTitle was found at the start, so the title can be drawn now that all five fields are
		// set.
		setTitle();
	}

	/**
	 * Builds one zero-padded label per day; changeDayForYM uses only the list size. A 29 from
	 * getDayCount loops 1 to 28 and gives 28 items.
	 */
	private List<InfiniteItems> getListData(int year, int month) {
		List<InfiniteItems> list = new ArrayList<InfiniteItems>();
		int m = getDayCount(year, month);
		for (int i = 1; i < m; i++) {
			InfiniteItems item = new InfiniteItems();
			if (i < 10) {
				item.labelname = "0" + i;
			} else {
				item.labelname = "" + i;
			}
			item.fontSize = 16;
			item.fontColor = R.color.set_birsday_secitem;
			list.add(item);
		}
		return list;

	}

	/**
	 * Has no callback and uses theme 0, starting at 1980-01-01 00:00; OK then only dismisses.
	 */
	public DatetimePicker(Context context)
	{
		this(context, null, 0, 1980, 1, 1, 0, 0);
	}

	/**
	 * Pads single-digit month, day, hour and minute with a zero; the year is not padded. Month "3"
	 * and day "5" show as "1980-03-05 07:09".
	 */
	private void setTitle() {
		String tmpMonth = "" + mMonth;
		if (tmpMonth.length() == 1)
			tmpMonth = "0" + tmpMonth;
		String tmpDay = "" + mDay;
		if (tmpDay.length() == 1)
			tmpDay = "0" + tmpDay;
		String tmpHour = "" + mHour;
		if (tmpHour.length() == 1)
			tmpHour = "0" + tmpHour;
		String tmpMin = "" + mMinute;
		if (tmpMin.length() == 1)
			tmpMin = "0" + tmpMin;

		mTitle.setText(mYear + "-" + tmpMonth + "-" + tmpDay + " " + tmpHour
				+ ":" + tmpMin);
	}

	/**
	 * Replaces the date text until the next wheel change calls setTitle.
	 */
	public void setTopTitle(int resourcesId) {
		String Title = mContext.getResources().getString(resourcesId);
		setTopTitle(Title);
	}

	public void setTopTitle(String Title) {
		mTitle.setText(Title);
	}

	// Returns the number of days in the month plus one
	private int getDayCount(int year, int month) {
		// Leap years are decided only by year % 4 == 0. A month outside 1 to 12 falls through and
		// returns 0.
		int count = 0;
		if (month == 1 || month == 3 || month == 5 || month == 7 || month == 8
				|| month == 10 || month == 12) {
			count = 32;
		} else if (month == 4 || month == 6 || month == 9 || month == 11) {
			count = 31;
		} else if (month == 2) {
			if (year % 4 == 0) {
				count = 30;
			} else {
				count = 29;
			}
		}
		return count;
	}

	/**
	 * Recomputes the day count for the current year and month. When it differs from the wheel's
	 * count, rebuilds the day wheel as 1 to newSize and reselects the day. Moving day 31 from
	 * March to April gives newSize 30, so mDay becomes "30".
	 */
	private void changeDayForYM() {
		int y = Integer.parseInt(mYear);
		int m = Integer.parseInt(mMonth);
		int d = Integer.parseInt(mDay);

		List<InfiniteItems> itemDays = getListData(y, m);
		MyListAdapter adapter = listdateDay.getAdapter();
		int newSize = itemDays.size();
		int oldSize = adapter.getItemsCount();
		// When the sizes match, the day wheel and mDay are left as they are.
		if (newSize != oldSize) {

			if (newSize > oldSize) {
				listdateDay.setAdapter(new NumericListAdapter(1,newSize));
			} else if (newSize < oldSize) {
				// Clamps the day so the reselect below finds a value inside the new range.
				if (d > newSize) {
					mDay = "" + newSize;
				}
				listdateDay.setAdapter(new NumericListAdapter(1,newSize));
			}

			Log.d("TMP", "setSelectItem mDay:" + mDay);
			// getIndex maps the day value to its wheel position on the new adapter.
			int index = listdateDay.getAdapter().getIndex(Integer.parseInt(mDay));
			listdateDay.setCurrentItem(index);
		}
	}

	/**
	 * Dismisses first, then passes the current strings; a null callback is skipped.
	 */
	private android.view.View.OnClickListener buttonOnclickListener = new android.view.View.OnClickListener() {
		@Override
		public void onClick(View v) {
			dismiss();
			if (mCallBack != null) {
				mCallBack.onDateSet(mYear, mMonth, mDay, mHour, mMinute);
			}
		}
	};

}
