package com.lenovo.vcs.weaverth.cloud.impl;

import android.content.Context;

import com.lenovo.vcs.weaverth.cloud.ISurpriseService;
import com.lenovo.vcs.weaverth.phone.surprise.data.SurpriseUtil;
import com.lenovo.vctl.weaverth.base.util.Log;
import com.lenovo.vctl.weaverth.model.Response;
import com.lenovo.vctl.weaverth.model.Surprise;
import com.lenovo.vctl.weaverth.model.SurpriseGroup;
import com.lenovo.vctl.weaverth.parse.task.SurpriseTask;

import java.util.List;

/**
 * Fetches surprise data from the server, creating a new SurpriseTask from the context and token on
 * every call. Listing groups can also pull the children of all returned groups in a second request
 * and attach them through SurpriseUtil. The group-info, surprise-info and banner lookups pass
 * straight through to the matching task method.
 */
public class SurpriseServiceNetImpl implements ISurpriseService {
    private static final String TAG = "SurpriseServiceNetImpl";
    /**
     * Count sent for every group ID in listSurpriseChild, used in place of a limit chosen by the
     * caller.
     */
    private static final int MAX_COUNT = 100000000;

    private Context mCtx;
    
    public SurpriseServiceNetImpl(Context c) {
        mCtx = c;
    }

    @Override
    public Response<List<SurpriseGroup>> listSurpriseGroup(String phoneNumber, String token,
            int first, int max_count, boolean includingChildren) {
        SurpriseTask task = new SurpriseTask(mCtx, token);
        // The last argument is a fixed 0. phoneNumber is used only for the child request.
        Response<List<SurpriseGroup>> resp = task.getSurpriseGroups(token, first, max_count, 0);
        // Children are fetched only when asked for and when the group list is non-empty. A null or
        // empty child response still returns the groups, just without children attached.
        if (includingChildren && resp != null && resp.result != null && resp.result.size() > 0) {
        	Response<List<Surprise>> childrenResp = listSurpriseChild(phoneNumber, token,
    				SurpriseUtil.getGroupCode(resp.result));
        	if (childrenResp != null && childrenResp.result != null && childrenResp.result.size() > 0) {
        		SurpriseUtil.setSpGroupChild(resp.result, childrenResp.result);
        	}

        }
        return resp;
    }

    @Override
    public Response<List<Surprise>> listSurpriseChild(String phoneNumber, String token,
            String[] ids) {
        Response<List<Surprise>> resp = null;
        SurpriseTask task = new SurpriseTask(mCtx, token);
        if (ids != null && ids.length > 0) {
            // Builds parallel arrays with one slot per ID: update time 0, count MAX_COUNT and
            // offset 0. For example, IDs {a, b} give two entries in each array.
            long[] updateAt = new long[ids.length];
            int[] countNumber = new int[ids.length];
            int[] firstNumber = new int[ids.length];
            for (int i = 0; i < ids.length; i++) {
                updateAt[i] = 0;
                countNumber[i] = MAX_COUNT;
                firstNumber[i] = 0;
            }
            resp = task.getSurpriseChild(token, ids, updateAt, countNumber, firstNumber);
        } else {
            // Null or empty IDs only log a warning and return null, and no request is sent.
            Log.w(TAG, "illegal param when list surprise child");
        }
        return resp;
    }

	@Override
	public Response<SurpriseGroup> getGroupInfoByChildCode(String userId, String token, String childCode) {
		SurpriseTask task = new SurpriseTask(mCtx, token);
		return task.getSurpriseGroupInfo(token, childCode);
	}

	@Override
	public Response<SurpriseGroup> getGroupInfoByGroupCode(String userId, String token, String groupCode) {
		SurpriseTask task = new SurpriseTask(mCtx, token);
		return task.getSurpriseGroupInfoByGroupCode(token, groupCode);
	}

	@Override
	public Response<SurpriseGroup> getSurpriseInfo(String userId, String token, String surpriseCode) {
		SurpriseTask task = new SurpriseTask(mCtx, token);
		return task.getSurpriseInfo(token, surpriseCode);
	}

	@Override
	public Response<String> getSurpriseBanner(String token) {
		SurpriseTask task = new SurpriseTask(mCtx, token);
		return task.getSurpriseBanner(token);
	}

}
