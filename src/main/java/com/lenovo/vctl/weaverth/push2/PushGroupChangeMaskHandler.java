/*
 * Parses a group-change-mask push message (the JSON text in mPushMessage) into an
 * AnonGroupChangeMaskInfo by streaming through it with Gson's JsonReader. Only the nested
 * "extraInfo" object is read. Its toGroup, fromUser, fromUserName and fromUserPic strings fill the
 * group and user fields, and every other key at either level is skipped. Any parse error is logged
 * and gives a null result.
 */
package com.lenovo.vctl.weaverth.push2;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.model.AnonGroupChangeMaskInfo;

import java.io.IOException;
import java.io.StringReader;

public class PushGroupChangeMaskHandler extends IPushTask<AnonGroupChangeMaskInfo> {

    private static final String TAG = "PushGroupChangeMaskHandler";

    public PushGroupChangeMaskHandler(String originString) {
        super(originString);
    }

    @Override
    protected AnonGroupChangeMaskInfo doRun() {
        // Declared outside the try so the finally block can close it on both the success and the
        // failure path.
        JsonReader reader = null;
        try {
            // Created before parsing, so a message with no extraInfo still returns an object, with
            // its fields left unset, rather than null.
            AnonGroupChangeMaskInfo info = new AnonGroupChangeMaskInfo();
            reader = new JsonReader(new StringReader(mPushMessage));
            reader.beginObject();
            while (reader.hasNext()) {
                String name = reader.nextName();
                if (null == name) {
                    continue;
                }
                // A JSON null for extraInfo fails this test and falls to skipValue, which consumes
                // the null token and keeps the reader on the next key.
                if ("extraInfo".equals(name) && reader.peek() != JsonToken.NULL) {
                    reader.beginObject();
                    while (reader.hasNext()) {
                        String extraInfoName = reader.nextName();
                        if (null == extraInfoName) {
                            continue;
                        }
                        if ("toGroup".equals(extraInfoName) && reader.peek() != JsonToken.NULL) {
                            info.groupId = reader.nextString();
                        } else if ("fromUser".equals(extraInfoName)
                                && reader.peek() != JsonToken.NULL) {
                            info.userId = reader.nextString();
                        } else if ("fromUserName".equals(extraInfoName)
                                && reader.peek() != JsonToken.NULL) {
                            info.userName = reader.nextString();
                        } else if ("fromUserPic".equals(extraInfoName)
                                && reader.peek() != JsonToken.NULL) {
                            info.userPic = reader.nextString();
                        } else {
                            reader.skipValue();
                        }
                    }
                    reader.endObject();
                } else {
                    reader.skipValue();
                }
            }
            reader.endObject();
            return info;
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage());
            e.printStackTrace();
        } finally {
            if (null != reader) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

}
