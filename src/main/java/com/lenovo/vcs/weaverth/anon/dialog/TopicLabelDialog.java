/*
 * Builds a pop-up dialog that collects one piece of text for an anonymous topic label and hands it
 * to a registered listener when OK is tapped. The constructor inflates the layout, wires the OK
 * and Cancel buttons, asks for the soft keyboard, and passes the view to the base class's build. A
 * listener must be set through setOnDialogOkListener; until then OK does nothing and only Cancel
 * closes the dialog.
 */
package com.lenovo.vcs.weaverth.anon.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.phone.ui.util.LePopDialog;

public class TopicLabelDialog extends LePopDialog {
    private Context mContext;
    private OnDialogOkListener mOnDialogOkListener;

    public TopicLabelDialog(Context context) {
        super(context, R.style.LePopDialogNoExitAnimation);
        mContext = context;
        initDialog();
    }

    private void initDialog() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.anon_topic_label_dialog, null,
                false);

        final EditText ed_label = (EditText)view.findViewById(R.id.dialog_anon_content);
        ed_label.requestFocus();
        TextView dialog_ok = (TextView)view.findViewById(R.id.dialog_anonlabel_ok);
        dialog_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, the tap is ignored and the dialog stays open; dismissal
                // only follows a delivered text.
                if (null != mOnDialogOkListener) {
                    // The raw field text is passed on as is, possibly empty, with no trimming or
                    // checking here.
                    mOnDialogOkListener.handle(ed_label.getText().toString());
                    dismiss();
                }
            }
        });
        TextView dialog_cancel = (TextView)view.findViewById(R.id.dialog_anonlabel_cancel);
        dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // STATE_VISIBLE opens the keyboard together with the focus requested on the field, and
        // ADJUST_RESIZE resizes the window so the keyboard does not cover the dialog content.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        build(view);
    }

    @Override
    public void dismiss() {
        super.dismiss();

    }

    public void setOnDialogOkListener(OnDialogOkListener mDialogClickOk) {
        this.mOnDialogOkListener = mDialogClickOk;
    }

    /**
     * Callback that receives the entered text when OK is tapped.
     */
    public interface OnDialogOkListener {
        void handle(String topicContent);

    }
}
