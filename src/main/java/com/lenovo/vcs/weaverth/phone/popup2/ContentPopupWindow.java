/*
 * Wraps a popup window: installs a content view, sizes it, closes on the back key and on outside
 * touches, and shows below an anchor view. setupContent must run first, because showDropDown does
 * nothing until a content view has been set.
 */
package com.lenovo.vcs.weaverth.phone.popup2;

import android.graphics.drawable.PaintDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.lenovo.vcs.weaverhelper.R;

public class ContentPopupWindow extends PopupWindow {
    private View contentView = null;

    /**
     * A zero animStyle keeps the current animation. A zero width or height becomes -2, the
     * WRAP_CONTENT value, so the popup fits its content.
     */
    public void setupContent(View contentView2, int animStyle, int width, int height) {
        if (animStyle != 0) {
            setAnimationStyle(animStyle);
        }
        if (contentView2 != null) {
            this.contentView = contentView2;
            // The view must be focusable in touch mode to receive key events; otherwise the
            // back-key listener never fires.
            this.contentView.setFocusableInTouchMode(true);
            this.contentView.setFocusable(true);
            // Close the popup when the back key is pressed
            this.contentView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (keyCode != 4) {
                        return false;
                    }
                    dismiss();
                    return true;
                }
            });
            setContentView(contentView2);
            if (width == 0) {
                setWidth(-2);
            } else {
                setWidth(width);
            }
            if (height == 0) {
                setHeight(-2);
            } else {
                setHeight(height);
            }
        }
        // Focusable lets the popup take key events. An outside-touchable popup with a background
        // drawable is dismissed by touches outside it.
        setTouchable(true);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new PaintDrawable(contentView2.getResources().getColor(R.color.transparent)));
    }

    public void showDropDown(View anchor) {
        if (this.contentView != null && anchor != null) {
            showAsDropDown(anchor);
        }
    }
}
