/*
 * Carries one reminder event to observers: an event code from the constants below, a success flag,
 * and a payload array. RemindManager's callbacks fill the array with one element, which is the
 * response, an error code or null.
 */
package com.lenovo.vcs.weaverth.remind.data;

public class RemindCallbackModel {
    public static final int EVENT_INSERT = 0;
    public static final int EVENT_UPDATE = 1;
    public static final int EVENT_DELETE = 2;
    public static final int EVENT_GET_CACHE = 3;
    public static final int EVENT_GET_NET = 4;
    public static final int EVENT_SHOW = 5;
    public int event_type = 0;
    public boolean result = true;
    public Object[] object = null;

    public RemindCallbackModel(int event_type, boolean bool, Object... object) {
        super();
        this.event_type = event_type;
        this.result = bool;
        this.object = object;
    }
}
