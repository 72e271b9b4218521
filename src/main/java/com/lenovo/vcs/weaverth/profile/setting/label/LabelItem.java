/*
 * Holds one label's id, name and selection flag along with its drawable and color resources; by
 * default the label is unselected, with grey and green backgrounds.
 */
package com.lenovo.vcs.weaverth.profile.setting.label;

import com.lenovo.vcs.weaverhelper.R;

public class LabelItem {

	public long id = 0;

	public int type = 0;

	public String name = "";

	public boolean selected = false;

	public int unselectedIcon = R.drawable.set_label_grey_bg;

	public int selectedIcon = R.drawable.set_label_green_bg;

	public long lastModified = -1;

	public int textColor = R.color.white;

}
