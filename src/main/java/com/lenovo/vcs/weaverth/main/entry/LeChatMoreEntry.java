/*
 * Holds an action string and two extra-key strings as constants, with no state or behaviour.
 */
package com.lenovo.vcs.weaverth.main.entry;

public class LeChatMoreEntry {

	public static final String startaction = "com.lenovo.vcs.weaverth.LeChatMoreEntry.action";
	
	public static final String Entry_EXTRA_CONTACT = "Entry_EXTRA_CONTACT";
	public static final String Entry_EXTRA_ISSETTOP = "Entry_EXTRA_ISSETTOP";

}
