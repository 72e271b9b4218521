/*
 * Builds the fixed filter list from three parallel arrays read at the same index: ids, name string
 * resources and image resources. It produces two entries, id 0 and id 7, each as a new FilterInfo
 * in array order.
 */
package com.lenovo.vcs.weaverth.videostream.render.effects.filter;

import com.lenovo.vcs.weaverhelper.R;

import java.util.ArrayList;
import java.util.List;

public class GetFilterListInfo
{

    public static List<FilterInfo> getFilterInfo()
    {
        int ai[] = {
            0, 7
        };
        int ai1[] = {
            R.string.videocall_clear_filter, R.string.videocall_filter_frostglass
        };
        int ai2[] = {
            R.drawable.videocall_clear_filter, R.drawable.videocall_filter_meibai
        };
        ArrayList<FilterInfo> arraylist = new ArrayList<FilterInfo>();
        // The loop length comes from the id array alone, so the other two arrays must be at least
        // as long, or indexing throws.
        for(int i = 0; i < ai.length; i++)
        {
            FilterInfo filterinfo = new FilterInfo();
            filterinfo.setFilterId(ai[i]);
            filterinfo.setFilterNameId(ai1[i]);
            filterinfo.setImageId(ai2[i]);
            arraylist.add(filterinfo);
        }

        return arraylist;
    }
}
