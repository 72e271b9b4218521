/*
 * Parses the JSON response for a single feed detail into one FeedItem and, for bulletin items,
 * expands the item's content text into a BulletinInfo. getDataList streams the top-level object
 * with JsonReader and fills one FeedItem from the obj object. It then calls convert when the final
 * type is TYPE_BULLETIN and adds the item to the inherited mResultClouds. Some obj fields are
 * routed by the type already read from the same object, so key order in the response changes the
 * outcome. Forward and mom-show extras are handed to static parsers on GetAnoFeedListHandler, and
 * each loop condition calls isDead with the shared mCount before getLoopStatus is checked at the
 * end.
 */
package com.lenovo.vctl.weaverth.parse.handler;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.lenovo.vctl.weaverth.util.log.Logger2;
import com.lenovo.vctl.weaverth.model.BaseFeedItem;
import com.lenovo.vctl.weaverth.model.BulletinInfo;
import com.lenovo.vctl.weaverth.model.FeedItem;

import java.io.StringReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetDetailAnoFeedHandler extends IJsonHandler<FeedItem> {
    private static final String TAG = "GetDetailAnoFeedHandler";

    private int mCount;
    private String mUserId;

    /**
     * userId is kept only to compare against each fromUser value while parsing.
     */
    public GetDetailAnoFeedHandler(Context context, String url, String userId) {
        super(context, url);
        mUserId = userId;
    }

    /**
     * Reads the feed's content as a JSON object and attaches a BulletinInfo built from it. Null or
     * empty content, or content that is not valid JSON, leaves the feed without bulletin info;
     * only the invalid-JSON case prints a stack trace. Missing keys fall back to the defaults
     * given to the opt calls, such as id -1 and needLogin 0.
     */
    public void convert(FeedItem contactFeed) {
        Log.d(TAG, "convert contactFeed " + contactFeed);
        if (contactFeed == null || contactFeed.getContent() == null
                || contactFeed.getContent().isEmpty()) {
            Log.e(TAG, "convert content error " + contactFeed);
            return;
        }
        String contents = contactFeed.getContent();
        try {
            JSONObject json = new JSONObject(contents);
            int id = json.optInt("id", -1);
            String pic = json.optString("pic", "");
            String page = json.optString("page", "");
            int status = json.optInt("status", -1);
            int client = json.optInt("client", -1);
            String title = json.optString("title", "");
            String button = json.optString("button", "");
            String content = json.optString("content", "");
            long createAt = json.optLong("createAt", -1);
            int needLogin = json.optInt("needLogin", 0);
            // optString without a fallback yields an empty string when countryCode is absent.
            String countryCode = json.optString("countryCode");
            int type = -1;
            String jumpUrl = "";
            String extraMapJson = "";
            Map<String, Object> extraMap = null;
            // page is itself a JSON string nested inside the content. Its type, url and extralist
            // fill the bulletin's type, page url and extra data. If page is missing or empty, type
            // stays -1 and the url stays empty; if page is not valid JSON, the JSONException skips
            // setBulletinInfo entirely.
            if(page != null && !page.isEmpty()) {
                JSONObject pageJson = new JSONObject(page);
                type = pageJson.optInt("type", -1);
                jumpUrl = pageJson.optString("url", "");
                // extralist is kept in two forms: its raw JSON text in extraMapJson and a
                // key-to-value map. Values come from opt, so nested objects or arrays stay as
                // JSONObject or JSONArray instances. Without an extralist the map stays null and
                // the text stays empty.
                JSONObject extraList = pageJson.optJSONObject("extralist");
                if(extraList != null) {
                    extraMapJson = extraList.toString();
                    extraMap = new HashMap<String, Object>();
                    Iterator<String> iter = extraList.keys();
                    while(iter.hasNext()) {
                        String key = iter.next();
                        Object value = extraList.opt(key);
                        extraMap.put(key, value);
                    }
                }
            }
            BulletinInfo info = new BulletinInfo();
            info.setId(id);
            info.setType(type);
            info.setPicUrl(pic);
            info.setPageUrl(jumpUrl);
            info.setTitle(title);
            info.setButton(button);
            info.setContent(content);
            info.setExtraMap(extraMap);
            info.setNeedLogin(needLogin);
            info.setCountryCode(countryCode);
            info.setExtraMapJson(extraMapJson);
            contactFeed.setBulletinInfo(info);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public List<FeedItem> getDataList(String json) throws IOException {
        List<FeedItem> value = null;
        if (json != null && !json.equals(""))
        {
            mCount = 0;
            mResultClouds = new ArrayList<FeedItem>();
            JsonReader reader = null;
            try
            {
                reader = new JsonReader(new StringReader(json));
                reader.beginObject();
                // One item is created before the loop and filled only from obj. It reaches
                // mResultClouds only when an obj key with a non-null value is present, so a
                // response without obj leaves the list empty.
                FeedItem item = new FeedItem();
                while (reader.hasNext() && ((mCount = super.isDead(mCount))>0))
                {
                    String name = reader.nextName();
                    if(name != null)
                    {
                        if("status".equals(name) && reader.peek() != JsonToken.NULL)
                        {
                            reader.skipValue();
                        }
                        else if("obj".equals(name) && reader.peek() != JsonToken.NULL)
                        {
                            reader.beginObject();
                            while (reader.hasNext() && ((mCount = super.isDead(mCount))>0))
                            {
                                String name_0 = reader.nextName();
                                if(name_0 != null)
                                {
                                    if("id".equals(name_0) && reader.peek() != JsonToken.NULL)
                                    {
                                        // The id is read as a string, so both numeric and quoted
                                        // forms work. The same value becomes both id and objectId,
                                        // and an empty string leaves both unset.
                                        String s = reader.nextString();
                                        if (!TextUtils.isEmpty(s)) {
                                            item.setId(Long.valueOf(s));
                                            item.setObjectId(Long.valueOf(s));
                                        }
                                    }
                                    else if("fromUser".equals(name_0) && reader.peek() != JsonToken.NULL)
                                    {
                                        // The item is marked as sent by me only when the id
                                        // matches the one given to the constructor. An empty or
                                        // non-numeric fromUser leaves the user id unset.
                                        String userId = reader.nextString();
                                        if (mUserId != null && mUserId.equals(userId)) {
                                            item.setSendByMe(1);
                                        }
                                        try {
                                            item.setUserId(Long.valueOf(userId));
                                        } catch (NumberFormatException e) {
                                            Log.e(TAG, "invalid fromUser " + userId);
                                        }
                                    }
                                    else if("type".equals(name_0) && reader.peek() != JsonToken.NULL)
                                    {
                                        // type must come before content and extraCon in obj,
                                        // because those branches route on item.getType(). If type
                                        // arrives later, routing uses the type the new FeedItem
                                        // started with.
                                        String s = reader.nextString();
                                        if (!TextUtils.isEmpty(s)) {
                                            item.setType(Integer.valueOf(s));
                                        }
                                    }
                                    else if("ratio".equals(name_0) && reader.peek() != JsonToken.NULL)
                                    {
                                        item.setRatio(reader.nextString());
                                    }
                                    else if("tid".equals(name_0) && reader.peek() != JsonToken.NULL)
                                    {
                                        item.setTid(reader.nextString());
                                    }
                                    else if("pic".equals(name_0) && reader.peek() != JsonToken.NULL)
                                    {
                                        // pic sets a one-element list, and a non-empty picAll
                                        // replaces the list. Whichever of the two comes later in
                                        // obj therefore decides the final picture list.
                                        List<String> str = new ArrayList<String>();
                                        str.add(reader.nextString());
                                        item.setPicUrl(str);
                                    }
                                    else if("createAt".equals(name_0) && reader.peek() != JsonToken.NULL)
                                    {
                                        item.setCreateAt(reader.nextLong());
                                    }
                                    else if("content".equals(name_0) && reader.peek() != JsonToken.NULL)
                                    {
                                        // For text, bulletin, forward and mom-show types, content
                                        // is the item's text. For any other type it is stored as
                                        // the video url.
                                        if (item.getType() == BaseFeedItem.TYPE_TEXT
                                                || item.getType() == BaseFeedItem.TYPE_BULLETIN
                                                || item.getType() == BaseFeedItem.TYPE_FORWARD
                                                || item.getType() == BaseFeedItem.TYPE_MOMSHOW_SHARE) {
                                            item.setContent(reader.nextString());
                                        } else {
                                            item.setVideoUrl(reader.nextString());
                                        }
                                    } else if ("extraCon".equals(name_0)
                                            && reader.peek() != JsonToken.NULL) {
                                        // extraCon is routed the opposite way from content. For
                                        // forward and mom-show types it is parsed into a nested
                                        // forward feed or show info, text and bulletin types
                                        // discard it, and any other type stores it as the item's
                                        // text content.
                                        if (item.getType() == BaseFeedItem.TYPE_TEXT
                                                || item.getType() == BaseFeedItem.TYPE_BULLETIN
                                                || item.getType() == BaseFeedItem.TYPE_FORWARD
                                                || item.getType() == BaseFeedItem.TYPE_MOMSHOW_SHARE) {
                                            if (item.getType() == BaseFeedItem.TYPE_FORWARD) {
                                                item.setForwardFeed(GetAnoFeedListHandler.parseForward(reader.nextString()));
                                            } else if (item.getType() == BaseFeedItem.TYPE_MOMSHOW_SHARE) {
                                                item.setShowinfo(GetAnoFeedListHandler.parseMomShowInfo(reader.nextString()));
                                            } else {
                                                reader.skipValue();
                                            }
                                        } else {
                                            item.setContent(reader.nextString());
                                        }
                                    }
                                    else if("spec".equals(name_0) && reader.peek() != JsonToken.NULL)
                                    {
                                        item.setSpec(reader.nextString());
                                    }
                                    else if("picAll".equals(name_0) && reader.peek() != JsonToken.NULL)
                                    {
                                        String str = reader.nextString();
                                        List<String> pics = new ArrayList<String>();
                                        if(str != null && !str.isEmpty())
                                        {
                                            // For example, "a.jpg,b.jpg" gives a two-element list.
                                            // split drops trailing empty strings, so "a.jpg,"
                                            // gives one element.
                                            String[] strs = str.split(",");
                                            for(int i=0;i<strs.length;i++)
                                            {
                                                pics.add(strs[i]);
                                            }
                                            item.setPicUrl(pics);
                                        }
                                    }
                                    else if("delType".equals(name_0) && reader.peek() != JsonToken.NULL)
                                    {
                                        String s = reader.nextString();
                                        // An empty value or the literal text "null" both mean
                                        // delete type 0; any other value is parsed with
                                        // Integer.valueOf.
                                        if (TextUtils.isEmpty(s) || "null".equals(s)) {
                                            item.setDelType(0);
                                        } else {
                                            item.setDelType(Integer.valueOf(s));
                                        }
                                    }
                                    else if ("allowGender".equals(name_0) && reader.peek() != JsonToken.NULL)
                                    {
                                        String gender = reader.nextString();
                                        // Only the value "0" is stored; any other gender value
                                        // leaves allowGender as it was.
                                        if ("0".equals(gender))
                                        item.setAllowGender(gender);
                                    }
                                    else
                                    {
                                        reader.skipValue();
                                    }
                                }
                            }
                            // The check runs only after obj is fully read, so it sees the final
                            // type. convert then expands whatever text ended up in content into
                            // BulletinInfo.
                            if (item.getType() == BaseFeedItem.TYPE_BULLETIN) {
                                convert(item);
                            }
                            mResultClouds.add(item);
                            reader.endObject();
                        }
                        else if("error_code".equals(name))
                        {
                            // error_code and error_info are stored in inherited fields for the
                            // caller to inspect, and the parsed item is kept alongside them.
                            mErrorCode = reader.nextString();
                        }
                        else if("error_info".equals(name))
                        {
                            mErrorInfo = reader.nextString();
                        }
                        else
                        {
                            reader.skipValue();
                        }
                    }
                }
                reader.endObject();
            }
            finally
            {
                // Closing in finally releases the reader on both normal completion and exceptions,
                // which still propagate.
                if(reader != null)
                    reader.close();
            }

            // When the base class reports a loop status, null is returned even though the item may
            // already be in mResultClouds.
            if(super.getLoopStatus())
            {
                Logger2.e(TAG, "Dead loop!!!");
                value = null;
            }
            else
            {
                value = super.getDataList(json);
            }
        }
        else
        {
            // Reached only for null or empty json. mResultClouds and the error fields keep
            // whatever an earlier call left in them.
            Logger2.e(TAG, "Get GSON GetDetailFeed error!");
            value = null;
        }
        return value;
    }

    @Override
    public Map<String, Object> getParams() {
        return mParams;
    }

    @Override
    public String getUrl() {
        return mUrl;
    }

}
