package com.lenovo.vcs.weaverth.phone.service.download;

import android.app.Service;

public abstract class AbstractDownloadService<T extends DownloadData> extends Service {
    private static long lastUpdate = 0;
    /**
     * The update interval is presumably in milliseconds, and it is shared by all subclasses
     * because the field is static.
     */
    private static long updateInterval = 100;
}
