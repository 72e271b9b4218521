/*
 * Holds the four views of one expandable-list child row so they are looked up only once per
 * inflated row.
 */
package com.lenovo.vcs.weaverth.contacts.possiblefriend;

import android.widget.ImageView;
import android.widget.TextView;

final class ChildViewHolder {
	public ImageView mPortrait;
	public TextView mNameView;
	public TextView mAddButton;
	public TextView mAddedView;
}
