/*
 * BroadcastHelper adds the constant's name to broadcast intents as the category.
 */
package com.lenovo.vctl.weaverth.broadcast;

public enum BroadcastCategory {
    HISTORY,
    CONTACT,
    COMMON,
    ACCOUNT,
    DATE,
    AUDIOTEXT,
    HISTORYREFRESH,
    GREET;
}
