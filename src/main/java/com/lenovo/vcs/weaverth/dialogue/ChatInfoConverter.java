/*
 * Converts received ChatInfo records into LeChatInfo objects and provides static helpers around
 * them: matching messages by uuid or server id, sorting by local time, formatting durations and
 * timestamps, sizing image thumbnails from a "width_height" string, and building or launching the
 * chat activity intent. convertInfoList passes each record through convertToLeChatInfo, which
 * needs a current account from AccountTokenHelper and yields null without one. startChat and
 * startChatWithMask both delegate to buildChatIntent and only launch when it returns an intent.
 * The date formats are static and shared by all callers; only sharedDateFormat is guarded by a
 * lock.
 */
package com.lenovo.vcs.weaverth.dialogue;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vcs.weaverth.util.AccountTokenHelper;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vcs.weaverth.util.TimeUtil;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.model.AccountInfo;
import com.lenovo.vctl.weaverth.model.ChatInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Suppresses the lint warning for SimpleDateFormat built without an explicit locale, so every
 * pattern below formats with the device default locale.
 */
@SuppressLint("SimpleDateFormat")
public class ChatInfoConverter {
	/**
	 * Today's times in formatChatTime, e.g. "09:05".
	 */
	public static final SimpleDateFormat hourMinuteFormat = new SimpleDateFormat(
			"HH:mm");
	/**
	 * Full date for chat times older than yesterday, e.g. "2020-03-05" style.
	 */
	public static final SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd");
	public static final SimpleDateFormat monthDayFormat = new SimpleDateFormat(
			"MM.dd");
	public static String[] cachedStrings = null;
	/**
	 * Only formatDateTime uses this instance, and it always formats it inside a synchronized block
	 * because SimpleDateFormat keeps mutable state.
	 */
	private static SimpleDateFormat sharedDateFormat = new SimpleDateFormat(
			ChatConstants.DATE_FORMAT);
	public static float defaultRatio = 0.0f;

	/**
	 * Returns null when no account is logged in; otherwise copies the common fields, decides
	 * direction, then fills type-specific fields in the switch.
	 */
	public static LeChatInfo convertToLeChatInfo(Context context, ChatInfo info) {
		AccountTokenHelper helper = new AccountTokenHelper(context);
		AccountInfo account = helper.getCurrentAccount();

		if (account == null)
			return null;

		String from = info.getFromUser();
		String to = info.getToUser();

		// Falls back to the offset-adjusted current time when the record has no creation time.
		long datetime = TimeUtil.currentTimeWithOffset();
		if (info.getCreateAt() != null) {
			datetime = info.getCreateAt().longValue();
		}

		int type = info.getType();
		Logger.d("LeChatTool", "convertInfoToLeInfo type:" + type);
		LeChatInfo leinfo = new LeChatInfo(type, from, to, datetime);
		leinfo.setServerid(info.getTid());
		leinfo.setIsRead(info.getIsRead());
		leinfo.setSource(info.getSource());
		leinfo.setOwnerId(info.getOwnerId());
		leinfo.setFromName(info.getFromUserName());
		leinfo.setFromPic(info.getFromUserPic());
		// An empty or missing user id on the record is replaced by the logged-in account's id, so
		// getmUserId is never null below unless the account id is.
		if (info.getUserId() != null
				&& !TextUtils.isEmpty(info.getUserId())) {
			leinfo.setmUserId(info.getUserId());
		} else {
			leinfo.setmUserId(account.getUserId());
		}

		// The message counts as opposing (from the other side) when the owning user id differs
		// from the sender; only then is the sender kept, otherwise from is forced to the account's
		// id.
		leinfo.setOpposing(!leinfo.getmUserId().equals(info.getFromUser()));
		if (leinfo.isOpposing()) {
			leinfo.setFrom(info.getFromUser());
		} else {
			leinfo.setFrom(account.getUserId());
		}

		switch (type) {
		case 1:
			leinfo.setContent(info.getContent());
			// Status 4 when the record is marked received, 3 otherwise.
			leinfo.setMsgStatus(info.isRecv() ? 4 : 3);
			break;
		case 2:
			leinfo.setContent(info.getRatio());
			leinfo.setImageNetURL(info.getImageUrl());
			leinfo.setIsPlay(info.getIsPlay());
			leinfo.setSize(info.getSize());
			leinfo.setRation(info.getRatio());
			Logger.d("LeChatTool", "convertInfoToLeInfo leinfo.size:"
					+ leinfo.getSize() + " info.size:" + info.getSize());
			break;
		case 3:
			leinfo.setContent(info.getSpecInfo());
			leinfo.setNetURL(info.getContent());
			leinfo.setIsPlay(info.getIsPlay());
			leinfo.setTimeLen(info.getLength());
			leinfo.setImageNetURL(info.getImageUrl());
			leinfo.setSize(info.getSize());
			Logger.d("LeChatTool", "convertInfoToLeInfo leinfo.size:"
					+ leinfo.getSize() + " info.size:" + info.getSize());
			break;

		case 4:
			leinfo.setMsgStatus(7);
			leinfo.setIsPlay(info.getIsPlay());
			leinfo.setContent(null);
			leinfo.setNetURL(info.getContent());
			leinfo.setTimeLen(info.getLength());
			break;
		case 9:
			// Types 9, 10, 50 and 51 read getLength().intValue() outside any try, so those records
			// need a non-null length.
			leinfo.setTimeLen(Integer.valueOf(info.getLength().intValue()));
			break;
		case 10:
			leinfo.setTimeLen(Integer.valueOf(info.getLength().intValue()));
			break;
		// Content is a JSON object; a parse failure is printed and the partly filled leinfo is
		// still returned with the fields set above.
		case 0:
			int recordType = -1;
			try {
				JSONObject object = new JSONObject(info.getContent());
				String fromUser = object.optString("fromUser");
				String fromUserName = object.optString("fromUserName");
				String toUserName = object.optString("toUserName");
				// optInt returns 0 when fromUserStatus is absent, so content then becomes "0"; the
				// -1 start value is never stored because setContent follows a successful parse.
				recordType = object.optInt("fromUserStatus");
				leinfo.setFrom(fromUser);
				leinfo.setFromName(fromUserName);
				leinfo.setToName(toUserName);
				leinfo.setContent(recordType + "");
				Logger.d("LeChatTool" + "recvCommonAccountMsg", "fromUser:"
						+ fromUser + "  fromUserName:" + fromUserName
						+ " recordType:" + recordType);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 13:
			try {
				JSONObject object = new JSONObject(info.getContent());
				String title = object.optString("title");
				String content = object.optString("content");
				String picUrl = object.optString("pic");
				String url = object.optString("url");
				int msgId = object.optInt("msgId");
				leinfo.setTitle(title);
				leinfo.setContent(content);
				leinfo.setImageNetURL(picUrl);
				leinfo.setNetURL(url);
				Logger.d("LeChatTool" + "recvCommonAccountMsg", "title:"
						+ title + "  content:" + content + " picUrl:" + picUrl
						+ " url:" + url + " msgId:" + msgId);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 30:
		case 31:
		case 33:
			// The repost id defaults to -1 and is stored as text in strSpec1; spec is parsed into
			// intSpec1 in its own try so an empty or non-numeric spec, which makes Integer.valueOf
			// throw, leaves intSpec1 unset but still lets the image URL be set.
			try {
				JSONObject object = new JSONObject(info.getContent());
				String content = object.optString("content", "");
				int repostId = object.optInt("id", -1);

				String repostSpec = object.optString("spec", "");

				leinfo.setContent(content);

				try {
					leinfo.setStrSpec1(repostId + "");
				} catch (Exception e) {
					Logger.e("convertInfoToLeInfo",
							"convert spec error , repostId is" + repostId);
					e.printStackTrace();
				}
				try {
					leinfo.setIntSpec1(Integer.valueOf(repostSpec));
				} catch (Exception e) {
					Logger.e("convertInfoToLeInfo",
							"convert spec error , repostSpec is" + repostSpec);
					e.printStackTrace();
				}
				leinfo.setImageNetURL(info.getImageUrl());
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
		case 32:
			try {
				JSONObject object = new JSONObject(info.getContent());
				String content = object.optString("content", "");
				String title = object.optString("title", "");
				leinfo.setContent(content);
				leinfo.setTitle(title);
				// The raw JSON text is kept in strSpec1 alongside the extracted content and title.
				leinfo.setStrSpec1(info.getContent());
				leinfo.setImageNetURL(info.getImageUrl());
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 34:
			try {
				JSONObject object = new JSONObject(info.getContent());
				String content = object.optString("mGroupDecription", "");
				String title = object.optString("mGroupName", "");
				leinfo.setContent(content);
				leinfo.setTitle(title);
				leinfo.setStrSpec1(info.getContent());
				leinfo.setImageNetURL(info.getImageUrl());
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		case 50:
			leinfo.setTimeLen(Integer.valueOf((int) info.getLength()
					.intValue()));
			break;
		case 51:
			leinfo.setTimeLen(Integer.valueOf((int) info.getLength()
					.intValue()));
			break;

		default:
			break;
		}

		return leinfo;
	}

	/**
	 * Returns the first element whose uuid or server id equals the given one's, or null; a null
	 * uuid or server id on the probe never matches, so a probe with both null always returns null.
	 */
	public static LeChatInfo findMatchingInfo(List<LeChatInfo> list,
			LeChatInfo info) {
		LeChatInfo retInfo = null;
		Iterator<LeChatInfo> iter = list.iterator();

		String uuid = info.getUuid();
		String sid = info.getServerid();
		while (iter.hasNext()) {
			retInfo = iter.next();
			if ((uuid != null && uuid.equals(retInfo.getUuid()))
					|| (sid != null && sid.equals(retInfo.getServerid()))) {
				return retInfo;
			}
		}

		return null;
	}

	public static String generateUuid() {
		String uuid = UUID.randomUUID().toString();
		Logger.i("LeChatTool", "uuid :" + uuid + " generated.");
		return uuid;
	}

	/**
	 * Hours appear only when nonzero, zero-padded to two digits; minutes and seconds are always
	 * padded, e.g. 3725 gives "01:02:05" and 125 gives "02:05".
	 */
	public static String formatDuration(int seconds) {
		StringBuilder sb = new StringBuilder();

		int hour = seconds / (60 * 60);
		int mintue = (seconds % (60 * 60)) / 60;
		int second = (seconds % (60 * 60)) % 60;

		if (hour < 10 && hour > 0) {
			sb.append("0").append(String.valueOf(hour)).append(":");
		} else if (hour >= 10) {
			sb.append(String.valueOf(hour)).append(":");
		}

		if (mintue < 10) {
			sb.append("0").append(String.valueOf(mintue)).append(":");
		} else {
			sb.append(String.valueOf(mintue)).append(":");
		}

		if (second < 10) {
			sb.append("0").append(String.valueOf(second));
		} else {
			sb.append(String.valueOf(second));
		}

		return sb.toString();
	}

	/**
	 * A null context or date makes the date today, which takes the first branch, so the resource
	 * lookup never runs with a null context. Yesterday is found by subtracting 24 hours from now
	 * and comparing days.
	 */
	public static String formatChatTime(Context context, Date date) {
		final Date currentDate = new Date();
		if (context == null || date == null) {
			date = currentDate;
		}

		if (CommonUtil.isSameDay(currentDate, date)) {
			return hourMinuteFormat.format(date);
		} else if (CommonUtil.isSameDay(
				new Date(currentDate.getTime() - 24 * 60 * 60 * 1000), date)) {
			return context.getResources().getString(R.string.text_yestoday)
					+ hourMinuteFormat.format(date);
		} else {
			return dateFormat.format(date);
		}
	}

	/**
	 * Prefixes a group id to form its key, e.g. "42" becomes "gp_42".
	 */
	public static String toGroupKey(String groupid) {
		return "gp_" + groupid;
	}

	/**
	 * A null date formats the current time.
	 */
	public static String formatDateTime(Date date) {

		synchronized (sharedDateFormat) {
			if (date == null) {
				date = new Date();
			}
			return sharedDateFormat.format(date);
		}
	}

	/**
	 * Returns null, not an empty list, for null or empty input. Conversion uses the application
	 * context rather than the passed one, and a null result from a missing account is still added
	 * as a null element.
	 */
	public static List<LeChatInfo> convertInfoList(Context context,
			List<ChatInfo> list) {
		List<LeChatInfo> inList = null;
		if (list != null && list.size() > 0) {
			inList = new ArrayList<LeChatInfo>();

			Iterator<ChatInfo> iter = list.iterator();
			ChatInfo info = null;
			while (iter.hasNext()) {
				info = iter.next();
				LeChatInfo ln = ChatInfoConverter.convertToLeChatInfo(
						YouyueApplication.getAppContext(), info);
				inList.add(ln);
			}
		}

		return inList;
	}

	/**
	 * Exceptions from startActivity, such as no activity handling the chat action, are printed and
	 * swallowed.
	 */
	public static void startChat(Context context, LeChatEntry entry) {
		Intent intent = ChatInfoConverter.buildChatIntent(context, entry, null,
				null);
		if (context != null && intent != null) {
			try {
				context.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static void startChatWithMask(Context context, LeChatEntry entry,
			String maskName, String maskPic) {
		Intent intent = ChatInfoConverter.buildChatIntent(context, entry,
				maskName, maskPic);
		if (context != null && intent != null) {
			try {
				context.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Sorts in place in ascending local message time; equal times compare as 0 and keep their
	 * order, since Collections.sort is stable.
	 */
	public static void sortByLocalMsgtime(List<LeChatInfo> convertInfoList) {
		Collections.sort(convertInfoList, new Comparator() {
			private int compareLocalMsgtime(LeChatInfo left, LeChatInfo right) {
				if ((left.getLocalMsgtime() - right.getLocalMsgtime()) > 0) {
					return 1;
				} else if ((left.getLocalMsgtime() - right.getLocalMsgtime()) == 0) {
					return 0;
				} else {
					return -1;
				}
			}

			@Override
			public int compare(Object object, Object object2) {
				return compareLocalMsgtime((LeChatInfo) object,
						(LeChatInfo) object2);
			}

		});
	}

	/**
	 * Base box is 160x120 dp scaled by density, but every parsed or missing ratio overwrites it.
	 * The longer side becomes 160 dp and the shorter is divided by the aspect ratio capped at 2;
	 * e.g. density 2, "800_400" gives 320x160, and "300_1000" gives 160x320 after the cap. Equal
	 * sides or no underscore give a 320x320 square; a zero on one side only leaves the parsed
	 * numbers as they are.
	 */
	public static int[] computeThumbSize(Context context, String ratio) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();

		int width = (int) (160.0f * metrics.density);
		int height = (int) (120.0f * metrics.density);

		int[] whs = new int[] { width, height };
		int pos = ratio.indexOf("_");
		if (pos != -1) {
			// Integer.valueOf throws NumberFormatException if either side of the underscore is not
			// an integer.
			whs[0] = Integer.valueOf(ratio.substring(0, pos));
			whs[1] = Integer.valueOf(ratio.substring(pos + 1));
			Logger.d("LeChatTool", "getThumbRation1 width:" + whs[0]
					+ " height:" + whs[1] + " time:"
					+ System.currentTimeMillis());
			float rate = 0;
			if (whs[0] > whs[1] && whs[1] != 0) {
				rate = (float) whs[0] / (float) whs[1];
				whs[0] = (int) (160.0f * metrics.density);
				Logger.d("LeChatTool", "rate1:" + rate);
				if (rate > 2.0f) {
					rate = 2.0f;
				}

				whs[1] = Math.round((float) whs[0] / rate);
			} else if (whs[0] < whs[1] && whs[0] != 0) {
				rate = (float) whs[1] / (float) whs[0];
				whs[1] = (int) (160.0f * metrics.density);
				Logger.d("LeChatTool", "rate2:" + rate);
				if (rate > 2.0f) {
					rate = 2.0f;
				}

				whs[0] = Math.round((float) whs[1] / rate);
			} else if (whs[0] == whs[1]) {
				whs[0] = (int) (160.0f * metrics.density);
				whs[1] = (int) (160.0f * metrics.density);
			}
			Logger.d("LeChatTool", "getThumbRation width:" + whs[0]
					+ " height:" + whs[1] + " time:"
					+ System.currentTimeMillis());
		} else {
			whs[0] = (int) (160.0f * metrics.density);
			whs[1] = (int) (160.0f * metrics.density);
		}

		return whs;
	}

	public static Intent buildChatIntent(Context context, LeChatEntry entry,
			String maskName, String maskPic) {
		// Stays null, and is returned as null, when context, entry, user id or phone is missing.
		Intent intent = null;
		// The entry carries the peer in its phone (id), email (name), remark (picture) and
		// targetGender fields and the source in its level, as LeChatActivity reads them back.
		if (context != null && entry != null && entry.getUserId() != null
				&& entry.getPhone() != null) {
			intent = new Intent();
			intent.setAction("com.lenovo.vctl.weaverth.action.Chat");
			intent.putExtra("CHAT_ENTRY_FROM", entry.getUserId());
			intent.putExtra("CHAT_ENTRY_FROM_NAME", entry.getUserName());
			intent.putExtra("CHAT_ENTRY_FROM_PIC", entry.getUserIcon());
			intent.putExtra("CHAT_ENTRY_FROM_GENDER", entry.getGender());
			intent.putExtra("CHAT_ENTRY_TO", entry.getPhone());
			intent.putExtra("CHAT_ENTRY_TO_NAME", entry.getEmail());

			intent.putExtra("CHAT_ENTRY_TO_PIC", entry.getRemark());
			intent.putExtra("CHAT_ENTRY_TO_GENDER", entry.getTargetGender());
			intent.putExtra("CHAT_ENTRY_SOURCE", entry.getLevel());
			// Mask extras are added only when non-empty, so the receiver sees them absent rather
			// than blank.
			if (!TextUtils.isEmpty(maskName)) {
				intent.putExtra("CHAT_ENTRY_TO_MASK_NAME", maskName);
			}
			if (!TextUtils.isEmpty(maskPic)) {
				intent.putExtra("CHAT_ENTRY_TO_MASK_PIC", maskPic);
			}
		} else {
			Logger.d("LeChatTool", "startChat() pram error");
		}

		return intent;
	}

	/**
	 * Formats as month and day, e.g. March 5 gives "03.05"; a null context or date formats today
	 * instead.
	 */
	public static String formatMonthDay(Context context, Date date) {
		Date currentDate = new Date();
		if (context == null || date == null) {
			date = currentDate;
		}

		return monthDayFormat.format(date);
	}

}
