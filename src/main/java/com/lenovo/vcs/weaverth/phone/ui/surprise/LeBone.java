/*
 * Draws one sprite region of a shared bitmap, driven by a list of timed animations. On each draw
 * the bone searches from a remembered index for the first animation that is shown and whose time
 * window holds the progress value. That animation fills the LeRect, the rectangle is mapped from
 * stage units to view pixels with the stage scale and offset, and the bitmap region is drawn with
 * the current rotation and alpha. Rotation and alpha carry over between frames until an animation
 * that sets them runs or reset is called.
 */
package com.lenovo.vcs.weaverth.phone.ui.surprise;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.lenovo.vcs.weaverth.phone.ui.surprise.LeBoneAnimation.LeBoneAnimation;
import com.lenovo.vcs.weaverth.phone.ui.surprise.LeBoneAnimation.LeRect;

import java.util.ArrayList;
import java.util.List;

public class LeBone
{
    public int ly = 0;
    public Rect rcBmp = null;
    public LeRect rc = new LeRect();
    private LeStage stage = null;

    /**
     * 旋转角度
     */
    public float rt = 0;
    /**
     * 旋转中心点
     */
    public int rx = 0;
    public int ry = 0;
    /**
     * alpha
     */
    public int alpha = 255;

    public List<LeBoneAnimation> lst = new ArrayList<LeBoneAnimation>();
    /**
     * Index of the animation tried first on the next draw, so a forward-moving timeline skips
     * animations that have already finished.
     */
    private int animIndex = 0;

    public LeBone( Rect picRc, int layer, LeStage stage )
    {
        this.rcBmp = picRc;
        this.ly = layer;
        this.stage = stage;
    }

    public void reset()
    {
        rt = 0;
        rx = 0;
        ry = 0;
        alpha = 255;
    }

    public void addAnim( LeBoneAnimation ba )
    {
        lst.add( ba );
    }

    public LeBoneAnimation getLastAnim()
    {
        return lst.size() == 0 ? null : lst.get( lst.size() - 1 );
    }

    /**
     * Scales each source value and then shifts it by the stage's left or top offset; for example,
     * left 100 with scale 0.5 and l 20 gives 70. Without a stage the destination values are left
     * as they were.
     */
    private void resetRc( LeRect rect )
    {
        if ( stage != null )
        {
            rect.rcDst.left = (int) ( rect.rcSrc.left * stage.scale ) + stage.l;
            rect.rcDst.top = (int) ( rect.rcSrc.top * stage.scale ) + stage.t;
            rect.rcDst.right = (int) ( rect.rcSrc.right * stage.scale ) + stage.l;
            rect.rcDst.bottom = (int) ( rect.rcSrc.bottom * stage.scale ) + stage.t;
            rect.dstRx = (int) ( rect.srcRx * stage.scale ) + stage.l;
            rect.dstRy = (int) ( rect.srcRy * stage.scale ) + stage.t;
        }
    }

    /**
     * 绘制骨骼的动画
     * 
     * @param rp
     * @param can
     * @param bmp
     */
    public void draw( float rp, Canvas can, Bitmap bmp )
    {
        if ( this.rcBmp == null )
            return;
        // When the stage allows going back, the search restarts at the first animation so that a
        // smaller progress value can find an earlier animation.
        if ( stage.canBack )
        {
            animIndex = 0;
        }
        for ( ; animIndex < lst.size(); animIndex++ )
        {
            LeBoneAnimation anim = lst.get( animIndex );
            if ( anim.isInAnimation( rp ) && anim.isShow )
            {
                anim.runAnimation( rp, rc );
                resetRc( rc );
                // The rotation centre comes from the mapped destination point, so it is in view
                // pixels like rcDst.
                if ( anim.isRotate )
                {
                    rt = rc.rt;
                    rx = rc.dstRx;
                    ry = rc.dstRy;
                }
                if ( anim.isAlpha )
                {
                    alpha = rc.alpha;
                }
                // Saving and restoring the canvas keeps this rotation off later bones, and the
                // shared static paint is given this bone's alpha each time it draws.
                int cs = can.save();
                can.rotate( rt, rx, ry );
                LeStage.pt.setAlpha( alpha );
                can.drawBitmap( bmp, rcBmp, rc.rcDst, LeStage.pt );
                can.restoreToCount( cs );
                // Only one animation is drawn per frame, and animIndex stays on that animation for
                // the next frame.
                break;
            }
        }
        // When no animation matched, the index wraps to 0 so the next frame searches the whole
        // list again.
        if ( animIndex >= lst.size() )
            animIndex = 0;
    }
}
