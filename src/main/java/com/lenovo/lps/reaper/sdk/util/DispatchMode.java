package com.lenovo.lps.reaper.sdk.util;

/**
 * Normal starts the session once; Smart restarts an expired session on page resume.
 */
public enum DispatchMode {
	Normal,
	Smart
}
