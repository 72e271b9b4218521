/*
 * Static helpers maintain an in-memory list of feed items whose first two slots hold a profile
 * item and a send-feed item, followed by real feeds sorted by descending id. updateMemFeeds merges
 * a fetched page into that list: it finds real feeds older than the page's lastId, compares them
 * with the page, removes the combined id range and re-sorts through sortByFeedId. updateDbFeeds
 * performs the same range delete and a bulk insert against the database service. The min/max
 * helpers and isNonFeedItem are shared by both paths, so the fixed-slot items never affect an id
 * range. The clear helpers strip feeds by id or send state and put the fixed slots back, and one
 * static list from getSendingList is shared by all callers.
 */
package com.lenovo.vcs.weaverth.util;

import android.content.Context;

import com.lenovo.vcs.weaverth.profile.db.ProfileFeedDbService;
import com.lenovo.vctl.weaverth.base.util.Log;
import com.lenovo.vctl.weaverth.model.FeedItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FeedsUtil {
    private static final String TAG = "FeedsUtil";

    /**
     * Shared by every caller through getSendingList; clearSendingList empties it in place, so a
     * reference obtained earlier stays the live list.
     */
    private static List<FeedItem> mSendingList = new ArrayList<FeedItem>();
    
    // profile icon index in feeds list
    public static final int PROFILE_INDEX = 0;
    /**
     * Slot right after the profile item; sortByFeedId, clearAllMemFeeds and clearSendSuccessFeeds
     * reinsert the send-feed item here.
     */
    public static final int SEND_FEED_INDEX = 1;
    /**
     * Value 2 follows the two fixed slots at 0 and 1, where real feeds begin once both fixed items
     * are present.
     */
    public static final int FEED_START_INDEX = 2;
    
    public static final int PROFILE_SEND_FEED_RESULT_CODE = 4123123;
    
    /**
     * Orders by id descending, since the smaller id sorts after the larger; for example ids 3, 9,
     * 5 become 9, 5, 3.
     */
    private static class FeedComparator implements Comparator<FeedItem> {
        @Override
        public int compare(FeedItem item1, FeedItem item2) {
            if (item1.getId() < item2.getId()) {
                return 1;
            } else {
                return -1;
            }
        } 
    }
    
    // attach new feeds to the end of the current feed list
    public static void attachFeeds(List<FeedItem> currFeeds, List<FeedItem> newFeeds) {
        // Appends in the given order with no duplicate check and no re-sort; a null list on either
        // side or an empty new list leaves currFeeds untouched.
        if (currFeeds != null && newFeeds != null && newFeeds.size() > 0) {
            for (int i = 0; i < newFeeds.size(); i ++) {
                currFeeds.add(newFeeds.get(i));
            }
        }
    }
    
    // merge a failFeeds items to success items, the failFeeds list items are in the head
    public static List<FeedItem> mergeFailAndSuccess(List<FeedItem> failFeeds, List<FeedItem> successComments) {
        // Builds a new list, so neither input is changed; fail items go first, then success items,
        // each in their given order.
        List<FeedItem> mergedList = new ArrayList<FeedItem>();
        
        if (failFeeds != null && failFeeds.size() > 0) {
            for (int i = 0; i < failFeeds.size(); i ++) {
                mergedList.add(failFeeds.get(i));
            }
        }
        
        if (successComments != null && successComments.size() > 0) {
            for (int i = 0; i < successComments.size(); i ++) {
                mergedList.add(successComments.get(i));
            }
        }  
        
        // Callers get null rather than an empty list when both inputs are null or empty.
        if(mergedList.size() < 1) {
            mergedList = null;
        }
        
        return mergedList;
    }
    
    /**
     * Replaces the stored rows for a fetched page: when rows already exist, it deletes the user's
     * rows across the combined id range of both lists, then bulk-inserts requestRet, returning
     * true only if the insert reports more than zero rows.
     */
    public static boolean updateDbFeeds(Context context, List<FeedItem> requestRet, List<FeedItem> existDbRet){
        boolean ret = false;
        
        Log.i(TAG, "update db feeds...");
        
        if (requestRet != null && requestRet.size() > 0 && context != null) {
            
            ProfileFeedDbService dbService = new ProfileFeedDbService(context);
            
            // delete the existing data
            if (existDbRet != null && existDbRet.size() > 0) {
                
                // The range covers both lists and ignores profile and send-feed items; for
                // example, request ids 40 to 50 and stored ids 30 to 45 give 30 and 50.
                long[] minAndMax = getMinAndMax(requestRet, existDbRet);
                
                // The user id comes from the first fetched item only, and the bounds are the first
                // and last array entries.
                dbService.deleteFeedsByUserId(requestRet.get(0).getUserId(),
                        minAndMax[0], minAndMax[minAndMax.length - 1], false);
            }
            
            if (dbService.bulkInsertFeeds(requestRet) > 0) {
                Log.i(TAG, "update feed list to db success");
                ret = true;
            } else {
                Log.i(TAG, "update feed list to db fail");
            }
            
        } else {
            Log.i(TAG, "update db feeds fail, illegal param:" + requestRet + ",context:" + context);
        }
        
        return ret;
    }
    
    // update in-memory feeds
    public static boolean updateMemFeeds(List<FeedItem> requestRet, List<FeedItem> memFeeds, long lastId){
        // Returns true whenever requestRet is non-empty and memFeeds has items, including when the
        // page matches and nothing changes; false means the page was not applied.
        boolean ret = false;
        
        Log.i(TAG, "update mem feeds...");
        
        if (requestRet != null && requestRet.size() > 0) {
            
            // mem feeds is empty
            if (memFeeds == null || memFeeds.size() < 1) {
                // With no existing items, not even the fixed slots, the page is not applied and
                // false is returned.
                return ret;
            }
            
            // 1 lastId is invalid, replace all feeds
            if (lastId < 0) {
                
                //delete all valid feeds
                clearAllMemFeeds(memFeeds);
                
                memFeeds.addAll(requestRet);
                
                // clearAllMemFeeds left only the fixed slots, so the sort places the page after
                // them in descending id order.
                sortByFeedId(memFeeds);
                
                Log.i(TAG, "update mem feeds success, lastId:" + lastId);
                
            // 2 need to append request data or update
            } else {
                // step 1, get mem feeds older than lastId
                List<FeedItem> existMemFeeds = getFeedsById(memFeeds, lastId);
                
                // existMemFeeds holds only real feeds with an id below lastId, in list order, or
                // null when there are none; null sends control to the plain append branch.
                if (existMemFeeds != null && !existMemFeeds.isEmpty()) {
                    // Worked case: lastId 100, memory 120, 90, 80, page 95, 85, 75; the older
                    // feeds are 90 and 80, the sizes differ (3 against 2), so an update is needed.
                    boolean needUpdate = needUpdateOldFeeds(requestRet, existMemFeeds);
                    
                    // need update mem feeds
                    if (needUpdate) {
                        // Continuing the case, the combined range is 75 to 95, so 90 and 80 are
                        // removed, the page is added, and the sort yields 120, 95, 85, 75 after
                        // the fixed slots.
                        long[] minAndMax = getMinAndMax(requestRet, existMemFeeds);
                        
                        // Null means neither list holds a real feed, so there is no range to
                        // delete.
                        if (minAndMax == null || minAndMax.length < 1) {
                            Log.w(TAG, "could not locate the min&max id, return");
                            return ret;
                        }
                        
                        //delete some feeds that should be replaced at this request
                        deleteFeedsListById(memFeeds, minAndMax[0], minAndMax[minAndMax.length - 1]);
                        
                        memFeeds.addAll(requestRet);
                        
                        sortByFeedId(memFeeds);
                        
                        Log.i(TAG, "update mem feeds success, lastId:" + lastId);
                        
                    } else {
                        Log.d(TAG, "no need to update mem feeds, lastId:" + lastId);
                    }
                    
                } else {
                    // No older feeds exist below lastId, so the page is added whole and sorted
                    // into place.
                    memFeeds.addAll(requestRet);
                    
                    sortByFeedId(memFeeds);
                    
                    Log.i(TAG, "add mem feeds success, lastId:" + lastId);
                }
            }
                
            ret = true;
        } else {
            Log.i(TAG, "update mem feeds fail, illegal param:" + requestRet);
        }
        
        return ret;
    }
    
    /**
     * Collects real feeds with an id strictly below the given id, skipping profile and send-feed
     * items, and returns null instead of an empty list.
     */
    private static List<FeedItem> getFeedsById(List<FeedItem> memFeeds, long id) {
        List<FeedItem> ret = null;
        
        if (memFeeds != null && memFeeds.size() < 1) {
            ret = null;
            
        } else {
            ret = new ArrayList<FeedItem>();
            
            for (FeedItem memFeed: memFeeds) {
                if (!isNonFeedItem(memFeed)) {
                    if (memFeed.getId() < id) {
                        ret.add(memFeed);
                    }
                }
            }
        
            if(ret.size() < 1) {
                ret = null;
            }
        }
        
        return ret;
    }
    
    private static void deleteFeedsListById(List<FeedItem> memFeeds, long minId, long maxId) {
        if (memFeeds != null && memFeeds.size() > 0) {
            // Walks backward so that removing index i does not shift the indices still to be
            // visited.
            for (int i = memFeeds.size() - 1; i >= 0; i --) {
                FeedItem memFeed = memFeeds.get(i);
                if (!isNonFeedItem(memFeed)) {
                    // Both bounds are inclusive; fixed-slot items are kept whatever their id.
                    if (memFeed.getId() <= maxId && memFeed.getId() >= minId) {
                        memFeeds.remove(i);
                    }
                }
            }
        }
    }
    
    /**
     * Returns false only when the page is empty, or when both lists have the same size and the
     * same ids position by position; for example 5, 4 against 5, 3 differs at index 1 and returns
     * true.
     */
    public static boolean needUpdateOldFeeds(List<FeedItem> requestRet, List<FeedItem> memFeeds){
        boolean ret = true;
        
        if (requestRet == null || requestRet.size() < 1) {
            ret = false;
            
        } else if (memFeeds == null || memFeeds.size() < 1) {
            ret = true;
            
        } else if (requestRet.size() != memFeeds.size()) {
            ret = true;
        } else {
            // both > 0 and equal, need to compare the items one by one
            for (int i = 0; i < requestRet.size(); i ++) {
                FeedItem requestFeed = requestRet.get(i);
                FeedItem memFeed = memFeeds.get(i);
                
                if (!isFeedItemEquals(requestFeed, memFeed)) {
                    ret = true;
                    break;
                }
                
                // Reached only when every earlier pair matched, so a final matching pair turns the
                // default true into false.
                if (i==  requestRet.size() - 1) {
                    ret = false;
                }
            }
         
        }
        
        return ret;
    }
    
    /**
     * Matches on identity or on equal ids; any null argument, including two nulls, gives false.
     */
    public static boolean isFeedItemEquals(FeedItem left, FeedItem right){
        boolean ret = false;
        
        if (left == null && right == null) {
            ret = false;
            
        } else if (left != null && right == null) {
            ret = false;
            
        } else if (left == null && right != null) {
            ret = false;
            
        } else {
            if (left == right) {
                ret = true;
            } else {
                ret = !(left.getId() != right.getId());
            }
        }
        
        return ret;
    }
    
    /**
     * the returned long[] contains the min in the first position and the max in the last position
     */
    public static long[] getMinAndMax(List<FeedItem> requestRet, List<FeedItem> memFeeds){
        long[] ret = null;
        
        // When both lists are non-empty, each list's min and max go into a four-slot array, for
        // example 30, 45, 40, 50, and the array helper reduces it to 30, 50.
        if (requestRet != null && requestRet.size() > 0 && memFeeds != null && memFeeds.size() > 0) {
            long[] minAndMaxRequest = getMinAndMax(memFeeds);
            long[] minAndMaxDb = getMinAndMax(requestRet);
            
            long[] sum = new long[minAndMaxRequest.length + minAndMaxDb.length];
            
            for (int i = 0; i < minAndMaxRequest.length; i ++) {
                sum[i] = minAndMaxRequest[i];
            }
            
            for (int i = 0; i < minAndMaxDb.length; i ++) {
                sum[minAndMaxRequest.length + i] = minAndMaxDb[i];
            }
            
            ret = getMinAndMax(sum);
        } else if (requestRet != null && requestRet.size() > 0){
            ret = getMinAndMax(requestRet);
        } else if (memFeeds != null && memFeeds.size() > 0){
            ret = getMinAndMax(memFeeds);
        }
                
        return ret;
    }
    
    /**
     * the returned long[] contains the min in the first position and the max in the last position
     */
    private static long[] getMinAndMax(long[] ids){
        // Returns null for a null or empty array; otherwise it returns exactly two entries, min
        // then max.
        long[] ret = null;
        
        if (ids != null && ids.length > 0) {
            long max = ids[0];
            long min = ids[0];
            
            for (long id: ids) {
                if (max <= id) {
                    max = id;
                }
                
                if (min >= id) {
                    min = id;
                }
            }
            
            ret = new long[2];
            ret[0] = min;
            ret[1] = max;
        }
        
        return ret;
    }
    
    /**
     * the returned long[] contains the min in the first position and the max in the last position
     */
    private static long[] getMinAndMax(List<FeedItem> requestRet){
        long[] ret = null;
        
        if (requestRet != null && requestRet.size() > 0) {
            
            // choose a real feed item first, profile and feed icon is not regarded
            FeedItem aRightFeedItem = null;
            // The first real feed seeds min and max, so fixed-slot ids never become a bound.
            boolean hasFirst = false;
            
            for (FeedItem feedItem: requestRet) {
                if (!isNonFeedItem(feedItem)) {
                    hasFirst = true;
                    aRightFeedItem = feedItem;
                    break;
                }
            }
            
            if (!hasFirst) {
                // A list holding only profile or send-feed items yields null.
                return ret;
            }
            
            long max = aRightFeedItem.getId();
            long min = aRightFeedItem.getId();
            
            // Example: a profile item followed by ids 7, 3, 9 gives min 3 and max 9.
            for (FeedItem requestFeedItem: requestRet) {
                // profile and feed icon is not regarded for min&max
                if(!isNonFeedItem(requestFeedItem)) {
                    if (max <= requestFeedItem.getId()) {
                        max = requestFeedItem.getId();
                    }
                    
                    if (min >= requestFeedItem.getId()) {
                        min = requestFeedItem.getId();
                    }
                }
            }
            
            ret = new long[2];
            ret[0] = min;
            ret[1] = max;
        }
         
        return ret;
    }
    
    // remove all feeds with id < lastId
    public static void clearOlderMemFeeds(List<FeedItem> memFeedList, long lastId) {
        if (memFeedList != null && memFeedList.size() > 0) {
            
            // The backward walk keeps removals from skipping items; null entries and fixed-slot
            // items are kept, and the test is strict, so an item whose id equals lastId stays.
            for (int i = memFeedList.size() - 1; i >= 0; i --) {
                
                FeedItem feed = memFeedList.get(i);
                
                if (feed != null && !isNonFeedItem(feed)) {
                    
                    if (feed.getId() < lastId) {
                        memFeedList.remove(i);
                    }
                }
            }
        }
    }
    
    // remove all feeds, keeping the profile and send feed items
    public static void clearAllMemFeeds(List<FeedItem> memFeedList) {
        if (memFeedList != null && memFeedList.size() > 0) {
            
            FeedItem profileItem = null;
            FeedItem sendFeedItem = null;
            
            // Because the walk goes backward, a later match overwrites an earlier one, so among
            // duplicates the item nearest the head is kept.
            for (int i = memFeedList.size() - 1; i >= 0; i --) {
                
                FeedItem feed = memFeedList.get(i);
                
                if (isProfileItem(feed)) {
                    
                    profileItem = feed;
                    memFeedList.remove(i);
                    
                } else if(isSendFeedItem(feed)) {
                    
                    sendFeedItem = feed;
                    memFeedList.remove(i);
                    
                }
            }
            
            // Everything else, including null entries, is dropped here before the saved items are
            // put back at slots 0 and 1.
            memFeedList.clear();
            
            if (profileItem != null) {
                memFeedList.add(PROFILE_INDEX, profileItem);
            }
            if (sendFeedItem != null) {
                memFeedList.add(SEND_FEED_INDEX, sendFeedItem);
            }
            
        }
    }
    
    // remove myself's successfully sent feeds with id < lastId
    public static void clearMyselfOlderMemFeeds(List<FeedItem> memFeedList, long lastId) {
        if (memFeedList != null && memFeedList.size() > 0) {
            for (int i = memFeedList.size() - 1; i >= 0; i --) {
                FeedItem feed = memFeedList.get(i);
                // Only items with state 0 and an id below lastId are removed; other states, nulls
                // and fixed-slot items stay.
                if (feed != null && !isNonFeedItem(feed)) {
                    
                    // 0: sent successfully
                    if (feed.isSuccess() == 0) {
                        if (feed.getId() < lastId) {
                            memFeedList.remove(i);
                        }
                    }
                }
            }
        }
    }
    
    // remove successfully sent feeds, keeping the profile and send feed items
    public static void clearSendSuccessFeeds(List<FeedItem> memFeedList) {
        if (memFeedList != null && memFeedList.size() > 0) {
            
            FeedItem profileItem = null;
            FeedItem sendFeedItem = null;
            
            List<FeedItem> newList = new ArrayList<FeedItem>();
            
            // Feeds are collected during a backward walk, so newList holds them in reverse of
            // their memFeedList order.
            for (int i = memFeedList.size() - 1; i >= 0; i --) {
                
                FeedItem feed = memFeedList.get(i);
                
                if (isProfileItem(feed)) {
                    
                    profileItem = feed;
                    memFeedList.remove(i);
                    
                } else if(isSendFeedItem(feed)) {
                    
                    sendFeedItem = feed;
                    memFeedList.remove(i);
                    
                } else if (feed != null) {
                    
                    // keep feeds whose send state is 1 or 2
                    if (feed.isSuccess() == 1
                            || feed.isSuccess() == 2) {
                        
                        newList.add(feed);
                        
                    }
                    
                }
            }
            
            // Null entries and items in any state other than 1 or 2 are dropped by this clear,
            // since they were never copied into newList.
            memFeedList.clear();
            
            if (profileItem != null) {
                memFeedList.add(PROFILE_INDEX, profileItem);
            }
            if (sendFeedItem != null) {
                memFeedList.add(SEND_FEED_INDEX, sendFeedItem);
            }
            if (newList.size() > 0) {
                // collected in reverse, add back in the original order
                for (int i = newList.size() - 1; i >= 0; i --) {
                    memFeedList.add(newList.get(i));
                }
            }
        }
    }
    
    public static void sortByFeedId(List<FeedItem> memFeedList) {
        // Expects the profile item at index 0 and the send-feed item at index 1, and the size
        // check guarantees index 1 exists. Example: profile, send, 3, 9, 5 ends as profile, send,
        // 9, 5, 3.
        if (memFeedList != null && memFeedList.size() > 0 && memFeedList.size() >= 2) {
            
            boolean profileIconToBeFound = false;
            boolean sendFeedIconToBeFound = false;
            
            FeedItem profileItem = memFeedList.get(PROFILE_INDEX);
            FeedItem sendFeedItem = memFeedList.get(SEND_FEED_INDEX);
            
            // The send-feed slot is removed before the profile slot because removing index 0 first
            // would shift the send-feed item down to index 0.
            if (isSendFeedItem(sendFeedItem)) {
                memFeedList.remove(SEND_FEED_INDEX);
            } else {
                sendFeedIconToBeFound = true;
                sendFeedItem = null;
            }
            
            if (isProfileItem(profileItem)) {
                memFeedList.remove(PROFILE_INDEX);
            } else {
                profileIconToBeFound = true;
                profileItem = null;
            }
            
            if (memFeedList.size() > 0) {
                
                // If either fixed item was not in its slot, the rest of the list is searched
                // backward, and the walk stops once both are found, so neither is sorted among the
                // feeds.
                if (profileIconToBeFound || sendFeedIconToBeFound) {
                    
                    for (int i = memFeedList.size() - 1; i >= 0; i --) {
                        
                        FeedItem feedItem = memFeedList.get(i);
                        
                        if(!profileIconToBeFound && !sendFeedIconToBeFound) {
                            break;
                        }
                        
                        if (isProfileItem(feedItem)) {
                            
                            profileItem = feedItem;
                            memFeedList.remove(i);
                            
                            profileIconToBeFound = false;
                            
                        }  else if (isSendFeedItem(feedItem)) {
                            
                            sendFeedItem = feedItem;
                            memFeedList.remove(i);
                            
                            sendFeedIconToBeFound = false;
                            
                        } 
                        
                    }
                    
                }
                
                // Only real feeds remain at this point, so the comparator orders them by
                // descending id.
                Collections.sort(memFeedList, new FeedComparator());
            }
            
            // The profile item is put back first so that the send-feed item lands at index 1 after
            // it.
            if (profileItem != null) {
                memFeedList.add(PROFILE_INDEX, profileItem);
            }
            
            if (sendFeedItem != null) {
                memFeedList.add(SEND_FEED_INDEX, sendFeedItem);
            }
        }
    }
    
    /**
     * Returns false for null, since both checks require a non-null item.
     */
    public static boolean isNonFeedItem(FeedItem item) {
        return isProfileItem(item) || isSendFeedItem(item);
    }
    
    // type 7: profile item
    public static boolean isProfileItem(FeedItem item) {
        boolean result = false;
        
        if (item != null && item.getType() == FeedItem.TYPE_PROFILE) {
            result = true;
        }
        return result;
    }
    
    // type 10: send feed item
    public static boolean isSendFeedItem(FeedItem item) {
        boolean result = false;
        
        if (item != null && item.getType() == FeedItem.TYPE_PROFILE_ADD) {
            result = true;
        }
        return result;
    }
    
    public static List<FeedItem> getSendingList() {
        // Recreates the list only if the field is null; otherwise every call returns the same
        // shared instance, which callers may modify.
        if (mSendingList == null) {
            mSendingList = new ArrayList<FeedItem>();
        }
        return mSendingList;
    }
    
    public static void clearSendingList() {
        if (mSendingList != null) {
            // Clears in place rather than replacing the list, so references from getSendingList
            // see the emptied list.
            mSendingList.clear();
        }
    }
}
