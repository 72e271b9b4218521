/*
 * Scrolls the photo-frame toolbar's scroll view so its bottom edge goes 50 pixels past the bottom
 * of the item layout.
 */
package com.lenovo.vcs.weaverth.videostream.render.effects.photoframe;

class PhotoFrameScrollRunnable implements Runnable{

	@Override
	public void run() {
		try{
			// Does nothing while no scroll view is attached. Any exception, for example one thrown
			// while layout is still null, is printed instead of being passed to the caller.
			if(toolBar.scrollView != null){
			// Target y is content height minus viewport height plus 50. For example, a 600 px
			// layout in a 200 px view gives scrollTo(0, 450).
			toolBar.scrollView.scrollTo(0, toolBar.layout.getMeasuredHeight() - toolBar.scrollView.getHeight() + 50);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	final PhotoFrameToolBarView toolBar;
	PhotoFrameScrollRunnable(PhotoFrameToolBarView tool){
		toolBar = tool;
	}
}
