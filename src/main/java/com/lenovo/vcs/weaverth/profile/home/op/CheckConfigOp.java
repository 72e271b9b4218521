/*
 * Pulls configuration from the server and, when the sync succeeds, re-initializes the phone SIP
 * engine with the server, relay and proxy addresses read back from ConfigManager. exec does the
 * network and engine work, and op then sends the ACTION broadcast. runOnDeadActivity returns true.
 */
package com.lenovo.vcs.weaverth.profile.home.op;

import android.content.Context;
import android.content.Intent;

import com.lenovo.vcs.weaver.enginesdk.aidl.model.EngineConfiguration;
import com.lenovo.vcs.weaver.enginesdk.service.SipServiceForPhone;
import com.lenovo.vcs.weaverth.cloud.impl.ConfigServiceImpl;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.config.ConfigManager;
import com.lenovo.vctl.weaverth.phone.result.Result;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractCtxOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation.OperationClass;

public class CheckConfigOp extends AbstractCtxOp<Context> {
	private static final String TAG = "CheckConfigOp";

	/**
	 * op sends this without checking mRet, so receiving the broadcast does not show whether the
	 * sync succeeded.
	 */
	public static final String ACTION = "com.lenovo.vcs.weaverth.profile.home.op.CheckConfigOp.refresh";


    /**
     * Result of the last getConfigFromServer call; a non-null result with null text counts as
     * success.
     */
    Result<Boolean> mRet;


    /**
     * The application context when ctx has one, and ctx itself otherwise; exec and the engine init
     * use this context.
     */
    private Context mContext;

	public CheckConfigOp(Context ctx) {
		super(ctx);
		if(ctx != null && ctx.getApplicationContext() != null) {
		    mContext = ctx.getApplicationContext();
		} else {
		    mContext = ctx;
		}
	}

    @Override
    public OperationClass getOpClass() {
    	return OperationClass.EMERGENCY;
    }

    @Override
    public boolean runOnDeadActivity() {
        return true;
    }

    @Override
    protected void exec() {
        Logger.debug(TAG,"exec");

        ConfigServiceImpl as = new ConfigServiceImpl(mContext);
        mRet = as.getConfigFromServer();
        if (mRet != null && mRet.text == null){
               Logger.info(TAG, "sync config success");

               String globalServer  = ConfigManager.getInstance(mContext).getConfig("GSLBServer");
               String globalRelay = ConfigManager.getInstance(mContext).getConfig("default-relay");
               String globalProxy = ConfigManager.getInstance(mContext).getConfig("default-sip-proxy-server");

               // The engine configuration starts from CommonUtil's generated values, and only its
               // three server addresses are replaced with the synced ones.
               EngineConfiguration engineConfiguration = CommonUtil.generateEngineConfiguration(mContext);
               engineConfiguration.setSipProxyServerIp(globalProxy);
               engineConfiguration.setGlsbServerIp(globalServer);
               engineConfiguration.setRelayServerIp(globalRelay);
               // Passes the in-call activity class name and this app's package name; the last
               // three arguments are null.
               SipServiceForPhone.getInstance().init(
               			mContext,
               			engineConfiguration,
               			"com.lenovo.vcs.weaverth.videostream.activity.InCallActivity", 
               			mContext.getPackageName(), null,null,null);

            } else {
               Logger.info(TAG,"sync config fail");
        }
    }

	@Override
	protected void op() {
	    YouyueApplication.getInstance().sendBroadcast(new Intent(ACTION));
	}

	@Override
	public int isSame(IOperation cmp) {
		// Returns -1 for null or any operation that is not a CheckConfigOp, and 0 for another
		// CheckConfigOp.
		return cmp == null || !(cmp instanceof CheckConfigOp) ? -1 : 0;
	}
}
