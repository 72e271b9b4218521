/*
 * Holds one cached image: its URL, hash, local storage path, cache state, HTTP ETag and
 * modification time, all as public fields.
 */
package com.lenovo.vcs.weaverth.cache.model;

public class ImageCacheEntity {
	/**
	 * 图片信息
	 */
	public String imageUrl;
	/**
	 * 图片Hash
	 */
	public String imageHash;
	/**
	 * 本地sd卡中存储路径
	 */
	public String imageSdUrl;
	/**
	 * 图片的缓存状态 0 缓存失败 1 缓存成功
	 */
	public Integer imageCacheState;

	/**
	 * 图片Http头部返回的Etag
	 */
	public String imageEtag;
	/**
	 * 图片修改时间(秒数)
	 */
	public Integer imageUpdateAt;

	/**
	 * New entries start in cache state 1 and take the current time in whole seconds; for example,
	 * 5,500 ms becomes 5.
	 */
	public ImageCacheEntity(){
		imageCacheState = 1;
		imageUpdateAt = (int)(System.currentTimeMillis()/1000);
	}

}
