/*
 * A base class for network work: run checks that tracking is enabled (unless skipTrafficCheck is
 * set) and that the network is available, and only then calls the subclass's doExecute.
 */
package com.lenovo.lps.reaper.sdk.task;

import com.lenovo.lps.reaper.sdk.AnalyticsTracker;
import com.lenovo.lps.reaper.sdk.util.Logger;
import com.lenovo.lps.reaper.sdk.util.NetworkState;

public abstract class NetworkTask implements Runnable {

    /**
     * Subclasses set this in their constructors to skip the tracker-enabled check.
     */
    protected boolean skipTrafficCheck = false;

    protected abstract void doExecute();

    @Override
    public void run() {
        if (!skipTrafficCheck && !AnalyticsTracker.getInstance().isEnabled()) {
            Logger.logInfo("AbstractReaperHttpRequestTask", "traffic is not permitted.");
            return;
        }
        if (!NetworkState.isNetworkAvailable()) {
            Logger.logInfo("AbstractReaperHttpRequestTask", "network is not ok.");
            return;
        }
        doExecute();
    }

}
