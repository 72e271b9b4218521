/*
 * A BaseMenuView that inflates the persion_photomenu layout and keeps an integer picType for
 * callers to read and set.
 */
package com.lenovo.vcs.weaverth.profile.tools.menu;

import android.content.Context;
import android.util.AttributeSet;

import com.lenovo.vcs.weaverhelper.R;

public class PersionPhotoMenuView extends BaseMenuView {

    /**
     * Holds 2 only after the base constructor returns; read from onConfigLayout or onViewInflated,
     * it would still be 0.
     */
    private int picType = 2;

    public PersionPhotoMenuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public PersionPhotoMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onConfigLayout() {
        setLayoutID(R.layout.persion_photomenu);
    }

    public int getPicType() {
        return picType;
    }

    public void setPicType(int picType) {
        this.picType = picType;
    }
}
