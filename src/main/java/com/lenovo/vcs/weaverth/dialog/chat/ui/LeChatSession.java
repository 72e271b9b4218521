/*
 * Holds one chat session's input mode, which starts as normal input and can be switched to audio
 * through the setter.
 */
package com.lenovo.vcs.weaverth.dialog.chat.ui;

public class LeChatSession {
    public static final int TYPE_INPUT_NORMAL = 0;

    public static final int TYPE_INPUT_AUDIO = 1;

    private int inputStatus;

    public LeChatSession() {
        inputStatus = TYPE_INPUT_NORMAL;
    }

    public int getInputStatus() {
        return inputStatus;
    }

    public void setInputStatus(int inputStatus) {
        this.inputStatus = inputStatus;
    }
}
