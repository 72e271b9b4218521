/*
 * A BaseMenuView that differs from the base only in inflating the profile_callmenu layout.
 */
package com.lenovo.vcs.weaverth.profile.tools.menu;

import android.content.Context;
import android.util.AttributeSet;

import com.lenovo.vcs.weaverhelper.R;

public class ProfileCallMenuView  extends BaseMenuView {

    public ProfileCallMenuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ProfileCallMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onConfigLayout() {
        // Called during base construction, right before the layout is inflated.
        setLayoutID(R.layout.profile_callmenu);
    }
}
