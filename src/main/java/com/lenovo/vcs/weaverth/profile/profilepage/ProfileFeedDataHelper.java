/*
 * Feed data helper for the profile page, built on BaseFeedDataHelper, that tracks feeds still
 * being sent in a list shared through FeedsUtil. New feeds join that list and are inserted into
 * getData(). When the server assigns a feed id, the entry leaves the list and the stored profile
 * feed row is updated by its tid. Delete and resend requests go through a ProfileActivity, which
 * setProfileactivity must supply before resendVideoFeed is used.
 */
package com.lenovo.vcs.weaverth.profile.profilepage;

import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.feed.BaseFeedDataHelper;
import com.lenovo.vcs.weaverth.feed.BaseFeedViewHelper;
import com.lenovo.vcs.weaverth.feed.FeedListAdapter;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vcs.weaverth.profile.db.ProfileFeedDbService;
import com.lenovo.vcs.weaverth.util.FeedsUtil;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.model.FeedItem;

import java.util.Iterator;
import java.util.List;

public class ProfileFeedDataHelper extends BaseFeedDataHelper {

    @Override
    protected int getFrom() {
        return 19;
    }

    public void setProfileactivity(ProfileActivity profileactivity) {
        this.profileactivity = profileactivity;
    }

    private ProfileActivity profileactivity;

    public ProfileFeedDataHelper(BaseFeedViewHelper activity, YouyueAbstratActivity context, FeedListAdapter adapter) {
        super(activity, context, adapter);
    }
    
    protected void addNewFeed(FeedItem item) {
        if (item != null) {
            List<FeedItem> feeds = this.getSendingList();
            feeds.add(item);
            item.setIsSucess(2);
            // Inserting at index 2 needs getData() to hold at least two items; otherwise List.add
            // throws IndexOutOfBoundsException.
            this.getData().add(2, item);
        }
        
    }
    
    public List<FeedItem> getSendingList() {
        return FeedsUtil.getSendingList();
    }

    @Override
    protected void updateFeedId(String tid, long feedId) {
        removeFromSendingList(tid);
        AccountDetailInfo account = new AccountServiceImpl(mContext).getCurrentAccount();
        // With no current account, the user id passed is null.
        new ProfileFeedDbService(mContext).updateFeedIdByTid(account == null ? null : account.getUserId(), feedId, tid);
    }
    
    private void removeFromSendingList(String tid) {
        List<FeedItem> feedlist = getSendingList();
        if (feedlist == null) {
            return;
        }
        Iterator<FeedItem> item = feedlist.iterator();
        if (item == null) {
            return;
        }
        FeedItem feed = null;
        while (item.hasNext()) {
            feed = item.next();
            // Only the first feed with a matching tid is removed; a null tid matches nothing.
            if (tid != null && tid.equals(feed.getTid())) {
                feedlist.remove(feed);
                // Returning right after the removal keeps the iterator from being advanced over a
                // list changed behind it, which standard lists report with
                // ConcurrentModificationException.
                return;
            }
        }
    }
    
    protected void removeFromNotSendListWhenFail(FeedItem item) {
        List<FeedItem> feedlist = getSendingList();
        if (feedlist == null || feedlist.isEmpty()) {
            return;
        }
            
        if (item == null) {
            return;
        }   
        
        // Removal uses the item's equals, not its tid.
        feedlist.remove(item);
    }

    @Override
    public void deleteVideoFeed(FeedItem feedItem, boolean isSendFailed, int position) {
        // Without a ProfileActivity the delete request is ignored.
        if (profileactivity != null) {
            profileactivity.deleteVideoFeed(feedItem, isSendFailed, position);            
        }
    }
    
    @Override
    public void resendVideoFeed(FeedItem feedItem) {
        // profileactivity must be set before this call; the resend only happens when
        // showNetWorkStatus returns true.
        boolean isOpen = profileactivity.showNetWorkStatus();
        if (isOpen) {
            super.resendVideoFeed(feedItem);
        }
    }

}
