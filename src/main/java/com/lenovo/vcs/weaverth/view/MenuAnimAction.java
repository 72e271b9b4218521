/*
 * Callback contract for the four phases of a menu's open and close animation.
 */
package com.lenovo.vcs.weaverth.view;

public interface MenuAnimAction {

	public void onCloseStart();

	public void onCloseFinish();

	public void onOpenStart();

	public void onOpenFinish();

}
