/*
 * Explains to the user that their score is below what creating a group needs, and offers ways to
 * invite others. onCreate reads the group score and the user's own score from the launching Intent
 * and builds a tip that shows both numbers in colour. The invite text opens InviteMessageDialog,
 * and its two callbacks lead to shareInviteCode or to sendInviteSms. Both of those fetch an invite
 * code from ScoreManager through a callback and act only when the fetch reports success, so a
 * failed fetch leaves the screen unchanged.
 */
package com.lenovo.vcs.weaverth.group;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.bi.WeaverBiRecorder;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vcs.weaverth.relation.op.ResultCallback;
import com.lenovo.vcs.weaverth.score.InviteMessageDialog;
import com.lenovo.vcs.weaverth.score.ScoreCallback;
import com.lenovo.vcs.weaverth.score.ScoreManager;
import com.lenovo.vcs.weaverth.score.model.InviteCode;
import com.lenovo.vcs.weaverth.share.ThirdPartyShare;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vctl.weaverth.config.ConfigManager;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;

public class CreateGroupLessScoreActivity extends YouyueAbstratActivity {
    private RelativeLayout backLayout;
    private TextView tipText;
    /**
     * Both score strings come straight from the Intent extras and are used only for display.
     * showScoreTip does nothing unless both are non-empty.
     */
    private String groupScore;
    private String myScore;
    private TextView inviteText;
    
    private void initViews() {
        backLayout = (RelativeLayout) findViewById(R.id.rl_back);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        
        tipText = (TextView) findViewById(R.id.tv_create_tip);
        inviteText = (TextView) findViewById(R.id.tv_invite);
        inviteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showScoreDialog();
            }
        });
    }

    final void showScoreDialog() {
        // The analytics event is recorded on every tap, before the dialog is built, so it counts
        // dialog opens rather than completed invites.
        WeaverBiRecorder.getInstance(this).recordSimpleAct("P1088", "E1481",
                "P1059");
        InviteMessageDialog messageDialog = new InviteMessageDialog(this);
        // onScoreUpdate leads to the share path and onScoreError to the SMS path. The dialog
        // decides which of the two fires.
        messageDialog.setListener(new ScoreCallback() {
            @Override
            public void onScoreUpdate() {
                shareInviteCode();
            }

            @Override
            public void onScoreError() {
                sendInviteSms();
            }
        });
        messageDialog.show();
    }
    
    final void shareInviteCode() {
        ScoreManager.getInstance().getInviteCode(this, new ResultCallback() {
            @Override
            public void onResult(boolean result, int responseCode, Object data) {
                // The cast runs before the result check, but code is dereferenced only inside the
                // success branch.
                InviteCode code = (InviteCode) data;
                if (result) {
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
                            R.drawable.logo2);
                    // The shared link is read from the SMS_INVITE_MSG config entry, the same entry
                    // that sendInviteSms appends to its message text.
                    String wxUrl = ConfigManager.getInstance(
                            CreateGroupLessScoreActivity.this).getConfig(
                            "SMS_INVITE_MSG");
                    AccountDetailInfo account = new AccountServiceImpl(
                            CreateGroupLessScoreActivity.this).getCurrentAccount();
                    // Defaults to an empty name when no account is signed in, so the formatted
                    // title still gets its first argument.
                    String userName = "";
                    if (account != null) {
                        userName = account.getName();
                    }
                    String desc = String.format(
                            getResources().getString(R.string.invite_code_wx_title),
                            userName, code.code);
                    String des = getResources().getString(
                            R.string.invite_code_wx_des);
                    ThirdPartyShare.getInstance(
                            CreateGroupLessScoreActivity.this).shareWeChatWebpage(
                            bitmap, wxUrl, desc, des, 1);
                }
            }
        });
    }
    
    final void sendInviteSms() {
        ScoreManager.getInstance().getInviteCode(this, new ResultCallback() {
            @Override
            public void onResult(boolean result, int responseCode, Object data) {
                InviteCode code = (InviteCode) data;
                if (result) {
                    // The message template takes the invite code as its first argument and the
                    // configured link as its second.
                    String sms = String.format(
                            getResources().getString(R.string.invite_code_msg_content),
                            code.code,
                            ConfigManager.getInstance(CreateGroupLessScoreActivity.this)
                                    .getConfig("SMS_INVITE_MSG"));
                    CommonUtil.sendSms(CreateGroupLessScoreActivity.this, sms, "");
                }
            }
        });
    }
    
    private void showScoreTip() {
        if (groupScore == null || groupScore.isEmpty() || myScore == null
                || myScore.isEmpty()) {
            return;
        }
        String str = getString(R.string.group_less_score_tip, groupScore,
                myScore);
        SpannableStringBuilder builder = new SpannableStringBuilder(str);
        ForegroundColorSpan groupSpan = new ForegroundColorSpan(Color.rgb(255,
                142, 21));
        // The template must begin with the group score, because this span always covers characters
        // 0 to groupScore.length(). SPAN_EXCLUSIVE_INCLUSIVE also colours text inserted at the
        // span's end.
        builder.setSpan(groupSpan, 0, groupScore.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        ForegroundColorSpan mineSpan = new ForegroundColorSpan(Color.rgb(255,
                142, 21));
        // my score follows the group score in the tip text after a fixed 17 characters
        int startIndex = groupScore.length() + 17;
        // Example: groupScore "200" and myScore "50" colour characters 0 to 3 and 20 to 22. The
        // offsets hold only while the template's wording between the two values keeps its fixed
        // length.
        builder.setSpan(mineSpan, startIndex, startIndex + myScore.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tipText.setText(builder);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_group_less_score);
        // Views are bound before the extras are read, so that showScoreTip below finds tipText
        // already set.
        initViews();
        Intent intent = getIntent();
        if (intent != null) {
            myScore = intent.getStringExtra("my_score");
            groupScore = intent.getStringExtra("group_score");
        }
        showScoreTip();
    }
}
