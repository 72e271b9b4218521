/*
 * Saves an UpdateVersionEntity to the cache as an upsert: it tries update first and inserts only
 * when update returns false. A null entity is ignored.
 */
package com.lenovo.vcs.weaverth.util;

import android.content.Context;

import com.lenovo.vcs.weaverth.cache.model.UpdateVersionEntity;
import com.lenovo.vcs.weaverth.cache.service.CacheShell;
import com.lenovo.vcs.weaverth.cache.service.UpdateVersionCacheService;
import com.lenovo.vctl.weaverth.common.log.Logger;

public class UpdateVersionUtil {
	
	public static void saveUpdateVersion(Context context,UpdateVersionEntity updateentity){
		if (updateentity != null) {
			Logger.info("UpdateAtUtil2", "store updateAt:" + updateentity);
			UpdateVersionCacheService updateverservice = new CacheShell(context)
					.getUpdateVersionCache();
			if (!updateverservice.update(updateentity))
				updateverservice.insert(updateentity);
		}
	}
}
