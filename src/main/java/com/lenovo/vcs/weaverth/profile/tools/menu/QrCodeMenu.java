/*
 * A BaseMenuView that differs from the base only in inflating the qrcode_menu layout.
 */
package com.lenovo.vcs.weaverth.profile.tools.menu;

import android.content.Context;
import android.util.AttributeSet;

import com.lenovo.vcs.weaverhelper.R;

public class QrCodeMenu extends BaseMenuView {

    public QrCodeMenu(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public QrCodeMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onConfigLayout() {
        // Runs inside the base constructor, ahead of inflation, so the id must be set here.
        setLayoutID(R.layout.qrcode_menu);
    }
}
