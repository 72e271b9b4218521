/*
 * Text editor that inserts expression codes as image spans at the cursor, both through insertEmoji
 * and on paste, and that can send a backspace key press from code.
 */
package com.lenovo.vcs.emoj.expression;

import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

public class ExpressionEditView extends EditText {
    /**
     * A value of -1 is replaced by the current text size on the first insert; any other value,
     * including the default 0, is passed on unchanged.
     */
    private int emojSize = 0;

    public ExpressionEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpressionEditView(Context context) {
        super(context);
    }

    public void deleteBackward() {
        // Only a key-down DEL is dispatched, which the editor handles as one backspace at the
        // cursor.
        KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
        super.dispatchKeyEvent(event);
    }

    public void insertEmoji(String resource) {
        if (!TextUtils.isEmpty(resource)) {
            emojSize = emojSize == -1 ? (int) getTextSize() : emojSize;
            getEditableText().insert(getSelectionStart(),
                    ExpressionSpanBuilder.buildSpannable(getContext(), resource, emojSize));
            setSelection(getSelectionStart());
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public boolean onTextContextMenuItem(int id) {
        boolean consumed = false;
        if (id == android.R.id.paste) {
            ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(
                    Context.CLIPBOARD_SERVICE);

            CharSequence clip = clipboard.getText();
            if (clip == null) {
                consumed = super.onTextContextMenuItem(id);
            } else {
                // Clipboard text is flattened to a plain string and inserted at the selection
                // start via insertEmoji; an empty clip inserts nothing yet still counts as
                // consumed.
                insertEmoji(clip.toString());
                consumed = true;
            }
        } else {
            consumed = super.onTextContextMenuItem(id);
        }
        return consumed;
    }

    public void setEmojSize(int emojSize) {
        this.emojSize = emojSize;
    }
}
