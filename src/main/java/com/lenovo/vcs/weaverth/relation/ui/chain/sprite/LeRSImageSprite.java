/*
 * Draws one circular node of the relationship chain: a filled circle tinted by selection state, an
 * optional bitmap centred in it, and a shortened name on a nine-patch label below. The size comes
 * from the sprite scale and the fade from the sprite alpha, both inherited from LeBaseSprite.
 * setName trims and measures the text once and caches its pixel width, so drawSelf can centre the
 * label without measuring each frame. Touches are mapped from screen to layer coordinates by
 * subtracting the layer translation. A hit fires the registered listener only while neither this
 * sprite nor its layer is animating, and the owning layer must be a LeRelationShipLayer because
 * isInScene and onClick cast to it.
 */
package com.lenovo.vcs.weaverth.relation.ui.chain.sprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.lenovo.vcs.weaverth.relation.ui.chain.base.layer.LeBaseLayer;
import com.lenovo.vcs.weaverth.relation.ui.chain.base.scene.LeBaseScene;
import com.lenovo.vcs.weaverth.relation.ui.chain.base.sprite.LeBaseSprite;
import com.lenovo.vcs.weaverth.relation.ui.chain.base.utils.LePointUtils;
import com.lenovo.vcs.weaverth.relation.ui.chain.base.utils.LeTextUtils;
import com.lenovo.vcs.weaverth.relation.ui.chain.layer.LeRelationShipLayer;
import com.lenovo.vcs.weaverth.relation.ui.utils.LeScreenAdapter;
import com.lenovo.vctl.weaverth.base.util.Log;

/**
 * 小圆的实体类
 */
public class LeRSImageSprite extends LeBaseSprite {

    private static final String TAG = LeRSImageSprite.class.getSimpleName();
    private float mSpriteCenterX = 0.0f;
    private float mSpriteCenterY = 0.0f;
    /**
     * Unscaled circle radius; drawing and hit testing multiply it by getSpriteScale(), while the
     * minimum label width below uses it unscaled.
     */
    private float mSpriteR = 0.0f; //圆形部分的半径
    /**
     * Unscaled size of the box the bitmap is stretched into, centred on the circle; the bitmap's
     * own size only sets the source rectangle.
     */
    private float mImageSpriteWidth = 0.0f;//该sprite最终输出形状的宽度
    private float mImageSpriteHeight = 0.0f;//该sprite最终输出形状的高度

    private int mSpriteBgColor = 0xffd1dfe8;

    private int mSpriteBgSlectColor = 0xffffbe79;// 小圆被点击时候显示的颜色

    private int mSpriteTextColor = 0xff000000;// 文字颜色

    private int mSpriteTextCenterColor = 0xffffffff;// 小圆在视图中间的时候显示的颜色

    private int mSpriteTextSize = LeScreenAdapter.SPRITE_TEXT_SIZE; // sprite name的字体大小

    /**
     * Pixel width of the stored name, cached by setName; drawSelf uses it to centre both the text
     * and its label background.
     */
    private float mSpriteTextLength = 0.0f; // sprite name的长度

    private Bitmap mSpriteBmp = null;

    private String mSpriteUrl = null;

    /**
     * Label backgrounds built by setSpriteTextBgBmp; when the patch for the current state is null
     * the name is drawn with no background.
     */
    private NinePatch mNormalTextNinePatch = null;
    private NinePatch mCenterTextNinePatch = null;
    private NinePatch mSelectTextNinePatch = null;

    private LeOnSpriteClickListener mLeOnSpriteClickListener = null;

    /**
     * LeSprite Click监听类
     */
    public interface LeOnSpriteClickListener {
        public void onClick();
    }

    protected LeRSImageSprite(LeBaseScene leScene, LeBaseLayer leLayer) {
        super(leScene, leLayer);
    }

    /**
     * Builds a sprite with no name or bitmap; colours keep their defaults until the setters are
     * called.
     */
    public LeRSImageSprite(LeBaseScene leScene, LeBaseLayer leLayer, float centerX, float centerY, float spriteR,
            float imageSpriteW, float imageSpriteH) {
        super(leScene, leLayer);
        mSpriteCenterX = centerX;
        mSpriteCenterY = centerY;
        mSpriteR = spriteR;
        mImageSpriteHeight = imageSpriteH;
        mImageSpriteWidth = imageSpriteW;
    }

    /**
     * Going through setName here trims and measures the name, so the cached text width matches the
     * stored name from the start.
     */
    protected LeRSImageSprite(LeBaseScene leScene, LeBaseLayer leLayer, final float centerX, final float centerY,
            final float spriteR, final int bgcolor, final int textcolor, final String name,
            final float imageSpriteW, final float imageSpriteH) {
        super(leScene, leLayer);
        mSpriteCenterX = centerX;
        mSpriteCenterY = centerY;
        mSpriteR = spriteR;
        setBgColor(bgcolor);
        setTextColor(textcolor);
        setName(name);
        mImageSpriteHeight = imageSpriteH;
        mImageSpriteWidth = imageSpriteW;
    }

    @Override
    public void drawSelf(final Canvas canvas, final Paint paint, final long drawTime) {
        super.drawSelf(canvas, paint, drawTime);
        if (this.isShow()) {

            // Maps the 0..1 sprite alpha to a 0..255 paint alpha, e.g. 0.5 gives 127 after
            // truncation.
            int canvasAlpha = (int) (getSpriteAlpha() * 255);

            // --------------------绘制sprite头像背景--------------------
            if (isSpriteSelect()) {
                paint.setColor(mSpriteBgSlectColor);
            } else {
                paint.setColor(mSpriteBgColor);
            }
            // Set after setColor because setColor replaces the paint's alpha with the colour's
            // own; the same alpha also fades the bitmap and label drawn later with this paint.
            paint.setAlpha(canvasAlpha);
            // Scaled radius; the name label below is placed under this current edge of the circle.
            float mR = mSpriteR * getSpriteScale();
            canvas.drawCircle(mSpriteCenterX, mSpriteCenterY, mR, paint);

            // --------------------绘制sprite
            // head--------------------
            if (null != mSpriteBmp) {
                float mImageSpriteWidthInner = mImageSpriteWidth * getSpriteScale();
                float mImageSpriteHeightInner = mImageSpriteHeight * getSpriteScale();

                // Integer destination box centred on the circle, e.g. centre (100,100) and size 80
                // at scale 0.5 gives (80,80)-(120,120).
                int imageLX = (int) (mSpriteCenterX - mImageSpriteWidthInner / 2);
                int imageLY = (int) (mSpriteCenterY - mImageSpriteHeightInner / 2);
                int imageRX = (int) (mSpriteCenterX + mImageSpriteWidthInner / 2);
                int imageRY = (int) (mSpriteCenterY + mImageSpriteHeightInner / 2);

                // The whole bitmap is stretched into the box, so a bitmap whose aspect differs
                // from the box is distorted.
                Rect src = new Rect(0, 0, mSpriteBmp.getWidth(), mSpriteBmp.getHeight());
                Rect dst = new Rect(imageLX, imageLY, imageRX, imageRY);
                canvas.drawBitmap(mSpriteBmp, src, dst, paint);
            }

            // 绘制sprite name
            if (!TextUtils.isEmpty(getName())) {
                paint.setTextSize(getTextSize());
                paint.setColor(mSpriteTextColor);

                // The cached width is split evenly around the centre. The baseline below starts
                // under the scaled circle, adds the top margin and vertical padding, then adds
                // 0.83 of the text size, e.g. 30px text adds 24.9px rather than 30.
                float mTextX = mSpriteCenterX - getSpriteTextLength() / 2; //居中绘制
                //加0.17的修正
                float mTextY = mSpriteCenterY + mR + LeScreenAdapter.SPRITE_TEXT_MARGIN_TOP
                        + LeScreenAdapter.SPRITE_TEXT_PADDING_VERTIAL + getTextSize() - getTextSize() * 0.17f;

                paint.setColor(mSpriteTextColor);
                paint.setAlpha(canvasAlpha);

                // The label spans the text width plus horizontal padding on each side, and runs
                // from the top margin under the circle down by twice the vertical padding plus the
                // text size, so the baseline computed above falls inside it.
                Rect textLineRect = new Rect();
                textLineRect.left = (int) (mSpriteCenterX - getSpriteTextLength() / 2 - LeScreenAdapter.SPRITE_TEXT_PADDING_HORIZONTAL);
                textLineRect.top = (int) (mSpriteCenterY + mR + LeScreenAdapter.SPRITE_TEXT_MARGIN_TOP);
                textLineRect.right = (int) (mSpriteCenterX + getSpriteTextLength() / 2 + LeScreenAdapter.SPRITE_TEXT_PADDING_HORIZONTAL);
                textLineRect.bottom = (int) (mSpriteCenterY + mR + LeScreenAdapter.SPRITE_TEXT_MARGIN_TOP
                        + LeScreenAdapter.SPRITE_TEXT_PADDING_VERTIAL * 2 + getTextSize());

                // With mSpriteR 50 the label reaches at least 34px on each side of centre, so a
                // short name still gets a 68px-wide background; a wider label is left as measured.
                float minMark = mSpriteR * 0.68f;
                //名字背景的NinePatch在中线两边至少各延伸0.68*半径
                if (mSpriteCenterX - textLineRect.left < minMark) {
                    textLineRect.left = (int) (mSpriteCenterX - minMark);
                }
                if (textLineRect.right - mSpriteCenterX < minMark) {
                    textLineRect.right = (int) (mSpriteCenterX + minMark);
                }

                // The patch follows the same selection state as the circle colour, and it is drawn
                // before the text so the text lands on top of it.
                if (isSpriteSelect()) {
                    if (null != mSelectTextNinePatch) {
                        mSelectTextNinePatch.draw(canvas, textLineRect, paint);
                    }
                } else {
                    if (null != mNormalTextNinePatch) {
                        mNormalTextNinePatch.draw(canvas, textLineRect, paint);
                    }
                }

                canvas.drawText(getName(), mTextX, mTextY, paint);
            }
        }
    }

    public float getCenterX() {

        return mSpriteCenterX;
    }

    public void setCenterX(float centerX) {

        mSpriteCenterX = centerX;
    }

    public float getCenterY() {

        return mSpriteCenterY;
    }

    public void setCenterY(float centerY) {

        mSpriteCenterY = centerY;
    }

    public float getSpriteR() {

        return mSpriteR;
    }

    public void setSpriteR(float spriteR) {

        mSpriteR = spriteR;
    }

    public int getBgColor() {

        return mSpriteBgColor;
    }

    public void setBgColor(int bgcolor) {

        mSpriteBgColor = bgcolor;
    }

    public int getTextColor() {

        return mSpriteTextColor;
    }

    public void setTextColor(int textcolor) {

        mSpriteTextColor = textcolor;
    }

    /**
     * 获取与该小圆对应的图片（头像图片或者背景图片）
     * 
     * @return
     */
    public Bitmap getSpriteBmp() {
        return mSpriteBmp;
    }

    /**
     * 设置与该小圆对应的图片（头像图片或者背景图片）
     * 
     * @param bmp
     *            bitmap
     */
    public void setSpriteBmp(Bitmap bmp) {
        mSpriteBmp = bmp;
        // Invalidates the scene so the new bitmap appears on the next frame; the scene must
        // already be set.
        this.getLeScene().invalidate();
    }

    /**
     * 释放对小圆图片的引用
     */
    public void recycleSpriteBmp() {
        // Only drops the reference; the bitmap is not recycled here, and the next drawSelf simply
        // skips the image.
        if (mSpriteBmp != null) {
            mSpriteBmp = null;
        }
    }

    @Override
    public void setShow(boolean isShow) {
        super.setShow(isShow);
    }

    /**
     * 判断该小圆中心的phoneX和phoneY 是否在屏幕
     * 
     * @return
     */
    public boolean isInScene() {
        // Adds the layer translation to the layer-local centre to get screen coordinates, then
        // tests that point against a rectangle from (0,0) to the layer size. The radius is not
        // considered, so a sprite half off screen still counts when its centre is inside.
        LeRelationShipLayer layer = (LeRelationShipLayer) this.getLeLayer();
        int mLayerWidth = layer.getLayerWidth();
        int mLayerHeight = layer.getLayerHeight();
        float mTranslateX = layer.getLayerTranslateX();
        float mTranslateY = layer.getLayerTranslateY();

        float phoneCenterX = mTranslateX + getCenterX();
        float phoneCenterY = mTranslateY + getCenterY();
        boolean mMathCenter = LePointUtils.isPointInRect(phoneCenterX, phoneCenterY, 0, 0, mLayerWidth, mLayerHeight);

        return mMathCenter;
    }

    public String getSpriteUrl() {
        return mSpriteUrl;
    }

    public void setSpriteUrl(String url) {
        mSpriteUrl = url;
        Log.d(TAG, "setSpriteUrl: " + url);
    }

    @Override
    public void setName(String name) {
        Log.d(TAG, "name: " + name);
        // The name is first cut to what LeTextUtils allows for the current text size, then that
        // shortened string is measured, and only then stored, so drawSelf centres the width of the
        // text it actually draws.
        String tempName = LeTextUtils.getSpecifiedLengthStr(name, getTextSize());
        Log.d(TAG, "tempName: " + tempName);
        Log.d(TAG, "getTextSize(): " + getTextSize());
        float length = LeTextUtils.getStrPixLength(tempName, getTextSize());
        Log.d(TAG, "textLength: " + length);
        setSpriteTextLength(length);
        super.setName(tempName);
    }

    public int getTextSize() {
        // Re-reads the screen-adapted constant on every call, so any other value held in the field
        // is overwritten.
        mSpriteTextSize = LeScreenAdapter.SPRITE_TEXT_SIZE;
        return mSpriteTextSize;
    }

    public float getImageSpriteWidth() {
        return mImageSpriteWidth;
    }

    public void setImageSpriteWidth(float imageSpriteWidth) {
        this.mImageSpriteWidth = imageSpriteWidth;
    }

    public float getImageSpriteHeight() {
        return mImageSpriteHeight;
    }

    public void setImageSpriteHeight(float mImageSpriteHeight) {
        this.mImageSpriteHeight = mImageSpriteHeight;
    }

    @Override
    public boolean onClick(MotionEvent motionEvent) {

        LeRelationShipLayer leLayer = (LeRelationShipLayer) this.getLeLayer();
        // Touch coordinates are screen-based, so the layer translation is subtracted to compare
        // them with the layer-local centre; the scaled radius is cut to an int, e.g. 20.7 becomes
        // 20.
        float mPointX = motionEvent.getX() - leLayer.getLayerTranslateX();
        float mPointY = motionEvent.getY() - leLayer.getLayerTranslateY();
        boolean mIsClick = LePointUtils.isPointInCircle(mPointX, mPointY, this.getCenterX(), this.getCenterY(),
                (int) (this.getSpriteR() * getSpriteScale()));

        // A hit is consumed only when the sprite is visible and neither it nor its layer is
        // animating; otherwise handling falls to LeBaseSprite.onClick. True is returned even when
        // no listener is set.
        if (mIsClick && isShow() && (this.getLeSpriteAnimation() == null)
                && (((LeRelationShipLayer) this.getLeLayer()).getLeLayerAnimation() == null)) {
            if (mLeOnSpriteClickListener != null) {
                mLeOnSpriteClickListener.onClick();
            }
            return true;
        } else {
            return super.onClick(motionEvent);
        }
    }

    /**
     * Replaces any previous listener; with null, hits are still consumed but nothing is notified.
     */
    public void onLeSpriteClickListener(LeOnSpriteClickListener listener) {
        mLeOnSpriteClickListener = listener;
    }

    public float getSpriteTextLength() {
        return mSpriteTextLength;
    }

    public void setSpriteTextLength(float length) {
        mSpriteTextLength = length;
    }

    /**
     * Each non-null bitmap replaces its patch using that bitmap's own nine-patch chunk; a null
     * argument leaves the earlier patch in place.
     */
    public void setSpriteTextBgBmp(Bitmap spriteNormalTextBmp, Bitmap spriteSelectTextBmp, Bitmap spriteCenterTextBmp) {
        if (null != spriteNormalTextBmp) {
            mNormalTextNinePatch = new NinePatch(spriteNormalTextBmp, spriteNormalTextBmp.getNinePatchChunk(), null);
        }
        if (null != spriteSelectTextBmp) {
            mSelectTextNinePatch = new NinePatch(spriteSelectTextBmp, spriteSelectTextBmp.getNinePatchChunk(), null);
        }
        if (null != spriteCenterTextBmp) {
            mCenterTextNinePatch = new NinePatch(spriteCenterTextBmp, spriteCenterTextBmp.getNinePatchChunk(), null);
        }
    }
}
