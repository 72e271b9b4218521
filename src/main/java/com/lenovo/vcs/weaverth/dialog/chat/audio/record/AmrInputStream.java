/*
 * Wraps the platform class android.media.AmrInputStream through reflection, so callers can use it
 * without a compile-time reference to it. The constructor builds the wrapped object around the
 * given stream, and read and close look up and invoke the matching method on it at each call.
 */
package com.lenovo.vcs.weaverth.dialog.chat.audio.record;

import com.lenovo.vctl.weaverth.base.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class AmrInputStream {

    private static final String TAG = "ASMS_AmrInputStream";
    private Class<?> tempClass;
    private Object tempObj;

    public AmrInputStream(InputStream inputStream) {
        super();

        try {
            tempClass = Class.forName("android.media.AmrInputStream");

            final Constructor<?> con = tempClass
                    .getConstructor(InputStream.class);
            tempObj = con.newInstance(inputStream);
        } catch (final Exception e) {
            Log.e(TAG, "init exception", e);
        }
    }

    /**
     * Any reflection failure is logged and rethrown as a plain IOException. This includes a
     * construction failure that left tempClass null.
     */
    public int read(byte[] b, int offset, int length) throws IOException {
        try {
            final Method method = tempClass.getMethod("read", byte[].class,
                    int.class, int.class);
            return (Integer) method.invoke(tempObj, b, offset, length);
        } catch (final Exception e) {
            Log.e(TAG, "read exception", e);
            throw new IOException();
        }
    }

    /**
     * Unlike read, a failure here is logged and swallowed, so close never throws.
     */
    public void close() throws IOException {
        try {
            final Method method = tempClass.getMethod("close");
            method.invoke(tempObj);
        } catch (final Exception e) {
            Log.e(TAG, "close exception", e);
        }
    }
}
