// Stand-in for the video engine SDK's base in-call screen: joins the screen to the engine core stand-in.
package com.lenovo.vcs.weaver.enginesdk.service;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.lenovo.vcs.weaver.enginesdk.delegate.CallDataListener;

public abstract class AbstractInCallActivity extends Activity {
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (this instanceof CallDataListener) {
            getLoader().addCallDataListener((CallDataListener) this);
        }
    }

    @Override
    protected void onDestroy() {
        if (this instanceof CallDataListener) {
            getLoader().removeCallDataListener((CallDataListener) this);
        }
        super.onDestroy();
    }

    public EngineCore getLoader() {
        return EngineCore.getInstance();
    }

    public Handler getMainHandler() {
        return mMainHandler;
    }
}
