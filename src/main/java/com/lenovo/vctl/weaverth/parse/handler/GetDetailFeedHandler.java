/*
 * Parses one feed-detail JSON response with Gson's streaming JsonReader into FeedItem objects, one
 * for each "share" member, and stores any error_code in the inherited mErrorCode. getDataList
 * walks the top-level object, then the share object, then its nested info object and the picUrl
 * array inside it. Every one of these loops first passes mCount through isDead and breaks as soon
 * as the returned count is not positive. Each call resets mCount and mResultClouds, so the result
 * reflects only the latest response. After the reader is closed, getLoopStatus decides between
 * logging and returning null, or handing back the base getDataList result.
 */
package com.lenovo.vctl.weaverth.parse.handler;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.lenovo.vctl.weaverth.util.log.Logger2;
import com.lenovo.vctl.weaverth.model.FeedItem;

import java.io.StringReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GetDetailFeedHandler extends IJsonHandler<FeedItem> {

    private static final String TAG = "GetDetailFeedHandler";
    /**
     * Counter passed through every isDead call during one parse. It is reset to 0 at the start of
     * getDataList, and a non-positive value returned by isDead ends whichever loop is running.
     */
    private int mCount;
    /**
     * Current user's id as a decimal string, compared numerically with each share's userId to flag
     * items this user sent. When it is null no item is flagged; when it is not null it must parse
     * as a long.
     */
    private String mUserId;

    public GetDetailFeedHandler(Context context, String url, String userId) {
        super(context, url);
        mUserId = userId;
    }

    /**
     * Returns null for a null or empty string, or when getLoopStatus reports true; otherwise
     * returns the base getDataList result after mResultClouds has been filled. Exceptions from the
     * reader propagate to the caller after the finally block closes it.
     */
    @Override
    public List<FeedItem> getDataList(String jsonString) throws IOException {
        if (null != jsonString && !jsonString.equals("")) {
            mCount = 0;
            // A fresh list on each call, so items from an earlier response never appear in this
            // one.
            mResultClouds = new ArrayList<FeedItem>();
            JsonReader reader = null;
            try {
                reader = new JsonReader(new StringReader(jsonString));
                reader.beginObject();
                while (reader.hasNext()) {
                    // Every member name read at this level first goes through isDead; a
                    // non-positive count breaks out of the loop.
                    mCount = super.isDead(mCount);
                    if (mCount > 0) {
                        String name = reader.nextName();
                        if (name == null) {
                            continue;
                        } else if ("error_code".equals(name) && reader.peek() != JsonToken.NULL) {
                            // A JSON null error_code fails the peek check and falls through to
                            // skipValue, which consumes the null and leaves mErrorCode as it was.
                            mErrorCode = reader.nextString();
                        } else if ("share".equals(name) && reader.peek() != JsonToken.NULL) {
                            // One FeedItem is built for each share object and added to
                            // mResultClouds only after all its members have been read.
                            FeedItem ktdb = new FeedItem();

                            // get items in share field
                            reader.beginObject();
                            // Holds aliasName until the share object ends because realName and
                            // aliasName may arrive in either order; a non-empty alias later
                            // replaces realName.
                            String realName = null;
                            while (reader.hasNext()) {
                                mCount = super.isDead(mCount);
                                if (mCount > 0) {
                                    // Members whose value is JSON null fail their peek check and
                                    // reach the final skipValue, so the item's field keeps its
                                    // default.
                                    String contentName = reader.nextName();
                                    if (contentName == null) {
                                        continue;
                                    } else if ("id".equals(contentName) && reader.peek() != JsonToken.NULL) {
                                        ktdb.setId(reader.nextLong());
                                    } else if ("objectId".equals(contentName)
                                        && reader.peek() != JsonToken.NULL) {

                                        ktdb.setObjectId(reader.nextLong());
                                    } else if ("userId".equals(contentName)
                                        && reader.peek() != JsonToken.NULL) {

                                        // The numeric userId is compared with
                                        // Long.valueOf(mUserId). For example, mUserId "1001" and
                                        // userId 1001 mark the item with setSendByMe(1); any other
                                        // pair leaves that flag untouched.
                                        long userId = reader.nextLong();
                                        if(mUserId != null && Long.valueOf(mUserId) == userId){
                                            ktdb.setSendByMe(1);
                                        }
                                        ktdb.setUserId(userId);
                                    } else if ("createAt".equals(contentName)
                                        && reader.peek() != JsonToken.NULL) {

                                        ktdb.setCreateAt(reader.nextLong());
                                    } else if ("picUrl".equals(contentName)
                                        && reader.peek() != JsonToken.NULL) {

                                        ktdb.setPortraitUrl(reader.nextString());
                                    } else if ("type".equals(contentName)
                                        && reader.peek() != JsonToken.NULL) {

                                        ktdb.setType(reader.nextInt());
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
                                        ktdb.setGender(reader.nextInt());
                                    } else if ("length".equals(contentName)
                                        && reader.peek() != JsonToken.NULL) {
                                        // -1 means "not read". If nextInt throws, the stack trace
                                        // is printed, skipValue moves past the value, and
                                        // setTiemLength is not called. A length of -1 sent by the
                                        // server is treated the same way, as absent.
                                        int length = -1;
                                        try {
                                            length = reader.nextInt();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            reader.skipValue();
                                        }
                                        if (length != -1) {
                                            ktdb.setTiemLength(length);
                                        }
                                    } else if ("fsize".equals(contentName)
                                        && reader.peek() != JsonToken.NULL) {
                                        ktdb.setVideoSize(reader.nextLong());
                                    } else if ("ratio".equals(contentName)
                                        && reader.peek() != JsonToken.NULL) {
                                        ktdb.setRatio(reader.nextString());
                                    } else if ("age".equals(contentName)
                                        && reader.peek() != JsonToken.NULL) {
                                        ktdb.setAge(reader.nextInt());
                                    } else if ("tid".equals(contentName)
                                        && reader.peek() != JsonToken.NULL) {
                                        ktdb.setTid(reader.nextString());
                                    } else if ("sign".equals(contentName)
                                        && reader.peek() != JsonToken.NULL) {
                                        ktdb.setSign(reader.nextString());
                                    } else if ("category".equals(contentName)
                                        && reader.peek() != JsonToken.NULL) {
                                        ktdb.setCategory(reader.nextInt());
                                    } else if ("showId".equals(contentName)
                                        && reader.peek() != JsonToken.NULL) {
                                        // Same pattern as length: a showId that cannot be read as
                                        // a long, or that equals -1, leaves the item's showId
                                        // unset.
                                        long showId = -1;
                                        try {
                                            showId = reader.nextLong();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            reader.skipValue();
                                        }
                                        if (showId != -1) {
                                            ktdb.setShowId(showId);
                                        }
                                    } else if ("info".equals(contentName)
                                        && reader.peek() != JsonToken.NULL) {
                                        // get items text field
                                        reader.beginObject();
                                        // info holds the text and media fields of the share; any
                                        // member not matched below is consumed by skipValue.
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
                                                    // Inside info, picUrl is an array of image URLs,
                                                    // unlike the share-level picUrl, which is a single
                                                    // string stored as the portrait URL.
                                                    reader.beginArray();
                                                    List<String> picArrays = new ArrayList<String>();
                                                    while (reader.hasNext()) {
                                                        mCount = super.isDead(mCount);
                                                        if (mCount > 0) {
                                                            picArrays.add(reader.nextString());
                                                        } else {
                                                            break;
                                                        }
                                                    }
                                                    // The list is set before endArray; an empty JSON
                                                    // array gives an empty list rather than null.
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
                            // Applied after the whole object is read, so a non-empty aliasName
                            // wins over realName whatever the member order. A missing or empty
                            // alias keeps realName.
                            if(!TextUtils.isEmpty(realName)){
                                ktdb.setRealName(realName);
                            }

                            mResultClouds.add(ktdb);
                            reader.endObject();

                        } else {
                            reader.skipValue();
                        }
                    } else {
                        break;
                    }
                }
                reader.endObject();
            } finally {
                // Closing in finally releases the reader even when parsing throws partway through.
                if (reader != null) {
                    reader.close();
                }
            }
            // getLoopStatus is checked only after parsing; when it reports true, the filled list
            // is not returned and the method falls through to return null.
            if (super.getLoopStatus()) {
                Logger2.e(TAG, "Dead loop!!!");
            } else {
                return super.getDataList(jsonString);
            }
        } else {
            // Null or empty input is only logged, and the method returns null.
            Logger2.e(TAG, "Get GSON GetDetailFeed error!");
        }
        return null;
    }

    /**
     * Returns the inherited mParams as is; this class never writes to it.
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
