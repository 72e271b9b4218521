/*
 * Parses the reply to fetching one leave message. Top-level error_code and error_info go to the
 * inherited error fields. Each tip object is read field by field into a new LeaveMessage, which is
 * appended to the result list. A nested info object supplies the text, link, video and an array of
 * picture URLs. Every loop at every level shares one mCount guard through isDead. If getLoopStatus
 * reports a loop the method returns null; otherwise it returns the base class result for the same
 * json.
 */
package com.lenovo.vcs.weaverth.leavemsg.handle;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.MalformedJsonException;
import com.lenovo.vcs.weaverth.leavemsg.mode.LeaveMessage;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.account.WeaverException;
import com.lenovo.vctl.weaverth.parse.handler.IJsonHandler;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GetDetailLeaveMsgHandler extends IJsonHandler<LeaveMessage> {
    private static final String TAG = "GetDetailFeedHandler";

    private int mCount;
    /**
     * Current user's id as a decimal string, compared with each message's userId to set the
     * sent-by-me flag. It may be null, which skips that check.
     */
    private String mUserId;

    public GetDetailLeaveMsgHandler(Context context, String token, String userId) {
        super(context, token);
        mUserId = userId;
    }

    @Override
    public String getUrl() {
        return mUrl;
    }

    @Override
    public Map<String, Object> getParams() {
        return mParams;
    }

    @Override
    public List<LeaveMessage> getDataList(String json) throws WeaverException,
            MalformedJsonException, IOException {
        if ((null == json) || json.equals("")) {
            Logger.e(TAG, "Get GSON GetDetailFeed error!");
            return null;
        } 
        mCount = 0;

        // Stays null unless a tip member appears. Each tip creates a fresh message, so several tip
        // members give several list entries.
        LeaveMessage mLeaveMessage = null;

        JsonReader reader = null;
        
        try {

            mResultClouds = new ArrayList<LeaveMessage>();
            reader = new JsonReader(new StringReader(json));
            reader.beginObject();
            // The same mCount passes through every nested loop, so the guard counts reads across
            // the whole reply rather than per level.
            while (reader.hasNext() && ((mCount = super.isDead(mCount)) > 0)) {
                String name = reader.nextName();

                if (name == null) {
                    continue;
                }
                if ("error_code".equals(name)) {
                    mErrorCode = reader.nextString();
                    
                } else if ("error_info".equals(name)) {
                    mErrorInfo = reader.nextString();
                } else if ("tip".equals(name)) {
                    mLeaveMessage = new LeaveMessage();
                    // aliasName is held here and applied only after all tip fields are read, so a
                    // non-empty alias replaces realName whichever field comes first.
                    String alias = null;
                    reader.beginObject();
                    while (reader.hasNext() && ((mCount = super.isDead(mCount)) > 0)) {
                        String feedName = reader.nextName();
                        if (feedName == null) {
                            continue;
                        }

                        if ("id".equals(feedName)) {
                            // id is read as a long, so ids beyond the int range still fit.
                            long idKey = reader.nextLong();
                            mLeaveMessage.setId(idKey);
                        } else if ("objectId".equals(feedName)) {
                            long objectId = reader.nextLong();
                            mLeaveMessage.setObjectId(objectId);
                            
                        } else if ("userId".equals(feedName)) {
                            long userId = reader.nextLong();
                            // Long.valueOf is unboxed for ==, so this is a numeric comparison:
                            // mUserId "42" and userId 42 mark the message as sent by me. A
                            // non-numeric mUserId throws NumberFormatException.
                            if (mUserId != null) {
                                if (Long.valueOf(mUserId) == userId) {
                                    mLeaveMessage.setSendByMe(1);
                                }
                            }
                            mLeaveMessage.setUserId(userId);

                        } else if ("createAt".equals(feedName)) {
                            long createAt = reader.nextLong();
                            mLeaveMessage.setCreateAt(createAt);
                            
                        } else if ("picUrl".equals(feedName)) {
                            // This top-level picUrl of the tip is the sender's portrait, not the
                            // picture array inside info.
                            String picUrl = reader.nextString();
                            mLeaveMessage.setPortraitUrl(picUrl);
                            
                        } else if ("type".equals(feedName)) {
                            int type = reader.nextInt();
                            mLeaveMessage.setType(type);

                        } else if ("realName".equals(feedName)) {
                            String realName = reader.nextString();
                            mLeaveMessage.setRealName(realName);
                            
                        } else if ("aliasName".equals(feedName)) {
                            alias = reader.nextString();

                        } else if ("mobileNo".equals(feedName)) {
                            String mobileNo = reader.nextString();
                            mLeaveMessage.setMobileNo(mobileNo);
                            
                        } else if ("gender".equals(feedName)) {
                            // gender, length, age and category arrive as strings. An empty string
                            // leaves the field unset, while non-numeric text throws
                            // NumberFormatException from Integer.valueOf.
                            String gender = reader.nextString();
                            if (!TextUtils.isEmpty(gender)) {
                                mLeaveMessage.setGender(Integer.valueOf(gender));
                            }
                            
                        } else if ("length".equals(feedName)) {
                            String tiemLength = reader.nextString();
                            if (!TextUtils.isEmpty(tiemLength)) {
                                mLeaveMessage.setTiemLength(Integer.valueOf(tiemLength));
                            }
                        } else if ("fsize".equals(feedName)) {
                            // nextLong parses either a JSON number or a numeric string, so fsize
                            // works in both forms.
                            long size = reader.nextLong();
                            mLeaveMessage.setVideoSize(size);
                            
                        } else if ("ratio".equals(feedName)) {
                            String ratio = reader.nextString();
                            mLeaveMessage.setRatio(ratio);
                            
                        } else if ("age".equals(feedName)) {
                            String age = reader.nextString();
                            if (!TextUtils.isEmpty(age)) {
                                mLeaveMessage.setAge(Integer.valueOf(age));
                            }
                        } else if ("tid".equals(feedName)) {
                            String tid = reader.nextString();
                            mLeaveMessage.setTid(tid);

                        } else if ("sign".equals(feedName)) {
                            String sign = reader.nextString();
                            mLeaveMessage.setSign(sign);
                        } else if ("category".equals(feedName)) {
                            String category = reader.nextString();
                            if (!TextUtils.isEmpty(category)) {
                                mLeaveMessage.setCategory(Integer.valueOf(category));
                            }
                        } else if ("info".equals(feedName)) {

                            // info is a nested object. Its fields other than content, linkUrl,
                            // videoUrl and picUrl are skipped.
                            reader.beginObject();

                            while (reader.hasNext() && ((mCount = super.isDead(mCount)) > 0)) {
                                String infoName = reader.nextName();
                                if (infoName == null) {
                                    continue;
                                }

                                if ("content".equals(infoName)) {
                                    String content = reader.nextString();
                                    mLeaveMessage.setContent(content);
                                } else if ("linkUrl".equals(infoName)) {
                                    String linkUrl = reader.nextString();
                                    mLeaveMessage.setLinkUrl(linkUrl);
                                    
                                } else if ("videoUrl".equals(infoName)) {
                                    String videoUrl = reader.nextString();
                                    mLeaveMessage.setVideoUrl(videoUrl);
                                } else if ("picUrl".equals(infoName)) {
                                    // picUrl inside info is an array, and every element is read as
                                    // a string. An empty array sets an empty list on the message.
                                    reader.beginArray();
                                    List<String> urlStrings = new ArrayList<String>();
                                    while (reader.hasNext() && ((mCount = super.isDead(mCount)) > 0)) {
                                        String url = reader.nextString();
                                        urlStrings.add(url);
                                    }
                                   mLeaveMessage.setPicUrl(urlStrings);
                                    reader.endArray();

                                } else {

                                    reader.skipValue();
                                }
                            }
                            reader.endObject();
                        } else {
                            // Unknown tip fields are skipped whole, including nested objects or
                            // arrays, so the next nextName stays aligned.
                            reader.skipValue();
                        }
                    }
                    // Applied after the field loop, so an empty or absent alias keeps the realName
                    // read above.
                    if (!TextUtils.isEmpty(alias)) {
                        mLeaveMessage.setRealName(alias);
                    }
                    mResultClouds.add(mLeaveMessage);
                    reader.endObject();
                    
                } else {
                    // Top-level members other than the error fields and tip are skipped, status
                    // among them.
                    reader.skipValue();
                }

            }
            reader.endObject();
        } finally {

            if (reader != null) {
                reader.close();
            }

        }

        // Even when a message was parsed, a reported loop discards it and returns null.
        if (super.getLoopStatus()) {
            Logger.e(TAG, "Dead loop!!!");
            return null;
        }
        return super.getDataList(json);
    }
}
