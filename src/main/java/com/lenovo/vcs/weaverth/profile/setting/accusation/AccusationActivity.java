/*
 * Shows a four-option report screen for another user and submits the chosen option to the server.
 * Tapping an option row stores its index in selectedIndex and redraws the radio images. The submit
 * button, when canClick allows it, builds an AccusationOp from the token and user id taken from
 * the launching intent and hands it to ViewDealer. It then reports an analytics event chosen by
 * contactType. The op calls back showSuccess or showReportResult, which both go through
 * showMessage to the inherited toast. onCreate must run before any click, because it reads the
 * extras and binds every view the listeners use.
 */
package com.lenovo.vcs.weaverth.profile.setting.accusation;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.profile.BiUtil;
import com.lenovo.vcs.weaverth.profile.setting.accusation.op.AccusationOp;
import com.lenovo.vcs.weaverth.profile.tools.MyBaseAbstractContactActivity;
import com.lenovo.vctl.weaverth.phone.cmd.ViewDealer;

public class AccusationActivity extends MyBaseAbstractContactActivity {

    /**
     * Read from the "TOKEN" extra in onCreate and passed as the first AccusationOp argument, which
     * the op names uid; it is null if the extra is absent.
     */
    private String token;
    private String userId;

    ImageView radio0;
    ImageView radio1;
    ImageView radio2;
    ImageView radio3;

    private LinearLayout optionLayout0;
    private LinearLayout optionLayout1;
    private LinearLayout optionLayout2;
    private LinearLayout optionLayout3;

    /**
     * Index 0 to 3 of the chosen option, sent as the reason; it starts at 0, so submitting without
     * tapping any row reports option 0.
     */
    int selectedIndex = 0;

    /**
     * Overwritten in onCreate from the "contactType" extra; submitAccusation only tells apart the
     * values 1 and 0 from everything else.
     */
    private int contactType = 8;

    /**
     * Every radio is reset before the given one is checked, so after each call exactly one of the
     * four shows as checked.
     */
    private void selectRadio(ImageView imageView) {
        radio0.setImageResource(R.drawable.set_radio_nochecked);
        radio1.setImageResource(R.drawable.set_radio_nochecked);
        radio2.setImageResource(R.drawable.set_radio_nochecked);
        radio3.setImageResource(R.drawable.set_radio_nochecked);
        imageView.setImageResource(R.drawable.set_radio_checked);
    }

    /**
     * The op is queued before the analytics event, and the event is sent right away whatever the
     * server later answers.
     */
    final void submitAccusation() {

        printLog("******************************nowIndex:" + selectedIndex);

        AccusationOp op = new AccusationOp(token, userId,
                selectedIndex, this);
        ViewDealer.getVD().submit(op);

        // Type 1 reports one page code, any other non-zero type reports a second one, and type 0
        // reports nothing.
        if (contactType == 1) {
            BiUtil.reportEvent(getApplicationContext(),
                    null, "P0022",
                    "E0022", "");
        } else if (contactType != 0) {
            BiUtil.reportEvent(getApplicationContext(),
                    null, "P0037",
                    "E0022", "");
        }

    }

    public void showSuccess() {
        showMessage(getResources().getString(
                R.string.set_accusation_msg_success), false);
    }

    /**
     * A null or empty error string falls back to the generic failure text; both branches mark the
     * message as a failure.
     */
    public void showReportResult(String errorString) {
        if (errorString != null && !errorString.isEmpty()) {
            showMessage(errorString, true);
        } else {
            showMessage(getResources().getString(
                    R.string.set_accusation_msg_fail), true);
        }
    }

    /**
     * Sets the inherited isGetFailMsg flag before showToastMsg, so the flag matches the message
     * being shown.
     */
    public void showMessage(String msg, boolean isGetFailMsg) {
        this.isGetFailMsg = isGetFailMsg;
        showToastMsg(msg);
    }

    @Override
    public void closeMyself() {
        finish();
    }

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.set_accusation);

        initTitle(R.string.set_accusation);

        Intent intent = getIntent();
        token = intent.getStringExtra("TOKEN");
        userId = intent.getStringExtra("USERID");
        // Falls back to 8 when the intent carries no "contactType" extra.
        contactType = intent.getIntExtra("contactType",
                8);

        Log.d("TMP", "userid:" + userId);

        initInCallTipBar();

        radio0 = (ImageView) findViewById(R.id.iv_0);
        optionLayout0 = (LinearLayout) findViewById(R.id.ll_0);

        // Each row listener pairs one index with its own radio; rows 0 to 3 map to reasons 0 to 3
        // in AccusationOp.
        optionLayout0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedIndex = 0;
                selectRadio(radio0);
            }
        });

        radio1 = (ImageView) findViewById(R.id.iv_1);
        optionLayout1 = (LinearLayout) findViewById(R.id.ll_1);

        optionLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedIndex = 1;
                selectRadio(radio1);
            }
        });

        radio2 = (ImageView) findViewById(R.id.iv_2);
        optionLayout2 = (LinearLayout) findViewById(R.id.ll_2);
        optionLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedIndex = 2;
                selectRadio(radio2);
            }
        });

        radio3 = (ImageView) findViewById(R.id.iv_3);
        optionLayout3 = (LinearLayout) findViewById(R.id.ll_3);
        optionLayout3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedIndex = 3;
                selectRadio(radio3);
            }
        });

        final Button addContact = (Button) findViewById(R.id.bu_add);
        addContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Submission happens only when canClick returns true; otherwise the tap is
                // ignored.
                if (canClick()) {
                    submitAccusation();
                }
            }
        });

    }

}
