/*
 * Popup content that offers to download the upgrade recorded in UpdateInfoStore. createView sets
 * up an OK button: when the network is available it hides the popup and starts the update from the
 * stored UpdateInfo. The cancel button is greyed while pressed and hides the popup when released.
 * bindView fills the message with the stored version. When the stored update has mode 3, starting
 * the download, releasing cancel and onCancel all finish every activity on the ActivityStack.
 */
package com.lenovo.vcs.weaverth.upgrade;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vcs.weaverth.misc.DownloadEvent;
import com.lenovo.vcs.weaverth.misc.PopupContent;
import com.lenovo.vcs.weaverth.misc.PopupMenuService;
import com.lenovo.vcs.weaverth.misc.PopupTouchListener;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vcs.weaverth.util.UpdateUtil;
import com.lenovo.vctl.weaverth.model.UpdateInfo;
import com.lenovo.vctl.weaverth.phone.activity.ActivityStack;

public class DownloadPopup implements PopupContent {

    /**
     * Only mode 3 leads to finishAll, and a null UpdateInfo is ignored.
     */
    private void dismissIfForced(UpdateInfo updateInfo, boolean isWifi, Context ctx) {
        if (updateInfo != null && updateInfo.getMode() == 3) {
            ActivityStack.getInstance().finishAll();
        }
    }

    final void startDownload() {
        Context ctx = YouyueApplication.getAppContext();
        
        UpdateInfoStore updateInfoStore = UpdateInfoStore.getInstance();
        UpdateInfo updateInfo = updateInfoStore.loadUpdateInfo(ctx);
        // The record is reloaded from the database on each press and dereferenced directly, so a
        // stored record must exist. Its mode being 3 is passed on as the last argument.
        UpdateUtil.startUpdate(ctx.getApplicationContext(), updateInfo.getUpdate(), updateInfo.getMode() == 3);
        // For a mode 3 update the activities are finished right after the update is started.
        dismissIfForced(updateInfo, true, ctx);
    }

    final void dismissPopup() {
        Context ctx = YouyueApplication.getAppContext();
        UpdateInfoStore updateInfoStore = UpdateInfoStore.getInstance();
        UpdateInfo updateInfo = updateInfoStore.loadUpdateInfo(ctx);
        dismissIfForced(updateInfo, true, ctx);
    }

    @Override
    public View createView(final Context ctx) {
        View v = LayoutInflater.from(ctx).inflate(R.layout.upgrade_popup, null);
        TextView ok = (TextView) v.findViewById(R.id.popup_btn_ok);
        ok.setText(R.string.download_now);
        ok.setOnTouchListener(new PopupTouchListener() {
            @Override
            protected void onTouchUp(View arg0, MotionEvent arg1) {
                // Without a network the popup stays visible and only a toast is shown.
                if (CommonUtil.checkNetwork(ctx)) {
                    PopupMenuService.hidePopup(getEvent());
                    startDownload();
                } else {
                    Toast.makeText(ctx, R.string.dataerror, Toast.LENGTH_LONG)
                            .show();
                }
            }

            @Override
            protected void onTouchCancel(View arg0, MotionEvent arg1) {
                // A cancelled touch only hides the popup; it does not call dismissIfForced, even
                // for mode 3.
                PopupMenuService.hidePopup(getEvent());
            }
        });
        TextView cancel = (TextView) v.findViewById(R.id.popup_btn_cancel);
        cancel.setText(R.string.download_later);
        cancel.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // set to grey
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Half alpha marks the pressed state; a release sets it back to full.
                    v.setAlpha(0.5f);
                } else {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        v.setAlpha(1.0f);
                        // dismissPopup runs before the popup is hidden, so choosing "download
                        // later" on a mode 3 update still closes the activities.
                        dismissPopup();
                        PopupMenuService.hidePopup(getEvent());
                    }
                    if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                        v.setAlpha(0.5f);
                        PopupMenuService.hidePopup(getEvent());
                    }
                }
                // Returning true consumes the whole gesture, so this listener also receives the UP
                // or CANCEL that follows DOWN.
                return true;
            }
        });
        return v;
    }

    @Override
    public void bindView(Context ctx, View v, Bundle data) {
    	UpdateInfoStore updateInfoStore = UpdateInfoStore.getInstance();
        UpdateInfo updateInfo = updateInfoStore.loadUpdateInfo(ctx);
        TextView text = (TextView) v.findViewById(R.id.popup_text);
        
        // The stored version fills the download_ask format string; as in startDownload, a stored
        // record must exist or this throws.
        text.setText(ctx.getString(R.string.download_ask,updateInfo.getVersion()));
    }

    @Override
    public void onCancel() {
        // Uses the same path as releasing the cancel button, but does not hide the popup itself.
        dismissPopup();
    }

    @Override
    public DownloadEvent getEvent() {
        // Every hidePopup call in this class passes this event.
        return DownloadEvent.UpgradeAvailable;
    }
}
