/*
 * Lists the intent action strings for cache and chat broadcasts. Each constant holds exactly one
 * action string, which getAction returns.
 */
package com.lenovo.vctl.weaverth.broadcast;

public enum BroadcastAction {
    UPDATE("com.lenovo.vctl.phone.cache.update.item"),
    ADD("com.lenovo.vctl.phone.cache.add.item"),
    DELETE("com.lenovo.vctl.phone.cache.delete.item"),
    FLUSH("com.lenovo.vctl.phone.cache.flush.all"),
    AUDIOTEXT("com.lenovo.vctl.weaverth.phone.recvAudioMsg"),
    DELETEBOTH("com.lenovo.vctl.weaverth.phone.delete.chat.both"),
    HISTORYREFRESH("com.lenovo.vctl.weaverth.phone.historyrefresh"),
    UPDATEHISTORY("com.lenovo.vctl.weaverth.phone.history.update"),
    BOTTLETEXT("com.lenovo.vcs.weaverth.dialog.bottle.message"),
    ADDGREET("com.lenovo.vcs.weaverth.add.Greet")
    ;
    private String actionName;

    BroadcastAction(String action) {
        this.actionName = action;
    }

    /**
     * BroadcastHelper.sendCategoryBroadcast builds its Intent from this string, so receivers must
     * filter on exactly the same value.
     */
    public String getAction() {
        return actionName;
    }
}
