/*
 * Sizes a header or footer frame to the grid's content width: onMeasure uses the grid's measured
 * width minus its left and right padding with the given mode, and onLayout shifts the frame past
 * the grid's left padding plus its own.
 */
package com.lenovo.vcs.weaverth.view;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * FrameLayout that spans the grid's width minus its horizontal padding.
 */
class HeaderFooterFrame extends FrameLayout 
{
    
    final GridViewWithHeaderAndFooter gridView;
    
    public HeaderFooterFrame(GridViewWithHeaderAndFooter gridView, Context context)
    {
        super(context);
        this.gridView = gridView;
    }
    
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
        int startX = gridView.getPaddingLeft() + getPaddingLeft();
        // Example: grid left padding 16, own padding 0 and left at 0 move the frame 16 px right.
        if(startX != left)
            offsetLeftAndRight(startX - left);
        super.onLayout(changed, left, top, right, bottom);
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
        super.onMeasure(MeasureSpec.makeMeasureSpec(gridView.getMeasuredWidth() - gridView.getPaddingLeft() - gridView.getPaddingRight(), MeasureSpec.getMode(widthMeasureSpec)), heightMeasureSpec);
    }
    
}
