/*
 * Contract for a loader that fetches a URL into a caller buffer with an int status, exposes a
 * cache, initializes from a Context and checks URL syntax.
 */
package com.lenovo.vctl.weaverth.phone.helper.imageloader;

import android.content.Context;

import com.lenovo.vctl.weaverth.phone.cache.ByteCache;

import java.io.ByteArrayOutputStream;

public interface ProtocolIntepretor {
    public int intepret(String url, URLProgress p, ByteArrayOutputStream out) throws Exception;

    public ByteCache getCache();

    public boolean init(Context context);

    public boolean isValidUrl(String url);
}
