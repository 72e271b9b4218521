/*
 * Receives transfer callbacks for one video file. Progress is only logged, and a finish with a
 * null result makes the owning helper's file-handle cache delete every breakpoint record stored
 * for that file id.
 */
package com.lenovo.vcs.weaverth.feed;

import com.lenovo.vctl.weaverth.util.log.Logger2;
import com.lenovo.vctl.weaverth.account.TransferCallback;

class DownloadListener implements TransferCallback {
  final VideoDownloadHelper owner;
  
  DownloadListener(VideoDownloadHelper helper) {
    super();
    owner = helper;
  }

	@Override
	public void notifyStatus(String fileId, String fileName, int progress) {
		Logger2.d("VideoMessage", "MediaDownLoadControl","---Download percentage:" + progress);
	}

	@Override
	public void notifyMessage(String fileId,String fileName, String result) {

		Logger2.d("VideoMessage", "MediaDownLoadControl","---Download finish!" + result);
		if (result == null) {  // drop stored breakpoints for this file
			owner.cacheService.batchDelete(0, fileId);  
		}

	}
	

}
