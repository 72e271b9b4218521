/*
 * Base for log writers with a level mask, 63 by default, and an enabled flag. Both are volatile,
 * so an update made on another thread is seen by the next call to b(...). That call forwards a
 * record to the subclass's write method only when the flag and the mask check both pass.
 */
package com.tencent.a.a;

import com.tencent.a.c.d;

public abstract class k {
    // level bit mask
    private volatile int a_3 = 63;
    private volatile boolean b_3 = true;
    private b c = b.a;

    public k() {
        this(63, true, b.a);
    }

    public k(int levelMask, boolean enabled, b policy) {
        a(levelMask);
        a(enabled);
        a(policy);
    }

    public void a(int levelMask) {
        this.a_3 = levelMask;
    }

    protected abstract void a(int level, Thread thread, long time, String tag, String msg, Throwable e);

    public void a(b policy) {
        this.c = policy;
    }

    public void a(boolean enabled) {
        this.b_3 = enabled;
    }

    public void b(int level, Thread thread, long time, String tag, String msg, Throwable e) {
        // Write only when enabled and the level is in the mask
        if (d() && d.a.a(a_3, level)) {
            a(level, thread, time, tag, msg, e);
        }
    }

    public boolean d() {
        return b_3;
    }

    public b e() {
        return c;
    }
}
