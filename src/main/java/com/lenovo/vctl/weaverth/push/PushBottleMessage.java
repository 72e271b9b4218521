/*
 * Parses a server push JSON message into a ChatInfo and broadcasts it with
 * BroadcastAction.BOTTLETEXT and no category. The top-level object may hold an "extraInfo" object,
 * whose known fields are copied into the ChatInfo, and a "ring" number; all other keys are
 * skipped. Nothing is sent when the master phone or the message is missing. Nothing is sent either
 * when parsing throws, because the exception is caught and only logged.
 */
package com.lenovo.vctl.weaverth.push;

import android.content.Context;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.util.log.Logger2;
import com.lenovo.vctl.weaverth.broadcast.BroadcastAction;
import com.lenovo.vctl.weaverth.broadcast.RecordDao;
import com.lenovo.vctl.weaverth.model.ChatInfo;
import com.lenovo.vctl.weaverth.model.RecordCloud;

import java.io.IOException;
import java.io.StringReader;

/**
 * Server push bottle message.
 * 
 */
public class PushBottleMessage extends IPushTask<RecordCloud> {
    
    /**
     * Constructor.
     * 
     * @param context
     *            the context.
     * @param cacheService
     *            the Dao for cache
     * @param pushMessage
     *            push message from server
     * @param masterPhone
     *            operate record master mobile.
     */
    public PushBottleMessage(final Context context,
            final RecordDao<RecordCloud> cacheService,
            final String pushMessage, final String masterPhone) {
        super(context, cacheService, pushMessage, masterPhone);
    }
    
    
    /**
     * the real run method.
     */
    @Override
    protected void doRun() {
        // A null master phone ends the task silently, before the message is even checked.
        if (null == mMasterPhone) {
            return;
        }
        if ((null == mPushMessage) || mPushMessage.equals("")) {
            Logger2.e(TAG, "Get  Receive push message error!");
            return;
        }

        Logger.info(TAG, mPushMessage);
        // Declared outside the try so the finally block can close it, however far parsing got.
        JsonReader rd = null;
        try {
            ChatInfo info = new ChatInfo();
            rd = new JsonReader(new StringReader(this.mPushMessage));
            // The message must be a JSON object. An array or a bare value makes beginObject throw,
            // which lands in the catch and skips the broadcast.
            rd.beginObject();
            while (rd.hasNext()) {
                String name = rd.nextName();
                if (name == null) {
                    continue;
                }
                // When a name matches but its value is a JSON null, control falls through to
                // skipValue. That call consumes the null, so the reader stays in step for the next
                // name.
                if (name.equalsIgnoreCase("extraInfo")
                        && rd.peek() != JsonToken.NULL) {
                    rd.beginObject();
                    while (rd.hasNext()) {
                        name = rd.nextName();
                        if (name == null) {
                            continue;
                        }
                        if (name.equalsIgnoreCase("id")
                                && rd.peek() != JsonToken.NULL) {
                            info.setId(rd.nextString());
                        } else if (name.equalsIgnoreCase("tid")
                                && rd.peek() != JsonToken.NULL) {
                            info.setTid(rd.nextString());
                        } else if (name.equalsIgnoreCase("fromMobile")
                                && rd.peek() != JsonToken.NULL) {
                            info.setFromMobile(rd.nextString());
                        } else if (name.equalsIgnoreCase("toMobile")
                                && rd.peek() != JsonToken.NULL) {
                            info.setToMobile(rd.nextString());
                        } else if (name.equalsIgnoreCase("fromUser")
                                && rd.peek() != JsonToken.NULL) {
                            // User ids are read as numbers and stored as decimal strings, so
                            // "fromUser": 42 becomes "42".
                            info.setFromUser(String.valueOf(rd.nextLong()));
                        } else if (name.equalsIgnoreCase("toUser")
                                && rd.peek() != JsonToken.NULL) {
                            info.setToUser(String.valueOf(rd.nextLong()));
                        } else if (name.equalsIgnoreCase("type")
                                && rd.peek() != JsonToken.NULL) {
                            info.setType(rd.nextInt());
                        } else if (name.equalsIgnoreCase("length")
                                && rd.peek() != JsonToken.NULL) {
                            info.setLength(rd.nextInt());
                        } else if (name.equalsIgnoreCase("content")
                                && rd.peek() != JsonToken.NULL) {
                            info.setContent(rd.nextString());
                        } else if (name.equalsIgnoreCase("isRead")
                                && rd.peek() != JsonToken.NULL) {
                            info.setIsRead(rd.nextInt());
                        } else if (name.equalsIgnoreCase("isPlay")
                                && rd.peek() != JsonToken.NULL) {
                            info.setIsPlay(rd.nextInt());
                        } else if (name.equalsIgnoreCase("createAt")
                                && rd.peek() != JsonToken.NULL) {
                            // Marks the record as received here as well. The flag is set again
                            // after the object closes, whether or not createAt was present.
                            info.setCreateAt(rd.nextLong());
                            info.setRecv(true);
                        } else if (name.equalsIgnoreCase("fsize")
                                && rd.peek() != JsonToken.NULL) {
                            info.setSize(rd.nextLong());
                        } else if (name.equalsIgnoreCase("pic")
                                && rd.peek() != JsonToken.NULL) {
                            info.setImageUrl(rd.nextString());
                        } else if (name.equalsIgnoreCase("ratio")
                                && rd.peek() != JsonToken.NULL) {
                            info.setRatio(rd.nextString());
                        } else if (name.equalsIgnoreCase("spec")
                                && rd.peek() != JsonToken.NULL) {
                            info.setSpecInfo(rd.nextString());
                        } else {
                            // Unknown keys inside extraInfo are skipped whole, including any
                            // nested objects or arrays.
                            rd.skipValue();
                        }
                    }
                    rd.endObject();
                    info.setRecv(true);
                    // The owner id is copied from fromUser as parsed. If fromUser was missing or
                    // null, no value from this message reaches the owner id.
                    info.setOwnerId(info.getFromUser());
                } else if (name.equalsIgnoreCase("ring")
                        && rd.peek() != JsonToken.NULL) {
                    info.setRing(rd.nextInt());
                } else {
                    rd.skipValue();
                }
            }
            rd.endObject();
            
            // For {"ring":1,"extraInfo":{"fromUser":42,"content":"hi"}}, the broadcast ChatInfo
            // has ring 1, fromUser and ownerId "42", content "hi" and recv true. A message without
            // extraInfo still broadcasts, with none of the extraInfo fields set by this method.
            sendBroadCast(null, BroadcastAction.BOTTLETEXT,
                    info);
        } catch (Exception e) {
            // Catches malformed JSON and wrong token types, such as a non-numeric string where
            // nextInt expects a number. It also catches any failure while sending the broadcast.
            Logger2.error(TAG, "Push of delete history parse fail! ", e);
        } finally {
            try {
                if (null != rd) {
                    // Closing in finally releases the reader on both the success and failure
                    // paths. A failure to close is only printed.
                    rd.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    
}
