/*
 * An EditText that renders expression text as spans, both when text goes through insertExpression
 * and when the user pastes, and can show how many characters remain in a separate TextView. The
 * limit is static, so setMaxCountDownNum changes it for every instance.
 */
package com.lenovo.vcs.weaverth.view;

import android.content.ClipboardManager;
import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.TextView;

import com.lenovo.vcs.emoj.expression.ExpressionSpanBuilder;

public class TextExpressionEditView extends EditText {
    private Context context;

    private CountDownWatcher textWatcher = new CountDownWatcher(this);

    private static int maxCount = 25;

    private TextView countDownView;

    public TextExpressionEditView(Context context) {
        super(context);
        this.context = context;
        this.addTextChangedListener(textWatcher);
    }

    public TextExpressionEditView(android.content.Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.addTextChangedListener(textWatcher);
    }

    public void updateCountDown() {
        if ((getEditableText() == null) || (countDownView == null)) {
            return;
        }
        // Example: a limit of 25 and 30 characters give -5, and the countdown view keeps its
        // previous text.
        final int count = maxCount - getEditableText().length();
        if (count >= 0) {
            countDownView.setText(String.valueOf(count));
        }
    }

    /**
     * Inserts at the cursor the spannable ExpressionSpanBuilder builds for the text at this view's
     * text size; null or empty text is ignored.
     */
    public void insertExpression(String text) {
        if (!TextUtils.isEmpty(text)) {
            Editable editable = getEditableText();
            Spannable spannable = ExpressionSpanBuilder.buildSpannable(context, text,
                    (int)getTextSize());
            editable.insert(getSelectionStart(), spannable);
        }
    }

    public String getHtmlString() {
        return Html.toHtml(getEditableText());
    }

    @Override
    public boolean onTextContextMenuItem(int id) {

        boolean consumed = false;

        // Paste is handled here so clipboard text goes through insertExpression; it is reported as
        // consumed even when the clipboard holds no text.
        if (id == android.R.id.paste) {
            ClipboardManager cm = (ClipboardManager)getContext().getSystemService(
                    Context.CLIPBOARD_SERVICE);
            CharSequence copiedText = cm.getText();
            if (copiedText != null) {
                insertExpression(copiedText.toString());
            }
            consumed = true;
        } else {
            consumed = super.onTextContextMenuItem(id);
        }

        return consumed;
    }

    /**
     * Sets the countDownView.
     * @param countDownView the countDownView to set
     */
    public void setCountDownView(TextView countDownView) {
        this.countDownView = countDownView;
    }

    public void setMaxCountDownNum(int maxCount) {
        // Negative values are ignored and the previous limit stays.
        if (maxCount >= 0) {
            TextExpressionEditView.maxCount = maxCount;
        }
    }

}
