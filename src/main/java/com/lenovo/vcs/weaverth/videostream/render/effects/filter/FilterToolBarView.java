/*
 * Builds the filter selection bar in the call activity and tracks which filter is chosen. initView
 * loads the built-in filter list on first use and reuses it afterwards. setList clears the bar's
 * LinearLayout and inflates one item per filter. Each item gets a click listener that updates
 * filterId, the selected button and the renderer. The package-visible fields are shared with the
 * click and scroll helper classes, which read and write them directly.
 */
package com.lenovo.vcs.weaverth.videostream.render.effects.filter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.videostream.activity.InCallActivity;
import com.lenovo.vcs.weaverth.videostream.render.VideoRendererGL;

import java.util.List;

public class FilterToolBarView
{

    /**
     * This is the selected filter id. It starts at 0, which equals the id of the first entry the
     * list builder creates.
     */
    int filterId;
    private InCallActivity mActivity;
    VideoRendererGL mRender;
    ScrollView scrollView;
    LinearLayout layout;
    /**
     * The button drawn as selected. It is null until an item with the current id is built or
     * clicked.
     */
    View selectView;
    private List<FilterInfo> mFilterList;
    private boolean isHengp;
    private boolean isFristHengpVis;
    
    public FilterToolBarView(InCallActivity activity, VideoRendererGL render)
    {
        filterId = 0;
        selectView = null;
        mFilterList = null;
        isHengp = false;
        isFristHengpVis = false;
        runnable = new FilterToolBarView$1(this);
        mActivity = activity;
        mRender = render;
    }

    private void initItemView(final FilterInfo info, LinearLayout linearlayout)
    {
        // The item is inflated against the parent with attachToRoot false, so the parent's layout
        // params apply. It is then added to the parent explicitly.
        RelativeLayout view = (RelativeLayout)mActivity.getLayoutInflater().inflate(R.layout.videocall_filter_item, linearlayout, false);
        linearlayout.addView(view);
        ImageView imageview = (ImageView)view.findViewById(R.id.filter_imageview);
        imageview.setImageResource(info.getImageId());
        TextView textview = (TextView)view.findViewById(R.id.filter_name_view);
        textview.setText(info.getFilterNameId());
        final View filterButton = view.findViewById(R.id.filter_button);
        filterButton.setOnClickListener(new FilterToolBarView$2(this, info, filterButton));
        // Restores the selection when the bar is rebuilt, so the item whose id equals filterId
        // shows as selected.
        if(filterId == info.getFilterId())
        {
            filterButton.setSelected(true);
            selectView = filterButton;
        } else
        {
            filterButton.setSelected(false);
        }
    }

    public void initView()
    {
        if(mFilterList != null)
        {
            setList(mFilterList);
        } else
        {
            mFilterList = GetFilterListInfo.getFilterInfo();
            setList(mFilterList);
        }
    }

    public void onResume()
    {
    }

    public void setList(List<FilterInfo> list)
    {
        // A null list leaves both the bar and the stored list unchanged.
        if(list != null)
        {
            mFilterList = list;
            // The layout is looked up again on every call, so the activity's current content must
            // contain filterlistview before this runs.
            layout = (LinearLayout)mActivity.findViewById(R.id.filterlistview);
            // Clearing first keeps repeated calls from adding duplicate items.
            layout.removeAllViews();
            isHengp = false;
            for(int i = 0; i < list.size(); i++)
            {
                FilterInfo filterinfo;
                if(isHengp)
                    filterinfo = list.get(list.size() - i - 1);
                else
                    filterinfo = list.get(i);
                initItemView(filterinfo, layout);
            }

            return;
        } else
        {
            return;
        }
    }

    public void visibleFilterBar()
    {
    }

    private Runnable runnable;




}
