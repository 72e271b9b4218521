/*
 * Sends cache-maintenance broadcasts. Each method logs, builds an Intent with a fixed action, adds
 * the caller's tag as a category and sends it through the given Context. The three single-item
 * methods also attach the Parcelable under one shared extra key and differ only in their action
 * string.
 */
package com.lenovo.vcs.weaverth.util;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import com.lenovo.vctl.weaverth.common.log.Logger;

public class CacheUpdateBroadcast {
	

public static void sendFlushCacheBroadcast(Context context,String tag){
		
		Logger.log("ContactsUpdateBroadcast","send flushcache broasdcast,catetory:"+tag);
		
		Intent intent = new Intent("com.lenovo.vctl.phone.cache.update.flushall");
		// Android matches an Intent to a receiver only if the receiver's filter lists every
		// category on the Intent, so the tag limits which receivers get this flush.
		intent.addCategory(tag);
		context.sendBroadcast(intent);
	}
	
	
	public static void sendUpdateItemBroadcast(Context context,String tag,Parcelable item){
		Logger.log("ContactsUpdateBroadcast","send updateItem broasdcast,catetory:"+tag+", item:"+item);

		Intent intent = new Intent("com.lenovo.vcs.weaverth.phone.cache.update.singleitem");
		intent.addCategory(tag);
		// All three item broadcasts use this same extra key, so receivers tell add, update and
		// delete apart by action alone.
		intent.putExtra("com.lenovo.vctl.phone.cache.key.singleitem", item);
		context.sendBroadcast(intent);
	}
	
	public static void sendDeleteItemBroadcast(Context context,String tag,Parcelable item){
		Logger.log("ContactsUpdateBroadcast","send deleteItem broasdcast,catetory:"+tag+", item:"+item);

		Intent intent = new Intent("com.lenovo.vctl.phone.cache.delete.singleitem");
		intent.addCategory(tag);
		intent.putExtra("com.lenovo.vctl.phone.cache.key.singleitem", item);
		context.sendBroadcast(intent);

	}
	
	public static void sendAddItemBroadcast(Context context,String tag,Parcelable item){
		Logger.log("ContactsUpdateBroadcast","send addItem broasdcast,catetory:"+tag+", item:"+item);

		Intent intent = new Intent("com.lenovo.vctl.phone.cache.add.singleitem");
		intent.addCategory(tag);
		intent.putExtra("com.lenovo.vctl.phone.cache.key.singleitem", item);
		context.sendBroadcast(intent);

	}
}
