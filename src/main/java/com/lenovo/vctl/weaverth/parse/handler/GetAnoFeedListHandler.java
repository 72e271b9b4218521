/*
 * Streams a feed-list JSON response through Gson's JsonReader and turns each object of its "chats"
 * array into a FeedItem. getDataList walks the top-level object, records the error fields and a
 * "firstNumber" value, and fills each FeedItem key by key. "extraCon" values of forward and
 * show-share items are handed to parseForward or parseMomShowInfo, and bulletin items are passed
 * to convert once all their keys are read. After the array, the id of the last chat read is
 * written to one of two SharedPreferences files chosen by mType.
 */
package com.lenovo.vctl.weaverth.parse.handler;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.lenovo.vctl.weaverth.util.log.Logger2;
import com.lenovo.vctl.weaverth.model.BaseFeedItem;
import com.lenovo.vctl.weaverth.model.BulletinInfo;
import com.lenovo.vctl.weaverth.model.FeedItem;
import com.lenovo.vctl.weaverth.model.ShowInfoItem;
import com.lenovo.vctl.weaverth.parse.task.GetFeedListTask;

import java.io.StringReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetAnoFeedListHandler extends IJsonHandler<FeedItem> {
    private static final String TAG = "GetFeedListHandler";
    /**
     * Static, so every instance shares it; within this class it is written only while parsing a
     * TYPE_RANDOM response, and getmRandomFirstNumber reads it back.
     */
    public static long mRandomFirstNumber = 0;

    private String mUserId;
    private int mType;
    /**
     * Counter passed through every super.isDead call during one parse; getDataList resets it to 0
     * before reading.
     */
    private int mCount;

    public GetAnoFeedListHandler(Context context, String url, String userId, int type) {
        super(context, url);
        mUserId = userId;
        mType = type;
    }

    /**
     * Returns null for null, empty or malformed JSON. Missing "id" or "objid" default to "-1",
     * which parses to -1, but a non-numeric id throws NumberFormatException, which is not caught
     * here because only JSONException is. The picture list always holds exactly one entry, which
     * is "" when "pic" is absent.
     */
    public static FeedItem parseForward(String info) {
        Log.d(TAG, "parseForward = " + info);
        if (info == null || info.isEmpty()) {
            return null;
        }
        FeedItem forwardItem = null;
        try {
            JSONObject item = new JSONObject(info);
            forwardItem = new FeedItem();
            forwardItem.setType(item.optInt("type", 0));
            forwardItem.setId(Long.parseLong(item.optString("id", "-1")));
            forwardItem.setContent(item.optString("content", ""));
            List<String> picUrlArray = new ArrayList<String>();
            picUrlArray.add(item.optString("pic", ""));
            forwardItem.setPicUrl(picUrlArray);
            forwardItem.setRatio(item.optString("ratio", ""));
            forwardItem.setObjectId(Long.parseLong(item.optString("objid", "-1")));
        } catch (JSONException e) {
            Log.e(TAG, "parseForward: " + e);
            forwardItem = null;
        }
        return forwardItem;
    }

    /**
     * Same contract as parseForward, except that ids stay strings, so nothing here can throw
     * NumberFormatException. praise and flower fall back to 0 through optInt.
     */
    public static ShowInfoItem parseMomShowInfo(String info) {
        Log.d(TAG, "parseMomShowInfo = " + info);
        if (info == null || info.isEmpty()) {
            return null;
        }
        ShowInfoItem showInfoItem = null;
        try {
            JSONObject info_json = new JSONObject(info);
            showInfoItem = new ShowInfoItem();
            showInfoItem.pic = info_json.optString("pic", "");
            showInfoItem.id = info_json.optString("id", "-1");
            showInfoItem.objid = info_json.optString("objid", "-1");
            showInfoItem.content = info_json.optString("content", "");
            showInfoItem.portrait = info_json.optString("portrait", "");
            showInfoItem.username = info_json.optString("username", "");
            showInfoItem.userid = info_json.optString("userid", "");
            showInfoItem.praise = info_json.optInt("praise");
            showInfoItem.flower = info_json.optInt("flower");
        } catch (JSONException e) {
            Log.e(TAG, "parseMomShowInfo: " + e);
            showInfoItem = null;
        }
        return showInfoItem;
    }

    /**
     * Turns a bulletin item's JSON content into a BulletinInfo attached to that item. A null item,
     * or null or empty content, leaves it untouched. The id and object id are remapped through
     * BulletinInfo.convertIdToBull before the content is parsed, so they change even when the
     * content turns out not to be valid JSON; in that case the stack trace is printed and no
     * BulletinInfo is set.
     */
    public void convert(FeedItem contactFeed) {
        Log.d(TAG, "convert contactFeed " + contactFeed);
        String content = null;
        if (null == contactFeed || null == contactFeed.getContent()
                || contactFeed.getContent().isEmpty()) {
            Log.e(TAG, "convert content error " + contactFeed);
            return;
        }
        contactFeed.setObjectId(BulletinInfo.convertIdToBull(contactFeed.getObjectId()));
        contactFeed.setId(BulletinInfo.convertIdToBull(contactFeed.getId()));
        content = contactFeed.getContent();
        try {
            JSONObject object = new JSONObject(content);
            int id = object.optInt("id", -1);
            String pic = object.optString("pic", "");
            String page = object.optString("page", "");
            int status = object.optInt("status", -1);
            int client = object.optInt("client", -1);
            String title = object.optString("title", "");
            String button = object.optString("button", "");
            String bulletinContent = object.optString("content", "");
            long createAt = object.optLong("createAt", -1);
            int needLogin = object.optInt("needLogin", 0);
            // No fallback is passed here, so org.json's optString yields an empty string when the
            // key is absent.
            String countryCode = object.optString("countryCode");

            // These defaults (type -1, empty page URL, null map, empty extras JSON) are what
            // BulletinInfo receives when "page" is missing or empty.
            int type = -1;
            String pageUrl = "";
            Map<String, Object> extraMap = null;
            String extralist = "";
            if (null != page && !page.isEmpty()) {
                // "page" is read with optString, so it may arrive as JSON text inside a string; if
                // it is a nested object instead, optString returns that object's JSON text, which
                // parses here just the same.
                JSONObject pageObject = new JSONObject(page);
                type = pageObject.optInt("type", -1);
                pageUrl = pageObject.optString("url", "");
                // extralist keeps the raw JSON text, while extraMap copies each top-level key with
                // its value as org.json holds it, so nested objects stay JSONObject instances.
                JSONObject extraObj = pageObject.optJSONObject("extralist");
                if (extraObj != null) {
                    extralist = extraObj.toString();
                }
                if (null != extraObj) {
                    extraMap = new HashMap<String, Object>();
                    Iterator<String> it = extraObj.keys();
                    while (it.hasNext()) {
                        String extraKey = it.next();
                        extraMap.put(extraKey, extraObj.opt(extraKey));
                    }
                }
            }

            BulletinInfo bulletinInfo = new BulletinInfo();
            bulletinInfo.setId(id);
            bulletinInfo.setType(type);
            bulletinInfo.setPicUrl(pic);
            bulletinInfo.setPageUrl(pageUrl);
            bulletinInfo.setTitle(title);
            bulletinInfo.setButton(button);
            bulletinInfo.setContent(bulletinContent);
            bulletinInfo.setExtraMap(extraMap);
            bulletinInfo.setNeedLogin(needLogin);
            bulletinInfo.setCountryCode(countryCode);
            bulletinInfo.setExtraMapJson(extralist);
            contactFeed.setBulletinInfo(bulletinInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns null for null or empty data. Otherwise it resets mCount, starts a new result list,
     * and walks the top-level object. Top-level keys are matched case-insensitively, keys inside a
     * chat case-sensitively, and unknown keys are skipped with skipValue. An IOException from the
     * reader propagates after the reader is closed in finally.
     */
    @Override
    public List<FeedItem> getDataList(String data) throws IOException {
        if (null != data && !data.equals("")) {
            mCount = 0;
            mResultClouds = new ArrayList<FeedItem>();

            JsonReader reader = null;
            try {
                reader = new JsonReader(new StringReader(data));
                reader.beginObject();
                while (reader.hasNext()) {
                    // The value returned by super.isDead is stored back in mCount, and the loop
                    // stops once it is zero or less; the nested loops below use the same guard.
                    if (0 >= (mCount = super.isDead(mCount))) {
                        break;
                    }
                    String key = reader.nextName();
                    if (null == key)
                        continue;
                    if (key.equalsIgnoreCase("error_code") && JsonToken.NULL != reader.peek()) {
                        mErrorCode = reader.nextString();
                        Logger2.e(TAG, "Error code: " + mErrorCode);
                    } else if (key.equalsIgnoreCase("error_info") && JsonToken.NULL != reader.peek()) {
                        mErrorInfo = reader.nextString();
                        Logger2.e(TAG, "Error info: " + mErrorInfo);
                    } else if (key.equalsIgnoreCase("firstNumber") && JsonToken.NULL != reader.peek()) {
                        long number = reader.nextLong();
                        if (mType == GetFeedListTask.TYPE_RANDOM) {
                            mRandomFirstNumber = number;
                        }
                    } else if ("chats".equals(key) && JsonToken.NULL != reader.peek()) {
                        // Holds the id of the last chat with a non-empty id; it stays -1 when
                        // there was none, which skips the preference write after the array.
                        long lastUserId = -1;
                        reader.beginArray();
                        while (reader.hasNext()) {
                            if (0 >= (mCount = super.isDead(mCount))) {
                                break;
                            }
                            reader.beginObject();
                            // Each chat object yields one FeedItem, which is added to the results
                            // even if none of its keys matched.
                            FeedItem feedItem = new FeedItem();
                            while (reader.hasNext()) {
                                if (0 >= (mCount = super.isDead(mCount))) {
                                    break;
                                }
                                String _key = reader.nextName();
                                if (null == _key)
                                    continue;
                                if ("id".equals(_key) && JsonToken.NULL != reader.peek()) {
                                    String id = reader.nextString();
                                    if (!TextUtils.isEmpty(id)) {
                                        // A non-numeric id throws NumberFormatException, which
                                        // this method does not catch.
                                        lastUserId = Long.valueOf(id);
                                        feedItem.setId(Long.valueOf(id));
                                        feedItem.setObjectId(Long
                                                .valueOf(id));
                                    }
                                } else if ("fromUser".equals(_key) && JsonToken.NULL != reader.peek()) {
                                    String fromUserId = reader.nextString();
                                    // sendByMe is set to 1 only when the sender matches this
                                    // handler's user id; otherwise it keeps FeedItem's default.
                                    if (mUserId != null && mUserId.equals(fromUserId)) {
                                        feedItem.setSendByMe(1);
                                    }
                                    // An empty sender id is skipped; a non-numeric one throws
                                    // NumberFormatException.
                                    if (!TextUtils.isEmpty(fromUserId)) {
                                        feedItem.setUserId(Long
                                                .valueOf(fromUserId));
                                    }
                                } else if ("type".equals(_key) && JsonToken.NULL != reader.peek()) {
                                    String type = reader.nextString();
                                    if (!TextUtils.isEmpty(type)) {
                                        feedItem.setType(Integer
                                                .valueOf(type));
                                    }
                                } else if ("ratio".equals(_key) && JsonToken.NULL != reader.peek()) {
                                    feedItem.setRatio(reader.nextString());
                                } else if ("tid".equals(_key) && JsonToken.NULL != reader.peek()) {
                                    feedItem.setTid(reader.nextString());
                                } else if ("pic".equals(_key) && JsonToken.NULL != reader.peek()) {
                                    List<String> picUrlArray = new ArrayList<String>();
                                    picUrlArray.add(reader.nextString());
                                    feedItem.setPicUrl(picUrlArray);
                                } else if ("createAt".equals(_key) && JsonToken.NULL != reader.peek()) {
                                    feedItem.setCreateAt(reader.nextLong());
                                } else if ("content".equals(_key) && JsonToken.NULL != reader.peek()) {
                                    // How "content" is stored depends on the type already read, so
                                    // "type" must come before "content" in the chat object. Text,
                                    // bulletin, forward and show-share items keep it as text;
                                    // every other type stores it as the video URL.
                                    int type = feedItem.getType();
                                    if (type == BaseFeedItem.TYPE_TEXT || type == BaseFeedItem.TYPE_BULLETIN
                                            || type == BaseFeedItem.TYPE_FORWARD || type == BaseFeedItem.TYPE_MOMSHOW_SHARE) {
                                        feedItem.setContent(reader.nextString());
                                    } else {
                                        feedItem.setVideoUrl(reader.nextString());
                                    }
                                } else if ("extraCon".equals(_key) && JsonToken.NULL != reader.peek()) {
                                    // Also depends on "type" coming first. Forward items get a
                                    // nested FeedItem and show-share items a ShowInfoItem, and
                                    // text and bulletin items skip the value. Any other type
                                    // stores it as content, so a video item ends up with its video
                                    // URL from "content" and its content from "extraCon".
                                    if (feedItem.getType() == BaseFeedItem.TYPE_TEXT
                                            || feedItem.getType() == BaseFeedItem.TYPE_BULLETIN
                                            || feedItem.getType() == BaseFeedItem.TYPE_FORWARD
                                            || feedItem.getType() == BaseFeedItem.TYPE_MOMSHOW_SHARE) {
                                        if (feedItem.getType() == BaseFeedItem.TYPE_FORWARD) {
                                            FeedItem item = parseForward(reader.nextString());
                                            feedItem.setForwardFeed(item);
                                        } else if (feedItem.getType() == BaseFeedItem.TYPE_MOMSHOW_SHARE) {
                                            ShowInfoItem item = parseMomShowInfo(reader.nextString());
                                            feedItem.setShowinfo(item);
                                        } else {
                                            reader.skipValue();
                                        }
                                    } else {
                                        feedItem.setContent(reader.nextString());
                                    }
                                } else if ("spec".equals(_key) && JsonToken.NULL != reader.peek()) {
                                    feedItem.setSpec(reader.nextString());
                                } else if ("fsize".equals(_key) && JsonToken.NULL != reader.peek()) {
                                    // A non-numeric size such as "12a" falls back to 0; an empty
                                    // string leaves the default untouched.
                                    String fsize = reader.nextString();
                                    if (!TextUtils.isEmpty(fsize)) {
                                        try {
                                            feedItem.setVideoSize(Integer
                                                    .valueOf(fsize));
                                        } catch (NumberFormatException e) {
                                            feedItem.setVideoSize(0);
                                        }
                                    }
                                } else if ("picUrlArray".equals(_key) && JsonToken.NULL != reader.peek()) {
                                    List<String> picUrlArray = new ArrayList<String>();
                                    reader.beginArray();
                                    while (reader.hasNext()) {
                                        if (0 >= (mCount = super.isDead(mCount))) {
                                            break;
                                        }
                                        picUrlArray.add(reader.nextString());
                                    }
                                    feedItem.setPicUrl(picUrlArray);
                                    reader.endArray();
                                } else if ("picAll".equals(_key) && JsonToken.NULL != reader.peek()) {
                                    String picAllArray = reader.nextString();
                                    if (picAllArray != null
                                            && !picAllArray.isEmpty()) {
                                        // String.split drops trailing empty strings, so
                                        // "a.jpg,b.jpg" gives two entries and "a.jpg," gives one.
                                        String[] ary = picAllArray.split(",");
                                        List<String> list = new ArrayList<String>();
                                        for (int i = 0; i < ary.length; i++) {
                                            list.add(ary[i]);
                                        }
                                        feedItem.setPicUrl(list);
                                    }
                                } else if ("bAlias".equals(_key) && JsonToken.NULL != reader.peek()) {
                                    String bAlias = reader.nextString();
                                    if (!TextUtils.isEmpty(bAlias)) {
                                        // Unlike fsize, a non-numeric alias is not caught and
                                        // throws NumberFormatException.
                                        feedItem.setBalias(Integer
                                                .valueOf(bAlias));
                                    }
                                } else if ("aliasName".equals(_key) && JsonToken.NULL != reader.peek()) {
                                    feedItem.setAliasName(reader.nextString());
                                } else if ("delType".equals(_key) && JsonToken.NULL != reader.peek()) {
                                    String delType = reader.nextString();
                                    // An empty delType is stored as 0 rather than being left at
                                    // the default.
                                    if (TextUtils.isEmpty(delType)) {
                                        feedItem.setDelType(0);
                                    } else {
                                        feedItem.setDelType(Integer
                                                .valueOf(delType));
                                    }
                                } else if ("allowGender".equals(_key) && JsonToken.NULL != reader.peek()) {
                                    // Only the exact value "0" is recorded; any other gender value
                                    // leaves FeedItem's default.
                                    String gender = reader.nextString();
                                    if (!TextUtils.isEmpty(gender)) {
                                        if (gender.equals("0")) {
                                            feedItem.setAllowGender("0");
                                        }
                                    }
                                } else {
                                    reader.skipValue();
                                }
                            }
                            // Runs after all of the chat's keys are read, so convert sees the
                            // final content and ids, and the remapped ids are the ones stored.
                            if (feedItem.getType() == BaseFeedItem.TYPE_BULLETIN) {
                                convert(feedItem);
                            }
                            mResultClouds.add(feedItem);
                            reader.endObject();
                        }
                        reader.endArray();
                        // Only TYPE_ANONY_FROM_FEED and TYPE_ANONY_FROM_PROFILE persist
                        // lastUserId, each in its own preference file under "last_user_id"; other
                        // types write nothing. apply() commits in the background.
                        if (lastUserId != -1) {
                            if (mType == GetFeedListTask.TYPE_ANONY_FROM_FEED) {
                                SharedPreferences.Editor editSharePre = getContext().getSharedPreferences(
                                        "anony_feed_preference", Context.MODE_PRIVATE)
                                        .edit();
                                editSharePre.putLong("last_user_id", lastUserId);
                                editSharePre.apply();
                            } else if (mType == GetFeedListTask.TYPE_ANONY_FROM_PROFILE) {
                                SharedPreferences.Editor editSharePre = getContext().getSharedPreferences(
                                        "anony_profile_feed_preference", Context.MODE_PRIVATE)
                                        .edit();
                                editSharePre.putLong("last_user_id", lastUserId);
                                editSharePre.apply();
                            }
                        }
                    } else {
                        reader.skipValue();
                    }
                }
                reader.endObject();
            } finally {
                if (null != reader) {
                    reader.close();
                }
            }
            // The caller receives whatever the superclass returns for this data, not mResultClouds
            // directly.
            return super.getDataList(data);
        } else {
            Logger2.e(TAG, "Get getFeedList error!");
            return null;
        }
    }

    /**
     * Return the params and URL held by the superclass unchanged.
     */
    @Override
    public Map<String, Object> getParams() {
        return mParams;
    }

    @Override
    public String getUrl() {
        return mUrl;
    }

    /**
     * Reads the static field, so it returns the value from the latest random-type parse by any
     * instance, not necessarily this one.
     */
    public long getmRandomFirstNumber() {
        return mRandomFirstNumber;
    }

}
