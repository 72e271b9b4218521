/*
 * Callbacks for a DayItem being selected, updated or removed.
 */
package com.lenovo.vcs.weaverth.profile.setting.birsday;

public interface DayItemListener  {
    void onItemSelected(DayItem item);
    void onItemUpdated(DayItem item);
    void onItemRemoved(DayItem item);
}
