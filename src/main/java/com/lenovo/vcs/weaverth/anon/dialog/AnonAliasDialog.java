/*
 * Shows a dialog where the user types an anonymous alias. The dialog is built once in the
 * constructor from a layout added through addContent. The input field and both listeners are
 * package-private so the confirm and cancel click handlers in this package can read them. Callers
 * set the listeners and an optional starting alias after construction.
 */
package com.lenovo.vcs.weaverth.anon.dialog;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.phone.popup.ShareSuccessDialog;

public class AnonAliasDialog extends ShareSuccessDialog {

    EditText aliasInput;

    private TextView titleView;

    private Context context;

    AnonAliasListener confirmListener;

    AnonDialogListener cancelListener;

    private String aliasText;

    public AnonAliasDialog(Context context) {
        super(context, R.style.LePopDialogNoExitAnimation);
        this.context = context;
        setupViews();
    }

    private void setupViews() {
        View view = LayoutInflater.from(context).inflate(
                R.layout.anon_topic_label_dialog, null, false);
        aliasInput = (EditText) view.findViewById(R.id.dialog_anon_content);
        
        // Focus, together with SOFT_INPUT_STATE_VISIBLE below, opens the keyboard on the input
        // when the dialog shows, and ADJUST_RESIZE shrinks the window to stay above it.
        aliasInput.requestFocus();

        TextView ok = (TextView) view.findViewById(R.id.dialog_anonlabel_ok);
        ok.setOnClickListener(new AliasConfirmClickListener(this));

        titleView = (TextView) view.findViewById(R.id.title);
        final SpannableString title = new SpannableString(context.getResources()
                .getString(R.string.anonymous_dialog_title));
        // Colors characters 4 through 12 of the title; the string resource must be at least 13
        // characters long or setSpan throws.
        title.setSpan(new ForegroundColorSpan(0xffd9d9d9), 4, 13,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        titleView.setText(title);

        TextView cancel = (TextView) view.findViewById(R.id.dialog_anonlabel_cancel);
        cancel.setOnClickListener(new AliasCancelClickListener(this));
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        addContent(view);
    }

    public void setCancelListener(AnonDialogListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public void setConfirmListener(AnonAliasListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public void setAliasText(String aliasText) {
        this.aliasText = aliasText;
        // A null or empty alias is stored but leaves the input's current text unchanged.
        if (!TextUtils.isEmpty(aliasText)) {
            aliasInput.setText(aliasText);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
