/*
 * Plain data for one popup menu row: its icon, title and click handler.
 */
package com.lenovo.vcs.weaverth.phone.popup2;

import android.graphics.drawable.Drawable;
import android.view.View;

public class MenuItem {
    public Drawable icon;
    public View.OnClickListener listener;
    public String title;
}
