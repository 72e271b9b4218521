/*
 * Adapts a FilterCallback to the renderer by passing each local or remote filter id straight to
 * the matching renderer method, unchanged.
 */
package com.lenovo.vcs.weaverth.videostream.render;

import com.lenovo.vctl.test.cameraUtil.FilterCallback;

class VideoRendererGL$1
    implements FilterCallback
{
    final VideoRendererGL renderer;

    VideoRendererGL$1(VideoRendererGL videorenderergl)
    {
        renderer = videorenderergl;
    }

    @Override
    public void setLocaFilFildId(int i)
    {
        renderer.setLocaFilFildId(i);
    }

    @Override
    public void setRemotFilter(int i)
    {
        renderer.setRemotFilter(i);
    }
}
