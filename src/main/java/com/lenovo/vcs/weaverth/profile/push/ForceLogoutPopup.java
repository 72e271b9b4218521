/*
 * Builds the popup shown for a forced logout: one line of text and an OK button whose touch
 * handling closes the popup and, on release, logs out. createView keeps the context it is given so
 * the touch listener can hand it to CommonUtil.processLogout later. getEvent supplies the
 * ForceLogout event that the listener uses to dismiss this popup.
 */
package com.lenovo.vcs.weaverth.profile.push;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.misc.DownloadEvent;
import com.lenovo.vcs.weaverth.misc.PopupMenuService;
import com.lenovo.vcs.weaverth.misc.PopupView;
import com.lenovo.vcs.weaverth.util.CommonUtil;

public class ForceLogoutPopup implements PopupView {
    Context context;

    @Override
    public DownloadEvent getEvent() {
        return DownloadEvent.ForceLogout;
    }

    @Override
    public View createView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        this.context = context;
        View forceLogoutView = inflater.inflate(R.layout.force_logout_popup, null);
        TextView textView = (TextView) forceLogoutView.findViewById(R.id.popup_text);
        textView.setText(R.string.profile_logout_dialog_title);

        TextView okBtn = (TextView) forceLogoutView.findViewById(R.id.popup_btn_ok);
        okBtn.setText(R.string.profile_logout_dialog_btnOK);
        okBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Pressing dims the button to half opacity. Releasing restores full opacity,
                // closes the popup and logs out. A cancelled gesture closes the popup without
                // logging out.
                if (event.getAction() == MotionEvent.ACTION_DOWN)
                    v.setAlpha(0.5f);
                else {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        v.setAlpha(1.0f);
                        PopupMenuService.dismiss(getEvent());
                        CommonUtil.processLogout(ForceLogoutPopup.this.context, true);
                    }
                    if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                        v.setAlpha(0.5f);
                        PopupMenuService.dismiss(getEvent());
                    }
                }
                // Returning true consumes every event, including ACTION_DOWN, so the later
                // ACTION_UP or ACTION_CANCEL still reaches this listener.
                return true;
            }
        });

        return forceLogoutView;
    }

    @Override
    public void update(Context context, View view, Bundle bundle) {

    }

    @Override
    public void onDismiss() {
    }

}
