/*
 * Shows a lottery prize read from the "lotteryInfo" shared preferences: a title, a gift image
 * loaded by URL, and a hit count drawn with one boxed character per digit. onCreate must find the
 * views before loading and showing, because showPrize writes into them. Tapping the get-prize view
 * records a BI event and opens the bind screen. Pressing back logs out and cancels token renewal
 * when the current account has an empty mobile number or one equal to its user id.
 */
package com.lenovo.vcs.weaverth.profile.login.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.bi.WeaverBiRecorder;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vcs.weaverth.profile.login.service.TokenRenewRx;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.phone.helper.imageloader.PostProcess.POSTEFFECT;

public class LoginPrizeActivity extends YouyueAbstratActivity {

    private TextView prizeView, getPrizeView;
    private LinearLayout prizeCountContainer;
    private RelativeLayout prizeCountLayout;
    private ImageView prizeImage;
    /**
     * Both sizes are in dp and are converted by dpToPx for each box.
     */
    private int prizeCountWidth = 30, prizeCountMargin = 5;
    private String lotteryTitle, lotteryGifts, lotteryHitCount;

    /**
     * Truncates rather than rounds: 5 dp at density 1.5 gives 7.5, which is returned as 7 px.
     */
    private int dpToPx(int dp) {
        float density = getResources().getDisplayMetrics().density;
        return (int) (dp * density);
    }

    /**
     * Each box is 30 dp wide, fills the container's height and has 5 dp margins on both sides, so
     * a three-character count takes 3 × 40 = 120 dp.
     */
    private TextView createCountView(char text) {
        TextView countView = new TextView(this);
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(dpToPx(prizeCountWidth), LinearLayout.LayoutParams.MATCH_PARENT);
        params.setMargins(dpToPx(prizeCountMargin), 0, dpToPx(prizeCountMargin), 0);
        countView.setLayoutParams(params);
        countView.setBackgroundResource(R.drawable.prize_count_bg);
        countView.setGravity(Gravity.CENTER);
        countView.setText(String.valueOf(text));
        countView.setTextColor(Color.BLACK);
        countView.setTextSize(15);
        return countView;
    }

    private void findViews() {
        prizeView = (TextView) findViewById(R.id.tv_prize);
        prizeImage = (ImageView) findViewById(R.id.iv_prize);
        getPrizeView = (TextView) findViewById(R.id.tv_get_prize);
        getPrizeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openBindActivity();
            }
        });
        prizeCountLayout = (RelativeLayout) findViewById(R.id.rl_prize_count);
        prizeCountContainer = (LinearLayout) findViewById(R.id.ll_prize_count);
    }

    /**
     * Missing keys read as empty strings, which skips the image load and hides the count row.
     */
    private void loadLotteryInfo() {
        SharedPreferences sharedPreferences = getSharedPreferences("lotteryInfo", Context.MODE_PRIVATE);
        lotteryTitle = sharedPreferences.getString("lotteryTitle", "");
        lotteryGifts = sharedPreferences.getString("lotteryGifts", "");
        lotteryHitCount = sharedPreferences.getString("lotteryHitCount", "");
    }

    private void showPrize() {
        prizeView.setText(lotteryTitle);
        if (lotteryGifts != null && !lotteryGifts.isEmpty()) {
            CommonUtil.setImageByUrl(lotteryGifts, null, prizeImage, POSTEFFECT.ORIGINAL);
        }
        showHitCount();
    }

    /**
     * Builds one box per character, so "123" becomes three boxes; an empty count hides the whole
     * row instead.
     */
    private void showHitCount() {
        if (lotteryHitCount == null || lotteryHitCount.isEmpty()) {
            prizeCountLayout.setVisibility(View.GONE);
            return;
        }

        for (int i = 0; i < lotteryHitCount.length(); i++) {
            char c = lotteryHitCount.charAt(i);
            TextView countView = createCountView(c);
            prizeCountContainer.addView(countView);
        }
    }

    /**
     * The bind screen is found by intent action rather than by class.
     */
    final void openBindActivity() {
        WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordSimpleAct("P1083", "E1471", "P1084");
        Intent intent = new Intent("com.lenovo.vcs.weaverth.profile.login.activity.start.LoginPrizeBindActivity");
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_prize);
        findViews();
        loadLotteryInfo();
        showPrize();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed runs first, so the screen is already finishing when the account
        // check runs.
        super.onBackPressed();

        AccountServiceImpl accountService = new AccountServiceImpl(getApplicationContext());

        AccountDetailInfo accountDetailInfo = accountService.getCurrentAccount();

        // With no current account, back only closes the screen.
        if (accountDetailInfo != null) {
            if (TextUtils.isEmpty(accountDetailInfo.getMobileNo())
                    || accountDetailInfo.getMobileNo().equals(accountDetailInfo.getUserId())) {

                CommonUtil.processLogout(getApplicationContext(), true);

                TokenRenewRx.cancelRenew(getBaseContext());

            }
        }
    }

}
