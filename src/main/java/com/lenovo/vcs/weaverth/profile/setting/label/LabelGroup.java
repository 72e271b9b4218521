/*
 * Holds one named group of labels with its id and description; name and description start empty
 * and tags start null.
 */
package com.lenovo.vcs.weaverth.profile.setting.label;

import java.util.List;

public class LabelGroup {
	final LabelGroupStore owner;
	public long id;
	public List<LabelItem> tags;
	public String name;
	public String desc;
	
	public LabelGroup(LabelGroupStore owner) {
		this.owner = owner;
		this.name="";
		this.desc="";
	}
}
