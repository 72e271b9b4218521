/*
 * Holds a mutable draft string and an input-status int. The draft starts as an empty string rather
 * than null, and toString prints them as "draft:<text> inputStatus:<n>".
 */
package com.lenovo.vcs.weaverth.dialogue;

public class ChatDraft {

    private String draft = "";

    private int inputStatus = 0;

    public String getDraft() {
        return draft;
    }

    public void setInputStatus(int inputStatus) {
        this.inputStatus = inputStatus;
    }

    public void setDraft(String draft) {
        this.draft = draft;
    }

    public int getInputStatus() {
        return inputStatus;
    }

    @Override
    public String toString() {
        StringBuilder buffer = new StringBuilder();
        buffer.append("draft:").append(draft).append(" ");
        buffer.append("inputStatus:").append(inputStatus);
        return buffer.toString();
    }
}
