package com.lenovo.vcs.weaverth.feed;

/**
 * Message codes for feed actions. Every value must stay unique, 1 to 26, because handlers switch
 * on them.
 */
public class ActionConstants {
	//notify main thread to refresh the list, mainly in pull from the server
	public static final int ACTION_REFRESH_FEED_LIST = 1;
	
	//notify main thread to load_more feed list
	public static final int ACTION_GET_MORE_FEED = 2;

	//notify main thread to publish feed to FS
	public static final int ACTION_PUBLISH_FEED = 3;
	
	//main thread get feed list from DB
	public static final int ACTION_GET_FEEDS_FROM_DB = 4;
	
	//notify main thread to delete feed
	public static final int ACTION_DELETE__FEED = 5;
	
	//notify main thread to get new friends from FS
	public static final int ACTION_GET_NEW_FRIENDS = 6;
	
	//notify new friend button that the user has seen the new friends
	public static final int ACTION_KNOW_NEW_FRIENDS = 7;
	
	//notify feed adapter to update user's new praise
	public static final int ACTION_UPDATE_USERPRAISE = 8;
	
	//notify main thread to transmit the FeedItem
	public static final int ACTION_TANSMIT_FEED = 9;
	
	//notify main thread to delete the feed sent failed
	public static final int ACTION_DELETE_SEND_FAILED_FEED = 10;
	
	//notify main thread to publish the comment to FS
	public static final int ACTION_PUBLISH_FEED_COMMENT = 11;
	
	//handle the comment response push
	public static final int ACTION_HANDLE_COMMENT_PUSH = 12;
	
	//notify feed adapter to refresh progress bar of certain item
	public static final int ACTION_UPDATE_PROGRESS = 13;
	
	//notify feed adapter to rearrange the list of feed items
	public static final int ACTION_REFRESH_ADAPTER = 14; 
	
	//notify main thread to get detail feed info
	public static final int ACTION_GET_DETAIL_FEED = 15; 
	
	//notify main thread to get comments of the feed
	public static final int ACTION_GET_DETAIL_FEED_COMMENT = 16;
	
	//notify main thread to cancel praise
	public static final int ACTION_CANCEL_PRAISE = 17;
	
	//publish text feed
	public static final int ACTION_PUBLISH_TEXT_FEED = 18;
	
	//publish feed from feed window
	public static final int ACTION_PUBLISH_FROM_FEED = 19;
	
	//publish feed from profile window
	public static final int ACTION_PUBLISH_FROM_PROFILE = 20;
	
	//delete comment from detail window
	public static final int ACTION_DELETE_DETAIL_COMMENT = 21;
	
	//get comment count
	public static final int ACTION_GET_COMMENT_COUNT = 22;
	
	//publish pic feed
	public static final int ACTION_PUBLISH_PIC_FEED = 23;
	
	//publish anony feed from feed window
	public static final int ACTION_PUBLISH_ANONY_FEED_FROM_FEED = 24;
	
	//publish anony feed from profile window
	public static final int ACTION_PUBLISH_ANONY_FEED_FROM_PROFILE = 25;
	
	//refresh the list
	public static final int ACTION_REFRESH_LIST = 26;
	
}
