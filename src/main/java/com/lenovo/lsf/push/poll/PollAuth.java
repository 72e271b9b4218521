package com.lenovo.lsf.push.poll;

/**
 * The push server refused the engine's poll (401): the registrations must be renewed before the
 * next poll.
 */
final class PollAuth {
    private static boolean renewNeeded = false;

    private PollAuth() {
    }

    /**
     * Passing false clears the flag; it lives only in this process's memory.
     */
    static synchronized void handleUnauthorized(boolean renew) {
        renewNeeded = renew;
    }

    static synchronized boolean isRenewNeeded() {
        return renewNeeded;
    }
}
