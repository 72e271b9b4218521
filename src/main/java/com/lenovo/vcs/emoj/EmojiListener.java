/*
 * Callback interface for emoji clicks, delete presses and emoji previews.
 */
package com.lenovo.vcs.emoj;

public interface EmojiListener {
    void onEmojiClick(String resource);

    void onDeleteClick();

    void onEmojiPreview(String emoji);
}
