/*
 * Sprite for a straight line between two fixed points, drawn with a set stroke width in a normal
 * or selected color and faded by the sprite alpha.
 */
package com.lenovo.vcs.weaverth.relation.ui.chain.base.sprite;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.lenovo.vcs.weaverth.relation.ui.chain.base.element.SceneElement;
import com.lenovo.vcs.weaverth.relation.ui.chain.base.scene.LeBaseScene;

public class LineSprite extends SceneSprite{
    private static final String logTag = LineSprite.class.getSimpleName();
    private int startX = 0;
    private int startY = 0;
    private int endX = 0;
    private int endY = 0;
    private int strokeWidth = 0;
    private int normalColor = 0xffd1dfe8;
    private int selectedColor = 0xffffbe79;
    private boolean fromStart = true;

    public LineSprite(LeBaseScene scene, SceneElement parent, final int sx,
            final int sy, final int ex, final int ey, final int strokeWidth) {
        super(scene, parent);
        this.startX = sx;
        this.startY = sy;
        this.endX = ex;
        this.endY = ey;
        this.strokeWidth = strokeWidth;
    }
    
    /**
     * Calls the base draw first so any running tween advances before this frame's alpha is read.
     */
    @Override
    public void draw(final Canvas canvas, final Paint paint, final long now) {
        super.draw(canvas, paint, now);

        if (!isEnabled()) {
            return;
        }
        
        // The color must be set before the alpha, because Paint.setColor also replaces the paint's
        // alpha.
        if (isSelected()) {
            paint.setColor(selectedColor);
        } else {
            paint.setColor(normalColor);
        }
        // A sprite alpha of 0.5 maps to a paint alpha of 127.
        paint.setAlpha((int) (getAlpha() * 255));
        paint.setStrokeWidth(strokeWidth);
        
        // With a position tween, the line runs from a fixed point to the sprite's current
        // position; fromStart is private and never reassigned in this class, so the start point is
        // the one used.
        if (getAnimation() != null && getAnimation().isPositionEnabled()) {
            float[] position = getPosition();
            if (fromStart) {
                canvas.drawLine(startX, startY, position[0], position[1], paint);                
            } else {
                canvas.drawLine(endX, endY, position[0], position[1], paint);
            }
        } else {
            canvas.drawLine(startX, startY, endX, endY, paint);
        }
        
    }
    
    /**
     * After a tween ends, a line left below 0.1 alpha is disabled so that draw skips it from then
     * on.
     */
    @Override
    public void onEnd() {
        super.onEnd();
        
        if (getAlpha() < 0.1f) {
            setEnabled(false);
        }
    }

    
    
    
}
