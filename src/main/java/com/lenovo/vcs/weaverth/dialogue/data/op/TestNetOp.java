/*
 * Test operation that logs, blocks its worker for five seconds in exec(), then logs again from
 * op(). networkHint() returns true, so it declares that it needs the network.
 */
package com.lenovo.vcs.weaverth.dialogue.data.op;

import android.content.Context;
import android.util.Log;

import com.lenovo.vctl.weaverth.phone.cmd.AbstractCtxOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation.OperationClass;

public class TestNetOp extends AbstractCtxOp<Context>{

	/**
	 * Static, so each constructor call appends its sub to a tag shared by all instances: after
	 * subs "x" and "y", both instances log "TestNetOpxy".
	 */
	private static String tag = "TestNetOp"; 

	public TestNetOp(Context activity,String sub) {
		super(activity);
		tag += sub;
	}

	@Override
	protected void exec() throws InterruptedException {
		Log.d("zczc",tag+"exec start");
		// An interrupt during the sleep surfaces as InterruptedException, which exec() declares
		// rather than catches.
		Thread.sleep(5000);
		Log.d("zczc",tag+"exec finish");
	}
	
	@Override
	public String toString(){
		return "opname:"+tag;
	}

	@Override
	public boolean networkHint() {
		return true;
	}
	
	@Override
	protected void op() {
		Log.d("zczc",tag+"op finish");
	}


	@Override
	public OperationClass getOpClass() {
		return IOperation.OperationClass.USER;
	}

}
