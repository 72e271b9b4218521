/*
 * Navigation activity that keeps feed-tab unread counts in step with MessageManager events. Each
 * tab selection observes MessageManager, schedules a message fetch and an upgrade check 600 ms
 * later, releases the tip counts and makes sure the login receiver is registered. onDestroy
 * removes the observer and unregisters the receiver. Observer callbacks are moved to the main
 * thread, and only events of type 3 act.
 */
package com.lenovo.vcs.weaverth.integration;

import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;

import com.lenovo.vcs.weaverth.main.NavigationActivity;
import com.lenovo.vcs.weaverth.message.MessageEvent;
import com.lenovo.vcs.weaverth.message.MessageManager;
import com.lenovo.vcs.weaverth.profile.TipCountManager;
import com.lenovo.vcs.weaverth.upgrade.CheckUpgradeOpCenter;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.phone.cmd.ViewDealer;

import java.util.Observable;
import java.util.Observer;

public class MainActivity extends NavigationActivity implements Observer {
    /**
     * Created with the activity on the main thread, so runnables posted from update run on the UI
     * thread.
     */
    private Handler handler = new Handler();

    private LoginStatusReceiver loginReceiver;

    /**
     * Registers the receiver on the first call only. onDestroy unregisters it.
     */
    private void checkNewFeedBadge() {
        if (loginReceiver != null) {
            return;
        }
		loginReceiver = new LoginStatusReceiver(this);
		registerReceiver(loginReceiver, new IntentFilter("com.lenovo.vcs.phone.weaverth.login.finish"));
    }

    @Override
    protected void notifyTabSelected(int index) {
        super.notifyTabSelected(index);

        MessageManager.getInstance(this).addObserver(this);
        
        // The delay runs on a Handler bound to the thread calling notifyTabSelected. The message
        // fetch and the upgrade check submitted to ViewDealer both wait the 600 ms.
        new Handler().postDelayed(new Runnable(){

			@Override
			public void run() {
		        MessageManager.getInstance(MainActivity.this).getMessage("", 20, true);
		        CheckUpgradeOpCenter upgradeOp = new CheckUpgradeOpCenter(
		                MainActivity.this.getApplicationContext());
		        ViewDealer.getVD().submit(upgradeOp);
			}
        	
        }, 600);


        TipCountManager.getInstance(this).release();
        checkNewFeedBadge();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        MessageManager.getInstance(this).deleteObserver(this);

        unregisterReceiver(loginReceiver);
        
        super.onDestroy();
    }

    /**
     * Called on whatever thread notifies the observers. The work is posted to the main-thread
     * handler because setFeedTabsUnreadCount touches views.
     */
    @Override
    public void update(final Observable observable, final Object data) {

        handler.post(new Runnable() {

            @Override
            public void run() {
                // Events from any other observable are ignored.
                if (observable == MessageManager
                        .getInstance(MainActivity.this)) {
                    if (data instanceof MessageEvent) {
                        MessageEvent event = (MessageEvent) data;
                        Logger.debug("MainActivity", " update type:" + event.type);
                        switch (event.type) {
                            case 3: {
                                // args[0] must hold an Integer tab index; any other type there
                                // fails at this cast.
                                int index = (Integer) event.args[0];
                                setFeedTabsUnreadCount(index);
                                break;
                            }
                            default:
                                break;
                        }
                    } else {
                        Logger.error("MainActivity", "MessageCallbackModel error");
                    }

                }
            }
        });
    }
}
