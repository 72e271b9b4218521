/*
 * Base FragmentActivity that applies window options from three protected flags, registers itself
 * with ActivityStack and removes itself on destroy. The flags are read only in onCreate, so a
 * subclass must set them before super.onCreate runs. It owns one InnerImageLoader, created in
 * onCreate and released in onDestroy. The alive flag is cleared by finish and onDestroy and is
 * combined with isFinishing in isAlive.
 */
package com.lenovo.vctl.weaverth.phone.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.view.WindowManager;

import com.lenovo.vctl.weaverth.phone.cmd.IOperation;
import com.lenovo.vctl.weaverth.phone.helper.imageloader.InnerImageLoader;

public abstract class AbstractActivity extends FragmentActivity{

    private static final String TAG = "AbstractActivity";

    protected boolean fullscreen = false;
    protected boolean notitle = true;
    protected boolean keepscreenon = false;

    /**
     * Volatile so a thread other than the UI thread sees the cleared value when it calls isAlive.
     */
    private volatile boolean alive = true;
    private Boolean fatal = false;
    private InnerImageLoader loader;

    @Override
    public void finish() {
        super.finish();
        alive = false;
    }

    public Activity getActivity() {
        return this;
    }

    public boolean isAlive() {
        // False once finish or onDestroy has run, and also while the system is finishing the
        // activity by other means.
        return alive && !isFinishing();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so these calls come before
        // super.onCreate.
        if (notitle) {
            this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        if (fullscreen) {
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (keepscreenon) {
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().add(this);
        loader = new InnerImageLoader(this);
    }

    @Override
    protected void onDestroy() {
        alive = false;
        loader.release();
        ActivityStack.getInstance().remove(this);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Registered again each time the activity returns to the front, not only in onCreate.
        ActivityStack.getInstance().add(this);
        super.onNewIntent(intent);
    }

    @Override
    protected void onResume() {
        ActivityStack.getInstance().add(this);
        super.onResume();
    }

    public int compareOp(IOperation op1, IOperation op2) {
        // Every pair of operations compares as equal here.
        return 0;
    }
}
