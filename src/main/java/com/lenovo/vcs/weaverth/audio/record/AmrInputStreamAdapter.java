package com.lenovo.vcs.weaverth.audio.record;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

import com.lenovo.vctl.weaverth.common.log.Logger;

// Wraps the hidden android.media.AmrInputStream through reflection.
public class AmrInputStreamAdapter {
    private Class<?> amrInputStreamClass;

    private Object amrStream;

    /**
     * If the class or constructor cannot be found, the error is only logged and both fields stay
     * null, so later read calls throw IOException and close only logs.
     */
    public AmrInputStreamAdapter(InputStream rawInputStream) {
        final String innerClassName = "android.media.AmrInputStream";
        try {
            amrInputStreamClass = Class.forName(innerClassName);
            Constructor<?> construct = amrInputStreamClass.getConstructor(InputStream.class);
            amrStream = construct.newInstance(rawInputStream);
        } catch (Exception e) {
            Logger.info("ASMS_AmrInputStream", "init exception", e);
        }
    }

    /**
     * Looks up the method on every call; any reflection or underlying failure, including a null
     * stream from a failed constructor, becomes a bare IOException.
     */
    public int read(byte[] buffer, int byteOffset, int byteCount) throws IOException {
        int len;
        try {
            Method read = amrInputStreamClass.getMethod("read", new Class[] {
                    byte[].class, int.class, int.class
            });
            Integer readLen = (Integer)read.invoke(amrStream, buffer, byteOffset, byteCount);
            len = readLen.intValue();
        } catch (Exception e) {
            Logger.info("ASMS_AmrInputStream", "read exception", e);

            throw new IOException();
        }
        return len;
    }

    /**
     * Never throws; failures, including a stream that was never created, are only logged.
     */
    public void close() {
        try {
            Method closeMethod = amrInputStreamClass.getMethod("close");
            closeMethod.invoke(amrStream);
        } catch (Exception e) {
            Logger.info("ASMS_AmrInputStream", "close exception", e);
        }
    }

}
