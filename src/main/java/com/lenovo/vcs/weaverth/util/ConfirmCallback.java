/*
 * Receives which of the two dialog buttons was pressed.
 */
package com.lenovo.vcs.weaverth.util;

public interface ConfirmCallback {

	void onRightClicked();

	void onLeftClicked();

}
