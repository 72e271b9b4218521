package com.lenovo.vcs.weaverth.cache;

import static com.lenovo.vcs.weaverth.cache.CacheCoreContent.NOTIFY_URI;
import static com.lenovo.vcs.weaverth.cache.CacheCoreContent.URI_STR;

import android.net.Uri;

import com.lenovo.vctl.weaverth.keymapping.KeyMappingUtil;

/** 宝宝秀热门内容 */
public class CacheCoreContent$BabyshowHotItem extends CacheCoreContent$BabyshowBaseItem{
	 /**
	  * Table name and path segment of both URIs below; renaming it changes both.
	  */
	 public static final String TABLE_NAME = "babyshow_hot";
	 /**
	  * Not a compile-time constant, so reading this field initializes the class and runs the
	  * registration below.
	  */
	 public static final Uri CONTENT_URI = Uri.parse(URI_STR +"/"+ TABLE_NAME);
	 public static final Uri CONTENT_URI_NOTIFY = Uri.parse(URI_STR + "/" + TABLE_NAME + NOTIFY_URI);
	 static {
		 // Runs once, at class initialization; reading only the String constants is inlined and
		 // does not trigger it.
		 KeyMappingUtil.getInstance().registerClass(CacheCoreContent$BabyshowHotItem.class);
	 }
}
