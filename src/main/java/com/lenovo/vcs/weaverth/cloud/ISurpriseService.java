/*
 * Declares lookups of surprise groups and their children, each returning a Response. They cover a
 * paged group list with a refresh flag, group lookup by child code or group code, a banner string
 * per country, child listing, and one info call keyed by a verifyString.
 */
package com.lenovo.vcs.weaverth.cloud;

import com.lenovo.vctl.weaverth.model.Response;
import com.lenovo.vctl.weaverth.model.Surprise;
import com.lenovo.vctl.weaverth.model.SurpriseGroup;

import java.util.List;

public interface ISurpriseService {

    public Response<List<SurpriseGroup>> listSurpriseGroup(String accountId, String country, int start,
            int pageStep, boolean refresh);

    public Response<SurpriseGroup> getGroupInfoByChildCode(String accountId, String childCode, String country);

    public Response<SurpriseGroup> getGroupInfoByGroupCode(String accountId, String groupCode, String country);

    public Response<String> getSurpriseBanner(String country);

    /**
     * begins is an array of strings, not a single offset like start in listSurpriseGroup.
     */
    public Response<List<Surprise>> listSurpriseChild(String accountId, String groupCode, String[] begins);

    public Response<SurpriseGroup> getSurpriseInfo(String accountId, String verifyString, String childCode);

}
