/*
 * Sends a praise for one baby-show item to the server and reports the outcome through a
 * ResultCallback. exec() looks up the current account, posts through httpPost and keeps the parsed
 * reply in mBabyshowPraise, then calls BabyshowControl.ignorePraiseTwo for the list categories of
 * the item's season. op() reads what exec() stored, so it must run after exec(); it turns the
 * reply into a PRAISE_* code with getErrorCode, or -4 when there is no reply. For blacklist
 * replies getErrorCode also shows a message to the user.
 */
package com.lenovo.vcs.weaverth.babyshow.op;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.lenovo.vcs.weaverth.babyshow.data.BabyshowControl;
import com.lenovo.vcs.weaverth.babyshow.data.BabyshowPraise;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.relation.op.ResultCallback;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.common.util.ArgumentChecker;
import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.account.WeaverException;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.parse.JsonParse;
import com.lenovo.vctl.weaverth.parse.handler.IJsonHandler;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractCtxOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;

import java.util.HashMap;
import java.util.Map;

/**
 *  使用场所：宝宝秀点赞接口调用 
 *  使用方法：
 *          int babyshowSelectType = 0; //点赞的宝宝秀为第几期
 *          int objectId = 0;         //存放宝宝秀Id
 *          ResultCallback praiseCallback = new ResultCallback(){};  //重写onResult回调
 *          BabyshowPraiseOp praiseOp = new BabyshowPraiseOp(babyshowSelectType,mContext, objectId, praiseCallback);
 */

public class BabyshowPraiseOp extends AbstractCtxOp<Context> {

	private static final String TAG = BabyshowPraiseOp.class.getSimpleName();
	
	/**
	 * Codes returned by getErrorCode; a reply it does not recognise yields -100, and op() uses -4
	 * when there is no reply at all.
	 */
	public static final int PRAISE_OK=0;
	public static final int PRAISE_TIME_LIMITED = -1;
	public static final int PRAISE_TIME_DEL = -2;
	public static final int PRAISE_OUTOFDATE = -3;
	
	
	private ResultCallback<BabyshowPraise> mCallback;
	private String mErrorCode;              //点赞出现错误返回Code
	/**
	 * Held per instance, so op() reports only this op's own reply; it stays null when exec()
	 * skipped the request.
	 */
	private BabyshowPraise mBabyshowPraise = null;     //点赞接口返回的数据
	private int mResultCode;                //对已返回ErrorCode的封装，是对ErrorCode的一种分类
    private long mObjectId = 0;              //点赞的宝宝秀Id
    private int mVersion = 1;      // 判断该宝宝秀属于第几期
    
	public BabyshowPraiseOp(Context ctx, long objectId,
			ResultCallback<BabyshowPraise> callback) {
		super(ctx);
		Logger.debug(TAG, "--BabyshowPraiseOp--");
		Log.d("devuser: ", "BabyshowPraiseOp");
		mObjectId = objectId;
		mCallback = callback;
	}
	
	/**
	 * Season-aware constructor; the three-argument form leaves the season at 1, which makes the
	 * request omit babySeason.
	 */
	public BabyshowPraiseOp(int version, Context ctx, long objectId,
			ResultCallback<BabyshowPraise> callback) {
		this(ctx, objectId, callback);
		mVersion = version;
	}
	
	//执行点赞接口
	private BabyshowPraise httpPost(AccountDetailInfo accountInfo){
		Logger.debug(TAG, "--httpPost--");
		Logger.debug(TAG, "token: "+(TextUtils.isEmpty(accountInfo.getToken()) ? "empty" : "***"));
		Logger.debug(TAG, "objectId: "+mObjectId);
		Logger.debug(TAG, "category: "+4);
		Map<String, Object> map = new HashMap<String, Object>();
		// Both branches send the same token, objectId and fixed category 4; only seasons other
		// than 1 add babySeason as a string, e.g. season 3 sends "3".
		if (mVersion == 1) {
			map.put("token", accountInfo.getToken());
			map.put("objectId", mObjectId);
			map.put("category", 4);
		} else {
			map.put("token", accountInfo.getToken());
			map.put("objectId", mObjectId);
			map.put("category", 4);
			map.put("babySeason", "" + mVersion);
		}
		// On a WeaverException the server code is kept in mErrorCode and null is returned, which
		// op() later reports as -4.
		BabyshowPraise babyshowpraise = null;
		try {
			babyshowpraise = JsonParse.getParseData(getCtx(),ApiAction.BABYSHOW_PRAISE, map,
					BabyshowPraise.class);
		} catch (WeaverException e) {
			Logger.error(TAG, e.getMessage());
			e.printStackTrace();
			mErrorCode = e.getCode();
			
		}
		return babyshowpraise;
	}

	@Override
	public IOperation.OperationClass getOpClass() {
		return OperationClass.EMERGENCY;
	}

	@Override
	public int isSame(IOperation op) {
		// Two praise ops match (return 0) when they target the same object id, whatever their
		// season; anything else gives -1.
		if (op instanceof BabyshowPraiseOp
				&& ((BabyshowPraiseOp) op).mObjectId == mObjectId) {
			return 0;
		}
		return -1;
	}
	
	@Override
	protected void exec() {
		Logger.debug(TAG, "--exec--");
			//调用接口
			AccountServiceImpl accountImpl = new AccountServiceImpl(getCtx());
			AccountDetailInfo accountInfo = accountImpl.getCurrentAccount();
			// Without an account or token no request is made and the result stays null.
			if (accountInfo == null || TextUtils.isEmpty(accountInfo.getToken())) {
				Logger.error(TAG, "account == null||TextUtils.isEmpty(account.getToken())");
            }else{
            	// The reply may be null when the post failed; the ignorePraiseTwo calls below run
            	// either way.
            	mBabyshowPraise = httpPost(accountInfo);
            	Logger.debug(TAG, "praiseLocal");
            	// Each season passes its own set of list category numbers: season 1 uses 0 and 1,
            	// season 2 uses 3, 4 and 5, season 3 uses 8, 9, 10 and 12, and season 4 uses 13,
            	// 14, 15 and 17; any other season passes none. The object id is narrowed to int
            	// for these calls.
            	if (mVersion == 1) {
            		BabyshowControl.getInstance().ignorePraiseTwo(activity, 0, (int)mObjectId, null);
            		BabyshowControl.getInstance().ignorePraiseTwo(activity, 1, (int)mObjectId, null);
				} else if (mVersion == 2) {
            		BabyshowControl.getInstance().ignorePraiseTwo(activity, 3, (int)mObjectId, null);
            		BabyshowControl.getInstance().ignorePraiseTwo(activity, 4, (int)mObjectId, null);
            		BabyshowControl.getInstance().ignorePraiseTwo(activity, 5, (int)mObjectId, null);
				} else if (mVersion == 3) {
            		BabyshowControl.getInstance().ignorePraiseTwo(activity, 8, (int)mObjectId, null);
            		BabyshowControl.getInstance().ignorePraiseTwo(activity, 9, (int)mObjectId, null);
            		BabyshowControl.getInstance().ignorePraiseTwo(activity, 10, (int)mObjectId, null);
            		BabyshowControl.getInstance().ignorePraiseTwo(activity, 12, (int)mObjectId, null);
				} else if (mVersion == 4) {
            		BabyshowControl.getInstance().ignorePraiseTwo(activity, 13, (int)mObjectId, null);
            		BabyshowControl.getInstance().ignorePraiseTwo(activity, 14, (int)mObjectId, null);
            		BabyshowControl.getInstance().ignorePraiseTwo(activity, 15, (int)mObjectId, null);
            		BabyshowControl.getInstance().ignorePraiseTwo(activity, 17, (int)mObjectId, null);
				}
            }
		
	}
	
	/**
	 * Status "200" is checked before error_code is read, so a successful reply gives PRAISE_OK;
	 * for any other status error_code must be non-null for the comparisons below.
	 */
	public int getErrorCode(BabyshowPraise babyshowPraise) {
		int error_Code = -100;
		if ("200".equals(babyshowPraise.getStatus())) {

			error_Code = PRAISE_OK;
		} else if (babyshowPraise.getError_code().equals("ERROR_00901")) {

			error_Code = PRAISE_TIME_DEL; // 点赞对象已被删除
		} else if (babyshowPraise.getError_code().equals("ERROR_00304")) {

			error_Code = PRAISE_TIME_LIMITED; // 点赞次数不够
		} else if (babyshowPraise.getError_code().equals(
				IJsonHandler.BLACKLIST_HOUR)) {

			// Both blacklist cases show the server's error_info when it is non-empty, else a
			// default text, and leave the returned code at -100.
			String contentString = "抱歉！你被24禁言小时";
			if (babyshowPraise.getError_info() != null
					&& !babyshowPraise.getError_info().isEmpty()) {
				contentString = babyshowPraise.getError_info();
			}

			ArgumentChecker.showMessage(activity, contentString);
		} else if (babyshowPraise.getError_code().equals(
				IJsonHandler.BLACKLIST_FOREVER)) {

			String contentString = "抱歉！你被永久禁言了";
			if (babyshowPraise.getError_info() != null
					&& !babyshowPraise.getError_info().isEmpty()) {
				contentString = babyshowPraise.getError_info();
			}

			ArgumentChecker.showMessage(activity, contentString);
		}else if(babyshowPraise.getError_code().equals(IJsonHandler.ACTIVITY_OUTOFDATE)){
			error_Code = PRAISE_OUTOFDATE;
		}

		return error_Code;

	}
	
	@Override
	protected void op() {

		if (mCallback != null) {
			// No reply, because exec() skipped the request or the post failed, is reported as
			// failure with code -4 and a null item.
			if (mBabyshowPraise == null) {
				mResultCode = -4;
				mCallback.onResult(false, mResultCode, null);
			} else {
				// Any parsed reply is reported with success true, even when the derived code is
				// negative; callers must check the code, e.g. ERROR_00304 arrives as (true, -1,
				// reply).
				mCallback.onResult(true, getErrorCode(mBabyshowPraise), mBabyshowPraise);
			}
        }
	}

}
