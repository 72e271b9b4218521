package com.lenovo.vcs.weaverth.message;

/**
 * Event sent by MessageManager to observers. Type 0 is an update, 1 is a toast and 2 is a list
 * replacement.
 */
public class MessageEvent {
    public int type = 0; // type of the event
    public Object[] args = null; // arguments of the event

    public MessageEvent(int type) {
        this.type = type;
    }

    public MessageEvent(int type, Object... args) {

        this.type = type;

        // The arguments are copied into a new array, so later changes to the caller's array do not
        // reach observers. The one-argument constructor leaves args null.
        this.args = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            this.args[i] = args[i];
        }
    }
}
