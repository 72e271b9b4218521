/*
 * Lets a host react to taps on PossibleFriendsExpandableAdapter rows: portrait and add taps on
 * friend entities, and button taps on contact-cloud rows.
 */
package com.lenovo.vcs.weaverth.contacts.possiblefriend;

import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.model.NewFriendCacheEntity;

public interface ExpandableItemListener {
	public void onEntityClick(NewFriendCacheEntity entity);
	public void onAddContact(NewFriendCacheEntity entity);
	public void onInviteContact(ContactCloud cloud);
	
}
