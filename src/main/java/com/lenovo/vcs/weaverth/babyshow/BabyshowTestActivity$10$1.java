/*
 * Callback for the detail request. It prints the returned item in the result view, prefixed succ:
 * or fail: according to the success flag.
 */
package com.lenovo.vcs.weaverth.babyshow;

import com.lenovo.vcs.weaverth.babyshow.data.BabyshowInfo;
import com.lenovo.vcs.weaverth.relation.op.ResultCallback;

class BabyshowTestActivity$10$1 implements ResultCallback
{

	final BabyshowTestActivity$10 listener;

	BabyshowTestActivity$10$1(BabyshowTestActivity$10 baby)
	{
		this.listener = baby;
	}

	public void showDetailResult(boolean success, int resultCode, BabyshowInfo info)
	{
		if (success)
			listener.resultView.setText((new StringBuilder()).append("succ: ").append(info).toString());
		else
			listener.resultView.setText((new StringBuilder()).append("fail: ").append(info).toString());
	}

	@Override
	public void onResult(boolean success, int resultCode, Object data)
	{
		// data must be a BabyshowInfo or null, or the cast throws ClassCastException. A failed
		// request with null data shows fail: null.
		showDetailResult(success, resultCode, (BabyshowInfo) data);
	}
}
