/*
 * Dialog that offers two ways to send an invite, built from invite_msg_wx_dialog and handed to the
 * ShareSuccessDialog base. Each option forwards the tap to the ScoreCallback given through
 * setListener and then dismisses the dialog. If no listener is set, a tap only dismisses.
 */
package com.lenovo.vcs.weaverth.score;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.phone.popup.ShareSuccessDialog;

public class InviteMessageDialog extends ShareSuccessDialog {

    protected Context context;
    protected ScoreCallback listener;

    public InviteMessageDialog(Context context) {
        super(context);
        // context has to be assigned before initWindow runs, because initWindow inflates its
        // layout with it.
        this.context = context;
        initWindow();
    }

    protected void initWindow() {
        LayoutInflater mInflater = LayoutInflater.from(this.context);
        View view = mInflater.inflate(R.layout.invite_msg_wx_dialog,
                null, false);

        RelativeLayout inviteMsgLayout = (RelativeLayout)view.findViewById(R.id.invite_msg_layout);
        inviteMsgLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // This option reports through onScoreError; ScoreActivity answers it by sending an
                // SMS invite.
                if(listener != null) {
                    listener.onScoreError();
                }
                dismiss();
            }
        });

        RelativeLayout inviteWxLayout = (RelativeLayout)view.findViewById(R.id.invite_wx_layout);
        inviteWxLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This option reports through onScoreUpdate; ScoreActivity answers it by fetching
                // the invite code and sharing a WeChat webpage.
                if(listener != null) {
                    listener.onScoreUpdate();
                }
                dismiss();
            }
        });

        addContentWithDismiss(view,true);
    }

    public void setListener(ScoreCallback listener) {
        this.listener = listener;
    }
}
