/*
 * Callback that receives an integer action code when a click handler fires.
 */
package com.lenovo.vcs.weaverth.profile;

public interface ActionListener {
    void onAction(int action);
}
