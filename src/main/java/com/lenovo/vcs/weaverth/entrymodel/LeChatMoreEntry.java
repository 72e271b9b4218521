/*
 * Holds string constants only, namely two extra key names and an action string, with no state.
 */
package com.lenovo.vcs.weaverth.entrymodel;

public class LeChatMoreEntry {
	public static final String Entry_EXTRA_CONTACT="Entry_EXTRA_CONTACT";//会员的联系人对象所需参数
	public static final String Entry_EXTRA_ISSETTOP = "Entry_EXTRA_ISSETTOP";
	public static final String startaction="com.lenovo.vcs.weaverth.LeChatMoreEntry.action";
}
