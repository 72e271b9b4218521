/*
 * Manages a pair of button sprites, detail and relation, that pop out above a circle and share one
 * LeSpriteAnimation. Both start stacked at one centre with a 2R image box. startTranslateAnimation
 * records start and end points, and this object, as the animation's listener, moves and scales the
 * visible buttons each frame through a bouncing curve. drawSelf must run every frame, since it
 * steps the animation, asks the scene for another frame and draws both buttons. While an animation
 * exists, show and hide requests and new animations are ignored until onAnimaFinish clears it.
 */
package com.lenovo.vcs.weaverth.relation.ui.chain.spritegroup;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.lenovo.vcs.weaverth.relation.ui.chain.base.animation.LeSpriteAnimation;
import com.lenovo.vcs.weaverth.relation.ui.chain.base.layer.LeBaseLayer;
import com.lenovo.vcs.weaverth.relation.ui.chain.base.scene.LeBaseScene;
import com.lenovo.vcs.weaverth.relation.ui.chain.base.sprite.LeBaseSprite;
import com.lenovo.vcs.weaverth.relation.ui.chain.sprite.LeRSImageSprite;
import com.lenovo.vctl.weaverth.model.ContactCloud;

/**
 * 小球周围按钮集合的实体类
 */
public class LeRSDetailBtnSpriteGroup implements LeSpriteAnimation.LeAnimationListener {

    private LeBaseScene leScene = null;

    private float mSpriteCenterX = 0.0f;
    private float mSpriteCenterY = 0.0f;
    private float mSpriteR = 0.0f;

    private LeRSImageSprite mDetailSprite = null;
    private LeRSImageSprite mRelationSprite = null;

    private LeSpriteAnimation mLeSpriteAnimation = null;

    /**
     * Contact the buttons belong to, kept for callers; the group's drawing and touch handling do
     * not use it.
     */
    ContactCloud mSpriteData = null;

    public LeRSDetailBtnSpriteGroup(LeBaseScene leScene, LeBaseLayer leLayer, float centerX, float centerY,
            float spriteR) {
        mSpriteCenterX = centerX;
        mSpriteCenterY = centerY;
        mSpriteR = spriteR;
        this.leScene = leScene;
        initUI(leScene, leLayer);
    }

    private void initUI(LeBaseScene leScene, LeBaseLayer leLayer) {
        // Both buttons start at the same centre with radius R and a 2R square image box;
        // startTranslateAnimation spreads them apart.
        mDetailSprite = new LeRSImageSprite(leScene, leLayer, mSpriteCenterX, mSpriteCenterY, mSpriteR, mSpriteR * 2,
                mSpriteR * 2);
        mRelationSprite = new LeRSImageSprite(leScene, leLayer, mSpriteCenterX, mSpriteCenterY, mSpriteR, mSpriteR * 2,
                mSpriteR * 2);
    }

    /**
     * 设置按钮背景图片
     * 
     * @param detailBmp
     * @param relationBmp
     */
    public void setBtnImage(Bitmap detailBmp, Bitmap relationBmp) {
        if (null != mDetailSprite)
            mDetailSprite.setSpriteBmp(detailBmp);
        if (null != mRelationSprite)
            mRelationSprite.setSpriteBmp(relationBmp);
    }

    private void setBtnGroupShow(boolean isShow) {
        // Ignored while an animation runs, so visibility cannot change under animated positions;
        // the scene is redrawn only when the change is applied.
        if (mLeSpriteAnimation == null) {
            mDetailSprite.setShow(isShow);
            mRelationSprite.setShow(isShow);
            this.getLeScene().invalidate();
        }
    }

    public boolean isShow() {
        // Reflects only the detail button, which showDetailBtn keeps visible even when the
        // relation button is hidden.
        return mDetailSprite.isShow();
    }

    public void showBtnGroup() {
        setBtnGroupShow(true);
    }

    /**
     * 记录该按钮组对应的Sprite 的数据
     * @param peopleInfo
     */
    public void setData(ContactCloud peopleInfo) {
        mSpriteData = peopleInfo;
    }

    /**
     * 获取该按钮对应的Sprite 的数据
     */
    public ContactCloud getData() {
        return mSpriteData;
    }

    public void unShowBtnGroup() {
        setBtnGroupShow(false);
    }

    public void showDetailBtn() {
        // Hides both, then shows only the detail button; if an animation is running the hide is
        // skipped but the detail button is still shown.
        setBtnGroupShow(false);
        mDetailSprite.setShow(true);
    }

    public void drawSelf(Canvas canvas, Paint paint, long drawTime) {

        if (mLeSpriteAnimation != null) {
            // Stepping comes before drawing so the buttons use this frame's positions, and another
            // frame is requested for as long as the animation exists.
            mLeSpriteAnimation.runAnimation(drawTime);
            this.getLeScene().requestInvalidate();
        }
        if (mDetailSprite != null) {
            mDetailSprite.drawSelf(canvas, paint, drawTime);
        }
        if (mRelationSprite != null) {
            mRelationSprite.drawSelf(canvas, paint, drawTime);
        }
    }

    /**
     * Animation path: shared start point, per-button end points set by startTranslateAnimation,
     * and the latest positions written by onAnimaPercent.
     */
    private float startPointX = 0.0f;
    private float startPointY = 0.0f;

    private float endPointX1 = 0.0f;
    private float endPointX2 = 0.0f;
    private float endPointY1 = 0.0f;
    private float endPointY2 = 0.0f;

    private float currentPointX1 = 0.0f;
    private float currentPointY1 = 0.0f;
    private float currentPointX2 = 0.0f;
    private float currentPointY2 = 0.0f;

    @Override
    public void onAnimaStart() {

    }

    @Override
    public void onAnimaPercent(float percent) {

        // Maps progress p to (p-1)^2(3(p-1)+2)+1, which runs from 0 to 1 but overshoots, e.g. p
        // 0.5 gives 1.125 and the peak is about 1.13 at p 5/9. The buttons therefore grow and
        // travel slightly past their end before settling.
        float mPercent = getInterpolation(percent); //按带回弹效果的插值计算位移

        // Hidden buttons are neither moved nor scaled; scale uses the same eased value, so each
        // button grows from nothing as it moves.
        if (mDetailSprite != null && mDetailSprite.isShow()) {
            currentPointX1 = startPointX + (endPointX1 - startPointX) * mPercent;
            currentPointY1 = startPointY + (endPointY1 - startPointY) * mPercent;
            mDetailSprite.setSpriteScale(mPercent);
            mDetailSprite.setCenterX(currentPointX1);
            mDetailSprite.setCenterY(currentPointY1);
        }

        if (mRelationSprite != null && mRelationSprite.isShow()) {
            currentPointX2 = startPointX + (endPointX2 - startPointX) * mPercent;
            // Y is copied from the detail button's position computed just above; both end points
            // share the same Y.
            currentPointY2 = currentPointY1;
            mRelationSprite.setSpriteScale(mPercent);
            mRelationSprite.setCenterX(currentPointX2);
            mRelationSprite.setCenterY(currentPointY2);

        }

    }

    @Override
    public void onAnimaFinish() {
        // Clearing the reference lets show and hide calls and a new startTranslateAnimation take
        // effect again.
        if (mLeSpriteAnimation != null) {
            mLeSpriteAnimation = null;
        }
    }

    public void startTranslateAnimation(float startX, float startY, int duration,
            final LeBaseSprite.LeSpriteAnimationListener animListener) {
        // Ignored if an animation is already running, so repeated calls do not restart it.
        if (mLeSpriteAnimation == null) {
            startPointX = startX;
            startPointY = startY;
            // End points use the relation button's unscaled radius. With start (200,300) and R 20,
            // a visible relation button sends detail to (175,244) and relation to (225,244);
            // otherwise both go straight up to (200,244).
            float mCenterR = mRelationSprite.getSpriteR();
            boolean isRelation = mRelationSprite.isShow();
            if (isRelation) {
                endPointX1 = startX - (mCenterR + 5);
                endPointY1 = startY - 2.8f * mCenterR;
                endPointX2 = mCenterR + 5 + startX;
                endPointY2 = endPointY1;
            } else {
                endPointX1 = startX;
                endPointY1 = startY - 2.8f * mCenterR;
                endPointX2 = startX;
                endPointY2 = endPointY1;
            }
            mLeSpriteAnimation = new LeSpriteAnimation();
            mLeSpriteAnimation.setAnimationListener(this);
            // Progress runs from 0 to 1 over the given duration; the start point passed in need
            // not match the group's stored centre.
            mLeSpriteAnimation.setAnimaScale(0.0f, 1.0f);
            mLeSpriteAnimation.setAnimaDuration(duration);
            mLeSpriteAnimation.startAnimation();
            this.getLeScene().invalidate();
        }
    }

    public float getSpriteCenterY() {
        return mSpriteCenterY;
    }

    public void setSpriteCenterY(float spriteCenterY) {
        // Puts both buttons on the same Y, undoing any spread from the animation until it runs
        // again.
        this.mSpriteCenterY = spriteCenterY;
        if (null != mDetailSprite)
            mDetailSprite.setCenterY(spriteCenterY);
        if (null != mRelationSprite)
            mRelationSprite.setCenterY(spriteCenterY);
    }

    public float getSpriteCenterX() {
        return mSpriteCenterX;
    }

    public void setSpriteCenterX(float spriteCenterX) {
        // Puts both buttons on the same X, collapsing the left and right spread set by the
        // animation.
        this.mSpriteCenterX = spriteCenterX;
        if (null != mDetailSprite)
            mDetailSprite.setCenterX(spriteCenterX);
        if (null != mRelationSprite)
            mRelationSprite.setCenterX(spriteCenterX);
    }

    public LeRSImageSprite getDetailSprite() {
        return mDetailSprite;
    }

    public LeRSImageSprite getRelationSprite() {
        return mRelationSprite;
    }

    public LeBaseScene getLeScene() {
        return leScene;
    }

    public float getInterpolation(float input) {
        float result;
        float shifted = input - 1.0f;
        result = shifted * shifted * (3.0f * shifted + 2.0f) + 1.0f;
        return result;
    }

    /**
     * 检查该按钮组中的按钮是否被点击
     */
    public boolean onClick(MotionEvent motionEvent) {
        boolean mIsReallyClicked = false;
        // The || short-circuits, so the relation button is not checked once the detail button
        // accepts the touch; each check already requires a visible button and no running
        // animation.
        if (getDetailSprite().onClick(motionEvent) || getRelationSprite().onClick(motionEvent)) {
            mIsReallyClicked = true;
        }
        if (mIsReallyClicked) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Registers on the sprite itself, so it replaces any listener set directly through
     * getDetailSprite().
     */
    public void onDetailSpriteClickListener(LeRSImageSprite.LeOnSpriteClickListener listener) {
        getDetailSprite().onLeSpriteClickListener(listener);
    }

    public void onRelationSpriteClickListener(LeRSImageSprite.LeOnSpriteClickListener listener) {
        getRelationSprite().onLeSpriteClickListener(listener);
    }

    public LeSpriteAnimation getLeSpriteAnimation() {
        return mLeSpriteAnimation;
    }
}
