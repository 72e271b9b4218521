/*
 * Text field for a personal signature that renders emoticon codes as image spans and can export
 * its content as HTML. A PersonalSignTextWatcher is attached at construction. Pastes go through
 * the same emoticon insertion used for codes.
 */
package com.lenovo.vcs.weaverth.profile.setting;

import android.content.ClipboardManager;
import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;

import com.lenovo.vcs.emoj.expression.ExpressionSpanBuilder;

public class PersonalSignEditView extends EditText {
    private Context context;
    private PersonalSignTextWatcher textWatcher = new PersonalSignTextWatcher(this);

    public PersonalSignEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.addTextChangedListener(this.textWatcher);
    }

    public void insertEmoticon(String code) {
        if (!TextUtils.isEmpty(code)) {
            Editable edit = this.getEditableText();
            // Inserts at the selection start, with spans sized to the current text size in pixels
            // cast to int. A null or empty code inserts nothing.
            edit.insert(this.getSelectionStart(), ExpressionSpanBuilder.buildSpannable(this.context, code, (int) this.getTextSize()));
        }
    }

    public String getHtmlString() {
        return Html.toHtml(getEditableText());
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        // A paste is handled here and returns true, so the default paste never runs. Clipboard
        // text is inserted through insertEmoticon, and an empty clipboard changes nothing. Other
        // menu items fall through to EditText.
        if (id == android.R.id.paste) {
            ClipboardManager cm = (ClipboardManager) this.getContext().getSystemService(
                    Context.CLIPBOARD_SERVICE);
            CharSequence paste = cm.getText();
            if (paste != null) {
                this.insertEmoticon(paste.toString());
            }
            return true;
        }
        return super.onTextContextMenuItem(id);
    }
}
