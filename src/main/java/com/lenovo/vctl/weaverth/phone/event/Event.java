package com.lenovo.vctl.weaverth.phone.event;

/**
 * The event sent to observers of an EventNotifier.
 */
public class Event {

    /**
     * The code is the only payload observers receive.
     */
    public Event(int code) {
        this.code = code;
    }

    public int code = 0;
}
