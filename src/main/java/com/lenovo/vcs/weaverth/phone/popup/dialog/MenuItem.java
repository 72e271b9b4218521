/*
 * Plain holder for one MenuDialog row: icon, label and click listener.
 */
package com.lenovo.vcs.weaverth.phone.popup.dialog;

import android.graphics.drawable.Drawable;
import android.view.View;

public class MenuItem {
    public Drawable icon;
    public String text;
    public View.OnClickListener listener;
}
