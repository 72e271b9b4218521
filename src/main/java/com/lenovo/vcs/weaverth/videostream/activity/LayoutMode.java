/*
 * Int codes for layout modes, from ended to in call; the private constructor prevents instances.
 */
package com.lenovo.vcs.weaverth.videostream.activity;

final class LayoutMode {
	public static final int ENDED = 0;
	public static final int CALLING_OUT = 1;
	public static final int INCOMING_CALL = 2;
	public static final int IN_CALL = 3;

	private LayoutMode() {
	}
}
