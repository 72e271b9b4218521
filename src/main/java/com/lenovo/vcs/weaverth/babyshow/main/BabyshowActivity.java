/*
 * Shows a baby-show screen whose content is run by a BabyshowContainer built over the inflated
 * root view. The activity itself only sets the title and back button, and forwards resume,
 * activity results and destruction to the container.
 */
package com.lenovo.vcs.weaverth.babyshow.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;

public class BabyshowActivity extends YouyueAbstratActivity {

    private final String tag = "BabyshowActivity";

    private BabyshowContainer container;

    private View rootView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The root is kept in a field because both the container and initTitle look up their views
        // in it.
        rootView = LayoutInflater.from(this).inflate(R.layout.activity_babyshow, null);
        setContentView(rootView);

        container = new BabyshowContainer(this, rootView, 4);

        initTitle();
    }

    private void initTitle() {
        ((TextView) rootView.findViewById(R.id.title_mid)).setText(R.string.baby_show);
        rootView.findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // container is always created in onCreate, so it is set here and its pages are released
        // along with the activity.
        container.destroyPages();
    }

    @Override
    protected void onResume() {
        super.onResume();
        container.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        container.onActivityResult(requestCode, resultCode, data);
    }

}
