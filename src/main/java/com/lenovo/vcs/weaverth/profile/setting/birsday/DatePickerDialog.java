/*
 * Shows a dialog with three wheels for year, month and day and reports the chosen date when OK is
 * tapped. Each wheel's change listener copies the wheel's text into selectedYear, selectedMonth or
 * selectedDay. Year and month changes then call refreshDayWheel, which rebuilds the day wheel when
 * the month length changes, and every change redraws the year-month-day title. The three selected
 * strings are state shared by refreshDayWheel, updateTitle and the OK handler, so they must hold
 * parseable numbers before any listener fires.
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
import com.lenovo.vcs.weaverth.profile.setting.birsday.mylist.MyListView;
import com.lenovo.vcs.weaverth.profile.setting.birsday.mylist.NumericListAdapter;
import com.lenovo.vcs.weaverth.profile.setting.birsday.mylist.OnWheelChangedListener;
import com.lenovo.vcs.weaverth.profile.setting.birsday.mylist.WheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * @Title: DatePickerDialog.java
 * @Package com.lenovo.vcs.weaverth.profile.setting.birsday
 * @Description: Birthday set.
 */
public class DatePickerDialog extends Dialog {
    /**
     * Bounds of the year wheel. A year maps to index year - minYear, so 1990 becomes index 90.
     */
    private final int minYear = 1900;
    private final int maxYear = 2050;

    private Context context;
    private View okButton;
    private MyListView yearWheel;
    private MyListView monthWheel;
    private MyListView dayWheel;
    private TextView titleView;

    /**
     * The selected values as text. The end of the constructor sets them from its arguments, each
     * wheel change replaces one with wheel text, and refreshDayWheel parses them.
     */
    String selectedYear;
    String selectedMonth;
    String selectedDay;

    /**
     * May be null; the OK handler then only dismisses.
     */
    DateSelectListener dateSelectListener;

    @SuppressLint("InflateParams")
    public DatePickerDialog(Context context,
                            DateSelectListener dateSelectListener, int themeId, int year, int month,
                            int day) {
        super(context, themeId);
        this.context = context;
        this.dateSelectListener = dateSelectListener;

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.set_birsday_dialog, null);

        okButton = view.findViewById(R.id.date_ok);
        okButton.setOnClickListener(okClickListener);

        titleView = (TextView) view.findViewById(R.id.date_dialog_title);

        yearWheel = (MyListView) view.findViewById(R.id.iflv_year);
        yearWheel.setAdapter(new NumericListAdapter(minYear, maxYear));
        // Lets scrolling wrap from the last year back to the first and the other way.
        yearWheel.setCyclic(true);
        // Positions the wheel before its listener is attached, so this first change notifies
        // nobody; otherwise refreshDayWheel would parse selectedYear while it is still null.
        yearWheel.setCurrentItem(year - minYear);
        yearWheel.setChangingListeners(new OnWheelChangedListener() {

            @Override
            public void onChanged(MyListView wheel, int oldValue, int newValue) {

                Log.d("TMP", ">>>>>>>>>>>>>>>>>>oldValue newValue:" + oldValue + " " + newValue);
                Log.d("TMP", ">>>>>>>>>>>>>>>>>>oldValue newValue:" + wheel.getItemText(oldValue)
                    + " " + wheel.getItemText(newValue));

                // A year change also refreshes the days, because February's length depends on the
                // year.
                selectedYear = wheel.getItemText(newValue);
                refreshDayWheel();
                updateTitle();
            }
        });

        monthWheel = (MyListView) view.findViewById(R.id.iflv_month);
        monthWheel.setAdapter(new NumericListAdapter(1, 12));
        monthWheel.setCyclic(true);
        // Months are 1-based and wheel indexes 0-based, so March is index 2.
        monthWheel.setCurrentItem(month - 1);
        monthWheel.setChangingListeners(new OnWheelChangedListener() {
            @Override
            public void onChanged(MyListView wheel, int oldValue, int newValue) {

                Log.d("TMP", ">>>>>>>>>>>>>>>>>>oldValue newValue:" + oldValue + " " + newValue);
                Log.d("TMP", ">>>>>>>>>>>>>>>>>>oldValue newValue:" + wheel.getItemText(oldValue)
                    + " " + wheel.getItemText(newValue));

                // A month change can shorten or lengthen the month, so the day wheel is rebuilt
                // before the title shows the possibly clamped day.
                selectedMonth = wheel.getItemText(newValue);
                refreshDayWheel();
                updateTitle();
            }
        });

        dayWheel = (MyListView) view.findViewById(R.id.iflv_day);
        // getDaysInMonth returns one past the last day, so maxDays - 1 is the day count: April
        // gives 31 - 1 = 30 rows.
        int maxDays = getDaysInMonth(year, month);
        dayWheel.setAdapter(new NumericListAdapter(1, maxDays - 1));
        dayWheel.setCyclic(true);
        dayWheel.setCurrentItem(day - 1);
        dayWheel.setChangingListeners(new OnWheelChangedListener() {

            @Override
            public void onChanged(MyListView wheel, int oldValue, int newValue) {

                Log.d("TMP", ">>>>>>>>>>>>>>>>>>oldValue newValue:" + oldValue + " " + newValue);
                Log.d("TMP", ">>>>>>>>>>>>>>>>>>oldValue newValue:" + wheel.getItemText(oldValue)
                    + " " + wheel.getItemText(newValue));

                // A day change doesn't alter the month length, so only the title is refreshed.
                selectedDay = wheel.getItemText(newValue);
                updateTitle();
            }
        });

        setContentView(view);

        // Seeds the shared strings after all wheels exist. The first title therefore shows the
        // caller's date even though no listener has fired.
        selectedYear = year + "";
        selectedMonth = month + "";
        selectedDay = day + "";
        updateTitle();
    }

    /**
     * Builds zero-padded labels "01" up to the last day. dayCount is exclusive, so month 4 (31)
     * yields 30 items, and an unknown month (0) yields an empty list.
     */
    private List<DayItem> createDayItems(int year, int month) {
        List<DayItem> items = new ArrayList<DayItem>();

        final int dayCount = getDaysInMonth(year, month);
        for (int i = 1; i < dayCount; ++i) {
            DayItem item = new DayItem();
            if (i < 10) {
                item.text = "0" + i;
            } else {
                item.text = i + "";
            }
            item.textSize = 16;
            item.textColor = R.color.set_birsday_secitem;
            items.add(item);
        }

        return items;
    }

    /**
     * Pads a single-character month and day with a leading zero: year 1990, month "3" and day "7"
     * show as 1990-03-07. The year is used as is.
     */
    final void updateTitle() {
        String month = selectedMonth + "";
        if (month.length() == 1) {
            month = "0" + month;
        }
        String day = selectedDay + "";
        if (day.length() == 1) {
            day = "0" + day;
        }
        titleView.setText(selectedYear + "-" + month + "-" + day);
    }

    // Returns the number of days in the month plus one (used as an exclusive upper bound).
    private int getDaysInMonth(int year, int month) {
        int result = 0;
        switch (month) {
        case 1:
        case 3:
        case 5:
        case 7:
        case 8:
        case 10:
        case 12:
            result = 32;
            break;

        case 4:
        case 6:
        case 9:
        case 11:
            result = 31;
            break;

        case 2:
            // Any year divisible by 4 counts as leap here, so 2024 gives 30 (29 days) and 2023
            // gives 29.
            boolean isLeap = (year % 4) == 0;
            if (isLeap) {
                result = 30;
            } else {
                result = 29;
            }
            break;

        // Months outside 1-12 return 0.
        default:
            break;
        }

        return result;
    }

    /**
     * Compares the day count for the selected year and month with the current adapter's count, and
     * replaces the adapter only when they differ. When the month shrinks, a selected day past its
     * end is clamped: going from day 31 of a 31-day month to February 2023 (28 days) sets
     * selectedDay to 28. The wheel is then moved to that day's index, which fires the day listener
     * if the index changes.
     */
    final void refreshDayWheel() {
        // Throws NumberFormatException on non-numeric text, so wheel texts must parse; zero-padded
        // text such as "03" parses as 3.
        int year = Integer.parseInt(selectedYear);
        int month = Integer.parseInt(selectedMonth);
        int day = Integer.parseInt(selectedDay);

        List<DayItem> items = createDayItems(year, month);
        WheelAdapter adapter = dayWheel.getAdapter();
        int newDayCount = items.size();
        int oldDayCount = adapter.getItemsCount();
        if (newDayCount != oldDayCount) {
            if (newDayCount > oldDayCount) {
                dayWheel.setAdapter(new NumericListAdapter(1, newDayCount));
            } else {
                if (day > newDayCount) {
                    selectedDay = newDayCount + "";
                }
                dayWheel.setAdapter(new NumericListAdapter(1, newDayCount));
            }
            Log.d("TMP", "setSelectItem mDay:" + selectedDay);
            // setAdapter keeps the wheel's old index, so the selection is re-synced from
            // selectedDay.
            int selectItemIndex = dayWheel.getAdapter().getItemIndex(Integer.parseInt(selectedDay));
            dayWheel.setCurrentItem(selectItemIndex);
        }
    }

    /**
     * Dismisses first, then passes the three strings in the form they were last stored: plain
     * numbers from the constructor, or wheel text after a change.
     */
    private View.OnClickListener okClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            dismiss();
            if (dateSelectListener != null) {
                dateSelectListener.onDateSelected(selectedYear, selectedMonth, selectedDay);
            }
        }
    };
}
