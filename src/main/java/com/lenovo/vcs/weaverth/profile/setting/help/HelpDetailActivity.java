/*
 * Shows one help topic, chosen by the integer "type" extra in the launching intent. onCreate reads
 * the type, wires the back button, binds the two text views and then fills them from a fixed table
 * of string resources for types 100 to 105.
 */
package com.lenovo.vcs.weaverth.profile.setting.help;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vctl.weaverth.phone.activity.AbstractActivity;

public class HelpDetailActivity extends AbstractActivity {

    TextView titleView = null;
    TextView contentView = null;
    /**
     * Defaults to 100, the same fallback readHelpType uses when the extra is absent.
     */
    private int helpType = 100;

    private void readHelpType() {
        helpType = getIntent().getIntExtra("type", 100);
    }

    private void setupBackButton() {
        findViewById(R.id.help_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void bindViews() {
        titleView = (TextView) findViewById(R.id.help_detail_title_textview);
        contentView = (TextView) findViewById(R.id.help_detail_content_textview);
    }

    /**
     * Needs bindViews to have run first. For example, type 103 shows the help_del_friend title and
     * content, while a type outside 100 to 105 matches no case and leaves both views with whatever
     * the layout sets.
     */
    private void showHelpContent() {
        switch (helpType) {
            case 100:
                titleView.setText(R.string.help_qyy_what);
                contentView.setText(R.string.help_qyy_what_content);
                break;

            case 101:
                titleView.setText(R.string.help_add_friend);
                contentView.setText(R.string.help_add_friend_content);
                break;

            case 102:
                titleView.setText(R.string.help_del_relation);
                contentView.setText(R.string.help_del_relation_content);
                break;

            case 103:
                titleView.setText(R.string.help_del_friend);
                contentView.setText(R.string.help_del_friend_content);
                break;

            case 104:
                titleView.setText(R.string.help_bind_tv);
                contentView.setText(R.string.help_bind_tv_content);
                break;

            case 105:
                titleView.setText(R.string.help_how_bind_tv);
                contentView.setText(R.string.help_how_bind_tv_content);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qyy_help_detail);

        readHelpType();
        setupBackButton();
        // Comes before showHelpContent, which writes into these views.
        bindViews();
        showHelpContent();
    }

}
