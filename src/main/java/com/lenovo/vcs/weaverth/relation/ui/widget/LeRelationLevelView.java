/*
 * Draws a horizontal level track with a home icon at the left, two fixed markers labelled 2 and 3,
 * and three right-hand markers whose labels follow the current level, and lets a tap on a lower
 * marker move the level back. setLevelIndex stores the zero-based level, picks six or seven marker
 * slots and invalidates. onDraw lays everything out from the sizes cached in onMeasure.
 * onTouchEvent hit-tests on ACTION_UP, then calls setLevelIndex before notifying the
 * LevelChangeListener.
 */
package com.lenovo.vcs.weaverth.relation.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.relation.ui.chain.base.utils.HitTester;
import com.lenovo.vcs.weaverth.relation.ui.chain.base.utils.TextHelper;
import com.lenovo.vcs.weaverth.relation.ui.helper.RelationDimens;
import com.lenovo.vctl.weaverth.common.log.Logger;

public class LeRelationLevelView extends View {

    private static final String TAG = LeRelationLevelView.class.getSimpleName();

    /**
     * Colour of the thick stroke covering the track from its left end up to the current level's
     * marker.
     */
    private final int activeColor = 0xfffca74c;

    private int viewWidth = 0;

    private int viewHeight = 0;

    private static final int minTotalDots = 6;

    private static final int maxTotalDots = 7;

    /**
     * Number of marker slots, home included; onDraw and onTouchEvent both divide by it minus one,
     * so it must stay above 1.
     */
    private int totalDotCount = minTotalDots;

    /**
     * Zero-based level: 0 is the home icon, and level n is the marker labelled n + 1.
     */
    private int levelIndex = 0;

    private Paint paint = null;

    private PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0,
            Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    private Bitmap homeBitmap = null;

    private Bitmap reachBitmap = null;

    private Bitmap unreachBitmap = null;

    private Bitmap progressBitmap = null;

    /**
     * Nine-patch made from progressBitmap's chunk so the track image stretches to any width
     * without distorting its ends.
     */
    private NinePatch progressPatch = null;

    /**
     * Stretchable variant of the reached marker, used when the right-hand labels reach two digits.
     */
    private NinePatch reachPatch = null;
    
    /**
     * Notified only after a tap has already moved the level back; with no listener set, taps
     * change nothing.
     */
    LevelChangeListener homeClickListener = null;

    public LeRelationLevelView(Context context) {
        super(context);
        initResources();
    }

    public LeRelationLevelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initResources();
    }

    public LeRelationLevelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initResources();
    }

    private void updateMeasuredSize() {
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
    }

    /**
     * Called from every constructor, so the bitmaps are decoded once per view; both nine-patch
     * images must carry a chunk.
     */
    private void initResources() {
        paint = new Paint();
        paint.setAntiAlias(true);
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        homeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.relation_leavel_home);
        reachBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.relation_leavel_reach);
        unreachBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.relation_leavel_unreach);
        progressBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.relation_leavel_progress);
        progressPatch = new NinePatch(progressBitmap, progressBitmap.getNinePatchChunk(), null);
        reachPatch = new NinePatch(reachBitmap, reachBitmap.getNinePatchChunk(), null);
    }

    /**
     * Drops the references to the bitmaps and the progress patch so the memory can be reclaimed
     * once nothing else holds it.
     */
    public void recycleBitmaps() {
        if (homeBitmap != null) {
            homeBitmap = null;
        }

        if (reachBitmap != null) {
            reachBitmap = null;
        }

        if (unreachBitmap != null) {
            unreachBitmap = null;
        }

        if (progressBitmap != null) {
            progressPatch = null;
            progressBitmap = null;
        }
    }

    public int getLevelIndex() {
        return levelIndex;
    }

    /**
     * With 6 slots, viewWidth 560 and TEXT_SIZE_LARGE 60, the track runs from 30 to 530 with a
     * step of 100. The markers labelled 2 and 3 sit at 130 and 230, and the right-hand markers at
     * 530, 430 and 330.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.setDrawFilter(drawFilter);

        // 1 先画底层
        float totalLevelWidth = viewWidth - RelationDimens.TEXT_SIZE_LARGE;
        // Gap between neighbouring slots; the track keeps half of TEXT_SIZE_LARGE clear at each
        // end so the end markers fit inside the view.
        float stepLevelWidth = totalLevelWidth / (totalDotCount - 1);

        int progressLeft = RelationDimens.TEXT_SIZE_LARGE / 2;
        int progressTop = viewHeight / 2 - RelationDimens.ITEM_SPACING / 2;
        int progressRight = viewWidth - RelationDimens.TEXT_SIZE_LARGE / 2;
        int progressBottom = viewHeight / 2 - RelationDimens.ITEM_SPACING / 2
                + RelationDimens.ITEM_SPACING;
        // The two half-size terms cancel, so this is just the vertical centre of the view.
        int progressCenterHeight = viewHeight / 2 - RelationDimens.TEXT_SIZE_LARGE / 2
                + RelationDimens.TEXT_SIZE_LARGE / 2;
        int levelIndex = getLevelIndex();

        Rect progressRect = new Rect(progressLeft, progressTop, progressRight, progressBottom);
        progressPatch.draw(canvas, progressRect, paint);

        paint.setStrokeWidth(RelationDimens.BADGE_SIZE);
        paint.setColor(activeColor);
        // The orange stroke stops at levelIndex steps from the left; at level 0 it has zero
        // length.
        canvas.drawLine(progressLeft, progressCenterHeight,
                (int) (progressLeft + levelIndex * stepLevelWidth), progressCenterHeight, paint);

        // 先画home
        int homeLeft = RelationDimens.PADDING_LARGE / 2;
        int homeTop = viewHeight / 2;
        // Because homeLeft is PADDING_LARGE / 2, the home icon's box starts at x = 0 and is
        // centred vertically.
        Rect dstRect = new Rect(homeLeft - RelationDimens.PADDING_LARGE / 2, homeTop
                - RelationDimens.PADDING_LARGE / 2, homeLeft + RelationDimens.PADDING_LARGE / 2,
                homeTop + RelationDimens.PADDING_LARGE / 2);
        Rect srcRect = new Rect(0, 0, homeBitmap.getWidth(), homeBitmap.getHeight());

        canvas.drawBitmap(homeBitmap, srcRect, dstRect, paint);

        // 计算圆点宽高
        float width = RelationDimens.TEXT_SIZE_MEDIUM + TextHelper.measureWidth(String.valueOf(levelIndex + 1),
                RelationDimens.MARGIN_LARGE);
        int halfSize = (int) (width / 2.0F);
        // 前3个
        for (int i = 0; i < 2; ++i) {
            int src_No_1 = 1;
            int src_No_2 = 2;

            int x = (int) (progressLeft + (i + 1) * stepLevelWidth);
            int y = viewHeight / 2;

            if (i == 1) {
                if (levelIndex >= src_No_2) {
                    dstRect = new Rect(x - halfSize, y - halfSize, x + halfSize, y + halfSize);
                    srcRect = new Rect(0, 0, reachBitmap.getWidth(), reachBitmap.getHeight());
                    canvas.drawBitmap(reachBitmap, srcRect, dstRect, paint);
                } else {
                    dstRect = new Rect(x - halfSize, y - halfSize, x + halfSize, y + halfSize);
                    srcRect = new Rect(0, 0, reachBitmap.getWidth(), reachBitmap.getHeight());
                    canvas.drawBitmap(unreachBitmap, srcRect, dstRect, paint);
                }
            } else {
                if (levelIndex >= src_No_1) {
                    dstRect = new Rect(x - halfSize, y - halfSize, x + halfSize, y + halfSize);
                    srcRect = new Rect(0, 0, reachBitmap.getWidth(), reachBitmap.getHeight());
                    canvas.drawBitmap(reachBitmap, srcRect, dstRect, paint);

                } else {
                    dstRect = new Rect(x - halfSize, y - halfSize, x + halfSize, y + halfSize);
                    srcRect = new Rect(0, 0, reachBitmap.getWidth(), reachBitmap.getHeight());
                    canvas.drawBitmap(unreachBitmap, srcRect, dstRect, paint);
                }

            }

            paint.setColor(Color.WHITE);
            paint.setTextSize(RelationDimens.MARGIN_LARGE);
            canvas.drawText(String.valueOf(i + 2),
                    x - TextHelper.measureWidth(String.valueOf(i + 2), RelationDimens.MARGIN_LARGE) / 2,
                    RelationDimens.MARGIN_LARGE / 2 + y - RelationDimens.TEXT_SIZE_MEDIUM / 4,
                    paint);
        }

        // 最后3个需要根据社交指数动态变化
        int totalDots = totalDotCount;

        // Past the last slot, the rightmost label becomes levelIndex + 1. For example, level 9
        // with 7 slots gives labels 10, 9 and 8.
        if (levelIndex >= totalDotCount) {
            totalDots = levelIndex + 1;
        }

        for (int i = 0; i < 3; ++i) {
            // Counts slots back from the right end, so with 7 slots, slot 3 in the middle gets no
            // marker.
            int x = (int) (progressRight - i * stepLevelWidth);
            int y = viewHeight / 2;

            if (totalDots <= 9) {
                // With 6 slots, the markers from the right are reached at levels of at least 5, 4
                // and 3.
                if (getLevelIndex() >= (totalDotCount - i - 1)) {

                    dstRect = new Rect(x - halfSize, y - halfSize, x + halfSize, y + halfSize);
                    srcRect = new Rect(0, 0, reachBitmap.getWidth(), reachBitmap.getHeight());
                    canvas.drawBitmap(reachBitmap, srcRect, dstRect, paint);
                } else {
                    dstRect = new Rect(x - halfSize, y - halfSize, x + halfSize, y + halfSize);
                    srcRect = new Rect(0, 0, reachBitmap.getWidth(), reachBitmap.getHeight());
                    canvas.drawBitmap(unreachBitmap, srcRect, dstRect, paint);
                }

                paint.setColor(Color.WHITE);
                paint.setTextSize(RelationDimens.MARGIN_LARGE);

                canvas.drawText(String.valueOf(totalDots - i),
                        x - TextHelper.measureWidth(String.valueOf(totalDots - i), RelationDimens.MARGIN_LARGE) / 2,
                        RelationDimens.MARGIN_LARGE / 2 + y - RelationDimens.TEXT_SIZE_MEDIUM / 4,
                        paint);
            }
            else {
                // 两位数时用九宫格图并向左偏移
                int x_i = (int) (progressRight - i * stepLevelWidth)
                        - (halfSize - RelationDimens.TEXT_SIZE_LARGE / 2);
                int y_i = viewHeight / 2;

                Rect pathRect = new Rect(x_i - halfSize, y_i - halfSize, x_i + halfSize, y_i + halfSize);

                reachPatch.draw(canvas, pathRect);

                // 标数字
                paint.setColor(Color.WHITE);
                paint.setTextSize(RelationDimens.MARGIN_LARGE);
                int number = totalDots - i;
                canvas.drawText(String.valueOf(number),
                        x_i - TextHelper.measureWidth(String.valueOf(number), RelationDimens.MARGIN_LARGE) / 2,
                        RelationDimens.MARGIN_LARGE / 2 + y_i - RelationDimens.TEXT_SIZE_MEDIUM
                                / 4, paint);

            }

        }

    }

    /**
     * Caches the measured size for onDraw and re-applies the level, so the slot count matches it
     * before the next draw.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        updateMeasuredSize();

        setLevelIndex(levelIndex);
    }

    /**
     * Every event is consumed, which keeps the ACTION_UP coming after ACTION_DOWN. Each hit box is
     * the size of the home bitmap, centred on a slot, and moves go only to lower levels.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                break;
            }

            case MotionEvent.ACTION_UP: {
                // Hit boxes share this top, which vertically centres the home bitmap in the view.
                int top = (viewHeight - homeBitmap.getHeight()) / 2;
                if (HitTester
                        .isInRect(x, y, 0, top, homeBitmap.getWidth(), homeBitmap.getHeight())) {
                    if (homeClickListener != null && levelIndex != 0) {
                        setLevelIndex(0);
                        homeClickListener.onLevelChanged(0);
                    }
                } else {
                    // Unlike onDraw, this step divides the full measured width, and it uses
                    // integer division.
                    int step = getMeasuredWidth() / (totalDotCount - 1);
                    Logger.log("jdoe: ", "mTotalDotCount: " + totalDotCount);
                    if (HitTester.isInRect(x, y, step - homeBitmap.getWidth() / 2, top,
                            homeBitmap.getWidth(), homeBitmap.getHeight())) {
                        if (homeClickListener != null && levelIndex > 1) {
                            setLevelIndex(1);
                            homeClickListener.onLevelChanged(1);
                        }
                    } else if (HitTester.isInRect(x, y, step * 2 - homeBitmap.getWidth() / 2, top,
                            homeBitmap.getWidth(), homeBitmap.getHeight())) {
                        if (homeClickListener != null && levelIndex > 2) {
                            setLevelIndex(2);
                            homeClickListener.onLevelChanged(2);
                        }
                    }
                    else if (HitTester.isInRect(x, y,
                            getMeasuredWidth() - step - homeBitmap.getWidth() / 2, top,
                            homeBitmap.getWidth(), homeBitmap.getHeight())) {
                        // Marker second from the right: steps back one level when the current
                        // level lies beyond that marker.
                        if (homeClickListener != null && levelIndex > totalDotCount - 2) {
                            int index = levelIndex - 1;
                            setLevelIndex(index);
                            homeClickListener.onLevelChanged(index);
                        }
                    } else if (HitTester.isInRect(x, y,
                            getMeasuredWidth() - step * 2 - homeBitmap.getWidth() / 2, top,
                            homeBitmap.getWidth(), homeBitmap.getHeight())) {
                        if (homeClickListener != null) {
                            // With 6 slots at level 4, the third marker from the right (level 3)
                            // is one step back, so the index drops by 1 here and not by 2.
                            if (totalDotCount == minTotalDots && levelIndex == 4) {
                                int index = levelIndex - 1;
                                setLevelIndex(index);
                                homeClickListener.onLevelChanged(index);
                            }
                            else if (levelIndex > totalDotCount - 3) {
                                Logger.log("jdoe: ", "mLevelIndex: " + levelIndex);
                                Logger.log("jdoe: ", "mTotalDotCount: " + totalDotCount);

                                int index = levelIndex - 2;
                                setLevelIndex(index);
                                homeClickListener.onLevelChanged(index);
                            }
                        }
                    }
                }
                break;
            }
        }

        return true;
    }

    public void setHomeClickListener(LevelChangeListener listener) {
        this.homeClickListener = listener;
    }

    /**
     * Levels 0 to 5 use 6 slots, covering home plus five markers, and higher levels use 7; no
     * listener is called from here.
     */
    public void setLevelIndex(int levelIndex) {
        if (levelIndex <= 5) {
            this.totalDotCount = minTotalDots;
        } else {
            this.totalDotCount = maxTotalDots;
        }

        this.levelIndex = levelIndex;
        invalidate();
    }
}
