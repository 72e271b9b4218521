/*
 * The display modes of a chat input panel, one at a time.
 */
package com.lenovo.vcs.weaverth.dialogue.ui.view;

public enum ChatPanelState {
    STATE_NORMAL,
    STATE_EMOJ,
    STATE_MORE,
    STATE_AUDIO,
    STATE_CHANGE_MASK
}
