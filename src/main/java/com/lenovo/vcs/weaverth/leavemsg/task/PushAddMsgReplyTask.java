/*
 * Turns a push message's JSON text into a LeaveMsgReply describing a new comment. doRun reads only
 * the top-level "extraInfo" object and skips every other key. Inside it, each known key is mapped
 * to a reply setter, and the nested "objInfo" object supplies the content picture and the reply's
 * own id. Once the object is read, display names fall back from alias to real name to the id
 * string. Any parse error is logged and makes doRun return null, and the reader is closed in every
 * case.
 */
package com.lenovo.vcs.weaverth.leavemsg.task;

import com.google.gson.stream.JsonReader;
import com.lenovo.vcs.weaverth.leavemsg.mode.LeaveMsgReply;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.model.UpdateVersion;
import com.lenovo.vctl.weaverth.push2.IPushTask;

import java.io.IOException;
import java.io.StringReader;

public class PushAddMsgReplyTask extends IPushTask<Object> {

    public PushAddMsgReplyTask(String pushMessage) {
        super(pushMessage);
        version = new UpdateVersion();
    }

    @Override
    protected Object doRun() {
        Logger.i("IPushTask", "Receive push message and add comment!");

        JsonReader reader = null;
        // The reply is filled in step by step as keys arrive, but a failure part way returns null,
        // so a half-filled reply never reaches the caller.
        LeaveMsgReply reply = new LeaveMsgReply();
        try {
            reader = new JsonReader(new StringReader(mPushMessage));
            String nextName = null;
            // The message must be a JSON object, since an array or bare value throws here and the
            // task yields null.
            reader.beginObject();
            while (reader.hasNext()) {
                nextName = reader.nextName();
                if (nextName == null) {
                    continue;
                }
                // Unknown top-level keys fall to skipValue below, which consumes their whole value
                // (nested objects included) so the next nextName stays aligned.
                if ("extraInfo".equals(nextName)) {
                    // These locals remember which name fields were present, so the fallback after
                    // the loop can tell an absent field from a present one.
                    String aliasName = null;
                    String realName = null;
                    String userId = null;
                    String toAliasName = null;
                    String toRealName = null;
                    String toUserId = null;
                    reader.beginObject();
                    while (reader.hasNext()) {
                        nextName = reader.nextName();
                        if (nextName == null) {
                            continue;
                        }
                        if ("content".equals(nextName)) {
                            reply.setContent(reader.nextString());
                        } else if ("id".equals(nextName)) {
                            // This outer "id" is stored as the comment id, while the "id" inside
                            // objInfo goes to setId; the two are different fields.
                            reply.setCommentId(reader.nextLong());
                        } else if ("createAt".equals(nextName)) {
                            reply.setCreateAt(reader.nextLong());
                        } else if ("aliasName".equals(nextName)) {
                            // A present alias is shown as the real name at once, and realName is
                            // only kept in case the alias is absent.
                            aliasName = reader.nextString();
                            reply.setRealName(aliasName);
                        } else if ("realName".equals(nextName)) {
                            realName = reader.nextString();
                        } else if ("userId".equals(nextName)) {
                            // JsonReader.nextString also accepts a bare number, but Long.parseLong
                            // throws on non-numeric text, and that exception drops the whole
                            // message through the catch below.
                            userId = reader.nextString();
                            reply.setUserid(Long.parseLong(userId));
                        } else if ("picUrl".equals(nextName)) {
                            reply.setUserImgUrl(reader.nextString());
                        } else if ("objInfo".equals(nextName)) {
                            // objInfo is a nested object, so it needs its own begin/end pair and
                            // its own skip for unknown keys.
                            reader.beginObject();
                            while (reader.hasNext()) {
                                nextName = reader.nextName();
                                if (nextName == null) {
                                    continue;
                                }
                                if ("picUrl".equals(nextName)) {
                                    reply.setContentImgUrl(reader.nextString());
                                } else if ("id".equals(nextName)) {
                                    reply.setId(reader.nextLong());
                                } else {
                                    reader.skipValue();
                                }
                                
                            }
                            reader.endObject();
                        } else if ("toAliasName".equals(nextName)) {
                            toAliasName = reader.nextString();
                            reply.setToUserRealName(toAliasName);
                        } else if ("toRealName".equals(nextName)) {
                            toRealName = reader.nextString();
                        } else if ("toUser".equals(nextName)) {
                            toUserId = reader.nextString();
                            // Only a positive id is stored, so "toUser":"0" leaves the target user
                            // unset, but the string "0" can still become the target name through
                            // the fallback below.
                            long toUser = Long.parseLong(toUserId);
                            if(toUser > 0){
                                reply.setToUserid(toUser);
                            }
                        } else if ("objectId".equals(nextName)) {
                            reply.setObjectId(reader.nextLong());
                        } else if ("tid".equals(nextName)) {
                            reply.setTid(reader.nextString());
                        } else if ("type".equals(nextName)) {
                            reply.setType(reader.nextInt());
                        } else {
                            reader.skipValue();
                        }
                
                    }
                    reader.endObject();
                    
                    // The name is chosen by fallback, as in these examples: with no alias and
                    // realName "Tom" it becomes "Tom", with neither it becomes the userId string
                    // such as "123", and with all three absent it stays null.
                    if (aliasName == null) {
                        reply.setRealName(realName);
                        if (realName == null) {
                            reply.setRealName(userId);
                        }
                    }
                    
                    // The target name follows the same fallback: alias first, then toRealName,
                    // then the raw toUser string.
                    if (toAliasName == null) {
                        reply.setToUserRealName(toRealName);
                        if (toRealName == null) {
                            reply.setToUserRealName(toUserId);
                        }
                    }
                } else {
                    reader.skipValue();
                }
            }
            reader.endObject();
        } catch (Exception e) {
            Logger.e("IPushTask", "Push of add comment parse fail! ", e);
            e.printStackTrace();
            return null;
        } finally {
            // The reader is null only if constructing it failed, so the check avoids a second
            // exception inside finally.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return reply;
    }

}
