/*
 * Callbacks a chat input panel fires: a touch hook returning a boolean, text submission, hiding,
 * sending, and switches between panel modes.
 */
package com.lenovo.vcs.weaverth.dialogue.ui.view;

import android.view.MotionEvent;
import android.view.View;

public interface ChatPanelListener {
    public boolean onPanelTouch(View view, MotionEvent event);
    public void onTextSubmit(String text);
    public void onHidePanel();
    public void onEmojiToggle();
    public void onMoreToggle();
    public void onSendClick();
    public void onAudioToggle();
    public void onKeyboardToggle();
    public void onChangeMask();
}
