/*
 * Shows either a success or a failure result, chosen by the boolean "success" extra. It also shows
 * a bottom banner whose title and image come from the "lotteryInfo" preferences. onCreate runs
 * findViews, then readIntent, then showResult, because showResult writes the fields readIntent
 * fills into the views findViews located. The see button records a BI event and opens the
 * navigation screen by intent action.
 */
package com.lenovo.vcs.weaverth.profile.login.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.bi.WeaverBiRecorder;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vctl.weaverth.phone.helper.imageloader.PostProcess.POSTEFFECT;

public class LoginPrizeResultActivity extends YouyueAbstratActivity {

    private LinearLayout failedLayout, successLayout;
    private TextView failedInfoView1, failedInfoView2, successTextView, seeButton, bottomInfoView;
    private ImageView successPrizeImage, bottomPrizeImage;
    private boolean success;
    private String failedInfo1, failedInfo2, successInfo, successPrizeUrl;

    private void findViews() {
        failedLayout = (LinearLayout) findViewById(R.id.ll_failed);
        failedInfoView1 = (TextView) findViewById(R.id.tv_failed_info1);
        failedInfoView2 = (TextView) findViewById(R.id.tv_failed_info2);
        successLayout = (LinearLayout) findViewById(R.id.ll_success);
        successTextView = (TextView) findViewById(R.id.tv_success_info);
        successPrizeImage = (ImageView) findViewById(R.id.iv_success_prize);
        seeButton = (TextView) findViewById(R.id.tv_see);
        seeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openNavigation();
            }
        });
        bottomInfoView = (TextView) findViewById(R.id.tv_prize_info_bottom);
        bottomPrizeImage = (ImageView) findViewById(R.id.iv_prize_bottom);
    }

    private void readIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            finish();
        }
        // A missing "success" extra reads as false, so the failure layout is shown.
        success = intent.getBooleanExtra("success", false);
        // Only the extras for the chosen branch are read; the other branch's fields stay null and
        // are never displayed.
        if (success) {
            successInfo = intent.getStringExtra("success_info");
            successPrizeUrl = intent.getStringExtra("success_prize_url");
        } else {
            failedInfo1 = intent.getStringExtra("failed_info1");
            failedInfo2 = intent.getStringExtra("failed_info2");
        }
    }

    private void showResult() {
        // The two visibilities are complementary, so exactly one result layout is visible.
        successLayout.setVisibility(success ? View.VISIBLE : View.GONE);
        failedLayout.setVisibility(!success ? View.VISIBLE : View.GONE);
        if (success) {
            successTextView.setText(successInfo);
            CommonUtil.setImageByUrl(successPrizeUrl, null, successPrizeImage, POSTEFFECT.ORIGINAL);
        } else {
            failedInfoView1.setText(failedInfo1);
            failedInfoView2.setText(failedInfo2);
        }

        // The banner is shown for both outcomes; missing keys read as empty strings.
        SharedPreferences sharedPreferences = getSharedPreferences("lotteryInfo", Context.MODE_PRIVATE);
        String adTitle1 = sharedPreferences.getString("adTitle1", "");
        String adImg1 = sharedPreferences.getString("adImg1", "");
        bottomInfoView.setText(adTitle1);
        CommonUtil.setImageByUrl(adImg1, null, bottomPrizeImage, POSTEFFECT.ORIGINAL);
    }

    @Override
    public void onBackPressed() {
        // no-op here
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_prize_result);
        findViews();
        readIntent();
        showResult();
    }

    /**
     * This screen is not finished after navigation starts.
     */
    final void openNavigation() {
        WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordSimpleAct("P1085", "E1474", "P1054");
        Intent intent = new Intent("com.lenovo.vcs.weaverth.main.NavigationActivity");
        startActivity(intent);
    }
}
