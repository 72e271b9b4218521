/*
 * Keeps three process-wide feed lists (home, group and discovery) in static fields and changes
 * them in place. allLists points at the same three lists in that order, and mergeItem and
 * removeByUserId walk it, so a change reaches every list that holds the item. updateList swaps in
 * a whole list, while appendList grows the current one.
 */
package com.lenovo.vcs.weaverth.anon;

import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.model.FeedItem;

import java.util.ArrayList;
import java.util.List;

public class FeedDataManager {

    public static List<FeedItem> homeList = new ArrayList<FeedItem>();

    public static List<FeedItem> groupList = new ArrayList<FeedItem>();

    public static List<FeedItem> discoveryList = new ArrayList<FeedItem>();

    /**
     * Slots 0, 1 and 2 must stay the same objects as homeList, groupList and discoveryList;
     * updateList reassigns each pair together so the walks over allLists see the new list.
     */
    public static List[] allLists = {homeList, groupList, discoveryList};

    public static int UNSET_TYPE = -1;

    public static int DEFAULT_TYPE = 2;

    /**
     * Returns the id of the last home item, or 0 when the list is empty or its last entry is null;
     * getLastIdInGroup follows the same rule for the group list.
     */
    public static long getLastIdInHome() {
        long id = 0;

        if (homeList.isEmpty()) {
            return id;
        }

        FeedItem item = homeList.get(homeList.size() - 1);
        id = item == null ? 0 : item.getId();

        return id;
    }

    public static void updateList(int seq, List<FeedItem> list) {
        Logger.log("FeedDataManager", "updateList from=" + seq + ", list=" + list);
        // Seq 10 picks home, 11 picks group and 2 picks discovery; any other value changes
        // nothing. The caller's list becomes the stored list itself.
        if (seq == 10) {
            homeList = list;
            allLists[0] = homeList;
        } else if (seq == 11) {
            groupList = list;
            allLists[1] = groupList;
        } else if (seq == 2) {
            discoveryList = list;
            allLists[2] = discoveryList;
        }
    }

    /**
     * Copies comment and praise state from item onto every entry with the same id in all three
     * lists. A null comment or praise list leaves that part alone, while an empty one also zeroes
     * the count or praise flags. For example, an item with three comments and a count of 3 copies
     * both, but one with an empty list sets the count to 0 whatever item reports.
     */
    public static void mergeItem(FeedItem item) {
        for (int i = 0; i < allLists.length; i++) {
            List<FeedItem> all = allLists[i];
            for (FeedItem one : all) {
                if (one.getId() == item.getId()) {
                    if (item.getCommentList() != null && !item.getCommentList().isEmpty()) {
                        one.setCommentList(item.getCommentList());
                        one.setCommentCount(item.getCommentCount());
                    }

                    if (item.getCommentList() != null && item.getCommentList().isEmpty()) {
                        one.setCommentList(item.getCommentList());
                        one.setCommentCount(0);
                    }

                    if (item.getPraiseUser() != null && !item.getPraiseUser().isEmpty()) {
                        one.setPraiseUser(item.getPraiseUser());
                        one.setHasPraised(item.getHasPraised());
                        one.setUserpraise(item.getUserpraise());
                    }

                    if (item.getPraiseUser() != null && item.getPraiseUser().isEmpty()) {
                        one.setPraiseUser(item.getPraiseUser());
                        one.setHasPraised(0);
                        one.setUserpraise(0);
                    }
                }
            }
        }
    }

    public static long getLastIdInGroup() {
        long id = 0;

        if (groupList.isEmpty()) {
            return id;
        }

        FeedItem item = groupList.get(groupList.size() - 1);
        id = item == null ? 0 : item.getId();

        return id;
    }

    public static void appendList(int seq, List<FeedItem> list) {
        Logger.log("FeedDataManager", "appendList from=" + seq + ", list=" + list);
        if (seq == 10) {
            // Inserting at size() appends, so any list handed to updateList must support addAll.
            homeList.addAll(homeList.size(), list);
        } else if (seq == 11) {
            groupList.addAll(groupList.size(), list);
        } else if (seq == 2) {
            discoveryList.addAll(discoveryList.size(), list);
        }
    }

    public static void removeByUserId(FeedItem blockedAnon) {
        for (int i = 0; i < allLists.length; i++) {
            List<FeedItem> all = allLists[i];
            for (int j = 0; j < all.size(); j++) {
                if (all.get(j).getUserId() == blockedAnon.getUserId()) {
                    all.remove(all.get(j));
                    // the next item has moved into slot j
                    j--;
                }
            }
        }
    }
}
