/*
 * Base activity that reports page visits and app backgrounding to the analytics recorders. Each
 * resume and pause starts or ends timing by class name and reports arrival or departure, except
 * that the integration MainActivity skips the arrival and departure calls. finish() also ends
 * timing and reports departure when this instance is the current activity on ActivityStack. onStop
 * uploads a background event and the page list once the app leaves the foreground, throttled
 * through the shared lastStopTime.
 */
package com.lenovo.vcs.weaverth.main;

import android.os.Bundle;

import com.lenovo.vcs.weaverth.bi.InterfaceRecorder;
import com.lenovo.vcs.weaverth.bi.WeaverBiRecorder;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.phone.activity.AbstractActivity;
import com.lenovo.vctl.weaverth.phone.activity.ActivityStack;

public class YouyueAbstratActivity extends AbstractActivity {

    private final String TAG = "YouyueAbstratActivity";
    
    /**
     * Milliseconds that must pass since the previous background stop before another upload is
     * made.
     */
    private final long STOP_INTERVAL = 1000;
    
    /**
     * Static, so the throttle is shared by instances of every subclass; the initial -1 makes the
     * first comparison pass.
     */
    private static long lastStopTime = -1;
    
    public YouyueAbstratActivity() {
    }

    @Override
    public void finish() {
        super.finish();
        // Departure is reported only when ActivityStack still has this instance as current and the
        // class is not the integration MainActivity, while timing is ended in every case.
        if(!this.getClass().getName().equals("com.lenovo.vcs.weaverth.integration.MainActivity") && ActivityStack.getInstance().getCurrentActivity()==this){
            InterfaceRecorder.getInstance().onActivityLeft(this.getClass().getName());
        }
        InterfaceRecorder.getInstance().endTimingFirst(this.getClass().getName());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(!this.getClass().getName().equals("com.lenovo.vcs.weaverth.integration.MainActivity")){
            InterfaceRecorder.getInstance().onActivityLeft(this.getClass().getName());
        }
        InterfaceRecorder.getInstance().endTimingFirst(this.getClass().getName());
        WeaverBiRecorder.getInstance(this).onAppPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(!this.getClass().getName().equals("com.lenovo.vcs.weaverth.integration.MainActivity")){
            InterfaceRecorder.getInstance().onActivityArrivedNow(this.getClass().getName());
        }
        InterfaceRecorder.getInstance().beginTimingFirst(this.getClass().getName());
        WeaverBiRecorder.getInstance(this).onAppResume(this);
    }

    @Override
    protected void onStop() {
        super.onStop();

        Logger.info(TAG, "app onStop");

        // Runs only when the whole app, as judged by CommonUtil, is no longer in the foreground.
        if(!CommonUtil.isAppForeground(this)){
            Logger.info(TAG, "app background");

            long currTime = System.currentTimeMillis();
            long elapse = currTime - lastStopTime;
            // Two stops 400 ms apart upload only once, and because lastStopTime is updated on
            // every background stop, a chain of stops each under 1000 ms apart keeps suppressing
            // uploads.
            if(elapse> STOP_INTERVAL){
                Logger.info(TAG, "app background upload");

                WeaverBiRecorder.getInstance(this).recordSimpleAct(this.getClass().getName(), "E0999", "");
                InterfaceRecorder.getInstance().endTimingFirst(this.getClass().getName());

                WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordPageList("", "", true);
            }
            lastStopTime = System.currentTimeMillis();
        }
    }


}
