/*
 * Base sprite that holds drawing state (alpha, scale, position, text, selection) and at most one
 * Tween, for which it acts as the listener. Each draw advances the tween with the frame time and
 * calls the scene's increaseInvalidateCount. The tween's updates copy alpha and scale into the
 * sprite. When the tween ends it is dropped and the SpriteListener given to the start method is
 * told. Subclasses call super.draw first, then paint using the values this class holds.
 */
package com.lenovo.vcs.weaverth.relation.ui.chain.base.sprite;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.lenovo.vcs.weaverth.relation.ui.chain.base.anim.Tween;
import com.lenovo.vcs.weaverth.relation.ui.chain.base.anim.TweenListener;
import com.lenovo.vcs.weaverth.relation.ui.chain.base.element.SceneElement;
import com.lenovo.vcs.weaverth.relation.ui.chain.base.scene.LeBaseScene;

public class SceneSprite implements TweenListener {

    /**
     * Holds the listener from the last accepted start call; it is kept after the tween ends.
     */
    private SpriteListener listener = null;
    private LeBaseScene scene = null;
    private SceneElement parent = null;
    private boolean enabled = true;
    /**
     * Non-null only while an animation runs; start calls are ignored while it is set.
     */
    private Tween animation = null;
    private Object tag = null;
    private String name = "";
    private String text = "";
    private float scale = 1;
    private float alpha = 1;
    private float positionX = 0;
    private float positionY = 0;
    private boolean selected = false;

    protected SceneSprite(final LeBaseScene scene, final SceneElement parent) {
        this.scene = scene;
        this.parent = parent;
    }

    @Override
    public void onStart() {
        if (listener != null) {
            listener.onStart();
        }
    }

    @Override
    public void onUpdate(float prcent) {
        // Copies only the channels that are enabled, and clamps negative alpha to 0 so the paint
        // alpha derived from it is never negative.
        if (animation != null && animation.isAlphaEnabled()) {
            float animAlpha = animation.getAlpha();
            setAlpha(animAlpha <= 0 ? 0 : animAlpha);            
        }
        if (animation != null && animation.isScaleEnabled()) {
            setScale(animation.getScale());
        }
    }

    /**
     * If an animation is already running, this call is dropped along with its listener. Otherwise
     * the new tween's clock starts at the next draw, which the invalidate requests.
     */
    public void startScaleAnimation(final float fromScale, final float toScale, final int duration, SpriteListener listener) {
        if (animation == null) {
            this.listener = listener;
            animation = new Tween();
            animation.setListener(this);

            animation.setScaleRange(fromScale, toScale);
            animation.setDuration(duration);

            animation.start();
            getScene().invalidate();
        }
    }

    public void draw(final Canvas canvas, final Paint paint, final long now) {
        // Returns early when disabled, so a disabled sprite's tween stops advancing.
        if (!isEnabled()) {
            return;
        }

        if (animation != null) {
            animation.update(now);
            getScene().increaseInvalidateCount();
        }
        // Sets the paint alpha from the sprite alpha, for example 0.4 gives 102; subclasses that
        // call setColor afterwards must set the alpha again.
        paint.setAlpha((int) (getAlpha() * 255));
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Returns false in both branches.
     */
    public boolean onTouchEvent(final MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        return false;
    }

    @Override
    public void onEnd() {
        // The tween is dropped on end, before the listener is called, so the next animation can
        // start, also from the listener.
        if (animation != null) {
            animation = null;
        }
        if (listener != null) {
            listener.onEnd();
        }
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void startAlphaAnimation(final float fromAlpha, final float toAlpha, final int duration,
            SpriteListener listener) {
        if (animation == null) {
            this.listener = listener;
            animation = new Tween();
            animation.setListener(this);

            animation.setAlphaRange(fromAlpha, toAlpha);
            animation.setDuration(duration);

            animation.start();
            getScene().invalidate();
        }

    }
    
   

    public void setText(String text) {
        this.text = text;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
        // Invalidates the scene so the selected color appears on the next frame.
        getScene().invalidate();
    }

    public Tween getAnimation() {
        return animation;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public String getName() {
        return name;
    }

    public String getText() {
        return text;
    }

    /**
     * Two sprites with equal names are equal; otherwise identity decides.
     */
    @Override
    public boolean equals(final Object object) {
        if (object instanceof SceneSprite) {
            if (((SceneSprite) object).getName().equals(name)) {
                return true;
            }
        }
        return super.equals(object);
    }

    public LeBaseScene getScene() {
        return scene;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public SceneElement getParent() {
        return parent;
    }

    public float getScale() {
        return scale;
    }

    public float getAlpha() {
        return alpha;
    }

    public Object getTag() {
        return tag;
    }

    public float[] getPosition() {
        return new float[] {
                positionX, positionY
        };

    }

    public boolean isSelected() {
        return selected;
    }
    
    /**
     * Fades from 1 to 0 over 300 and then disables the sprite; if another animation is running,
     * the call is ignored and the sprite stays enabled.
     */
    public void fadeOut() {
        startAlphaAnimation(1f, 0f, 300,
                new SpriteListener() {

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onEnd() {
                        setEnabled(false);
                    }
                });
    }
}
