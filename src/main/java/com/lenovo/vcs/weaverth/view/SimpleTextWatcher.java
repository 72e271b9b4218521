/*
 * Reduces TextWatcher to two callbacks: on each text change, onTextInput receives the whole
 * current text when it is non-empty, and onTextEmpty runs when the field becomes empty. The before
 * and after hooks do nothing.
 */
package com.lenovo.vcs.weaverth.view;

import android.text.Editable;
import android.text.TextWatcher;

public abstract class SimpleTextWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String value = s.toString();

        if (value != null && !value.equals("")) {
            onTextInput(value, start, before, count);
        } else {
            onTextEmpty();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    public abstract void onTextInput(CharSequence s, int start, int before, int count);

    public abstract void onTextEmpty();

}
