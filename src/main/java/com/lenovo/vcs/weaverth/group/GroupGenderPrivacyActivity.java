/*
 * Lets the user choose which genders a group admits and returns the choice as the int extra
 * group_gender. The choice is held in gender: -1 for the all-genders row, 0 for female and 1 for
 * male. Each select method stores its value, logs a distinct analytics event and redraws the check
 * icons. defaultGender (-100) marks that nothing is chosen; onCreate seeds gender from the Intent
 * with that fallback, and submitGender refuses to return while gender still holds it.
 */
package com.lenovo.vcs.weaverth.group;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.bi.WeaverBiRecorder;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vcs.weaverth.util.ToastUtil;

public class GroupGenderPrivacyActivity extends YouyueAbstratActivity {
    private RelativeLayout backLayout;
    private RelativeLayout confirmLayout;
    private TextView allGenderText;
    private TextView femaleText;
    private TextView maleText;
    private int gender;
    /**
     * Sentinel for no selection. It has to differ from -1, 0 and 1 so that refreshGenderIcons
     * marks no row for it.
     */
    private int defaultGender = -100;
    
    private void initViews() {
        backLayout = (RelativeLayout) findViewById(R.id.rl_back);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        confirmLayout = (RelativeLayout) findViewById(R.id.rl_confirm);
        confirmLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitGender();
            }
        });
        allGenderText = (TextView) findViewById(R.id.tv_gender_all);
        allGenderText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectAll();
            }
        });
        femaleText = (TextView) findViewById(R.id.tv_gender_female);
        femaleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectFemale();
            }
        });
        maleText = (TextView) findViewById(R.id.tv_gender_male);
        maleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectMale();
            }
        });
    }
    
    final void selectAll() {
        // Each choice logs its own event code before it updates state.
        WeaverBiRecorder.getInstance(this).recordSimpleAct("P1089", "E1485", "");
        gender = -1;
        refreshGenderIcons();
    }
    
    final void selectFemale() {
        WeaverBiRecorder.getInstance(this).recordSimpleAct("P1089", "E1486", "");
        gender = 0;
        refreshGenderIcons();
    }
    
    final void selectMale() {
        WeaverBiRecorder.getInstance(this).recordSimpleAct("P1089", "E1487", "");
        gender = 1;
        refreshGenderIcons();
    }
    
    private void refreshGenderIcons() {
        // All three rows are cleared before one is marked. So exactly one check icon shows for -1,
        // 0 or 1, and none shows for any other value such as -100.
        Drawable icon = getResources().getDrawable(R.drawable.select_icon);
        allGenderText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        femaleText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        maleText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        if (gender == -1) {
            allGenderText.setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null);
        } else if (gender == 0) {
            femaleText.setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null);
        } else if (gender == 1) {
            maleText.setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null);
        }
    }
    
    final void submitGender() {
        // Example: launched without a group_gender extra, gender is -100, so confirm only shows a
        // toast. After the user taps female, gender is 0 and is returned.
        if (gender == defaultGender) {
            ToastUtil.showToast(this, getString(R.string.group_gender_empty));
        } else {
            Intent intent = new Intent();
            intent.putExtra("group_gender", gender);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_gender_privacy);
        initViews();
        Intent intent = getIntent();
        if (intent != null) {
            // If getIntent() returned null, this block is skipped and gender keeps its int field
            // default of 0, the female value.
            gender = intent.getIntExtra("group_gender", defaultGender);
            // The icons are refreshed here so that a previously saved choice appears checked when
            // the screen opens.
            refreshGenderIcons();
        }
    }
}
