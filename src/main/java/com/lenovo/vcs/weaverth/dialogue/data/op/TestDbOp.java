/*
 * Test operation that logs, blocks its worker for five seconds in exec(), then logs again from
 * op(). networkHint() returns false, so it declares no network need.
 */
package com.lenovo.vcs.weaverth.dialogue.data.op;

import android.content.Context;
import android.util.Log;

import com.lenovo.vctl.weaverth.phone.cmd.AbstractCtxOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation.OperationClass;

public class TestDbOp extends AbstractCtxOp<Context>{

	/**
	 * Static, so every constructor call appends its sub to one tag shared by all instances: after
	 * TestDbOp(ctx, "a") and TestDbOp(ctx, "b"), both log "TestDbOpab".
	 */
	private static String tag = "TestDbOp"; 

	public TestDbOp(Context activity,String sub) {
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
	protected void op() {
		Log.d("zczc",tag+"op finish");
	}


	@Override
	public boolean networkHint() {
		return false;
	}

	@Override
	public OperationClass getOpClass() {
		return IOperation.OperationClass.USER;
	}

}
