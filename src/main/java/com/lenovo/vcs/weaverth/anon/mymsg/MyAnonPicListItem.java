/*
 * Picture list item that behaves like its parent AnonPicListItem, except that it hooks no
 * long-click listener onto its parent.
 */
package com.lenovo.vcs.weaverth.anon.mymsg;

import com.lenovo.vcs.weaverth.anon.AnonPicListItem;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;

public class MyAnonPicListItem extends AnonPicListItem {

	public MyAnonPicListItem(YouyueAbstratActivity context, int type) {
		super(context, type);
	}

	@Override
	public void setParentLongClickListener() {
		// do nothing
	}
}
