/*
 * Handles a tap on one prop item. It moves the selected highlight to the tapped button, stores the
 * prop id in the toolbar and sends the id to the renderer.
 */
package com.lenovo.vcs.weaverth.videostream.render.effects.prop;

import android.view.View;

class PropClickListener implements View.OnClickListener {

	final PropToolBarView toolBar;
	final View button;
	final PropInfo info;
	
	PropClickListener(PropToolBarView tool, PropInfo tpnfo, View tbtn){
		toolBar = tool;
		button = tbtn;
		info = tpnfo;
	}
	@Override
	public void onClick(View v) {

		// Only a change of prop acts. A second tap on the active prop leaves the selection and
		// renderer untouched.
		if (toolBar.filterId != info.getPropId()) {
			button.setSelected(true);
			// selectView is null before any item has been selected, so there is no previous
			// highlight to clear.
			if(toolBar.selectView != null) {
				toolBar.selectView.setSelected(false);
			}

			toolBar.filterId = info.getPropId();
			toolBar.mRender.setLocaCamerFildId(toolBar.filterId);
			// Recorded last so the next tap can clear this button's highlight.
			toolBar.selectView = button;
		}

	}
	
}
