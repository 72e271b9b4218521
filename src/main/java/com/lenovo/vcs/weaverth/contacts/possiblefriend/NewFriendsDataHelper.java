/*
 * Does the data work behind the new-friends screen: loading candidates, giving each one a section
 * letter, ordering them and sending friend requests. Loading and removal are posted as operations
 * to ViewDealer, while requests go through RelationControl with a callback that reports to an
 * ITaskListener. addLetterToEntity must run before sortNewFriend, because the comparator reads
 * each entity's letter. A successful request also submits a removal of that account from the
 * possible-friends data.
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
import com.lenovo.vctl.weaverth.phone.activity.AbstractActivity;
import com.lenovo.vctl.weaverth.phone.cmd.ViewDealer;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class NewFriendsDataHelper {

    private AbstractActivity mActivity;

    public NewFriendsDataHelper(AbstractActivity activity) {
        mActivity = activity;
    }

    /**
     * Submits a GetPossibleFriendsOp built with the fixed argument 1; results arrive through the
     * listener, not as a return value.
     */
    public void getNewFirends(ITaskListener listener) {
        GetPossibleFriendsOp op = new GetPossibleFriendsOp(mActivity, 1, listener);
        ViewDealer.getVD().submit(op);
    }

    /**
     * Sets each entity's letter, in place, from the first character of its display-name pinyin: A
     * to Z is kept, a to z is upper-cased, and anything else, including a null or empty pinyin,
     * becomes "#". For example, "zhang" gives "Z" and "3li" gives "#".
     */
    public void addLetterToEntity(List<NewFriendCacheEntity> mDataList) {
        for (NewFriendCacheEntity entity : mDataList) {
            String firstLetter = entity.getDisplayNamePinyin();
            if (!TextUtils.isEmpty(firstLetter)) {
                char letter = firstLetter.charAt(0);
                if (letter >= 65 && letter <= 90) {
                    entity.setLetter(firstLetter.substring(0, 1));
                } else if (letter >= 97 && letter <= 122) {
                    entity.setLetter(firstLetter.substring(0, 1).toUpperCase());
                } else {
                    entity.setLetter("#");
                }
            } else {
                entity.setLetter("#");
            }
        }
    }

    /**
     * Sorts the given list in place and returns that same list; null or empty input is returned
     * untouched.
     */
    public List<NewFriendCacheEntity> sortNewFriend(List<NewFriendCacheEntity> newFriendList) {
        if (newFriendList == null || newFriendList.size() <= 0) {
            return newFriendList;
        }
        Collections.sort(newFriendList, new Comparator<NewFriendCacheEntity>() {
            @Override
            public int compare(NewFriendCacheEntity lhs, NewFriendCacheEntity rhs) {
                // Different groups are ordered by ascending group value, taken from the
                // subtraction in the outer else.
                if (lhs.getGroup() == rhs.getGroup()) {
                    // In group 0, more shared friends come first, so a count of 5 sorts before 2;
                    // ties go by letter, then by the full pinyin computed from the display name.
                    if (lhs.getGroup() == 0) {
                        if (lhs.getSameFriendCount() == rhs.getSameFriendCount()) {
                            if (lhs.getLetter().equals(rhs.getLetter())) {
                                return CommonUtil.getFullPinYin(lhs.getDisplayName()).compareTo(
                                        CommonUtil.getFullPinYin(rhs.getDisplayName()));
                            } else {
                                // Puts "#" entries after every lettered entry, so "B" comes before
                                // "#", even though "#" would compare lower as a string.
                                if (lhs.getLetter().equals("#")) {
                                    return 1;
                                } else if (rhs.getLetter().equals("#")) {
                                    return -1;
                                } else {
                                    return lhs.getLetter().compareTo(rhs.getLetter());
                                }
                            }
                        } else {
                            return lhs.getSameFriendCount() > rhs.getSameFriendCount() ? -1 : 1;
                        }
                    } else {
                        // In other groups, the lower sub-relation comes first, then the letter
                        // with "#" last, then the stored display-name pinyin rather than a freshly
                        // computed one.
                        if (lhs.getSubRelation() == rhs.getSubRelation()) {
                            if (lhs.getLetter().equals(rhs.getLetter())) {
                                // A missing pinyin is taken as empty.
                                String pinyin1 = lhs.getDisplayNamePinyin() == null ? "" : lhs.getDisplayNamePinyin();
                                String pinyin2 = rhs.getDisplayNamePinyin() == null ? "" : rhs.getDisplayNamePinyin();
                                return pinyin1.compareTo(pinyin2);
                            } else {
                                if (lhs.getLetter().equals("#")) {
                                    return 1;
                                } else if (rhs.getLetter().equals("#")) {
                                    return -1;
                                } else {
                                    return lhs.getLetter().compareTo(rhs.getLetter());
                                }
                            }
                        } else {
                            return lhs.getSubRelation() < rhs.getSubRelation() ? -1 : 1;
                        }
                    }
                } else {
                    return lhs.getGroup() - rhs.getGroup();
                }
            }
        });

        return newFriendList;
    }

    /**
     * Sends an add request for userid through RelationControl, with the -1 and null arguments
     * passed as given; the callback reports to the listener under task code 7.
     */
    public void knowNewFriend(final Context ctx, String userid, final ITaskListener listener) {
        IOpCallback<ContactCloud> iOpCallback = new IOpCallback<ContactCloud>() {
            @Override
            public void onResult(boolean result, int opId, ContactCloud data) {
                // On success with data, the listener gets -1 and the account id, and that account
                // is then removed from possible friends; on success with null data nothing is
                // reported. On failure, the listener gets 900 and the operation id.
                if (result) {
                    if (data != null) {
                        listener.OnTaskFinished(7, -1, data.getAccountId());
                        removeNewFriend(ctx, data.getAccountId());
                    }
                } else {
                    listener.OnTaskFinished(7, 900, opId);
                }
            }
        };
        RelationControl.getInstance().applyAdd(userid, -1, null, -1, iOpCallback);
    }

    /**
     * The removal is only queued on ViewDealer, and no result is reported back to the caller.
     */
    public void removeNewFriend(Context ctx, String userid) {
        RemovePossibleFriendOp op = new RemovePossibleFriendOp(ctx, userid);
        ViewDealer.getVD().submit(op);
    }
}
