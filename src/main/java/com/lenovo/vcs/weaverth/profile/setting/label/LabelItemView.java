/*
 * Single label cell: both constructors inflate the set_label_item layout and add it as this view's
 * only child.
 */
package com.lenovo.vcs.weaverth.profile.setting.label;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.lenovo.vcs.weaverhelper.R;

public class LabelItemView extends RelativeLayout {
    private View contentView;

    public LabelItemView(Context context, AttributeSet attr, int resID) {
        super(context, attr, resID);
        this.initView();
    }

    public LabelItemView(Context context, AttributeSet attr) {
        super(context, attr);
        this.initView();
    }

    /**
     * Inflating with this view as root but not attached keeps the layout's own params, and addView
     * then attaches it.
     */
    private void initView() {
        LayoutInflater inflater = (LayoutInflater) this.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.set_label_item, this, false);
        this.addView(contentView);
    }

}
