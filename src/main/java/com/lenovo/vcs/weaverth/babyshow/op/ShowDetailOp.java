/*
 * Loads one show item by id from the server, fills in its comment count with a second request and
 * hands the item to a ResultCallback. exec() sets mResultCode and mInfo through getItem, and op()
 * reads both, so op() must follow exec(). getPraiseComment posts the id and a category to the
 * share-counts action and returns the count for that id, or 0 when the request fails or the id is
 * absent.
 */
package com.lenovo.vcs.weaverth.babyshow.op;

import android.content.Context;

import com.lenovo.vcs.weaverth.anon.op.FeedCountHandler;
import com.lenovo.vcs.weaverth.cache.model.ShowInfo;
import com.lenovo.vcs.weaverth.httphelper.HttpHelper;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vcs.weaverth.relation.op.ResultCallback;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.account.WeaverException;
import com.lenovo.vctl.weaverth.config.ConfigManager;
import com.lenovo.vctl.weaverth.parse.JsonParse;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractCtxOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;
import com.lenovo.vctl.weaverth.net.NetConnect;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShowDetailOp extends AbstractCtxOp<Context> {

	private final static String TAG = "BabyshowDetailOp";
	private ResultCallback<ShowInfo> mCallback;
	private ShowInfo mInfo;
	private int mResultCode;
	private int mId = 0;
	private int mType = 0;

	public ShowDetailOp(Context ctx, int type, int id,
			ResultCallback<ShowInfo> callback) {
		super(ctx);
		mCallback = callback;
		mId = id;
		mType = type;
	}

	@Override
	protected void exec() {
		// A non-positive id skips the request and leaves mResultCode at 0, which op() reports as
		// failure with a null item.
		if(mId <= 0){
			mResultCode = 0;
			Logger.error(TAG, "id error: "+mId);
		}else{
			mResultCode = getItem(mId,mType);
		}	
	}

	private int getItem(int objectId, int type) {
		Logger.debug(TAG, "getItem id="+objectId);
		BabyshowReqData<ShowInfo> reqData = new BabyshowReqData<ShowInfo>();
		//实体id
		reqData.itemId = objectId;
		//context
		reqData.context = activity;
		
		BabyshowListTask2 task = new BabyshowListTask2(reqData.context,
				HttpHelper.getToken(), objectId, type);
		List<ShowInfo> list = null;
		try {
			list = task.run();
		} catch (WeaverException e) {
			e.printStackTrace();
		}

		// Success needs a non-null, non-empty list and a successful request; the first item is
		// taken and mResultCode becomes 4, the only positive code, so op() reports true only on
		// this path.
		if (list != null&&task.isRequestSuccess()&&!list.isEmpty()) {
			ShowInfo bi = list.get(0);
			mInfo = bi;
			mResultCode = 4;
			Logger.debug(TAG, "getItem succ "+mInfo);
			//点赞和评论数从线上获取
			int commCount = getPraiseComment(mInfo.getObjectId(), type);
			Logger.debug(TAG, "get commCount = "+commCount);
			// A failed count request yields 0, which still overwrites the item's comment count.
			mInfo.setCommCount(commCount);
		} else {
			// Failure sets -4 and leaves mInfo null.
			mResultCode = -4;
			Logger.error(TAG, "getList fail "+task.getErrorCode());
		}
		
		Logger.debug(TAG, "getItem"+mInfo);
		return mResultCode;
	}

	@Override
	public IOperation.OperationClass getOpClass() {
		return OperationClass.EMERGENCY;
	}

	//type:  1 第一期  2 第二期
	public int getPraiseComment(long shareId, int type) {
		String category = "";
		int count = 0;
		// Type 1 uses category "8" and type 2 uses "20"; other types send an empty category.
		if (type == 1) {
			category = "8";
		} else if (type == 2) {
			category = "20";
		} 
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		hashMap.put("objIds", shareId);
		hashMap.put("categories", category);
		FeedCountHandler handler = new FeedCountHandler(YouyueApplication.getAppContext(),
				null, category);
		handler.setParams(hashMap);
		ConfigManager cm = ConfigManager
				.getInstance(YouyueApplication.getAppContext());
		handler.setUrl(cm.buildUrl(ApiAction.SHARE_COUNTS));
		JsonParse jParse = new JsonParse();
		List<Map<String, Integer>> rs = null;
		try {
			rs = jParse.getParseData(handler, NetConnect.POST, true);
		} catch (WeaverException ex) {
			Logger.error(TAG, ""+ex);
			return count;
		}
		// The reply maps object ids, as strings, to counts, e.g. shareId 123 is looked up under
		// "123"; an absent key returns 0.
		Map<String, Integer> map = (Map<String, Integer>) rs.get(0);
		if (!map.containsKey("" + shareId)) {
			return count;
		}
		count = map.get("" + shareId);
		
		return count;
	}

	@Override
	protected void op() {
		Logger.debug(TAG, "op callback = "+ mCallback);
		if (mCallback != null) {
			// Success is mResultCode > 0: 4 gives true, while 0 and -4 give false.
			mCallback.onResult(mResultCode > 0, mResultCode, mInfo);
        }
	}
	
}
