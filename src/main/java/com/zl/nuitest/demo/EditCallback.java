/*
 * Receives edit progress values and the final output path from the editor's handler.
 */
package com.zl.nuitest.demo;

public interface EditCallback {
	void onPercent(int progress);

	void onFinished(String path);
}
