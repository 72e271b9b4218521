package com.lenovo.lsf.push.poll;

/**
 * Control of the engine that polls the push server for messages.
 */
public interface PollEngine {
    void resetPollDelay();

    void resetFailCount();

    void startPolling();

    void restartPolling();

    void start();

    void stop();

    void suspendPolling();

    void resumePolling();

    void enableWakeup();

    void disableWakeup();

    void clearSuspension();
}
