/*
 * Two-button popup built from the dialog_score_not_enough layout. The layout is inflated and its
 * views looked up at construction. showTwoButtons fills in the texts, wires both buttons to one
 * DialogButtonListener and places the layout in the base popup, after which the caller shows the
 * dialog. The buttons only notify the listener, so closing the dialog on a click is left to it.
 */
package com.lenovo.vcs.weaverth.phone.popup.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.phone.popup.ShareSuccessDialog;

public class ScoreNotEnoughDialog extends ShareSuccessDialog {

    private RelativeLayout rootLayout = null;

    private TextView titleView = null;

    private TextView contentView = null;

    private Button leftButton = null;

    private Button rightButton = null;

    private FrameLayout contentRoot = null;

    private View divider1 = null;

    private View divider2 = null;

    private View divider3 = null;

    public ScoreNotEnoughDialog(Context context) {
        super(context, R.style.LePopDialog);
        initWindow();
    }

    private void initWindow() {
        rootLayout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(
                R.layout.dialog_score_not_enough, null);
        titleView = (TextView) rootLayout.findViewById(R.id.pop_select_dialog_title);
        contentView = (TextView) rootLayout.findViewById(R.id.pop_select_dialog_content);
        leftButton = (Button) rootLayout.findViewById(R.id.btn_left);
        rightButton = (Button) rootLayout.findViewById(R.id.btn_right);
        divider1 = rootLayout.findViewById(R.id.pop_select_dialog_cut1);
        divider2 = rootLayout.findViewById(R.id.pop_select_dialog_cut2);
        contentRoot = (FrameLayout) rootLayout.findViewById(R.id.pop_select_dialog_content_root);
        divider3 = rootLayout.findViewById(R.id.pop_select_dialog_cut3);
    }
    
    /**
     * Works before or after showTwoButtons, since the text view exists from construction.
     */
    public void setContentGravity(int gravity) {
    	contentView.setGravity(gravity);
    }

    /**
     * Call once, because a second call adds rootLayout again, which throws since it already has a
     * parent. The listener is dereferenced only on a click, so a null one fails then, not here.
     */
    public void showTwoButtons(String title, String content, String leftBtnName,
            String rightBtnName, final DialogButtonListener dialogButtonListener) {
        titleView.setText(title);
        contentView.setText(content);
        leftButton.setText(leftBtnName);
        rightButton.setText(rightBtnName);

        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogButtonListener.OnLeftClicked();
            }
        });

        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogButtonListener.OnRightClicked();
            }
        });

        // Added without background dismissal, so a tap outside the content does not close it.
        addContent(rootLayout);
    }

}
