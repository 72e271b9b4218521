/*
 * Builds default portrait and asset drawables, optionally passed through a post effect, and caches
 * them. Each public getter builds a string key from a kind, an id and the effect, and looks it up
 * in one static map. On a miss it loads the bitmap, wraps it through fillEntry and stores the
 * entry, so later calls with the same arguments return the same drawable object. Nothing removes
 * entries, so the map grows with every distinct id and effect requested.
 */
package com.lenovo.vcs.weaverth.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.phone.helper.imageloader.PostProcess;
import com.lenovo.vctl.weaverth.phone.helper.imageloader.PostProcess.POSTEFFECT;

import java.util.HashMap;

public class AvatarDrawableUtil {
	/**
	 * Shared by all getters; the kind and id text inside each key keep portraits, flagged
	 * portraits and assets from colliding.
	 */
	private static final HashMap<String, CacheEntry> entries = new HashMap<String, CacheEntry>();

	/**
	 * 获得系统默认的头像. 这一方法中加入了cache，在某个头像id获得一次之后，再获取将有好的性能
	 */
	public static final Drawable getPortraitDrawable(final Context context, final int resId, final POSTEFFECT post) {
		final String cacheId = buildCacheKey("portrait", String.valueOf(resId), post);
		CacheEntry entry = entries.get(cacheId);
		if (entry != null) {
			return entry.drawable;
		} else {
			Logger.debug("DefaultPortraitAssetUtil", "new image:" + cacheId);
			entry = loadPortrait(context, resId, post);
			// A load whose bitmap is null still stores an entry with a null drawable, here and in
			// the other getters, so this and later calls return null without retrying.
			entries.put(cacheId, entry);
		}
		return entry.drawable;
	}

	public static final Drawable getPortraitDrawableByFlag(final Context context, final int resId, final boolean flag, final POSTEFFECT post) {
		// The flag is appended to the id text, so resId 5 with flag true is keyed as
		// portrait.5true, apart from the portrait.5 used by getPortraitDrawable.
		final String cacheId = buildCacheKey("portrait", String.valueOf(resId) + flag, post);
		CacheEntry entry = entries.get(cacheId);
		if (entry != null) {
			return entry.drawable;
		} else {
			Logger.debug("DefaultPortraitAssetUtil", "new image:" + cacheId);
			entry = loadPortraitByFlag(context, resId, flag, post);
			entries.put(cacheId, entry);
		}
		return entry.drawable;
	}

	public static Drawable getAssetDrawable(Context context, String assertPath, POSTEFFECT post) {
		final String cacheId = buildCacheKey("assets", assertPath, post);
		CacheEntry entry = entries.get(cacheId);
		if (entry != null) {
			return entry.drawable;
		} else {
			Logger.debug("DefaultPortraitAssetUtil", "new image:" + cacheId);
			entry = loadAsset(context, assertPath, post);
			entries.put(cacheId, entry);
		}
		return entry.drawable;
	}

	/**
	 * The effect's toString is part of the key, so one image requested with two effects gives two
	 * entries; a null post throws NullPointerException here.
	 */
	private static String buildCacheKey(String type, String key, POSTEFFECT post) {
		return "systemimagecache://" + type + "." + key + "?effect=" + post.toString();
	}

	private static void fillEntry(Context context, CacheEntry entry, String type, String key, Bitmap b, POSTEFFECT post) {
		entry.key = buildCacheKey(type, key, post);
		entry.effect = post;
		if (b != null) {
			// Only the effects checked below transform the bitmap; any other value wraps it
			// unchanged.
			if (post == POSTEFFECT.ROUNDCORNERED) {
				entry.drawable = new BitmapDrawable(context.getResources(), PostProcess.getRoundedCornerBitmap(b));
			} else if (post == POSTEFFECT.ROUNDED) {
				entry.drawable = new BitmapDrawable(context.getResources(), PostProcess.getRoundedBitmap(b));
			} else if (post == POSTEFFECT.GAUSS_BLUR) {
				entry.drawable = new BitmapDrawable(context.getResources(), PostProcess.toGauss(b));
			} else if (post == POSTEFFECT.GRAY) {
				entry.drawable = new BitmapDrawable(context.getResources(), PostProcess.toGray(b));
			} else if (post == POSTEFFECT.INVERT) {
				entry.drawable = new BitmapDrawable(context.getResources(), PostProcess.toInvert(b));
			} else if (post == POSTEFFECT.EDGE) {
				entry.drawable = new BitmapDrawable(context.getResources(), PostProcess.toEdge(b));
			} else {
				entry.drawable = new BitmapDrawable(context.getResources(), b);
			}
		}
	}

	private static synchronized CacheEntry loadPortrait(final Context context, final int resId, final POSTEFFECT post) {
		// The default portrait must be a non-null BitmapDrawable; any other drawable fails the
		// cast, and null fails at getBitmap.
		final BitmapDrawable draw = (BitmapDrawable) CommonUtil.getDefaultPortrait(context, resId);
		CacheEntry entry = new CacheEntry();
		fillEntry(context, entry, "portrait", String.valueOf(resId), draw.getBitmap(), post);
		return entry;
	}

	private static synchronized CacheEntry loadPortraitByFlag(final Context context, final int resId, final boolean flag,
			final POSTEFFECT post) {
		final BitmapDrawable draw = (BitmapDrawable) CommonUtil.getDefaultPortrait(context, flag, resId);
		CacheEntry entry = new CacheEntry();
		fillEntry(context, entry, "portrait", String.valueOf(resId), draw.getBitmap(), post);
		return entry;
	}

	private static synchronized CacheEntry loadAsset(final Context context, final String path, final POSTEFFECT post) {
		// A null bitmap from the asset leaves the entry's drawable null.
		Bitmap b = CommonUtil.getBitmapByAsset(context, path);
		CacheEntry entry = new CacheEntry();
		fillEntry(context, entry, "portrait", path, b, post);
		return entry;
	}
}
