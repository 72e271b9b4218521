/*
 * Opens a full photo view of an item's picture. picUrl is the raw URL from showInfo, and a null or
 * empty one makes taps do nothing.
 */
package com.lenovo.vcs.weaverth.momshow.detail;

import android.text.TextUtils;
import android.view.View;

import com.lenovo.vcs.weaverth.photo.PhotoTool;

class PictureClickListener implements View.OnClickListener {
	final MomshowItemView outer;
	final String picUrl;

	PictureClickListener(MomshowItemView outer, String picUrl) {
		this.outer = outer;
		this.picUrl = picUrl;
	}

	@Override
	public void onClick(View v) {
		if (!TextUtils.isEmpty(picUrl)) {
			PhotoTool.startPhotoShow(outer.context, picUrl);
		}
	}
}
