package com.lenovo.lsf.push.message;

import java.util.List;

/** When and where a system message may be shown. */
public final class DisplayCondition {
	public String startTime;
	public String endTime;
	public String effectTime;
	public String netModes;
	public String activities;
	/**
	 * Never null once parsed; preinstall stays null without PreInstall tags.
	 */
	public List<ConditionItem> items;
	public List<VersionTag> preinstall;
}
