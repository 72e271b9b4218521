package com.lenovo.vctl.weaverth.phone.helper.imageloader;

import android.content.Context;
import android.content.res.AssetManager;

import com.lenovo.vctl.weaverth.phone.cache.ByteCache;
import com.lenovo.vctl.weaverth.phone.cache.MemByteCache;
import com.lenovo.vctl.weaverth.phone.util.CommonUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class AssetImageIntepretor implements ProtocolIntepretor {


    private MemByteCache cache = new MemByteCache();
    private AssetManager am = null;

    @Override
    public int intepret(String url, URLProgress progress, ByteArrayOutputStream bos) throws Exception {
        String turl = url.replaceFirst("asset://", "");

        InputStream is = am.open(turl);
        CommonUtil.copyStream(is, bos);
        // Returns 0 on success; an asset that cannot be opened makes open throw.
        return 0;
    }

    @Override
    public boolean isValidUrl(String url) {
        return url != null && url.toLowerCase().startsWith("asset://");
    }

    @Override
    public ByteCache getCache() {
        return cache;
    }

    @Override
    public boolean init(Context context) {
        // Keeps the first AssetManager; later calls to init do not replace it.
        if (am == null) {
            am = context.getAssets();
        }
        return true;
    }

}
