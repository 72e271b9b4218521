/*
 * Keeps a single shared instance that holds in-memory lists of shows: new, hot, browse and
 * favorite. Network callbacks fill these lists, and SharedPreferences files hold praise times,
 * ignore times and first-use flags. Each network method builds a parameter map, sends it through
 * HttpHelper, then in its callback updates the matching list before forwarding success and data to
 * the caller's ResultCallback. getNetList copies stored praise and ignore times onto fetched
 * items, and getBrowseNetList builds on it by filtering items with shouldShown and paging forward
 * while a page yields nothing showable. Praise and ignore actions store the current time keyed by
 * object id, which mergeLocalState reads back later.
 */
package com.lenovo.vcs.weaverth.momshow;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.anon.op.FeedCountHandler;
import com.lenovo.vcs.weaverth.cache.model.ShowInfo;
import com.lenovo.vcs.weaverth.httphelper.HttpHelper;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vcs.weaverth.media.op.PicUploadOp;
import com.lenovo.vcs.weaverth.relation.op.ResultCallback;
import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.model.PicFileInfo;
import com.lenovo.vctl.weaverth.model.Response;
import com.lenovo.vctl.weaverth.net.IHttpCallback;
import com.lenovo.vctl.weaverth.phone.result.Result;
import com.lenovo.vctl.weaverth.phone.cmd.ViewDealer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class MomshowControl {

	/**
	 * Counts how many extra pages getBrowseNetList has fetched in its current chain; it is reset
	 * at the start of each call and stops retrying at 15.
	 */
	int browseTryCount = 0;
	/**
	 * Sent as countNumber for each page of the new list.
	 */
	private final int pageSize = 40;
	/**
	 * Sent as countNumber for the ranking request, giving 200.
	 */
	private final int rankCount = 50 * 4;
	/**
	 * Each of these preference files is keyed by object id as a decimal string, or by a
	 * caller-chosen key for the first-use flags.
	 */
	private final String praisePrefsName = "mompraise";
	private final String ignorePrefsName = "momignore";
	private final String firstPrefsName = "momfirst";

	/**
	 * newList is cleared on a refresh and extended on paging, so it accumulates every page fetched
	 * since the last refresh.
	 */
	List<ShowInfo> newList = new ArrayList<ShowInfo>();
	List<ShowInfo> hotList = new ArrayList<ShowInfo>();
	List<ShowInfo> browseList = new ArrayList<ShowInfo>();
	List<ShowInfo> favorList = new ArrayList<ShowInfo>();

	/**
	 * volatile lets a thread that sees a non-null sInstance also see the fully constructed object,
	 * which the double-checked locking below relies on.
	 */
	private static volatile MomshowControl sInstance = null;

	private MomshowControl() {

		loadDB();
	}

	public static MomshowControl getInstance() {
		if (null == sInstance) {
			synchronized (MomshowControl.class) {
				// The second check inside the lock stops two threads that both passed the outer
				// check from each creating an instance.
				if (null == sInstance) {
					sInstance = new MomshowControl();
				}
			}
		}

		return sInstance;
	}

	/**
	 * Returns a new list of the items whose shouldShown is true and leaves the input unchanged;
	 * data must not be null, since only the log line tolerates null.
	 */
	private List<ShowInfo> filterShowable(List<ShowInfo> data) {
		Logger.debug("MomshowControl", "checkBrowseList before size = "
				+ (data == null ? -1 : data.size()));

		List<ShowInfo> list = new ArrayList<ShowInfo>();
		for (ShowInfo info : data) {
			// 忽略逻辑
			if (info.shouldShown()) {
				list.add(info);
			}
		}

		Logger.debug("MomshowControl", "checkBrowseList after size = "
				+ list.size());

		return list;
	}

	private void removeFromBrowseList(int id) {
		// Only the first item whose getId matches is removed, and the break also prevents skipping
		// an element after the index shifts.
		for (int i = 0; i < browseList.size(); i++) {
			if (id == browseList.get(i).getId()) {
				browseList.remove(i);
				break;
			}
		}
	}

	/**
	 * Stores locally the time at which the show was praised.
	 * 
	 * @param info
	 */
	private void savePraiseTime(ShowInfo info) {
		Context con = YouyueApplication.getInstance();
		SharedPreferences sp = con.getSharedPreferences(praisePrefsName, 0);
		SharedPreferences.Editor editor = sp.edit();
		// The key is the object id as a string, for example 123 becomes "123", which is the same
		// key mergeLocalState reads.
		editor.putLong(info.getObjectId() + "", System.currentTimeMillis());
		editor.apply();
	}

	/**
	 * load the shareCount of the show from the server
	 * 
	 */
	void loadShareCount(final Context con, final ShowInfo info,
			final ResultCallback<List<ShowInfo>> callback) {
		// A missing show is reported as a failure at once, without any request.
		if (null == info) {
			if (null != callback) {
				callback.onResult(false, 0, null);
			}

			return;
		}

		// 设置分类
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("objIds", info.getObjectId());
		// Category "8" is sent both as a request parameter and to the FeedCountHandler that parses
		// the reply.
		params.put("categories", "8");

		FeedCountHandler respHandler = new FeedCountHandler(
				YouyueApplication.getInstance(), null, "8");

		HttpHelper.requestWithHandler(con, ApiAction.SHARE_COUNTS, params,
				respHandler, 2,
				new IHttpCallback<Map<String, Integer>>() {

					@Override
					public void onResult(
							Response<List<Map<String, Integer>>> response) {
						if (null != response && null != response.result
								&& response.result.size() > 0) {
							Map<String, Integer> map = response.result.get(0);
							int shareCount = 0;

							// The count map is keyed by the object id as a string; a missing key
							// leaves the count at 0, which still overwrites the info's previous
							// value.
							if (map.containsKey(String.valueOf(info
									.getObjectId()))) {
								shareCount = map.get(String.valueOf(info
										.getObjectId()));
							}
							info.setCommCount(shareCount);
						}

						// Success is reported whenever a callback exists, even for a null
						// response; the one-item list holds the same info instance, updated only
						// when a result came back.
						if (null != callback) {
							List<ShowInfo> list = new ArrayList<ShowInfo>();
							list.add(info);
							callback.onResult(true, 0, list);
						}
					}
				});
	}

	/**
	 * Copies stored praise and ignore times onto each item; a stored value of 0 means no record,
	 * so only positive timestamps are set and existing values on the item are otherwise kept.
	 */
	final void mergeLocalState(List<ShowInfo> list) {
		Logger.debug("MomshowControl", "mergeLocal ");
		if (null == list || list.isEmpty()) {
			Logger.error("MomshowControl", "mergeLocal list error");
			return;
		}

		Logger.debug("MomshowControl", "mergeLocal list = " + list.size());

		Context con = YouyueApplication.getInstance();
		SharedPreferences sp = con.getSharedPreferences(praisePrefsName, 0);
		SharedPreferences sp2 = con.getSharedPreferences(ignorePrefsName, 0);

		for (ShowInfo info : list) {
			long praiseTime = sp.getLong(info.getObjectId() + "", 0);
			long ignoreTime = sp2.getLong(info.getObjectId() + "", 0);

			if (praiseTime > 0) {
				info.setMyLastPraiseTime(praiseTime);
			}
			if (ignoreTime > 0) {
				info.setMyLastIgnoreTime(ignoreTime);
			}
		}

	}

	/**
	 * Only logs the list size; nothing is persisted here.
	 */
	final void saveToDb(List<ShowInfo> list) {
		Logger.debug("MomshowControl", "saveDB");

		if (null == list) {
			Logger.error("MomshowControl", "saveDB list error");
			return;
		}

		Logger.debug("MomshowControl", "saveDB list = " + list.size());
	}

	private void loadDB() {
		Logger.debug("MomshowControl", "loadDB");
	}

	/**
	 * get the hot list from the server
	 * 
	 * @param con
	 * @param callback
	 *            网络的相关信息
	 */
	public void getNetRankList(final Context con,
			final ResultCallback<List<ShowInfo>> callback) {
		Logger.debug("MomshowControl", "getNetRankList ");

		// 绑定入参
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("countNumber", rankCount);

		MomshowListHandler respHandler = new MomshowListHandler(con, null);

		HttpHelper.requestWithHandler(con, ApiAction.MOMSHOW_RANKLIST, params,
				respHandler, 2,
				new IHttpCallback<ShowInfo>() {
					@Override
					public void onResult(Response<List<ShowInfo>> response) {
						if (null != response && response.isSuccess()
								&& null != response.result) {
							Logger.debug("MomshowControl", "mMemHotList succ  data = "
									+ response.result.size());
							// Clearing and refilling keeps the same list object, so references
							// earlier taken from getHotList see the new data; a failed response
							// leaves hotList unchanged.
							hotList.clear();
							hotList.addAll(response.result);
						}
						// A null response is reported to the caller as a failure with no data.
						if (null != callback) {
							// The callback receives the raw server result, not hotList itself.
							callback.onResult(null != response && response.isSuccess(), 0,
									null == response ? null : response.result);
						}
					}
				});
	}

	/**
	 * get the display list from the server(new list)
	 * 
	 * @param con
	 * @param beginID
	 *            需要使用的标志 ，传入0表示重刷数据 正数则追加和更新 修改新的列表
	 * @param callback
	 *            网络的相关信息
	 */
	public void getNetList(final Context con, long beginID,
			final ResultCallback<List<ShowInfo>> callback) {
		Logger.debug("MomshowControl", "getNetList beginID = " + beginID);

		// A beginID of 0 or less refreshes from the start; a positive id requests the page after
		// it via lastId.
		final boolean isAppend = beginID > 0;
		// 绑定入参
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("countNumber", pageSize);

		// 设置lastId
		if (isAppend) {
			params.put("lastId", beginID);
		}

		MomshowListHandler respHandler = new MomshowListHandler(con, null);

		HttpHelper.requestWithHandler(con, ApiAction.MOMSHOW_NEWLIST, params,
				respHandler, 2,
				new IHttpCallback<ShowInfo>() {
					@Override
					public void onResult(Response<List<ShowInfo>> response) {
						if (null != response && response.isSuccess()
								&& null != response.result) {
							Logger.debug("MomshowControl", "getNetList succ  data = "
									+ response.result.size());
							// Local praise and ignore times are merged before the items enter
							// newList, so cached items and those passed to the callback carry
							// them.
							mergeLocalState(response.result);
							if (isAppend) {
								// 增量追加逻辑
								newList.addAll(newList.size(), response.result);
							} else {
								newList.clear();
								newList.addAll(response.result);

								// Only a refresh reaches saveToDb; appended pages do not.
								saveToDb(response.result);
							}
						}
						if (null != callback) {
							// The callback gets only the page just fetched, not the accumulated
							// newList.
							callback.onResult(null != response && response.isSuccess(), 0,
									null == response ? null : response.result);
						}
					}
				});
	}

	public void ignoreShow(Context con, ShowInfo show) {
		Logger.debug("MomshowControl", "ignore: " + show);

		// 对ignore操作，本地持久化
		Context con1 = YouyueApplication.getInstance();
		SharedPreferences sp = con1.getSharedPreferences(ignorePrefsName, 0);
		SharedPreferences.Editor editor = sp.edit();
		// The ignore time is stored under the object id, and mergeLocalState later applies it as
		// the show's last ignore time; show must not be null.
		editor.putLong(show.getObjectId() + "", System.currentTimeMillis());
		editor.apply();
	}

	/**
	 * praise to the server for show
	 * 
	 * @param con
	 * @param info
	 * @param callback
	 *            result(boolean isSucc, int retCode, ShowInfo result)
	 */
	public void praiseShow(final Context con, final ShowInfo info,
			final ResultCallback<ShowInfo> callback) {
		Logger.debug("MomshowControl", "praiseNet momshowInfo = " + info);

		// An invalid show returns without invoking the callback, so the caller gets no result at
		// all.
		if (null == info || info.getObjectId() <= 0) {
			Logger.error("MomshowControl", "data error");
			return;
		}

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("token", HttpHelper.getToken());
		params.put("objectId", info.getObjectId());
		params.put("category", 20);

		HttpHelper.requestString(con, ApiAction.BABYSHOW_PRAISE, params,
				2, new IHttpCallback<String>() {
					@Override
					public void onResult(Response<List<String>> response) {
						// isSuccess carries a return code where 0 means success; it is passed on
						// as retCode, and the boolean given to the callback is 0 == isSuccess.
						int isSuccess = 0;
						if (null != response && response.isSuccess()) {
							// 处理自己的逻辑

							savePraiseTime(info);

							// 赞+1
							info.setPraiseCount(info.getPraiseCount() + 1);
							// Only a successful response increments the in-memory praise count, on
							// the same instance handed back to the callback.
							isSuccess = 0;
						} else if (null != response) {
							// 服务器逻辑
							savePraiseTime(info);
							// A server-side failure still records the praise time locally, but
							// leaves the praise count as it was.
							isSuccess = response.getErrorCodeNum();
						} else {
							// 客户端逻辑
							isSuccess = 12;
						}

						Logger.debug("MomshowControl", "praiseNet result = "
								+ isSuccess);
						if (null != callback) {
							callback.onResult(0 == isSuccess, isSuccess, info);
						}
					}
				});
	}

	/**
	 * 删除一条秀秀
	 * 
	 * @param con
	 * @param id
	 *            本地的秀秀ID:用来本地同步的ID
	 * @param callback
	 */
	public void deleteMomshow(final Context con, final int id,
			final ResultCallback<List<ShowInfo>> callback) {

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("token", HttpHelper.getToken());
		// id is the show's local id, and removeFromBrowseList later compares it with getId on
		// browse items.
		params.put("id", id);
		HttpHelper.requestWithHandler(con, ApiAction.MOMSHOW_DEL, params,
				new MomshowDeleteHandler(con, HttpHelper.getToken()),
				2, new IHttpCallback<ShowInfo>() {

					@Override
					public void onResult(Response<List<ShowInfo>> response) {
						if (null == response) {
							if (null != callback) {
								callback.onResult(false, 0, null);
							}
						} else {
							// browseList changes only when the server reports success; the
							// callback is still invoked either way.
							if (response.isServerSuccess()) {
								MomshowControl.this.removeFromBrowseList(id);
							}

							if (null != callback) {
								callback.onResult(response.isServerSuccess(), 0,
										response.result);
							}
						}

					}
				});
	}

	public void publishShare(final Context con, ShowInfo info,
			boolean anoymous, String content,
			final IHttpCallback<String> callback) {

		if (null == info) {
			return;
		}

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("token", HttpHelper.getToken());
		params.put("type", 41);
		if (anoymous) {
			// Anonymous posting is signalled by balias set to "1"; otherwise the parameter is left
			// out.
			params.put("balias", "1");
		}
		if (!TextUtils.isEmpty(content)) {
			params.put("content", content);
		}

		// extra 对象
		Extra extra = new Extra();
		extra.pic = info.getShowPicUrl();
		// The ratio here is the fixed "0", unlike shareShow, which sends height and width.
		extra.ratio = "0";
		extra.id = String.valueOf(info.getId());
		// 取出分享的文字
		extra.content = info.getContent();
		extra.objid = String.valueOf(info.getObjectId());
		extra.portrait = info.getUserPicUrl();
		extra.userid = info.getUserId();

		final String extraJson = new Gson().toJson(extra);
		Logger.debug("MomshowControl", "extra = " + extraJson);

		params.put("extra", extraJson);
		IHttpCallback<String> realCallback = callback;
		// With no caller callback, a toast reports success or failure instead.
		if (null == callback) {
			realCallback = new IHttpCallback<String>() {

				@Override
				public void onResult(Response<List<String>> response) {
					if (null != response && response.isSuccess()) {
						Toast.makeText(con,
								con.getString(R.string.baby_share_succ),
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(con,
								con.getString(R.string.baby_share_fail),
								Toast.LENGTH_SHORT).show();
					}
				}
			};
		}
		HttpHelper.requestString(con, ApiAction.ANO_PUBLISH_TEXT, params,
				2, realCallback);
	}

	/**
	 * momshowinfo share info to other model(将momshoinfo分享到一个关联)
	 * 
	 * @param con
	 * @param showInfo
	 */
	public void shareShow(final Context con, ShowInfo showInfo) {

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("token", HttpHelper.getToken());
		params.put("content", showInfo.getContent());
		params.put("type", "2");
		// Sends the ratio as height_width, for example a 300 by 400 picture gives "300_400".
		params.put("ratio", showInfo.getShowPicHeight() + "_"
				+ showInfo.getShowPicWidth());
		params.put("picUrl", showInfo.getShowPicUrl());

		params.put("refId", showInfo.getObjectId());
		params.put("refCategory", 2);

		HttpHelper.requestString(con, ApiAction.SHARE_TEXT_ADD, params,
				2, new IHttpCallback<String>() {
					@Override
					public void onResult(Response<List<String>> response) {
						if (null != response && response.isSuccess()) {
							Toast.makeText(con,
									con.getString(R.string.baby_share_succ),
									Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(con,
									con.getString(R.string.baby_share_fail),
									Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	/**
	 * 刷新收藏的 get favorite list from server
	 * 
	 * @param con
	 *            : context
	 * @param callback
	 *            : isSucc:成功与否 data：返回数据
	 */
	public void loadFavorList(final Context con,
			final ResultCallback<List<ShowInfo>> callback) {

		// 绑定入参
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("token", HttpHelper.getToken());

		// 设置从0开始
		params.put("firstNumber", 0);

		// 设置每页多少，显示分页
		params.put("countNumber", 1000);

		MomshowListHandler respHandler = new MomshowListHandler(con,
				HttpHelper.getToken());

		HttpHelper.requestWithHandler(con, ApiAction.MOMSHOW_FAVOR_LIST,
				params, respHandler, 2,
				new IHttpCallback<ShowInfo>() {
					@Override
					public void onResult(Response<List<ShowInfo>> response) {
						if (null == response) {
							if (null != callback) {
								callback.onResult(false, 0, null);
							}
						} else {
							// favorList is replaced by the result list itself, so lists earlier
							// returned by getFavorList keep the old contents; a null result
							// becomes an empty list, and the replacement happens even when the
							// server reports failure.
							favorList = response.result;
							if (null == favorList) {
								favorList = new ArrayList<ShowInfo>();
							}
							if (null != callback) {
								callback.onResult(response.isServerSuccess(), 0,
										response.result);
							}
						}
					}
				});

	}

	/**
	 * 刷新个人中心主推列表
	 * 
	 * @param con
	 *            context
	 * @param uid
	 *            userID
	 * @param beginID
	 *            beginID
	 * @param callback
	 *            isSucc:状态是否OK data：返回数据
	 */
	public void getUserNetList(final Context con, String uid, int beginID,
			final ResultCallback<List<ShowInfo>> callback) {

		Map<String, Object> params = new HashMap<String, Object>();
		// 绑定入参
		params.put("token", HttpHelper.getToken());

		params.put("uid", uid);

		// 设置每页多少，显示分页
		params.put("countNumber", 1000);

		if (beginID > 0) {
			// lastId is sent as a string here, while getNetList sends it as a number.
			params.put("lastId", String.valueOf(beginID));
		}

		MomshowListHandler respHandler = new MomshowListHandler(con,
				HttpHelper.getToken());

		HttpHelper.requestWithHandler(con, ApiAction.MOMSHOW_NEWLIST, params,
				respHandler, 2,
				new IHttpCallback<ShowInfo>() {
					@Override
					public void onResult(Response<List<ShowInfo>> response) {
						if (null == response) {
							if (null != callback) {
								callback.onResult(false, 0, null);
							}
						} else {
							// browseList is replaced, not refilled, with the same null-to-empty
							// rule as favorList, and removeFromBrowseList then works on this new
							// list.
							browseList = response.result;
							if (null == browseList) {
								browseList = new ArrayList<ShowInfo>();
							}
							if (null != callback) {
								callback.onResult(response.isServerSuccess(), 0,
										response.result);
							}
						}
					}
				});
	}

	/**
	 * 返回当前的标志
	 * 
	 * @param firstKey
	 *            :保存的Key值
	 */
	public boolean consumeFirstFlag(String firstKey) {
		Context con = YouyueApplication.getInstance();
		SharedPreferences sp = con.getSharedPreferences(firstPrefsName, 0);
		// The flag defaults to false, and a true value is cleared as it is read, so each stored
		// true is returned only once.
		boolean isFirst = sp.getBoolean(firstKey, false);
		if (isFirst) {
			// consume the flag for first
			sp.edit().putBoolean(firstKey, false).apply();
		}
		return isFirst;
	}

	// ------------------------------------
	// -----------------getter--------------
	// ------------------------------------

	public List<ShowInfo> getBrowseList() {
		return browseList;
	}

	public void getBrowseNetList(final Context context, long beginID,
			final ResultCallback<List<ShowInfo>> callback) {

		Logger.debug("MomshowControl", "getBrowseNetList beginID = " + beginID);

		// Resetting here gives each new browse request its own budget of 15 retries.
		browseTryCount = 0;

		getNetList(context, beginID, new ResultCallback<List<ShowInfo>>() {

			@Override
			public void onResult(boolean isSucc, int status,
					List<ShowInfo> data) {
				Logger.debug("MomshowControl", "getBrowseNetList isSucc = " + isSucc
						+ ", data = " + (null == data ? 0 : data.size()));

				if (!isSucc || null == data || data.isEmpty()) {
					if (null != callback) {
						callback.onResult(isSucc, status, data);
					}
					return;
				}

				// The last fetched item is taken before filtering, so the next page continues
				// after it even when every item on this page is hidden.
				ShowInfo lastInfo = data.get(data.size() - 1);

				// 过滤功能
				List<ShowInfo> finales = filterShowable(data);
				// For example, if every page is hidden, the count goes from 0 to 15 over 15 extra
				// requests, and the 16th empty page is then delivered as an empty successful
				// result.
				if (finales.isEmpty() && browseTryCount < 15) {
					Logger.debug("MomshowControl", "getBrowseNetList again lastID = "
							+ lastInfo.getId() + ",  mBrowseTry="
							+ browseTryCount);

					browseTryCount++;

					// Passing this reuses the same callback for the next page, and because the id
					// is positive, getNetList appends that page to newList.
					getNetList(context, lastInfo.getId(), this);
				} else {
					if (null != callback) {
						callback.onResult(isSucc, status, finales);
					}
				}
			}
		});
	}

	public List<ShowInfo> getFavorList() {
		return favorList;
	}

	public List<ShowInfo> getHotList() {
		Logger.debug("MomshowControl", "getMemHotList size  = "
				+ (hotList == null ? 0 : hotList.size()));

		return hotList;
	}

	/**
	 * 把一个图片上传到服务器
	 * 
	 * @param con
	 * @param pft
	 * @param callback
	 */
	public void uploadPic(final Context con, PicFileInfo pft,
			final ResultCallback<Result<String[]>> callback) {

		Logger.debug("MomshowControl", "file = " + pft);

		// An upload needs a context, a non-empty ratio and a positive total size; anything else is
		// reported as a failure at once.
		if (null == con || null == pft || null == pft.getRatio()
				|| pft.getRatio().isEmpty() || pft.getTotalSize() <= 0) {
			Logger.error("MomshowControl", "upload params error : " + pft);
			if (null != callback) {
				callback.onResult(false, 0, null);
			}
			return;
		}

		pft.setType(12);

		List<PicFileInfo> pfts = new LinkedList<PicFileInfo>();
		pfts.add(pft);
		// The file is wrapped in a one-item list for PicUploadOp, which receives the caller's
		// callback and runs when ViewDealer executes it.
		PicUploadOp com = new PicUploadOp(con, pfts, callback);
		ViewDealer.getVD().submit(com);
	}

	/**
	 * Payload object serialized to JSON as the extra parameter in publishShare.
	 */
	static class Extra {
		public String pic = "";
		public String ratio = "";
		public String id = "";
		public String content = "";
		public String objid = "";
		public String portrait = "";
		public String username = "";
		public String userid = "";
		public int praise = 0;
		public int flower = 0;
	}

}
