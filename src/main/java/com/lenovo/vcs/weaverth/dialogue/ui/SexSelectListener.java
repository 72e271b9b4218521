/*
 * Receives the chosen gender from AnonSexDialog: 1 for male, 0 for female.
 */
package com.lenovo.vcs.weaverth.dialogue.ui;

public interface SexSelectListener {
	public void onSexSelected(int sex);
}
