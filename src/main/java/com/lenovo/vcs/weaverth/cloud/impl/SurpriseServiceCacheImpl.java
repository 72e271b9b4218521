package com.lenovo.vcs.weaverth.cloud.impl;

import android.content.Context;

import com.lenovo.vcs.weaverth.cloud.ISurpriseService;
import com.lenovo.vcs.weaverth.phone.surprise.data.SurpriseDBService;
import com.lenovo.vctl.weaverth.model.Response;
import com.lenovo.vctl.weaverth.model.Surprise;
import com.lenovo.vctl.weaverth.model.SurpriseGroup;

import java.util.List;

/**
 * Serves surprise data from the local database through SurpriseDBService, with no network access.
 * Only the two list methods read anything; the four other lookups always return null. Both list
 * methods also return null when the query is empty, so an empty cache and a missing result look
 * the same to the caller.
 */
public class SurpriseServiceCacheImpl implements ISurpriseService {
    private SurpriseDBService mDBService;

    public SurpriseServiceCacheImpl(Context c) {
        mDBService = new SurpriseDBService(c);
    }

    @Override
    public Response<List<SurpriseGroup>> listSurpriseGroup(String phoneNumber, String token,
            int first, int count, boolean includingChildren) {
        // Only phoneNumber reaches the query. Token, paging and includingChildren are ignored, and
        // the null and false arguments are fixed.
        List<SurpriseGroup> dbret = mDBService.queryGroups(phoneNumber, null, false);
        return dbret != null && dbret.size() > 0 ? Response.result(dbret, null) : null;
    }

    @Override
    public Response<List<Surprise>> listSurpriseChild(String phoneNumber, String token,
            String[] ids) {
        // The token is ignored, and the IDs go straight to the database lookup.
        List<Surprise> dbret = mDBService.querySurprises(phoneNumber, ids);
        return dbret != null && dbret.size() > 0 ? Response.result(dbret, null) : null;
    }

    @Override
    public Response<SurpriseGroup> getGroupInfoByChildCode(String userId, String token, String childCode) {
        return null;
    }

    @Override
    public Response<SurpriseGroup> getGroupInfoByGroupCode(String userId, String token, String groupCode) {
        return null;
    }

    @Override
    public Response<SurpriseGroup> getSurpriseInfo(String userId, String token, String surpriseCode) {
        return null;
    }

    @Override
    public Response<String> getSurpriseBanner(String token) {
        return null;
    }

}
