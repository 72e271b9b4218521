/*
 * Callbacks for the three report reasons, one per option tapped.
 */
package com.lenovo.vcs.weaverth.dialogue.ui;

public interface ReportSelectListener {
	public void onHarass();

	public void onEroticism();

	public void onInsult();
}
