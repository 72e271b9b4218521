/*
 * Keeps a cache from picture ids to their old URLs in PictureUrlCacheService, reached through a
 * new CacheShell per call, and derives mid or big URLs with the inherited getPictureUrl and
 * PICTURE constants.
 */
package com.lenovo.vcs.weaverth.util;

import android.content.Context;
import android.text.TextUtils;

import com.lenovo.vcs.weaverth.cache.model.PicUrlEntity;
import com.lenovo.vcs.weaverth.cache.service.CacheShell;
import com.lenovo.vcs.weaverth.cache.service.PictureUrlCacheService;
import com.lenovo.vctl.weaverth.model.Picture;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PicUrlUtil extends Picture {

    public static String getOldUrlMid(Context context, String pid) {
        return getPictureUrl(getOldUrl(context, pid), PICTURE.PHONE_MID);
    }
    
    public static Map<String,String> batchGetOldUrl(Context context,List<String> pids){
        if(context == null){
            return null;
        }
        StringBuilder parameter=new StringBuilder();
        // pids must not be null; blank or null entries are skipped.
        for(String pid : pids){
            if(pid !=null && !TextUtils.isEmpty(pid.trim())){
                parameter.append(pid).append(",");
            }
        }
        String ids ="";
        try{
            // Drops the trailing comma: ids a, blank, b give "a,b". With no usable id lastIndexOf
            // is -1, substring throws, and ids stays empty.
            ids=parameter.substring(0, parameter.lastIndexOf(","));
        }catch(Exception e){
            //do nothing
        }
        
        PictureUrlCacheService service = new CacheShell(context).getPictureUrlCache();
        List<PicUrlEntity> oldUrlList = service.query(0,ids);
        Map<String,String> urlList = new HashMap<String,String>();
        if(oldUrlList != null){
            for(PicUrlEntity data : oldUrlList){
                // A repeated id keeps the URL of its last cache entry.
                urlList.put(data.getId(), data.getOldUrl());
            }
        }
        return urlList;
    }

    public static String getOldUrlBig(Context context, String pid) {
        return getPictureUrl(getOldUrl(context, pid), PICTURE.PHONE_BIG);
    }

    public static void setOldUrl(Context context, String pid, String url) {
        PicUrlEntity data = new PicUrlEntity();
        data.setId(pid);
        data.setOldUrl(url);
        PictureUrlCacheService service = new CacheShell(context).getPictureUrlCache();
        service.save(data);
    }

    private static String getOldUrl(Context context, String pid) {
        PictureUrlCacheService service = new CacheShell(context).getPictureUrlCache();
        List<PicUrlEntity> list = service.query(0, pid);
        // Only the first matching entry counts; a missing id gives null.
        return (list == null || list.isEmpty()) ? null : list.get(0).getOldUrl();
    }
}
