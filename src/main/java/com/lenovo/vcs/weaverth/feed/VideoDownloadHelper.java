/*
 * Starts a video transfer through VideoMessageService. It first registers a DownloadListener on
 * the file info, then reloads the file's breakpoint records from the file-handle cache, clearing
 * them first when asked, and returns the service's result.
 */
package com.lenovo.vcs.weaverth.feed;

import android.content.Context;

import com.lenovo.vcs.weaverth.cache.service.CacheShell;
import com.lenovo.vcs.weaverth.cache.service.FileHandleCacheService;
import com.lenovo.vctl.weaverth.account.VideoMessageService;
import com.lenovo.vctl.weaverth.model.VideoFileInfo;

public class VideoDownloadHelper {
	private Context context;
	
	FileHandleCacheService cacheService = null;
	
	public VideoDownloadHelper(Context context) {
		this.context = context;
		cacheService = new CacheShell(context).getFileHandleCache();
	}
	
	private void attachDownloadListener(VideoFileInfo fileInfo) {

		if (fileInfo != null) {
			fileInfo.registerFileHandle(new DownloadListener(this));
		}
	}

	/**
	 * Skipped when the file info or its server id is null. With reset, the stored breakpoints are
	 * deleted before the query, so the list is reloaded from the cache as it stands after the
	 * deletion.
	 */
	private void refreshBreakpoints(VideoFileInfo fileInfo, boolean reset) {

		if (fileInfo != null && fileInfo.getServerId() != null) {
			if (reset) {
				cacheService.batchDelete(0, fileInfo.getServerId());
			}
			fileInfo.setBreakpointList(cacheService.query(0, fileInfo.getServerId()));
		}
	}

	public int startDownload(VideoFileInfo fileInfo, String address, boolean reset) {
		
		attachDownloadListener(fileInfo);
		refreshBreakpoints(fileInfo, reset);
		// A new service is created on each call and shares this helper's cache service, so a
		// finish callback clears breakpoints from the same cache.
		VideoMessageService videoService = new VideoMessageService(context, cacheService);
		int r = videoService.queryUpload(fileInfo, address, reset);
		
		return r;
	}
}
