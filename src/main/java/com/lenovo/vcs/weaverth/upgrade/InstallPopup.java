/*
 * Popup content that offers to install the downloaded upgrade. The OK button hides the popup and
 * installs the APK at the local path stored in UpdateInfo. The cancel button is greyed while
 * pressed. When released, it finishes every activity if the stored update has mode 3 and then
 * hides the popup. Each action reloads UpdateInfo from UpdateInfoStore and dereferences it, so a
 * stored record must exist. bindView and onCancel are empty, so the text is set once in createView
 * and cancelling the popup any other way closes nothing.
 */
package com.lenovo.vcs.weaverth.upgrade;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vcs.weaverth.misc.DownloadEvent;
import com.lenovo.vcs.weaverth.misc.PopupContent;
import com.lenovo.vcs.weaverth.misc.PopupMenuService;
import com.lenovo.vcs.weaverth.misc.PopupTouchListener;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vctl.weaverth.model.UpdateInfo;
import com.lenovo.vctl.weaverth.phone.activity.ActivityStack;

import java.io.File;

public class InstallPopup implements PopupContent {
    final void installApk() {
        Context ctx = YouyueApplication.getAppContext();
        UpdateInfo updateInfo = UpdateInfoStore.getInstance().loadUpdateInfo(ctx);
        // The stored local url is used directly as the path of the file to install.
        CommonUtil.installNewApk(new File(updateInfo.getUpdate().getLocalUrl()), ctx, true);
    }
    final void dismissIfForced() {
        Context ctx = YouyueApplication.getAppContext();
        UpdateInfo updateInfo = UpdateInfoStore.getInstance().loadUpdateInfo(ctx);
        // There is no null check here, so a missing record throws instead of being ignored.
        if (updateInfo.getMode() == 3) {
            ActivityStack.getInstance().finishAll();
        }
    }
    @Override
    public View createView(Context ctx) {
        View v = LayoutInflater.from(ctx).inflate(R.layout.upgrade_popup, null);
        TextView text = (TextView) v.findViewById(R.id.popup_text);
        // The message is fixed here because bindView does not change it.
        text.setText(R.string.install_ask);
        TextView ok = (TextView) v.findViewById(R.id.popup_btn_ok);
        ok.setText(R.string.install_now);
        ok.setOnTouchListener(new PopupTouchListener() {
            @Override
            protected void onTouchUp(View arg0, MotionEvent arg1) {
                PopupMenuService.hidePopup(getEvent());
                installApk();
            }
            @Override
            protected void onTouchCancel(View arg0, MotionEvent arg1) {
                // A cancelled touch only hides the popup and never finishes activities.
                PopupMenuService.hidePopup(getEvent());
            }
        });
        TextView cancel = (TextView) v.findViewById(R.id.popup_btn_cancel);
        cancel.setText(R.string.cancel);
        cancel.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //set to grey
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.setAlpha(0.5f);
                } else {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        v.setAlpha(1.0f);
                        // Activities are finished before the popup is hidden.
                        dismissIfForced();
                        PopupMenuService.hidePopup(getEvent());
                    }
                    if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                        v.setAlpha(0.5f);
                        PopupMenuService.hidePopup(getEvent());
                    }
                }
                // Returning true consumes the whole gesture so the UP or CANCEL after DOWN still
                // arrives here.
                return true;
            }
        });
        return v;
    }
    @Override
    public void bindView(Context ctx, View v, Bundle data) {
    }
    @Override
    public void onCancel() {
    }
    @Override
    public DownloadEvent getEvent() {
        // Every hidePopup call in this class passes this event.
        return DownloadEvent.DownloadCompleted;
    }
}
