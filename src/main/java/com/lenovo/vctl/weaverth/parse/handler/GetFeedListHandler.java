/*
 * Parses a feed-list JSON response with Gson's streaming JsonReader, turning each object of the
 * "usershare" array into a FeedItem in mResultClouds and recording error_code and error_info. Most
 * scalar members are read with nextString and converted only when non-empty, so the server may
 * send them either as numbers or as quoted strings. While walking the array it remembers the ids
 * of the last official and last user share. After the array ends it writes those ids to one of
 * four SharedPreferences files, chosen by the feed type given to the constructor. Every loop
 * consults isDead and breaks on a non-positive count.
 */
package com.lenovo.vctl.weaverth.parse.handler;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.lenovo.vctl.weaverth.util.log.Logger2;
import com.lenovo.vctl.weaverth.model.BaseFeedItem;
import com.lenovo.vctl.weaverth.model.FeedItem;
import com.lenovo.vctl.weaverth.parse.task.GetFeedListTask;

import java.io.StringReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GetFeedListHandler extends IJsonHandler<FeedItem> {

    private static final String TAG = "GetFeedListHandler";
    /**
     * Counter passed through every isDead call in one parse, reset to 0 when getDataList starts.
     */
    private int mCount;
    /**
     * Feed type constant from GetFeedListTask; it only selects which preferences file receives the
     * last ids after the usershare array.
     */
    private int mType;
    /**
     * Compared as a string with each item's userId. For example, "1001" matches a userId sent as
     * 1001 or "1001", but not "01001". It may be null, in which case no item is flagged.
     */
    private String mUserId;

    public GetFeedListHandler(Context context, String url, String userId, int feedType) {
        super(context, url);
        mUserId = userId;
        mType = feedType;
    }

    /**
     * Returns null only for null or empty input; otherwise returns the base getDataList result.
     * Reader exceptions, and NumberFormatException from the valueOf conversions on non-numeric
     * text, propagate after the reader is closed.
     */
    @Override
    public List<FeedItem> getDataList(String jsonString) throws IOException {
        if (null != jsonString && !jsonString.equals("")) {
            mCount = 0;
            JsonReader reader = null;
            // A fresh list on each call, so earlier responses never leak into this result.
            mResultClouds = new ArrayList<FeedItem>();
            try {
                reader = new JsonReader(new StringReader(jsonString));
                reader.beginObject();
                while (reader.hasNext()) {
                    mCount = super.isDead(mCount);
                    if (mCount > 0) {
                        String name = reader.nextName();
                        if (name == null) {
                            continue;
                        } else if (name.equalsIgnoreCase("error_code")
                            && reader.peek() != JsonToken.NULL) {

                            // error_code and error_info keys are matched case-insensitively here,
                            // unlike the other keys, and each is logged as soon as it is read.
                            mErrorCode = reader.nextString();
                            Logger2.e(TAG, "Error code: " + mErrorCode);
                        } else if (name.equalsIgnoreCase("error_info")
                            && reader.peek() != JsonToken.NULL) {
                            mErrorInfo = reader.nextString();
                            Logger2.e(TAG, "Error info: " + mErrorInfo);
                        } else if ("usershare".equals(name) && reader.peek() != JsonToken.NULL) {
                            // -1 means no share of that category has been seen yet. Each later
                            // match overwrites the value, so after the array these hold the ids of
                            // the last official and last user share in response order.
                            long lastUserId = -1;
                            long lastOffical = -1;
                            reader.beginArray();
                            while (reader.hasNext()) {
                                mCount = super.isDead(mCount);
                                if (mCount > 0) {
                                    // get items
                                    reader.beginObject();
                                    // One FeedItem per array element, added to mResultClouds once
                                    // the element's object is fully read.
                                    FeedItem ktdb = new FeedItem();
                                    // Holds aliasName until the element ends, so it can replace
                                    // realName whatever the member order.
                                    String realName = null;
                                    while (reader.hasNext()) {
                                        mCount = super.isDead(mCount);
                                        if (mCount > 0) {
                                            String contentName = reader.nextName();

                                            if (contentName == null) {
                                                continue;
                                            } else if ("id".equals(contentName)
                                                && reader.peek() != JsonToken.NULL) {
                                                // Read as text so that both 42 and "42" work. An
                                                // empty string leaves the id unset, while
                                                // non-numeric text makes Long.valueOf throw.
                                                String id = reader.nextString();
                                                if (!TextUtils.isEmpty(id))
                                                    ktdb.setId(Long.valueOf(id));
                                            } else if ("objectId".equals(contentName)
                                                && reader.peek() != JsonToken.NULL) {

                                                ktdb.setObjectId(reader.nextLong());
                                            } else if ("userId".equals(contentName)
                                                && reader.peek() != JsonToken.NULL) {
                                                String userId = reader.nextString();
                                                // The string comparison happens before the empty
                                                // check, so the sendByMe flag does not depend on
                                                // whether the userId is numeric.
                                                if (mUserId != null && mUserId.equals(userId)) {
                                                    ktdb.setSendByMe(1);
                                                }
                                                // An empty userId is skipped, like the other
                                                // numeric fields.
                                                if (!TextUtils.isEmpty(userId))
                                                    ktdb.setUserId(Long.valueOf(userId));
                                            } else if ("createAt".equals(contentName)
                                                && reader.peek() != JsonToken.NULL) {

                                                ktdb.setCreateAt(reader.nextLong());
                                            } else if ("picUrl".equals(contentName)
                                                && reader.peek() != JsonToken.NULL) {

                                                ktdb.setPortraitUrl(reader.nextString());
                                            } else if ("type".equals(contentName)
                                                && reader.peek() != JsonToken.NULL) {
                                                // Same rule as id: an empty string skips the setter,
                                                // and anything else must parse as an int.
                                                String type = reader.nextString();
                                                if (!TextUtils.isEmpty(type))
                                                    ktdb.setType(Integer.valueOf(type));
                                            } else if ("realName".equals(contentName)
                                                && reader.peek() != JsonToken.NULL) {

                                                ktdb.setRealName(reader.nextString());
                                            } else if ("aliasName".equals(contentName)
                                                && reader.peek() != JsonToken.NULL) {

                                                realName = reader.nextString();
                                            } else if ("mobileNo".equals(contentName)
                                                && reader.peek() != JsonToken.NULL) {

                                                ktdb.setMobileNo(reader.nextString());
                                            } else if ("gender".equals(contentName)
                                                && reader.peek() != JsonToken.NULL) {
                                                String gender = reader.nextString();
                                                if (!TextUtils.isEmpty(gender))
                                                    ktdb.setGender(Integer.valueOf(gender));
                                            } else if ("length".equals(contentName)
                                                && reader.peek() != JsonToken.NULL) {
                                                // length, like gender and age, accepts a JSON number
                                                // or a numeric string; for example "15" sets a time
                                                // length of 15.
                                                String length = reader.nextString();
                                                if (!TextUtils.isEmpty(length))
                                                    ktdb.setTiemLength(Integer.valueOf(length));
                                            } else if ("fsize".equals(contentName)
                                                && reader.peek() != JsonToken.NULL) {
                                                String fsize = reader.nextString();
                                                if (!TextUtils.isEmpty(fsize)) {
                                                    ktdb.setVideoSize(Integer.valueOf(fsize));

                                                    ktdb.setVideoSize(Long.valueOf(fsize));
                                                }
                                            } else if ("ratio".equals(contentName)
                                                && reader.peek() != JsonToken.NULL) {
                                                ktdb.setRatio(reader.nextString());
                                            } else if ("latitude".equals(contentName)
                                                && reader.peek() != JsonToken.NULL) {
                                                // Latitude and longitude accept any text that
                                                // Double.valueOf parses; for example "39.9" gives
                                                // 39.9, and an empty string leaves the field unset.
                                                String latitude = reader.nextString();
                                                if (!TextUtils.isEmpty(latitude))
                                                    ktdb.setLatitude(Double.valueOf(latitude));
                                            } else if ("longitude".equals(contentName)
                                                && reader.peek() != JsonToken.NULL) {
                                                String longitude = reader.nextString();
                                                if (!TextUtils.isEmpty(longitude))
                                                    ktdb.setLongitude(Double.valueOf(longitude));
                                            } else if ("mapDesc".equals(contentName)
                                                && reader.peek() != JsonToken.NULL) {

                                                ktdb.setMapDesc(reader.nextString());
                                            } else if ("age".equals(contentName)
                                                && reader.peek() != JsonToken.NULL) {
                                                String age = reader.nextString();
                                                if (!TextUtils.isEmpty(age))
                                                    ktdb.setAge(Integer.valueOf(age));
                                            } else if ("tid".equals(contentName)
                                                && reader.peek() != JsonToken.NULL) {
                                                ktdb.setTid(reader.nextString());
                                            } else if ("sign".equals(contentName)
                                                && reader.peek() != JsonToken.NULL) {
                                                ktdb.setSign(reader.nextString());
                                            } else if ("category".equals(contentName)
                                                && reader.peek() != JsonToken.NULL) {
                                                // Category uses nextInt, so a quoted numeric string
                                                // such as "3" also works, but an empty string
                                                // throws.
                                                int category = reader.nextInt();
                                                ktdb.setCategory(category);
                                                // 3: official share, 2: user share
                                                if(category == BaseFeedItem.CATEGORY_OFFICIAL){
                                                    // getId returns the id set so far on this item, so
                                                    // the recorded id belongs to this share only if "id"
                                                    // came before "category" in the object.
                                                    lastOffical = ktdb.getId();
                                                }else  if(category == BaseFeedItem.CATEGORY_USER){
                                                    lastUserId = ktdb.getId();
                                                }
                                            } else if ("refCategory".equals(contentName)) {
                                                // There is no peek guard here because
                                                // nextStringOrNull consumes a JSON null itself. JSON
                                                // null, an empty string and the text "null" all
                                                // store 0; "5" stores 5.
                                                String refCategory = nextStringOrNull(reader);
                                                if(!TextUtils.isEmpty(refCategory) && !"null".equals(refCategory)){

                                                    ktdb.setRefCategory(Integer.valueOf(refCategory));
                                                }else{
                                                    ktdb.setRefCategory(0);
                                                }
                                            } else if ("refId".equals(contentName)) {
                                                // Same rule as refCategory: null, empty or "null"
                                                // store 0L, and anything else goes through
                                                // Long.valueOf.
                                                String refId = nextStringOrNull(reader);
                                                if(!TextUtils.isEmpty(refId) && !"null".equals(refId)){
                                                    ktdb.setRefId(Long.valueOf(refId));
                                                }else{
                                                    ktdb.setRefId(0L);
                                                }
                                            } else if ("voteCount".equals(contentName)) {
                                                // An empty voteCount is stored as -1, which keeps it
                                                // apart from a real count of 0.
                                                String voteCount = reader.nextString();
                                                if(TextUtils.isEmpty(voteCount)){
                                                    ktdb.setVoteCount(-1);
                                                }else{
                                                    ktdb.setVoteCount(Integer.valueOf(voteCount));
                                                }
                                            } else if ("info".equals(contentName)
                                                && reader.peek() != JsonToken.NULL) {
                                                // get items text field
                                                reader.beginObject();
                                                // info holds the text and media fields; any member
                                                // not matched below is consumed by skipValue.
                                                while (reader.hasNext()) {
                                                    mCount = super.isDead(mCount);
                                                    if (mCount > 0) {
                                                        String infoName = reader.nextName();
                                                        if (infoName == null) {
                                                            continue;
                                                        } else if ("content".equals(infoName)
                                                            && reader.peek() != JsonToken.NULL) {

                                                            ktdb.setContent(reader.nextString());
                                                        } else if ("linkUrl".equals(infoName)
                                                            && reader.peek() != JsonToken.NULL) {
                                                            ktdb.setLinkUrl(reader.nextString());
                                                        } else if ("videoUrl".equals(infoName)
                                                            && reader.peek() != JsonToken.NULL) {
                                                            ktdb.setVideoUrl(reader.nextString());
                                                        } else if ("picUrl".equals(infoName)
                                                            && reader.peek() != JsonToken.NULL) {
                                                            // picUrl inside info is a list of image URLs,
                                                            // whereas the element-level picUrl is the single
                                                            // portrait URL.
                                                            List<String> picArrays = new ArrayList<String>();
                                                            reader.beginArray();
                                                            while (reader.hasNext()) {
                                                                mCount = super.isDead(mCount);
                                                                if (mCount > 0) {
                                                                    picArrays.add(reader
                                                                        .nextString());
                                                                } else {
                                                                    break;
                                                                }
                                                            }
                                                            ktdb.setPicUrl(picArrays);

                                                            reader.endArray();
                                                        } else {
                                                            reader.skipValue();
                                                        }
                                                    } else {
                                                        break;
                                                    }
                                                }
                                                reader.endObject();
                                            } else {
                                                reader.skipValue();
                                            }
                                        } else {
                                            break;
                                        }
                                    }
                                    // Applied after the element is read, so a non-empty aliasName
                                    // replaces realName regardless of order.
                                    if(!TextUtils.isEmpty(realName)){
                                        ktdb.setRealName(realName);
                                    }
                                    mResultClouds.add(ktdb);
                                    reader.endObject();

                                } else {
                                    break;
                                }
                            }
                            // The preferences are written only when a usershare member was present
                            // and its array fully ended.
                            reader.endArray();
                            // The file name depends on mType, so each of the four feed types keeps
                            // its own last ids.
                            SharedPreferences preferences = null;
                            if(mType == GetFeedListTask.TYPE_FROM_FEED){
                                preferences = getContext().getSharedPreferences("feed_preference", Context.MODE_PRIVATE);
                            }else if(mType == GetFeedListTask.TYPE_FROM_PROFILE){
                                preferences = getContext().getSharedPreferences("profile_feed_preference", Context.MODE_PRIVATE);
                            }else if(mType == GetFeedListTask.TYPE_ANONY_FROM_FEED){
                                preferences = getContext().getSharedPreferences("anony_feed_preference", Context.MODE_PRIVATE);
                            }else if(mType == GetFeedListTask.TYPE_ANONY_FROM_PROFILE){
                                preferences = getContext().getSharedPreferences("anony_profile_feed_preference", Context.MODE_PRIVATE);
                            }
                            SharedPreferences.Editor editor = preferences.edit();
                            // A value of -1 leaves the stored key unchanged, so a page with no
                            // official share keeps the previously saved last_offical_id.
                            if(lastOffical != -1){
                                editor.putLong("last_offical_id", lastOffical);
                            }
                            if(lastUserId != -1){
                                editor.putLong("last_user_id", lastUserId);
                            }
                            // apply updates the in-memory preferences at once and writes them to
                            // disk in the background.
                            editor.apply();
                        } else if ("status".equals(name) && reader.peek() != JsonToken.NULL) {
                            // status is not used
                            reader.skipValue();
                        } else {
                            reader.skipValue();
                        }
                    } else {
                        break;
                    }
                }
                reader.endObject();
            } finally {
                // Closing in finally releases the reader even when a conversion or parse step
                // throws.
                if (reader != null) {
                    reader.close();
                }
            }

            // Unlike the other stream handlers, this return path does not consult getLoopStatus.
            return super.getDataList(jsonString);
        } else {
            Logger2.e(TAG, "Get getFeedList error!");
            return null;
        }
    }

    /**
     * Returns null after consuming a JSON null, so callers need no peek first. Any other value
     * goes through nextString, which also returns numbers as their text.
     */
    private static String nextStringOrNull(JsonReader reader) throws IOException {
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull();
            return null;
        }
        return reader.nextString();
    }

    /**
     * Returns the inherited mParams unchanged; this class never writes to it.
     */
    @Override
    public Map<String, Object> getParams() {
        return mParams;
    }

    @Override
    public String getUrl() {
        return mUrl;
    }

}
