/*
 * Parses the reply that lists leave messages for a given tip owner. Each object in the usertip
 * array becomes a LeaveMessage, appended to the result list in array order. Top-level error_code
 * and error_info are logged and stored in the inherited error fields. The constructor looks up the
 * current account's user id once, and each message's userId is compared with it to flag messages
 * this user sent. All nested loops share the isDead counter mCount.
 */
package com.lenovo.vcs.weaverth.leavemsg.handle;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.MalformedJsonException;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.leavemsg.mode.LeaveMessage;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.account.WeaverException;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.parse.handler.IJsonHandler;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GetLeaveMsgListHandler extends IJsonHandler<LeaveMessage>{
	 private static final String TAG = "GetFeedListHandler";

	    private int mCount;

	    private int mType;

	    /**
	     * Tip owner id as a decimal string. It is parsed with Long.valueOf for every message that
	     * has an id, so it must then be numeric.
	     */
	    private String uid;

	    /**
	     * Current account's user id, fetched once in the constructor and compared with each
	     * message's userId.
	     */
	    private String accountId;

	    public GetLeaveMsgListHandler(Context context, String token, String tipUid,int type) {
	        super(context, token);
	        uid = tipUid;
	        mType = type;
	        // Runs during construction, so creating this handler queries the account service.
	        accountId = getAccountId(context);
	    }

	    /**
	     * Requires a current account, because the result of getCurrentAccount is dereferenced
	     * without a check. The returned string is later parsed as a long.
	     */
	    private String getAccountId(Context context) {
	        AccountServiceImpl accountServiceImpl = new AccountServiceImpl(context);
	        AccountDetailInfo accountDetailInfo = accountServiceImpl.getCurrentAccount();
	        return accountDetailInfo.getUserId();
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
	    public List<LeaveMessage> getDataList(String json) throws WeaverException, MalformedJsonException, IOException {
	        // Null or empty input returns null before the result list is replaced.
	        if ((null == json) || json.equals("")) {
	            Logger.e(TAG, "Get GetLeaveMsgListOp error!");
	            return null;
	        }
	        mCount = 0;

	        LeaveMessage mLeaveMessage = null;
	        JsonReader reader = null;
	        try {
	            mResultClouds = new ArrayList<LeaveMessage>();
	            reader = new JsonReader(new StringReader(json));
	            // str and alias live outside the array loop. alias is reset for each object, so an
	            // alias from one message never carries over to the next.
	            String str = null;
	            String alias = null;
	            reader.beginObject();
	            while (reader.hasNext() && ((mCount = super.isDead(mCount)) > 0)) {
	                String name = reader.nextName();

	                if (name == null) {
	                    continue;
	                }

	                // Error keys match case-insensitively here, while all other keys must match
	                // exactly.
	                if (name.equalsIgnoreCase("error_code")) {
	                    mErrorCode = reader.nextString();
	                    Logger.e(TAG, "Error code: " + mErrorCode);
	                }else if (name.equalsIgnoreCase("error_info")) {
	                    mErrorInfo = reader.nextString();
	                    Logger.e(TAG, "Error info: " + mErrorInfo);
	                }else if ("usertip".equals(name)) {
	                    // usertip is an array of message objects. An empty array leaves the result
	                    // list empty but not null.
	                    reader.beginArray();

	                    while (reader.hasNext() && ((mCount = super.isDead(mCount)) > 0)) {
	                        reader.beginObject();
	                        mLeaveMessage = new LeaveMessage();
	                        alias = null;
	                        while (reader.hasNext() && ((mCount = super.isDead(mCount)) > 0)) {
	                            str = reader.nextName();

	                            if (str == null) {
	                                continue;
	                            }

	                            if ("id".equals(str)) {
	                                // id is read with nextInt, so a value outside the int range
	                                // makes the parse throw NumberFormatException.
	                                int idKey = reader.nextInt();
	                                mLeaveMessage.setId(idKey);
	                                // uid is attached only when an id field is present.
	                                // Long.valueOf throws NumberFormatException on a null or
	                                // non-numeric uid.
	                                mLeaveMessage.setUid(Long.valueOf(uid));
	                                
	                            } else if ("objectId".equals(str)) {
	                                long id = reader.nextLong();
	                                mLeaveMessage.setObjectId(id);
	                                
	                            } else if ("userId".equals(str)) {
	                                long userId = reader.nextLong();
	                                if (uid != null) {
	                                    // Numeric comparison of the current account id with the
	                                    // poster, so accountId "42" and userId 42 set the
	                                    // sent-by-me flag.
	                                    if (Long.valueOf(accountId) == userId) {
	                                        mLeaveMessage.setSendByMe(1);
	                                    }
	                                }
	                                mLeaveMessage.setUserId(userId);

	                            } else if ("createAt".equals(str)) {
	                                long createAt = reader.nextLong();
	                                mLeaveMessage.setCreateAt(createAt);
	                                
	                            } else if ("picUrl".equals(str)) {
	                                // Top-level picUrl is the sender's portrait, distinct from the
	                                // picUrl array inside info.
	                                String picUrl = reader.nextString();
	                                mLeaveMessage.setPortraitUrl(picUrl);
	                                
	                            } else if ("type".equals(str)) {
	                                int type = reader.nextInt();
	                                mLeaveMessage.setType(type);

	                            } else if ("realName".equals(str)) {
	                                String realName = reader.nextString();
	                                mLeaveMessage.setRealName(realName);
	                                
	                            }  else if ("aliasName".equals(str)) {
	                                alias = reader.nextString();
	                                
	                            } else if ("mobileNo".equals(str)) {
	                                String mobileNo = reader.nextString();
	                                mLeaveMessage.setMobileNo(mobileNo);
	                                
	                            } else if ("gender".equals(str)) {
	                                // gender, length and age come as strings. An empty value
	                                // leaves the field unset, and non-numeric text throws from
	                                // Integer.valueOf.
	                                String gender = reader.nextString();
	                                if (!TextUtils.isEmpty(gender)) {
	                                    mLeaveMessage.setGender(Integer.valueOf(gender));
	                                }
	                                
	                            } else if ("length".equals(str)) {
	                                String tiemLength = reader.nextString();
	                                if (!TextUtils.isEmpty(tiemLength)) {
	                                    mLeaveMessage.setTiemLength(Integer.valueOf(tiemLength));
	                                }
	                                
	                            } else if ("fsize".equals(str)) {
	                                // Here fsize is read as a string and parsed as an int, so a
	                                // size above Integer.MAX_VALUE throws NumberFormatException.
	                                // An empty value leaves the size unset.
	                                String videoSize = reader.nextString();
	                                if(!TextUtils.isEmpty(videoSize)){
	                                    mLeaveMessage.setVideoSize(Integer.valueOf(videoSize).intValue());
	                                }
	                            } else if ("ratio".equals(str)) {
	                                String ratio = reader.nextString();
	                                mLeaveMessage.setRatio(ratio);
	                                
	                            } else if ("latitude".equals(str)) {
	                                // Coordinates arrive as strings and are parsed to double only
	                                // when non-empty; for example "39.9" becomes 39.9.
	                                String latitude = reader.nextString();
	                                if(!TextUtils.isEmpty(latitude))
	                                    mLeaveMessage.setLatitude(Double.valueOf(latitude));
	                            } else if ("longitude".equals(str)) {
	                                String longitude = reader.nextString();
	                                if(!TextUtils.isEmpty(longitude))
	                                    mLeaveMessage.setLongitude(Double.valueOf(longitude));
	                            } else if ("mapDesc".equals(str)) {
	                                String mapDesc = reader.nextString();
	                                mLeaveMessage.setMapDesc(mapDesc);
	                            } else if ("age".equals(str)) {
	                                String age = reader.nextString();
	                                if (!TextUtils.isEmpty(age)) {
	                                    mLeaveMessage.setAge(Integer.valueOf(age));
	                                }
	                            } else if ("tid".equals(str)) {
	                                String tid = reader.nextString();
	                                mLeaveMessage.setTid(tid);
	                            } else if ("sign".equals(str)) {
	                                String sign = reader.nextString();
	                                mLeaveMessage.setSign(sign);
	                            }else if ("category".equals(str)) {
	                                // Unlike the other numeric text fields, category is read with
	                                // nextInt, which takes a number or numeric string but throws
	                                // on an empty string.
	                                int category = reader.nextInt();
	                                mLeaveMessage.setCategory(category);
	                                
	                                if (category == 2) {
	                                    
	                                    mLeaveMessage.getId();
	                                }
	                                
	                            } else if ("info".equals(str)) {
	                                // Local copies of content and link. Each value is also set on
	                                // the message as soon as it is read.
	                                String infoConteng = null;
	                                String linkUrl = null;
	                                reader.beginObject();

	                                // Fields of info other than content, linkUrl, videoUrl and
	                                // picUrl are skipped.
	                                while (reader.hasNext() && ((mCount = super.isDead(mCount)) > 0)) {
	                                    String infoName = reader.nextName();
	                                    if (infoName == null) {
	                                        continue;
	                                    }


	                                    if ("content".equals(infoName)) {
	                                        infoConteng = reader.nextString();
	                                        mLeaveMessage.setContent(infoConteng);
	                                        
	                                    } else if ("linkUrl".equals(infoName)) {
	                                        linkUrl = reader.nextString();
	                                        mLeaveMessage.setLinkUrl(linkUrl);
	                                        
	                                    } else if ("videoUrl".equals(infoName)) {
	                                        String videoUrl = reader.nextString();
	                                        mLeaveMessage.setVideoUrl(videoUrl);
	                                        
	                                    } else if ("picUrl".equals(infoName)) {
	                                        // Image URLs from info, collected in array order and
	                                        // set on the message before the array is closed.
	                                        List<String> urlStrings = new ArrayList<String>();
	                                        reader.beginArray();
	                                        while (reader.hasNext() && ((mCount = super.isDead(mCount)) > 0)) {
	                                            urlStrings.add(reader.nextString());
	                                        }
	                                        mLeaveMessage.setPicUrl(urlStrings);
	                                        reader.endArray();

	                                    } else {
	                                        reader.skipValue();
	                                    }
	                                }
	                                reader.endObject();
	                            } else {
	                                // Unknown fields are skipped whole, including nested objects
	                                // or arrays, so the reader stays aligned for the next name.
	                                reader.skipValue();
	                            }
	                            // This runs after every field of the object, so a non-empty
	                            // aliasName replaces realName from the next field on. For example,
	                            // aliasName, then realName, then tid ends with the alias as the
	                            // name.
	                            if (!TextUtils.isEmpty(alias)) {
	                                mLeaveMessage.setRealName(alias);
	                            }
	                        }
	                        // Each object yields one message even if none of its fields were
	                        // recognised.
	                        mResultClouds.add(mLeaveMessage);
	                        reader.endObject();
	                    }
	                    reader.endArray();

	                } else if ("status".equals(name)) {
	                    // status is consumed and ignored, so the list holds only messages.
	                    reader.skipValue();
	                }else {
	                    reader.skipValue();
	                }
	            }
	            reader.endObject();
	        } finally {
	            if (reader != null) {
	                reader.close();
	            }
	        }
	        // Returns the base class result for this json, after mResultClouds was filled above.
	        return super.getDataList(json);
	    }
}
