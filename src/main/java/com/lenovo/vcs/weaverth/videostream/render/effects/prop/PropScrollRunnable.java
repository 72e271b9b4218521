/*
 * Scrolls the prop toolbar's scroll view so its bottom edge goes 50 pixels past the bottom of the
 * item layout.
 */
package com.lenovo.vcs.weaverth.videostream.render.effects.prop;

class PropScrollRunnable implements Runnable{

	@Override
	public void run() {
		try{
			// Skips work when no scroll view is attached. Exceptions are printed and swallowed so
			// the posting thread does not fail.
			if(toolBar.scrollView != null){
			// For example, a 500 px layout shown in a 150 px view gives scrollTo(0, 400).
			toolBar.scrollView.scrollTo(0, toolBar.layout.getMeasuredHeight() - toolBar.scrollView.getHeight() + 50);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	final PropToolBarView toolBar;
	PropScrollRunnable(PropToolBarView tool){
		toolBar = tool;
	}
}
