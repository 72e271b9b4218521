/*
 * Callback pair signalling that a score refresh succeeded or failed.
 */
package com.lenovo.vcs.weaverth.score;

public interface ScoreCallback {
	void onScoreUpdate();

	void onScoreError();
}
