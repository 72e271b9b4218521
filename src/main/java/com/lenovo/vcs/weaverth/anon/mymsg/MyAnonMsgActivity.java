package com.lenovo.vcs.weaverth.anon.mymsg;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;

/**
 * The user's own anonymous feeds ("my anonymous messages"), listed by MyAnonListUIHelper.
 */
public class MyAnonMsgActivity extends YouyueAbstratActivity {

    private MyAnonListUIHelper listHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = getLayoutInflater().inflate(R.layout.anon_pager_main, null);
        setContentView(root);
        // The helper needs the inflated root, so it is built after setContentView.
        // onActivityResult and onDestroy both dereference it.
        listHelper = new MyAnonListUIHelper(this, root);
        listHelper.checkNetworkAndLoad();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        listHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Released before super.onDestroy, while the activity is still intact.
        listHelper.release();
        super.onDestroy();
    }
}
