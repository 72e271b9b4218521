/*
 * Single-constant enum whose constructor accepts an id but does not store it.
 */
package com.lenovo.lps.reaper.sdk.util;

public enum ConfigType {

	Config(0),;

	private ConfigType(int id) {

	}
}
