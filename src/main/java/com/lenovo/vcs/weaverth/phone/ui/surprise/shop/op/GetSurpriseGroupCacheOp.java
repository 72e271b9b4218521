/*
 * Loads the shop's banner picture and one page of surprise groups through the cache-backed
 * service. Depending on the result, it either hands them to the shop activity or queues the
 * network-backed operation with the same arguments. exec fills the two response fields and op
 * reads them, so op expects exec to have run first. A fetch that throws is logged and leaves its
 * response null, which op treats as no data.
 */
package com.lenovo.vcs.weaverth.phone.ui.surprise.shop.op;

import com.lenovo.vcs.weaverth.cloud.impl.SurpriseServiceCacheImpl;
import com.lenovo.vcs.weaverth.cloud.impl.SurpriseServiceImpl;
import com.lenovo.vctl.weaverth.base.util.Log;
import com.lenovo.vcs.weaverth.phone.ui.surprise.shop.LeSpShopActivity;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vctl.weaverth.model.AccountInfo;
import com.lenovo.vctl.weaverth.model.Response;
import com.lenovo.vctl.weaverth.model.SurpriseGroup;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;
import com.lenovo.vctl.weaverth.phone.cmd.ViewDealer;

import java.util.List;

public class GetSurpriseGroupCacheOp extends AbstractOp<LeSpShopActivity> {
	
	private final static String TAG = GetSurpriseGroupCacheOp.class.getSimpleName();
	
	/**
	 * List response from the cache service. It stays null when listSurpriseGroup threw in exec.
	 */
	private Response<List<SurpriseGroup>> mCacheResponse;
	
	private Response<String> mPicResponse;
	
	private LeSpShopActivity mContext;
	
	private AccountInfo mAccountInfo = null;
	
	/**
	 * Start position of the requested page, passed to listSurpriseGroup together with countNumber.
	 * The pair is also the identity compared in isSame.
	 */
	private int firstNumber = 0;
	
	private int countNumber = 0;
	
	/**
	 * Not read here. It is passed through unchanged to updateUI or to the network operation.
	 */
	private boolean isRefresh = false;
	
	private SurpriseServiceImpl mPicService;
	
	private SurpriseServiceCacheImpl mCacheService;

	public GetSurpriseGroupCacheOp(
			LeSpShopActivity context,
			AccountInfo accountInfo,
			int firstNumberlet,
			int countNumberlet,
			boolean refresh) {
		super(context);
		Log.d(TAG, "----GetSurpriseGroupOp-----");
		Log.d(TAG, "accountInfo has token: " + (accountInfo.getToken() != null));
		Log.d(TAG, "firstNumber: " + firstNumberlet);
		Log.d(TAG, "countNumber: " + countNumberlet);
		mContext = context;
		mAccountInfo = accountInfo;
		firstNumber = firstNumberlet;
		countNumber = countNumberlet;
		isRefresh = refresh;
		mPicService = new SurpriseServiceImpl(mContext);
		mCacheService = new SurpriseServiceCacheImpl(mContext);
		
	}

	@Override
	protected void exec() throws Exception {
		Log.d(TAG, "----exec-----");
		// The banner fetch has its own try block, so a banner failure still lets the list fetch
		// below run.
		try {
			mPicResponse = mPicService
					.getSurpriseBanner(mAccountInfo.getToken());
		} catch (Exception e) {
			Log.e(TAG, "get SurpriseGroup pic fail: " + e.getMessage());
		}
		try{
			mCacheResponse = mCacheService.listSurpriseGroup(mAccountInfo.getUserId(),
				mAccountInfo.getToken(), firstNumber, countNumber, true);
		}catch (Exception e) {
			Log.e(TAG, "get SurpriseGroup list fail: " + e.getMessage());
		}
	}

	@Override
	protected void op() throws Exception {
		Log.d(TAG, "----op-----");
		String picUrl = null;
		// A null response gives a null picUrl, and server success gives result. Any other response
		// also ends with null, because picUrl starts as null and no branch sets it.
		if(mPicResponse == null){
			Log.d(TAG, "------mPicResponse==null-------");
			picUrl = null;
		}else if(mPicResponse != null && mPicResponse.isServerSuccess()){
			picUrl = mPicResponse.result;
		}else if(mPicResponse != null && mPicResponse.exception != null){
			Log.d(TAG, "ErrorCode(): " + mPicResponse.exception.getErrorCode());
			picUrl = null;
		}
		
		Log.d(TAG, "picUrl: " + picUrl);
		
		List<SurpriseGroup> leSpGroupList = null;
		
		// Same three-way mapping as the banner: only a server-successful response yields a list,
		// and every other case leaves leSpGroupList null.
		if (mCacheResponse == null) {
			Log.d(TAG, "------mResponse==null-------");
			leSpGroupList = null;
		} else if (mCacheResponse != null && mCacheResponse.isServerSuccess()) {
			Log.d(TAG, "------mResponse.isServerSuccess()-------");
			leSpGroupList = mCacheResponse.result;
		} else if (mCacheResponse != null && mCacheResponse.exception != null) {
			Log.d(TAG, "ErrorCode(): " + mCacheResponse.exception.getErrorCode());
			leSpGroupList = null;
		}
		
		if (leSpGroupList != null) {
			Log.d(TAG, "leSpGroupList.toString(): " + leSpGroupList.toString());
		}
		// Empty cache with a network available: load from the network instead
		if (leSpGroupList != null && leSpGroupList.size() != 0
				|| CommonUtil.checkNetwork(mContext) == false) {
			// Worked cases: 3 cached groups go straight to the UI. An empty or null list with the
			// network up goes to the network op instead. With no network, updateUI still runs with
			// the empty or null list, so the screen always gets an answer.
			mContext.updateUI(picUrl, leSpGroupList, isRefresh);
		}else{
			GetSurpriseGroupNetworkOp op = new GetSurpriseGroupNetworkOp(mContext,
					mAccountInfo, firstNumber, countNumber, isRefresh);
			// The follow-up is submitted to the dealer rather than run inline, so it goes through
			// the same exec/op cycle.
			ViewDealer.getVD().submit(op);
		}
	}

	@Override
	public boolean handleNetworkFailure() {
		return true;
	}
	
	@Override
	public int isSame(IOperation op) {
		// Returns 0 only for another cache op with equal firstNumber and countNumber, and -1
		// otherwise. The account and isRefresh are not compared.
		int ret = -1;
		if (op instanceof GetSurpriseGroupCacheOp) {
			GetSurpriseGroupCacheOp getop = (GetSurpriseGroupCacheOp) op;
			if (getop.firstNumber == firstNumber
					&& getop.firstNumber == firstNumber
					&& getop.countNumber == countNumber) {
				ret = 0;
			}
		}
		return ret;
	}
	
	@Override
	public IOperation.OperationClass getOpClass() {
		return IOperation.OperationClass.USER;
	}

}
