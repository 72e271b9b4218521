/*
 * Carries one microphone level from onAudioStateChanged to the main thread, where run passes it to
 * the volume indicator.
 */
package com.lenovo.vcs.weaverth.dialogue.ui.chat.viewhelp;

class AudioLevelTask implements Runnable {
    final LeSingleChatView view;

    final int level;

    AudioLevelTask(LeSingleChatView view, int level) {
        this.view = view;
        this.level = level;
    }

    @Override
    public void run() {
        view.volumeControl.setVolumeLevel(level);

    }
}
