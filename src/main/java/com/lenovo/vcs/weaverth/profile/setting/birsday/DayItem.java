/*
 * Holds one day row's label with its text size and color resource, defaulting to empty text, size
 * 16 and the secondary item color.
 */
package com.lenovo.vcs.weaverth.profile.setting.birsday;

import com.lenovo.vcs.weaverhelper.R;

public class DayItem {
    public String text;
    public int textSize;
    public int textColor;

    public DayItem() {
        this.text = "";
        this.textSize = 16;
        this.textColor = R.color.set_birsday_secitem;
    }
}
