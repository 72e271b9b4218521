/*
 * Parses a praise-list response. The top-level object carries error_code, error_info and a result
 * array, and each element of that array becomes a UserPraise with type, objId, total, praised flag
 * and FeedPraiseUser entries built from its pusers array. Elements are appended to the inherited
 * mResultClouds in array order. Only the outer key loop goes through the base isDead counter.
 * Afterwards the base getLoopStatus decides whether the base getDataList result or null is
 * returned.
 */
package com.lenovo.vctl.weaverth.parse.handler;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.lenovo.vctl.weaverth.common.util.ArgumentChecker;
import com.lenovo.vctl.weaverth.util.log.Logger2;
import com.lenovo.vctl.weaverth.model.FeedPraiseUser;
import com.lenovo.vctl.weaverth.model.UserPraise;

import java.io.StringReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UserPraiseJsonHandler extends IJsonHandler<UserPraise> {
    private static final String TAG = "UserPraiseJsonHandler";
    private UserPraise mCloud;
    private int mCount;

    public UserPraiseJsonHandler(Context context, String url) {
        super(context, url);
    }

    @Override
    public List<UserPraise> getDataList(String inputStream) throws IOException {
        List<UserPraise> list = null;
        // Null or empty input returns null at once and leaves the result list and error fields as
        // they were from any earlier call.
        if (inputStream==null || inputStream.equals("")) {
            Logger2.error(TAG, "Get Account Setting error!");
            return list;
        }
        Logger2.info(TAG, "Start parsing account setting from server...");
        mCount = 0;
        mResultClouds = new ArrayList<UserPraise>();
        JsonReader input = null;
        try {
            input = new JsonReader(new StringReader(inputStream));
            input.beginObject();
            while (input.hasNext() && (mCount = super.isDead(mCount))>0) {
                String tag = input.nextName();
                // Top-level keys are matched case-insensitively, and a known key whose value is
                // JSON null falls through to skipValue.
                if (tag == null) {
                    continue;
                }
                if (tag.equalsIgnoreCase("error_code") && input.peek() != JsonToken.NULL) {
                    mErrorCode = input.nextString();
                } else if (tag.equalsIgnoreCase("error_info") && input.peek() != JsonToken.NULL) {
                    mErrorInfo = input.nextString();
                } else if (tag.equalsIgnoreCase("status") && input.peek() != JsonToken.NULL) {
                    input.skipValue();
                } else if (tag.equalsIgnoreCase("result") && input.peek() != JsonToken.NULL) {
                    String innerTag;
                    input.beginArray();
                    while (input.hasNext()) {
                        mCloud = new UserPraise();
                        input.beginObject();
                        while (input.hasNext()) {
                            innerTag = input.nextName();
                            if (innerTag == null) {
                                continue;
                            }
                            if (innerTag.equalsIgnoreCase("type") && input.peek() != JsonToken.NULL) {
                                mCloud.setType(input.nextInt());
                            } else if (innerTag.equalsIgnoreCase("objId") && input.peek() != JsonToken.NULL) {
                                // objId is read as a string, so "123" and 123 both work, and is
                                // then converted with Integer.valueOf. An empty string leaves
                                // objId unset, and a non-numeric value throws
                                // NumberFormatException out of this method.
                                String objId = input.nextString();
                                if (!TextUtils.isEmpty(objId))
                                    mCloud.setObjId(Integer.valueOf(objId));
                            } else if (innerTag.equalsIgnoreCase("total") && input.peek() != JsonToken.NULL) {
                                // nextString also accepts a JSON number, so total may arrive
                                // quoted or unquoted before being passed to
                                // ArgumentChecker.parseInt.
                                mCloud.setTotal(ArgumentChecker.parseInt(input.nextString(), -1));
                            } else if (innerTag.equalsIgnoreCase("pusers") && input.peek() != JsonToken.NULL) {
                                List<FeedPraiseUser> pusers = new ArrayList<FeedPraiseUser>();
                                input.beginArray();
                                while (input.hasNext()) {
                                    FeedPraiseUser user = new FeedPraiseUser();
                                    // Each user takes the objId of its parent element. The
                                    // element's objId key must therefore come before pusers for
                                    // its users to receive it.
                                    user.setObjid(mCloud.getObjId());
                                    input.beginObject();
                                    while (input.hasNext()) {
                                        String userTag = input.nextName();
                                        if (userTag == null) {
                                            continue;
                                        }
                                        // These four user keys are read without a null check, so a
                                        // JSON null value makes nextString throw
                                        // IllegalStateException.
                                        if (userTag.equalsIgnoreCase("userId")) {
                                            // userId may arrive as a string or a number and is
                                            // parsed with Long.valueOf; an empty value leaves the
                                            // user id unset.
                                            String userId = input.nextString();
                                            if (!TextUtils.isEmpty(userId))
                                                user.setUserid(Long.valueOf(userId));
                                        } else if (userTag.equalsIgnoreCase("realName")) {
                                            user.setRealName(input.nextString());
                                        } else if (userTag.equalsIgnoreCase("aliasName")) {
                                            // A non-empty aliasName overwrites the display name,
                                            // and realName writes the same field, so whichever key
                                            // comes later wins. For example, realName "A" then
                                            // aliasName "B" gives "B", while the reverse order
                                            // gives "A".
                                            String nickName = input.nextString();
                                            if (!TextUtils.isEmpty(nickName))
                                                user.setRealName(nickName);
                                        } else if (userTag.equalsIgnoreCase("picUrl")) {
                                            String picUrl = input.nextString();
                                            if (!TextUtils.isEmpty(picUrl))
                                                user.setPortraitUrl(picUrl);
                                        } else {
                                            input.skipValue();
                                        }
                                    }
                                    input.endObject();
                                    if (user != null) {
                                        // When neither name was set, the user id as text becomes
                                        // the display name; for example, id 42 shows as "42".
                                        if (TextUtils.isEmpty(user.getRealName()))
                                            user.setRealName(String.valueOf(user.getUserid()));
                                        pusers.add(user);
                                    }
                                    // An empty pusers array never reaches this line, so that
                                    // element keeps whatever praise-user list a new UserPraise
                                    // starts with.
                                    mCloud.setPraiseUser(pusers);
                                }
                                input.endArray();
                            } else if (innerTag.equalsIgnoreCase("praised") && input.peek() != JsonToken.NULL) {
                                mCloud.setHasPraised(input.nextInt());
                            }  else {
                                input.skipValue();
                            }
                        }
                        input.endObject();
                        mResultClouds.add(mCloud);
                    }
                    input.endArray();
                } else {
                    input.skipValue();
                }
            }
            input.endObject();
        }
        finally {
            if (input!=null) {
                input.close();
            }
        }
        // When the base class reports a loop status, null is returned even though mResultClouds
        // already holds the parsed elements.
        if (!super.getLoopStatus()) {
            list = super.getDataList(inputStream);
        }
        return list;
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
