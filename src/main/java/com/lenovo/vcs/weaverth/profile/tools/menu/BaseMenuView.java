/*
 * Slide-in menu container. A subclass names its layout in onConfigLayout, and the constructor
 * inflates that layout into this view. The LinearLayout with id rl inside it is the panel that
 * moves. showMenu makes everything visible and slides the panel up from one panel-height below.
 * closeMenu slides it down by that height, then hides both the panel and this view. While either
 * animation runs, isAnimating makes both calls do nothing. If a MenuAnimListener is set, it hears
 * each start and end.
 */
package com.lenovo.vcs.weaverth.profile.tools.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lenovo.vcs.weaverhelper.R;

public class BaseMenuView extends RelativeLayout {
    private final String     TAG            = "BaseMenuView";

    LinearLayout             contentLayout;
    private View             layoutView;

    private int              layoutId       = 0;

    // 屏幕高度
    private int              screenHeight;

    // 用来判断是否处在显示/关闭动画的过程中
    boolean                  isAnimating    = false;

    private long             debounceMillis = 2000L;
    private long             lastToggleTime = System.currentTimeMillis() - debounceMillis;
    /**
     * Length in milliseconds of both slide animations.
     */
    private final int           animDuration   = 300;

    // 动画开始和动画结束的回调
    MenuAnimListener         animListener;

    public BaseMenuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public BaseMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public BaseMenuView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        // 记录当前手机的高度
        screenHeight = this.getResources().getDisplayMetrics().heightPixels;
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // 通过这个方法来设置菜单的layout id
        onConfigLayout();

        // layoutId must already have been set by onConfigLayout. This runs from the base
        // constructor, before any subclass constructor body.
        layoutView = inflater.inflate(layoutId, this, false);
        // layoutView任何地方单击都会关闭menu
        layoutView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                closeMenu();
            }
        });
        addView(layoutView);
        // 这个contentLayout是从menu layout中找出的
        contentLayout = (LinearLayout) layoutView.findViewById(R.id.rl);

        // Hook for subclasses to find their own views; contentLayout is already assigned when it
        // runs.
        onViewInflated();
    }

    /**
     * Uses INVISIBLE rather than GONE, so the view stays laid out and the panel keeps a height for
     * the next slide.
     */
    private void setVisibility(boolean isVisible) {
        if (isVisible)
            setVisibility(VISIBLE);
        else
            setVisibility(INVISIBLE);
    }

    /**
     * 菜单layout加载完成后调用
     */
    public void onViewInflated() {
    }

    /**
     * 在此方法中制定自己的菜单layout id
     */
    public void onConfigLayout() {
    }

    public void closeMenu() {
        // A call made while a show or close animation runs is dropped, not queued.
        if (!isAnimating) {
            isAnimating = true;
            Log.d(TAG, "closeMenu");
            Log.d("TMP", " " + screenHeight + " " + contentLayout.getHeight() + " "
                    + contentLayout.getMeasuredWidth());
            // Moves the panel down by its own height; if it has not been laid out yet its height
            // is 0 and nothing moves.
            Animation anim1 = new TranslateAnimation(0, 0, 0, contentLayout.getHeight());
            // Fill-after keeps the panel at the lowered offset until onAnimationEnd hides it.
            anim1.setFillAfter(true);
            anim1.setDuration(animDuration);
            AnimationSet set = new AnimationSet(true);
            set.addAnimation(anim1);
            set.setFillAfter(true);
            set.setDuration(animDuration);
            contentLayout.startAnimation(set);
            set.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation arg0) {
                    if (animListener != null)
                        animListener.onCloseStart();
                }

                @Override
                public void onAnimationRepeat(Animation arg0) {
                }

                @Override
                public void onAnimationEnd(Animation arg0) {
                    // isAnimating is cleared last, so during onCloseEnd canClickButton still
                    // returns false.
                    contentLayout.setVisibility(View.INVISIBLE);
                    setVisibility(false);
                    if (animListener != null)
                        animListener.onCloseEnd();
                    isAnimating = false;
                }
            });
        }
    }

    public void showMenu() {
        Log.d(TAG, "showMenu");
        if (!isAnimating) {
            isAnimating = true;
            Log.d("TMP", +screenHeight + " " + contentLayout.getHeight() + " "
                    + contentLayout.getMeasuredWidth());
            // Starts the panel one panel-height below its laid-out spot and slides it back to zero
            // offset.
            Animation anim1 = new TranslateAnimation(0, 0, contentLayout.getHeight(), 0);
            anim1.setFillAfter(true);
            anim1.setDuration(animDuration);
            AnimationSet set = new AnimationSet(true);
            set.addAnimation(anim1);
            set.setFillAfter(true);
            set.setDuration(animDuration);
            contentLayout.setVisibility(View.VISIBLE);
            setVisibility(true);
            contentLayout.startAnimation(set);
            set.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation arg0) {
                    // Made visible before the animation starts, so hidden content can animate into
                    // view.
                    contentLayout.setVisibility(View.VISIBLE);
                    setVisibility(true);
                    if (animListener != null)
                        animListener.onOpenStart();
                }

                @Override
                public void onAnimationRepeat(Animation arg0) {
                }

                @Override
                public void onAnimationEnd(Animation arg0) {
                    if (animListener != null)
                        animListener.onOpenEnd();
                    // Clearing the flag lets the next showMenu or closeMenu call through.
                    isAnimating = false;
                }
            });
        }
    }

    /**
     * False while the show or close animation runs, so taps on the menu's buttons wait for it.
     */
    public boolean canClickButton() {
        return !isAnimating;
    }

    /**
     * The whole inflated layout, including the area whose click closes the menu.
     */
    public View getLayout() {
        return layoutView;
    }

    public LinearLayout getRl() {
        return contentLayout;
    }

    /**
     * Replaces any earlier listener; passing null stops the callbacks.
     */
    public void setAnimFinish(MenuAnimListener listener) {
        animListener = listener;
    }

    /**
     * Only has effect when called from onConfigLayout, because the layout is inflated once, right
     * after that hook.
     */
    public void setLayoutID(int layoutId) {
        this.layoutId = layoutId;
    }
}
