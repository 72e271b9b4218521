package com.lenovo.vcs.weaverth.videostream.view.callingbar;

import android.view.View;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.videostream.activity.InCallActivity;
import com.lenovo.vcs.weaverth.videostream.render.VideoRendererGL;
import com.lenovo.vcs.weaverth.videostream.render.effects.filter.FilterToolBarView;
import com.lenovo.vcs.weaverth.videostream.render.effects.photoframe.PhotoFrameToolBarView;
import com.lenovo.vcs.weaverth.videostream.render.effects.prop.PropToolBarView;
import com.lenovo.vcs.weaverth.videostream.render.effects.watermark.WaterMarkToolBarView;

/**
 * The calling bar of a video call: builds the effect pickers (filters, photo frames, props,
 * watermarks) over the renderer, and opens the effects panel from the filters button.
 */
public class BarViewManager {

    /**
     * The owner's handler for the filters button.
     */
    public interface ToolbarListener {
        void handleShowEffects();
    }

    private final InCallActivity mActivity;
    private final VideoRendererGL mRender;
    private final ToolbarListener mListener;

    public BarViewManager(InCallActivity activity, VideoRendererGL render, ToolbarListener listener) {
        mActivity = activity;
        mRender = render;
        mListener = listener;
    }

    /**
     * Each call builds all four pickers anew over mRender; none of them is kept here.
     */
    public void initView() {
        new FilterToolBarView(mActivity, mRender).initView();
        new PhotoFrameToolBarView(mActivity, mRender).initView();
        new PropToolBarView(mActivity, mRender).initView();
        new WaterMarkToolBarView(mActivity, mRender).initView();
        View effects = mActivity.findViewById(R.id.button_filters);
        // A layout without the filters button just gets no click handler.
        if (effects != null) {
            effects.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener must be non-null by the time of the click.
                    mListener.handleShowEffects();
                }
            });
        }
    }
}
