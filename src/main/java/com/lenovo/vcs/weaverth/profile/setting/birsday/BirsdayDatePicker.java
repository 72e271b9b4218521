/*
 * Shows a dialog with three cyclic wheels for year, month and day, and reports the chosen date as
 * strings when OK is pressed. Each wheel's change listener stores its text in mYear, mMonth or
 * mDay and refreshes the title. Year and month changes also call changeDayForYM, which rebuilds
 * the day wheel when the month length changes and clamps the day. Those three strings are the
 * state shared by setTitle, changeDayForYM and the OK handler.
 */
package com.lenovo.vcs.weaverth.profile.setting.birsday;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.profile.setting.birsday.mylist.MyListAdapter;
import com.lenovo.vcs.weaverth.profile.setting.birsday.mylist.MyListChangedListener;
import com.lenovo.vcs.weaverth.profile.setting.birsday.mylist.MyListView;
import com.lenovo.vcs.weaverth.profile.setting.birsday.mylist.NumericListAdapter;

import java.util.ArrayList;
import java.util.List;

public class BirsdayDatePicker extends Dialog {

    /**
     * Bounds of the year wheel; a year's wheel index is its offset from START_YEAR, so 1980 sits
     * at index 80.
     */
    private final int START_YEAR = 1900;
    private final int END_YEAR = 2050;
    private OnDateSetListener mCallBack;
    private MyListView listdateYear;

    private String mYear;

    private MyListView listdateMonth;

    private String mMonth;

    private MyListView listdateDay;

    private String mDay;
    private Context mContext;
    private TextView mTitle;
    private View mButtonOK;

    /**
     * The year, month and day arguments set the starting wheel positions and strings; month and
     * day are 1-based. The view is inflated with no parent, which the annotation silences.
     */
    @SuppressLint("InflateParams")
    public BirsdayDatePicker(Context context, OnDateSetListener callBack, int theme, int year, int month, int day) {
        super(context, theme);
        mContext = context;
        mCallBack = callBack;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.set_birsday_dialog, null);
        mButtonOK = view.findViewById(R.id.date_ok);
        mButtonOK.setOnClickListener(buttonOnclickListener);
        mTitle = (TextView) view.findViewById(R.id.date_dialog_title);// top
                                                                      // title
        // year
        listdateYear = (MyListView) view.findViewById(R.id.iflv_year);
        listdateYear.setAdapter(new NumericListAdapter(START_YEAR, END_YEAR));
        listdateYear.setCyclic(true);
        listdateYear.setCurrentItem(year - START_YEAR);
        listdateYear.setChangingListeners(new MyListChangedListener() {
            @Override
            public void onChanged(MyListView wheel, int oldValue, int newValue) {
                Log.d("TMP", ">>>>>>>>>>>>>>>>>>oldValue newValue:" + oldValue + " " + newValue);
                Log.d("TMP", ">>>>>>>>>>>>>>>>>>oldValue newValue:" + wheel.getTextItem(oldValue) + " "
                        + wheel.getTextItem(newValue));
                mYear = wheel.getTextItem(newValue);
                changeDayForYM();
                setTitle();
            }
        });

        // month
        listdateMonth = (MyListView) view.findViewById(R.id.iflv_month);
        listdateMonth.setAdapter(new NumericListAdapter(1, 12));
        listdateMonth.setCyclic(true);
        listdateMonth.setCurrentItem(month - 1);
        listdateMonth.setChangingListeners(new MyListChangedListener() {
            @Override
            public void onChanged(MyListView wheel, int oldValue, int newValue) {
                Log.d("TMP", ">>>>>>>>>>>>>>>>>>oldValue newValue:" + oldValue + " " + newValue);
                Log.d("TMP", ">>>>>>>>>>>>>>>>>>oldValue newValue:" + wheel.getTextItem(oldValue) + " "
                        + wheel.getTextItem(newValue));
                mMonth = wheel.getTextItem(newValue);
                changeDayForYM();
                setTitle();

            }
        });

        // day
        listdateDay = (MyListView) view.findViewById(R.id.iflv_day);
        // getDayCount is one past the month length, so subtracting one gives the last day: March
        // yields 32, so days 1 to 31.
        int maxday = getDayCount(year, month);
        listdateDay.setAdapter(new NumericListAdapter(1, maxday - 1));
        listdateDay.setCyclic(true);
        listdateDay.setCurrentItem(day - 1);
        listdateDay.setChangingListeners(new MyListChangedListener() {
            @Override
            public void onChanged(MyListView wheel, int oldValue, int newValue) {
                Log.d("TMP", ">>>>>>>>>>>>>>>>>>oldValue newValue:" + oldValue + " " + newValue);
                Log.d("TMP", ">>>>>>>>>>>>>>>>>>oldValue newValue:" + wheel.getTextItem(oldValue) + " "
                        + wheel.getTextItem(newValue));
                mDay = wheel.getTextItem(newValue);
                setTitle();
            }
        });
        setContentView(view);

        // The strings are set only after the wheels are built; changeDayForYM parses all three, so
        // they must hold numbers before a year or month change reaches it.
        mYear = "" + year;
        mMonth = "" + month;
        mDay = "" + day;
        setTitle();

    }

    /**
     * Builds one zero-padded label per day of the month; changeDayForYM uses only the list's size.
     * For February 2001 that is 28 items, "01" to "28".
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
            item.fontSize = InfiniteItems.item5FontSize;
            item.fontColor = InfiniteItems.SecColor;
            list.add(item);
        }

        return list;
    }

    /**
     * Defaults to no callback, theme 0 and 1 January 1980.
     */
    public BirsdayDatePicker(Context context) {
        this(context, null, 0, 1980, 1, 1);
    }

    /**
     * Pads a one-character month or day with a leading zero, so year 1980, month "3" and day "7"
     * show as 1980-03-07.
     */
    private void setTitle() {
        String tmpMonth = "" + mMonth;
        if (tmpMonth.length() == 1) {
            tmpMonth = "0" + tmpMonth;
        }

        String tmpDay = "" + mDay;
        if (tmpDay.length() == 1) {
            tmpDay = "0" + tmpDay;
        }

        mTitle.setText(mYear + "-" + tmpMonth + "-" + tmpDay);
    }

    /**
     * Replaces the date text with a fixed title until the next wheel change calls setTitle again.
     */
    public void setTopTitle(int resourceId) {
        String title = mContext.getResources().getString(resourceId);
        setTopTitle(title);
    }

    public void setTopTitle(String title) {
        mTitle.setText(title);
    }

    // Returns the number of days in the month plus one (an exclusive upper bound)
    private int getDayCount(int year, int month) {
        int count = 0;
        if (month == 1 || month == 3 || month == 5 || month == 7 || month == 8 || month == 10 || month == 12) {
            count = 32;
        } else if (month == 4 || month == 6 || month == 9 || month == 11) {
            count = 31;
        } else if (month == 2) {

            // Gregorian leap rule: 2000 and 2024 give 30 (29 days), 1900 and 2001 give 29 (28
            // days).
            if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0) {
                count = 30;
            } else
                count = 29;
        }
        return count;
    }

    /**
     * Compares the new month length with the day wheel's current item count and rebuilds the wheel
     * only when they differ, so moving between two 31-day months leaves it as is.
     */
    private void changeDayForYM() {
        int y = Integer.parseInt(mYear);
        int m = Integer.parseInt(mMonth);
        int d = Integer.parseInt(mDay);
        List<InfiniteItems> itemDays = getListData(y, m);
        MyListAdapter adapter = listdateDay.getAdapter();
        int newSize = itemDays.size();
        int oldSize = adapter.getItemsCount();
        if (newSize != oldSize) {
            if (newSize > oldSize) {
                listdateDay.setAdapter(new NumericListAdapter(1, newSize));
            } else if (newSize < oldSize) {
                // Clamps a day that no longer exists: day 31 moving to April becomes 30, and to
                // February 2001 becomes 28.
                if (d > newSize) {
                    mDay = "" + newSize;// set max day
                }
                listdateDay.setAdapter(new NumericListAdapter(1, newSize));
            }
            Log.d("TMP", "setSelectItem mDay:" + mDay);
            // Reselects the kept or clamped day, since a fresh adapter is installed in both
            // branches.
            int index = listdateDay.getAdapter().getIndex(Integer.parseInt(mDay));
            listdateDay.setCurrentItem(index);
        }
    }

   

    /**
     * Receives the year, month and day as the wheel strings held when OK was pressed.
     */
    public interface OnDateSetListener {
        void onDateSet(String year, String month, String dayOfMonth);
    }

    
    private View.OnClickListener buttonOnclickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The dialog closes before the callback runs; a null callback, as from the
            // one-argument constructor, only closes it.
            BirsdayDatePicker.this.dismiss();
            if (mCallBack != null) {
                mCallBack.onDateSet(mYear, mMonth, mDay);
            }
        }
    };
}
