/*
 * Shows the mobile number from the AccountInfo passed under the "info" extra and offers two exits.
 * One opens BindingActivity with BindingType false and closes this screen; the other only closes
 * it. onCreate reads the extra before setupViews, because setupViews uses it to fill in the
 * number.
 */
package com.lenovo.vcs.weaverth.profile.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.profile.binding.BindingActivity;
import com.lenovo.vcs.weaverth.profile.tools.MyBaseAbstractContactActivity;
import com.lenovo.vctl.weaverth.model.AccountInfo;

public class LoginChangeNumberActivity extends MyBaseAbstractContactActivity {
    private AccountInfo accountInfo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_change_number);
        // A failed or missing extra leaves accountInfo null, and setupViews then keeps the number
        // view as laid out.
        try {
            accountInfo = (AccountInfo)getIntent().getParcelableExtra("info");
        } catch (Exception e) {
            e.printStackTrace();
        }
        setupTitle(getString(R.string.login_change_title));
        setupViews();

    }

    /**
     * Hides the back and login controls of the shared title bar, so only the title text remains
     * visible.
     */
    private void setupTitle(String title) {
        RelativeLayout menuBack = (RelativeLayout) findViewById(R.id.rl_back);
        menuBack.setVisibility(View.GONE);

        TextView menuRefresh = (TextView) findViewById(R.id.tv_login);
        menuRefresh.setVisibility(View.GONE);

        TextView textView = (TextView) findViewById(R.id.edit_title);
        textView.setText(title);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void setupViews() {
        TextView changeNumber = (TextView) findViewById(R.id.login_change_number);
        Button changeMobile = (Button) findViewById(R.id.button_login_change);
        Button skip = (Button) findViewById(R.id.button_login_change_skip);
        // A missing account or an empty number keeps the layout's default text in the number view.
        if (accountInfo != null && !TextUtils.isEmpty(accountInfo.getMobileNo())) {
            changeNumber.setText(accountInfo.getMobileNo());
        }
        changeMobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(LoginChangeNumberActivity.this, BindingActivity.class);
                intent.putExtra("BindingType", false);
                startActivity(intent);
                // Finishing after the binding screen starts means back from binding does not
                // return here.
                finish();
            }
        });
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
