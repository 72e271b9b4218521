/*
 * Lets the user edit a group name and returns it as the group_name extra with RESULT_OK. The field
 * is prefilled from that same extra on launch. Confirm checks only that the field is not empty,
 * and the back control closes the screen without setting a result.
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

public class EditGroupNameActivity extends YouyueAbstratActivity {
    private RelativeLayout backLayout;
    private RelativeLayout confirmLayout;
    private EditText nameEdit;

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
                submitName();
            }
        });

        nameEdit = (EditText) findViewById(R.id.et_group_name);
    }
    
    final void submitName() {
        String name = nameEdit.getText().toString();
        // Only zero-length input is refused. A name made only of spaces is not empty, so it is
        // returned as typed.
        if (name == null || name.isEmpty()) {
            ToastUtil.showToast(this, getString(R.string.group_name_empty));
        } else {
            Intent intent = new Intent();
            intent.putExtra("group_name", name);
            setResult(RESULT_OK, intent);
            // setResult is called before finish() so that the name is attached when the caller
            // receives its result.
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_group_name);
        initViews();
        Intent intent = getIntent();
        if (intent != null) {
            String name = intent.getStringExtra("group_name");
            if (name != null) {
                nameEdit.setText(name);
            }
        }
    }
}
