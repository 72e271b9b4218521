/*
 * Passes the URL captured at bind time to PhotoTool.startPhotoShow. A null or empty URL makes the
 * click do nothing.
 */
package com.lenovo.vcs.weaverth.babyshow.detail;

import android.text.TextUtils;
import android.view.View;

import com.lenovo.vcs.weaverth.photo.PhotoTool;

class PhotoClickListener implements View.OnClickListener {
	final String url;
	final BabyDetailItemView outer;
	
	PhotoClickListener(BabyDetailItemView outer, String url) {
		this.outer = outer;
		this.url = url;
	}
	
	@Override
	public void onClick(View v) {
		if (!TextUtils.isEmpty(url)) {
			
            PhotoTool.startPhotoShow(outer.context, url);
        }
		
	}
}
