/*
 * Loads the cached self-show list from the local cache, with no token needed. exec stores the
 * outcome in mResult: 4 when the cache returned entries, -2 when it returned null or an empty
 * list. op only logs and checks that code; the loaded list stays in mList.
 */
package com.lenovo.vcs.weaverth.dialog.selfshow;

import android.content.Context;
import android.util.Log;

import com.lenovo.vcs.weaverth.cache.service.SelfshowCacheService;
import com.lenovo.vctl.weaverth.account.WeaverException;
import com.lenovo.vctl.weaverth.model.SelfshowInfo;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractCtxOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;

import java.util.List;

public class SelfshowGetCacheListOp extends AbstractCtxOp<Context> {
	private final String TAG = "SelfshowGetCacheListOp";

	private int mResult = 0;

	private Context mContext;
	
	private List<SelfshowInfo> mList;
	
	private String mToken;

	public SelfshowGetCacheListOp(Context context) {
		super(context);
		mContext = context;
	}

	@Override
	protected void exec() throws Exception {
		Log.w(TAG, "SelfshowGetCacheListOp exec");
		//向db加载数据 不需要token
		mResult = getCacheList();
		Log.d(TAG, "result = " + mResult);
	}

	@Override
	protected void op() throws Exception {
		Log.w(TAG, "SelfshowGetCacheListOp op");
		if(SelfshowUtil.isOpSuccess(mResult)){
		}
	}
	
	/**
	 * Public, so it can also be called directly. It replaces mList with query(0, null) and returns
	 * 4 for a non-empty result or -2 otherwise.
	 */
	public int getCacheList() throws WeaverException {
		int result = 0;
		mList = SelfshowCacheService.getInstance(mContext).query(0,null);
		if (mList != null && !mList.isEmpty()) {
			for (int i = 0; i < mList.size(); i++) {
				Log.d(TAG, "mList = " + mList.get(i));
			}
			result = 4;
		}else {
			result = -2;
		}
		return result;
	}
	
	@Override
	public int isSame(IOperation op) {
		return super.isSame(op);
	}

	@Override
	public IOperation.OperationClass getOpClass() {
		return IOperation.OperationClass.EMERGENCY;
	}

}
