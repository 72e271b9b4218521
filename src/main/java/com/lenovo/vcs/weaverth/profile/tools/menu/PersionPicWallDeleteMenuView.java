/*
 * A BaseMenuView that differs from the base only in inflating the persion_picwall_delete_menu
 * layout.
 */
package com.lenovo.vcs.weaverth.profile.tools.menu;

import android.content.Context;
import android.util.AttributeSet;

import com.lenovo.vcs.weaverhelper.R;

public class PersionPicWallDeleteMenuView extends BaseMenuView {

    public PersionPicWallDeleteMenuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public PersionPicWallDeleteMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onConfigLayout() {
        // Runs from the base constructor before inflation, so the id must be set here.
        setLayoutID(R.layout.persion_picwall_delete_menu);
    }
    
}
