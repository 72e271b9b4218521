/*
 * Text view that replaces expression codes in any text it is given with image spans, caps its
 * width at a share of the screen, and sizes itself through layout parameters when setWidth is
 * called. The setText overloads end in the override here, so all text passes through the span
 * builder before it is shown.
 */
package com.lenovo.vcs.emoj.expression;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

public class ExpressionTextView extends TextView {

    private int ellipsizeWidth = 0;
    private CharSequence text = "";
    private boolean ellipsize = false;
    private int emojSize = -1;

    public ExpressionTextView(Context context) {
        super(context);
        limitMaxWidth();
        // Only this constructor turns on auto-linking for all link types, non-clickable links and
        // vertical centering; the XML constructor only limits the width.
        setAutoLinkMask(Linkify.ALL);
        setLinksClickable(false);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public ExpressionTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        limitMaxWidth();
    }

    private void limitMaxWidth() {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        // The max width is five ninths of the screen width, so a 1080-pixel screen gives 600.
        setMaxWidth(outMetrics.widthPixels * 5 / 9);
    }

    @SuppressLint("WrongCall")
    @SuppressWarnings("static-access")
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    public void setEmojSize(int size) {
        this.emojSize = size;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // -1 means unset and is replaced once by the current text size; later text size changes do
        // not update it.
        emojSize = emojSize == -1 ? (int) getTextSize() : emojSize;
        CharSequence sequence = null;
        // Empty or null text bypasses the span builder.
        if (TextUtils.isEmpty(text)) {
            sequence = text;
        } else {
            sequence = ExpressionSpanBuilder.buildSpannable(getContext(), text, emojSize);
            if (ellipsize) {
                // The width is read at call time; before layout it is 0, and the text is then left
                // untruncated.
                ellipsizeWidth = getWidth();
                try {
                    Paint paint = getPaint();
                    paint.setTextSize(getTextSize());
                    TextPaint textp = (TextPaint) paint;
                    // 文本显示最大宽度，
                    sequence = ellipsizeWidth == 0 ? sequence : TextUtils.ellipsize(sequence,
                            textp, ellipsizeWidth, TextUtils.TruncateAt.END);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        super.setText(sequence, type);
    }

    @Override
    public void setWidth(int pixels) {
        ViewGroup.LayoutParams params = getLayoutParams();
        // getLayoutParams() is null until the view is attached or given params; new params are
        // then created.
        if (params == null) {
            params = new ViewGroup.LayoutParams(pixels, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // The height is reset to WRAP_CONTENT on every call, which discards any earlier height.
        params.width = pixels;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        setLayoutParams(params);
        this.invalidate();
    }
}
