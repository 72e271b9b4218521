/*
 * Draws a circular background map with a circular mask over it, both centred above the bottom
 * margin, and animates either the map's offset or the background scale. Bitmaps are decoded at
 * construction, but the sprites exist only after a measure pass with a nonzero scene width. Each
 * frame, drawSelf advances any running animation, whose percent callbacks write offset, scale and
 * alpha into this layer's fields. The sprites then read those fields and draw, map first and mask
 * on top. Only one animation runs at a time, and an outside listener receives its progress and
 * finish.
 */
package com.lenovo.vcs.weaverth.relation.ui.chain.layer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.relation.ui.chain.base.animation.LeSpriteAnimation;
import com.lenovo.vcs.weaverth.relation.ui.chain.base.layer.LeBaseLayer;
import com.lenovo.vcs.weaverth.relation.ui.chain.base.scene.LeBaseScene;
import com.lenovo.vcs.weaverth.relation.ui.chain.sprite.LeBgCircleMaskSprite;
import com.lenovo.vcs.weaverth.relation.ui.chain.sprite.LeBgMapSprite;

public class LeRelationBgLayer extends LeBaseLayer implements LeSpriteAnimation.LeAnimationListener {
    
    /**
     * Receives the forwarded progress and completion of whichever animation this layer started.
     */
    public interface LeBgLayerAnimationListener {
        public void onLayerAnimaPercent(float percent);
        public void onLayerAnimaFinish();
    }
    
    private static final String         TAG                            = LeRelationBgLayer.class.getSimpleName();
    
    private Bitmap                      mBgMaskBmp                     = null;
    private Bitmap                      mBgMapBmp                      = null;
    private Bitmap                      mBgCircleMapBmp                = null;
    private LeBgCircleMaskSprite        mLeBgCircleMaskSprite          = null;
    private LeBgMapSprite               mBgCircleMapSprite             = null;
    private int                         mCircleCenterX                 = 0;
    private int                         mCircleCenterY                 = 0;
    private int                         mCircleR                       = 0;
    /**
     * Map offset, scale and alpha are written by the animation callbacks and pushed into the
     * sprites on every draw.
     */
    private float                       mBgMapOffsetX                  = 0;
    private float                       mBgMapOffsetY                  = 0;

    private float                       mBgScale                       = 1;
    private float                       mBgAlpha                       = 1;
    
    /**
     * Non-null while an animation runs. The start methods do nothing while it is set, and
     * onAnimaFinish clears it.
     */
    private LeSpriteAnimation           mLeAnimation                   = null;
    private LeBgLayerAnimationListener  mLeBgLayerAnimationListener    = null;
    
    public LeRelationBgLayer(LeBaseScene leScene) {
        super(leScene);
        initBmp();
    }
    
    @Override
    public void measureSelf(int parentWidth, int parentHeight) {
        super.measureSelf(parentWidth, parentHeight);
        // Before the scene is measured the layer size is unknown, so no sprites are built and
        // drawSelf skips them. Each later measure with a nonzero width rebuilds both sprites from
        // the new size.
        if (getLeScene().getMeasuredWidth() != 0) {
            initData();
            initUI();
        }
    }
    
    private void initData() {
        float mBottomHeight = getLeScene().getResources().getDimension(R.dimen.relation_marginbottom);
        mCircleCenterX = getLayerWidth() / 2;
        // The circle centre sits half the bottom margin above the layer centre.
        mCircleCenterY = (int) (getLayerHeight() / 2 - mBottomHeight / 2.0f);
        // The radius reaches the bottom corners, which are the farthest points from the raised
        // centre, so at scale 1 the circle covers the whole layer. Example: width 1080, height
        // 1920 and margin 100 give centre (540, 910) and radius sqrt(540*540 + 1010*1010), about
        // 1145.
        mCircleR = (int) Math.sqrt(getLayerWidth() / 2.0f * (getLayerWidth() / 2.0f)
                + (getLayerHeight() / 2.0f + mBottomHeight / 2.0f)
                * (getLayerHeight() / 2.0f + mBottomHeight / 2.0f));
    }
    
    private void initBmp() {
        mBgMaskBmp = BitmapFactory.decodeResource(getLeScene().getContext().getResources(), R.drawable.relation_mask);
        mBgMapBmp = BitmapFactory.decodeResource(getLeScene().getContext().getResources(), R.drawable.relation_earch);
        mBgCircleMapBmp = BitmapFactory.decodeResource(getLeScene().getContext().getResources(),
                R.drawable.relation_circle_earch);
    }
    
    private void initUI() {
        mLeBgCircleMaskSprite = new LeBgCircleMaskSprite(getLeScene(), this, mCircleCenterX, mCircleCenterY, mCircleR);
        mLeBgCircleMaskSprite.setSpriteMaskImage(mBgMaskBmp);
        mLeBgCircleMaskSprite.setSpriteScale(getBgScale());
        mBgCircleMapSprite = new LeBgMapSprite(getLeScene(), this, mCircleCenterX, mCircleCenterY, mCircleR);
        mBgCircleMapSprite.setSpriteMapBmp(mBgMapBmp);
        mBgCircleMapSprite.setSpriteCircleMapBmp(mBgCircleMapBmp);
        mBgCircleMapSprite.setSpriteScale(getBgScale());
        mBgCircleMapSprite.setMapOffsetXY(0, 0);
    }
    
    @Override
    public void drawSelf(Canvas canvas, Paint paint, long drawTime) {
        super.drawSelf(canvas, paint, drawTime);
        // Running the animation first lets its callbacks update offset, scale and alpha before the
        // sprites read them below. Requesting another invalidate keeps frames coming until the
        // animation finishes and is cleared.
        if (mLeAnimation != null) {
            mLeAnimation.runAnimation(drawTime);
            getLeScene().requestInvalidate();
        }
        if (mBgCircleMapSprite != null) {
            mBgCircleMapSprite.setMapOffsetXY(getBgMapOffsetX(), getBgMapOffsetY());
            mBgCircleMapSprite.setSpriteScale(getBgScale());
            mBgCircleMapSprite.setSpriteAlpha(getBgAlpha());
            mBgCircleMapSprite.drawSelf(canvas, paint, drawTime);
        }
        // The mask is drawn after the map so that it overlays it.
        if (mLeBgCircleMaskSprite != null) {
            mLeBgCircleMaskSprite.setSpriteScale(getBgScale());
            mLeBgCircleMaskSprite.setSpriteAlpha(getBgAlpha());
            mLeBgCircleMaskSprite.drawSelf(canvas, paint, drawTime);
        }
    }
    
    /**
     * Moves the map offset from the start point to the end point over the duration. The call is
     * ignored, listener included, while another animation is still running.
     */
    public void startLineProgressAnimation(float startPointX, float startPointY, float endPointX,
            float endPointY, int animaDuration, LeBgLayerAnimationListener leBgLayerAnimationListener) {
        if (mLeAnimation == null) {
            mLeAnimation = new LeSpriteAnimation();
            mLeAnimation.setAnimationListener(this);
            mLeBgLayerAnimationListener = leBgLayerAnimationListener;
            mLeAnimation.setAnimaLineProgress(startPointX, startPointY, endPointX, endPointY);
            mLeAnimation.setAnimaDuration(animaDuration);
            mLeAnimation.startAnimation();
            getLeScene().invalidate();
        }
    }
    
    /**
     * Animates the background scale, and through it the alpha, from startScale to endScale. Like
     * the line animation, it is ignored while another animation is active.
     */
    public void startBgScaleAnimation(float startScale, float endScale, int animaDuration, LeBgLayerAnimationListener leBgLayerAnimationListener) {
        if (mLeAnimation == null) {
            mLeAnimation = new LeSpriteAnimation();
            mLeAnimation.setAnimationListener(this);
            mLeBgLayerAnimationListener = leBgLayerAnimationListener;
            mLeAnimation.setAnimaScale(startScale, endScale);
            mLeAnimation.setAnimaDuration(animaDuration);
            mLeAnimation.startAnimation();
            getLeScene().invalidate();
        }
    }

    @Override
    public void onAnimaStart() {
    }

    @Override
    public void onAnimaFinish() {
        // Clearing the animation stops drawSelf from advancing it and requesting redraws, and lets
        // the next start call take effect. The outside listener reference is kept.
        if (mLeAnimation != null) {
            mLeAnimation = null;
        }
        if (mLeBgLayerAnimationListener != null) {
            mLeBgLayerAnimationListener.onLayerAnimaFinish();
        }
    }

    @Override
    public void onAnimaPercent(float percent) {
        if (mLeBgLayerAnimationListener != null) {
            mLeBgLayerAnimationListener.onLayerAnimaPercent(percent);
        }
        
        // The current point becomes the map offset that drawSelf passes to the map sprite.
        if (mLeAnimation != null && mLeAnimation.isLineProgressAnima()) {
            float[] currentPoint = mLeAnimation.getCurrentPoint();
            setBgMapOffsetX(currentPoint[0], currentPoint[1]);
        }
        
        if (mLeAnimation != null && mLeAnimation.isScaleAnima()) {
            float currentScale = mLeAnimation.getCurrentScale();
            setBgScale(currentScale);
            // Example: scale 0.3 gives alpha 0.5. Above 0.6, alpha stays at 1.
            if (currentScale <= 0.6f) {
                // fade in linearly, reaching full opacity at scale 0.6
                setBgAlpha(2.0f * currentScale * 0.8333333f);
            } else {
                setBgAlpha(1);
            }
        }
    }

    public float getBgMapOffsetX() {
        return mBgMapOffsetX;
    }
    
    public float getBgMapOffsetY() {
        return mBgMapOffsetY;
    }

    /**
     * Sets both the X and the Y offset.
     */
    public void setBgMapOffsetX(float mBgMapOffsetX, float mBgMapOffsetY) {
        this.mBgMapOffsetX = mBgMapOffsetX;
        this.mBgMapOffsetY = mBgMapOffsetY;
    }

    public float getBgScale() {
        return mBgScale;
    }

    public void setBgScale(float mBgScale) {
        this.mBgScale = mBgScale;
    }
    
    public void recycleBmp() {
        if (mBgMaskBmp != null) {
            mBgMaskBmp = null;
        }
        if (mBgMapBmp != null) {
            mBgMapBmp = null;
        }
    }
    
    @Override
    public void onLayerDestory() {
        super.onLayerDestory();
        recycleBmp();
    }

    public float getBgAlpha() {
        return mBgAlpha;
    }

    public void setBgAlpha(float mBgAlpha) {
        this.mBgAlpha = mBgAlpha;
    }

}
