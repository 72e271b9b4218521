/*
 * Draws one mask bitmap stretched over the square that bounds a circle, so the mask follows the
 * circle's centre and radius as the sprite's scale and alpha change. The owning layer sets the
 * image, scale and alpha, then calls drawSelf each frame. Nothing is drawn while the sprite is
 * hidden or has no image.
 */
package com.lenovo.vcs.weaverth.relation.ui.chain.sprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.lenovo.vcs.weaverth.relation.ui.chain.base.layer.LeBaseLayer;
import com.lenovo.vcs.weaverth.relation.ui.chain.base.scene.LeBaseScene;
import com.lenovo.vcs.weaverth.relation.ui.chain.base.sprite.LeBaseSprite;

public class LeBgCircleMaskSprite extends LeBaseSprite {
    
    private int                 mSpriteCneterX     = 0;
    private int                 mSpriteCneterY     = 0;
    private int                 mSpriteR           = 0;
    private Bitmap              mSpriteMaskImage   = null;
    
    /**
     * Leaves the centre and radius at zero until the setters are called.
     */
    protected LeBgCircleMaskSprite(LeBaseScene leScene, LeBaseLayer leLayer) {
        super(leScene, leLayer);
    }
    
    public LeBgCircleMaskSprite(LeBaseScene leScene, LeBaseLayer leLayer, int spriteCneterX, int spriteCneterY, int spriteR) {
        super(leScene, leLayer);
        this.mSpriteCneterX = spriteCneterX;
        this.mSpriteCneterY = spriteCneterY;
        this.mSpriteR = spriteR;
    }
    
    @Override
    public void drawSelf(Canvas canvas, Paint paint, long drawTime) {
        if (isShow()) {
            super.drawSelf(canvas, paint, drawTime);
            if (mSpriteMaskImage != null) {
                // Maps alpha from 0..1 to 0..255 on the caller's paint, and the value stays set on
                // that paint after drawing.
                paint.setAlpha((int) (getSpriteAlpha() * 255.0f));
                // The whole bitmap is scaled into a square of side 2 * finalR around the centre.
                // For radius 1145 at scale 0.5, finalR is 572 and the square spans the centre plus
                // or minus 572.
                int finalR = (int) (this.mSpriteR * getSpriteScale());
                canvas.drawBitmap(
                        mSpriteMaskImage,
                        new Rect(0, 0, mSpriteMaskImage.getWidth(), mSpriteMaskImage.getHeight()),
                        new Rect(getSpriteCneterX() - finalR, getSpriteCneterY() - finalR,
                                getSpriteCneterX() + finalR, getSpriteCneterY() + finalR), paint);
            }
        }
    }

    public int getSpriteCneterX() {
        return mSpriteCneterX;
    }

    public void setSpriteCneterX(int mSpriteCneterX) {
        this.mSpriteCneterX = mSpriteCneterX;
    }

    public int getSpriteCneterY() {
        return mSpriteCneterY;
    }

    public void setSpriteCneterY(int mSpriteCneterY) {
        this.mSpriteCneterY = mSpriteCneterY;
    }

    public Bitmap getSpriteMaskImage() {
        return mSpriteMaskImage;
    }

    public void setSpriteMaskImage(Bitmap spriteMaskImage) {
        this.mSpriteMaskImage = spriteMaskImage;
    }

    public int getSpriteR() {
        return mSpriteR;
    }

    public void setSpriteR(int mSpriteR) {
        this.mSpriteR = mSpriteR;
    }
    
}
