/*
 * A BaseMenuView that differs from the base only in inflating the persion_custommenu layout.
 */
package com.lenovo.vcs.weaverth.profile.tools.menu;

import android.content.Context;
import android.util.AttributeSet;

import com.lenovo.vcs.weaverhelper.R;

public class PersionDetailMenuView extends BaseMenuView {

    public PersionDetailMenuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public PersionDetailMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onConfigLayout() {
        // Called during base construction, just before inflation, so this is the only place the id
        // takes effect.
        setLayoutID(R.layout.persion_custommenu);
    }
    
}
