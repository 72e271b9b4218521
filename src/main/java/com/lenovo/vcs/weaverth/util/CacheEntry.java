/*
 * One cached drawable, together with the key and effect it was built with.
 */
package com.lenovo.vcs.weaverth.util;

import android.graphics.drawable.BitmapDrawable;

import com.lenovo.vctl.weaverth.phone.helper.imageloader.PostProcess.POSTEFFECT;

/**
 * cache条目类
 */
class CacheEntry {
	String key;
	BitmapDrawable drawable;
	POSTEFFECT effect;
}
