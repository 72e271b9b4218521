/*
 * Handles a tap on one photo-frame item by storing that frame's id in the toolbar and passing it
 * to both the in-call activity and the renderer.
 */
package com.lenovo.vcs.weaverth.videostream.render.effects.photoframe;

import android.view.View;

class PhotoFrameClickListener implements View.OnClickListener {

	final PhotoFrameToolBarView toolBar;
	final PhotoFrameInfo info;
	
	PhotoFrameClickListener(PhotoFrameToolBarView tool, PhotoFrameInfo tpnfo){
		toolBar = tool;
		info = tpnfo;
	}
	@Override
	public void onClick(View v) {

		// filterId starts at 0, so the first tap on any frame always passes. Tapping the frame
		// that is already active does nothing, which avoids resending the same id.
		if (toolBar.filterId != info.getPhotoFrameId()) {
			toolBar.filterId = info.getPhotoFrameId();
			
			// The activity is told before the renderer; both receive the same id.
			toolBar.mActivity.setLocaCamerFildId(toolBar.filterId);
			toolBar.mRender.setLocaCamerFildId(toolBar.filterId);			
		}

	}
	
}
