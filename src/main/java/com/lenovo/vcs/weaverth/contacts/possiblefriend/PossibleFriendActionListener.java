/*
 * Receives portrait and action-button taps from PossibleFriendsAdapter rows, each with the entity
 * at the tapped position.
 */
package com.lenovo.vcs.weaverth.contacts.possiblefriend;

import com.lenovo.vctl.weaverth.model.NewFriendCacheEntity;

public interface PossibleFriendActionListener {
	public void onPortraitClick(NewFriendCacheEntity entity);
	public void onAddClick(NewFriendCacheEntity entity);
}
