/*
 * Callback contract with two no-argument hooks, a primary and a secondary action.
 */
package com.lenovo.vcs.weaverth.profile.tools;

public interface ActionCallback {

    void onPrimary();

    void onSecondary();
}
