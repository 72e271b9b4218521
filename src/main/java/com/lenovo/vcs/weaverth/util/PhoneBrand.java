/*
 * Lists the phone brands the code tells apart, with UNKNOWN as the fallback value.
 */
package com.lenovo.vcs.weaverth.util;

public enum PhoneBrand {
	LENOVO,
	SAMSUNG,
	XIAOMI,
	ZTE,
	HUAWEI,
	COOLPAD,
	UNKNOWN
}
