/*
 * Opens the full picture viewer for an image row, looking the message up again by position when
 * tapped.
 */
package com.lenovo.vcs.weaverth.dialogue.ui.chat;

import android.view.View;

import com.lenovo.vcs.weaverth.dialogue.LeChatInfo;
import com.lenovo.vcs.weaverth.photo.PhotoTool;
import com.lenovo.vctl.weaverth.common.log.Logger;

class ImageClickListener implements View.OnClickListener {
	
	

	int position;
	final ChatListAdapter outer;

	ImageClickListener(ChatListAdapter outer, int position) {
		this.outer = outer;
		this.position = position;
	}

	public void onClick(View v) {
		LeChatInfo ci = outer.getItemAt(this.position);
		if (ci != null) {
			// The local stored file is preferred; the network URL is used when that is null or
			// empty.
			String url = ci.getImageStoreURL();
			if(url == null || url.isEmpty()){
				url = ci.getImageNetURL();
			}
			PhotoTool.startPhotoShow(outer.activity, url);
			Logger.debug(ChatListAdapter.TAG + "uploadimage", "image onclick url:" + url);
		}
	}

}
