/*
 * Holds a list index together with a timestamp as two public mutable fields.
 */
package com.lenovo.vcs.weaverth.babyshow.main;

public class IndexedTimestamp {

    public int index = -1;

    public long timestamp = 0;

    public IndexedTimestamp(int index, long timestamp) {
        super();
        this.index = index;
        this.timestamp = timestamp;
    }

}
