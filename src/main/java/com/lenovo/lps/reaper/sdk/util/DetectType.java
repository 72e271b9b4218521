package com.lenovo.lps.reaper.sdk.util;

/**
 * What a detect event checks: a domain lookup or an HTTP answer.
 */
public enum DetectType {
	/**
	 * name() and valueOf tie these names to their text, so renaming changes that text.
	 */
	Domain,
	Http
}
