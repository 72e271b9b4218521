/*
 * Performs the same banner and surprise-group page fetch as the cache operation, but reads the
 * list from the network-backed service. It always passes the outcome to the activity, with no
 * further fallback. The cache operation queues it when its cache page is empty and a network is
 * reachable. exec stores both responses in fields that op then reads, and a fetch that throws is
 * only logged and leaves its field null.
 */
package com.lenovo.vcs.weaverth.phone.ui.surprise.shop.op;

import com.lenovo.vcs.weaverth.cloud.impl.SurpriseServiceImpl;
import com.lenovo.vcs.weaverth.cloud.impl.SurpriseServiceNetImpl;
import com.lenovo.vctl.weaverth.base.util.Log;
import com.lenovo.vcs.weaverth.phone.ui.surprise.shop.LeSpShopActivity;
import com.lenovo.vctl.weaverth.model.AccountInfo;
import com.lenovo.vctl.weaverth.model.Response;
import com.lenovo.vctl.weaverth.model.SurpriseGroup;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;

import java.util.List;

public class GetSurpriseGroupNetworkOp extends AbstractOp<LeSpShopActivity> {

private final static String TAG = GetSurpriseGroupNetworkOp.class.getSimpleName();
	
	/**
	 * Holds the list response from the network service, not from a cache. It is null if the fetch
	 * threw.
	 */
	private Response<List<SurpriseGroup>> mCacheResponse;
	
	private Response<String> mPicResponse;
	
	private LeSpShopActivity mContext;
	
	private AccountInfo mAccountInfo = null;
	
	private int firstNumber = 0;
	
	private int countNumber = 0;
	
	private boolean isRefresh = false;
	
	private SurpriseServiceImpl mPicService;
	
	private SurpriseServiceNetImpl mNetService;

	public GetSurpriseGroupNetworkOp(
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
		mNetService = new SurpriseServiceNetImpl(mContext);
		
	}

	@Override
	protected void exec() throws Exception {
		Log.d(TAG, "----exec-----");
		// The banner fetch is wrapped on its own, so a banner failure does not stop the list
		// request.
		try {
			mPicResponse = mPicService
					.getSurpriseBanner(mAccountInfo.getToken());
		} catch (Exception e) {
			Log.e(TAG, "get SurpriseGroup pic fail: " + e.getMessage());
		}
		
		try{
			mCacheResponse = mNetService.listSurpriseGroup(mAccountInfo.getUserId(),
				mAccountInfo.getToken(), firstNumber, countNumber, true);
		} catch (Exception e) {
			Log.e(TAG, "get SurpriseGroup list fail: " + e.getMessage());
		}
	}

	@Override
	protected void op() throws Exception {
		Log.d(TAG, "----op-----");
		String picUrl = null;
		// The mapping matches the cache op: only a server-successful response yields a URL, and
		// anything else leaves null.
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
		
		// Only server success yields a list. A null response, an exception, or neither of those
		// leaves null.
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
		
		// The call is unconditional. If the banner failed and the list returned an exception, this
		// becomes updateUI(null, null, isRefresh), so the activity must accept nulls.
		mContext.updateUI(picUrl, leSpGroupList, isRefresh);
	}

	@Override
	public boolean handleNetworkFailure() {
		return true;
	}
	
	@Override
	public int isSame(IOperation op) {
		// Returns 0 only for another network op with equal firstNumber and countNumber, and -1
		// otherwise.
		int ret = -1;
		if (op instanceof GetSurpriseGroupNetworkOp) {
			GetSurpriseGroupNetworkOp getop = (GetSurpriseGroupNetworkOp) op;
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
