/*
 * Shows a given view as the whole content of a dialog styled with R.style.MenuDialog; the view is
 * set once, in the constructor.
 */
package com.lenovo.vcs.weaverth.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.lenovo.vcs.weaverhelper.R;

public class MenuDialog extends Dialog {

    private View contentView;

    public MenuDialog(Context context, View view) {
        super(context, R.style.MenuDialog);
        this.contentView = view;
        initView();
    }

    private void initView() {
        setContentView(contentView);
    }

}
