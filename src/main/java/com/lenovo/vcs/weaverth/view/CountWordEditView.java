/*
 * An ExpressionEditView that holds text mixed with emoticon spans. deleteLast removes a whole
 * ExpressionSpan when one ends at the end of the text, and otherwise removes one character.
 * insertEmoticon and paste turn strings into spans through ExpressionSpanBuilder at the cursor.
 * getHtmlString exports the content as HTML. Both constructors register a CountWordTextWatcher
 * built with this view. The count listener is only stored here.
 */
package com.lenovo.vcs.weaverth.view;

import android.content.ClipboardManager;
import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.lenovo.vcs.emoj.expression.ExpressionEditView;
import com.lenovo.vcs.emoj.expression.ExpressionSpan;
import com.lenovo.vcs.emoj.expression.ExpressionSpanBuilder;

public class CountWordEditView extends ExpressionEditView {
	private Context context;
	private CountWordTextWatcher textWatcher = new CountWordTextWatcher(this);

	OnCountChangeListener wordCountListener;

	public CountWordEditView(Context context) {
		super(context);
		this.context = context;
		addTextChangedListener(textWatcher);
	}

	public CountWordEditView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		addTextChangedListener(textWatcher);
	}

	public void deleteLast() {
		Editable editable = getEditableText();
		if (editable.length() > 0) {
			ExpressionSpan[] spans = editable.getSpans(0, editable.length(), ExpressionSpan.class);
			if (spans != null && spans.length > 0) {
				// Picks the span that ends furthest right. Example: in "ab" followed by a 7-char
				// emoticon span at 2..9, with length 9, the whole span 2..9 is deleted. If a plain
				// "c" follows the span, only the "c" is deleted.
				ExpressionSpan lastSpan = spans[0];
				for (ExpressionSpan s : spans) {
					if (editable.getSpanEnd(s) > editable.getSpanEnd(lastSpan)) {
						lastSpan = s;
					}
				}
				if (editable.getSpanEnd(lastSpan) == editable.length()) {
					editable.delete(editable.getSpanStart(lastSpan), editable.getSpanEnd(lastSpan));
				} else {
					editable.delete(editable.length() - 1, editable.length());
				}
			} else {
				editable.delete(editable.length() - 1, editable.length());
			}
		}
	}

	public void insertEmoticon(String emoticon) {
		if (!TextUtils.isEmpty(emoticon)) {
			Editable editable = getEditableText();
			// The text size is truncated to an int and passed to the builder together with the
			// string.
			Spannable span = ExpressionSpanBuilder.buildSpannable(context, emoticon, (int) getTextSize());
			editable.insert(getSelectionStart(), span);
		}
	}

	public String getHtmlString() {
		return Html.toHtml(getEditableText());
	}

	@Override
	public boolean onTextContextMenuItem(int id) {

		// Replaces the default paste. Clipboard text goes through insertEmoticon at the selection
		// start, and the item is reported as handled even when the clipboard is empty.
		if (id == android.R.id.paste) {
			ClipboardManager clip = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
			CharSequence text = clip.getText();
			if (text != null) {
				insertEmoticon(text.toString());
			}
			return true;
		}
		return super.onTextContextMenuItem(id);
	}

	public void setWordCountChangeListener(OnCountChangeListener wordCountChangeListener) {
		this.wordCountListener = wordCountChangeListener;
	}

}
