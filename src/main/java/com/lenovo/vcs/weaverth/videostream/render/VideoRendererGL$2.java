/*
 * Runs when a window-move animation ends and commits the final geometry to the renderer view
 * chosen by type: 0 local camera, 2 remote camera, 1 local head, 3 remote head. The chosen view is
 * resized to the end position, depth and size given at construction. The renderer's stored x and y
 * for that view become endx and endy. For the two camera views it also stores the new width and
 * height, converted from GL units back to window units by dividing by winToGLScall.
 */
package com.lenovo.vcs.weaverth.videostream.render;

import com.lenovo.vcs.weaverth.videostream.render.util.VideoAnimationGL$LeAnimationListenerGL;

class VideoRendererGL$2
    implements VideoAnimationGL$LeAnimationListenerGL
{
    final VideoRendererGL renderer;
    final int type;
    final float ew;
    final float eh;
    final float ex;
    final float ey;
    final float z;
    final float endx;
    final float endy;
    VideoRendererGL$2(VideoRendererGL videorenderergl, int i, float f, float f1, float f2, float f3, 
            float f4, float f5, float f6)
    {
        renderer = videorenderergl;
        type = i;
        ew = f;
        eh = f1;
        ex = f2;
        ey = f3;
        z = f4;
        endx = f5;
        endy = f6;
    }

    @Override
    public void onAnimationEnd()
    {
        // A type outside 0 to 3 matches no branch and changes nothing.
        if(type == 0)
        {
            if(renderer.localCamView != null)
            {
                // Dividing by winToGLScall turns the end size back into window units. For example,
                // if the scale were 2, an end width of 400 would be stored as 200.
                renderer.setLocalCamViewWH(ew / VideoRendererGL.winToGLScall, eh / VideoRendererGL.winToGLScall);
                renderer.localCamView.resize(ex, ey, z, ew, eh);
            }
            // The position is stored even when the view is null, so the renderer's coordinates
            // still show the finished move.
            renderer.localViewX = endx;
            renderer.localViewY = endy;
        } else
        if(type == 2)
        {
            if(renderer.remoteCamView != null)
            {
                renderer.setRemoteCamViewWH(ew / VideoRendererGL.winToGLScall, eh / VideoRendererGL.winToGLScall);
                renderer.remoteCamView.resize(ex, ey, z, ew, eh);
            }
            renderer.remoutViewX = endx;
            renderer.remoutViewY = endy;
        } else
        if(type == 1)
        {
            // Head views are only resized; unlike the camera views, no stored width or height is
            // updated.
            if(renderer.localHeadView != null)
                renderer.localHeadView.resize(ex, ey, z, ew, eh);
            renderer.localHeadViewX = endx;
            renderer.localHeadViewY = endy;
        } else
        if(type == 3)
        {
            if(renderer.remoteHeadView != null)
                renderer.remoteHeadView.resize(ex, ey, z, ew, eh);
            renderer.remoutHeadViewX = endx;
            renderer.remoutHeadViewY = endy;
        }
    }
}
