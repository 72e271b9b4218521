/*
 * Turns two start intents into push-channel requests to the server, keeping no state of its own.
 * An intent whose action ends in lpstokenadd copies the token, channel URI, platform, instance id
 * and expiry from its extras into a channel update request. An intent whose action ends in
 * lpstokendelete sends a channel delete request built from the current HttpHelper token, the fixed
 * platform "lps" and the device instance id. Each request's callback only logs success or failure,
 * judged by the first entry of the response result list. The service is started only, never bound,
 * so onBind returns null.
 */
package com.lenovo.vcs.weaverth.lps;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.lenovo.vcs.weaverth.httphelper.HttpHelper;
import com.lenovo.vcs.weaverth.httphelper.SimpleJsonHandler;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.model.Response;
import com.lenovo.vctl.weaverth.net.IHttpCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PushService extends Service {
	
	/**
	 * Every extra is copied as is, so a missing extra reaches the server as a null value. Note
	 * that the "expired" extra is sent under the key "expire".
	 */
	private void requestTokenUpdate(Intent intent) {
        String token = intent.getStringExtra("token");
        String channelUri = intent.getStringExtra("channelUri");
        String platform = intent.getStringExtra("platform");
        String instanceId = intent.getStringExtra("instanceId");
        String expired = intent.getStringExtra("expired");

        Map<String, Object> props = new HashMap<String, Object>();
        props.put("token", token);
        props.put("channelUri", channelUri);
        props.put("platform", platform);
        props.put("instanceId", instanceId);
        props.put("expire", expired);
        HttpHelper.requestWithHandler(YouyueApplication.getInstance(),ApiAction.PUSH_CHANNEL_UPDATE, props, new SimpleJsonHandler(YouyueApplication.getInstance(),HttpHelper.getToken()), 2, new IHttpCallback<String>() {
            @Override
            public void onResult(Response<List<String>> response) {
            	// Only a first result entry equal to "200" logs success; any other first value
            	// logs failure.
            	if (response.result.get(0).equals("200")) {
            		Logger.info("CommonNetWorkService", "TOKEN UPDATE SUCCESS");
            	} else {
            		Logger.info("CommonNetWorkService", "TOKEN UPDATE FAILED");
            	}
            }
        });
    }
	
	/**
	 * Needs no extras, because the token comes from HttpHelper and the instance id from this
	 * service's context, so a bare action intent is enough.
	 */
	private void requestTokenDelete() {
		Map<String, Object> props = new HashMap<String, Object>();
		props.put("token", HttpHelper.getToken());
		props.put("platform", "lps");
		props.put("instanceId", CommonUtil.getInstanceId(this.getApplicationContext()));
		HttpHelper.requestWithHandler(YouyueApplication.getInstance(),ApiAction.PUSH_CHANNEL_DELETE, props, new SimpleJsonHandler(YouyueApplication.getInstance(),HttpHelper.getToken()), 2, new IHttpCallback<String>() {
			@Override
			public void onResult(Response<List<String>> response) {
				if (response.result.get(0).equals("200")) {
            		Logger.info("CommonNetWorkService", "TOKEN DELETE SUCCESS");
            	} else {
            		Logger.info("CommonNetWorkService", "TOKEN DELETE FAILED");
            	}
			}
		});
	}
	
	
	
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The system may restart a started service with a null intent; that case sends nothing.
		if (intent != null) {
            // An action matching neither string falls through and sends no request.
            if (intent.getAction().equals("com.lenovo.vcs.weaverth.lps.PushService.lpstokenadd")) {
                requestTokenUpdate(intent);
            } else if (intent.getAction().equals("com.lenovo.vcs.weaverth.lps.PushService.lpstokendelete")) {
            	requestTokenDelete();
            }
		}
		return super.onStartCommand(intent, flags, startId);
	}

}
