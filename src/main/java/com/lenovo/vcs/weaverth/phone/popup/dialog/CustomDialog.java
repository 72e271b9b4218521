package com.lenovo.vcs.weaverth.phone.popup.dialog;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;

/**
 * The flower picker built by DialogBuilder: one button per flower count the score can pay for
 * (10 points a flower); picking one dismisses the dialog and hands the count to the listener.
 */
public class CustomDialog extends Dialog {
    static final int[] COUNTS = { 1, 5, 10, 50 };

    public CustomDialog(final DialogBuilder builder) {
        super(builder.context, R.style.LePopDialog);
        LinearLayout root = new LinearLayout(builder.context);
        root.setOrientation(LinearLayout.VERTICAL);
        if (builder.title != null) {
            TextView title = new TextView(builder.context);
            title.setText(builder.title);
            root.addView(title);
        }
        // DialogBuilder's timeout carries the current score.
        long affordable = builder.timeout / 10;
        // COUNTS must stay ascending, since the loop stops at the first count too large.
        for (final int count : COUNTS) {
            if (count > affordable) {
                break;
            }
            Button b = new Button(builder.context);
            b.setText(String.valueOf(count));
            b.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog closes first; the listener then gets the picked count.
                    dismiss();
                    if (builder.listener != null) {
                        builder.listener.onSelected(count);
                    }
                }
            });
            root.addView(b);
        }
        setContentView(root);
    }
}
