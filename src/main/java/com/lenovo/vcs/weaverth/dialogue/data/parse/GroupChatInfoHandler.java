/*
 * Parses a group-chat history response with Gson's streaming JsonReader. Each object in the
 * top-level "chats" array becomes a ChatInfo in mResultClouds, and error_code and error_info are
 * recorded when present. Every loop step passes loopCount through the base class's isDead and
 * stops once the result is no longer positive. If getLoopStatus then reports true the method
 * returns null; otherwise it returns the base class's getDataList. Other top-level keys and
 * unknown or null chat fields are skipped.
 */
package com.lenovo.vcs.weaverth.dialogue.data.parse;

import android.content.Context;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.lenovo.vctl.weaverth.common.log.LogUtil;
import com.lenovo.vctl.weaverth.model.ChatInfo;
import com.lenovo.vctl.weaverth.parse.handler.IJsonHandler;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GroupChatInfoHandler extends IJsonHandler<ChatInfo> {

    /**
     * Step counter fed to isDead. It is reset to 0 at the start of each getDataList call, so it
     * belongs to the handler instance rather than to one parse.
     */
    private int loopCount;

    public GroupChatInfoHandler(Context context, String params) {
        super(context, params);
    }

    @Override
    public Map<String, Object> getParams() {
        return mParams;
    }

    @Override
    public String getUrl() {
        return mUrl;
    }

    @Override
    public List<ChatInfo> getDataList(String jsonString) throws IOException {
        if (jsonString == null || "".equals(jsonString)) {
            LogUtil.d("GroupChatInfoHandler", "Get chat info error!");
            return null;
        } else {
            // The counter and the result list are both reset here, so chats from an earlier call
            // on the same handler are not carried over.
            loopCount = 0;
            JsonReader reader = null;
            mResultClouds = new ArrayList<ChatInfo>();
            try {
                reader = new JsonReader(new StringReader(jsonString));
                reader.beginObject();
                // The outer loop walks top-level keys; a non-positive count from isDead ends it
                // through the else branch below.
                while (reader.hasNext()) {
                    loopCount = super.isDead(loopCount);
                    if (loopCount > 0) {
                        String name = reader.nextName();
                        if (null == name) {
                            continue;
                        }
                        // Parse error information
                        if ("error_code".equals(name)) {
                            // An error key does not stop parsing, so a chats array in the same
                            // response is still read.
                            mErrorCode = reader.nextString();
                            LogUtil.e("GroupChatInfoHandler", "Error happend: " + mErrorCode);
                            continue;
                        }
                        if ("error_info".equals(name)) {
                            mErrorInfo = reader.nextString();
                            LogUtil.e("GroupChatInfoHandler", "Error info: " + mErrorInfo);
                            continue;
                        }

                        if ("chats".equals(name)) {
                            reader.beginArray();
                            while (reader.hasNext()) {
                                loopCount = super.isDead(loopCount);
                                if (loopCount <= 0) {
                                    break;
                                }
                                reader.beginObject();
                                ChatInfo chat = new ChatInfo();
                                // userId starts as an empty string because no chat field below
                                // sets it.
                                chat.setUserId("");
                                while (reader.hasNext()) {
                                    loopCount = super.isDead(loopCount);
                                    if (loopCount <= 0) {
                                        break;
                                    }
                                    String nextName = reader.nextName();

                                    // Each field is read only when its value isn't JSON null. A
                                    // null value fails the condition and falls through to
                                    // skipValue, which consumes it and leaves the field unset.
                                    if ("id".equals(nextName)
                                            && JsonToken.NULL != reader.peek()) {
                                        chat.setId(reader.nextString());
                                    } else if ("tid".equals(nextName)
                                            && JsonToken.NULL != reader.peek()) {
                                        chat.setTid(reader.nextString());
                                    } else if ("fromUser".equals(nextName)
                                            && JsonToken.NULL != reader.peek()) {
                                        chat.setFromUser(reader.nextString());
                                    } else if ("toGroup".equals(nextName)
                                            && JsonToken.NULL != reader.peek()) {
                                        // A toGroup value marks the chat with source 2 and stores
                                        // that value as ownerId.
                                        chat.setSource(2);
                                        chat.setOwnerId(reader.nextString());
                                    } else if ("type".equals(nextName)
                                            && JsonToken.NULL != reader.peek()) {
                                        // nextInt also accepts a quoted number such as "3", so
                                        // type may arrive as a number or a string.
                                        chat.setType(reader.nextInt());
                                    } else if ("length".equals(nextName)
                                            && JsonToken.NULL != reader.peek()) {
                                        // length is read as a string, so both 12 and "12" work. An
                                        // empty string gives 0, and text that isn't a number
                                        // throws NumberFormatException out of the method after the
                                        // reader is closed.
                                        String len = reader.nextString();
                                        if (len == null || len.isEmpty()) {
                                            chat.setLength(0);
                                        } else {
                                            chat.setLength(Integer.valueOf(len));
                                        }
                                    } else if ("content".equals(nextName)
                                            && JsonToken.NULL != reader.peek()) {
                                        chat.setContent(reader.nextString());
                                    } else if ("isRead".equals(nextName)
                                            && JsonToken.NULL != reader.peek()) {
                                        chat.setIsRead(reader.nextInt());
                                    } else if ("isPlay".equals(nextName)
                                            && JsonToken.NULL != reader.peek()) {
                                        chat.setIsPlay(reader.nextInt());
                                    } else if ("createAt".equals(nextName)
                                            && JsonToken.NULL != reader.peek()) {
                                        chat.setCreateAt(reader.nextLong());
                                    } else if ("fsize".equals(nextName)
                                            && JsonToken.NULL != reader.peek()) {
                                        // fsize follows the same rule as length: "" gives 0 and
                                        // "2048" gives 2048.
                                        String siz = reader.nextString();
                                        if (siz == null || siz.isEmpty()) {
                                            chat.setSize(0);
                                        } else {
                                            chat.setSize(Integer.valueOf(siz).intValue());
                                        }
                                    } else if ("pic".equals(nextName)
                                            && JsonToken.NULL != reader.peek()) {
                                        chat.setImageUrl(reader.nextString());
                                    } else if ("spec".equals(nextName)
                                            && JsonToken.NULL != reader.peek()) {
                                        chat.setSpecInfo(reader.nextString());
                                    } else if ("ratio".equals(nextName)
                                            && JsonToken.NULL != reader.peek()) {
                                        chat.setRatio(reader.nextString());
                                    } else if ("fromUserName"
                                            .equals(nextName)
                                            && JsonToken.NULL != reader.peek()) {
                                        chat.setFromUserName(reader.nextString());
                                    } else if ("fromUserPic"
                                            .equals(nextName)
                                            && JsonToken.NULL != reader.peek()) {
                                        chat.setFromUserPic(reader.nextString());
                                    } else {
                                        //其他字段直接丢弃
                                        reader.skipValue();
                                    }
                                }
                                mResultClouds.add(chat);
                                reader.endObject();
                            }
                            reader.endArray();
                            // continue skips the generic skipValue below, which would otherwise
                            // try to consume a value already read.
                            continue;
                        }

                        // Any other top-level value, including a nested array or object, is
                        // skipped whole.
                        reader.skipValue();
                    } else {
                        break;
                    }
                }
                reader.endObject();
            } finally {
                if (reader != null) {
                    reader.close();
                }
            }
            // getLoopStatus is checked only after reading finishes. When it is true the collected
            // chats are dropped and null is returned.
            if (super.getLoopStatus()) {
                LogUtil.e("GroupChatInfoHandler", "Dead loop!!!");
                return null;
            } else {
                return super.getDataList(jsonString);
            }
        }

    }
}
