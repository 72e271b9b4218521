/*
 * Centered dialog that places a caller's view inside the container of the pop_dialog layout, which
 * init sets as the content view during construction. build adds the view and can make a tap on the
 * background dismiss the dialog and then call PushUtils.handleRedirect with the application
 * context. setBackgroundAlpa makes both the container and the background fully transparent; it,
 * like build, relies on init having set the layout.
 */
package com.lenovo.vcs.weaverth.phone.ui.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vcs.weaverth.push.PushUtils;

public class LePopDialog extends Dialog {

    public LePopDialog(Context context) {
        super(context, R.style.LePopDialog);
        init();

    }

    /**
     * The cancelable and cancelListener arguments are not used; the LePopDialog style is applied
     * as in the one-argument constructor.
     */
    protected LePopDialog(Context context, boolean cancelable,
                          DialogInterface.OnCancelListener cancelListener) {
        super(context, R.style.LePopDialog);
        init();

    }

    public LePopDialog(Context context, int theme) {
        super(context, theme);
        init();
    }

    private void init() {

        getWindow().setGravity(Gravity.CENTER);

        setContentView(R.layout.pop_dialog);

    }

    public void build(View v) {
        build(v, false);
    }

    public void build(View v, boolean isClickCancle) {
        if (isClickCancle) {
            setOnClickCancle();
        }

        FrameLayout cn = (FrameLayout) findViewById(R.id.pop_dialog_container);
        // Giving the container its own, empty click listener makes it consume taps on itself, so
        // those taps are not handled by the views beneath it.
        cn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }

        });
        if (v != null) {
            cn.addView(v);
        }
    }

    private void setOnClickCancle() {
        View v = findViewById(R.id.pop_dialog_bg);

        v.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
                // Runs after dismiss and passes the application context, not the dialog's context.
                PushUtils.handleRedirect(YouyueApplication.getYouyueAppContext());
            }
        });
    }

    @Override
    public void show() {
        super.show();

    }

    @Override
    public void dismiss() {

        super.dismiss();
    }

    public void setBackgroundAlpa(){
        FrameLayout cn = (FrameLayout) findViewById(R.id.pop_dialog_container);
        // All four components are 0, so the colour is fully transparent.
        cn.setBackgroundColor(Color.argb(0,0,0,0));

        RelativeLayout rl = (RelativeLayout) findViewById(R.id.pop_dialog_bg);
        rl.setBackgroundColor(Color.argb(0,0,0,0));
    }

}
