/*
 * Does the same end-of-animation update as the other height listener: both gaps become
 * BUTTONGADFINAL plus their heights, the heights are stored and buttonHeightAnim is set to null.
 * Both listeners write the same renderer fields, so whichever animation ends last sets the final
 * values.
 */
package com.lenovo.vcs.weaverth.videostream.render;

import com.lenovo.vcs.weaverth.videostream.render.util.VideoAnimationGL$LeAnimationListenerGL;

class VideoRendererGL$4
    implements VideoAnimationGL$LeAnimationListenerGL
{
    final VideoRendererGL renderer;
    final int thisHeight;
    final int thistopHieight;
    VideoRendererGL$4(VideoRendererGL videorenderergl, int i, int j)
    {
        renderer = videorenderergl;
        thisHeight = i;
        thistopHieight = j;
    }

    @Override
    public void onAnimationEnd()
    {
        renderer.buttonGad = renderer.BUTTONGADFINAL + thisHeight;
        renderer.buttonHeight = thisHeight;
        renderer.topGad = renderer.BUTTONGADFINAL + thistopHieight;
        renderer.topHeight = thistopHieight;
        renderer.buttonHeightAnim = null;
    }
}
