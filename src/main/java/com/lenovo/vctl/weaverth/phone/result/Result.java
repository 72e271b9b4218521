/*
 * Holds an operation's outcome: a value, a text message, and a success flag that starts as true.
 */
package com.lenovo.vctl.weaverth.phone.result;

public class Result<V> {
    public String text;
    public V value;
    public boolean success = true;

    @Override
    public String toString() {

        final StringBuilder builder = new StringBuilder();
        // Only value and text are printed, so two results that differ only in success print the
        // same.
        builder.append("ret:").append(value != null ? value.toString() : "null");
        builder.append(";txt:").append(text != null ? text : "null");

        return builder.toString();

    }
}
