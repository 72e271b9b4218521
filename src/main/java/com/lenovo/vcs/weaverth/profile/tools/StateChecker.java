package com.lenovo.vcs.weaverth.profile.tools;

public interface StateChecker {
    /**
     * Returns whether the state being tested currently holds.
     */
    boolean check();
}
