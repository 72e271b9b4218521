package com.lenovo.vcs.weaverth.dialog.chat.ui;

import android.content.Context;

import com.lenovo.vcs.weaverth.cache.service.LeChatCacheService;
import com.lenovo.vcs.weaverth.main.chat.LeChatInfo;
import com.lenovo.vctl.weaverth.base.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Helpers that merge server, failed, local and sending messages into one list sorted newest first,
 * and trim it to a page of DEFAULT_MSG_NUM.
 */
public class MessageUtil {

	private static final String TAG = "MessageUtil";

	private static final boolean debug = true;

	public static final int DEFAULT_MSG_NUM = 20;

	public static enum MSG_OP_EXEC_STATE {
		SUCCESS, NO_DATA_ANY_MORE, IO_ERROR, UNKNOWN_ERROR;
	}

	/**
	 * process datas received,include merge,filter,re-sort etc.
	 * 
	 * @param dbQueryRet
	 *            datas pulled from db service
	 * @param resultList
	 *            datas received from op
	 * @param ownerMobile
	 *            current owner mobile
	 * @param contactMobile
	 *            chat contact mobile
	 * @param context
	 * @param isFirst
	 *            if the msgs that are sending should be merged too
	 * @param shouldfilterFailMsgPky
	 *            flag shows if filter mechanism should be enabled
	 * @param msgCacheService
	 *            the message cache service
	 * @param requestTime
	 *            the time to request op
	 * @return the result that has been merged,filtered,re-sorted
	 */
	public static List<LeChatInfo> processRet(List<LeChatInfo> dbQueryRet, List<LeChatInfo> resultList,
			String ownerMobile, String contactMobile, Context context, boolean isFirst,
			boolean shouldfilterFailMsgPky, LeChatCacheService msgCacheService, long requestTime) {
		List<LeChatInfo> result;

		// Defaults of 0 and Long.MAX_VALUE leave the time window open when the db returned
		// nothing.
		long minServerTime = 0L;
		long maxServerTime = Long.MAX_VALUE;

		// calculate min and max server time
		if (dbQueryRet != null && dbQueryRet.size() > 0) {
			long time1 = dbQueryRet.get(0).getMsgtime();
			long time2 = dbQueryRet.get(dbQueryRet.size() - 1).getMsgtime();

			// The db list may come in either order, so only its two ends are compared. Ends at 500
			// and 300 give min 300, max 500.
			minServerTime = time1 <= time2 ? time1 : time2;
			maxServerTime = time1 <= time2 ? time2 : time1;

			// A short page means no older server messages are left, so the lower bound is dropped
			// and every older failed or local message can still be shown.
			if (dbQueryRet.size() < MessageUtil.DEFAULT_MSG_NUM) {
				minServerTime = 0L;
			}
		}

		// set filter flag
		Long lastFailMsgPky = -1L;
		// A missing map entry and a disabled filter both end as -1, so the cache calls always get
		// a non-null key.
		if (shouldfilterFailMsgPky) {
			lastFailMsgPky = LeChatDataHelper.getMapLastFailedMsgPky().get(contactMobile);
			if (lastFailMsgPky == null) {
				lastFailMsgPky = -1L;
			}
		}

		// merge fail msgs
		List<LeChatInfo> failedMsgs = msgCacheService.getMsgFailed(ownerMobile, contactMobile, minServerTime,
				maxServerTime, lastFailMsgPky);
		// With filtering off, every failed message in the window is kept. mergeFailedMsgs clears
		// both input lists once it has merged them.
		result = mergeFailedMsgs(resultList, failedMsgs, false);

		// merge local msgs
		List<LeChatInfo> localMsgs = msgCacheService.getMsgLocal(ownerMobile, contactMobile, minServerTime,
				maxServerTime, lastFailMsgPky);
		// Local messages are bounded only below, so ones newer than the newest server message are
		// still kept.
		result = mergeMsgs(result, localMsgs, minServerTime, Long.MAX_VALUE, true);

		// Messages still being sent are merged only on the first load, and only those stamped no
		// later than requestTime.
		if (isFirst) {
			List<LeChatInfo> sendingMsgs = LeChatDataHelper.getInstance().getSendingInfos(contactMobile);
			result = mergeMsgs(result, sendingMsgs, minServerTime, requestTime, true);
		}

		// re-sort
		reSortMsgs(result);

		return result;
	}

	/**
	 * merge fail msgs and success msgs
	 * 
	 * @param successInfos
	 *            success msgs from contact
	 * @param failInfos
	 *            msgs that send fail
	 * @param filterResults
	 *            if filter mechanism should be enabled
	 * @return the result after merge
	 */
	public static List<LeChatInfo> mergeFailedMsgs(List<LeChatInfo> successInfos, List<LeChatInfo> failInfos,
			boolean filterResults) {
		Log.i("MessageUtil", "merge failed msgs.filter:" + filterResults);
		if (failInfos == null || failInfos.size() <= 0) {
			Log.d("MessageUtil", "fail infos empty!");
			return successInfos;
		}
		if (successInfos == null || successInfos.size() <= 0) {
			Log.d("MessageUtil", "success infos empty!");

			// With no server messages, the failed list is returned as is, or its first
			// DEFAULT_MSG_NUM entries when filtering. subList is a view over failInfos.
			return failInfos != null && failInfos.size() > 0 ? filterResults && DEFAULT_MSG_NUM < failInfos.size() ? failInfos
					.subList(0, DEFAULT_MSG_NUM) : failInfos
					: null;
		}
		if (debug) {
			Iterator<LeChatInfo> iterator = successInfos.iterator();
			while (iterator.hasNext()) {
				LeChatInfo info = iterator.next();
				Log.d("MessageUtil", "before merge, success infos," + "time:" + info.getMsgtime() + ", content:"
						+ info.getContent());
			}
			iterator = failInfos.iterator();
			while (iterator.hasNext()) {
				LeChatInfo info = iterator.next();
				Log.d("MessageUtil", "before merge, failed  infos," + "time:" + info.getLastSuccessTime() + ", content:"
						+ info.getContent());
			}
		}
		List<LeChatInfo> result = new ArrayList<LeChatInfo>();
		result.addAll(successInfos);
		result.addAll(failInfos);
		// Sorts newest first. A failed message is placed by its last success time, and on a tie a
		// failed message goes before a server one. If ids are equal or cannot be parsed, 0 is
		// returned and the two are kept as equal.
		Collections.sort(result, new Comparator<LeChatInfo>() {
			@Override
			public int compare(LeChatInfo o1, LeChatInfo o2) {
				boolean isO1FailedMsg = false;
				boolean isO2FailedMsg = false;
				long o1ServerTime = o1.getMsgtime();
				long o2ServerTime = o2.getMsgtime();
				if (o1.isFailed()) {
					isO1FailedMsg = true;
					o1ServerTime = o1.getLastSuccessTime();
				}
				if (o2.isFailed()) {
					isO2FailedMsg = true;
					o2ServerTime = o2.getLastSuccessTime();
				}
				if (o1ServerTime < o2ServerTime) {
					return 1;
				}

				if (o1ServerTime > o2ServerTime) {
					return -1;
				}

				if (isO1FailedMsg && !isO2FailedMsg) {
					return -1;
				}

				if (!isO1FailedMsg && isO2FailedMsg) {
					return 1;
				}

				try {
					long id1 = Long.parseLong(o1.getId());
					long id2 = Long.parseLong(o2.getId());
					if (id1 < id2)
						return 1;
					if (id1 > id2)
						return -1;
				} catch (Exception e) {
					Log.e("MessageUtil", "sort exception,o1:" + o1.getId() + ",o2:" + o2.getId(), e);
				}
				return 0;
			}
		});
		// Both inputs are emptied, so callers must not reuse them after the merge. The result is a
		// new list.
		successInfos.clear();
		failInfos.clear();
		List<LeChatInfo> newResult;
		if (filterResults) {
			if (result == null || result.size() <= DEFAULT_MSG_NUM) {
				newResult = result;
			} else {
				// The trimmed list is copied, so it does not depend on result.
				newResult = new ArrayList<LeChatInfo>(result.subList(0, DEFAULT_MSG_NUM));
			}
		} else {
			newResult = result;
		}
		if (debug) {
			Iterator<LeChatInfo> iterator = newResult.iterator();
			while (iterator.hasNext()) {
				LeChatInfo info = iterator.next();
				Log.d("MessageUtil", "after merge, " + "time:" + info.getMsgtime() + ", content:"
						+ info.getContent() + ",serverTime:" + info.getLastSuccessTime());
			}
		}
		return newResult;
	}

	/**
	 * @return uuid , generated
	 */
	public static String getMsgUUID() {
		String uuid = UUID.randomUUID().toString();
		Log.d("MessageUtil", "uuid :" + uuid + " generated.");
		return uuid;
	}

	/**
	 * merge the msgs that is sending
	 * 
	 * @param listInfos
	 *            the listInfos to be merged
	 * @param sendingInfos
	 *            the msgs that is sending
	 * @param minTime
	 *            the min server time
	 * @param maxTime
	 *            the max server time
	 * @param filterResults
	 *            if filter mechanism should be enabled
	 * @return the result after merged
	 */
	public static List<LeChatInfo> mergeMsgs(List<LeChatInfo> listInfos, List<LeChatInfo> sendingInfos, Long minTime,
			Long maxTime, boolean filterResults) {
		// listInfos is changed in place when it is non-null. A new list is made only when it is
		// null and there are messages to add.
		List<LeChatInfo> result = listInfos;

		LeChatInfo tmpInfo;

		if (sendingInfos != null && sendingInfos.size() > 0) {
			if (result == null) {
				result = new ArrayList<LeChatInfo>();
			}

			for (int i = 0; i < sendingInfos.size(); i++) {
				tmpInfo = sendingInfos.get(i);
				Log.d(TAG, "sending tmpInfo.getMsgtime():" + tmpInfo.getMsgtime());
				Log.d(TAG, "sending maxTime:" + maxTime + " tmpInfo.getMsgtime() <= maxTime?"
						+ (tmpInfo.getMsgtime() <= maxTime));
				Log.d(TAG, "sending minTime:" + minTime + " tmpInfo.getMsgtime() >= minTime?"
						+ (tmpInfo.getMsgtime() >= minTime));

				// Both bounds are inclusive. A message stamped exactly at minTime or maxTime is
				// kept.
				if (tmpInfo.getMsgtime() <= maxTime && tmpInfo.getMsgtime() >= minTime) {
					result.add(tmpInfo);
				}

			}
		}

		return result;
	}

	/**
	 * re-sort msgs by server time
	 * 
	 * @param listInfos
	 *            the msg list to re-sort
	 */
	public static void reSortMsgs(List<LeChatInfo> listInfos) {

		if (listInfos != null && listInfos.size() > 0) {
			// Same order as mergeFailedMsgs, except local messages are also placed by their last
			// success time. A message with a smaller id comes first only when the times are equal.
			Collections.sort(listInfos, new Comparator<LeChatInfo>() {
				@Override
				public int compare(LeChatInfo o1, LeChatInfo o2) {
					boolean isO1FailedMsg = false;
					boolean isO2FailedMsg = false;
					long o1ServerTime = o1.getMsgtime();
					long o2ServerTime = o2.getMsgtime();
					if (o1.isFailed() || o1.isLocal()) {
						isO1FailedMsg = true;
						o1ServerTime = o1.getLastSuccessTime();
					}
					if (o2.isFailed() || o2.isLocal()) {
						isO2FailedMsg = true;
						o2ServerTime = o2.getLastSuccessTime();
					}

					if (o1ServerTime < o2ServerTime) {
						return 1;
					}

					if (o1ServerTime == o2ServerTime) {
						if (isO1FailedMsg && !isO2FailedMsg) {
							return -1;
						}

						if (!isO1FailedMsg && isO2FailedMsg) {
							return 1;
						}

						try {
							long id1 = Long.parseLong(o1.getId());
							long id2 = Long.parseLong(o2.getId());
							if (id1 < id2)
								return 1;
							if (id1 > id2)
								return -1;
						} catch (Exception e) {
							Log.e("MessageUtil", "sort exception,o1:" + o1.getId() + ",o2:" + o2.getId(), e);
						}
						return 0;
					}

					return -1;
				}
			});
		}
	}

	/**
	 * filter msgs to make the count of msgs in list is no more than the maxCount
	 * 
	 * @param listInfos
	 *            the msg list to be filtered
	 * @param maxCount
	 *            the max count of msg after filter
	 * @return the msg list that is filtered
	 */
	public static List<LeChatInfo> filterMsgs(List<LeChatInfo> listInfos, int maxCount) {
		List<LeChatInfo> result = listInfos;
		if (listInfos != null && listInfos.size() > maxCount) {
			// Returns a subList view, so later changes to listInfos also show in the result.
			result = listInfos.subList(0, maxCount);
		}

		return result;
	}

	/**
	 * keep the last fail msg pky for each contact in memory
	 * 
	 * @param info
	 *            the info to be saved
	 * @param lastFailInfo
	 *            the last fail msg pky for each contact
	 * @param contactNumber
	 *            the contact number
	 */
	public static void saveLastFailMsgPky(LeChatInfo info, Map<String, Long> lastFailInfo, String contactNumber) {
		// info is used here before its null check below, so a null info throws at this line.
		if (!info.isFailed()) {
			return;
		}
		Log.i("MessageUtil", "processing last fail msg pky:" + contactNumber + ",content:" + info.getContent()
				+ ", servertime:" + info.getLastSuccessTime() + ",localtime:" + info.getId());
		if (info == null || contactNumber == null || contactNumber.isEmpty() || lastFailInfo == null) {
			Log.w("MessageUtil", "save last fail msg pky FAIL. invalid param");
			return;
		}

		if (info.getPky() < 0) {
			Log.w("MessageUtil", "save last fail msg pky FAIL. invalid pky:" + info.getPky());
			return;
		}

		// Keeps the smallest non-negative pky per contact. For stored 12 and new 9, 9 is saved; a
		// new 15 leaves 12.
		Long currentPky = lastFailInfo.get(contactNumber);
		if (currentPky == null || currentPky < 0) {
			Log.i("MessageUtil", "map empty, put last fail msg pky," + contactNumber + ":" + info.getPky());
			lastFailInfo.put(contactNumber, info.getPky());
		} else {
			if (info.getPky() < currentPky) {
				Log.i("MessageUtil", "update current last fail msg pky," + contactNumber + ":" + info.getPky() + ",old:"
						+ currentPky);
				lastFailInfo.put(contactNumber, info.getPky());
			} else {
				Log.d("MessageUtil", "pky:" + info.getPky() + ",currentSavedPky:" + currentPky);
			}
		}
	}
}
