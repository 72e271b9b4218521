/*
 * Image view that slowly pans its picture around a rectangle while drawn slightly enlarged, and
 * can fade in or out. onLayout sets the pan limits to 10% of the content size. Each onDraw then
 * moves the offset by at most one pixel per 50 ms, redraws itself again and advances a four-phase
 * cycle. When a fade ends it reports its index through AnimAction, which PollingImage uses to
 * cross-fade two of these views while handing the pan position from one to the other.
 */
package com.lenovo.vcs.weaverth.profile.anim;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vctl.weaverth.phone.activity.AbstractActivity;
import com.lenovo.vctl.weaverth.phone.helper.imageloader.PostProcess.POSTEFFECT;

public class LeRunView extends ImageView implements Animation.AnimationListener {
    /**
     * Content size without padding, recomputed on every layout and used only to derive the pan
     * limits.
     */
    private int width, height;

    public LeRunView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public LeRunView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LeRunView(Context context) {
        super(context);
    }

    private AnimAction animAction;// 标志动画结结束

    public AbstractActivity activity;

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
    }

    private int index = 0; // 控制fadeIn,fadeOut

    /**
     * Largest pan distance in each axis, 10% of the content width and height; for a 400 px wide
     * view offsetLimitX is 40.
     */
    private int offsetLimitX = 0;
    private int offsetLimitY = 0; // 最大偏移量

    private boolean canAnim = false; // 是否支持动画效果

    /**
     * The 10% enlargement matches the pan limit, so shifting by up to that amount still leaves the
     * enlarged drawing across the view.
     */
    private static float scaleRatio = 0.1f;// 缩放倍数

    /**
     * Pan phase: 0 moves left, 1 moves up, 2 moves right, 3 moves down, then back to 0.
     */
    private byte step = 0;

    private int picIndex = 0; // 图片索引

    /**
     * Current pan position along the axis of the active phase, between minus that axis limit and
     * 0.
     */
    private int offset = 0; // 图片偏移量

    public float extraScale = 0.0f; // 图片缩放动画

    /**
     * A frame only moves the picture if more than this many milliseconds have passed since the
     * last move.
     */
    private static int frameIntervalMs = 50; // 动画速度

    /**
     * Used to continue another view's pan exactly where it stopped, so a cross-fade does not jump
     * the picture.
     */
    public void setOffsetAndStep(int offset, byte step) {
        this.offset = offset;
        this.step = step;
    }

    /**
     * Zero means no frame has been timed yet; onDraw then starts timing from the current frame.
     */
    private long lastFrameTime = 0;

    /**
     * Set before each fade starts, so it reflects where the view is heading, not what is on screen
     * mid-fade.
     */
    public boolean visible = true;

    boolean picLoaded = false;

    // 接收加载好的图片并显示
    Handler picHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Marks the picture as loaded before applying it; a bad object in the message is
            // dropped quietly.
            picLoaded = true;
            try {
                setPic((Bitmap) msg.obj);
            } catch (Exception e) {
            }
        }
    };

    final void setPic(Bitmap b) {
        setImageBitmap(b);
        invalidate();
    }

    /**
     * Fades in over 500 ms; onAnimationEnd then reports this view's index.
     */
    public void fadeIn() {

        visible = true;
        // 淡入淡出
        AlphaAnimation animation1 = new AlphaAnimation(0, 1);
        animation1.setDuration(fadeDurationMs);// 设置动画显示时间
        animation1.setRepeatCount(0);// 设置回合循环次数
        animation1.setAnimationListener(this);
        startAnimation(animation1);
    }

    public AnimAction getAnimAction() {
        return animAction;
    }

    public int getIndex() {
        return index;
    }

    public int getOffset() {
        return offset;
    }

    public int getPicIndex() {
        return picIndex;
    }

    public byte getStep() {
        return step;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Both fade-ins and fade-outs end here, so each fade produces one report.
        if (animAction != null) {
            animAction.onImageSwitched(index);
        }
        // 动画结束事件
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    protected void onDraw(Canvas canvas) {
        boolean stepFlag = false;
        // With nothing to draw there is no pan and no forced redraw, so the view goes idle until a
        // drawable is set.
        if (getDrawable() == null) {
            super.onDraw(canvas);
        } else {
            int stepPixel = 0;
            if (lastFrameTime == 0) {
                lastFrameTime = System.currentTimeMillis();
            }
            long currentFrameTime = System.currentTimeMillis();
            long timeDiff = Math.abs(currentFrameTime - lastFrameTime);
            if (timeDiff > frameIntervalMs) {
                // Always 1 once the interval has passed: after 120 ms, 120 / 50 = 2 and the min
                // gives 1. Otherwise 0, so the picture moves at most one pixel per 50 ms.
                stepPixel = Math.min(1, (int) (timeDiff / frameIntervalMs));
                lastFrameTime = System.currentTimeMillis();
            }

            canvas.save();
            // Each phase clamps at its limit and advances step. In phase 1 the x shift stays at
            // -offsetLimitX and in phases 2 and 3 the y shift stays at -offsetLimitY, so the path
            // stays a closed rectangle.
            if (step == 0) {
                offset -= stepPixel;
                if (offset < -offsetLimitX) {
                    offset = -offsetLimitX;
                    step++;
                    stepFlag = true;
                }
                canvas.translate(offset, 0);
            } else if (step == 1) {
                offset -= stepPixel;
                if (offset < -offsetLimitY) {
                    offset = -offsetLimitY;
                    step++;
                    stepFlag = true;
                }
                canvas.translate(-offsetLimitX, offset);
            } else if (step == 2) {
                offset += stepPixel;
                if (offset > 0) {
                    offset = 0;
                    step++;
                    stepFlag = true;
                }
                canvas.translate(offset, -offsetLimitY);
            } else if (step == 3) {
                offset += stepPixel;
                if (offset > 0) {
                    offset = 0;
                    step = 0;
                    stepFlag = true;
                }
                canvas.translate(0, offset);
            }

            // Scaled after translating, by 1.1 plus extraScale.
            canvas.scale(1.0f + scaleRatio + extraScale, 1.0f + scaleRatio + extraScale);
            super.onDraw(canvas);
            canvas.restore();
            // Asking for another draw from inside onDraw keeps the pan running for as long as the
            // view is shown.
            invalidate();

            // The start offset for the new phase is set only after this frame was drawn with the
            // clamped value: 2 starts from -offsetLimitX, 3 from -offsetLimitY, and 0 and 1 from
            // 0.
            if (stepFlag) {
                LogUtil2.logDebug("Step=" + step);
                if (step == 2) {
                    offset = -offsetLimitX;
                } else if (step == 3) {
                    offset = -offsetLimitY;
                } else {
                    offset = 0;
                }
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        width = right - left - getPaddingLeft() - getPaddingRight();
        height = bottom - top - getPaddingTop() - getPaddingBottom();
        // Truncated to whole pixels: a 405 px width gives (int) 40.5 = 40.
        offsetLimitX = (int) (scaleRatio * width);
        offsetLimitY = (int) (scaleRatio * height);

    }

    public void setAnimAction(AnimAction animAction) {

        this.animAction = animAction;

    }

    public void setCanAmin(boolean canAmin) {

        this.canAnim = canAmin;

    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setPicIndex(int picIndex) {
        this.picIndex = picIndex;
    }

    /**
     * Loads the picture through CommonUtil with the current drawable passed along; the width and
     * height arguments are not used.
     */
    public void loadPicture(String url, int width, int height) {
        CommonUtil.setImageByUrl(url, getDrawable(), this, POSTEFFECT.ORIGINAL);
    }

    private static int fadeDurationMs = 500;

    /**
     * Fades out over 500 ms and afterwards clears the frame time, so the next drawn frame starts
     * timing again instead of counting the time since the last move.
     */
    public void fadeOut() {
        // 开启动画

        visible = false;
        // 淡入淡出
        AlphaAnimation animation1 = new AlphaAnimation(1, 0);
        animation1.setDuration(fadeDurationMs);// 设置动画显示时间
        animation1.setRepeatCount(0);// 设置回合循环次数
        animation1.setAnimationListener(this);
        startAnimation(animation1);
        // 动画开始时间重置
        lastFrameTime = 0;
    }

}
