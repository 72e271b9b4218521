/*
 * Turns a new-comment push into a FeedComment. doRun reads extraInfo with org.json, filling the
 * comment text, ids, author and reply-target names, and floor numbers. When objInfo is present it
 * also fills a FeedItem describing the commented feed. Empty values and the literal text "null"
 * are treated as absent throughout. A null or empty message yields null, while a JSONException is
 * logged and the partly filled comment is still returned.
 */
package com.lenovo.vctl.weaverth.push2;

import android.text.TextUtils;
import android.util.Log;

import com.lenovo.vctl.weaverth.util.log.Logger2;
import com.lenovo.vctl.weaverth.model.BaseFeedItem;
import com.lenovo.vctl.weaverth.model.FeedComment;
import com.lenovo.vctl.weaverth.model.FeedItem;
import com.lenovo.vctl.weaverth.model.UpdateVersion;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Push task for adding feed comment.
 */
public class PushAddCommentTask extends IPushTask<Object> {

	public PushAddCommentTask(String pushMessage) {
		super(pushMessage);
		version = new UpdateVersion();
	}

	@Override
	protected Object doRun() {
		FeedComment comment = new FeedComment();
		if (mPushMessage == null || mPushMessage.equals("")) {
			Logger2.warn(TAG, "Get contacts info error!");
			comment = null;
        } else {
			try {
				// parse the message, extract the comment information
				JSONObject pushObj = new JSONObject(mPushMessage);
				// extraInfo is required: when it is missing, optJSONObject returns null and the
				// next call throws a NullPointerException, which is not a JSONException and is
				// caught only by run().
				JSONObject mainObj = pushObj.optJSONObject("extraInfo");
				// create the comment
				String content = mainObj.optString("content", "");
				if (!"null".equals(content) && !TextUtils.isEmpty(content)) {
					comment.setContent(content);
				}
				comment.setCommentId(mainObj.optLong("id"));
				comment.setCreateAt(mainObj.optLong("createAt"));
				// The display name falls back from aliasName to realName to the numeric userId;
				// with all three missing it becomes "0", since optLong returns 0 for an absent
				// key.
				String realName = mainObj.optString("aliasName", "");
				if (TextUtils.isEmpty(realName) || "null".equals(realName)) {
					realName = mainObj.optString("realName", null);
					if (TextUtils.isEmpty(realName) || "null".equals(realName)) {
						realName = String.valueOf(mainObj.optLong("userId"));
					}
				}
				comment.setRealName(realName);
				String floor = mainObj.optString("rows", "");
				String toFloor = mainObj.optString("toRows", "");
				if (!TextUtils.isEmpty(floor) && !"null".equals(floor)) {
					// rows goes through Float so decimal text is accepted and truncated, e.g.
					// "2.5" gives floor 2; non-numeric text throws NumberFormatException, which
					// the JSONException catch does not handle.
					comment.setFloor(Float.valueOf(floor).intValue());
				}

				String bAlias = mainObj.optString("bAlias", "");
				if(!TextUtils.isEmpty(bAlias) && !"null".equals(bAlias)){
					comment.setBalias(Integer.valueOf(bAlias));
				}
				String bAliasName = mainObj.optString("bAliasName", "");
				if(!TextUtils.isEmpty(bAliasName) && !"null".equals(bAliasName)){
					comment.setAliasName(bAliasName);
				}

				if (!TextUtils.isEmpty(toFloor) && !"null".equals(toFloor)) {
					// toRows is parsed through Float as well, so "3.0" becomes floor 3.
					comment.setToFloor(Float.valueOf(toFloor).intValue());
				}
				comment.setUserid(mainObj.optLong("userId"));
				comment.setUserImgUrl(mainObj.optString("picUrl", ""));
				// The reply target's display name falls back from toAliasName to toRealName to the
				// raw toUser text. The numeric toUserid is set only when toUser itself is
				// non-empty and not "null".
				String myName = mainObj.optString("toUser", "");
                String myAliasName = mainObj.optString("toAliasName", "");
                if(TextUtils.isEmpty(myAliasName) || "null".equals(myAliasName)){
                    myAliasName = mainObj.optString("toRealName", "");
                    if(TextUtils.isEmpty(myAliasName) || "null".equals(myAliasName)) {
                        myAliasName = myName;
                    }
                }
				comment.setToUserRealName(myAliasName);
				if (!"null".equals(myName) && !TextUtils.isEmpty(myName)) {
					comment.setToUserid(mainObj.optLong("toUser"));
				}
				comment.setObjectId(mainObj.optLong("objectId"));
				comment.setTid(mainObj.optString("tid", null));
				int type = mainObj.optInt("type");
				comment.setCategory(type);
				JSONObject objInfoJson = mainObj.optJSONObject("objInfo");
				if (null != objInfoJson) {// create feed info
					FeedItem item = new FeedItem();
					comment.setFeedItem(item);
					String picUrl = objInfoJson.optString("picUrl", "");
					if (!"null".equals(picUrl) && !TextUtils.isEmpty(picUrl)) {
						comment.setContentImgUrl(picUrl);
					}
					int feedType = objInfoJson.optInt("type");
					item.setId(objInfoJson.optLong("id"));
					item.setObjectId(objInfoJson.optLong("objectId"));
					item.setUserId(objInfoJson.optLong("userId"));
					item.setType(feedType);

					// Extra feed detail is copied only for anonymous-feed comments. Image feeds
					// split content on commas, so "a.jpg,b.jpg" gives a two-item picture list.
					// Video feeds use picUrl as the single picture and content as the video URL.
					if (type == BaseFeedItem.CATEGORY_ANON_FEED) {
						if (feedType == BaseFeedItem.TYPE_IMG) {
							String pics =
									objInfoJson.optString("content");
							if (pics != null && !pics.isEmpty()) {
								String[] urs = pics.split(",");
								List<String> picUrls =
										new ArrayList<String>();
								for (int j = 0; j < urs.length; j++) {
									picUrls.add(urs[j]);
								}
								item.setPicUrl(picUrls);
							}
							item.setContent(objInfoJson.optString("extraContent"));
							item.setRatio(objInfoJson.optString("ratioAll"));
						} else if (feedType == BaseFeedItem.TYPE_VIDEO) {
							List<String> picUrls = new ArrayList<String>();
							picUrls.add(objInfoJson.optString("picUrl"));
							item.setPicUrl(picUrls);
							item.setVideoUrl(objInfoJson.optString("content"));
							item.setContent(objInfoJson.optString("extraContent"));
							item.setRatio(objInfoJson.optString("ratioAll"));
						}
						item.setAliasName(objInfoJson.optString("aliasName"));
						item.setBalias(objInfoJson.optInt("bAlias"));
						item.setCreateAt(objInfoJson.optLong("createAt"));
					}


					comment.setFeedType(feedType);
					// Text-feed content is copied to both the comment and the FeedItem, whatever
					// the comment's category.
					if (feedType == BaseFeedItem.TYPE_TEXT) {
						String feedContent = objInfoJson.optString("content", "");
						if (!"null".equals(feedContent) && !TextUtils.isEmpty(feedContent)) {
							comment.setFeedContent(feedContent);
							item.setContent(feedContent);
						}
					}
					// setId takes the feed's id from objInfo, separate from the comment's own id
					// stored through setCommentId.
					comment.setId(objInfoJson.optLong("id"));
					comment.setFeedDelType(objInfoJson.optInt("delType"));
				}
			} catch (JSONException e) {
				Log.e("TAG", e.toString());
			}
		}

		return comment;
	}
}
