/*
 * Commits the end state of a bar-height animation. Each gap becomes BUTTONGADFINAL plus its new
 * height, so a bottom height of 100 gives a buttonGad of BUTTONGADFINAL + 100. Both heights are
 * stored, and the renderer's buttonHeightAnim reference is cleared.
 */
package com.lenovo.vcs.weaverth.videostream.render;

import com.lenovo.vcs.weaverth.videostream.render.util.VideoAnimationGL$LeAnimationListenerGL;

class VideoRendererGL$3
    implements VideoAnimationGL$LeAnimationListenerGL
{
    final VideoRendererGL renderer;
    final int height;
    final int topHeight;
    VideoRendererGL$3(VideoRendererGL videorenderergl, int i, int j)
    {
        renderer = videorenderergl;
        height = i;
        topHeight = j;
    }

    @Override
    public void onAnimationEnd()
    {
        renderer.buttonGad = renderer.BUTTONGADFINAL + height;
        renderer.buttonHeight = height;
        renderer.topGad = renderer.BUTTONGADFINAL + topHeight;
        renderer.topHeight = topHeight;
        renderer.buttonHeightAnim = null;
    }
}
