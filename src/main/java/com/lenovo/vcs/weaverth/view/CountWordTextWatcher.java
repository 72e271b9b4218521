/*
 * Keeps a CountWordEditView's text at the length CommonUtil.getFitLengthChar returns for a limit
 * of 2000, then reports the resulting length to the view's word count listener after each change.
 */
package com.lenovo.vcs.weaverth.view;

import android.text.Editable;
import android.text.TextWatcher;

import com.lenovo.vcs.weaverth.util.CommonUtil;

class CountWordTextWatcher implements TextWatcher {
    final CountWordEditView editView;

    CountWordTextWatcher(CountWordEditView editView) {
        this.editView = editView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        CharSequence content = s.subSequence(0, s.length());
        CharSequence newContent = CommonUtil.getFitLengthChar(content, 2000);
        if (!newContent.equals(content)) {
            // Replacing the whole text from inside afterTextChanged makes this watcher run again
            // on the shortened text.
            editView.getEditableText().replace(0, editView.length(), newContent);
        }
        if (editView.getEditableText() != null) {
            int count = editView.getEditableText().length();
            editView.wordCountListener.onCountChanged(count);
        }

    }
}
