/*
 * Lets the user edit a group introduction and returns it to the caller as the group_introduction
 * extra with RESULT_OK. The field is prefilled from the same extra on launch. submitIntroduction
 * rejects empty or short input with a toast and keeps the screen open. The back control finishes
 * without calling setResult, so the caller gets the platform's cancelled result.
 */
package com.lenovo.vcs.weaverth.group;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vcs.weaverth.util.ToastUtil;

public class EditGroupIntroductionActivity extends YouyueAbstratActivity {
    private RelativeLayout backLayout;
    private RelativeLayout confirmLayout;
    private EditText introEdit;

    private void initViews() {
        backLayout = (RelativeLayout) findViewById(R.id.rl_back);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        
        confirmLayout = (RelativeLayout) findViewById(R.id.rl_confirm);
        confirmLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitIntroduction();
            }
        });
        
        introEdit = (EditText) findViewById(R.id.et_group_introduction);
    }

    final void submitIntroduction() {
        String introduction = introEdit.getText().toString();
        if (introduction == null || introduction.isEmpty()) {
            ToastUtil.showToast(this, getString(R.string.group_introduction_empty));
        } else if (introduction.length() < 15) {
            ToastUtil.showToast(this,
                    getString(R.string.group_introduction_less_count));
        } else {
            Intent intent = new Intent();
            intent.putExtra("group_introduction", introduction);
            // The result uses the same key that onCreate reads, so the caller can pass the
            // returned value straight back in on the next launch.
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_group_introduction);
        initViews();
        Intent intent = getIntent();
        if (intent != null) {
            String introduction = intent.getStringExtra("group_introduction");
            // When the extra is missing, the field keeps whatever the layout defines.
            if (introduction != null) {
                introEdit.setText(introduction);
            }
        }
    }
}
