/*
 * Assigns each possible-friend entity an index letter and sorts lists of them in place for
 * display. setLetters takes the letter from the first character of the display-name pinyin, and
 * the comparator then uses that letter for ordering within a group. The comparator calls equals on
 * each entity's letter, so letters must already be set (for example by setLetters) before
 * sortFriends runs. Entities are ordered by group first; the rule used after that depends on
 * whether the group is 0.
 */
package com.lenovo.vcs.weaverth.contacts.possiblefriend;

import android.text.TextUtils;

import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vctl.weaverth.model.NewFriendCacheEntity;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PossibleFriendSorter {
    // Sets each entity's index letter from the first pinyin character, "#" if it is not a latin letter
    public static void setLetters(List<NewFriendCacheEntity> contacts) {
        // A null or empty list is left as it is.
        if (contacts == null
                || contacts.size() == 0) {
            return;
        }

        for(NewFriendCacheEntity contact : contacts) {
            final String firstName = contact.getDisplayNamePinyin();
            if (!TextUtils.isEmpty(firstName)) {
                char firstChar = firstName.charAt(0);
                // Only ASCII letters count as letters: "zhang" gives "Z", "Li" gives "L", and a
                // pinyin such as "3abc" or one starting with a non-latin character gives "#".
                if (firstChar >= 'A'
                        && firstChar <= 'Z') {
                    contact.setLetter(firstName.substring(0, 1));
                } else if (firstChar >= 'a'
                        && firstChar <= 'z') {
                    contact.setLetter(firstName.substring(0, 1).toUpperCase());
                } else {
                    contact.setLetter("#");
                }
            } else {
                contact.setLetter("#");
            }
        }
    }

    /**
     * Sorts the given list in place and returns that same list, so callers may ignore the return
     * value; a null or empty list is returned unchanged.
     */
    public static List<NewFriendCacheEntity> sortFriends(List<NewFriendCacheEntity> list) {
        if (null != list && list.size() > 0) {
            Collections.sort(list, mContactListSorter);
        }
        return list;
    }

    // Orders by group, then by common friend count (group 0) or sub relation, then by letter ("#" last), then by name
    private static Comparator<NewFriendCacheEntity> mContactListSorter = new Comparator<NewFriendCacheEntity>() {

        @Override
        public int compare(NewFriendCacheEntity entity1, NewFriendCacheEntity entity2) {
            int flag = 0;

            // When the groups differ, the group difference decides, so lower groups come first:
            // group 0 against group 2 gives -2.
            if (entity1.getGroup() == entity2.getGroup()) {
                if (entity1.getGroup() == 0) {
                    // In group 0, more common friends come first: counts 5 and 2 give -1, so the
                    // entity with 5 is placed ahead.
                    if (entity1.getSameFriendCount() == entity2.getSameFriendCount()) {
                        if (entity1.getLetter().equals(entity2.getLetter())) {
                            // With the same letter in group 0, full pinyin is computed from the
                            // display name here, while other groups compare the stored pinyin
                            // instead.
                            flag = CommonUtil.getFullPinYin(entity1.getDisplayName())
                                    .compareTo(CommonUtil.getFullPinYin(entity2.getDisplayName()));
                        } else {
                            // "#" sorts after every real letter: "#" against "A" gives 1, and "A"
                            // against "#" gives -1.
                            if(entity1.getLetter().equals("#")){
                                flag = 1;
                            } else if(entity2.getLetter().equals("#")){
                                flag = -1;
                            } else {
                                // Letters are single uppercase characters, so compareTo gives
                                // alphabetical order: "B" against "D" gives -2.
                                flag = entity1.getLetter().compareTo(entity2.getLetter());
                            }

                        }
                    } else {
                        if(entity1.getSameFriendCount() > entity2.getSameFriendCount()){
                            flag = -1;
                        } else {
                            flag = 1;
                        }
                    }
                }else {
                    // Outside group 0, a lower sub relation comes first: 1 against 3 gives -1;
                    // letter and then pinyin only break ties.
                    if(entity1.getSubRelation() == entity2.getSubRelation()){
                        if(entity1.getLetter().equals(entity2.getLetter())){
                            // A missing pinyin is taken as empty.
                            String pinyin1 = entity1.getDisplayNamePinyin() == null ? "" : entity1.getDisplayNamePinyin();
                            String pinyin2 = entity2.getDisplayNamePinyin() == null ? "" : entity2.getDisplayNamePinyin();
                            flag = pinyin1.compareTo(pinyin2);
                        } else {
                            if(entity1.getLetter().equals("#")){
                                flag = 1;
                            } else if(entity2.getLetter().equals("#")){
                                flag = -1;
                            } else {
                                flag = entity1.getLetter().compareTo(entity2.getLetter());
                            }
                        }
                    } else {
                        if(entity1.getSubRelation()>entity2.getSubRelation()){
                            flag = 1;
                        }else{
                            flag = -1;
                        }
                    }
                }
            } else {
                flag = entity1.getGroup() - entity2.getGroup();
            }

            return flag;
        }

    };
}
