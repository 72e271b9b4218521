/*
 * Keeps an ordered list of label groups and fills it by index.
 */
package com.lenovo.vcs.weaverth.profile.setting.label;

import java.util.ArrayList;
import java.util.List;

public class LabelGroupStore {
	public List<LabelGroup> groups = new ArrayList<LabelGroup>();

	public List<LabelItem> getGroupTags(int id) {
		// The argument is used as a list position and is not compared with LabelGroup.id.
		return this.groups.get(id).tags;
	}

	public void setGroup(int index, List<LabelItem> tags, String name,
			String desc, long id) {
		// Any index past the end appends a new group rather than placing it at that index; for
		// example, setGroup(5, ...) on a store with two groups adds a third group at position 2.
		if (groups.size() - 1 < index) {
			LabelGroup group = new LabelGroup(this);
			group.id = id;
			group.tags = tags;
			group.name = name;
			group.desc = desc;
			groups.add(group);
		} else {
			LabelGroup group = groups.get(index);
			group.id = id;
			group.tags = tags;
			group.name = name;
			group.desc = desc;
		}
	}
}
