/*
 * Shows a bottom dialog with two share rows and a hidden cancel row, all built in the constructor.
 * Each row's click runs a method that, only when the host is an AccountActivity, records an
 * analytics event. The two share methods then build text from a string resource and the
 * "SMS_INVITE_MSG" config value and pass it to the third-party share helper, with 0 or 1 as the
 * second argument. Every handler ends by dismissing the dialog.
 */
package com.lenovo.vcs.weaverth.profile;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.bi.WeaverBiRecorder;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vcs.weaverth.phone.popup.ShareSuccessDialog;
import com.lenovo.vcs.weaverth.share.ThirdPartyShare;
import com.lenovo.vctl.weaverth.config.ConfigManager;

public class ShareWeixinDialog extends ShareSuccessDialog {

    /**
     * Kept as an Activity, not just a Context, so the handlers can test its type and load its
     * strings.
     */
    private Activity activity;
    public ShareWeixinDialog(Activity context) {
        super(context);
        this.activity = context;
        initWindow();
    }

    @SuppressLint("InflateParams")
    private void initWindow() {
        // Inflated with no parent, which is why the lint warning is suppressed; layout parameters
        // come from whatever container addContentWithDismiss uses.
        View dialogContent = LayoutInflater.from(activity).inflate(R.layout.share_weixin_dialog, null, false);
        RelativeLayout shareWxCircle = (RelativeLayout) dialogContent.findViewById(R.id.rl_share_wx_circle);
        shareWxCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bindBackgroundDismiss();
            }
        });
        RelativeLayout shareWxFriend = (RelativeLayout) dialogContent.findViewById(R.id.rl_share_wx_friend);
        shareWxFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToWeixinFriend();
            }
        });
        RelativeLayout cancelBtn = (RelativeLayout) dialogContent.findViewById(R.id.rl_cancel);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelShare();
            }
        });
        cancelBtn.setVisibility(View.GONE);    //不显示取消按钮
        addContentWithDismiss(dialogContent, true);
    }

    final void bindBackgroundDismiss() {
        // The event is only logged when the dialog was opened from AccountActivity; other hosts
        // share without any record.
        if (activity instanceof AccountActivity) {
            WeaverBiRecorder.getInstance(YouyueApplication.getAppContext()).recordSimpleAct("P1016", "E1172", "");
        }
        // The configured invite text is put into the string resource's format argument, so the
        // shared wording is resource text plus that value.
        String message = activity.getString(R.string.share_wx_circle, ConfigManager.getInstance(activity).getConfig("SMS_INVITE_MSG"));
        // This row passes 0 as the second argument; the friend row passes 1, and that is the only
        // difference between the two share paths.
        ThirdPartyShare.getInstance(activity).shareWeChatText(message, 0);
        // Dismissed right after handing off the text, so the dialog never waits for the share's
        // result.
        dismiss();
    }

    final void shareToWeixinFriend() {
        if (activity instanceof AccountActivity) {
            WeaverBiRecorder.getInstance(YouyueApplication.getAppContext()).recordSimpleAct("P1016", "E1173", "");
        }
        String message = activity.getString(R.string.share_wx_friend, ConfigManager.getInstance(activity).getConfig("SMS_INVITE_MSG"));
        ThirdPartyShare.getInstance(activity).shareWeChatText(message, 1);
        dismiss();
    }

    final void cancelShare() {
        if (activity instanceof AccountActivity) {
            // The cancel row is hidden in initWindow, so this only runs if something makes it
            // visible again.
            WeaverBiRecorder.getInstance(YouyueApplication.getAppContext()).recordSimpleAct("P1016", "E1174", "");
        }
        dismiss();
    }
}
