/*
 * Stores the filter ids applied to the local and remote video, both starting at 0. It only holds
 * the values and does no checking or conversion.
 */
package com.lenovo.vcs.weaverth.videostream.render.effects.filter;

public class LocalFilterInfo
{
    private int localFildId = 0;
    private int remoteFilterId = 0;

    public LocalFilterInfo() {}

    public int getLocalFildId()
    {
        return localFildId;
    }

    public int getRemoteFilterId()
    {
        return remoteFilterId;
    }

    public void setLocalFildId(int localFildId) {
        this.localFildId = localFildId;
    }

    public void setRemoteFilterId(int remoteFilterId) {
        this.remoteFilterId = remoteFilterId;
    }
    
}
