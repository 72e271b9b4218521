/*
 * Holds one PossibleFriendsAdapter row's portrait, name and action button, kept as the row view's
 * tag for reuse, together with the adapter that built it.
 */
package com.lenovo.vcs.weaverth.contacts.possiblefriend;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

class PossibleFriendViewHolder {
	final PossibleFriendsAdapter mAdapter;
	ImageView mPortrait;
	TextView mNameView;
	Button mActionButton;

	PossibleFriendViewHolder(PossibleFriendsAdapter adapter) {
		mAdapter = adapter;
	}

}
