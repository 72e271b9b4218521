/*
 * Maps picture ids to their old URLs through the picture URL cache. The non-blank ids are joined
 * into one comma-separated string, which is passed to a single cache query. Each returned entity
 * is then put into a map from its id to its old URL. The result is null only when the context is
 * null; otherwise it is a map, empty when the cache returns nothing.
 */
package com.lenovo.vcs.weaverth.util;

import android.content.Context;
import android.text.TextUtils;

import com.lenovo.vcs.weaverth.cache.model.PicUrlEntity;
import com.lenovo.vcs.weaverth.cache.service.CacheShell;
import com.lenovo.vctl.weaverth.model.Picture;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PictureUrlMapper extends Picture {

    public static Map<String, String> queryOldUrlsById(Context context, final List<String> oldIds) {
        if (context == null) {
            return null;
        }

        StringBuilder idsBuilder = new StringBuilder();

        // oldIds must be non-null, or the loop throws NullPointerException.
        for (String oldId : oldIds) {
            // Null and whitespace-only ids are skipped; kept ids are appended as given, without
            // trimming.
            if (oldId != null && !TextUtils.isEmpty(oldId.trim())) {
                idsBuilder.append(oldId).append(",");
            }
        }

        String ids = "";

        try {
            // Drops the trailing comma, so "a,b," becomes "a,b". With no kept ids lastIndexOf
            // gives -1, substring throws, and ids stays the empty string.
            ids = idsBuilder.substring(0, idsBuilder.lastIndexOf(","));
        } catch (Exception e) {
        }

        List<PicUrlEntity> entities = new CacheShell(context).getPictureUrlCache().query(0, ids);

        Map<String, String> idOldUrlMap = new HashMap<String, String>();

        if (entities != null) {
            for (PicUrlEntity entity : entities) {
                // If two entities share an id, the later one's URL wins.
                idOldUrlMap.put(entity.getId(), entity.getOldUrl());
            }
        }

        return idOldUrlMap;
    }
}
