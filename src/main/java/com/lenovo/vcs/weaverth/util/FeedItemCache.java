/*
 * Keeps one static list of feed items for the whole process; clearFeedItems empties it in place.
 */
package com.lenovo.vcs.weaverth.util;

import com.lenovo.vctl.weaverth.model.FeedItem;

import java.util.ArrayList;
import java.util.List;

public class FeedItemCache {

	private static List<FeedItem> feedItems = new ArrayList<FeedItem>();

	public static void clearFeedItems() {
		if (feedItems != null) {
			feedItems.clear();
		}
	}
}
