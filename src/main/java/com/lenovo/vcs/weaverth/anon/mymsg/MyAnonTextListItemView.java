/*
 * Text list item view that matches AnonTextListItemView, except that setting up the parent
 * long-click listener does nothing.
 */
package com.lenovo.vcs.weaverth.anon.mymsg;

import com.lenovo.vcs.weaverth.anon.AnonTextListItemView;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;

public class MyAnonTextListItemView extends AnonTextListItemView {

	public MyAnonTextListItemView(YouyueAbstratActivity context, int type) {
		super(context, type);
	}

	@Override
	public void setParentLongClickListener() {
		// do nothing
	}
}
