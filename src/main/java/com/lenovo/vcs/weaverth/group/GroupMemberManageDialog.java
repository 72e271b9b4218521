/*
 * Popup that offers two actions on a group member. It reports the choice as 0 or 1 to a
 * GroupMemberManageListener and then closes.
 */
package com.lenovo.vcs.weaverth.group;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.phone.popup.ShareSuccessDialog;

public class GroupMemberManageDialog extends ShareSuccessDialog {

    protected Context context;

    protected GroupMemberManageListener listener;

    public GroupMemberManageDialog(Context context) {
        super(context);
        this.context = context;
        initWindow();
    }

    /**
     * Runs from the constructor, before any subclass field initializers. The gmm_tv_kick view
     * reports 0 and gmm_tv_black reports 1, and either one dismisses the popup even when no
     * listener is set.
     */
    protected void initWindow() {
        View content = LayoutInflater.from(context).inflate(R.layout.group_member_manage_dialog, null, false);
        content.findViewById(R.id.gmm_tv_kick).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The listener is read at click time, so setListener can be called after
                // construction.
                if (listener != null) {
                    listener.onActionSelected(0);
                }
                dismiss();
            }
        });
        content.findViewById(R.id.gmm_tv_black).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onActionSelected(1);
                }
                dismiss();
            }
        });
        addContentWithDismiss(content, true);
    }

    public void setListener(GroupMemberManageListener listener) {
        this.listener = listener;
    }

}
