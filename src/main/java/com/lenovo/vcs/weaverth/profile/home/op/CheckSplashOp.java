/*
 * Wraps a splash-background check as an operation bound to a WeaverRoot activity. The constructor
 * stores the context and target size, exec builds a new SplashScreenServiceImpl and passes it the
 * activity, width and height, and op does nothing.
 */
package com.lenovo.vcs.weaverth.profile.home.op;

import android.content.Context;

import com.lenovo.vcs.weaverth.profile.cloud.impl.SplashScreenServiceImpl;
import com.lenovo.vcs.weaverth.profile.home.activity.WeaverRoot;
import com.lenovo.vctl.weaverth.base.util.Log;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;

public class CheckSplashOp  extends AbstractOp<WeaverRoot>{
	
	private Context mContext;
	private int mWidth;
	private int mHeight;
	public CheckSplashOp(WeaverRoot activity, Context _context, int width, int height) {
		super(activity);
		mContext = _context;
		mWidth = width;
		mHeight = height;
	}
	
	@Override
	protected void exec() {
		Log.d("CheckSplashOp","exec in CheckSplashOp");
		SplashScreenServiceImpl splashMgr = new SplashScreenServiceImpl(mContext);
		// A new service object is made on each run, so this operation carries no splash state from
		// one run to the next.
		splashMgr.checkSplashBackground(activity, mWidth, mHeight);
	}

	@Override
	protected void op() {
		
	}
	
	@Override
	public boolean runOnDeadActivity() {
		return true;
	}
	
	@Override
	public int isSame(IOperation another) {
		// Any other CheckSplashOp counts as the same operation (0), whatever its size; anything
		// else, null included, gives -1.
		return (another != null && another instanceof CheckSplashOp) ? 0 : -1;
	}

	@Override
	public IOperation.OperationClass getOpClass() {
		return IOperation.OperationClass.EMERGENCY;
	}
}
