package com.lenovo.vcs.weaverth.cloud.impl;

import android.content.Context;
import android.content.SharedPreferences;

import com.lenovo.vcs.weaverth.cloud.ISurpriseService;
import com.lenovo.vctl.weaverth.model.Response;
import com.lenovo.vctl.weaverth.model.Surprise;
import com.lenovo.vctl.weaverth.model.SurpriseGroup;

import java.util.List;

/**
 * Forwards every surprise lookup to a SurpriseServiceNetImpl and adds a persisted cache only for
 * the banner URL. The banner URL and the time it was fetched are kept in the "surprise_config"
 * shared preferences, opened with MODE_MULTI_PROCESS, so a fresh URL is reused across instances
 * without a network call.
 */
public class SurpriseServiceImpl implements ISurpriseService {
    private ISurpriseService mServer;
    private Context mContext;

    public SurpriseServiceImpl(Context c) {
        mServer = new SurpriseServiceNetImpl(c);
        mContext = c;
    }

    @Override
    public Response<List<SurpriseGroup>> listSurpriseGroup(String phoneNumber, String token,
            int first, int count, boolean includingChildren) {
    	return mServer.listSurpriseGroup(phoneNumber, token, first, count,
    			includingChildren);
    }

    @Override
    public Response<List<Surprise>> listSurpriseChild(String phoneNumber, String token,
            String[] ids) {
    	return mServer.listSurpriseChild(phoneNumber, token, ids);
    }

	@Override
	public Response<SurpriseGroup> getGroupInfoByChildCode(String userId, String token,
			String surpraiseChildId) {
		return mServer.getGroupInfoByChildCode(userId, token, surpraiseChildId);
	}

	@Override
	public Response<SurpriseGroup> getGroupInfoByGroupCode(String userId, String token,
			String surpraiseGroupId) {
		return mServer.getGroupInfoByGroupCode(userId, token, surpraiseGroupId);
	}

	@Override
	public Response<SurpriseGroup> getSurpriseInfo(String userId, String token, String surpriseCode) {
		return mServer.getSurpriseInfo(userId, token, surpriseCode);
	}

	@Override
	public Response<String> getSurpriseBanner(String token) {
		// Stays null when no Context was supplied, and no request is made in that case.
		Response response = null;
		if (mContext != null) {
			SharedPreferences s = mContext.getSharedPreferences("surprise_config", Context.MODE_MULTI_PROCESS);
			String storedUrl = s.getString("banner_url", "");
			// The default is now, so a stored URL with no saved time counts as fresh. A missing
			// URL reads as "", which fails the "http" test and forces a fetch.
			long lastGetTime = s.getLong("banner_get_time", System.currentTimeMillis());
			// refetch when no valid cached url or the cached one is at least a day old
			if (storedUrl == null || (!storedUrl.startsWith("http"))
					|| System.currentTimeMillis() - lastGetTime >= 24 * 3600 * 1000) {
				// Example: a URL fetched 25 hours ago gives 90,000,000 ms, which is at least
				// 86,400,000, so the server is asked again.
				response = mServer.getSurpriseBanner(token);
				// Only a result starting with "http" is stored, together with the current time.
				// Otherwise the network response is dropped and the old stored URL, possibly "",
				// is returned in its place.
				if (response != null && response.result != null && ((String)response.result).startsWith("http")) {
					SharedPreferences.Editor editor = s.edit();
					editor.putString("banner_url", (String)response.result);
					editor.putLong("banner_get_time", System.currentTimeMillis());
					// apply writes in the background, so the response is returned without waiting
					// for the write to finish.
					editor.apply();
				} else {
					response = Response.result(storedUrl, null);
				}
			} else {
				response = Response.result(storedUrl, null);
			}
		}
		return response;
	}



}
