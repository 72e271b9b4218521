/*
 * Dialog whose content container slides up by its own height while the background fades in, then
 * slides back down with a fade-out before the window is actually dismissed. A layout listener
 * records the container height in lastHeight and starts the entry animation when the height
 * changes while the dialog is showing; show starts it at once if a height is already known.
 * dismiss runs the exit animation, and the window closes only from that animation's end callback,
 * while dismissR closes it immediately. isExiting stops a second exit from starting while one
 * runs.
 */
package com.lenovo.vcs.weaverth.phone.ui.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.lenovo.vcs.weaverhelper.R;

public class LePopUpDialog extends Dialog {

    /**
     * Container height in pixels from the last layout; it stays 0 until the first layout, so show
     * skips the animation then.
     */
    private int lastHeight = 0;

    private static final int ANIM_DURATION = 500;

    /**
     * True while the exit animation is running.
     */
    private boolean isExiting = false;

    public LePopUpDialog(Context context) {
        super(context, R.style.PopDialog);
        init();

    }

    /**
     * The theme argument is not used; the PopDialog style is applied.
     */
    public LePopUpDialog(Context context, int theme) {
        super(context, R.style.PopDialog);
        init();

    }

    protected LePopUpDialog(Context context, boolean cancelable,
                          DialogInterface.OnCancelListener cancelListener) {
        super(context, R.style.PopDialog);
        init();
    }

    private void init() {
        setContentView(R.layout.pop_dialog);
    }

    public void build(View v) {
        build(v, false);
    }

    public void build(View v, boolean isClickCancle) {
        if (isClickCancle) {
            setOnClickCancle();
        }

        FrameLayout cn = (FrameLayout) findViewById(R.id.pop_dialog_container);
        cn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }

        });
        cn.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Only a change in height counts; for example, 0 to 300 records 300 and animates
                // if showing, while a later layout at 300 does nothing.
                int tmp = bottom-top;
                if( tmp != lastHeight){
                    lastHeight = tmp;
                    if(LePopUpDialog.this.isShowing()){
                        startAnim();
                    }
                }
            }
        });

        if (v != null) {
            cn.addView(v);
        }
    }

    private void setOnClickCancle() {
        View v = findViewById(R.id.pop_dialog_bg);

        v.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private boolean hasAnim(FrameLayout cn){
        if(cn != null && cn.getAnimation() != null){
            return true;
        }

        return false;
    }

    private void clearAnim(){
        FrameLayout cn = (FrameLayout) findViewById(R.id.pop_dialog_container);
        if(cn != null){
            cn.clearAnimation();
        }
    }

    private void startAnim(){
        FrameLayout cn = (FrameLayout) findViewById(R.id.pop_dialog_container);
        // Skips the entry while any animation is still attached to the container, so a height
        // change during an animation does not restart it.
        if(!hasAnim(cn)){
            // Starts lastHeight pixels below the final position and moves up; with a height of 300
            // the container slides from +300 to 0.
            TranslateAnimation translate = new TranslateAnimation(0f,0f,lastHeight,0f);
            translate.setDuration(ANIM_DURATION);
            cn.startAnimation(translate);

            AlphaAnimation alpha = new AlphaAnimation(0f,1f);
            alpha.setDuration(ANIM_DURATION);
            View v = findViewById(R.id.pop_dialog_bg);
            v.startAnimation(alpha);
        }

    }

    private void endAnim(){
        FrameLayout cn = (FrameLayout) findViewById(R.id.pop_dialog_container);
        // An entry animation still attached is cleared so the exit runs at once; a repeat dismiss
        // during the exit does nothing.
        if(!isExiting){
            isExiting = true;
            clearAnim();
            // Reverses the entry, moving from 0 down to lastHeight pixels below.
            TranslateAnimation translate = new TranslateAnimation(0f,0f,0f,lastHeight);
            translate.setDuration(ANIM_DURATION);
            translate.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    isExiting = false;
                    // Calls Dialog.dismiss directly; going through this class's override would
                    // start the exit animation again, because isExiting has just been reset and
                    // the dialog is still showing.
                    LePopUpDialog.super.dismiss();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            cn.startAnimation(translate);

            AlphaAnimation alpha = new AlphaAnimation(1.0f,0.0f);
            alpha.setDuration(ANIM_DURATION);
            View v = findViewById(R.id.pop_dialog_bg);
            v.startAnimation(alpha);
        }
    }

    @Override
    public void show() {
        super.show();

        // With no height measured yet, the layout listener starts the animation once the first
        // layout reports a height, since the dialog is already showing by then.
        if(lastHeight != 0){
            startAnim();
        }

    }

    @Override
    public void dismiss() {
        // A dialog that is not showing has nothing to animate, so it resets the exit state and
        // dismisses directly.
        if(!isShowing()){
            dismissR();
            return;
        }
        endAnim();
    }

    /**
     * Closes immediately: clears any container animation and the exit flag before calling
     * Dialog.dismiss, so the next show starts from a clean state.
     */
    public void dismissR(){
        clearAnim();
        isExiting = false;
        super.dismiss();
    }

}
