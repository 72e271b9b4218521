/*
 * Toggles the RayMenu it was given whenever its view is clicked.
 */
package com.lenovo.vcs.weaverth.view;

import android.view.View;

class RayMenuClickListener implements View.OnClickListener {

	final RayMenu menu;

	RayMenuClickListener(RayMenu aMenu) {
		menu = aMenu;
	}

	public void onClick(View view) {
		menu.toggle();
	}
}
