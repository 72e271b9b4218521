/*
 * A count badge placed on a corner of another view inside a RelativeLayout. setCount picks a
 * single- or double-digit size and background, lays the badge out aligned to the view whose id
 * came from setHeadId on the side chosen by setSide, and hides it when the count is not positive.
 * Sizes come from dimension resources unless setAdjustWidth or setAdjustHeight gives a value in
 * dp, which is scaled by screen density.
 */
package com.lenovo.vcs.weaverth.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;

public class TipTextView extends TextView {

    private int headId;
    /**
     * 0 aligns the badge to the left and bottom edges of the head view, 1 (the default) to its
     * right and top; any other value leaves the layout params unchanged.
     */
    private int side = 1;
    private int adjustWidth;
    private int adjustHeight;
    
    public TipTextView(Context context) {
        super(context);
    }

    public TipTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TipTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Rebuilds the params as RelativeLayout params that keep the current margins; setHeadId must
     * be called first so the alignment rules point at a real view.
     */
    private void layoutTip(int width, int height) {
        ViewGroup.MarginLayoutParams headRllp = new ViewGroup.MarginLayoutParams(getLayoutParams());
        if (side == 0) {// left
            headRllp.setMargins(headRllp.leftMargin, headRllp.topMargin,
                    headRllp.rightMargin, headRllp.bottomMargin);
            RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(headRllp);
            rllp.addRule(RelativeLayout.ALIGN_LEFT, headId);
            rllp.addRule(RelativeLayout.ALIGN_BOTTOM, headId);
            rllp.width = width;
            // Example: adjustHeight 10 on a density 2 screen gives a height of 20 px.
            rllp.height = adjustHeight == 0 ? getContext().getResources().getDimensionPixelOffset(R.dimen.tip_height_double) 
                    : (int)(adjustHeight * getDensity());
            setLayoutParams(rllp);
        } else if(side == 1){
            headRllp.setMargins(headRllp.leftMargin, headRllp.topMargin, headRllp.rightMargin,
                    headRllp.bottomMargin);
            RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(headRllp);
            rllp.addRule(RelativeLayout.ALIGN_RIGHT, headId);
            rllp.addRule(RelativeLayout.ALIGN_TOP, headId);
            rllp.width = width;
            rllp.height = adjustHeight == 0 ? getContext().getResources().getDimensionPixelOffset(R.dimen.tip_height_double)
                    : (int)(adjustHeight * getDensity());
            setLayoutParams(rllp);
        } else if (side == 2) {
        }

    }
    
    private float getDensity() {
        return getResources().getDisplayMetrics().density;
    }
    
    public void setAdjustHeight(int adjustHeight) {
        this.adjustHeight = adjustHeight;
    }
    
    public void setAdjustWidth(int adjustWidth) {
        this.adjustWidth = adjustWidth;
    }

    /**
     * Example: 1500 is clamped to 999 and shows "999" with the double background; 5 shows "5" with
     * the single background; 0 or a negative value hides the badge and sets its text to "...".
     */
    public void setCount(int count) {
        if (count >= 10) {
            if (count > 999) {
                count = 999;
            }
            int width = adjustWidth == 0 ? getContext().getResources().getDimensionPixelOffset(R.dimen.tip_width_double) : 
                (int)(adjustWidth * getDensity() * 1.15f);
            int height = adjustHeight == 0 ? getContext().getResources().getDimensionPixelOffset(R.dimen.tip_height_double) :
                (int)(adjustHeight * getDensity() * 1.15f);
            layoutTip(width, height);
            this.setBackgroundResource(R.drawable.relation_title_right_double_dot);
            setVisibility(View.VISIBLE);
        } else if (count < 10 && count > 0) {
            int width = adjustWidth == 0 ? getContext().getResources().getDimensionPixelOffset(R.dimen.tip_width_single) : 
                (int)(adjustWidth * getDensity());
            int height = adjustHeight == 0 ? getContext().getResources().getDimensionPixelOffset(R.dimen.tip_height_single) :
                (int)(adjustHeight * getDensity());
            layoutTip(width, height);
            this.setBackgroundResource(R.drawable.relation_title_right_dot);
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
        }

        if (count > 0 && count <= 999) {
            setText(String.valueOf(count));
        }else{
            setText("...");
        }
    }

    public void setHeadId(int id) {
        headId = id;
    }

    public void setSide(int side) {
        this.side = side;
    }

}
