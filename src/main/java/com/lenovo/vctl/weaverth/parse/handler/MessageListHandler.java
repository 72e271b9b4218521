/*
 * Converts a message list reply into MessageInfo objects. Top-level error_code and error_info are
 * stored, and "total" only sizes the list. Each element of "msgs" is read into common fields, then
 * a switch on its "type" decodes the "content" string, which for most cases is itself JSON, into
 * type-specific fields such as acceptance state, relation name or the spec1 to spec4 slots. An
 * entry is kept only when isMsgNeed approves it. A JSONException is logged, and whatever was
 * collected up to that point is returned.
 */
package com.lenovo.vctl.weaverth.parse.handler;

import android.content.Context;

import com.lenovo.vctl.weaverth.util.log.Logger2;
import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.model.MessageInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

public class MessageListHandler extends IJsonHandler<MessageInfo> {
	public final static String TAG = "HistoryListJsonHandler";
	private int mCount;

	public MessageListHandler(Context context, String url) {
		super(context, url);
	}

	@Override
	public List<MessageInfo> getDataList(String jsonString) throws IOException {
		// Null or empty input gives null, whereas a reply with a missing or empty msgs array gives
		// an empty list.
		if (null == jsonString || jsonString.equals("")) {
			Logger2.d(TAG, "Get contacts info error!");
			return null;
		}
		try {
			JSONObject object = new JSONObject(jsonString);
			mErrorCode = object.optString("error_code", null);
			mErrorInfo = object.optString("error_info", null);
			// total only sets the initial capacity. For example, 20 preallocates 20 slots, and a
			// missing or zero total uses the default capacity. It never limits how many entries
			// are read.
			int totalNum = object.optInt("total", 0);
			if (totalNum > 0) {
				mResultClouds = new ArrayList<MessageInfo>(totalNum);
			} else {
				mResultClouds = new ArrayList<MessageInfo>();
			}
			JSONArray msgsArray = object.optJSONArray("msgs");
			if (null != msgsArray && msgsArray.length() != 0) {
				for (int i = 0; i < msgsArray.length(); i++) {
					MessageInfo msgInfo = new MessageInfo();
					// Unlike the opt calls, getJSONObject throws if an element is not an object.
					// That ends the whole loop, and only the entries already added are returned.
					JSONObject item = msgsArray.getJSONObject(i);
					int msgId = item.optInt("id", 0);
					long friendId = item.optLong("friendId", -1);
					String userId = item.optInt("userId", 0) + "";
					String friendMobile = item.optString("friendMobile", "");
					String friendName = item.optString("friendName", "");
					String friendPic = item.optString("friendPic", "");
					int gender = item.optInt("gender", 0);
					int messageType = item.optInt("type", 0);
					int msgRead = item.optInt("msgRead", 0);
					// The server's userUpdateAt value is what becomes the message's create time.
					long create_time = item.optLong("userUpdateAt", 0);
					String content = item.optString("content", "");
					String nickName = item.optString("maskName", "");
					String nickPicUrl = item.optString("maskPic", "");

					int unreadNum = item.optInt("msgUnread", 0);
					// Negative unread counts are clamped, so -3 is stored as 0.
					if (unreadNum < 0) {
						unreadNum = 0;
					}

					msgInfo.setCreate_time(create_time);
					msgInfo.setId(msgId);
					// A missing friendId defaults to -1, which is stored as the text "-1".
					msgInfo.setFriendId(String.valueOf(friendId));
					msgInfo.setFriendMobile(friendMobile);
					msgInfo.setFriendName(friendName);
					msgInfo.setFriendPic(friendPic);
					msgInfo.setGender(gender);
					msgInfo.setType(messageType);
					msgInfo.setMsgRead(msgRead);
					msgInfo.setMaskName(nickName);
					msgInfo.setMaskPic(nickPicUrl);
					msgInfo.setUnreadNum(unreadNum);

					// Types without a case keep only the common fields set above, as do cases
					// whose content is empty. Only type 601 stores the raw content text.
					switch (messageType) {
					case 600:
						if (content != null && !content.isEmpty()) {
							// content is parsed as nested JSON. Malformed content throws, is
							// caught at the bottom, and stops processing of all later messages.
							JSONObject cdata = new JSONObject(content);
							int rtype = cdata.optInt("rtype", -1);
							String rname = cdata.optString("rname", "");
							String othercontent = cdata.optString("rnOther",
									"");
							msgInfo.setNameCode(rname);
							String realname = othercontent;

							// A real relation code (non-empty and not the literal text "null")
							// replaces the rnOther free text with the name looked up in
							// ContactCloud.relationMap; otherwise rnOther is shown.
							if (null != rname && !"null".equals(rname)
									&& !rname.isEmpty()) {
								realname = ContactCloud.relationMap.get(rname);
							}

							// rtype 2 or 3 gives isAccept 0, 1 gives 1, and 5 or 6 gives 3. Any
							// other rtype, including a missing one (-1), leaves isAccept
							// unchanged.
							if (rtype == 3 || rtype == 2) {
								msgInfo.setIsAccept(0);
							} else if (rtype == 1) {
								msgInfo.setIsAccept(1);
							} else if (rtype == 5 || rtype == 6) {
								msgInfo.setIsAccept(3);
							}

							msgInfo.setContent(realname);
							int isMy = cdata.optInt("fromSelf", -1);
							// fromSelf goes into the orientation field and is -1 when absent.
							msgInfo.setOriention(isMy);
						}
						break;
					case 601:
						msgInfo.setContent(content);
						break;

					case 607:
						if (content != null && !content.isEmpty()) {
							JSONObject cdata = new JSONObject(content);
							// Only rtype 4 counts as accepted. Every other value, including a
							// missing one, sets isAccept to 0.
							int result = cdata.optInt("rtype", -1);// 接受拒绝的检验。
							if (result == 4) {
								msgInfo.setIsAccept(1);

							} else {
								msgInfo.setIsAccept(0);
							}
						}
						break;

					case 608:
						if (content != null && !content.isEmpty()) {
							JSONObject cdata = new JSONObject(content);
							// optInt without a fallback yields 0 when "confirm" is missing, so a
							// missing value sets isAccept 0, 2 sets 1, and any other value leaves
							// it unchanged.
							int result = cdata.optInt("confirm");// 接受拒绝的检验。
							if (result == 2) {
								msgInfo.setIsAccept(1);
							}
							if (result == 0) {
								msgInfo.setIsAccept(0);
							}
							String nameCode = cdata.optString("rname", "");
							msgInfo.setNameCode(nameCode);
							String othercontent = cdata.optString("rnOther",
									"");
							String realname = othercontent;

							if (null != nameCode && !"null".equals(nameCode)
									&& !nameCode.isEmpty()) {
								realname = ContactCloud.relationMap
										.get(nameCode);
							}

							msgInfo.setContent(realname);
							int isMy = cdata.optInt("fromSelf", -1);
							msgInfo.setOriention(isMy);
						}
						break;
					case 655:
						if (content != null && !content.isEmpty()) {
							JSONObject cdata = new JSONObject(content);
							// The inner type and text go into spec3 and spec4, and the sender name
							// and id are copied into spec1 and spec2.
							int typeMsg = cdata.optInt("type", -1);
							String contentMsg = cdata.optString("content", "");
							msgInfo.setFriendId(String.valueOf(friendId));
							msgInfo.setFriendName(friendName);
							msgInfo.setSpec1(friendName);
							msgInfo.setSpec2(String.valueOf(friendId));
							msgInfo.setSpec3(typeMsg);
							msgInfo.setSpec4(contentMsg);

						}
						break;
					case 604:
					case 605:
						if (content != null && !content.isEmpty()) {
							JSONObject cdata = new JSONObject(content);
							// Both ids are read as strings, with an empty default when absent.
							String rssId = cdata.optString("rssId");
							String objectId = cdata.optString("objectId");
							msgInfo.setSpec1(rssId);
							msgInfo.setSpec2(objectId);
						}
						break;
					case 620:// 加群申请
						if (content != null && !content.isEmpty()) {
							JSONObject cdata = new JSONObject(content);
							String toGroupName = cdata.optString("toGroupName");
							String toGroup = cdata.optString("toGroup");
							String toGroupPic = cdata.optString("toGroupPic");
							String fromUserName = cdata
									.optString("fromUserName");
							String fromUser = cdata.optString("fromUser");
							// For 620 the group fills the friend fields, so the entry is listed
							// under the group. The applicant's id and name go to spec1 and spec2.
							msgInfo.setFriendId(toGroup);
							msgInfo.setFriendName(toGroupName);
							msgInfo.setFriendPic(toGroupPic);
							msgInfo.setSpec1(fromUser);
							msgInfo.setSpec2(fromUserName);
						}
						break;
					case 625:// 群申请通知
						if (content != null && !content.isEmpty()) {
							JSONObject cdata = new JSONObject(content);
							String toGroupName = cdata.optString("toGroupName");
							String toGroup = cdata.optString("toGroup");
							String toGroupPic = cdata.optString("toGroupPic");
							String fromUserName = cdata
									.optString("fromUserName");
							String fromUser = cdata.optString("fromUser");
							int type = cdata.optInt("type");
							String body = cdata.optString("content");
							msgInfo.setFriendId(toGroup);
							msgInfo.setFriendName(toGroupName);
							msgInfo.setFriendPic(toGroupPic);
							// Here spec1 holds the name and spec2 the id, the reverse order of
							// case 620.
							msgInfo.setSpec1(fromUserName);
							msgInfo.setSpec2(fromUser);
							msgInfo.setSpec3(type);
							msgInfo.setSpec4(body);
						}
						break;
					case 630:// 群创建通知
						if (content != null && !content.isEmpty()) {
							JSONObject cdata = new JSONObject(content);
							int fromGroupStatus = cdata.optInt(
									"fromGroupStatus", -1);
							String fromGroup = cdata.optString("fromGroup");
							String fromGroupName = cdata
									.optString("fromGroupName");
							String fromGroupPic = cdata
									.optString("fromGroupPic");
							// fromGroupStatus is -1 when absent.
							msgInfo.setSpec3(fromGroupStatus);
							msgInfo.setFriendId(fromGroup);
							msgInfo.setFriendName(fromGroupName);
							msgInfo.setFriendPic(fromGroupPic);
						}
						break;

					default:

						break;
					}
					
					// Messages are fully built before this check, but only those isMsgNeed accepts
					// reach the result.
					if (msgInfo.isMsgNeed()) {
						mResultClouds.add(msgInfo);
					}
				}
			} else {
				Logger2.d(TAG, "contact list is empty");
				// An empty list, not null, tells the caller the reply was valid but had no
				// messages.
				return mResultClouds;
			}

		} catch (JSONException e) {
			Logger2.e(TAG, "JSONException: " + e);
		}
		return mResultClouds;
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
