/*
 * Builds the popup shown after an update download finishes, asking the user whether to install it
 * now. The OK button closes the popup and installs the downloaded APK. The cancel button closes
 * the popup and, for a mode 3 update, shuts the app down. Both paths read the pending update from
 * UpdateInfoService at the moment of the click, not when the view is built.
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
import com.lenovo.vcs.weaverth.misc.HalfAlphaClickDetect2;
import com.lenovo.vcs.weaverth.misc.IMenuViewProvider;
import com.lenovo.vcs.weaverth.misc.PopupMenuService;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vctl.weaverth.model.UpdateInfo;
import com.lenovo.vctl.weaverth.phone.activity.ActivityTracker;

import java.io.File;

public class DownloadCompletedDialog implements IMenuViewProvider{
    public View getView(final Context ctx) {
        LayoutInflater lf = LayoutInflater.from(ctx);
        // A new view is inflated on every call, with no parent, so no state is shared between
        // popups.
        View v = lf.inflate(R.layout.upgrade_popup, null);
        TextView inst_ask = (TextView) v.findViewById(R.id.popup_text);
        inst_ask.setText(R.string.install_ask);
        TextView btn_ok = (TextView) v.findViewById(R.id.popup_btn_ok);
        btn_ok.setText(R.string.install_now);
        btn_ok.setOnTouchListener(new HalfAlphaClickDetect2() {

            @Override
            protected void onClick(View view, MotionEvent event) {
                // The popup is dismissed before installation starts; a touch cancel on this button
                // only dismisses it.
                PopupMenuService.dismissPopup(DownloadCompletedDialog.this.getId());
                installApk();
            }

            @Override
            protected void onCancel(View view, MotionEvent event) {
                PopupMenuService.dismissPopup(DownloadCompletedDialog.this.getId());
            }
            
        });
        TextView btn_cancel = (TextView) v.findViewById(R.id.popup_btn_cancel);
        btn_cancel.setText(R.string.cancel);
        // The cancel button handles touches itself. It dims on press, restores full alpha on
        // release and then runs delayInstall before dismissing. A cancelled gesture dismisses the
        // popup while leaving the button dimmed. Returning true consumes every event.
        btn_cancel.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					v.setAlpha(0.5f);
				}else{		
					if(event.getAction() == MotionEvent.ACTION_UP) { 
						v.setAlpha(1.0f);
						delayInstall();	
	                    // getId here resolves to the dialog's own getId, because the touch
	                    // listener interface declares none.
	                    PopupMenuService.dismissPopup(getId());
					}
					if(event.getAction() == MotionEvent.ACTION_CANCEL){
						v.setAlpha(0.5f);
	                    PopupMenuService.dismissPopup(getId());
					}
				}
	    		return true;
            }
            
        });

        return v;
    }

    public void initView(Context ctx, View v, Bundle data) {
    }

    @Override
    public MenuType getId() {
        return MenuType.DownloadCompleted;
    }

    @Override
    public void onBack() {
    }

    private void installApk() {
        Context ctx = YouyueApplication.getYouyueAppContext();
        UpdateInfoService serv = UpdateInfoService.getInstance();
        // A stored pending update is required; if none is stored, dereferencing it below throws.
        UpdateInfo uinfo = serv.getPendingUpdate(ctx);
        
        CommonUtil.installNewApk(new File(uinfo.getUpdate()
                .getLocalUrl()), ctx, true);
    }
    
    private void delayInstall() {
        Context ctx = YouyueApplication.getYouyueAppContext();
        UpdateInfoService serv = UpdateInfoService.getInstance();
        UpdateInfo uinfo = serv.getPendingUpdate(ctx);
        // mode 3: the update cannot be postponed, so the app is closed
        if (uinfo.getMode() == 3) {
            // All tracked activities are finished first, and the app's traces are cleared after
            // that.
            ActivityTracker.getAT().killall();
            CommonUtil.clearTrace(ctx, true);
        }
    }
}
