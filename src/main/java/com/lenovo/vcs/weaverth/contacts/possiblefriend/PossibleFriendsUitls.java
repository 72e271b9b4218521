/*
 * Prepares and sorts the possible-friend list and handles accepting one of its entries.
 * addLetterToEntity gives each entity an index letter from its pinyin, and sortNewFriend orders
 * the list using those letters, so the letters must be set before sorting. knowNewFriend sends an
 * add request through RelationControl. Once that request succeeds with a contact, it reports the
 * account to the listener and calls removeNewFriend to queue deletion of that entry.
 */
package com.lenovo.vcs.weaverth.contacts.possiblefriend;

import android.content.Context;
import android.text.TextUtils;

import com.lenovo.vcs.weaverth.feed.ITaskListener;
import com.lenovo.vcs.weaverth.relation.op.IOpCallback;
import com.lenovo.vcs.weaverth.relation.op.RelationControl;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.model.NewFriendCacheEntity;
import com.lenovo.vctl.weaverth.phone.cmd.ViewDealer;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PossibleFriendsUitls {
	
	/**
	 * Derives the index letter from the first character of the stored pinyin: 'zhang' gives 'Z'
	 * and 'Li' gives 'L'. An empty pinyin, or one starting with a digit or symbol such as '3abc',
	 * gives '#'. A null or empty list is left untouched.
	 */
	public static void addLetterToEntity(List<NewFriendCacheEntity> newFriends){
		if(newFriends == null || newFriends.size() == 0){
			return;
		}
		for(NewFriendCacheEntity entity:newFriends){
			String displayNamePinyin = entity.getDisplayNamePinyin();
			if(TextUtils.isEmpty(displayNamePinyin)){
				entity.setLetter("#");
				continue;
			}
			char first = displayNamePinyin.charAt(0);
			String tempLetter;
			if(first >= 'A' && first <= 'Z'){
				tempLetter = displayNamePinyin.substring(0, 1);
				entity.setLetter(tempLetter);
			}else if(first >= 'a' && first <= 'z'){
				tempLetter = displayNamePinyin.substring(0, 1).toUpperCase();
				entity.setLetter(tempLetter);
			}else{
				entity.setLetter("#");
			}
		}
	}
	
	/**
	 * 对新好友列表进行排序
	 * @param newFriends
	 * @return
	 */
	public static List<NewFriendCacheEntity> sortNewFriend(List<NewFriendCacheEntity> newFriends){
		// Sorts the given list in place and returns that same list, while null or empty input
		// comes back unchanged. Entities are ordered by ascending group, so group 0 comes first.
		if (newFriends != null && newFriends.size() > 0) {
            Collections.sort(newFriends, new Comparator<NewFriendCacheEntity>() {
                @Override
                public int compare(NewFriendCacheEntity p1, NewFriendCacheEntity p2) {
                    if (p1.getGroup() == p2.getGroup()) {
                        // Within group 0, entities with more friends in common come first, then
                        // the order goes by letter, then by the full pinyin of the display name,
                        // which is computed on every comparison.
                        if (p1.getGroup() == 0) {
                            if (p1.getSameFriendCount() == p2.getSameFriendCount()) {
                                if (p1.getLetter().equals(p2.getLetter())) {
                                    return CommonUtil.getFullPinYin(p1.getDisplayName()).compareTo(
                                            CommonUtil.getFullPinYin(p2.getDisplayName()));
                                } else {
                                    // '#' sorts after any real letter: comparing 'B' with '#'
                                    // returns -1 and '#' with 'B' returns 1, while two real
                                    // letters compare alphabetically.
                                    if (!p1.getLetter().equals("#")) {
                                        if (p2.getLetter().equals("#")) {
                                            return -1;
                                        } else {
                                            return p1.getLetter().compareTo(p2.getLetter());
                                        }
                                    } else {
                                        return 1;
                                    }
                                }
                            } else
                                return p1.getSameFriendCount() > p2.getSameFriendCount() ? -1 : 1;
                        } else {
                            // Groups other than 0 order by ascending sub-relation first and then
                            // use the same letter rule.
                            if (p1.getSubRelation() == p2.getSubRelation()) {
                                if (p1.getLetter().equals(p2.getLetter())) {
                                    // Outside group 0, ties use the stored display-name pinyin,
                                    // with null treated as empty.
                                    String pinyin1 = p1.getDisplayNamePinyin() == null ? "" : p1.getDisplayNamePinyin();
                                    String pinyin2 = p2.getDisplayNamePinyin() == null ? "" : p2.getDisplayNamePinyin();
                                    return pinyin1.compareTo(pinyin2);
                                } else {
                                    if (!p1.getLetter().equals("#")) {
                                        if (p2.getLetter().equals("#")) {
                                            return -1;
                                        } else {
                                            return p1.getLetter().compareTo(p2.getLetter());
                                        }
                                    } else {
                                        return 1;
                                    }
                                }
                            } else
                                return p1.getSubRelation() > p2.getSubRelation() ? 1 : -1;
                        }
                    } else
                        return p1.getGroup() - p2.getGroup();
                }
            });
        }
		return newFriends;
	}
	

	/**
	 * @param ctx
	 * @param sourceId
	 * @param listener
	 */
	public static void knowNewFriend(final Context ctx, String sourceId, final ITaskListener listener) {
		// The request carries only sourceId, with the -1 and null arguments passed as fixed
		// values. The listener is called without a null check, so callers must supply one.
		RelationControl.getInstance().applyAdd(sourceId, -1, null, -1,
				new IOpCallback<ContactCloud>() {

					@Override
					public void onResult(boolean isSucc, int statusCode,
							ContactCloud data) {
						if (isSucc) {
							// A success with null data reports nothing and removes nothing.
							// Otherwise the listener gets code 7 with -1 and the account id, and
							// only after that is the entry queued for removal.
							if (data !=null) {
								String accountId = data.getAccountId();
								listener.OnTaskFinished(
										7,
										-1, accountId);
								removeNewFriend(ctx, accountId);
							}
						} else {
							// On failure the listener gets code 7 with 900 and the callback's
							// status code in place of an account id.
							listener.OnTaskFinished(
									7,
									900, statusCode);
						}
					}
				});
	}
	
	/**
	 * 删除可能认识的好友
	 * @param context
	 * @param accountId
	 */
	public static void removeNewFriend(Context context, String accountId) {
		// The deletion is carried out by RemovePossibleFriendOp; this method only builds the op
		// for the account and submits it to ViewDealer.
		RemovePossibleFriendOp op = new RemovePossibleFriendOp(context, accountId);
		ViewDealer.getVD().submit(op);
	}

}
