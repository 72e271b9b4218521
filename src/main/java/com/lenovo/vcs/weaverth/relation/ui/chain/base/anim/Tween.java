/*
 * Animates alpha, scale and position between set ranges, driven by a clock value that the caller
 * passes to update on each frame. A range setter turns a channel on and seeds its current value.
 * start arms the tween, and the first update after it records the start time. Each later update
 * turns elapsed time into progress, writes the current values and notifies the listener, which
 * reads them back through the getters. Once progress passes 1, the end values are written, every
 * channel is turned off and onEnd fires.
 */
package com.lenovo.vcs.weaverth.relation.ui.chain.base.anim;

import com.lenovo.vctl.weaverth.common.log.Logger;

public class Tween {

    private static final String logTag = Tween.class.getSimpleName();
    /**
     * Gets onStart, onUpdate and onEnd; if it is left null the tween still animates but notifies
     * nobody.
     */
    TweenListener listener = null;
    private boolean running = false;
    /**
     * Uses the same unit as the times passed to update, since progress is elapsed time divided by
     * this value.
     */
    private int duration = 1000;
    /**
     * After start this is -1, which tells update to take the start time from its next call.
     */
    private long startTime = 0;
    private boolean alphaEnabled = false;
    private float alphaFrom = 1.0f;
    private float alphaTo = 1.0f;
    private float alpha = 1.0f;
    private boolean scaleEnabled = false;
    private float scaleFrom = 1.0f;
    private float scaleTo = 1.0f;
    private float scale = 1.0f;
    private boolean positionEnabled = false;
    private float startX = 0.0f;
    private float startY = 0.0f;
    private float endX = 0.0f;
    private float endY = 0.0f;
    private float positionX = 0.0f;
    private float positionY = 0.0f;

    /**
     * Alpha and scale move linearly: with alphaFrom 1, alphaTo 0 and progress 0.25, alpha becomes
     * 0.75.
     */
    private void applyProgress(float progress) {
        if (alphaEnabled) {
            alpha = alphaFrom + (alphaTo - alphaFrom) * progress;
        }
        if (scaleEnabled) {
            scale = scaleFrom + (scaleTo - scaleFrom) * progress;
        }
        if (positionEnabled) {
            // position moves eased; listeners then get the eased progress too
            progress = interpolate(progress);
            positionX = startX + (endX - startX) * progress;
            positionY = startY + (endY - startY) * progress;
        }
        if (listener != null) {
            listener.onUpdate(progress);
        }
    }
    /**
     * Writes the exact end values and reports progress 1, so the overshooting progress of the last
     * frame is never used to push values past their targets.
     */
    private void applyFinalFrame() {
    	Logger.debug(logTag, "----changeLastFrameData--- ");
        if (alphaEnabled) {
            alpha = alphaTo;
        }
        if (scaleEnabled) {
            scale = scaleTo;
        }
        if (positionEnabled) {
            positionX = endX;
            positionY = endY;
            
        }

        if (listener != null) {
            listener.onUpdate(1.0f);
        }
    }

    /**
     * Cosine ease-in-out that maps 0 to 0 and 1 to 1: 0.25 gives about 0.146 and 0.5 gives 0.5, so
     * motion is slow at both ends.
     */
    public float interpolate(final float progress) {
        return (float) (Math.cos((1 + progress) * Math.PI) / 2.0f) + 0.5f;
    }

    public void start() {
        startTime = -1;
        running = true;
    }

    /**
     * Alpha ends up equal to start, so getAlpha already reports the start value before the first
     * update.
     */
    public void setAlphaRange(final float start, final float end) {
        alphaEnabled = true;
        alphaFrom = start;
        alphaTo = end;
        if (start <= 0) {
            alpha = 0;
        }
        alpha = start;
    }

    public void setPositionRange(final float startX, final float startY, final float endX,
            final float endY) {
        positionEnabled = true;
        this.startX = startX;
        this.startY = startY;
        this.endX = endX;
        this.endY = endY;
        positionX = this.startX;
        positionY = this.startY;
    }

    public void setDuration(final int duration) {
        this.duration = duration;
    }

    /**
     * Does nothing until start is called; a progress of exactly 1 still goes through
     * applyProgress, and only a later frame past the end finishes the tween.
     */
    public void update(final long currentTime) {
        if (running) {
            if (startTime == -1) {
                startTime = currentTime;
                running = true;
                if (listener != null) {
                    listener.onStart();
                }
            }

            // Example: with duration 300, a frame 150 after the first one gives 0.5; the first
            // frame always gives 0.
            float progress = (float) (currentTime - startTime) / duration;

            if (progress > 1) {
                // The final onUpdate runs while the channel flags are still set, so a listener
                // that checks them copies the end values before the flags are cleared.
                applyFinalFrame();
                running = false;
                alphaEnabled = false;
                scaleEnabled = false;
                positionEnabled = false;
                if (listener != null) {
                    listener.onEnd();
                }
            } else {
                applyProgress(progress);
            }
        }
    }

    public void setListener(final TweenListener listener) {
        this.listener = listener;
    }

    public float getAlpha() {
        return alpha;
    }

    /**
     * Seeds scale with the start value so getScale is right before the first update.
     */
    public void setScaleRange(final float start, final float end) {
        scaleEnabled = true;
        scaleFrom = start;
        scaleTo = end;

        scale = scaleFrom;
    }

    public float getScale() {
        return scale;
    }

    /**
     * Returns a new two-element array, x then y, on each call.
     */
    public float[] getPosition() {
        return new float[] {
                positionX, positionY
        };

    }

    public boolean isAlphaEnabled() {
        return alphaEnabled;
    }

    public boolean isScaleEnabled() {
        return scaleEnabled;
    }

    public boolean isPositionEnabled() {
        return positionEnabled;
    }

}
