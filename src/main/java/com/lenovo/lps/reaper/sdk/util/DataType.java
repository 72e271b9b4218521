/*
 * Single-constant enum; the id passed to its constructor is discarded.
 */
package com.lenovo.lps.reaper.sdk.util;

public enum DataType {
	
	Message(0);

	private DataType(int id) {

	}
}
