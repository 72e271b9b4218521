/*
 * Handles a tap on one filter button. If that filter is not already selected, it marks this button
 * selected and clears the previous one. It then records the new id in the toolbar and sends the id
 * to the renderer through both local filter setters. A tap on the current filter does nothing.
 */
package com.lenovo.vcs.weaverth.videostream.render.effects.filter;

import android.view.View;

class FilterToolBarView$2
    implements android.view.View.OnClickListener
{
    final FilterToolBarView toolBar;
    final FilterInfo info;
    final View button;

    FilterToolBarView$2(FilterToolBarView filtertoolbarview, FilterInfo filterinfo, View view)
    {
        toolBar = filtertoolbarview;
        info = filterinfo;
        button = view;
    }

    @Override
    public void onClick(View view)
    {
        if(toolBar.filterId != info.getFilterId())
        {
            button.setSelected(true);
            if(toolBar.selectView != null)
                toolBar.selectView.setSelected(false);
            toolBar.filterId = info.getFilterId();
            toolBar.mRender.setLocaCamerFildId(toolBar.filterId);
            toolBar.mRender.setLocalFildId(toolBar.filterId);
            // This button is stored last so that the next tap on another filter can deselect it.
            toolBar.selectView = button;
        }
    }
}
