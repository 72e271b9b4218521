package com.lenovo.vcs.weaverth.cache;

import static com.lenovo.vcs.weaverth.cache.CacheCoreContent.NOTIFY_URI;
import static com.lenovo.vcs.weaverth.cache.CacheCoreContent.URI_STR;

import android.net.Uri;

import com.lenovo.vctl.weaverth.keymapping.KeyMappingUtil;

/** 宝宝秀最新内容 */
public class CacheCoreContent$BabyshowNewItemIII extends CacheCoreContent$BabyshowBaseItem{
	 /**
	  * Table name and path segment of both URIs below; renaming it changes both.
	  */
	 public static final String TABLE_NAME = "babyshow_new_iii";
	 /**
	  * Reading this Uri field initializes the class and so runs the registration below.
	  */
	 public static final Uri CONTENT_URI = Uri.parse(URI_STR +"/"+ TABLE_NAME);
	 /**
	  * Notify path is the table name plus _notify, with no slash between them.
	  */
	 public static final Uri CONTENT_URI_NOTIFY = Uri.parse(URI_STR + "/" + TABLE_NAME + NOTIFY_URI);
	 static {
		 // Runs once, at class initialization; reading only the String constants does not trigger
		 // it.
		 KeyMappingUtil.getInstance().registerClass(CacheCoreContent$BabyshowNewItemIII.class);
	 }
}
