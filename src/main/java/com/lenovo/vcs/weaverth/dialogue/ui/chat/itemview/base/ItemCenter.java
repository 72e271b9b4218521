/*
 * A plain relative layout for centered chat rows, with only the constructor that XML inflation
 * calls.
 */
package com.lenovo.vcs.weaverth.dialogue.ui.chat.itemview.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ItemCenter extends RelativeLayout {

    public ItemCenter (Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
