/*
 * A BaseMenuView that inflates the reg_menu layout. It also has a Context-only constructor, so it
 * can be built in code without attributes.
 */
package com.lenovo.vcs.weaverth.profile.tools.menu;

import android.content.Context;
import android.util.AttributeSet;

import com.lenovo.vcs.weaverhelper.R;

public class RegMenuView extends BaseMenuView {

    public RegMenuView(Context context) {
        super(context);
    }

    public RegMenuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public RegMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onConfigLayout() {
        // Called from the base constructor just before inflation, so the id takes effect here.
        setLayoutID(R.layout.reg_menu);
    }

}
