/*
 * Receives the year, month and day strings when the date dialog's OK is tapped.
 */
package com.lenovo.vcs.weaverth.profile.setting.birsday;

public interface DateSelectListener {
    void onDateSelected(String year, String month, String day);
}
