/*
 * Keeps the application context and wraps each dispatched request in a YouyueOp, then submits it
 * to ViewDealer.getVD(). getInstance returns null until a constructor has run, and after that it
 * returns the most recently built service.
 */
package com.lenovo.vctl.weaverth.phone.cmd.youyueservice;

import android.content.Context;

import com.lenovo.vctl.weaverth.phone.cmd.ViewDealer;
import com.lenovo.vctl.weaverth.phone.cmd.youyueservice.request.IYouyuerequest;

public class YouyueService {
	private static final String tag = "YouyueService";
	private Context ctx = null;
	private static YouyueService instance = null;
	
	
	public static synchronized YouyueService getInstance(){
		return instance;
	}
	
	public YouyueService(Context ctx){
		this.init(ctx);
		synchronized (YouyueService.class) { instance = this; }
	}
	
	
	public void dispatchRequest(IYouyuerequest request){
		YouyueOp op = new YouyueOp(ctx,request);
		ViewDealer.getVD().submit(op);
	}
	
	public void init(Context ctx){
		// Stores the application context instead of the one passed in, so the service does not
		// hold on to a shorter-lived context.
		this.ctx = ctx.getApplicationContext();
	}

}
