/*
 * A BaseMenuView whose only own behavior is choosing the persion_delete_contact_menu layout to
 * inflate.
 */
package com.lenovo.vcs.weaverth.profile.tools.menu;

import android.content.Context;
import android.util.AttributeSet;

import com.lenovo.vcs.weaverhelper.R;

public class PersionDeleteContactMenuView extends BaseMenuView {

    public PersionDeleteContactMenuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    public PersionDeleteContactMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    @Override
    public void onConfigLayout() {
        // Runs from the base constructor before this class's constructor body, which is why the id
        // is set here.
        setLayoutID(R.layout.persion_delete_contact_menu);
    }
}
