/*
 * Shows a popup built from the pop_dialog_privacy layout that ignores the back key. Its button
 * dismisses the popup, records an event through WeaverRecorder and then asks PushUtils to handle a
 * redirect with the application context.
 */
package com.lenovo.vcs.weaverth.integration;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.bi.WeaverRecorder;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vcs.weaverth.phone.ui.util.LePopDialog;
import com.lenovo.vcs.weaverth.push.PushUtils;

public class PrivacyDialog extends LePopDialog{
    private RelativeLayout root;
    private Button know;


    public PrivacyDialog(Activity context) {
        super(context);

        // initView must run before build, since it creates the root view that build receives.
        initView();
        build(root, false);

    }

    private void initView() {
        root = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.pop_dialog_privacy, null);
        know = (Button) root.findViewById(R.id.btn_know);
        know.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                WeaverRecorder.getInstance(getContext()).recordAct(
                        "E1004", "E1006", "P1018");
                PushUtils.handleRedirect(YouyueApplication.getYouyueAppContext());
            }
        });
    }
    @Override
    public void onBackPressed() {
        // Back is ignored; the dialog closes only through its button
    }
}
