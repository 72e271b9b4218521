/*
 * Round sprite drawn as a circle in a normal or selected color, with an icon bitmap centred inside
 * it; both the circle and the icon are scaled by the sprite scale. An optional label is drawn
 * below the circle on a nine-patch background. setText shortens the label to fit and stores its
 * measured width, which draw uses to centre the text and size the background. Touches are tested
 * against the scaled circle after removing the parent scene's offset. The click listener is called
 * only when neither the bubble nor the parent scene is animating.
 */
package com.lenovo.vcs.weaverth.relation.ui.chain.sprite2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.lenovo.vcs.weaverth.relation.ui.chain.base.element.SceneElement;
import com.lenovo.vcs.weaverth.relation.ui.chain.base.sprite.SceneSprite;
import com.lenovo.vcs.weaverth.relation.ui.chain.base.utils.HitTester;
import com.lenovo.vcs.weaverth.relation.ui.chain.base.utils.TextHelper;
import com.lenovo.vcs.weaverth.relation.ui.chain.base.scene.LeBaseScene;
import com.lenovo.vcs.weaverth.relation.ui.chain.sprite.RelationChainScene;
import com.lenovo.vcs.weaverth.relation.ui.helper.RelationDimens;
import com.lenovo.vctl.weaverth.common.log.Logger;

public class SpeechBubble extends SceneSprite {

    private static final String logTag = SpeechBubble.class.getSimpleName();
    /**
     * Centre of the circle in scene coordinates; it is also the centre used for hit testing.
     */
    private float centerX = 0f;
    private float centerY = 0f;
    /**
     * Unscaled radius: draw and the hit test multiply it by the sprite scale, while the
     * background's minimum width uses it as is.
     */
    private float radius = 0f;
    private float iconWidth = 0f;
    private float iconHeight = 0f;
    private int normalColor = 0xffd1dfe8;
    private int selectedColor = 0xffffbe79;
    private int textColor = Color.BLACK;
    private int outlineColor = Color.WHITE;
    /**
     * Reset to RelationDimens.SPACING_SMALL by every getTextSize call.
     */
    private int textSize = RelationDimens.SPACING_SMALL;
    /**
     * Measured width of the shortened label, set by setText; draw uses it to centre the text and
     * to pad the background.
     */
    private float textWidth = 0f;
    private Bitmap icon = null;
    private String spriteUrl = null;
    private NinePatch normalBackground = null;
    private NinePatch disabledBackground = null;
    private NinePatch selectedBackground = null;
    private BubbleClickListener clickListener = null;

    public SpeechBubble(final LeBaseScene scene, final SceneElement parent, final float x, final float y, final float radius,
            final float iwidth, final float iheight) {
        super(scene, parent);
        this.centerX = x;
        this.centerY = y;
        this.radius = radius;
        this.iconHeight = iheight;
        this.iconWidth = iwidth;
    }

    /**
     * Drops the icon without invalidating, so it disappears at the next frame the scene draws.
     */
    public void clearIcon() {
        if (icon != null) {
            icon = null;
        }
    }

    public String getSpriteUrl() {
        return spriteUrl;
    }

    /**
     * Always returns SPACING_SMALL, writing it into textSize first.
     */
    public int getTextSize() {
        textSize = RelationDimens.SPACING_SMALL;

        return textSize;
    }

    public float getIconWidth() {
        return iconWidth;
    }

    public float getTextWidth() {
        return textWidth;
    }

    public void setIcon(final Bitmap bmp) {
        // Invalidates the scene so the new bitmap shows on the next frame.
        icon = bmp;
        getScene().invalidate();
    }

    /**
     * Each non-null bitmap is wrapped as a NinePatch using its own chunk; a null argument leaves
     * that background as it was.
     */
    public void setBackgrounds(final Bitmap bmpNormalBackground,
            final Bitmap bmpSelectedBackground, final Bitmap bmpDisabledBackground) {

        if (bmpNormalBackground != null) {
            this.normalBackground = new NinePatch(bmpNormalBackground,
                    bmpNormalBackground.getNinePatchChunk(), null);
        }
        if (bmpSelectedBackground != null) {
            this.selectedBackground = new NinePatch(bmpSelectedBackground,
                    bmpSelectedBackground.getNinePatchChunk(), null);
        }
        if (bmpDisabledBackground != null) {
            this.disabledBackground = new NinePatch(bmpDisabledBackground,
                    bmpDisabledBackground.getNinePatchChunk(), null);
        }
    }

    @Override
    public void draw(final Canvas canvas, final Paint paint, final long now) {
        // The base draw runs first and advances the tween that sets alpha and scale; nothing else
        // is drawn when the bubble is disabled.
        super.draw(canvas, paint, now);

        if (!isEnabled()) {
            return;
        }

        int alpha = (int) (getAlpha() * 255);

        if (isSelected()) {
            paint.setColor(selectedColor);
        } else {
            paint.setColor(normalColor);
        }
        paint.setAlpha(alpha);

        // The circle and icon scale about the centre: centerX 100, iconWidth 40 and scale 1.5 give
        // an icon 60 wide spanning 70 to 130.
        float drawRadius = radius * getScale();
        canvas.drawCircle(centerX, centerY, drawRadius, paint);
        float drawIconWidth = iconWidth * getScale();
        float drawIconHeight = iconHeight * getScale();

        int ll = (int) (centerX - drawIconWidth / 2);
        int tt = (int) (centerY - drawIconHeight / 2);

        int rr = (int) (centerX + drawIconWidth / 2);
        int bb = (int) (centerY + drawIconHeight / 2);

        if (icon != null) {
            canvas.drawBitmap(icon, new Rect(0, 0, icon.getWidth(), icon.getHeight()), new Rect(ll,
                    tt, rr, bb), paint);
        }

        // The label block runs only for non-empty text; the color is switched to the text color
        // and the alpha is set again, because setColor resets it.
        if (!TextUtils.isEmpty(getText())) {

            paint.setTextSize(getTextSize());
            paint.setColor(textColor);
            paint.setColor(textColor);
            paint.setAlpha(alpha);

            // Centres the measured label: a width of 80 at centerX 200 starts at 160.
            float textX = centerX - getTextWidth() / 2;

            // baseline is lifted by part of the text size
            float textY = centerY + drawRadius
                    + RelationDimens.TEXT_SIZE_SMALL
                    + RelationDimens.MARGIN_SMALL
                    + getTextSize()
                    - getTextSize()
                    * 0.17f;

            // The background starts TEXT_SIZE_SMALL below the scaled circle and is 2*MARGIN_SMALL
            // plus the text size tall. That places the baseline above it MARGIN_SMALL plus 0.83 of
            // the text size below the top, with MARGIN_MEDIUM padding on each side.
            Rect bkgRect = new Rect();
            bkgRect.left = (int) (centerX - getTextWidth() / 2 - RelationDimens.MARGIN_MEDIUM);
            bkgRect.top = (int) (centerY + drawRadius + RelationDimens.TEXT_SIZE_SMALL);

            bkgRect.right = (int) (centerX + getTextWidth() / 2 + RelationDimens.MARGIN_MEDIUM);
            bkgRect.bottom = (int) (centerY + drawRadius + RelationDimens.TEXT_SIZE_SMALL
                    + RelationDimens.MARGIN_SMALL * 2 + getTextSize());

            // keep the background at least as wide as most of the circle
            if (centerX - bkgRect.left < radius * 0.68f) {
                // Example: radius 50 gives a half-width floor of 34, so text 20 wide with a margin
                // of 5 (15 each side) is widened to 34 each side.
                bkgRect.left = (int) (centerX - radius * 0.68f);
            }
            if ((bkgRect.right - centerX) < radius * 0.68f) {
                bkgRect.right = (int) (centerX + radius * 0.68f);
            }
            // The background uses the same paint, so it shares the fade alpha, and the text is
            // drawn after it so it lies on top.
            if (this.isSelected()) {
                if (selectedBackground != null) {
                    selectedBackground.draw(canvas, bkgRect, paint);
                }

            } else {
                if (normalBackground != null) {
                    normalBackground.draw(canvas, bkgRect, paint);
                }
            }

            canvas.drawText(getText(), textX, textY, paint);

        }

    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        boolean ret = false;
        // Expects the parent to be a RelationChainScene; its offset is subtracted so the touch is
        // in the bubble's coordinates.
        RelationChainScene scene = (RelationChainScene) getParent();

        // The hit radius follows the scale: radius 50 at scale 1.2 tests 60, truncated to int.
        if (HitTester.isWithinRadius(event.getX() - scene.getOffsetX(), event.getY() - scene.getOffsetY(),
                getCenterX(), getCenterY(), (int) (getRadius() * getScale())) && isEnabled()
                && getAnimation() == null && ((RelationChainScene) getParent())
                .getAnimation() == null) {
            if (clickListener != null) {
                clickListener.onClick();
            }
            ret = true;
        } else {
            // Misses fall through to the base class, which returns false.
            ret = super.onTouchEvent(event);
        }

        return ret;
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
    }

    @Override
    public void setText(String name) {

        Logger.debug(logTag, "name: " + name);
        // Ellipsizes using the current text size and measures the result; storing both means
        // getText returns the shortened label and draw centres it by its measured width.
        String tempName = TextHelper.ellipsize(name, getTextSize());
        Logger.debug(logTag, "tempName: " + tempName);
        Logger.debug(logTag, "getTextSize(): " + getTextSize());
        float textLength = TextHelper.measureWidth(tempName, getTextSize());
        Logger.debug(logTag, "textLength: " + textLength);

        setTextWidth(textLength);

        super.setText(tempName);
    }

    public void setSpriteUrl(String spriteUrl) {
        this.spriteUrl = spriteUrl;
        Logger.debug(logTag, "setSpriteUrl: " + spriteUrl);
    }

    public void setCenterX(float centerX) {
        this.centerX = centerX;
    }

    public void setCenterY(float centerY) {
        this.centerY = centerY;
    }

    public void setTextWidth(float textWidth) {
        this.textWidth = textWidth;
    }

    public float getCenterX() {
        return centerX;
    }

    public float getCenterY() {
        return centerY;
    }

    public float getRadius() {
        return radius;
    }
	

}
