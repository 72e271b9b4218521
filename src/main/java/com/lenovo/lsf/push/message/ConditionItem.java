package com.lenovo.lsf.push.message;

/** One named condition of a message's display policy. */
public final class ConditionItem {
	/**
	 * Both come from the item's Name and Value tags; null when absent.
	 */
	public String name;
	public String value;
}
