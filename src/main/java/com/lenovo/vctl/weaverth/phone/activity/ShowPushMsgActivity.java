/*
 * Shows a pushed message's title and body, taken from the "msg_title" and "msg_content" intent
 * extras, in a dialog-style screen that consumes every touch and finishes only when its OK button
 * is pressed.
 */
package com.lenovo.vctl.weaverth.phone.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vctl.weaverth.phone.widget.LeTextView;

public class ShowPushMsgActivity extends Activity {
    private TextView msgContentView = null;
    private LeTextView titleView = null;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_push_msg);
        // Swallow every touch on the window so only the OK button can close it
        getWindow().getDecorView().setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // Both views are null-checked before use, so a layout without either id leaves that text
        // unset instead of crashing.
        msgContentView = (TextView) findViewById(R.id.msg_content);
        titleView = (LeTextView) findViewById(R.id.dialog_title);

        // A missing extra yields null, so the matching view gets null text.
        Intent intent = getIntent();
        if(intent != null){
            if(msgContentView != null){
                msgContentView.setText(intent.getStringExtra("msg_content"));
            }
            if(titleView != null){
                titleView.setText(intent.getStringExtra("msg_title"));
            }
        }
        // Finishing returns the user to whatever screen was beneath this one.
        findViewById(R.id.dialog_ok_btn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
	}
}
