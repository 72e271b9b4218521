/*
 * Parses a JSON response that holds comments grouped by feed object into one map from object id to
 * that object's list of FeedComment. getDataList walks the text once with a streaming JsonReader.
 * The top-level object may carry error_code or a usercomments array; each array entry gives
 * objectId, type and commentList, and each comment object is copied field by field into a
 * FeedComment. Every loop condition also calls the base class isDead with the shared mCount, and
 * getLoopStatus is checked after parsing to decide whether the result is thrown away. The finished
 * map is stored in the inherited mResultClouds before the base class getDataList produces the
 * return value.
 */
package com.lenovo.vctl.weaverth.parse.handler;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.lenovo.vctl.weaverth.util.log.Logger2;
import com.lenovo.vctl.weaverth.model.FeedComment;

import java.io.StringReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Within one call, mResultClouds receives at most one map. Each map value is the comment list for
 * the key's object id, or null when that entry had no commentList.
 */
public class GetCommentListHandler extends IJsonHandler<HashMap<Long, ArrayList<FeedComment>>> {

    private static final String TAG = "GetCommentListHandler";
    /**
     * Counter passed into and replaced by every isDead call. It is reset to 0 at the start of each
     * parse, so one response's count does not carry into the next.
     */
    private int mCount;

    public GetCommentListHandler(Context context, String url) {
        super(context, url);
    }

    @Override
    public List<HashMap<Long, ArrayList<FeedComment>>> getDataList(String json) throws IOException {
        List<HashMap<Long, ArrayList<FeedComment>>> value = null;
        if (json != null && !json.equals(""))
        {
            mCount = 0;
            // All entries share this one map, so a later entry with the same objectId replaces an
            // earlier one. Entries without an objectId all collide on key -1, and the last of them
            // wins.
            HashMap<Long, ArrayList<FeedComment>> map = new HashMap<Long, ArrayList<FeedComment>>();
            // A fresh list is made on each call. It is nulled below if error_code is present, and
            // then the map is never added, even if usercomments was parsed.
            mResultClouds = new ArrayList<HashMap<Long, ArrayList<FeedComment>>>();

            JsonReader reader = null;
            try
            {
                reader = new JsonReader(new StringReader(json));
                reader.beginObject();
                // Keys other than error_code and usercomments, and either of those with a JSON
                // null value, are skipped with skipValue. This keeps the reader positioned on the
                // next name.
                while (reader.hasNext() && ((mCount = super.isDead(mCount))>0))
                {
                    String name = reader.nextName();
                    if(name != null)
                    {
                        if("error_code".equals(name) && reader.peek() != JsonToken.NULL)
                        {
                            mErrorCode = reader.nextString();
                            // The list stays null wherever error_code sits relative to
                            // usercomments, because the null check that guards adding the map runs
                            // only after the whole object is read.
                            mResultClouds = null;
                            Logger2.e(TAG, "Error code: "+mErrorCode);
                        }
                        else if("usercomments".equals(name) && reader.peek() != JsonToken.NULL)
                        {
                            reader.beginArray();
                            while(reader.hasNext() && ((mCount = super.isDead(mCount))>0))
                            {
                                reader.beginObject();
                                // Per entry, so an entry without a commentList maps to null.
                                ArrayList<FeedComment> mList = null;
                                // These defaults of -1 remain when objectId or type is missing
                                // or null in the entry.
                                Long id = (long)-1;
                                int type = -1;
                                while(reader.hasNext() && ((mCount = super.isDead(mCount))>0))
                                {
                                    String name_0 = reader.nextName();
                                    if(name_0 != null)
                                    {
                                        if("objectId".equals(name_0) && reader.peek() != JsonToken.NULL)
                                        {
                                            // nextLong also accepts a quoted numeric string, so
                                            // objectId may arrive as "42" or 42.
                                            id = reader.nextLong();
                                        }
                                        else if("type".equals(name_0) && reader.peek() != JsonToken.NULL)
                                        {
                                            type = reader.nextInt();
                                        }
                                        else if("commentList".equals(name_0) && reader.peek() != JsonToken.NULL)
                                        {
                                            // The id and type copied into each comment are the
                                            // values read so far in this entry; they are set again
                                            // once the whole entry has been read.
                                            mList = new ArrayList<FeedComment>();
                                            reader.beginArray();
                                            while(reader.hasNext() && ((mCount = super.isDead(mCount))>0))
                                            {
                                                // Each comment starts from a new FeedComment, so any
                                                // field missing from the JSON keeps FeedComment's
                                                // own default.
                                                FeedComment comment = new FeedComment();
                                                comment.setObjectId(id);
                                                comment.setCategory(type);
                                                reader.beginObject();
                                                // Alias names are held aside instead of being set at
                                                // once. This lets them override realName and
                                                // toRealName after the whole comment object is read,
                                                // whatever the key order.
                                                String aliasName = null,toAliasName = null;
                                                while(reader.hasNext() && ((mCount = super.isDead(mCount))>0))
                                                {
                                                    String name_1 = reader.nextName();
                                                    if(name_1 != null)
                                                    {
                                                        if("id".equals(name_1) && reader.peek() != JsonToken.NULL)
                                                        {
                                                            comment.setCommentId(reader.nextLong());
                                                        }
                                                        else if("tid".equals(name_1) && reader.peek() != JsonToken.NULL)
                                                        {
                                                            comment.setTid(reader.nextString());
                                                        }
                                                        else if("userId".equals(name_1) && reader.peek() != JsonToken.NULL)
                                                        {
                                                            comment.setUserid(reader.nextLong());
                                                        }
                                                        else if("realName".equals(name_1) && reader.peek() != JsonToken.NULL)
                                                        {
                                                            comment.setRealName(reader.nextString());
                                                        }
                                                        else if("toRealName".equals(name_1) && reader.peek() != JsonToken.NULL)
                                                        {
                                                            comment.setToUserRealName(reader.nextString());

                                                        }
                                                        else if("aliasName".equals(name_1) && reader.peek() != JsonToken.NULL)
                                                        {
                                                            aliasName = reader.nextString();
                                                        }
                                                        else if("toAliasName".equals(name_1) && reader.peek() != JsonToken.NULL)
                                                        {
                                                            toAliasName = reader.nextString();
                                                        }
                                                        else if("toUser".equals(name_1) && reader.peek() != JsonToken.NULL)
                                                        {
                                                            // nextString accepts a JSON number as well as a
                                                            // string, so toUser may be sent quoted or bare. An
                                                            // empty string leaves the to-user id unset.
                                                            String s = reader.nextString();
                                                            if (!TextUtils.isEmpty(s)) {
                                                                comment.setToUserid(Long.valueOf(s));
                                                            }
                                                        }
                                                        else if("content".equals(name_1) && reader.peek() != JsonToken.NULL)
                                                        {
                                                            comment.setContent(reader.nextString());
                                                        }
                                                        else if("createAt".equals(name_1) && reader.peek() != JsonToken.NULL)
                                                        {
                                                            // Uses the same read-as-string-then-parse pattern as
                                                            // toUser: "1500000000" becomes 1500000000L, while ""
                                                            // leaves createAt unset.
                                                            String s = reader.nextString();
                                                            if (!TextUtils.isEmpty(s)) {
                                                                comment.setCreateAt(Long.valueOf(s));
                                                            }
                                                        }
                                                        else if("picUrl".equals(name_1) && reader.peek() != JsonToken.NULL)
                                                        {
                                                            comment.setUserImgUrl(reader.nextString());
                                                        }
                                                        else if("rows".equals(name_1) && reader.peek() != JsonToken.NULL)
                                                        {
                                                            // rows becomes the comment's floor and toRows the
                                                            // floor being replied to. For example, "12" gives
                                                            // floor 12, and an empty value leaves the floor
                                                            // unset.
                                                            String s = reader.nextString();
                                                            if (!TextUtils.isEmpty(s)) {
                                                                comment.setFloor(Integer.valueOf(s));
                                                            }
                                                        }
                                                        else if("toRows".equals(name_1) && reader.peek() != JsonToken.NULL)
                                                        {
                                                            String s = reader.nextString();
                                                            if (!TextUtils.isEmpty(s)) {
                                                                comment.setToFloor(Integer.valueOf(s));
                                                            }
                                                        }
                                                        else if("bAlias".equals(name_1) && reader.peek() != JsonToken.NULL)
                                                        {
                                                            // bAlias and authorAlias are integer flags sent as
                                                            // text. bAlias sets this comment's alias flag, and
                                                            // authorAlias sets the flag for the user replied to.
                                                            String s = reader.nextString();
                                                            if (!TextUtils.isEmpty(s)) {
                                                                comment.setBalias(Integer.valueOf(s));
                                                            }
                                                        }
                                                        else if("bAliasName".equals(name_1) && reader.peek() != JsonToken.NULL)
                                                        {
                                                            // bAliasName is stored directly as the alias name.
                                                            // This is separate from aliasName, which instead
                                                            // replaces the displayed real name further down.
                                                            comment.setAliasName(reader.nextString());
                                                        }
                                                        else if("authorAlias".equals(name_1) && reader.peek() != JsonToken.NULL)
                                                        {
                                                            String s = reader.nextString();
                                                            if (!TextUtils.isEmpty(s)) {
                                                                comment.setToBalias(Integer.valueOf(s));
                                                            }
                                                        }
                                                        else if("toUserAliasName".equals(name_1) && reader.peek() != JsonToken.NULL)
                                                        {
                                                            comment.setToAliasName(reader.nextString());
                                                        }
                                                        else if("type".equals(name_1) && reader.peek() != JsonToken.NULL) {
                                                            comment.setCommentType(reader.nextInt());
                                                        }
                                                        else if("isContact".equals(name_1) && reader.peek() != JsonToken.NULL) {
                                                            // Only the value 1 marks the account as shown; 0, 2
                                                            // or any other integer gives false.
                                                            int isShowAccount = reader.nextInt();
                                                            comment.setAccountShown(isShowAccount == 1 ? true : false);
                                                        }
                                                        else
                                                        {
                                                            // skipValue consumes the whole value, including any
                                                            // nested object or array, so unknown keys never
                                                            // desynchronise the reader.
                                                            reader.skipValue();
                                                        }
                                                    }
                                                }
                                                // For example, realName "Ann" with aliasName "A1"
                                                // ends with realName "A1", while an empty or absent
                                                // aliasName keeps "Ann". toAliasName overrides
                                                // toRealName the same way.
                                                if (!TextUtils.isEmpty(aliasName)) {
                                                    comment.setRealName(aliasName);
                                                }
                                                if (!TextUtils.isEmpty(toAliasName)) {
                                                    comment.setToUserRealName(toAliasName);
                                                }
                                                mList.add(comment);
                                                reader.endObject();
                                            }
                                            reader.endArray();
                                        }
                                        else
                                        {
                                            reader.skipValue();
                                        }
                                    }
                                }
                                // Rewrites objectId and category on every comment with the entry's
                                // final values. This covers comments parsed before objectId or
                                // type appeared in the entry, which would otherwise keep -1 or an
                                // earlier value.
                                if (mList != null) {
                                    for (FeedComment comment : mList) {
                                        comment.setObjectId(id);
                                        comment.setCategory(type);
                                    }
                                }
                                // The put happens even when mList is null, so an entry that lacks
                                // a commentList still creates its key, with a null value.
                                map.put(id, mList);
                                reader.endObject();
                            }
                            reader.endArray();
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
                // Closing in finally releases the reader whether parsing finished or threw; any
                // exception still reaches the caller.
                if(reader != null)
                    reader.close();

            }
            // When the base class reports a loop status, the parsed map is dropped without being
            // added to mResultClouds, and null is returned.
            if(super.getLoopStatus())
            {
                Logger2.e(TAG, "Dead loop!!!");
                value = null;
            }
            else
            {
                // an error_code response clears the result list
                if (mResultClouds != null) {
                    mResultClouds.add(map);
                }
                // The return value comes from the base class, called only after mResultClouds
                // holds the map, or stays null after an error_code.
                value = super.getDataList(json);
            }
        }
        else
        {
            // Reached only for null or empty json. In that case mResultClouds, mErrorCode and
            // mCount keep whatever an earlier call left in them.
            Logger2.e(TAG, "Get GSON DeleteFeed  error!");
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
