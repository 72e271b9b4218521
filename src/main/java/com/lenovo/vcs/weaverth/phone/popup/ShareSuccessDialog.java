/*
 * Base popup dialog: a centered window using the pop_dialog layout, into whose container
 * subclasses place their views through addContent or addContentWithDismiss. When background
 * dismissal is requested, a tap outside the content closes the dialog and calls
 * PushUtils.handleRedirect. Taps inside the container are consumed, so they never reach the
 * background.
 */
package com.lenovo.vcs.weaverth.phone.popup;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vcs.weaverth.push.PushUtils;

public class ShareSuccessDialog extends Dialog {
    public ShareSuccessDialog(Context context) {
        super(context, R.style.LePopDialog);
        initWindow();
    }

    public ShareSuccessDialog(Context context, int theme) {
        super(context, theme);
        initWindow();
    }

    /**
     * Runs from both constructors, before any subclass constructor body, so the container exists
     * when subclasses add content.
     */
    private void initWindow() {
        getWindow().setGravity(Gravity.CENTER);
        setContentView(R.layout.pop_dialog);
    }

    private void bindBackgroundDismiss() {
        findViewById(R.id.pop_dialog_bg).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				PushUtils.handleRedirect(YouyueApplication.getInstance());
			}
		});
    }

    public void addContent(View contentView) {
        addContentWithDismiss(contentView, false);
    }

    /**
     * Each call adds the view again, and addView throws for a view that already has a parent, so
     * each content view may be passed only once.
     */
    public void addContentWithDismiss(View contentView, boolean backgroundDismiss) {
        if (backgroundDismiss) {
            bindBackgroundDismiss();
        }

        FrameLayout container = (FrameLayout)findViewById(R.id.pop_dialog_container);
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Consume clicks so they do not reach the background
            }
        });

        if (contentView != null) {
            container.addView(contentView);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void show() {
        super.show();
    }
}
