/*
 * Holds the title view of one expandable-list group row so it can be reused.
 */
package com.lenovo.vcs.weaverth.contacts.possiblefriend;

import android.widget.TextView;

final class GroupViewHolder {
	public TextView mGroupName;
}
