/*
 * Supplies the view for a popup offering a pending app update, shown through PopupMenuService
 * under the UpgradeAvailable id. getView inflates the layout and wires the two buttons, then
 * initView fills the prompt with the pending version from UpdateInfoService. The OK button starts
 * the update once a network check passes; the cancel button and a back press defer it. Both paths
 * end with the mode check, which for mode 3 ends all tracked activities and clears the app's
 * trace.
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
import com.lenovo.vcs.weaverth.misc.HalfAlphaClickDetect2;
import com.lenovo.vcs.weaverth.misc.IMenuViewProvider;
import com.lenovo.vcs.weaverth.misc.PopupMenuService;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vcs.weaverth.util.UpdateUtil;
import com.lenovo.vctl.weaverth.model.UpdateInfo;
import com.lenovo.vctl.weaverth.phone.activity.ActivityTracker;

public class UpgradeAvailableDialog implements IMenuViewProvider {

    @Override
    public View getView(final Context ctx) {
        final View v = LayoutInflater.from(ctx).inflate(R.layout.upgrade_popup, null);
        TextView btnOK = (TextView) v.findViewById(R.id.popup_btn_ok);
        btnOK.setText(R.string.download_now);
        btnOK.setOnTouchListener(new HalfAlphaClickDetect2() {

            @Override
            protected void onClick(View v, MotionEvent event) {
                // Without a network the popup stays open and only a toast appears, so the user can
                // try again.
                if (CommonUtil.checkNetwork(ctx)) {
                    // Dismissing first means the popup is already gone if the mode check below
                    // ends the activities.
                    PopupMenuService.dismissPopup(UpgradeAvailableDialog.this.getId());
                    downloadApk();
                } else {
                    Toast.makeText(ctx, 2131296272, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            protected void onCancel(View v, MotionEvent event) {
                PopupMenuService.dismissPopup(UpgradeAvailableDialog.this.getId());
            }
        });

        TextView btnCancel = (TextView) v.findViewById(R.id.popup_btn_cancel);
        btnCancel.setText(R.string.download_later);
        btnCancel.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The button dims on press. On release it is restored, the download is deferred
                // and the popup closes. Returning true consumes every event, so no separate click
                // handling runs.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.setAlpha(0.5f);
                } else {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        v.setAlpha(1.0f);
                        delayDownload();
                        PopupMenuService.dismissPopup(getId());
                    }
                    if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                        v.setAlpha(0.5f);
                        PopupMenuService.dismissPopup(getId());
                    }
                }
                return true;
            }
        });
        return v;
    }

    private void downloadApk() {
        Context ctx = YouyueApplication.getYouyueAppContext();
        UpdateInfoService serv = UpdateInfoService.getInstance();
        UpdateInfo uinfo = serv.getPendingUpdate(ctx);
        // The last argument is true only for mode 3, the same mode that makes checkIsForceUpgrade
        // end activities.
        UpdateUtil.startUpdate(ctx.getApplicationContext(), uinfo.getUpdate(), uinfo.getMode() == 3);
        checkIsForceUpgrade(uinfo, true, ctx); // will kill self if is force upgrade
    }

    /**
     * Starts no download and only applies the mode check, so declining a mode 3 update still ends
     * the activities.
     */
    private void delayDownload() {
        Context ctx = YouyueApplication.getYouyueAppContext();
        UpdateInfoService serv = UpdateInfoService.getInstance();
        UpdateInfo uinfo = serv.getPendingUpdate(ctx);
        checkIsForceUpgrade(uinfo, true, ctx);
    }

    @Override
    public void initView(Context ctx, View v, Bundle bundle) {
        UpdateInfoService serv = UpdateInfoService.getInstance();
        UpdateInfo uinfo = serv.getPendingUpdate(ctx);
        TextView info1 = (TextView) v.findViewById(R.id.popup_text);
        // Puts the pending version into the formatted download_ask string.
        String txt = ctx.getString(R.string.download_ask, uinfo.getVersion());
        info1.setText(txt);
    }

    @Override
    public MenuType getId() {
        return MenuType.UpgradeAvailable;
    }

    /**
     * Does nothing when info is null or its mode is not 3. Otherwise it ends all tracked
     * activities and, if the flag is set, clears the trace. Every caller in this class passes
     * true.
     */
    private void checkIsForceUpgrade(UpdateInfo info, boolean isNeedKillSelf, Context ctx) {
        if (null != info && info.getMode() == 3) {
            ActivityTracker.getAT().killall();
            if (isNeedKillSelf) {
                CommonUtil.clearTrace(ctx, true);
            }
        }
    }

    @Override
    public void onBack() {
        // A back press defers the update like the later button, but this method does not dismiss
        // the popup itself.
        delayDownload();
    }

}
