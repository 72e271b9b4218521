/*
 * Display helpers for contact history: ordering entries with pinned ones first and then by newest
 * message, turning a message time into text relative to now, converting chat markup into styled
 * text, and formatting a duration in seconds. Sorting is serialized on a static lock; the other
 * methods keep no state of their own.
 */
package com.lenovo.vcs.weaverth.dialog.history.util;

import android.content.Context;

import com.lenovo.vcs.emoj.LeEmojManager;
import com.lenovo.vcs.emoj.expression.ExpressionUtil;
import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.dialog.chat.ui.LeChatTool;
import com.lenovo.vcs.weaverth.dialog.chat.ui.LeChatXML;
import com.lenovo.vcs.weaverth.dialog.history.ContactHistoryEntity;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vctl.weaverth.base.util.Log;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class HistoryUtil {
	/**
	 * Milliseconds in one day: 86,400,000.
	 */
	public static final long ONE_DATE_TIME = 24 * 60 * 60 * 1000;

	public final static SimpleDateFormat DATE_FORMAT_TODAY = new SimpleDateFormat("HH:mm");

	public final static SimpleDateFormat DATE_FORMAT_AGO = new SimpleDateFormat("yy-MM-dd");

	public final static SimpleDateFormat DATE_FORMAT_SAME_YEAR = new SimpleDateFormat("MM-dd");

	/**
	 * Sorts in place. Because obj is static, at most one call of historySort runs at a time across
	 * all callers.
	 */
	public static void historySort(final Context ctx, List<ContactHistoryEntity> historyList) {
		synchronized (obj) {
			Log.w("HistoryUtil", "historySort begine");

			Collections.sort(historyList, new Comparator<ContactHistoryEntity>() {
				@Override
				public int compare(ContactHistoryEntity arg0, ContactHistoryEntity arg1) {
					// Entries are ordered by topTime descending, with ties broken by msgTime
					// descending. When the topTimes differ but both are above 0, msgTime decides
					// instead, so pinned entries sort by newest message among themselves. Example:
					// A(top 5, msg 10) and B(top 9, msg 20) puts B first; A and C(top 0) puts A
					// first.
					int isSetTop = Long.valueOf(arg1.getHistoryInfo().getTopTime()).compareTo(
							Long.valueOf(arg0.getHistoryInfo().getTopTime()));
					if (isSetTop == 0) {
						isSetTop = Long.valueOf(arg1.getHistoryInfo().getMsgTime()).compareTo(
								Long.valueOf(arg0.getHistoryInfo().getMsgTime()));
					} else {
						if (arg1.getHistoryInfo().getTopTime() > 0 && arg0.getHistoryInfo().getTopTime() > 0) {
							isSetTop = Long.valueOf(arg1.getHistoryInfo().getMsgTime()).compareTo(
									Long.valueOf(arg0.getHistoryInfo().getMsgTime()));
						}
					}
					return isSetTop;
				}
			});
			Log.w("HistoryUtil", "historySort finish");
		}
	}

	/**
	 * Static initialization runs when the class loads, before any call of historySort, so the lock
	 * is never null even though it is declared below.
	 */
	private static Object obj = new Object();

	/**
	 * 转化历史聊天记录时间显示文本
	 * 
	 * @param msgTime
	 *            消息时间
	 */
	public static String convertDateStr(Context ctx, long msgTime) {

		// The result is "HH:mm" for today, the yesterday string plus "HH:mm" for the day 24 hours
		// before now, "MM-dd" for the same year, and "yy-MM-dd" otherwise.
		Date today = new Date();
		Date date = new Date(msgTime);

		if (CommonUtil.isSameDay(date, today)) {
			return DATE_FORMAT_TODAY.format(date);
		}

		if (CommonUtil.isSameDay(new Date(today.getTime() - ONE_DATE_TIME), date)) {
			return ctx.getResources().getString(R.string.text_yestoday) + DATE_FORMAT_TODAY.format(date);
		}

		if (CommonUtil.inSameYear(new Date(today.getTime()), date)) {
			return DATE_FORMAT_SAME_YEAR.format(date);
		}

		return DATE_FORMAT_AGO.format(date);

	}

	/**
	 * Returns null for a null context or null/empty text. Otherwise it splits the text into "font"
	 * and "emoj" sections and always renders the font section: through the emoji manager's
	 * id-to-name replacement when the emoj section has content, or as an expression span when it
	 * does not.
	 */
	public static CharSequence getContentCS(Context ct, String strContent) {
		if (ct == null || strContent == null || strContent.isEmpty()) {
			return null;
		}
		// parseXml fills the holders in place, so the results are read back by index: 0 is font
		// and 1 is emoj.
		LeChatXML[] leChatXMLs = new LeChatXML[2];
		LeChatXML cixml0 = new LeChatXML();
		cixml0.setRoottag("font");
		LeChatXML cixml1 = new LeChatXML();
		cixml1.setRoottag("emoj");
		leChatXMLs[0] = cixml0;
		leChatXMLs[1] = cixml1;
		LeChatTool.parseXml(strContent, leChatXMLs);
		CharSequence cs = null;
		if (leChatXMLs[1] != null && leChatXMLs[1].getXml() != null && !leChatXMLs[1].getXml().isEmpty()) {
			LeEmojManager leEmojManager = LeEmojManager.getInstance(ct);
			cs = leEmojManager.replaceId2Name(leChatXMLs[0].getXml());
		} else {
			cs = ExpressionUtil.getExpressionSpan(ct, leChatXMLs[0].getXml());
		}
		return cs;
	}

	/**
	 * Hours are left out when zero; minutes and seconds are always two digits. Examples: 65 gives
	 * "01:05", 3725 gives "01:02:05", and 40000 gives "11:06:40".
	 */
	public static String convertTimeFormat(int seconds) {
		StringBuilder timeForm = new StringBuilder();
		int hour = seconds / 3600;
		int tmpmin = seconds % 3600;
		int min = tmpmin / 60;
		seconds = tmpmin % 60;
		if ((hour < 10) && (hour > 0)) {
			timeForm.append("0").append(hour + "").append(":");
		} else if (hour >= 10) {
			timeForm.append(hour + "").append(":");
		}
		if (min < 10) {
			timeForm.append("0").append(min + "").append(":");
		} else {
			timeForm.append(min + "").append(":");
		}
		if (seconds < 10) {
			timeForm.append("0").append(seconds + "");
		} else {
			timeForm.append(seconds + "");
		}
		return timeForm.toString();
	}
}
