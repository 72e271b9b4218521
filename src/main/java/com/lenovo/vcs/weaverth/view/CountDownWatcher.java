package com.lenovo.vcs.weaverth.view;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the remaining-characters count of a TextExpressionEditView up to date as its text changes.
 */
class CountDownWatcher implements TextWatcher {

    /**
     * The view whose count is refreshed; it must be non-null.
     */
    final TextExpressionEditView editView;

    CountDownWatcher(TextExpressionEditView editView) {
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
        // Runs once per edit, after the change, so the count sees the final text.
        editView.updateCountDown();
    }
}
