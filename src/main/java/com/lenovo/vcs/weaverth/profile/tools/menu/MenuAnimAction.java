/*
 * Listener for the start and finish of a menu opening and closing.
 */
package com.lenovo.vcs.weaverth.profile.tools.menu;

public interface MenuAnimAction {
	
	public void onOpenStart();
	public void onOpenFinish();
	public void onCloseStart();
	public void onCloseFinish();
	
}
