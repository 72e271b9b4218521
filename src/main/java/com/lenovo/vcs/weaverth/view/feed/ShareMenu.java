/*
 * Menu view for sharing a feed item; it supplies its layout resource to BaseMenuView through the
 * onConfigLayout hook.
 */
package com.lenovo.vcs.weaverth.view.feed;

import android.content.Context;
import android.util.AttributeSet;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.profile.tools.menu.BaseMenuView;

public class ShareMenu extends BaseMenuView {

    public ShareMenu(Context context) {
        super(context);
    }    
    
    
    public ShareMenu(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ShareMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onConfigLayout() {
        // Points the base menu at the share layout instead of a layout chosen by the caller.
        setLayoutID(R.layout.share_menu);
    }

}
