package com.lenovo.vctl.weaverth.phone.logging.logcat;

/**
 * Callbacks for each stage of compressing one source file into a zip file.
 */
public interface OnLogCompressionListener {
	void onComprsnStartup(String sourcefile);
	void onComprsnBegin(String sourcefile,String zipfile);
	void onComprsnCompleted(String sourcefile, String zipfile);
	void onComprsnTerminated(String sourcefile, String zipfile);
}
