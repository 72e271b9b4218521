/*
 * A BaseMenuView that differs from the base only in inflating the profile_delete_menu layout.
 */
package com.lenovo.vcs.weaverth.profile.tools.menu;

import android.content.Context;
import android.util.AttributeSet;

import com.lenovo.vcs.weaverhelper.R;

public class ProfileDeleteMenuView  extends BaseMenuView {

    public ProfileDeleteMenuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ProfileDeleteMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onConfigLayout() {
        // Called from the base constructor just before inflation, so this id is the one used.
        setLayoutID(R.layout.profile_delete_menu);
    }
}
